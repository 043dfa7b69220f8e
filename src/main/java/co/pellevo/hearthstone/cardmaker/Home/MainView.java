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

    private final MainActivity activity;
    public DrawerLayout drawer;
    public Toolbar toolbar;
    public ListView mDrawerList;
    public View lnLoading, content_main, contentLayout, frameEditBtn, card, frRace, imgRace, btnChooseAvatar;
    public ViewGroup frameContent, cardNameView;
    public TextView txtCost, txtAttack, txtHealth, txtCardName, txtRace;
    public AutoResizeTextView txtCardText;
    public ImageView imageCardType, imgAvatar, imgSwirl, imgRarity, imgDragon;
    public Button btnClassType, btnCardType, btnRaces, btnRarity;
    public ImageButton btnSwirl;

    public MainView(MainActivity activity) {
        this.activity = activity;
        drawer = ButterKnife.findById(activity, R.id.drawer);
        toolbar = ButterKnife.findById(activity, R.id.toolbar);
        mDrawerList = ButterKnife.findById(activity, R.id.mDrawerList);
        lnLoading = ButterKnife.findById(activity, R.id.lnLoading);
        content_main = ButterKnife.findById(activity, R.id.content_main);
        contentLayout = ButterKnife.findById(activity, R.id.contentLayout);
        frameEditBtn = ButterKnife.findById(activity, R.id.frameEditBtn);
        frameContent = ButterKnife.findById(activity, R.id.frameContent);
        card = ButterKnife.findById(activity, R.id.card);
        cardNameView = ButterKnife.findById(activity, R.id.cardNameView);
        txtCost = ButterKnife.findById(activity, R.id.txtCost);
        txtAttack = ButterKnife.findById(activity, R.id.txtAttack);
        txtHealth = ButterKnife.findById(activity, R.id.txtHealth);
        txtCardName = ButterKnife.findById(activity, R.id.txtCardName);
        txtCardText = ButterKnife.findById(activity, R.id.txtCardText);
        txtRace = ButterKnife.findById(activity, R.id.txtRace);
        frRace = ButterKnife.findById(activity, R.id.frRace);
        imgRace = ButterKnife.findById(activity, R.id.imgRace);
        imageCardType = ButterKnife.findById(activity, R.id.imageCardType);
        imgAvatar = ButterKnife.findById(activity, R.id.imgAvatar);
        imgSwirl = ButterKnife.findById(activity, R.id.imgSwirl);
        imgRarity = ButterKnife.findById(activity, R.id.imgRarity);
        imgDragon = ButterKnife.findById(activity, R.id.imgDragon);
        btnClassType = ButterKnife.findById(activity, R.id.btnClassType);
        btnCardType = ButterKnife.findById(activity, R.id.btnCardType);
        btnRaces = ButterKnife.findById(activity, R.id.btnRaces);
        btnRarity = ButterKnife.findById(activity, R.id.btnRarity);
        btnChooseAvatar = ButterKnife.findById(activity, R.id.btnChooseAvatar);
        btnSwirl = ButterKnife.findById(activity, R.id.btnSwirl);
    }

    /** The toolbar button as the drawer's menu icon. */
    public void setHomeIcon() {
        setNavigationIcon(0);
    }

    /** The toolbar button as a back arrow, while a page is stacked over the editor. */
    public void setBackIcon() {
        setNavigationIcon(1);
    }

    private void setNavigationIcon(float arrowProgress) {
        DrawerArrowDrawable icon = new DrawerArrowDrawable(activity);
        icon.setColor(ContextCompat.getColor(activity, R.color.colorDrawer));
        icon.setProgress(arrowProgress);
        toolbar.setNavigationIcon(icon);
    }
}
