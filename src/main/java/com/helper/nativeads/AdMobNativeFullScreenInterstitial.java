/*
 * Shows a native AdMob ad as a full-screen overlay. The owner sets a listener and calls
 * LoadNativeAd, which asks AdMob for either an app-install or a content ad. Whichever format
 * arrives is wrapped in its view, filled, stored in loadedNativeAd, and reported through
 * onInterstitialLoaded. ShowInterstitial then puts that view into adHolder and makes the overlay
 * visible. Closing hides it and destroys the ad, so each show needs a fresh load. The loading and
 * destroyed flags are shared by the load callbacks and the public methods, so one request runs at
 * a time and no ad is kept after onDestroy.
 */
package com.helper.nativeads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.custom.view.AdMobNativeContentAdView;
import com.custom.view.AdMobNativeInstallAdView;
import com.dalridex.classes.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

/**
 * A native AdMob ad shown over the whole screen as an interstitial. The view sits in the activity
 * layout, GONE until ShowInterstitial, and shows the loaded ad in the same views the list uses.
 */
public class AdMobNativeFullScreenInterstitial extends RelativeLayout
{
    /**
     * Tells the listener which format filled the loaded ad: INSTALL for an app-install ad, CONTENT
     * for a content ad.
     */
    public enum NativeDialogAdType
    {
        INSTALL,
        CONTENT
    }

    /**
     * Every call to this listener is skipped when none is set, so the owner must set it before
     * LoadNativeAd to hear the result.
     */
    public interface AdMobNativeFullScreenInterface
    {
        public void onInterstitalShown();

        public void onInterstitialClosed();

        public void onInterstitialLoaded(NativeDialogAdType interstitialAdd);

        public void onInterstitialFailedToLoad();

        public void OnNativeOpened();
    }

    private AdMobNativeFullScreenInterface adMobNativeFullScreenInterface;
    private ViewGroup adHolder;
    private NativeAdsModel loadedNativeAd;
    /**
     * Set when a request starts. It is cleared when an ad arrives or the load fails, and while it
     * is set any further LoadNativeAd call does nothing.
     */
    private boolean loading = false;
    /**
     * Once onDestroy sets this, no new load starts, and an ad that arrives later is destroyed at
     * once instead of being kept.
     */
    private boolean destroyed = false;

    public void setAdMobNativeFullScreenInterface(AdMobNativeFullScreenInterface adMobNativeFullScreenInterface)
    {
        this.adMobNativeFullScreenInterface = adMobNativeFullScreenInterface;
    }

    public AdMobNativeFullScreenInterstitial(Context context)
    {
        super(context);
        init();
    }

    public AdMobNativeFullScreenInterstitial(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    private void init()
    {
        inflate(getContext(), R.layout.native_fullscreen_interstitial_layout, this);
        adHolder = (ViewGroup) findViewById(R.id.native_interstitial_ad_holder);
        findViewById(R.id.native_interstitial_close_btn).setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                CloseInterstititial();
            }
        });
        // Dims the app behind the ad, and swallows touches so they don't reach the views below.
        setBackgroundColor(Color.argb(204, 0, 0, 0));
        setClickable(true);
    }

    /**
     * Starts a load unless one is already running. The result is reported through the interface.
     */
    public void LoadNativeAd(final Activity activity, String adUnitId)
    {
        // A skipped request sends no callback at all, so a caller gets no
        // onInterstitialFailedToLoad for it.
        if (loading || destroyed)
        {
            return;
        }
        loading = true;
        // One request registers both formats; whichever format AdMob returns fires only its own
        // listener.
        new AdLoader.Builder(activity, adUnitId)
                .forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener()
                {
                    @Override
                    public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd)
                    {
                        // The screen may have been destroyed while the request ran. In that case
                        // the ad is freed here and never stored or reported.
                        if (destroyed)
                        {
                            nativeAppInstallAd.destroy();
                            return;
                        }
                        // The view is filled before it is handed on, so the ad counts as ready as
                        // soon as this listener runs.
                        AdMobNativeInstallAdView nativeInstallAdView = new AdMobNativeInstallAdView(activity);
                        nativeInstallAdView.setNativeAdObject(nativeAppInstallAd);
                        nativeInstallAdView.populateNativeInstallAdView();
                        NativeAdReady(new NativeAdsModel(nativeInstallAdView), NativeDialogAdType.INSTALL);
                    }
                })
                .forContentAd(new NativeContentAd.OnContentAdLoadedListener()
                {
                    @Override
                    public void onContentAdLoaded(NativeContentAd nativeContentAd)
                    {
                        if (destroyed)
                        {
                            nativeContentAd.destroy();
                            return;
                        }
                        AdMobNativeContentAdView nativeContentAdView = new AdMobNativeContentAdView(activity);
                        nativeContentAdView.setNativeAdObject(nativeContentAd);
                        nativeContentAdView.populateNativeContentAdView();
                        NativeAdReady(new NativeAdsModel(nativeContentAdView), NativeDialogAdType.CONTENT);
                    }
                })
                .withAdListener(new AdListener()
                {
                    @Override
                    public void onAdFailedToLoad(int errorCode)
                    {
                        // Clearing the flag lets a later LoadNativeAd try again.
                        loading = false;
                        if (adMobNativeFullScreenInterface != null)
                        {
                            adMobNativeFullScreenInterface.onInterstitialFailedToLoad();
                        }
                    }

                    // Forwarded as OnNativeOpened when the user opens the ad.
                    @Override
                    public void onAdOpened()
                    {
                        if (adMobNativeFullScreenInterface != null)
                        {
                            adMobNativeFullScreenInterface.OnNativeOpened();
                        }
                    }
                })
                .build().loadAd(new AdRequest.Builder().build());
    }

    /**
     * Called from both format listeners. It ends the loading state and stores the ad, which makes
     * isNativeAdLoaded true until the ad is closed or destroyed.
     */
    private void NativeAdReady(NativeAdsModel nativeAdsModel, NativeDialogAdType nativeDialogAdType)
    {
        loading = false;
        loadedNativeAd = nativeAdsModel;
        if (adMobNativeFullScreenInterface != null)
        {
            adMobNativeFullScreenInterface.onInterstitialLoaded(nativeDialogAdType);
        }
    }

    public boolean isNativeAdLoaded()
    {
        return loadedNativeAd != null;
    }

    public void ShowInterstitial()
    {
        // With nothing loaded the call does nothing: the overlay stays as it is and no listener
        // call is made.
        if (loadedNativeAd == null)
        {
            return;
        }
        // The holder is emptied first, so it only ever shows the current ad's view.
        adHolder.removeAllViews();
        adHolder.addView(loadedNativeAd.returnViewForInflatingInAdapter());
        setVisibility(VISIBLE);
        if (adMobNativeFullScreenInterface != null)
        {
            adMobNativeFullScreenInterface.onInterstitalShown();
        }
    }

    /**
     * Hides the view and frees the shown ad, so a new one has to be loaded for the next show.
     */
    public void CloseInterstititial()
    {
        // After this, isNativeAdLoaded is false until a new load completes, so a second
        // ShowInterstitial does nothing.
        setVisibility(GONE);
        DestroyLoadedAd();
        if (adMobNativeFullScreenInterface != null)
        {
            adMobNativeFullScreenInterface.onInterstitialClosed();
        }
    }

    /**
     * In this class only ShowInterstitial and CloseInterstititial change the visibility, so this
     * is true between those two calls.
     */
    public boolean isVisible()
    {
        return getVisibility() == VISIBLE;
    }

    public void onDestroy()
    {
        // The flag is set before the ad is freed, so load callbacks that arrive afterwards destroy
        // their own ads instead of storing them.
        destroyed = true;
        DestroyLoadedAd();
    }

    private void DestroyLoadedAd()
    {
        // The holder is emptied before the ad is destroyed, so no destroyed ad view stays on
        // screen.
        adHolder.removeAllViews();
        if (loadedNativeAd != null)
        {
            loadedNativeAd.destroy();
            loadedNativeAd = null;
        }
    }
}
