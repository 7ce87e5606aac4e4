/*
 * Runs the main screen of a sound app: a list of bundled sounds that can be previewed, a sliding
 * panel with actions for the chosen sound, and an about section switched from a bottom bar. A
 * click in the list either toggles playback through the shared static player in MediaPlayerClass
 * or opens the panel. Opening the panel stores the chosen item in ringtoneItemInSingleSoundMode,
 * and every later action reads it from there: ringtone, contact ringtone, notification, alarm,
 * timer and widget. Each set-as action copies the raw sound to external storage, registers it with
 * MediaStore and applies the new Uri. The ad and house-promo helpers are built in onCreate, and
 * every later lifecycle callback forwards to them.
 */
package com.dalridex.classes;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meldeto.RingtoneItem;
import com.meldeto.RingtonesCustomListAdapter;
import com.custom.dialogs.DialogSetSmsNotifWarning;
import com.custom.dialogs.DialogUseWidget;
import com.custom.view.AboutAppView;
import com.custom.view.HeaderView;
import com.custom.view.LoaderView;
import com.custom.view.TimerWheel;
import com.custom.view.UseSoundButton;
import com.custom.view.VolumeBar;
import com.flurry.android.FlurryAgent;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.helper.banner.BannerHelper;
import com.helper.interstitial.InterstitialHelper;
import com.helper.nativeads.HouseAds.FreeRingtonesManager;
import com.helper.nativeads.HouseAds.HouseAdsManager;
import com.helper.nativeads.NativeAdsManager;
import com.helper.userpermissions.UserPermisionsHelper;
import com.helper.util.Utils;
import com.helper.widget.WidgetSoundPlayReceiver;
import com.helper.writesettings.UserWriteSettingsHelper;
import com.moreapps.helper.MoreAppsHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Single activity that owns every view, helper and permission flow of the main screen; other code
 * reaches it through the static mainActivityInstance.
 */
public class GlavnaActivity extends AppCompatActivity {

    /**
     * Shared static helper, created in onCreate. Its VratiTerminZaPretragu result is appended to
     * the developer-page address in GoToMoreAppsStandard, and onDestroy calls cancel on it.
     */
    public static MoreAppsHelper mAH = null;
    /**
     * Points at the live activity from the start of onCreate until onDestroy; it is null outside
     * that span.
     */
    public static GlavnaActivity mainActivityInstance = null;
    /**
     * Extra key under which SetTimer puts the serialized sound item for AlarmBroadcastReceiver.
     */
    public static String USE_SOUND_ACTIVITY_BUNDLE_KEY = "USE_SOUND_ACTIVITY_BUNDLE_KEY";
    /**
     * Read by onBackPressed to decide whether back returns from the about section. Only
     * ChangeAppContent updates it.
     */
    AppActiveContent activeAppContentMode = AppActiveContent.RingtonesContent;
    /**
     * These markers are stored in whatWasClickedLast and passed to the permission helpers, so the
     * helpers can tell which set-as action was waiting on a grant.
     */
    public static final String sRingtoneClikedLast = "sRingtoneClikedLast";
    public static final String sContactRingtoneClikedLast = "sContactRingtoneClikedLast";
    public static final String sSmsNotificationClikedLast = "sSmsNotificationClikedLast";
    public static final String sAlarmToneClikedLast = "sAlarmToneClikedLast";
    public static final String sNothingWasClickedLast = "sNothingWasClickedLast";
    private ListView mainListView;
    public RingtonesCustomListAdapter ringtonesCustomListAdapter;
    View ringtoneAppSectionWrapper;
    View aboutAppSectionWrapper;
    View ringtonesBottomBarButton;
    View ringtonesBottomActiveLine;
    View aboutAppBottomBarButton;
    View aboutAppBottomActiveLine;
    View moreAppsBottomBarButton;
    TextView more_apps_btn_txt;
    SharedPreferences sp;
    NativeAdsManager nativeAdsManager;
    BannerHelper bannerHelper;
    InterstitialHelper interstitialHelper;
    HouseAdsManager houseAdsManager;
    FreeRingtonesManager freeRingtonesManager;
    public Typeface tf;
    int lastTouchUpXCoordinate = 0;
    int lastTouchUpYCoordinate = 0;
    private RingtoneItem ringtoneItemInSingleSoundMode = null;
    private TextView headerTitle;
    private View HeaderBackBtn;
    private View HeaderShareBtn;
    private LoaderView loaderView;
    private UserPermisionsHelper userPermisionsHelper;
    private UserWriteSettingsHelper userWriteSettingsHelper;
    /**
     * Request code for the contact picker. onActivityResult switches on it alongside the two
     * permission request codes, so it must differ from both.
     */
    private static final int RINGTONE_CONTACT = 7;
    private VolumeBar volumeBar;
    View shareBtnHeaderAboutSection;
    View backBtnHeaderAboutSection;
    HeaderView headerAboutSection;
    AboutAppView aboutAppView;
    /**
     * Duration in milliseconds of the slide of the use-sound panel, in either direction.
     */
    final int transitionDurration = 250;
    /**
     * True from the start of a panel slide until its onAnimationEnd; while it is set,
     * onBackPressed ignores back presses.
     */
    boolean horizontalAnimInProgress = false;
    public boolean singleSoundAnimSequenceInProgress = false;
    /**
     * Starts as sNothingWasClickedLast. Each set-as method overwrites it before its permission
     * checks run.
     */
    public String whatWasClickedLast = sNothingWasClickedLast;
    /* Firebase analytics */
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * The two sections that the bottom bar toggles between; the choice is tracked in
     * activeAppContentMode.
     */
    public enum AppActiveContent {
        RingtonesContent,
        AboutAppContent;
    }

    /**
     * Releases the helpers in reverse of their use and then stops playback. interstitialHelper is
     * nulled, so the delayed runnables posted by the set-as methods find it null and skip the
     * interstitial if they fire after teardown.
     */
    @Override
    protected void onDestroy() {
        interstitialHelper.onDestroy();
        interstitialHelper = null;
        bannerHelper.onDestroy();
        nativeAdsManager.onDestroy();
        freeRingtonesManager.OnDestroy();
        // Any exception from cancel is swallowed, so the player is still stopped and
        // super.onDestroy still runs.
        try {
            mAH.cancel(true);
        } catch (Exception e) {
            //ignored
        }
        mainActivityInstance = null;
        stopMediaPlayer();
        super.onDestroy();
    }

    /**
     * Checks run in priority order and stop at the first match. The interstitial helper may
     * consume the press. A visible loader or a running panel slide swallows it. An open timer
     * wheel is closed, unless it is still animating. The about section returns to the list. An
     * open use-sound panel is hidden. Only then does the default back action finish the activity.
     */
    @Override
    public void onBackPressed() {
        // These empty branches deliberately consume the press and do nothing.
        if (interstitialHelper.onBackPressed()) {

        } else if (loaderView.getVisibility() == View.VISIBLE) {

        } else if (horizontalAnimInProgress) {

        } else if (wheelViewTimer.isActive()) {
            // While the wheel is mid-animation the press is dropped, so the wheel is not hidden
            // twice.
            if (!wheelViewTimer.animInProgress()) {
                wheelViewTimer.ShowWheelTimer(false);
            }

        } else {
            // Returning here leaves the use-sound panel alone; it stays in whatever state it had
            // under the ringtones section.
            if(activeAppContentMode==AppActiveContent.AboutAppContent) {
                ChangeAppContent(AppActiveContent.RingtonesContent);
                return;
            }
            if (useSoundView.getVisibility() == View.VISIBLE) {
                HideUseSoundView();
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Handles relaunches of the running activity. When the intent carries notifikacija_id, it logs
     * an opened event that includes that id.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle intent_extras = intent.getExtras();
        if (intent_extras != null && intent_extras.containsKey("notifikacija_id")) {
            int notif_id = intent_extras.getInt("notifikacija_id");
            FlurryAgent.logEvent("notif_id_" + Integer.toString(notif_id) + "_opened");
            // getIntent() is not replaced here, so onResume keeps reading the intent the activity
            // was first started with.
            Log.i("datumlog", "notif_id_" + Integer.toString(notif_id) + "_opened");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        interstitialHelper.onStart(this);
    }

    @Override
    protected void onStop() {
        // Stops any preview as the activity leaves the screen. Failures are ignored, so
        // super.onStop and the interstitial callback still run.
        try {
            stopMediaPlayer();
        } catch (Exception e) {

        }
        super.onStop();
        interstitialHelper.onStop(this);
    }

    /**
     * The loader, interstitial and native-ad helpers are paused first. Utils.ScheuduleWeekendNotif
     * then runs on every pause.
     */
    @Override
    protected void onPause() {
        loaderView.onPause();
        interstitialHelper.onPause(this);
        nativeAdsManager.onPause();
        Utils.ScheuduleWeekendNotif(this);
        super.onPause();
    }

    /**
     * Refreshes everything that may have changed while the app was away. The list is redrawn, the
     * widget player is stopped, the write-settings state is re-read, and the two-week
     * notifications are unscheduled; the pause that follows runs ScheuduleWeekendNotif again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //onResume nativeads
        nativeAdsManager.onResume();
        houseAdsManager.OnResume();
        // The redraw picks up house-ad and playback state that changed while paused.
        ringtonesCustomListAdapter.notifyDataSetChanged();
        //stop widget sound
        WidgetSoundPlayReceiver.StopWidgetMediaPlayer(this);
        // The user may have granted or revoked the write-settings permission in system settings
        // while away, so the helper re-reads the current state.
        userWriteSettingsHelper.setWriteSettingsCurrentState();
        interstitialHelper.onResume(this);
        // Reads the launching intent, not the one given to onNewIntent, so the same id is logged
        // again on every resume.
        Bundle intent_extras = getIntent().getExtras();
        if (intent_extras != null && intent_extras.containsKey("notifikacija_id")) {
            int notif_id = intent_extras.getInt("notifikacija_id");
            Log.i("datumlog", "notif_id_" + Integer.toString(notif_id) + "_opened");
        }
        Utils.UnscheduleTwoWeekNotifications(this);
        SetupFooterMoreAppsBtnTxt();
    }

    private void SetupFooterMoreAppsBtnTxt() {
        more_apps_btn_txt.setText(getString(R.string.moreapps));
    }

    /**
     * Writing a value makes sure a non-null bundle reaches onCreate on recreation, which is the
     * case where the loader is skipped.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("first_time_entry", false);
        super.onSaveInstanceState(outState);
    }

    /**
     * Builds the screen in a fixed order. The views are bound first, then the loader, then the ad
     * helpers, and last the list adapter, which is wired to those helpers.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        mainActivityInstance = this;
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        // Created before super.onCreate, so the static helper exists before any view or fragment
        // is restored.
        mAH = new MoreAppsHelper(getApplicationContext());
        mAH.ProveriTerminZaMoreAppsPoPotrebi();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_glavna);

        //FireBase
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);


        setStatusBarColor(ContextCompat.getColor(this, R.color.officialColor));
        userPermisionsHelper = new UserPermisionsHelper(this);
        userWriteSettingsHelper = new UserWriteSettingsHelper(this);
        InitializeVolumeBar();

        // This call already runs ChangeAppContent, so the section wrappers and bottom bar must be
        // bound before anything switches sections.
        InitializeManAppSectionWrappers();
        InitializeHeaderAndListView();
        // Must follow InitializeHeaderAndListView. It ends with HideUseSoundView, which writes
        // headerTitle and HeaderBackBtn.
        InitializeSingleViewPage();
        InitializeAboutAppSection();

        loaderView = (LoaderView) findViewById(R.id.loader_view);
        // Continue on the loader asks for the entry interstitial. The null check covers a click
        // before interstitialHelper is assigned a few lines below.
        loaderView.setOnContinueClickListener(new LoaderView.OnContinueClickListener() {
            @Override
            public void ContinueButtonClicked() {
                if (interstitialHelper != null) {
                    interstitialHelper.CallInterstitial(GlavnaActivity.this, InterstitialHelper.INTERSTITIAL_ON_ENTRY);
                }
            }
        });

        // The loader shows only on a fresh launch. A recreation with saved state skips it.
        if (savedInstanceState == null) {
            loaderView.ShowLoader();
        }

        // Runs before the adapter exists. stopMediaPlayer therefore checks the adapter for null
        // before touching playback state.
        stopMediaPlayer();
        tf = Typeface.createFromAsset(getAssets(), "fonts/kingthings.ttf");

        // Every lifecycle callback after onCreate uses these helpers without null checks, so they
        // must be created here and not lazily.
        interstitialHelper = new InterstitialHelper(this);
        bannerHelper = new BannerHelper(this, (ViewGroup) findViewById(R.id.ad_parrent));
        nativeAdsManager = new NativeAdsManager(this, true);
        houseAdsManager = new HouseAdsManager(this);
        // House ads and free-ringtone promos load asynchronously. Each one only triggers a list
        // redraw, so the adapter can pull their new state.
        houseAdsManager.setHouseAdsManagerInterface(new HouseAdsManager.HouseAdsManagerInterface() {
            @Override
            public void loadedStateChanged() {
                ringtonesCustomListAdapter.notifyDataSetChanged();
            }
        });

        freeRingtonesManager = new FreeRingtonesManager(this);
        freeRingtonesManager.setFreeRingtonesManagerInterface(new FreeRingtonesManager.FreeRingtonesManagerInterface() {
            @Override
            public void loadedStateChanged() {
                ringtonesCustomListAdapter.notifyDataSetChanged();
            }
        });

        nativeAdsManager.setNativeAdsManagerInterface(new NativeAdsManager.NativeAdsManagerInterface() {
            @Override
            public void nativeAdLoaded(int positionInList) {
                // A native ad that loads at a list position clears any house-ad mark at that same
                // position before the redraw. This stops two ads from competing for one row.
                houseAdsManager.UnMarkAdForPosition(positionInList);
                ringtonesCustomListAdapter.notifyDataSetChanged();
                //Firebase log analytics log
                Utils.LogIntersttialAndNativeEventsOnFirebase(GlavnaActivity.this, "Ntv_rngt_main_list_Impres");
            }

            @Override
            public void nativeAdDestroyed(int positionInList) {
                ringtonesCustomListAdapter.notifyDataSetChanged();
            }

            @Override
            public void NativeAdOpened(int positionInList) {
                //Firebase analytics log
                Utils.LogIntersttialAndNativeEventsOnFirebase(GlavnaActivity.this, "Ntv_rngt_main_list_Click");
            }
        });

        ringtonesCustomListAdapter = new RingtonesCustomListAdapter(this);
        ringtonesCustomListAdapter.setRingtoneCustomAdapterInterface(new RingtonesCustomListAdapter.RingtoneCustomAdapterInterface() {
            @Override
            public void ItemHeightWidthCalculated(int width, int height) {

            }

            // Routes a row click. A MoreApps item opens the promo, the use-sound button opens the
            // panel, and any other click toggles playback.
            @Override
            public void RingtonesAdapterElementClicked(RingtoneItem ringtoneItem, boolean useSoundButtonClicked, int position) {
                if (ringtoneItem.getItemType() == RingtoneItem.ItemType.MoreApps) {
                    GoToMoreAppsOrFreeRingtonesPromo();
                } else {
                    if (useSoundButtonClicked) {
                        UseSoundButtonClicked(ringtoneItem);
                    } else {
                        // Example: sound A is playing. Tapping A stops it. Tapping B calls
                        // startMediaPlayer(B), which releases A's player first, so only one
                        // preview plays at a time.
                        if (ringtonesCustomListAdapter.getMediaPlayerState().isPlayerActive()) {
                            if (ringtonesCustomListAdapter.getMediaPlayerState().getActivesoundFileR_ID() == ringtoneItem.getSoundFileR_ID()) {
                                stopMediaPlayer();
                            } else {
                                startMediaPlayer(ringtoneItem.getSoundFileR_ID());
                            }
                        } else {
                            startMediaPlayer(ringtoneItem.getSoundFileR_ID());
                        }
                    }
                }
            }

            @Override
            public NativeAdsManager ReturnNativeAdsManager() {
                return nativeAdsManager;
            }

            @Override
            public HouseAdsManager ReturnHouseAdmanager() {
                return houseAdsManager;
            }

            @Override
            public FreeRingtonesManager ReturnFreeRingtonesManager() {
                return freeRingtonesManager;
            }
        });
        // The adapter is attached before native ads start loading, so nativeAdLoaded always has an
        // adapter to refresh.
        mainListView.setAdapter(ringtonesCustomListAdapter);
        nativeAdsManager.LoadNativeAds();//load native ads for ringtones list
    }

    private void InitializeVolumeBar() {
        volumeBar = (VolumeBar) findViewById(R.id.main_volume_bar);
    }

    private void InitializeManAppSectionWrappers() {
        aboutAppSectionWrapper = findViewById(R.id.about_app_content);
        ringtoneAppSectionWrapper = findViewById(R.id.ringtone_content);
        ringtonesBottomBarButton = findViewById(R.id.ringtones_mode_btn);
        ringtonesBottomActiveLine = findViewById(R.id.ringtonesActiveLine);
        aboutAppBottomBarButton = findViewById(R.id.about_app_mode_btn);
        aboutAppBottomActiveLine = findViewById(R.id.aboutAppActiveLine);
        moreAppsBottomBarButton = findViewById(R.id.more_apps_btn);
        more_apps_btn_txt = (TextView) findViewById(R.id.more_apps_btn_txt);

        ringtonesBottomBarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChangeAppContent(AppActiveContent.RingtonesContent);
            }
        });

        aboutAppBottomBarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChangeAppContent(AppActiveContent.AboutAppContent);
            }
        });

        moreAppsBottomBarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoToMoreAppsStandard();
            }
        });

        //initialize content
        ChangeAppContent(AppActiveContent.RingtonesContent);
    }

    /**
     * Switches between the ringtones list and the about section. Both bar buttons are first
     * disabled and both active lines hidden, then only the other section's button is re-enabled.
     * Example: switching to AboutAppContent leaves the about button disabled and shows only
     * aboutAppBottomActiveLine, so tapping the current section again does nothing.
     */
    void ChangeAppContent(AppActiveContent appActiveContent) {
        aboutAppBottomBarButton.setEnabled(false);
        ringtonesBottomBarButton.setEnabled(false);
        aboutAppBottomActiveLine.setVisibility(View.INVISIBLE);
        ringtonesBottomActiveLine.setVisibility(View.INVISIBLE);
        // Any value other than RingtonesContent falls to the about branch.
        if (appActiveContent== AppActiveContent.RingtonesContent) {
            ringtoneAppSectionWrapper.setVisibility(View.VISIBLE);
            aboutAppSectionWrapper.setVisibility(View.INVISIBLE);
            ringtonesBottomBarButton.setEnabled(false);
            aboutAppBottomBarButton.setEnabled(true);
            ringtonesBottomActiveLine.setVisibility(View.VISIBLE);
        } else {
            ringtoneAppSectionWrapper.setVisibility(View.INVISIBLE);
            aboutAppSectionWrapper.setVisibility(View.VISIBLE);
            aboutAppBottomBarButton.setEnabled(false);
            ringtonesBottomBarButton.setEnabled(true);
            aboutAppBottomActiveLine.setVisibility(View.VISIBLE);
        }
        activeAppContentMode = appActiveContent;
    }

    /**
     * Binds the about section's own header. Its back button always shows, and it routes through
     * onBackPressed, which returns to the ringtones section.
     */
    private void InitializeAboutAppSection() {
        aboutAppView = (AboutAppView) findViewById(R.id.about_app_view);

        /*about app header  init*/
        headerAboutSection = (HeaderView) findViewById(R.id.headerView_about_app);

        backBtnHeaderAboutSection = headerAboutSection.findViewById(R.id.backBtn);
        backBtnHeaderAboutSection.setVisibility(View.VISIBLE);
        backBtnHeaderAboutSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        shareBtnHeaderAboutSection = headerAboutSection.findViewById(R.id.shareBtn);
        shareBtnHeaderAboutSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares a text that links to this package's store page, built from
                // getPackageName().
                GlavnaActivity.this.share(getString(R.string.app_name) + " android app", "https://play.google.com/store/apps/details?id=" + getPackageName());
            }
        });
        headerAboutSection.SetTitle(getString(R.string.about_app_title));
    }


    /**
     * Binds the main header and the list. Its back and share buttons are looked up by the same ids
     * as the about header's buttons, but here through the activity, which returns the first match
     * in the layout.
     */
    void InitializeHeaderAndListView() {
        headerTitle = (TextView) findViewById(R.id.title);
        headerTitle.setSelected(true);
        //click on header share button
        HeaderShareBtn = findViewById(R.id.shareBtn);
        HeaderShareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                GlavnaActivity.this.share(getString(R.string.app_name) + " android app", "https://play.google.com/store/apps/details?id=" + getPackageName());
            }
        });

        HeaderBackBtn = findViewById(R.id.backBtn);
        HeaderBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onBackPressed();
            }
        });
        // Stays hidden on the list. Only AnimateSingleSoundHeader shows it, when the use-sound
        // panel opens.
        HeaderBackBtn.setVisibility(View.INVISIBLE);
        mainListView = (ListView) findViewById(R.id.mainListView);
        // The list scrolls without a scroll bar and without an overscroll glow.
        mainListView.setVerticalScrollBarEnabled(false);
        mainListView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
    }

    private RelativeLayout useSoundView;
    TimerWheel wheelViewTimer;
    UseSoundButton setAsRingtoneRL;
    UseSoundButton setAsContactRL;
    UseSoundButton setAsNotifRL;
    UseSoundButton setAsAlarmRL;
    UseSoundButton setAsTimerRL;
    UseSoundButton setAsWidgetRL;


    /**
     * Binds the use-sound panel, wiring each action button to its set-as method and the timer
     * wheel to SetTimer. It ends by hiding the panel.
     */
    private void InitializeSingleViewPage() {
        useSoundView = (RelativeLayout) findViewById(R.id.useSoundView);
        // Setting a listener makes the panel clickable. Taps on its empty areas are consumed and
        // do not fall through to the list below.
        useSoundView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        wheelViewTimer = (TimerWheel) findViewById(R.id.wheelViewTimer);
        wheelViewTimer.setClickCallback(new TimerWheel.ClickCallbackTimerWheel() {
            @Override
            public void TimerWheelSetCommandClicked(int squeduleTimeInSeconds, String timeTextForToast) {
                SetTimer(squeduleTimeInSeconds, timeTextForToast);
            }
        });

        setAsRingtoneRL = (UseSoundButton) findViewById(R.id.set_as_ringtone_rl);
        setAsContactRL = (UseSoundButton) findViewById(R.id.set_as_contact_rl);
        setAsNotifRL = (UseSoundButton) findViewById(R.id.set_as_notif_rl);
        setAsAlarmRL = (UseSoundButton) findViewById(R.id.set_as_alarm_rl);
        setAsTimerRL = (UseSoundButton) findViewById(R.id.set_as_timer_rl);
        setAsWidgetRL = (UseSoundButton) findViewById(R.id.set_as_widget_rl);

        setAsRingtoneRL.setButtonClickCallBack(new UseSoundButton.ClickButtonCallback() {
            @Override
            public void ButtonClicked() {
                SetAsRingtone();
            }
        });
        setAsContactRL.setButtonClickCallBack(new UseSoundButton.ClickButtonCallback() {
            @Override
            public void ButtonClicked() {
                SetAsContactRingtone();
            }
        });
        setAsNotifRL.setButtonClickCallBack(new UseSoundButton.ClickButtonCallback() {
            @Override
            public void ButtonClicked() {
                SetAsNotif();
            }
        });
        setAsAlarmRL.setButtonClickCallBack(new UseSoundButton.ClickButtonCallback() {
            @Override
            public void ButtonClicked() {
                SetAsAlarm();
            }
        });

        setAsTimerRL.setButtonClickCallBack(new UseSoundButton.ClickButtonCallback() {
            @Override
            public void ButtonClicked() {
                ShowTimerSingleSound();
            }
        });

        //disable widget button animation
        setAsWidgetRL.setAnimEnabled(false);

        setAsWidgetRL.setButtonClickCallBack(new UseSoundButton.ClickButtonCallback() {
            @Override
            public void ButtonClicked() {
                UseWidgetSingleSound();
            }
        });


        // Runs the slide-out once at startup. The panel ends INVISIBLE, and back presses are
        // ignored for the 250 ms that this takes.
        HideUseSoundView();
    }

    /**
     * Opens the system chooser so the user picks which app sends the plain-text subject and body.
     */
    public void share(String subject, String text) {
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        startActivity(Intent.createChooser(intent, "Share"));
    }

    /**
     * Stops the preview, logs the event, then opens the developer page built from the helper's
     * term.
     */
    private void GoToMoreAppsStandard() {
        stopMediaPlayer();
        //more apps user click
        Utils.LogMoreAppsEvent(this, "more_apps_kanal_click");

        // The first attempt is limited to the store app's package. If no activity matches and
        // startActivity throws, the same address is opened with any viewer. A second failure is
        // silently ignored.
        try {
            Uri uri = Uri.parse("https://play.google.com/store/apps/dev?id=" + mAH.VratiTerminZaPretragu());
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
            browserIntent.setPackage("com.android.vending");
            startActivity(browserIntent);
        } catch (Exception e) {
            try {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=" + mAH.VratiTerminZaPretragu()));
                startActivity(browserIntent);
            } catch (Exception ex) {
            }
        }
    }

    /**
     * A MoreApps row opens the free-ringtones promo while that app is missing, and the standard
     * more-apps page once it is installed.
     */
    public void GoToMoreAppsOrFreeRingtonesPromo() {
        stopMediaPlayer();
        //Znaci da nije installirana aplikacija za besplatne zvukove
        if (!FreeRingtonesManager.chekIfAppIsInstalled(this)) {
            //more ringtones free user promo click
            Utils.LogMoreAppsEvent(this, "more_ringtones_fra_bra_click");
            FreeRingtonesManager.OpenFreeRingtones(this);
        } else {
            GoToMoreAppsStandard();
        }
    }

    /**
     * Stops playback and ignores any failure, so callers may invoke it from any state.
     */
    public void setujDefaultStanje() {
        try {
            stopMediaPlayer();
        } catch (Exception e) {

        }
    }

    /**
     * Releases the shared static player and clears it with its last-played id set to -1. Both
     * start and stop call this, so at most one player instance is alive.
     */
    private void resetMediaPlayer() {
        if (MediaPlayerClass.globalniPlayer != null) {
            MediaPlayerClass.globalniPlayer.release();
        }
        MediaPlayerClass.globalniPlayer = null;
        MediaPlayerClass.MediaPlayerlastPlayedR_ID = -1;
    }

    /**
     * The progress bar starts first, for the row returned by returnIndexInList. The old player is
     * then released and a new one created from the raw resource and started. After that, the
     * adapter is marked active for this id and redrawn.
     */
    public void startMediaPlayer(int sounFileR_ID) {
        try {
            MediaPlayerClass.StartUpdatingProgressBar(mainListView,ringtonesCustomListAdapter.returnIndexInList(sounFileR_ID));
            resetMediaPlayer();
            MediaPlayerClass.MediaPlayerlastPlayedR_ID = sounFileR_ID;
            // MediaPlayer.create returns null when the resource cannot be prepared. The next call
            // then throws, the exception is swallowed, and the adapter is not marked active.
            MediaPlayerClass.globalniPlayer = MediaPlayer.create(getBaseContext(), sounFileR_ID);
            // When playback ends naturally, stopMediaPlayer runs, so the row loses its playing
            // state just as it would after a second tap.
            MediaPlayerClass.globalniPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopMediaPlayer();

                }
            });
            MediaPlayerClass.globalniPlayer.start();
            ringtonesCustomListAdapter.getMediaPlayerState().setPlayerActive(true);
            ringtonesCustomListAdapter.getMediaPlayerState().setActivesoundFileR_ID(sounFileR_ID);
            ringtonesCustomListAdapter.notifyDataSetChanged();


        } catch (Exception g) {

        }
    }

    /**
     * Idempotent: it is safe to call with no player, since resetMediaPlayer checks for null. The
     * adapter guard allows calls before onCreate creates the adapter.
     */
    public void stopMediaPlayer() {
        resetMediaPlayer();
        MediaPlayerClass.StopUpdatingProgressBar();
        if (ringtonesCustomListAdapter != null) {
            ringtonesCustomListAdapter.getMediaPlayerState().setPlayerActive(false);
            ringtonesCustomListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Stores the item that all later panel actions and SetTimer read, then slides the panel in.
     */
    public void UseSoundButtonClicked(RingtoneItem rInstance) {
        singleSoundAnimSequenceInProgress = true;
        ringtoneItemInSingleSoundMode = rInstance;
        ShowUseSoundView();
    }

    /**
     * Slides the header back button in from 200 pixels to the left over the given milliseconds,
     * and makes it visible.
     */
    void AnimateSingleSoundHeader(int animDuration) {
        TranslateAnimation useSoundTranslate = new TranslateAnimation(-200, 0, 0, 0);
        useSoundTranslate.setDuration(animDuration);
        useSoundTranslate.setInterpolator(new LinearInterpolator());
        HeaderBackBtn.clearAnimation();
        HeaderBackBtn.setAnimation(useSoundTranslate);
        HeaderBackBtn.setVisibility(View.VISIBLE);
        useSoundTranslate.start();
    }

    /**
     * Slides the use-sound panel by one full parent width: in from the right edge when
     * fromListToSingleSound is true, out to the right otherwise.
     */
    void AnimateTransitionUseSoundView(final boolean fromListToSingleSound) {
        horizontalAnimInProgress = true;
        TranslateAnimation useSoundTranslate = null;
        if (fromListToSingleSound) {
            useSoundTranslate = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1f, Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        } else {
            useSoundTranslate = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 1f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        }
        useSoundTranslate.setDuration(transitionDurration);
        useSoundTranslate.setInterpolator(new LinearInterpolator());
        // The panel becomes VISIBLE at the start of either direction, so the slide-out is drawn
        // too. It turns INVISIBLE only after a slide-out ends.
        useSoundTranslate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                useSoundView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (!fromListToSingleSound) {
                    useSoundView.setVisibility(View.INVISIBLE);
                }
                horizontalAnimInProgress = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Clearing first stops any running slide before the new one replaces it.
        useSoundView.clearAnimation();
        useSoundView.setAnimation(useSoundTranslate);
        useSoundTranslate.start();
    }

    /**
     * Hiding also restores the app title and hides the header back button.
     */
    void HideUseSoundView() {
        AnimateTransitionUseSoundView(false);
        DeactivateUseSoundViewHeader();
    }

    public void ShowUseSoundView() {
        AnimateTransitionUseSoundView(true);
        ActivateUseSoundViewHeader();
    }

    /**
     * Requires ringtoneItemInSingleSoundMode to be set. This holds because ShowUseSoundView is
     * reached through UseSoundButtonClicked.
     */
    private void ActivateUseSoundViewHeader() {
        headerTitle.setText(ringtoneItemInSingleSoundMode.getRingtoneName());
        AnimateSingleSoundHeader(300);
    }

    private void DeactivateUseSoundViewHeader() {
        headerTitle.setText(getString(R.string.app_name));
        HeaderBackBtn.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows the widget dialog as a fragment added by tag. Any failure is swallowed, so a tap may
     * simply do nothing.
     */
    void UseWidgetSingleSound() {
        try {
            FragmentManager fm = getSupportFragmentManager();
            DialogUseWidget alertDialog = DialogUseWidget.newInstance("Some title");
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(alertDialog, "fragment_alert");
            // The commit allowing state loss will not throw if this runs after the activity state
            // was saved. The dialog may then be lost on recreation.
            ft.commitAllowingStateLoss();
        } catch (Exception e) {

        }
    }

    /**
     * Only opens the wheel. SetTimer runs later, from the wheel's set callback.
     */
    void ShowTimerSingleSound() {
        wheelViewTimer.ShowWheelTimer(true);
    }

    /**
     * Schedules a one-shot broadcast to AlarmBroadcastReceiver that carries the panel's current
     * sound, then confirms with a toast and, after 700 ms, an interstitial.
     */
    void SetTimer(int timeInSec, String timeTextForToast) {
        // The stored counter gives each timer its own request code. Because of
        // FLAG_CANCEL_CURRENT, reusing a code would cancel a still-pending timer with the same
        // code. Example: a stored 100000 becomes 100001, which is over the limit, so 0 is used and
        // saved.
        int intentIDInt = sp.getInt("timerIntentId", 0);
        ++intentIDInt;
        if (intentIDInt > 100000) {
            intentIDInt = 0;
        }
        sp.edit().putInt("timerIntentId", intentIDInt).apply();

        Intent intent = new Intent(this, AlarmBroadcastReceiver.class);
        // The item travels inside the intent as the bytes from Utils.toByteArray, so the receiver
        // can rebuild it after this activity is gone.
        byte[] byteArray = Utils.toByteArray(ringtoneItemInSingleSoundMode);
        intent.putExtra(USE_SOUND_ACTIVITY_BUNDLE_KEY, byteArray);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), intentIDInt, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // RTC_WAKEUP uses wall-clock time and wakes the device when the timer fires. Example: a
        // value of 90 seconds schedules the alarm 90000 ms after now.
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (timeInSec * 1000), pendingIntent);

        Toast toast = Toast.makeText(this, ringtoneItemInSingleSoundMode.getRingtoneName() + " " + getApplicationContext().getResources().getString(R.string.set_to_play) + " " + timeTextForToast, Toast.LENGTH_LONG);
        toast.show();

        // The long toast is cut off after 700 ms, at the moment the interstitial is requested. The
        // null check covers a run after onDestroy.
        Handler hn = new Handler();
        hn.postDelayed(new Runnable() {
            @Override
            public void run() {
                toast.cancel();

                if (interstitialHelper != null) {
                    interstitialHelper.CallInterstitial(GlavnaActivity.this, InterstitialHelper.INTERSTITIAL_ON_SET);
                }
            }
        }, 700);
    }

    /**
     * Copies the panel's sound into the package's Ringtone folder, registers it with MediaStore as
     * a ringtone only, and makes it the default phone ringtone. If a permission is missing, it
     * requests that permission and returns without setting anything.
     */
    void SetAsRingtone() {
        whatWasClickedLast = sRingtoneClikedLast;
        // There are two gates in order: the system write-settings permission, then the runtime
        // storage permission. whatWasClickedLast is passed on so the helper knows which action was
        // pending.
        if (!userWriteSettingsHelper.doesAppHasWritePermissions()) {
            userWriteSettingsHelper.ShowExplenationDialogForRequest(whatWasClickedLast);
        } else {
            if (!userPermisionsHelper.CheckIfUserPermmisionGranted(UserPermisionsHelper.sPERMISSIONS_WRITE_EXTERNAL_STORAGE_CONST)) {
                userPermisionsHelper.RequestUserPermission(UserPermisionsHelper.sPERMISSIONS_WRITE_EXTERNAL_STORAGE_CONST, whatWasClickedLast);
            } else {
                // Save the as ringtone
                File sdCard = Environment.getExternalStorageDirectory();
                // mkdirs' result is not checked. If the folder cannot be made, the
                // FileOutputStream below throws, and the catch shows set_failed.
                File dir = new File(sdCard.getAbsolutePath() + "/" + AppClass.appContext.getPackageName() + "/Ringtone");
                dir.mkdirs();

                try {
                    // The file is named after the sound, so setting the same sound again
                    // overwrites the earlier copy.
                    File ringtoneFile = new File(dir, ringtoneItemInSingleSoundMode.getRingtoneName() + ".mp3");
                    OutputStream output = new FileOutputStream(ringtoneFile);

                    InputStream in = getResources().openRawResource(ringtoneItemInSingleSoundMode.getSoundFileR_ID());
                    // The streams are closed whether or not the copy succeeds.
                    try {
                        Utils.copyFile(in, output);
                        output.flush();
                    } finally {
                        in.close();
                        output.close();
                    }

                    ContentValues values = new ContentValues();
                    values.put(MediaStore.MediaColumns.DATA, ringtoneFile.getAbsolutePath());
                    values.put(MediaStore.MediaColumns.TITLE, ringtoneItemInSingleSoundMode.getRingtoneName());
                    values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
                    values.put(MediaStore.Audio.Media.ARTIST, "");
                    values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                    values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                    values.put(MediaStore.Audio.Media.IS_ALARM, false);
                    values.put(MediaStore.Audio.Media.IS_MUSIC, false);

                    // Deleting any MediaStore row for this path first means that re-setting the
                    // same sound leaves one entry, not duplicates.
                    Uri uri = MediaStore.Audio.Media.getContentUriForPath(ringtoneFile.getAbsolutePath());
                    getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{ringtoneFile.getAbsolutePath()});
                    Uri newUri = getContentResolver().insert(uri, values);
                    // This writes a system setting, which is why the write-settings gate must pass
                    // first.
                    RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE, newUri);

                    Toast toast = Toast.makeText(getApplicationContext(), ringtoneItemInSingleSoundMode.getRingtoneName() + " " + getApplicationContext().getResources().getString(R.string.set_as_ringtone), Toast.LENGTH_SHORT);
                    toast.show();

                    Handler hn = new Handler();
                    hn.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toast.cancel();
                            if (interstitialHelper != null) {
                                interstitialHelper.CallInterstitial(GlavnaActivity.this, InterstitialHelper.INTERSTITIAL_ON_SET);
                            }
                        }
                    }, 700);
                    FlurryAgent.logEvent(ringtoneItemInSingleSoundMode.getRingtoneName());
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), R.string.set_failed, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }


    /**
     * The contact flow checks read-contacts first and then storage, with no write-settings
     * gate. The file work happens after the picker returns, in onActivityResult under
     * RINGTONE_CONTACT.
     */
    void SetAsContactRingtone() {
        try {
            whatWasClickedLast = sContactRingtoneClikedLast;
            if (!userPermisionsHelper.CheckIfUserPermmisionGranted(UserPermisionsHelper.sPERMISSIONS_READ_CONTACTS_REQUEST_CONST)) {
                userPermisionsHelper.RequestUserPermission(UserPermisionsHelper.sPERMISSIONS_READ_CONTACTS_REQUEST_CONST, whatWasClickedLast);
            }
            //if write setings not granted ask for permission
            else if (!userPermisionsHelper.CheckIfUserPermmisionGranted(UserPermisionsHelper.sPERMISSIONS_WRITE_EXTERNAL_STORAGE_CONST)) {
                userPermisionsHelper.RequestUserPermission(UserPermisionsHelper.sPERMISSIONS_WRITE_EXTERNAL_STORAGE_CONST, whatWasClickedLast);
            }else{
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent, RINGTONE_CONTACT);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Follows the same gates and copy steps as SetAsRingtone, but into the SMSNOTIF folder with
     * only IS_NOTIFICATION true. The result becomes the default notification sound.
     */
    void SetAsNotif() {
        // Looked up before the permission gates. It may be null, and then the SMS warning dialog
        // is skipped.
        String defaultSmsPackage = Utils.GetDefaultSmsPackage(this);
        whatWasClickedLast = sSmsNotificationClikedLast;
        if (!userWriteSettingsHelper.doesAppHasWritePermissions()) {
            userWriteSettingsHelper.ShowExplenationDialogForRequest(whatWasClickedLast);
        } else {
            if (!userPermisionsHelper.CheckIfUserPermmisionGranted(UserPermisionsHelper.sPERMISSIONS_WRITE_EXTERNAL_STORAGE_CONST)) {
                userPermisionsHelper.RequestUserPermission(UserPermisionsHelper.sPERMISSIONS_WRITE_EXTERNAL_STORAGE_CONST, whatWasClickedLast);
            } else {
                File sdCard = Environment.getExternalStorageDirectory();
                File dir = new File(sdCard.getAbsolutePath() + "/" + AppClass.appContext.getPackageName() + "/SMSNOTIF");
                dir.mkdirs();

                try {
                    File ringtoneFile = new File(dir, ringtoneItemInSingleSoundMode.getRingtoneName() + ".mp3");
                    OutputStream output = new FileOutputStream(ringtoneFile);

                    InputStream in = getResources().openRawResource(ringtoneItemInSingleSoundMode.getSoundFileR_ID());
                    // The streams are closed whether or not the copy succeeds.
                    try {
                        Utils.copyFile(in, output);
                        output.flush();
                    } finally {
                        in.close();
                        output.close();
                    }

                    ContentValues values = new ContentValues();
                    values.put(MediaStore.MediaColumns.DATA, ringtoneFile.getAbsolutePath());
                    values.put(MediaStore.MediaColumns.TITLE, ringtoneItemInSingleSoundMode.getRingtoneName());
                    values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
                    values.put(MediaStore.Audio.Media.ARTIST, "");
                    values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
                    values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                    values.put(MediaStore.Audio.Media.IS_ALARM, false);
                    values.put(MediaStore.Audio.Media.IS_MUSIC, false);

                    Uri uri = MediaStore.Audio.Media.getContentUriForPath(ringtoneFile.getAbsolutePath());
                    getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{ringtoneFile.getAbsolutePath()});
                    Uri newUri = getContentResolver().insert(uri, values);

                    // TYPE_NOTIFICATION changes the system default notification sound, not any
                    // app's own setting.
                    RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_NOTIFICATION, newUri);

                    Toast toast = Toast.makeText(getApplicationContext(), ringtoneItemInSingleSoundMode.getRingtoneName() + " " + getApplicationContext().getResources().getString(R.string.set_as_notification), Toast.LENGTH_LONG);
                    toast.show();

                    // The default SMS app may play its own tone, so the user is pointed to it
                    // unless "don't show again" was ticked.
                    if (defaultSmsPackage != null && !sp.getBoolean("notif_disabled", false)) {
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        ft.add(DialogSetSmsNotifWarning.newInstance(getPackageManager().getApplicationInfo(defaultSmsPackage, 0)), "fragment_sms_warning");
                        ft.commitAllowingStateLoss();
                    }

                    Handler hn = new Handler();
                    hn.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toast.cancel();
                            if (interstitialHelper != null) {
                                interstitialHelper.CallInterstitial(GlavnaActivity.this, InterstitialHelper.INTERSTITIAL_ON_SET);
                            }
                        }
                    }, 700);
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), R.string.set_failed, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Same flow as SetAsRingtone, but the copy goes to the Alarm folder, only IS_ALARM is set, and
     * the result becomes the default alarm sound.
     */
    void SetAsAlarm() {
        whatWasClickedLast = sAlarmToneClikedLast;
        if (!userWriteSettingsHelper.doesAppHasWritePermissions()) {
            userWriteSettingsHelper.ShowExplenationDialogForRequest(whatWasClickedLast);
        } else {
            if (!userPermisionsHelper.CheckIfUserPermmisionGranted(UserPermisionsHelper.sPERMISSIONS_WRITE_EXTERNAL_STORAGE_CONST)) {
                userPermisionsHelper.RequestUserPermission(UserPermisionsHelper.sPERMISSIONS_WRITE_EXTERNAL_STORAGE_CONST, whatWasClickedLast);
            } else {
                File sdCard = Environment.getExternalStorageDirectory();
                File dir = new File(sdCard.getAbsolutePath() + "/" + AppClass.appContext.getPackageName() + "/Alarm");
                dir.mkdirs();

                try {
                    File ringtoneFile = new File(dir, ringtoneItemInSingleSoundMode.getRingtoneName() + ".mp3");
                    OutputStream output = new FileOutputStream(ringtoneFile);

                    InputStream in = getResources().openRawResource(ringtoneItemInSingleSoundMode.getSoundFileR_ID());
                    // The streams are closed whether or not the copy succeeds.
                    try {
                        Utils.copyFile(in, output);
                        output.flush();
                    } finally {
                        in.close();
                        output.close();
                    }

                    ContentValues values = new ContentValues();
                    values.put(MediaStore.MediaColumns.DATA, ringtoneFile.getAbsolutePath());
                    values.put(MediaStore.MediaColumns.TITLE, ringtoneItemInSingleSoundMode.getRingtoneName());
                    values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
                    values.put(MediaStore.Audio.Media.ARTIST, "");
                    values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
                    values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                    values.put(MediaStore.Audio.Media.IS_ALARM, true);
                    values.put(MediaStore.Audio.Media.IS_MUSIC, false);

                    Uri uri = MediaStore.Audio.Media.getContentUriForPath(ringtoneFile.getAbsolutePath());
                    getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{ringtoneFile.getAbsolutePath()});
                    Uri newUri = getContentResolver().insert(uri, values);
                    RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_ALARM, newUri);

                    Toast toast = Toast.makeText(getApplicationContext(), ringtoneItemInSingleSoundMode.getRingtoneName() + " " + getApplicationContext().getResources().getString(R.string.set_as_alarm), Toast.LENGTH_SHORT);
                    toast.show();

                    Handler hn = new Handler();
                    hn.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toast.cancel();
                            if (interstitialHelper != null) {
                                interstitialHelper.CallInterstitial(GlavnaActivity.this, InterstitialHelper.INTERSTITIAL_ON_SET);
                            }
                        }
                    }, 700);
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), R.string.set_failed, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Finishes the contact flow after the picker returns. It copies the sound into
     * RingtoneContact, registers it, and writes its Uri as the chosen contact's custom ringtone. A
     * cancelled pick does nothing.
     */
    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);

        switch (reqCode) {
            case (RINGTONE_CONTACT):
                if (resultCode == Activity.RESULT_OK) {
                    Uri contactData = data.getData();
                    // The last path segment of the picked contact Uri serves as the contact id
                    // written into the update values.
                    String contactId = contactData.getLastPathSegment();
                    File sdCard = Environment.getExternalStorageDirectory();
                    File dir = new File(sdCard.getAbsolutePath() + "/" + AppClass.appContext.getPackageName() + "/RingtoneContact");
                    dir.mkdirs();

                    try {
                        File ringtoneFile = new File(dir, ringtoneItemInSingleSoundMode.getRingtoneName() + ".mp3");
                        OutputStream output = new FileOutputStream(ringtoneFile);
                        InputStream in = getResources().openRawResource(ringtoneItemInSingleSoundMode.getSoundFileR_ID());
                        try {
                            Utils.copyFile(in, output);
                            output.flush();
                        } finally {
                            in.close();
                            output.close();
                        }

                        ContentValues values = new ContentValues();
                        values.put(MediaStore.MediaColumns.DATA, ringtoneFile.getAbsolutePath());
                        values.put(MediaStore.MediaColumns.TITLE, ringtoneItemInSingleSoundMode.getRingtoneName());
                        // Unlike the other set-as paths, this one also records the file size and
                        // uses the app name as the artist.
                        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
                        values.put(MediaStore.MediaColumns.SIZE, ringtoneFile.length());
                        values.put(MediaStore.Audio.Media.ARTIST, getString(R.string.app_name));
                        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                        values.put(MediaStore.Audio.Media.IS_ALARM, false);
                        values.put(MediaStore.Audio.Media.IS_MUSIC, false);

                        Uri uri = MediaStore.Audio.Media.getContentUriForPath(ringtoneFile.getAbsolutePath());
                        getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{ringtoneFile.getAbsolutePath()});
                        Uri newUri = getContentResolver().insert(uri, values);

                        String[] PROJECTION = new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER};
                        // Re-reads the picked contact to get its display name and id. If the
                        // cursor is empty, nothing is updated and no toast appears, though the
                        // copied file stays registered.
                        Cursor cursor = managedQuery(contactData, PROJECTION, null, null, null);

                        if (cursor.moveToFirst()) {
                            String name = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
                            String contactIdString = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts._ID));

                            Uri contactUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, contactIdString);

                            ContentValues contactValues = new ContentValues();
                            contactValues.put(ContactsContract.Data.RAW_CONTACT_ID, contactId);
                            // The new MediaStore Uri is stored as text in the contact's
                            // custom-ringtone column. The update targets the contact Uri built
                            // from the queried id.
                            contactValues.put(ContactsContract.Contacts.CUSTOM_RINGTONE, newUri.toString());

                            getContentResolver().update(contactUri, contactValues, null, null);

                            Toast toast = Toast.makeText(getApplicationContext(), ringtoneItemInSingleSoundMode.getRingtoneName() + " " + getApplicationContext().getResources().getString(R.string.set_as_contact_ringtone) + " " + getApplicationContext().getResources().getString(R.string.for_contact) + " " + name, Toast.LENGTH_LONG);
                            toast.show();

                            Handler hn = new Handler();
                            hn.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    toast.cancel();
                                    if (interstitialHelper != null) {
                                        interstitialHelper.CallInterstitial(GlavnaActivity.this, InterstitialHelper.INTERSTITIAL_ON_SET);
                                    }
                                }
                            }, 700);
                        }
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), R.string.set_failed, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case UserPermisionsHelper.sPERMISSIONS_WRITE_EXTERNAL_STORAGE_CONST:
                if (userPermisionsHelper.CheckIfUserPermmisionGranted(reqCode)) {
                }
                break;
            case UserPermisionsHelper.sPERMISSIONS_READ_CONTACTS_REQUEST_CONST:
                if (userPermisionsHelper.CheckIfUserPermmisionGranted(reqCode)) {
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case UserPermisionsHelper.sPERMISSIONS_WRITE_EXTERNAL_STORAGE_CONST:
                if (userPermisionsHelper.CheckIfUserPermmisionGranted(requestCode)) {
                }
                break;
            case UserPermisionsHelper.sPERMISSIONS_READ_CONTACTS_REQUEST_CONST:
                if (userPermisionsHelper.CheckIfUserPermmisionGranted(requestCode)) {
                }
                break;
        }
    }



    /**
     * Clears the translucent flag and asks the window to draw system bar backgrounds, without
     * which a set status bar color would not show. The color call itself is limited to Lollipop
     * and later, where it exists. Failures are ignored.
     */
    private void setStatusBarColor(int statusBarColor) {
        try {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(statusBarColor);
            }
        } catch (Exception e) {

        }

    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The volume bar is re-read from STREAM_MUSIC on every key release, after the system has
        // applied the key, so it follows hardware volume changes.
        int curVolume = volumeBar.getAudioManager().getStreamVolume(AudioManager.STREAM_MUSIC);
        volumeBar.getVolumeSeekBar().setProgress(curVolume);
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Re-syncs the volume bar with STREAM_MUSIC whenever focus changes, for example after a dialog
     * or another app changed the volume while this window lacked focus.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        int curVolume = volumeBar.getAudioManager().getStreamVolume(AudioManager.STREAM_MUSIC);
        volumeBar.getVolumeSeekBar().setProgress(curVolume);
        super.onWindowFocusChanged(hasFocus);
    }
}
