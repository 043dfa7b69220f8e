/*
 * Looks up the editor screen's views once, in the constructor, through ButterKnife on the
 * activity. It keeps them in public fields that MainActivity reads and changes directly. An id
 * that is not in the activity's current view tree leaves its field null. setHomeIcon and
 * setBackIcon each build a fresh toolbar icon.
 */
package co.pellevo.hearthstone.cardmaker.Home;

import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.graphics.drawable.DrawerArrowDrawable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import co.pellevo.hearthstone.cardmaker.R;
import co.pellevo.pacore.View.AutoResizeTextView;

/**
 * The editor's views. The card's own views come from the card layout in frameContent, so they are
 * null until a card layout is added, and MainActivity binds a new MainView after each swap.
 */
public class MainView {

    /**
     * The activity whose whole content view is searched; ids are not resolved against any
     * particular parent.
     */
    private final MainActivity activity;
    public DrawerLayout drawer;
    public Toolbar toolbar;
    public ListView mDrawerList;
    /**
     * Declared as plain View, so a caller casts if it needs a subtype.
     */
    public View lnLoading, content_main, contentLayout, frameEditBtn, card, frRace, imgRace, btnChooseAvatar;
    public ViewGroup frameContent, cardNameView;
    public TextView txtCost, txtAttack, txtHealth, txtCardName, txtRace;
    public AutoResizeTextView txtCardText;
    public ImageView imageCardType, imgAvatar, imgSwirl, imgRarity, imgDragon;
    public Button btnClassType, btnCardType, btnRaces, btnRarity;
    public ImageButton btnSwirl;

    /**
     * Each find is a search of the activity's current tree. This must run after setContentView,
     * and after the card layout is placed in frameContent, or the card fields stay null.
     */
    public MainView(MainActivity activity) {
        this.activity = activity;
        drawer = find(R.id.drawer);
        toolbar = find(R.id.toolbar);
        mDrawerList = find(R.id.mDrawerList);
        lnLoading = find(R.id.lnLoading);
        content_main = find(R.id.content_main);
        contentLayout = find(R.id.contentLayout);
        frameEditBtn = find(R.id.frameEditBtn);
        frameContent = find(R.id.frameContent);
        card = find(R.id.card);
        cardNameView = find(R.id.cardNameView);
        txtCost = find(R.id.txtCost);
        txtAttack = find(R.id.txtAttack);
        txtHealth = find(R.id.txtHealth);
        txtCardName = find(R.id.txtCardName);
        txtCardText = find(R.id.txtCardText);
        txtRace = find(R.id.txtRace);
        frRace = find(R.id.frRace);
        imgRace = find(R.id.imgRace);
        imageCardType = find(R.id.imageCardType);
        imgAvatar = find(R.id.imgAvatar);
        imgSwirl = find(R.id.imgSwirl);
        imgRarity = find(R.id.imgRarity);
        imgDragon = find(R.id.imgDragon);
        btnClassType = find(R.id.btnClassType);
        btnCardType = find(R.id.btnCardType);
        btnRaces = find(R.id.btnRaces);
        btnRarity = find(R.id.btnRarity);
        btnChooseAvatar = find(R.id.btnChooseAvatar);
        btnSwirl = find(R.id.btnSwirl);
    }

    /**
     * The generic return lets each field take its own type without a written cast. An id paired
     * with the wrong field type fails with ClassCastException at the assignment.
     */
    private <T extends View> T find(int id) {
        return ButterKnife.findById(activity, id);
    }

    /** The toolbar button as the drawer's menu icon. */
    public void setHomeIcon() {
        setNavigationIcon(0);
    }

    /** The toolbar button as a back arrow, while a page is stacked over the editor. */
    public void setBackIcon() {
        setNavigationIcon(1);
    }

    /**
     * Progress 0 draws the three-bar menu icon and 1 the back arrow. A new drawable is built on
     * each call, tinted with colorDrawer, and it replaces the toolbar's current icon.
     */
    private void setNavigationIcon(float arrowProgress) {
        DrawerArrowDrawable icon = new DrawerArrowDrawable(activity);
        icon.setColor(ContextCompat.getColor(activity, R.color.colorDrawer));
        icon.setProgress(arrowProgress);
        toolbar.setNavigationIcon(icon);
    }
}
