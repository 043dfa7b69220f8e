/*
 * Exercises the toolbar menu, the navigation drawer, the Back key and the start-up checks of
 * MainActivity. The fragment in the content container is the page shown over the editor, null when
 * only the editor shows, and the progress of the navigation icon tells whether it draws the drawer
 * icon (0) or the back arrow (1). Tests tap through the AppTest helpers and read started intents
 * from the activity's shadow.
 */
package co.pellevo.hearthstone.cardmaker.Home;

import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.support.v4.view.GravityCompat;
import android.support.v7.graphics.drawable.DrawerArrowDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicInteger;

import co.pellevo.hearthstone.cardmaker.R;
import co.pellevo.pacardmaker.Model.DefaultFunction;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 11, 12, 13, 15 and 16: examples, more apps, the drawer, Back and the start-up checks. */
public class MenuTest extends AppTest {

    /**
     * Every route to the app's store listing is expected to open this URI.
     */
    private static final Uri STORE_PAGE = Uri.parse("https://play.google.com/store/apps/details?id=co.pellevo.hearthstone.cardmaker");

    private static Fragment page(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    /**
     * The loop has no bound, so the toolbar must hold an ImageButton child; the first one found is
     * used as the navigation button.
     */
    private static View toolbarButton(MainActivity activity) {
        ViewGroup toolbar = activity.mainView.toolbar;
        for (int i = 0; ; i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                return toolbar.getChildAt(i);
            }
        }
    }

    /**
     * The cast requires the navigation icon to be a DrawerArrowDrawable.
     */
    private static float arrow(MainActivity activity) {
        return ((DrawerArrowDrawable) activity.mainView.toolbar.getNavigationIcon()).getProgress();
    }

    @Test
    public void examplesLoadInTurnAndEveryThirdAsksForTheInterstitial() throws Exception {
        MainActivity activity = start();
        // The counter replaces the interstitial after start, so only loads asked for by the
        // examples are counted.
        AtomicInteger loads = countInterstitialLoads(activity);
        menu(activity, R.id.action_example);
        // Declining the example prompt leaves the default card in place.
        press(BUTTON_NEGATIVE);
        assertEquals("Card Name", activity.cardData.getCardName());
        String[] names = {"Rime Wyrm", "Moss Bloom", "Iron Axe", "Rime Wyrm"};
        for (int i = 0; i < names.length; i++) {
            menu(activity, R.id.action_example);
            press(BUTTON_POSITIVE);
            assertEquals(names[i], activity.mainView.txtCardName.getText().toString());
            // Loads read 0, 0, 1, 1 for i = 0 to 3: the third accepted example asks for the
            // interstitial and the fourth does not, while the fourth name shows the list wrapping
            // back to its first example.
            assertEquals(i < 2 ? 0 : 1, loads.get());
        }
        // These checks describe the last example shown, which is Rime Wyrm again.
        assertEquals("Mage", activity.cardData.getClassType());
        assertEquals("Dragon", activity.mainView.txtRace.getText().toString());
        assertEquals(View.VISIBLE, activity.mainView.imgDragon.getVisibility());
        assertEquals(60, activity.mainView.imgAvatar.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void moreAppsListsTheRemoteAppsUntilBack() throws Exception {
        MainActivity activity = start();
        menu(activity, R.id.action_more_apps);
        ListView list = ((ListFragment) page(activity)).getListView();
        assertEquals("Card Maker", list.getAdapter().getItem(0));
        assertEquals(1, arrow(activity), 0);
        list.performItemClick(null, 0, 0);
        assertEquals(STORE_PAGE, shadowOf(activity).getNextStartedActivity().getData());
        // With a page open, the navigation button pops it instead of opening the drawer.
        toolbarButton(activity).performClick();
        settle();
        assertNull(page(activity));
        assertEquals(0, arrow(activity), 0);
    }

    @Test
    public void drawerOpensOnItsButtonAndItsItemsGoWhereTheySay() throws Exception {
        MainActivity activity = start();
        toolbarButton(activity).performClick();
        settle();
        assertTrue(activity.mainView.drawer.isDrawerOpen(GravityCompat.START));
        // Item 0 starts a new MainActivity and item 2 opens the store page; SaveTest uses item 1
        // for the saved cards.
        assertEquals(3, activity.mainView.mDrawerList.getCount());
        activity.mainView.mDrawerList.performItemClick(null, 0, 0);
        settle();
        assertFalse(activity.mainView.drawer.isDrawerOpen(GravityCompat.START));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.mainView.mDrawerList.performItemClick(null, 2, 2);
        assertEquals(STORE_PAGE, shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void backClosesTheDrawerThenPopsAPageThenAsksToExit() throws Exception {
        MainActivity activity = start();
        activity.mainView.drawer.openDrawer(GravityCompat.START);
        settle();
        // Back works in order: an open drawer closes first, then a shown page is popped, and only
        // then is the exit dialog asked.
        activity.onBackPressed();
        settle();
        assertFalse(activity.mainView.drawer.isDrawerOpen(GravityCompat.START));
        menu(activity, R.id.action_more_apps);
        activity.onBackPressed();
        settle();
        assertNull(page(activity));
        activity.onBackPressed();
        press(BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        press(BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ratingIsAskedOnTheFifthLaunch() throws Exception {
        // Each start builds a new activity in the same application, so the launch count survives
        // between starts and launches 1 to 4 show no dialog at all.
        for (int launch = 1; launch < 5; launch++) {
            start();
            assertNull(ShadowDialog.getLatestDialog());
        }
        MainActivity fifth = start();
        assertEquals("Rate", dialog().getButton(BUTTON_POSITIVE).getText().toString());
        press(BUTTON_POSITIVE);
        assertEquals(STORE_PAGE, shadowOf(fifth).getNextStartedActivity().getData());
    }

    @Test
    public void startUpFetchesConfigAndChecksVersionAndPackage() throws Exception {
        MainActivity activity = start();
        assertEquals(1, MainActivity.versionCode);
        assertTrue(MainActivity.moreApps.contains("co.pellevo.hearthstone.cardmaker"));
        assertEquals(View.GONE, activity.mainView.lnLoading.getVisibility());
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(activity.isFinishing());

        // Called directly with values that differ from the app's own: a code version of 2 against
        // the versionCode of 1 asks for an update, and a foreign package name finishes the
        // activity.
        DefaultFunction checks = new DefaultFunction(activity);
        checks.checkCodeVersion(2);
        assertEquals("Update", dialog().getButton(BUTTON_POSITIVE).getText().toString());
        press(BUTTON_POSITIVE);
        assertEquals(STORE_PAGE, shadowOf(activity).getNextStartedActivity().getData());
        checks.checkPackageName("co.pellevo.other");
        assertTrue(activity.isFinishing());
    }
}
