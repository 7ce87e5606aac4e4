/*
 * Loads and shows full-screen ads for one host activity from three sources: a native full-screen
 * view, Chartboost, and an AdMob interstitial. CallInterstitial is the entry point; it checks a
 * 30-second gap kept in shared preferences, then tries the native ad, then Chartboost, then AdMob.
 * The SDK callbacks report each display and close through setInterstitialShown, which blocks
 * further calls while an ad is up and records the close time. The host activity must forward its
 * lifecycle and back presses to the matching methods here.
 */
package com.helper.interstitial;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.helper.nativeads.AdMobNativeFullScreenInterstitial;
import com.helper.util.Utils;
import com.ironsource.mediationsdk.IronSource;
import com.dalridex.classes.GlavnaActivity;
import com.dalridex.classes.R;

public class InterstitialHelper
{
    /**
     * After each AdMob load the invalidation runnable is posted with this delay, and when it runs
     * it sets admobTimedOut, so an ad held for 3,540,000 ms is no longer shown and the next load
     * requests a fresh one.
     */
    long timeForAdmobInvalidation = 3540000;//59 min
    boolean admobTimedOut = false;
    /**
     * A no-argument Handler binds to the looper of the thread that builds the helper, so the
     * timeout runnable runs on that thread.
     */
    Handler handlerForAdmobInvalidation = new Handler();
    Runnable runnableForAdmobInvalidation = new Runnable()
    {

        @Override
        public void run()
        {
            admobTimedOut = true;
        }
    };

    private void StartInvalidationHandler()
    {
        // Clearing any pending runnable first keeps at most one timeout queued, so each new load
        // restarts the 59-minute window instead of adding a second timer.
        StopInvalidationHandler();
        handlerForAdmobInvalidation.postDelayed(runnableForAdmobInvalidation, timeForAdmobInvalidation);
    }

    private void StopInvalidationHandler()
    {
        try
        {
            // Removing a runnable that was never posted does nothing, so this is safe to call
            // before any ad has loaded.
            handlerForAdmobInvalidation.removeCallbacks(runnableForAdmobInvalidation);
        }
        catch (Exception e)
        {

        }
    }

    /**
     * Set on every CallInterstitial call and read later by the impression and click callbacks, so
     * those logs carry the location of the most recent request.
     */
    private String LastinterstitialCallLocation;
    public static final String INTERSTITIAL_ON_ENTRY = "ulaz";
    public static final String INTERSTITIAL_ON_SET = "set_as_rngt";



    private final String KEY_TIME_WHEN_ACTIVITY_SHOWED_LAST_AD = "KEY_TIME_WHEN_ACTIVITY_SHOWED_LAST_AD";
    /**
     * Minimum gap of 30 seconds between the recorded close time and the next ad.
     */
    private final long MIN_TIME_BETWEEN_ADS = 30000;

    SharedPreferences sp;
    /**
     * True from a display callback until the matching close callback; while true, CallInterstitial
     * shows nothing.
     */
    private boolean interstitialShown = false;

    /**
     * The activity must hold a view with id native_fullscreen_interstitial of the native ad type,
     * since loading begins here and looks it up by id.
     */
    public InterstitialHelper(Activity ac)
    {
        LogToConsole("----> Interstitial helper initialized");
        // Assigned before loadInterstitialsOnStart because every loader uses activityInstance.
        activityInstance = ac;
        interstitialShown = false;
        long timeStartHelper = System.currentTimeMillis();
        sp = PreferenceManager.getDefaultSharedPreferences(ac);
        // Stores a last-ad time 30,100 ms in the past, so the first difference in CallInterstitial
        // is just over 30,000 and an ad may appear at once.
        sp.edit().putLong(KEY_TIME_WHEN_ACTIVITY_SHOWED_LAST_AD, timeStartHelper - MIN_TIME_BETWEEN_ADS - 100).apply();
        loadInterstitialsOnStart();


    }

    public void setInterstitialShown(boolean shown, Utils.INTERSTIAL_TYPE type)
    {
        interstitialShown = shown;
        if (interstitialShown)
        {
            if (activityInstance != null)
            {
                // The cast needs the host to be a GlavnaActivity; any other activity throws
                // ClassCastException here.
                Utils.LogInterstitialImpression(activityInstance, LastinterstitialCallLocation, type);
                ((GlavnaActivity) activityInstance).setujDefaultStanje();
            }
        }
        else
        {
            long currentTime = System.currentTimeMillis();
            // Only while minTimeDifferenceActive is true is the close time stored; nothing in this
            // class sets it back to true, so only the first close starts a 30-second gap.
            if (minTimeDifferenceActive)
                sp.edit().putLong(KEY_TIME_WHEN_ACTIVITY_SHOWED_LAST_AD, currentTime).apply();
            minTimeDifferenceActive = false;
        }

    }


    /**
     * Cleared by onDestroy; CallInterstitial then refuses to show ads.
     */
    public Activity activityInstance = null;

    private void loadInterstitialsOnStart()
    {
        // The AdMob SDK is initialized before any of the three loaders run.
        MobileAds.initialize(activityInstance, "YOUR_ADMOB_APP_ID");
        loadChartboostAppInterstitial();
        loadGoogleAdmobInterstitial();
        loadNativeFullScreenInterstitial();
    }

    //region CUSTOM native interstitial

    private boolean CustomNativeInterstitialReadyAnPlayed()
    {
        // Returns true only when a loaded native ad was shown; otherwise it starts a load and
        // returns false so the caller falls back to the standard ads.
        boolean shown = false;
        if (adMobNativeFullScreenInterstitial != null && adMobNativeFullScreenInterstitial.isNativeAdLoaded())
        {
            adMobNativeFullScreenInterstitial.ShowInterstitial();
            shown = true;
        }
        else
        {
            loadNativeFullScreenInterstitial();
        }
        return shown;
    }

    AdMobNativeFullScreenInterstitial adMobNativeFullScreenInterstitial;

    private void loadNativeFullScreenInterstitial()
    {
        // The view lookup and listener are set once; later calls skip straight to LoadNativeAd.
        if (adMobNativeFullScreenInterstitial == null)
        {
            adMobNativeFullScreenInterstitial = (AdMobNativeFullScreenInterstitial) activityInstance.findViewById(R.id.native_fullscreen_interstitial);
            adMobNativeFullScreenInterstitial.setAdMobNativeFullScreenInterface(new AdMobNativeFullScreenInterstitial.AdMobNativeFullScreenInterface()
            {
                @Override
                public void onInterstitalShown()
                {
                    setInterstitialShown(true, Utils.INTERSTIAL_TYPE.NATIVE_FULLSCREEN_INTERSTITIAL);
                }

                @Override
                public void onInterstitialClosed()
                {
                    setInterstitialShown(false, Utils.INTERSTIAL_TYPE.NATIVE_FULLSCREEN_INTERSTITIAL);
                    // Starting the next load right after a close keeps an ad ready for the next
                    // call.
                    loadNativeFullScreenInterstitial();
                }

                @Override
                public void onInterstitialLoaded(AdMobNativeFullScreenInterstitial.NativeDialogAdType interstitialAdd)
                {
                }

                @Override
                public void onInterstitialFailedToLoad()
                {
                    LogToConsole("---> adMobNativeFullScreenInterstitial failed to load");
                }

                @Override
                public void OnNativeOpened()
                {
                    Utils.LogInterstitialClicked(activityInstance, LastinterstitialCallLocation, Utils.INTERSTIAL_TYPE.NATIVE_FULLSCREEN_INTERSTITIAL);
                }
            });

        }



        // Runs on every call, including the first, so each call requests a native ad.
        adMobNativeFullScreenInterstitial.LoadNativeAd(activityInstance, "YOUR_ADMOB_NATIVE_AD_UNIT_ID");
    }
    //endregion

    //region ChartBoost

    private void loadChartboostAppInterstitial()
    {
        LogToConsole("----> ChartBoost loading");
        // The first call starts the SDK, installs the delegate and forwards onCreate; later calls
        // only cache the "Default" location, which onStart also caches.
        if (!chartboostInitialized)
        {
            String appId = "YOUR_CHARTBOOST_APP_ID";
            String appSignature = "YOUR_CHARTBOOST_APP_SIGNATURE";

            Chartboost.startWithAppId(activityInstance, appId, appSignature);
            setListenersForChartBoost();
            Chartboost.onCreate(activityInstance);
            chartboostInitialized = true;
        }
        else
        {
            Chartboost.cacheInterstitial("Default");
        }
    }

    boolean chartboostInitialized = false;

    private void setListenersForChartBoost()
    {

        // Both should-methods return true, so the SDK never refuses to request or display.
        Chartboost.setDelegate(new ChartboostDelegate()
        {
            @Override
            public boolean shouldRequestInterstitial(String location)
            {
                return true;
            }

            @Override
            public boolean shouldDisplayInterstitial(String location)
            {
                return true;
            }

            @Override
            public void didCacheInterstitial(String location)
            {
                LogToConsole("chartboost --> didCacheInterstitial with location " + location);
            }

            @Override
            public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error)
            {
                LogToConsole("chartboost --> didFailToLoadInterstitial with location " + location + " and error " + error.toString());
            }

            @Override
            public void didDismissInterstitial(String location)
            {
                LogToConsole("chartboost --> didDismissInterstitial with location " + location);

                // Dismissal, not close, is what clears interstitialShown and recaches the same
                // location for the next ad.
                setInterstitialShown(false, Utils.INTERSTIAL_TYPE.STANDARD_INTERSTITIAL);
                Chartboost.cacheInterstitial(location);
            }

            @Override
            public void didCloseInterstitial(String location)
            {
                LogToConsole("chartboost --> didCloseInterstitial with location " + location);
            }

            @Override
            public void didClickInterstitial(String location)
            {
                Utils.LogInterstitialClicked(activityInstance, LastinterstitialCallLocation, Utils.INTERSTIAL_TYPE.STANDARD_INTERSTITIAL);
                LogToConsole("chartboost --> didClickInterstitial with location " + location);
            }

            @Override
            public void didDisplayInterstitial(String location)
            {
                // Display marks an ad as up and logs the impression with the last call location.
                setInterstitialShown(true, Utils.INTERSTIAL_TYPE.STANDARD_INTERSTITIAL);
                LogToConsole("chartboost --> didDisplayInterstitial with location " + location);
            }
        });

    }
    //endregion

    //region Google Admob

    private InterstitialAd ad_mob_interstitialAd;

    /**
     * Creates the ad object and listener once, then requests a new ad if the held one has timed
     * out or if none is loading or loaded.
     */
    private void loadGoogleAdmobInterstitial()
    {
        LogToConsole("----> AdMOb loading....");
        if (ad_mob_interstitialAd == null)
        {
            ad_mob_interstitialAd = new InterstitialAd(activityInstance);
            ad_mob_interstitialAd.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID");
            setListenersForAdMobInterstitial();
        }

        // For example, an ad loaded an hour ago still reports isLoaded, but admobTimedOut is true,
        // so a fresh request replaces it.
        if (admobTimedOut || (!ad_mob_interstitialAd.isLoading() && !ad_mob_interstitialAd.isLoaded()))
        {
            AdRequest adRequest = new AdRequest.Builder().build();
            ad_mob_interstitialAd.loadAd(adRequest);
        }
        // Reset after the request is made, so the new ad is treated as fresh until its own timer
        // runs.
        admobTimedOut = false;
    }

    private void setListenersForAdMobInterstitial()
    {
        ad_mob_interstitialAd.setAdListener(new AdListener()
        {
            @Override
            public void onAdLoaded()
            {
                LogToConsole("----> Ad mob loaded");
                // Each load starts the 59-minute window for that ad.
                StartInvalidationHandler();
            }

            @Override
            public void onAdLeftApplication()
            {
                super.onAdLeftApplication();
                // Leaving the app after opening the ad is logged as a click on the standard
                // interstitial.
                Utils.LogInterstitialClicked(activityInstance, LastinterstitialCallLocation, Utils.INTERSTIAL_TYPE.STANDARD_INTERSTITIAL);
            }

            @Override
            public void onAdOpened()
            {
                setInterstitialShown(true, Utils.INTERSTIAL_TYPE.STANDARD_INTERSTITIAL);
                LogToConsole("----> Ad mob opened");
            }

            @Override
            public void onAdClosed()
            {
                setInterstitialShown(false, Utils.INTERSTIAL_TYPE.STANDARD_INTERSTITIAL);
                LogToConsole("----> Ad mob closed");
                // Loading after close keeps an AdMob ad ready for the next fallback.
                loadGoogleAdmobInterstitial();
            }

            @Override
            public void onAdFailedToLoad(int errorCode)
            {
                LogToConsole("----> Ad mob failed to load");
            }
        });
    }

    //endregion

    //region All
    private boolean StandardInterstitialReadyAndPlayed()
    {
        // Chartboost is tried first; on a miss it is asked to cache again before AdMob is tried,
        // and AdMob is reloaded if it has nothing usable.
        boolean shown = false;

        if(Chartboost.hasInterstitial("Default"))
        {
            Chartboost.showInterstitial("Default");
            shown = true;
        }
        else
        {
            loadChartboostAppInterstitial();
            // An ad held past the 59 minutes is not shown; the load below replaces it.
            if (ad_mob_interstitialAd != null && ad_mob_interstitialAd.isLoaded() && !admobTimedOut)
            {
                // The ad is being used, so its timeout is cancelled; the next onAdLoaded starts a
                // new one.
                StopInvalidationHandler();
                ad_mob_interstitialAd.show();
                shown = true;
            }
            else
            {
                loadGoogleAdmobInterstitial();
            }
        }

        return shown;
    }

    /**
     * Controls whether a close stores its time; see setInterstitialShown.
     */
    boolean minTimeDifferenceActive = true;

    /**
     * callLocation must not be null, since it is compared with equals below.
     */
    public void CallInterstitial(Activity actForPresentingInterstitial, String callLocation)
    {
        LastinterstitialCallLocation = callLocation;
        LogToConsole("----> Interstitial helper CallInterstitial called for location " + callLocation);
        if (!interstitialShown && activityInstance != null && actForPresentingInterstitial != null)
        {

            long currentTime = System.currentTimeMillis();
            // A missing key falls back to the same 30,100 ms offset the constructor writes, so the
            // gap check passes.
            long actiivtyTime = sp.getLong(KEY_TIME_WHEN_ACTIVITY_SHOWED_LAST_AD, currentTime - MIN_TIME_BETWEEN_ADS - 100);
            long difference = currentTime - actiivtyTime;
            LogToConsole("----> Difference is ---> between time last shown ad was shown and current time is: " + difference);

            // Within MIN_TIME_BETWEEN_ADS of the recorded time, nothing is shown.
            if (difference > MIN_TIME_BETWEEN_ADS)
            {
                boolean customInterstitialShown = false;
                // Both known locations use the same order: native first, then standard; any other
                // location shows nothing but still becomes the logged location.
                if (callLocation.equals(INTERSTITIAL_ON_ENTRY))
                {
                    customInterstitialShown = CustomNativeInterstitialReadyAnPlayed();
                    if (!customInterstitialShown)
                    {
                        customInterstitialShown = StandardInterstitialReadyAndPlayed();
                    }
                }
                else if (callLocation.equals(INTERSTITIAL_ON_SET))
                {
                    customInterstitialShown = CustomNativeInterstitialReadyAnPlayed();
                    if (!customInterstitialShown)
                    {
                        customInterstitialShown = StandardInterstitialReadyAndPlayed();
                    }

                }
            }
        }
        else
        {
            // Only diagnostics follow, and LogToConsole has an empty body, so these messages are
            // discarded.
            LogToConsole("----> Interstitial helper can't show interstitial");
            if (interstitialShown)
            {
                LogToConsole("----> Interstitial is allready shown");
            }
            else if (activityInstance == null)
            {
                LogToConsole("----> Activity instance for interstitial helper is null");
            }
            else if (actForPresentingInterstitial == null)
            {
                LogToConsole("----> Activity for presenting interstitial helper is null");
            }
        }
    }

    //endregion

    //region CHARTBOOST
    public void onStart(Activity act)
    {
        // Called when the activity will start interacting with the user.
        Chartboost.onStart(act);

        // Caching at every start covers the first Chartboost load, which starts the SDK without
        // caching.
        Chartboost.cacheInterstitial("Default");

    }

    /**
     * Forwards the activity stop to Chartboost.
     */
    public void onStop(Activity act)
    {
        // Called when the activity is no longer visible to the user.
        Chartboost.onStop(act);

    }

    public void onResume(Activity act)
    {
        Chartboost.onResume(act);

        // IronSource gets resume and pause here, beside Chartboost.
        IronSource.onResume(act);
    }

    public void onPause(Activity act)
    {
        Chartboost.onPause(act);
        IronSource.onPause(act);
    }

    /**
     * Returns true when Chartboost or the visible native ad consumed the back press; the AdMob
     * interstitial is not handled here.
     */
    public boolean onBackPressed()
    {
        // If an interstitial is on screen, close it. Otherwise continue as normal.
        boolean closeChartBoost = Chartboost.onBackPressed();
        // Only when Chartboost did not take the press is the native ad view checked.
        if (!closeChartBoost)
        {
            boolean closeAdMob = false;
            if (adMobNativeFullScreenInterstitial != null)
            {

                if (adMobNativeFullScreenInterstitial.isVisible())
                {
                    adMobNativeFullScreenInterstitial.CloseInterstititial();
                    closeAdMob = true;
                }
                else
                {
                    closeAdMob = false;
                }

            }
            return closeAdMob;
        }
        return closeChartBoost;
    }

    /**
     * Must be called before the activity goes away; it frees the SDK state and stops the pending
     * timeout.
     */
    public void onDestroy()
    {
        LogToConsole("----> Interstitial helper onDestroy called");
        // Runs before activityInstance is cleared, since Chartboost needs the activity.
        Chartboost.onDestroy(activityInstance);
        if (adMobNativeFullScreenInterstitial != null)
        {
            adMobNativeFullScreenInterstitial.onDestroy();
        }
        activityInstance = null;
        // Stopping the handler keeps the timeout runnable from firing after teardown.
        StopInvalidationHandler();
    }
    //endregion

    private void LogToConsole(String stringForLog)
    {

    }


    private boolean superSonicInitialized = false;
    private String mUserIdd = "UserRingtones";
}
