/*
 * Gives the Google Mobile Ads mediation layer one entry point for both interstitial and rewarded
 * video ads. Each call is passed on to the single DraraTixAdMobController instance, where all
 * state lives. Because that controller is a singleton, every adapter object the library creates
 * shares one set of listeners, one loading flag and one activity reference. The pause, resume and
 * destroy hooks do nothing. The nested builder lets an app put a user id into the extras bundle,
 * and the controller reads that id on initialize, loadAd and requestInterstitialAd.
 */
package com.draratix.android;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Keep;

import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.OnContextChangedListener;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;
import com.google.android.gms.ads.reward.mediation.MediationRewardedVideoAdAdapter;
import com.google.android.gms.ads.reward.mediation.MediationRewardedVideoAdListener;

@Keep
public final class DraraTixAdMobAdapter
        implements CustomEventInterstitial, MediationRewardedVideoAdAdapter, OnContextChangedListener
{
    private static final String TAG = DraraTixAdMobAdapter.class.getSimpleName ();

    @Override
    public void initialize (Context context, MediationAdRequest mediationAdRequest, String userId,
                            MediationRewardedVideoAdListener mediationRewardedVideoAdListener,
                            Bundle serverParameters, Bundle mediationExtras) {

        // Passes this adapter along so the controller can hand it back in every rewarded listener
        // callback. The controller's own interface initialize only logs an error and stores
        // nothing.
        DraraTixAdMobController.getInstance().initialize (
                this,
                context,
                mediationAdRequest,
                userId,
                mediationRewardedVideoAdListener,
                serverParameters,
                mediationExtras
        );
    }

    @Override
    public void loadAd (MediationAdRequest mediationAdRequest, Bundle serverParameters, Bundle mediationExtras) {
        // This only works after a successful initialize. The controller drops the load without a
        // callback when no rewarded listener has been stored.
        DraraTixAdMobController.getInstance().loadAd (
                mediationAdRequest,
                serverParameters,
                mediationExtras
        );
    }

    @Override
    public void showVideo () {
        DraraTixAdMobController.getInstance ().showVideo ();
    }

    /**
     * The controller's lifecycle methods are empty as well, so listeners and the presentation stay
     * in place across pause and destroy.
     */
    @Override
    public void onPause () {
        // no-op
    }

    @Override
    public void onResume () {
        // no-op
    }

    @Override
    public void onDestroy () {
        // no-op
    }

    @Override
    public boolean isInitialized () {
        return DraraTixAdMobController.getInstance ().isInitialized ();
    }

    /**
     * The controller replaces its stored activity only when this context is an Activity. Any other
     * context is logged and ignored.
     */
    @Override
    public void onContextChanged (Context context) {
        DraraTixAdMobController.getInstance().onContextChanged (context);
    }

    @Override
    public void requestInterstitialAd (Context context, CustomEventInterstitialListener customEventInterstitialListener,
                                       String serverParameters, MediationAdRequest mediationAdRequest, Bundle customEventExtras) {
        DraraTixAdMobController.getInstance ().requestInterstitialAd (
                context,
                customEventInterstitialListener,
                serverParameters,
                mediationAdRequest,
                customEventExtras
        );
    }

    @Override
    public void showInterstitial () {
        DraraTixAdMobController.getInstance ().showInterstitial ();
    }

    /**
     * Builds the extras bundle that the app passes with its ad request. The controller looks up
     * KEY_USER_ID in that bundle and stores any id it finds in preferences and in the SDK helper.
     */
    public final static class MediationExtrasBundleBuilder {
        static final String KEY_USER_ID = "userId";

        private String userId;

        public MediationExtrasBundleBuilder setUserId (String userId) {
            this.userId = userId;
            return this;
        }

        public Bundle build () {
            Bundle bundle = new Bundle ();
            // The key is written only when a user id was set.
            if (userId != null) {
                bundle.putString (KEY_USER_ID, userId);
            }
            return bundle;
        }
    }
}
