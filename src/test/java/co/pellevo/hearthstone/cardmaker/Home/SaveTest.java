/*
 * Covers the flows that leave the editor: picking and cropping an avatar behind the storage
 * permission, saving the card as a PNG with a record in SharedPreference, sharing it, and
 * reopening a saved card from the history page. Permission requests are answered by replying to
 * the activity-for-result the request started, and the cropper runs as its own Robolectric
 * activity whose result is handed back to MainActivity by hand.
 */
package co.pellevo.hearthstone.cardmaker.Home;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import co.pellevo.hearthstone.cardmaker.Home.Entities.CardData;
import co.pellevo.hearthstone.cardmaker.R;
import co.pellevo.hearthstone.cardmaker.SharedPreference;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 8, 9, 10 and 14: avatar, save, share and the saved cards. */
public class SaveTest extends AppTest {

    /**
     * The permission names sent back with each answer.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** Answers the permission request that the app made, as the system's permission page does. */
    private void answer(ShadowActivity shadow, int grant) {
        // The tap must have requested the permission, or the queue is empty and this throws; the
        // reply goes through activity-result dispatch, which hands the names and results to
        // onRequestPermissionsResult.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, STORAGE)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{grant}));
    }

    @Test
    public void avatarIsPickedAndCroppedOnceStorageIsGranted() throws Exception {
        MainActivity activity = start();
        ShadowActivity shadow = shadowOf(activity);
        activity.mainView.btnChooseAvatar.performClick();
        answer(shadow, PackageManager.PERMISSION_DENIED);
        // After a denial nothing more is started.
        assertNull(shadow.getNextStartedActivityForResult());

        activity.mainView.btnChooseAvatar.performClick();
        // The grant makes later permission checks pass; the granted answer then starts the crop
        // screen.
        grantStorage();
        answer(shadow, PackageManager.PERMISSION_GRANTED);
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        assertEquals("Crop Image", cropper.getTitle().toString());
        File picked = new File(context().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // A 30x20 PNG serves as the image the cropper's picker returns.
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The cropper itself started a picker for a result; this reply gives it the picked file.
        shadowOf(cropper).receiveResult(shadowOf(cropper).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // Menu item 0 performs the crop and sets the cropper's result.
        shadowOf(cropper).clickMenuItem(0);
        Intent result = shadowOf(cropper).getResultIntent();
        shadow.receiveResult(crop, shadowOf(cropper).getResultCode(), result);
        settle();
        assertEquals(result.getData().toString(), activity.cardData.getAvatarUrl());
        Bitmap avatar = BitmapFactory.decodeFile(result.getData().getPath());
        assertEquals(20, avatar.getWidth());
        // The 30x20 picture comes back 20x20, so the crop is square with the shorter side.
        assertEquals(20, avatar.getHeight());
        assertNotNull(activity.mainView.imgAvatar.getDrawable());

        grantStorage();
        activity.mainView.btnChooseAvatar.performClick();
        // With storage already granted, the tap starts the picker at once without asking again.
        assertNotNull(shadow.getNextStartedActivityForResult());
    }

    private void save(MainActivity activity, String name) throws InterruptedException {
        menu(activity, R.id.action_save);
        ((EditText) dialog().findViewById(R.id.edtFileName)).setText(name);
        press(BUTTON_POSITIVE);
    }

    @Test
    public void saveWritesTheCardAndShowsWhere() throws Exception {
        // Granted before start, so saving never stops to ask for permission.
        grantStorage();
        MainActivity activity = start();
        AtomicInteger loads = countInterstitialLoads(activity);
        // An empty cost is stored as "0" in the saved record.
        activity.mainView.txtCost.setText("");
        save(activity, "my card");
        File saved = new File(activity.savedImagePath);
        assertEquals("my card.png", saved.getName());
        Bitmap image = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(activity.mainView.card.getWidth(), image.getWidth());
        // The saved image is the card at its view width, with the default frame's colour at its
        // corner.
        assertEquals(0xFF455A64, image.getPixel(1, 1));
        // The record is read back from the "CARD" list of SharedPreference, which holds exactly
        // this one save.
        List<CardData> cards = new SharedPreference(context()).getCards("CARD");
        assertEquals(1, cards.size());
        assertEquals(saved.getPath(), cards.get(0).getCardExportUrl());
        assertNotNull(BitmapFactory.decodeFile(cards.get(0).getAvatarUrl()));
        assertEquals("0", cards.get(0).getCost());

        TextView message = (TextView) dialog().findViewById(R.id.message);
        // The message is the resource text followed directly by the file path.
        assertEquals(activity.getString(R.string.dialog_save_message) + saved.getPath(), message.getText().toString());
        dialog().findViewById(R.id.btn_share).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
        dialog().findViewById(R.id.btn_open).performClick();
        assertEquals(Uri.fromFile(saved), shadowOf(activity).getNextStartedActivity().getData());
        dialog().findViewById(R.id.btn_cancel).performClick();
        settle();
        assertFalse(dialog().isShowing());
        // One save asks for exactly one interstitial load.
        assertEquals(1, loads.get());
    }

    @Test
    public void shareSendsTheCardUnderAGeneratedName() throws Exception {
        MainActivity activity = start();
        menu(activity, R.id.action_share);
        // Storage is not granted here; the share goes through a chooser that wraps the ACTION_SEND
        // intent in EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        String path = ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath();
        assertEquals(activity.savedImagePath, path);
        assertEquals(activity.mainView.card.getWidth(), BitmapFactory.decodeFile(path).getWidth());
        // The shared image is written to a path other than the avatar's.
        assertNotEquals(path, activity.imgAvatarUrl);
    }

    @Test
    public void savedCardReopensFromTheHistoryPage() throws Exception {
        grantStorage();
        MainActivity activity = start();
        activity.mainView.btnRarity.performClick();
        pick(4);
        // Rarity position 4 already shows the swirl, so this tap turns it off, which is why the
        // reopened card has it INVISIBLE.
        activity.mainView.btnSwirl.performClick();
        activity.mainView.txtCardText.performClick();
        ((EditText) dialog().findViewById(R.id.edtInputText)).setText("<b>Taunt</b>");
        press(BUTTON_POSITIVE);
        save(activity, "legend");
        // Closes the dialog that reports the save before moving on.
        dialog().dismiss();
        // Drawer item 1 opens the history page of saved cards.
        activity.mainView.mDrawerList.performItemClick(null, 1, 1);
        settle();
        ListView list = ((ListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content)).getListView();
        assertEquals("Card Name", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
        list.performItemClick(null, 0, 0);

        // Tapping a row starts MainActivity for that card, and the started intent is launched as a
        // second activity.
        MainActivity reopened = start(shadowOf(activity).getNextStartedActivity());
        assertEquals("Legendary", reopened.cardData.getRarity());
        assertEquals("<b>Taunt</b>", reopened.cardData.getCardText());
        assertEquals(View.VISIBLE, reopened.mainView.imgDragon.getVisibility());
        assertEquals(View.INVISIBLE, reopened.mainView.imgSwirl.getVisibility());
        assertNotNull(reopened.mainView.imgAvatar.getDrawable());
        // Back on the first activity still pops the history page.
        activity.onBackPressed();
        settle();
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.content));
    }
}
