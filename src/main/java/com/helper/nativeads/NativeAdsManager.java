/*
 * Requests one native ad for each entry in EntryData.ADMOB_NATIVE_INSTALL_ADS and keeps the result
 * keyed by list position. Two collections are shared by the callbacks: positionsLoading holds
 * positions with a request in flight, and loadedNativeAds holds positions whose ad is ready.
 * Between them they keep a position from being requested twice. An ad counts as ready only after
 * its view reports NativeAdLoaded, and the listener's nativeAdLoaded call follows that. onResume
 * repeats the pass, so only positions with neither a load in flight nor a ready ad are requested
 * again. onDestroy stops all loading and frees every stored ad.
 */
package com.helper.nativeads;

import android.app.Activity;

import com.custom.view.AdMobNativeContentAdView;
import com.custom.view.AdMobNativeInstallAdView;
import com.entrydata.EntryData;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Loads one AdMob native ad for every native ad row of the ringtone list (EntryData.ADMOB_NATIVE_INSTALL_ADS)
 * and keeps it, filled into its view, for the list position of that row. Typical setup:
 *
 *     NativeAdsManager nativeAdsManager = new NativeAdsManager(activity, true);
 *     nativeAdsManager.setNativeAdsManagerInterface(this);
 *     nativeAdsManager.LoadNativeAds();
 */
public class NativeAdsManager {

    private Activity activity;
    /**
     * App-install ads are always asked for; with this set, content ads may fill a row too.
     */
    private boolean contentAdsAllowed;
    /**
     * A key is present only once its ad view is filled. Entries are removed only in onDestroy.
     */
    private HashMap<Integer, NativeAdsModel> loadedNativeAds = new HashMap<Integer, NativeAdsModel>();
    private ArrayList<Integer> positionsLoading = new ArrayList<Integer>();
    private boolean destroyed = false;

    public NativeAdsManager(Activity activity, boolean contentAdsAllowed) {
        super();
        this.activity = activity;
        this.contentAdsAllowed = contentAdsAllowed;
    }

    ///region loading
    public void LoadNativeAds() {
        // With the entries at positions 3 and 7, this sends at most two requests, each with its
        // own ad unit.
        for (NativeAdInitializer nativeAdInitializer : EntryData.ADMOB_NATIVE_INSTALL_ADS) {
            LoadNativeAdForPosition(nativeAdInitializer.getPositionInList(), nativeAdInitializer.getAdUnitId());
        }
    }

    private void LoadNativeAdForPosition(final int positionInList, String adUnitId) {
        // One request at a time per position, and none for a position that already has its ad.
        if (destroyed || positionsLoading.contains(positionInList) || loadedNativeAds.containsKey(positionInList)) {
            return;
        }
        // The position is marked before the request is sent, so a second call made during the load
        // is skipped.
        positionsLoading.add(positionInList);

        AdLoader.Builder builder = new AdLoader.Builder(activity, adUnitId);
        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
                if (destroyed) {
                    nativeAppInstallAd.destroy();
                    return;
                }
                final AdMobNativeInstallAdView nativeInstallAdView = new AdMobNativeInstallAdView(activity);
                nativeInstallAdView.setNativeAdObject(nativeAppInstallAd);
                // The ad is stored only when the view calls NativeAdLoaded after it is filled, not
                // when AdMob returns it. Until then the position stays in positionsLoading.
                nativeInstallAdView.setAdMobNativeInstallInterface(new AdMobNativeInstallAdView.AdMobNativeInstallInterface() {
                    @Override
                    public void NativeAdLoaded() {
                        NativeAdReady(positionInList, new NativeAdsModel(nativeInstallAdView));
                    }
                });
                nativeInstallAdView.populateNativeInstallAdView();
            }
        });
        // Without this flag only the app-install listener is registered, so the request asks for
        // app-install ads alone.
        if (contentAdsAllowed) {
            builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                @Override
                public void onContentAdLoaded(NativeContentAd nativeContentAd) {
                    if (destroyed) {
                        nativeContentAd.destroy();
                        return;
                    }
                    final AdMobNativeContentAdView nativeContentAdView = new AdMobNativeContentAdView(activity);
                    nativeContentAdView.setNativeAdObject(nativeContentAd);
                    nativeContentAdView.setAdMobNativeContentInterface(new AdMobNativeContentAdView.AdMobNativeContentInterface() {
                        @Override
                        public void NativeAdLoaded() {
                            NativeAdReady(positionInList, new NativeAdsModel(nativeContentAdView));
                        }
                    });
                    nativeContentAdView.populateNativeContentAdView();
                }
            });
        }
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // The row keeps its house ad; onResume asks again.
                positionsLoading.remove(Integer.valueOf(positionInList));
            }

            @Override
            public void onAdOpened() {
                if (nativeAdsManagerInterface != null) {
                    // Passes on which row's ad the user opened.
                    nativeAdsManagerInterface.NativeAdOpened(positionInList);
                }
            }
        });
        builder.build().loadAd(new AdRequest.Builder().build());
    }

    private void NativeAdReady(int positionInList, NativeAdsModel nativeAdsModel) {
        // Integer.valueOf makes this remove the value, not an index. For example, with the list
        // [3, 7], remove(7) as an int would look for index 7 and throw, while remove(Integer 7)
        // drops the 7.
        positionsLoading.remove(Integer.valueOf(positionInList));
        loadedNativeAds.put(positionInList, nativeAdsModel);
        if (nativeAdsManagerInterface != null) {
            nativeAdsManagerInterface.nativeAdLoaded(positionInList);
        }
    }
    ///endregion

    ///region ads for the list adapter
    public boolean isNativeAdForPositionLoaded(int positionInList) {
        return loadedNativeAds.containsKey(positionInList);
    }

    /**
     * Returns the loaded ad for the given list position, or null if that position has none.
     */
    public NativeAdsModel returnNativeAdModelForPositionInList(int positionInList) {
        // The ad stays in the map after it is returned, so every call for a position gives the
        // same model and view.
        return loadedNativeAds.get(positionInList);
    }
    ///endregion

    ///region lifecycle
    public void onPause() {
        // Loaded ads stay with their rows while the screen is away; nothing of theirs runs.
    }

    /**
     * Rows whose ad failed to load get another request when the user comes back.
     */
    public void onResume() {
        LoadNativeAds();
    }

    public void onDestroy() {
        // The flag is set first, so ads that arrive during or after this loop are destroyed by
        // their listeners instead of being stored.
        destroyed = true;
        // The keys are copied first, so removing entries inside the loop does not throw
        // ConcurrentModificationException.
        for (Integer positionInList : new ArrayList<Integer>(loadedNativeAds.keySet())) {
            loadedNativeAds.remove(positionInList).destroy();
            if (nativeAdsManagerInterface != null) {
                // Tells the owner which row has lost its ad view.
                nativeAdsManagerInterface.nativeAdDestroyed(positionInList);
            }
        }
    }
    ///endregion

    ///region controlling interface
    private NativeAdsManagerInterface nativeAdsManagerInterface;

    public void setNativeAdsManagerInterface(NativeAdsManagerInterface nativeAdsManagerInterface) {
        this.nativeAdsManagerInterface = nativeAdsManagerInterface;
    }

    /**
     * nativeAdLoaded fires after an ad is stored, nativeAdDestroyed fires for each ad freed in
     * onDestroy, and NativeAdOpened fires when a user opens a row's ad. Each call is skipped when
     * no listener is set.
     */
    public interface NativeAdsManagerInterface {
        void nativeAdLoaded(int positionInList);

        void nativeAdDestroyed(int positionInList);

        void NativeAdOpened(int positionInList);
    }
    ///endregion
}
