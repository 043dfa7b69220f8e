/*
 * Runs a card editor screen. A CardData comes from the launching Intent or from built-in defaults.
 * The editor inflates the card body that matches the card type, scales the card layout to the
 * screen once it is measured, and copies the card's fields onto its views. Each edit writes to
 * both the views and the shared cardData field, and also to the mirrored classType, cardType,
 * races and rarity fields. Saving turns the card view into a bitmap, stores it and the avatar
 * through SaveToStorageUtil, and records the card in SharedPreference. Banner and interstitial
 * ads, remote config, a navigation drawer and a fragment back stack for other pages surround the
 * editor.
 */
package co.pellevo.hearthstone.cardmaker.Home;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import co.pellevo.hearthstone.cardmaker.HistoryPage.FragmentHistory;
import co.pellevo.hearthstone.cardmaker.Home.Adapter.CardTypeAdapter;
import co.pellevo.hearthstone.cardmaker.Home.Adapter.PopupRecyclerViewAdapter;
import co.pellevo.hearthstone.cardmaker.Home.Adapter.PopupWindowAdapter;
import co.pellevo.hearthstone.cardmaker.Home.Entities.CardData;
import co.pellevo.hearthstone.cardmaker.Home.Entities.PopupItem;
import co.pellevo.hearthstone.cardmaker.Home.Navigation.NavDrawerItem;
import co.pellevo.hearthstone.cardmaker.Home.Navigation.NavDrawerListAdapter;
import co.pellevo.hearthstone.cardmaker.MoreApps.MoreAppFragment;
import co.pellevo.hearthstone.cardmaker.R;
import co.pellevo.hearthstone.cardmaker.SharedPreference;
import co.pellevo.pacardmaker.Adapter.ImageScannerAdapter;
import co.pellevo.pacardmaker.Model.DefaultFunction;
import co.pellevo.pacardmaker.Model.SaveToStorageUtil;
import co.pellevo.pacore.ImageChooseActivity;
import co.pellevo.pacore.Permission.PermissionHelper;
import co.pellevo.pacore.Permission.PermissionType;
import co.pellevo.pacore.Utilities.JsonToObjectList;
import co.pellevo.pacore.Utilities.Scale;
import co.pellevo.pacore.Utilities.Utils;
import co.pellevo.pacore.View.CurvedText;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Extends ImageChooseActivity and overrides its onImageCropped hook to receive the avatar picked
 * through the cropper.
 */
public class MainActivity extends ImageChooseActivity {

    /**
     * Stays null until loadAds creates it, and initFullScreenAds and showFullScreenAds both
     * dereference it. onCreate calls loadAds last, so these methods can only be used from events
     * that happen after onCreate, such as dialog dismissals.
     */
    public InterstitialAd mInterstitialAd;
    /**
     * Static, so it is shared by every instance of this activity and can be read from elsewhere.
     * It keeps the int default of 0 until a remote config fetch succeeds.
     */
    public static int versionCode;
    /**
     * Assigned only in the successful branch of the remote config fetch, so it stays null when the
     * fetch fails or has not finished.
     */
    public static String moreApps;
    public static boolean mIsAmazonDevice = false;
    ActionBarDrawerToggle toggle;
    ImageScannerAdapter imageScannerAdapter;
    DefaultFunction df;
    AdView mAdView;
    MainView mainView;
    SharedPreference sharedPreference;
    CurvedText ctCardName;
    final String CURRENT_CARD = "CURRENT_CARD";
    /**
     * Lower-cased whenever it is used in an asset path. loadCard overwrites it from cardData, so
     * this literal only matters before the first layout pass.
     */
    private String classType = "deathknight";
    private TypedArray navMenuIcons;
    private String[] navMenuTitles;
    private ArrayList<NavDrawerItem> navDrawerItems;
    private NavDrawerListAdapter adapter;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    /**
     * Mirrors cardData's card type. ChooseCardType switches on these lower-case strings, and the
     * asset paths under card_type and rarity are built from them.
     */
    private String cardType = "minion";
    /**
     * Starts empty rather than "None". updateRaces therefore treats it as a real race and shows
     * the race frame with empty text until loadCard copies the race from cardData.
     */
    private String races = "";
    /**
     * Only the exact strings "Free" and "Legendary" change behaviour in updateViewRarity. Every
     * other value is shown and lower-cased into an asset path.
     */
    private String rarity = "Free";
    /**
     * Path returned by the last SaveToStorageUtil.save of the card bitmap. afterSave shows it, and
     * the share and open actions read it.
     */
    public String savedImagePath = "";
    /**
     * Last avatar path passed to loadImage, or the stored avatar path after a save.
     */
    public String imgAvatarUrl = "";
    /**
     * Makes the edit buttons scale only on the first measured layout pass. contentLayout itself is
     * rescaled on every updateLayout pass.
     */
    boolean alreadyScaled = false;
    /**
     * Parsed as an int in loadExample, which falls back to 3 when the string is not a valid
     * integer.
     */
    String example_number = "3";
    /**
     * Index of the next example card to load, and the count of examples loaded since the last
     * interstitial.
     */
    int exampleCount = 0;
    /**
     * Stays 0 until the first posted layout pass in updateLayout computes it. Both the text sizes
     * and each new CurvedText are built from it.
     */
    float scaleRatio = 0.0f;
    /**
     * Default card used when the Intent carries no "card" extra.
     */
    CardData cardData = new CardData("0", "0", "0",
            "Card Name", "Card Description", "None",
            "Free", "Deathknight", "minion", false, "", "");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        imageScannerAdapter = new ImageScannerAdapter(getBaseContext());
        df = new DefaultFunction(this);
        df.checkPackageName("co.pellevo.hearthstone.cardmaker");
        df.rateApp();
        sharedPreference = new SharedPreference(getApplicationContext());
        // mainView must exist before fetchParam runs, because fetchParam hides mainView.lnLoading
        // straight away and again in its async callback.
        mainView = new MainView(this);

        // The fetch is asynchronous. If it succeeds later, it calls settingUI a second time after
        // the call below.
        fetchParam();

        // Runs before ChooseCardType so that a card passed in the Intent decides which body layout
        // is inflated.
        setData();
        // Inflates the type-specific body into frameContent. updateLayout then builds a fresh
        // MainView and scales the card with that body already in place.
        ChooseCardType(cardData.getCardType());
        updateLayout();
        settingUI();
        loadAds();
    }

    private void loadAds() {
        // Sets the container's height to the smart banner height for this screen, so the layout
        // reserves the banner's space before any ad arrives.
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.adContainer);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) adContainer.getLayoutParams();
        params.height = AdSize.SMART_BANNER.getHeightInPixels(this);
        adContainer.setLayoutParams(params);
        mAdView = (AdView) findViewById(R.id.adView);

        // The device registered here receives test ads instead of live ones.
        AdRequest bannerRequest = new AdRequest.Builder()
                .addTestDevice("0A6C5EA5B1B1E927890832D007536401")
                .build();
        mAdView.loadAd(bannerRequest);

        // Full screen ads
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        // Requests a new interstitial whenever one fails to load or is closed, so
        // showFullScreenAds usually finds one ready. A failure triggers the next request at once.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                initFullScreenAds();
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
                initFullScreenAds();
            }
        });
        // First load, so an interstitial can be ready before the first showFullScreenAds call.
        initFullScreenAds();
    }

    /**
     * Valid only after loadAds has created this activity's mInterstitialAd.
     */
    public void initFullScreenAds() {
        // Create an ad request.
        AdRequest fullRequest = new AdRequest.Builder()
                .addTestDevice("0A6C5EA5B1B1E927890832D007536401")
                .build();

        // Start loading the ad.
        mInterstitialAd.loadAd(fullRequest);
    }

    /**
     * Shows the interstitial only if it has finished loading. Otherwise it starts a new load, and
     * no ad appears for this call.
     */
    public void showFullScreenAds() {
        // Display an interstitial ad if it is already loaded
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            initFullScreenAds();
        }
    }

    /**
     * Replaces the default card only when the Intent carries a Serializable extra under the key
     * "card". The cast assumes that extra is a CardData.
     */
    private void setData() {
        if (getIntent().getSerializableExtra("card") != null) {
            cardData = (CardData) getIntent().getSerializableExtra("card");
        }
    }

    /**
     * Pushes every CardData field onto the views and into the mirror fields. checkCardType runs
     * last because it overrides visibilities that updateViewRarity has just set. Example: a minion
     * with rarity "Rare" and swirl off. updateViewRarity makes imgSwirl visible, then
     * checkSwirl(false) inside checkCardType hides it again.
     */
    private void loadCard(CardData cardData) {
        // Concatenating with "" turns whatever the getter returns into a String for setText.
        mainView.txtCost.setText("" + cardData.getCost());
        mainView.txtAttack.setText("" + cardData.getAttack());
        mainView.txtHealth.setText("" + cardData.getHealth());
        // The card text is stored as HTML markup, such as <b> and <br> tags, and rendered through
        // Html.fromHtml.
        mainView.txtCardText.setText(Html.fromHtml(cardData.getCardText()));
        mainView.txtCardName.setText(cardData.getCardName());
        updateCardName(cardData.getCardName());
        classType = cardData.getClassType();
        cardType = cardData.getCardType();
        // Example: classType "Deathknight" and cardType "minion" give the asset
        // "card_type/deathknight/minion.png".
        loadImageFromAssetToImageView(mainView.imageCardType, "card_type/" + classType.toLowerCase() + "/" + cardType.toLowerCase() + ".png");
        races = cardData.getRace();
        rarity = cardData.getRarity();
        updateViewRarity();
        // loadImage also writes the path back into cardData, so the loaded card keeps its avatar
        // URL.
        loadImage(mainView.imgAvatar, cardData.getAvatarUrl());
        checkCardType();
    }

    /**
     * Receives the cropped image from ImageChooseActivity and loads it through the same path as
     * stored avatars.
     */
    @Override
    public void onImageCropped(Uri croppedImageUri) {
        loadImage(mainView.imgAvatar, croppedImageUri.toString());
    }

    /**
     * Records the path in both imgAvatarUrl and cardData before drawing. Paths containing
     * "example/ex_" are read as bundled assets. Every other path, including an empty one, goes to
     * Glide with a centre crop.
     */
    public void loadImage(ImageView iv, String path) {
        imgAvatarUrl = path;
        cardData.setAvatarUrl(imgAvatarUrl);
        if (path.contains("example/ex_")) {
            iv.setImageBitmap(Utils.getBitmapFromAssets(this, path));
        } else {
            Glide.with(this).load(path).asBitmap().centerCrop().into(iv);
        }
    }

    /**
     * Builds a fresh MainView, attaches all edit listeners, and posts the scaling step so that it
     * runs after layout, when the views have real sizes. Example: content_main is 1080x1500 and
     * contentLayout is 540x800. The x scale is 2.0 and the y scale is 1.875, so the minimum of
     * 1.875 keeps the whole card on screen. The name text then becomes 27 * 1.875 = 50.6 px.
     */
    void updateLayout() {
        mainView = new MainView(this);
        mainView.content_main.post(new Runnable() {
            @Override
            public void run() {
                int width = mainView.content_main.getWidth();
                int height = mainView.content_main.getHeight();

                int baseContentWidth = mainView.contentLayout.getWidth();
                int baseContentHeight = mainView.contentLayout.getHeight();
                float xContentScale = (float) width / baseContentWidth;
                float yContentScale = (float) height / baseContentHeight;
                // Taking the smaller factor keeps the card's aspect ratio and fits it inside
                // content_main along both axes.
                float contentScale = Math.min(xContentScale, yContentScale);
                scaleRatio = contentScale;
                Scale.scaleViewAndChildren(mainView.contentLayout, contentScale, 0);

                // scale editButtons
                if (mainView.frameEditBtn instanceof ViewGroup && !alreadyScaled) {
                    alreadyScaled = true;
                    ViewGroup vg = (ViewGroup) mainView.frameEditBtn;
                    for (int i = 0; i < vg.getChildCount(); i++) {
                        Scale.scaleViewAndChildren(vg.getChildAt(i), contentScale, 0);
                    }
                }

                // Base sizes are in pixels for the unscaled card and are multiplied by the fitted
                // ratio, so the text keeps its size relative to the card art.
                mainView.txtCardName.setTextSize(TypedValue.COMPLEX_UNIT_PX, 27 * scaleRatio);
                mainView.txtCardText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20 * scaleRatio);
                mainView.txtCardText.setMinTextSize(18 * scaleRatio);
                mainView.txtRace.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20 * scaleRatio);
                mainView.txtCost.setTextSize(TypedValue.COMPLEX_UNIT_PX, 80 * scaleRatio);
                mainView.txtAttack.setTextSize(TypedValue.COMPLEX_UNIT_PX, 70 * scaleRatio);
                mainView.txtHealth.setTextSize(TypedValue.COMPLEX_UNIT_PX, 70 * scaleRatio);

                // Runs after the text sizes are set, so the curved name drawn by updateCardName
                // picks up the scaled txtCardName size and the current scaleRatio.
                loadCard(cardData);
            }
        });

        mainView.btnClassType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupClassType();
            }
        });

        mainView.btnCardType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupCardType();
            }
        });

        mainView.btnRaces.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupRaces();
            }
        });

        mainView.btnRarity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupRarity();
            }
        });

        mainView.btnChooseAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cropper is started only after storage permission is confirmed. It crops to a
                // rectangle, with guidelines shown and a "Done" button.
                PermissionHelper.permissionHelper(PermissionType.STORAGE, MainActivity.this, new PermissionHelper.PermissionAffirmativeCallback() {
                    @Override
                    public void onPermissionConfirmed() {
                        CropImage.activity()
                                .setGuidelines(CropImageView.Guidelines.ON)
                                .setActivityTitle("Crop Image")
                                .setCropShape(CropImageView.CropShape.RECTANGLE)
                                .setCropMenuCropButtonTitle("Done")
                                .start(MainActivity.this);
                    }
                });
            }
        });

        // Decides the new state from imgSwirl's current visibility, not from cardData.isSwirl. If
        // rarity "Free" has hidden imgSwirl, a press turns the swirl on.
        mainView.btnSwirl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mainView.imgSwirl.getVisibility() == View.VISIBLE) {
                    mainView.btnSwirl.setImageResource(R.drawable.swirl_off);
                    cardData.setSwirl(false);
                } else {
                    mainView.btnSwirl.setImageResource(R.drawable.swirl_on);
                    cardData.setSwirl(true);
                }
                checkSwirl(cardData.isSwirl());
            }
        });

        // Every editable text view shares one listener. showInputTextDialog chooses its behaviour
        // from the clicked view's id.
        mainView.txtCost.setOnClickListener(onInputText);
        mainView.txtCardText.setOnClickListener(onInputText);
        mainView.txtAttack.setOnClickListener(onInputText);
        mainView.txtHealth.setOnClickListener(onInputText);
        mainView.cardNameView.setOnClickListener(onInputText);
        mainView.txtCardName.setOnClickListener(onInputText);
        // Applied on each updateLayout, since updateLayout works on a newly built MainView.
        changeFont();
    }

    /**
     * Called from onCreate and again after a successful remote config fetch. Each call creates a
     * new drawer toggle and rebuilds the navigation list and its adapter.
     */
    public void settingUI() {
        setSupportActionBar(mainView.toolbar);
        toggle = new ActionBarDrawerToggle(this, mainView.drawer, mainView.toolbar, 0, 0);
        mainView.drawer.setDrawerListener(toggle);
        toggle.syncState();

        loadNavigation();

        //set icon menu
        mainView.toolbar.setTitleTextColor(getResources().getColor(R.color.colorDrawer));
        // Tints the toolbar's navigation icon with the same drawer colour as the title.
        mainView.toolbar.getNavigationIcon().setColorFilter(getResources()
                .getColor(R.color.colorDrawer), PorterDuff.Mode.SRC_ATOP);
        // A press pops a fragment page first when one is stacked. Otherwise it toggles the drawer.
        mainView.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle.syncState();
                getSupportFragmentManager().findFragmentById(R.id.content);
                if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    onBackPressed();
                } else if (mainView.drawer.isDrawerOpen(GravityCompat.START)) {
                    mainView.drawer.closeDrawer(GravityCompat.START);
                } else {
                    mainView.drawer.openDrawer(GravityCompat.START);
                }
            }
        });

    }

    /**
     * Hides the swirl with INVISIBLE, which keeps its layout space. Other hiding paths use GONE.
     */
    private void checkSwirl(boolean visible) {
        if (visible) {
            mainView.imgSwirl.setVisibility(View.VISIBLE);
        } else {
            mainView.imgSwirl.setVisibility(View.INVISIBLE);
        }
    }

    private void changeFont() {
        // Both typefaces are loaded from assets on every call, and each one is shared by the views
        // set below.
        Typeface belweBold = Typeface.createFromAsset(getAssets(), "font/Belwe-bd-bt-bold.ttf");
        Typeface franklinGothic = Typeface.createFromAsset(getAssets(), "font/Franklin Gothic Medium.otf");
        mainView.txtCost.setTypeface(belweBold);
        mainView.txtCardText.setTypeface(franklinGothic);
        mainView.txtAttack.setTypeface(belweBold);
        mainView.txtHealth.setTypeface(belweBold);
        mainView.txtCardName.setTypeface(belweBold);
        mainView.txtRace.setTypeface(belweBold);
        mainView.btnClassType.setTypeface(belweBold);
        mainView.btnCardType.setTypeface(belweBold);
        mainView.btnRaces.setTypeface(belweBold);
        mainView.btnRarity.setTypeface(belweBold);

    }

    /**
     * Offers the class types in a dialog with a four-column grid and a transparent window
     * background. Icons and names come from two parallel resource arrays indexed by icon position,
     * so the name array must have at least as many entries as the icon array.
     */
    public void showPopupClassType() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomDialog);
        final View layoutSelect = View.inflate(this, R.layout.class_type_dialog, null);
        builder.setView(layoutSelect);
        final RecyclerView recyclerView = ButterKnife.findById(layoutSelect, R.id.rvClassType);
        Button btnAccept = ButterKnife.findById(layoutSelect, R.id.btnAccept);
        ColorDrawable back = new ColorDrawable(Color.TRANSPARENT);
        InsetDrawable inset = new InsetDrawable(back, 0);
        final AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(inset);

        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setHasFixedSize(true);

        final TypedArray arrIcon = getResources().obtainTypedArray(R.array.ic_class_type);
        final String[] arrName = getResources().getStringArray(R.array.name_class_type);
        final ArrayList<PopupItem> listClassType = new ArrayList<>();
        for (int i = 0; i < arrIcon.length(); i++) {
            PopupItem item = new PopupItem();
            item.setImg(arrIcon.getResourceId(i, -1));
            item.setName(arrName[i]);
            listClassType.add(item);
        }
        // The TypedArray is recycled once every resource id has been copied into a PopupItem, and
        // it is not read after that.
        arrIcon.recycle();
        PopupRecyclerViewAdapter adapter = new PopupRecyclerViewAdapter(getApplicationContext(), listClassType);
        recyclerView.setAdapter(adapter);
        dialog.show();
        // Refreshes the card-type image for the current class before anything is selected.
        loadImageFromAssetToImageView(mainView.imageCardType, "card_type/" + classType.toLowerCase() + "/" + cardType.toLowerCase() + ".png");

        adapter.setItemClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked child's layout position indexes into listClassType. The chosen name
                // is kept as is and lower-cased only when building the asset path.
                int itemPosition = recyclerView.getChildLayoutPosition(v);
                classType = listClassType.get(itemPosition).getName();
                cardData.setClassType(classType);
                loadImageFromAssetToImageView(mainView.imageCardType, "card_type/" + classType.toLowerCase() + "/" + cardType.toLowerCase() + ".png");
                dialog.dismiss();
            }
        });
    }

    /**
     * Decodes a bundled asset into a Drawable and sets it on the view. If the asset is missing,
     * the IOException is printed and the view keeps its previous image.
     */
    void loadImageFromAssetToImageView(ImageView imageView, String assetUrl) {
        try {
            InputStream in = getAssets().open(assetUrl);
            Drawable d = Drawable.createFromStream(in, null);
            in.close();
            imageView.setImageDrawable(d);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Lists the card types in a three-column grid. The adapter receives the current classType. A
     * selection lower-cases the name, re-inflates the body, and reruns updateLayout to rescale and
     * reload the card.
     */
    public void showPopupCardType() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomDialog);
        final View layoutSelect = View.inflate(this, R.layout.class_type_dialog, null);
        builder.setView(layoutSelect);
        final RecyclerView recyclerView = ButterKnife.findById(layoutSelect, R.id.rvClassType);
        Button btnAccept = ButterKnife.findById(layoutSelect, R.id.btnAccept);
        ColorDrawable back = new ColorDrawable(Color.TRANSPARENT);
        InsetDrawable inset = new InsetDrawable(back, 0);
        final AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(inset);

        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setHasFixedSize(true);

        final String[] arrName = getResources().getStringArray(R.array.name_card_type);
        CardTypeAdapter adapter = new CardTypeAdapter(getApplicationContext(), arrName, classType);
        recyclerView.setAdapter(adapter);
        dialog.show();

        adapter.setItemClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int itemPosition = recyclerView.getChildLayoutPosition(v);
                cardType = arrName[itemPosition].toLowerCase();
                cardData.setCardType(cardType);
                ChooseCardType(cardData.getCardType());
                updateLayout();
                dialog.dismiss();
            }
        });
    }

    /**
     * Clears frameContent and inflates the body for the given type. Any unmatched string falls
     * back to the minion layout that was inflated up front. imgRace visibility is set only for
     * "minion" and "spell", and other types leave it as it was. The parameter shadows the cardType
     * field, so the asset path below uses the argument.
     */
    private void ChooseCardType(String cardType) {
        mainView.frameContent.removeAllViewsInLayout();
        View view = getLayoutInflater().inflate(R.layout.minion_card_layout, null, false);

        switch (cardType) {
            case "minion":
                view = getLayoutInflater().inflate(R.layout.minion_card_layout, null, false);
                mainView.imgRace.setVisibility(View.GONE);
                break;
            case "spell":
                view = getLayoutInflater().inflate(R.layout.spell_card_layout, null, false);
                mainView.imgRace.setVisibility(View.VISIBLE);
                break;
            case "weapon":
                view = getLayoutInflater().inflate(R.layout.weapon_card_layout, null, false);
                break;
            case "power":
                view = getLayoutInflater().inflate(R.layout.power_card_layout, null, false);
                break;
            case "hero":
                view = getLayoutInflater().inflate(R.layout.hero_card_layout, null, false);
                break;
            case "portrail":
                view = getLayoutInflater().inflate(R.layout.portrail_card_layout, null, false);
                break;
        }
        mainView.frameContent.addView(view);
        loadImageFromAssetToImageView(mainView.imageCardType, "card_type/" + classType.toLowerCase() + "/" + cardType.toLowerCase() + ".png");
    }

    /**
     * Shows the race names in a list popup 120 dp wide, anchored under the race button. A pick
     * stores the name in both races and cardData and refreshes the race frame.
     */
    private void showPopupRaces() {
        ListPopupWindow popupWindow = new ListPopupWindow(this);
        final String[] arrName = getResources().getStringArray(R.array.ar_races);
        PopupWindowAdapter adapter = new PopupWindowAdapter(this, arrName);
        popupWindow.setAnchorView(mainView.btnRaces);
        popupWindow.setAdapter(adapter);
        popupWindow.setWidth((int) Utils.convertDpToPixel(120));
        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                races = arrName[position];
                cardData.setRace(races);
                updateRaces();
                popupWindow.dismiss();
            }
        });
        popupWindow.show();
    }

    /**
     * Switches on the cardType field, so the field must already hold the new type. An unmatched
     * type changes no visibility. For "power", "hero" and "portrail", the rarity, swirl and dragon
     * images are hidden whatever the rarity is.
     */
    private void checkCardType() {
        checkSwirl(cardData.isSwirl());
        switch (cardType) {
            case "minion":
                mainView.frRace.setVisibility(View.VISIBLE);
                mainView.btnRaces.setVisibility(View.VISIBLE);

                mainView.btnRarity.setVisibility(View.VISIBLE);
                mainView.imgRarity.setVisibility(View.VISIBLE);

                mainView.btnSwirl.setVisibility(View.VISIBLE);
                // Runs after frRace is made visible, so a race of "None" hides it again.
                updateRaces();
                break;
            case "spell":
                mainView.frRace.setVisibility(View.GONE);
                mainView.btnRaces.setVisibility(View.GONE);

                mainView.btnRarity.setVisibility(View.VISIBLE);
                mainView.imgRarity.setVisibility(View.VISIBLE);

                mainView.btnSwirl.setVisibility(View.VISIBLE);
                break;
            case "weapon":
                mainView.frRace.setVisibility(View.GONE);
                mainView.btnRaces.setVisibility(View.GONE);

                mainView.btnRarity.setVisibility(View.VISIBLE);
                mainView.imgRarity.setVisibility(View.VISIBLE);

                mainView.btnSwirl.setVisibility(View.VISIBLE);
                break;
            case "power":
                mainView.frRace.setVisibility(View.GONE);
                mainView.btnRaces.setVisibility(View.GONE);

                mainView.btnRarity.setVisibility(View.GONE);
                mainView.imgRarity.setVisibility(View.GONE);

                mainView.btnSwirl.setVisibility(View.GONE);
                mainView.imgRarity.setVisibility(View.GONE);
                mainView.imgSwirl.setVisibility(View.GONE);
                mainView.imgDragon.setVisibility(View.GONE);
                break;
            case "hero":
                mainView.frRace.setVisibility(View.GONE);
                mainView.btnRaces.setVisibility(View.GONE);

                mainView.btnRarity.setVisibility(View.GONE);
                mainView.imgRarity.setVisibility(View.GONE);

                mainView.btnSwirl.setVisibility(View.GONE);
                mainView.imgRarity.setVisibility(View.GONE);
                mainView.imgSwirl.setVisibility(View.GONE);
                mainView.imgDragon.setVisibility(View.GONE);
                break;
            case "portrail":
                mainView.frRace.setVisibility(View.GONE);
                mainView.btnRaces.setVisibility(View.GONE);

                mainView.btnRarity.setVisibility(View.GONE);
                mainView.imgRarity.setVisibility(View.GONE);

                mainView.btnSwirl.setVisibility(View.GONE);
                mainView.imgRarity.setVisibility(View.GONE);
                mainView.imgSwirl.setVisibility(View.GONE);
                mainView.imgDragon.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Only the exact string "None" hides the race frame. Any other value, including an empty
     * string, shows the frame with that text.
     */
    void updateRaces() {
        if (races.equals("None")) {
            mainView.frRace.setVisibility(View.GONE);
        } else {
            mainView.frRace.setVisibility(View.VISIBLE);
            mainView.txtRace.setText(races);
        }
    }

    /**
     * Same popup pattern as the race picker, anchored to the rarity button and filled from the
     * rarity array.
     */
    private void showPopupRarity() {
        ListPopupWindow popupWindow = new ListPopupWindow(this);
        final String[] arrName = getResources().getStringArray(R.array.ar_rarity);
        PopupWindowAdapter adapter = new PopupWindowAdapter(this, arrName);
        popupWindow.setAnchorView(mainView.btnRarity);
        popupWindow.setAdapter(adapter);
        popupWindow.setWidth((int) Utils.convertDpToPixel(120));
        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                rarity = arrName[position];
                cardData.setRarity(rarity);
                updateViewRarity();
                popupWindow.dismiss();
            }
        });
        popupWindow.show();
    }

    // update rarity
    public void updateViewRarity() {
        if (rarity.equals("Free")) {
            mainView.imgRarity.setVisibility(View.GONE);
            mainView.imgSwirl.setVisibility(View.GONE);
            mainView.imgDragon.setVisibility(View.GONE);
        } else {
            mainView.imgRarity.setVisibility(View.VISIBLE);
            mainView.imgSwirl.setVisibility(View.VISIBLE);

            if (rarity.equals("Legendary")) {
                mainView.imgDragon.setVisibility(View.VISIBLE);
            } else {
                mainView.imgDragon.setVisibility(View.GONE);
            }

            loadImageFromAssetToImageView(mainView.imgRarity, "rarity/" + cardType.toLowerCase() + "/" + rarity.toLowerCase() + ".png");
            loadImageFromAssetToImageView(mainView.imgDragon, "rarity/" + cardType.toLowerCase() + "/dragon.png");
            loadImageFromAssetToImageView(mainView.imgSwirl, "rarity/" + cardType.toLowerCase() + "/swirl.png");
        }
    }

    /**
     * Shared by all editable text views, and passes the clicked view along so the dialog knows
     * which field to edit.
     */
    View.OnClickListener onInputText = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showInputTextDialog(v);
        }
    };

    /**
     * Opens one text dialog for every editable field. The clicked view's id sets the input rules
     * before the dialog opens, and the same id routes the result when OK is pressed.
     */
    private void showInputTextDialog(View v) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("Input Text");

        View view = View.inflate(this, R.layout.input_text_dialog, null);
        alertDialog.setView(view);

        final EditText edtInputText = (EditText) view.findViewById(R.id.edtInputText);
        Button btnBold = (Button) view.findViewById(R.id.btnBold);
        Button btnItalic = (Button) view.findViewById(R.id.btnItalic);
        final LinearLayout lnButton = (LinearLayout) view.findViewById(R.id.lnButton);

        btnBold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inserts an empty tag pair at the cursor, and the user types inside it. The
                // markup only takes effect once OK passes the text through Html.fromHtml.
                edtInputText.getText().insert(edtInputText.getSelectionStart(), "<b></b>");
            }
        });

        btnItalic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtInputText.getText().insert(edtInputText.getSelectionStart(), "<i></i>");
            }
        });

        switch (v.getId()) {
            case R.id.txtCost:
                lnButton.setVisibility(View.GONE);
                // Limits cost, attack and health to two numeric characters, so the values range
                // from 0 to 99.
                edtInputText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
                edtInputText.setInputType(InputType.TYPE_CLASS_NUMBER);
                edtInputText.setText(mainView.txtCost.getText());
                break;
            case R.id.txtAttack:
                lnButton.setVisibility(View.GONE);
                edtInputText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
                edtInputText.setInputType(InputType.TYPE_CLASS_NUMBER);
                edtInputText.setText(mainView.txtAttack.getText());
                break;
            case R.id.txtHealth:
                lnButton.setVisibility(View.GONE);
                edtInputText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
                edtInputText.setInputType(InputType.TYPE_CLASS_NUMBER);
                edtInputText.setText(mainView.txtHealth.getText());
                break;
            case R.id.txtCardName:
            case R.id.cardNameView:
                lnButton.setVisibility(View.GONE);
                edtInputText.setText(mainView.txtCardName.getText());
                break;
            case R.id.txtCardText:
                lnButton.setVisibility(View.VISIBLE);

                // Turns the rendered card text back into HTML and strips the paragraph wrapper and
                // newlines that Html.toHtml adds, so the editor shows only the inner markup.
                String html = Html.toHtml(new SpannableString(mainView.txtCardText.getText()))
                        .replaceAll("<p dir=\"ltr\">|</p>|\n", "");
                edtInputText.setText(html);

                // Enter inserts a <br> tag instead of a newline, because Html.fromHtml treats a
                // raw newline as ordinary whitespace. Only key-down events are handled, so each
                // press inserts one tag.
                edtInputText.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (event.getAction() != KeyEvent.ACTION_DOWN)
                            return false;
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_DPAD_CENTER:
                            case KeyEvent.KEYCODE_ENTER:
                                edtInputText.getText().insert(edtInputText.getSelectionStart(), "<br>");
                                return true;
                        }
                        return false;
                    }
                });
                break;
        }
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Routes the typed text by the same view id. The card text is rendered as HTML on
                // the card but stored raw in cardData. The name updates the text view, the curved
                // name and cardData.
                switch (v.getId()) {
                    case R.id.txtCardText:
                        mainView.txtCardText.setText(Html.fromHtml(edtInputText.getText().toString()));
                        cardData.setCardText(edtInputText.getText().toString());
                        break;
                    case R.id.cardNameView:
                    case R.id.txtCardName:
                        mainView.txtCardName.setText(edtInputText.getText().toString());
                        mainView.txtCardName.invalidate();
                        updateCardName(edtInputText.getText().toString());
                        cardData.setCardName(edtInputText.getText().toString());
                        break;
                    case R.id.txtCost:
                        mainView.txtCost.setText(edtInputText.getText().toString());
                        cardData.setCost(edtInputText.getText().toString());
                        break;
                    case R.id.txtAttack:
                        mainView.txtAttack.setText(edtInputText.getText().toString());
                        cardData.setAttack(edtInputText.getText().toString());
                        break;
                    case R.id.txtHealth:
                        mainView.txtHealth.setText(edtInputText.getText().toString());
                        cardData.setHealth(edtInputText.getText().toString());
                        break;
                }
                dialog.dismiss();
            }
        });

        // Cancel has no listener, so the dialog closes and nothing changes.
        alertDialog.setNegativeButton("Cancel", null);
        alertDialog.show();
    }

    /**
     * Replaces the curved name with a new CurvedText built from the current scaleRatio and card
     * type. Drawing is posted so that it runs after txtCardName has its current text size. Any
     * exception is caught and ignored, which leaves cardNameView empty.
     */
    private void updateCardName(final String cardName) {
        mainView.cardNameView.removeAllViews();
        ctCardName = new CurvedText(this, scaleRatio, cardData.getCardType());

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ctCardName.setLayoutParams(params);
        mainView.txtCardName.post(new Runnable() {
            @Override
            public void run() {
                try {
                    ctCardName.setTextOnPath(cardName, mainView.txtCardName.getTextSize());
                    mainView.cardNameView.addView(ctCardName);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Asks for storage permission, then asks for a file name. OK passes the typed text, which may
     * be empty but is never null, so the named-save path and its afterSave dialog always follow.
     */
    private void saveCardAction() {
        PermissionHelper.permissionHelper(PermissionType.STORAGE, this, new PermissionHelper.PermissionAffirmativeCallback() {
            @Override
            public void onPermissionConfirmed() {
                View textEntryView = LayoutInflater.from(getBaseContext()).inflate(R.layout.filename_dialog_layout, null);
                final EditText input = (EditText) textEntryView.findViewById(R.id.edtFileName);

                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                // A view can have only one parent, so the inflated view is detached from any
                // parent before it is given to the dialog.
                if (textEntryView.getParent() != null) {
                    ((ViewGroup) textEntryView.getParent()).removeView(textEntryView);
                }

                Dialog dialog = builder.setView(textEntryView)
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Save(input.getText().toString());
                            }
                        }).setTitle("Save")
                        .create();

                dialog.show();
            }
        });

    }

    private void Save(String fileName) {
        // A fresh CardData is built from what is currently on screen. Cost, attack and health keep
        // the CardData defaults when their text is empty. The card text keeps its raw markup.
        String cardText = cardData.getCardText();
        // The text is read before cardData is replaced, because the fresh instance would not carry
        // the raw markup.
        cardData = new CardData();
        if (!mainView.txtAttack.getText().toString().equals("")) {
            cardData.setAttack(mainView.txtAttack.getText().toString());
        }

        if (!mainView.txtCost.getText().toString().equals("")) {
            cardData.setCost(mainView.txtCost.getText().toString());

        }

        if (!mainView.txtHealth.getText().toString().equals("")) {
            cardData.setHealth(mainView.txtHealth.getText().toString());

        }
        // The saved swirl flag follows what is on screen, not the old cardData value.
        if (mainView.imgSwirl.getVisibility() == View.VISIBLE) {
            cardData.setSwirl(true);
        } else {
            cardData.setSwirl(false);
        }

        cardData.setCardName(mainView.txtCardName.getText().toString());
        cardData.setCardText(cardText);
        cardData.setClassType(classType);
        cardData.setCardType(cardType);
        cardData.setRace(races);
        cardData.setRarity(rarity);

        // The drawing caches are rebuilt so the bitmaps reflect the card as it is now, not an
        // earlier snapshot.
        mainView.card.destroyDrawingCache();
        mainView.card.buildDrawingCache();
        mainView.imgAvatar.destroyDrawingCache();
        mainView.imgAvatar.buildDrawingCache();

        // Copies the card's cache into a new Bitmap, so the stored image is taken from this copy.
        Bitmap bmp = Bitmap.createBitmap(mainView.card.getDrawingCache());

        // A null name comes from the share action and uses SaveToStorageUtil's own naming. Any
        // other name is passed on as the file name.
        if (fileName == null) {
            savedImagePath = SaveToStorageUtil.save(bmp, this);
        } else {
            savedImagePath = SaveToStorageUtil.save(bmp, fileName, this);
        }
        // The avatar is stored as its own image, and the saved card points to that stored file.
        imgAvatarUrl = SaveToStorageUtil.save(mainView.imgAvatar.getDrawingCache(), this);
        cardData.setAvatarUrl(imgAvatarUrl);
        cardData.setCardExportUrl(savedImagePath);
        // Adds the card to the preference store under the key "CARD".
        sharedPreference.addCard(cardData, "CARD");

        // Only a named save shows the result dialog. The share action goes straight to sharing.
        if (fileName != null) {
            afterSave(cardData);
        }
    }

    /**
     * Shows the result dialog with the saved path and registers the file with the media scanner.
     * Share and open act on savedImagePath. Dismissing the dialog in any way tries to show an
     * interstitial.
     */
    void afterSave(CardData cardData) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        View textEntryView = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_save_picture, null);
        Dialog dialog = builder.setView(textEntryView)
                .create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable());

        TextView title = (TextView) textEntryView.findViewById(R.id.title);
        title.setText(getString(R.string.dialog_save_title));

        TextView message = (TextView) textEntryView.findViewById(R.id.message);
        message.setText(getString(R.string.dialog_save_message) + savedImagePath);

        Typeface belweBold = Typeface.createFromAsset(getAssets(), "font/Belwe-bd-bt-bold.ttf");
        title.setTypeface(belweBold);
        message.setTypeface(belweBold);
        // When the single-file scan completes, the activity also broadcasts a media scan request
        // for the external storage root.
        imageScannerAdapter.scanImage(savedImagePath, new ImageScannerAdapter.ImageScanner() {
            @Override
            public void onCompleted(Uri uri) {
                Log.e("EEE", "onCompleted Scan: " + uri.toString());
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
            }
        });
        dialog.show();

        Button btn_upload = (Button) textEntryView.findViewById(R.id.btn_upload);
        Button btn_share = (Button) textEntryView.findViewById(R.id.btn_share);
        Button btn_open = (Button) textEntryView.findViewById(R.id.btn_open);
        Button btn_cancel = (Button) textEntryView.findViewById(R.id.btn_cancel);

        btn_upload.setTypeface(belweBold);
        btn_share.setTypeface(belweBold);
        btn_open.setTypeface(belweBold);
        btn_cancel.setTypeface(belweBold);

        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                co.pellevo.pacardmaker.Util.Utils.ShareImage(MainActivity.this, savedImagePath);
            }
        });

        btn_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                co.pellevo.pacardmaker.Util.Utils.gotoImage(MainActivity.this, savedImagePath);
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Runs on every dismissal, whether by the cancel button, a back press or a touch outside.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                showFullScreenAds();
            }
        });
    }

    /**
     * Builds the drawer list from two parallel resource arrays. addNavigationItem has to run
     * between obtainTypedArray and recycle, because it reads icon ids from the TypedArray.
     */
    public void loadNavigation() {
        navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);
        navMenuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);
        navDrawerItems = new ArrayList<>();
        addNavigationItem();
        navMenuIcons.recycle();
        mainView.mDrawerList.setOnItemClickListener(new SlideMenuClickListener());
        adapter = new NavDrawerListAdapter(this, navDrawerItems);
        mainView.mDrawerList.setAdapter(adapter);
    }

    /**
     * Loops over the title array. A title with no matching icon entry gets the fallback id of -1.
     */
    public void addNavigationItem() {
        for (int i = 0; i < navMenuTitles.length; i++) {
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[i], navMenuIcons.getResourceId(i, -1)));
        }
    }

    /**
     * Closes an open drawer first. Otherwise it pops one fragment page. When more than one page is
     * stacked, a page remains after the pop, so the back icon stays. With exactly one page, the
     * pop returns to the editor and the home icon is restored. With no pages, the exit
     * confirmation is shown.
     */
    @Override
    public void onBackPressed() {
        if (mainView.drawer.isDrawerOpen(GravityCompat.START)) {
            mainView.drawer.closeDrawer(GravityCompat.START);
            mainView.setHomeIcon();
        } else {
            getSupportFragmentManager().findFragmentById(R.id.content);
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
                    mainView.setBackIcon();
                } else {
                    mainView.setHomeIcon();
                }
                if (getSupportFragmentManager().getBackStackEntryCount() > 1)
                    mainView.setBackIcon();
                getSupportFragmentManager().popBackStack();

            } else {
                df.confirmExit();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * Save and share act only when no fragment page covers the editor, that is, when the back
     * stack is empty.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_save:
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    saveCardAction();
                }
                break;
            case R.id.action_share:
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    // Saves without a file name first, so savedImagePath holds the new image
                    // before it is shared.
                    Save(null);
                    co.pellevo.pacardmaker.Util.Utils.ShareImage(this, savedImagePath);
                }
                break;
            case R.id.action_more_apps:
                changeFragment(new MoreAppFragment(), "MORE_APPS");
                mainView.setBackIcon();
                break;
            case R.id.action_example:
                new AlertDialog.Builder(this)
                        .setTitle("Confirm")
                        .setMessage("Do you want to load an example card? You current card will be overwritten !!")
                        .setCancelable(true)
                        .setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                loadExample();
                            }
                        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                        .show();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Loads bundled example cards in order and shows an interstitial after every example_config
     * loads. Example: with the value 3, calls load cards 0, 1 and 2. The third call brings
     * exampleCount to 3, shows the ad and resets the count to 0, so the next call loads card 0
     * again. example.json must hold at least example_config cards.
     */
    private void loadExample() {
        String jsonCard = Utils.loadJSONFromAsset(this, "example.json");
        List<CardData> cards = JsonToObjectList.getArray(jsonCard, CardData[].class);

        int example_config = 3;

        try {
            example_config = Integer.parseInt(example_number);
        } catch (Exception e) {
        }

        // show full screen ads after every example_config examples
        if (exampleCount < example_config) {
            cardData = cards.get(exampleCount);
            ChooseCardType(cardData.getCardType());
            updateLayout();
            exampleCount++;

            if (exampleCount == example_config) {
                showFullScreenAds();
                exampleCount = 0;
            }
        }
    }

    /**
     * Handles drawer choices by position. 0 starts another MainActivity, 1 stacks the history
     * page, and 2 opens the store listing for this package. Afterwards the item is marked checked,
     * the drawer closes, and the options menu is rebuilt.
     */
    private void displayView(int position) {
        Fragment fragment = null;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        boolean hasInBackStack = false;
        fm.findFragmentById(R.id.content);
        switch (position) {
            case 0:
                startActivity(new Intent(this, MainActivity.class));
                break;
            case 1: // MY CARD
                if (hasInBackStack) {
                    if (!fragment.getClass().getName().equals("FragmentHistory"))
                        fm.popBackStack();
                }

                // Adds the history page over the editor and puts it on the back stack under its
                // class name, so a back press removes it.
                if (!hasInBackStack || !fragment.getClass().getName().equals("FragmentHistory")) {
                    Fragment fragmentHistory = new FragmentHistory();
                    ft.add(R.id.content, fragmentHistory);
                    ft.addToBackStack(fragmentHistory.getClass().getName());
                    ft.commit();
                    mainView.setBackIcon();
                }
                break;
            case 2: // Want to rate
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                break;

            default:
                break;
        }
        mainView.mDrawerList.setItemChecked(position, true);
        mainView.mDrawerList.setSelection(position);
        mainView.drawer.closeDrawer(GravityCompat.START);
        invalidateOptionsMenu();
    }

    /**
     * Loads remote config with the defaults from the XML resource and a cache lifetime of 3600
     * seconds, or 0 in developer mode, which is disabled here. On success it activates the fetched
     * values, reads versionCode as a double and truncates it (for example, 12.0 becomes 12), reads
     * moreApps, checks the version and rebuilds the drawer UI. On failure it shows a toast, and
     * the statics keep their old values.
     */
    private void fetchParam() {
        mainView.lnLoading.setVisibility(View.GONE);
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        mFirebaseRemoteConfig.setDefaults(R.xml.remote_config_defaults);
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build();
        mFirebaseRemoteConfig.setConfigSettings(configSettings);

        long cacheExpiration = 3600; // 1 hour in seconds.
        // If your app is using developer mode, cacheExpiration is set to 0, so each fetch will
        // retrieve values from the service.
        if (mFirebaseRemoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
            cacheExpiration = 0;
        }

        mFirebaseRemoteConfig.fetch(cacheExpiration)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        if (task.isSuccessful()) {
                            // Once the config is successfully fetched it must be activated before newly fetched
                            // values are returned.
                            mFirebaseRemoteConfig.activateFetched();
                            versionCode = (int) mFirebaseRemoteConfig.getDouble("versionCode");
                            moreApps = mFirebaseRemoteConfig.getString("moreApps");
                            df.checkCodeVersion(versionCode);
                            settingUI();
                        } else {
                            Toast.makeText(MainActivity.this, "Fetch config failed !!!",
                                    Toast.LENGTH_SHORT).show();
                        }
                        // Runs on success and on failure, so the loading view never stays visible
                        // after the fetch completes.
                        mainView.lnLoading.setVisibility(View.GONE);
                    }
                });

    }

    /**
     * Forwards the drawer row position to displayView.
     */
    private class SlideMenuClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            displayView(position);
        }

    }

    /**
     * Adds the fragment over the content area instead of replacing it, so the editor stays
     * underneath. The tag names the back stack entry, and a back press pops it.
     */
    public void changeFragment(Fragment fragment, String tag) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.content, fragment);
        ft.addToBackStack(tag);
        ft.commit();
    }
}
