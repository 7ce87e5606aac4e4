/*
 * Wraps whichever view format was loaded. Each constructor sets exactly one of the two fields, and
 * both methods pick the one that is set.
 */
package com.helper.nativeads;

import android.view.View;

import com.custom.view.AdMobNativeContentAdView;
import com.custom.view.AdMobNativeInstallAdView;

/**
 * A loaded native ad for one list position, already filled into the view of its format.
 */
public class NativeAdsModel {

    private AdMobNativeInstallAdView nativeInstallAdView;
    private AdMobNativeContentAdView nativeContentAdView;

    public NativeAdsModel(AdMobNativeInstallAdView nativeInstallAdView) {
        this.nativeInstallAdView = nativeInstallAdView;
    }

    public NativeAdsModel(AdMobNativeContentAdView nativeContentAdView) {
        this.nativeContentAdView = nativeContentAdView;
    }

    /**
     * Returns the install view if there is one, and otherwise the content view.
     */
    public View returnViewForInflatingInAdapter() {
        if (nativeInstallAdView != null) {
            return nativeInstallAdView;
        }
        return nativeContentAdView;
    }

    /**
     * Destroys only the view that was set, which was chosen by the constructor used.
     */
    public void destroy() {
        if (nativeInstallAdView != null) {
            nativeInstallAdView.destroy();
        } else {
            nativeContentAdView.destroy();
        }
    }
}
