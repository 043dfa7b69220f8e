/*
 * Drives the card editor through the AppTest helpers: each test starts the launcher activity, taps
 * views of MainView, answers the dialog or list popup that a tap opens, and settles the main
 * looper before checking both the views and MainActivity's cardData. Pixel colours read from the
 * bitmaps the views show tell which frame, gem or button state is drawn, so a test fails when a
 * pick changes the data but not the image.
 */
package co.pellevo.hearthstone.cardmaker.Home;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Test;

import co.pellevo.hearthstone.cardmaker.R;
import co.pellevo.pacore.View.CurvedText;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs 1 to 7: the editor opens on the default card, and its text, class, type, race, rarity and swirl. */
public class EditorTest extends AppTest {

    /** The colour of the shown image at a point of its diagonal: 0 is the corner, 0.5 the centre. */
    private static int colour(ImageView view, float where) {
        // The cast holds only for views whose drawable is a BitmapDrawable; any other drawable
        // kind makes this throw ClassCastException.
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // On a 200x100 bitmap, where 0.5 reads pixel (100, 50) and where 0 reads (0, 0); where
        // must stay below 1, since 1 would index one past the last column and row.
        return bitmap.getPixel((int) (bitmap.getWidth() * where), (int) (bitmap.getHeight() * where));
    }

    /**
     * The returned field belongs to the dialog the tap opened; callers write into it and then
     * press a button, and only the positive button commits the text.
     */
    private EditText inputText(View tapped) throws InterruptedException {
        tapped.performClick();
        settle();
        // dialog() gives the latest dialog shown, so this relies on the tap having opened a new
        // one.
        return (EditText) dialog().findViewById(R.id.edtInputText);
    }

    @Test
    public void startsOnTheDefaultCardScaledToFit() throws Exception {
        MainView view = start().mainView;
        assertEquals("Card Name", view.txtCardName.getText().toString());
        assertEquals("Card Description", view.txtCardText.getText().toString());
        assertEquals("0", view.txtCost.getText().toString());
        // Only the type of the first child of cardNameView is checked.
        assertTrue(view.cardNameView.getChildAt(0) instanceof CurvedText);
        assertEquals(0xFF455A64, colour(view.imageCardType, 0));
        // Scaled to fit means the card layout is no larger than the content area in either
        // dimension.
        assertTrue(view.contentLayout.getWidth() <= view.content_main.getWidth());
        assertTrue(view.contentLayout.getHeight() <= view.content_main.getHeight());
        assertEquals(View.GONE, view.frRace.getVisibility());
        assertEquals(View.GONE, view.imgDragon.getVisibility());
    }

    @Test
    public void inputTextWritesOntoTheCard() throws Exception {
        MainActivity activity = start();
        EditText cost = inputText(activity.mainView.txtCost);
        assertEquals("0", cost.getText().toString());
        cost.setText("123");
        press(BUTTON_POSITIVE);
        // Typing "123" commits "12", so the cost keeps at most two characters, and the view and
        // cardData agree on the cut value.
        assertEquals("12", activity.mainView.txtCost.getText().toString());
        assertEquals("12", activity.cardData.getCost());

        inputText(activity.mainView.txtHealth).setText("7");
        // The negative button throws the typed "7" away, so health keeps its old value.
        press(BUTTON_NEGATIVE);
        assertEquals("0", activity.mainView.txtHealth.getText().toString());

        inputText(activity.mainView.cardNameView).setText("Rime Wyrm");
        press(BUTTON_POSITIVE);
        assertEquals("Rime Wyrm", activity.cardData.getCardName());
        assertEquals("Rime Wyrm", activity.mainView.txtCardName.getText().toString());

        EditText text = inputText(activity.mainView.txtCardText);
        text.setText("Deal 2");
        text.setSelection(0);
        // With the cursor at 0 and nothing selected, Bold inserts an empty bold pair before the
        // text; the Enter at the end adds a line break, which is why the stored HTML is
        // "<b></b>Deal 2<br>".
        dialog().findViewById(R.id.btnBold).performClick();
        text.setSelection(text.length());
        text.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        press(BUTTON_POSITIVE);
        assertEquals("<b></b>Deal 2<br>", activity.cardData.getCardText());
        // The card shows the rendered text, so the tags vanish and the break becomes trailing
        // whitespace, which trim removes.
        assertEquals("Deal 2", activity.mainView.txtCardText.getText().toString().trim());
    }

    @Test
    public void longCardTextShrinksToItsMinimum() throws Exception {
        MainActivity activity = start();
        float size = activity.mainView.txtCardText.getTextSize();
        // new char[60] holds sixty NUL characters, each replaced by the 17-character sentence,
        // giving 1020 characters of text.
        inputText(activity.mainView.txtCardText).setText(new String(new char[60]).replace("\0", "Deal two damage. "));
        press(BUTTON_POSITIVE);
        assertTrue(activity.mainView.txtCardText.getTextSize() < size);
        // The text shrinks to a floor of 18 times scaleRatio; with a scaleRatio of 1.5 that is 27
        // pixels, and the 0.01 delta absorbs float rounding.
        assertEquals(18 * activity.scaleRatio, activity.mainView.txtCardText.getTextSize(), 0.01);
    }

    /**
     * getChildAt counts only the grid cells laid out on screen, so position must name a visible
     * cell.
     */
    private void tapGridItem(int position) throws InterruptedException {
        RecyclerView grid = (RecyclerView) dialog().findViewById(R.id.rvClassType);
        grid.getChildAt(position).performClick();
        settle();
    }

    @Test
    public void classGridSetsClassAndFrame() throws Exception {
        MainActivity activity = start();
        activity.mainView.btnClassType.performClick();
        settle();
        RecyclerView grid = (RecyclerView) dialog().findViewById(R.id.rvClassType);
        assertEquals(11, grid.getAdapter().getItemCount());
        tapGridItem(3);
        assertEquals("Mage", activity.cardData.getClassType());
        assertEquals(0xFF1565C0, colour(activity.mainView.imageCardType, 0));
        // Picking a cell closes the dialog without a button press.
        assertTrue(!dialog().isShowing());
    }

    @Test
    public void cardTypeGridSwapsLayoutAndVisibility() throws Exception {
        MainActivity activity = start();
        View oldCard = activity.mainView.card;
        activity.mainView.btnCardType.performClick();
        settle();
        tapGridItem(1);
        MainView view = activity.mainView;
        assertEquals("spell", activity.cardData.getCardType());
        // Compared by reference: after the pick a different card view is in place, not the old one
        // altered.
        assertTrue(view.card != oldCard);
        assertEquals(View.GONE, view.frRace.getVisibility());
        assertEquals(View.GONE, view.btnRaces.getVisibility());
        assertEquals(View.VISIBLE, view.btnRarity.getVisibility());
        assertTrue(view.contentLayout.getWidth() <= view.content_main.getWidth());
        // A spell's cost text is sized at 80 times scaleRatio.
        assertEquals(80 * activity.scaleRatio, view.txtCost.getTextSize(), 0.01);

        view.btnCardType.performClick();
        settle();
        tapGridItem(5);
        // The reference is read again after the second pick so the checks use what mainView holds
        // then.
        view = activity.mainView;
        assertEquals("portrail", activity.cardData.getCardType());
        assertEquals(View.GONE, view.btnRarity.getVisibility());
        assertEquals(View.GONE, view.btnSwirl.getVisibility());
        assertEquals(View.GONE, view.imgSwirl.getVisibility());
    }

    @Test
    public void raceShowsOnBannerAndNoneHidesIt() throws Exception {
        MainActivity activity = start();
        activity.mainView.btnRaces.performClick();
        pick(1);
        assertEquals(View.VISIBLE, activity.mainView.frRace.getVisibility());
        assertEquals("Beast", activity.mainView.txtRace.getText().toString());
        assertEquals("Beast", activity.cardData.getRace());
        activity.mainView.btnRaces.performClick();
        // Position 0 of the race list hides the banner again.
        pick(0);
        assertEquals(View.GONE, activity.mainView.frRace.getVisibility());
    }

    @Test
    public void rarityShowsGemSwirlAndDragon() throws Exception {
        MainView view = start().mainView;
        view.btnRarity.performClick();
        pick(4);
        assertEquals(View.VISIBLE, view.imgRarity.getVisibility());
        assertEquals(View.VISIBLE, view.imgSwirl.getVisibility());
        assertEquals(View.VISIBLE, view.imgDragon.getVisibility());
        // Sampled at the centre, where the gem is drawn.
        assertEquals(0xFFFF9800, colour(view.imgRarity, 0.5f));
        view.btnRarity.performClick();
        pick(2);
        assertEquals(View.GONE, view.imgDragon.getVisibility());
        assertEquals(0xFF2196F3, colour(view.imgRarity, 0.5f));
        view.btnRarity.performClick();
        // Position 0 of the rarity list removes the gem and the swirl together.
        pick(0);
        assertEquals(View.GONE, view.imgRarity.getVisibility());
        assertEquals(View.GONE, view.imgSwirl.getVisibility());
    }

    @Test
    public void swirlButtonToggles() throws Exception {
        MainActivity activity = start();
        // No settle follows these taps, so the click handler must change visibility and tint at
        // once.
        activity.mainView.btnSwirl.performClick();
        assertEquals(View.VISIBLE, activity.mainView.imgSwirl.getVisibility());
        assertTrue(activity.cardData.isSwirl());
        assertEquals(0xFFFFB300, colour(activity.mainView.btnSwirl, 0.5f));
        activity.mainView.btnSwirl.performClick();
        // The second tap makes the swirl INVISIBLE rather than GONE, so it keeps its space in the
        // layout.
        assertEquals(View.INVISIBLE, activity.mainView.imgSwirl.getVisibility());
        assertEquals(0xFFBDBDBD, colour(activity.mainView.btnSwirl, 0.5f));
    }
}
