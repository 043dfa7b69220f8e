package co.pellevo.hearthstone.cardmaker.Home;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** Starts the app as the launcher does: the activity that answers the manifest's MAIN/LAUNCHER intent. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    private MainActivity shown;
    /** The screen as settle last drew it. */
    protected Bitmap frame;

    protected Context context() {
        return RuntimeEnvironment.getApplication();
    }

    protected MainActivity start() throws Exception {
        // This is the manifest's MAIN/LAUNCHER activity. It is null when the manifest declares
        // none, and start(Intent) then fails on getComponent().
        return start(context().getPackageManager().getLaunchIntentForPackage(context().getPackageName()));
    }

    protected MainActivity start(Intent intent) throws Exception {
        // The launched class must be MainActivity or a subclass, or asSubclass throws
        // ClassCastException. setup() takes the activity through create, start and resume.
        MainActivity activity = (MainActivity) Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(MainActivity.class), intent).setup().get();
        // This must be set before settle(), which draws this activity's window.
        shown = activity;
        settle();
        return activity;
    }

    /**
     * Runs what the main thread has queued, including what background loads post to it, and draws
     * the screen as the display would, which moves animations such as the drawer's on.
     */
    protected void settle() throws InterruptedException {
        View screen = shown.getWindow().getDecorView();
        // The window must already be laid out, since createBitmap throws on a zero width or
        // height.
        frame = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        // Five rounds move the main clock 500 ms. The real 50 ms sleeps let background threads
        // post their results before the next round runs them.
        for (int i = 0; i < 5; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            screen.draw(canvas);
            Thread.sleep(50);
        }
    }

    protected void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Replaces the interstitial stand-in with one that counts the loads asked of it. */
    protected AtomicInteger countInterstitialLoads(MainActivity activity) {
        final AtomicInteger loads = new AtomicInteger();
        // Only loads asked of this replacement after this call are counted.
        activity.mInterstitialAd = new InterstitialAd(activity) {
            @Override
            public void loadAd(AdRequest request) {
                loads.incrementAndGet();
            }
        };
        return loads;
    }

    protected AlertDialog dialog() {
        // This is the latest dialog created, even once dismissed. It must be an AlertDialog or the
        // cast fails.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Taps a button of the dialog that is showing. */
    protected void press(int button) throws InterruptedException {
        dialog().getButton(button).performClick();
        settle();
    }

    /** Taps an item of the toolbar's menu. */
    protected void menu(MainActivity activity, int id) throws InterruptedException {
        activity.mainView.toolbar.getMenu().performIdentifierAction(id, 0);
        settle();
    }

    /** Taps an item of the list popup that is showing. */
    protected void pick(int position) throws InterruptedException {
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The position doubles as the item id, and no item view is passed.
        list.performItemClick(null, position, position);
        settle();
    }
}
