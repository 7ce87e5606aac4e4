/*
 * Creates, attaches and starts loading a standard AdMob banner as soon as it is constructed. The
 * owner keeps the helper and calls onDestroy when the screen goes away.
 */
package com.helper.banner;

import android.app.Activity;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Puts an AdMob banner into the given ViewGroup and loads it. The banner lives until onDestroy.
 */
public class BannerHelper
{
    private AdView adView;

    public BannerHelper(Activity activity, ViewGroup bannerParent)
    {
        adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId("YOUR_ADMOB_BANNER_AD_UNIT_ID");
        bannerParent.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    public void onDestroy()
    {
        // Frees the AdView. The view stays in bannerParent; this method does not remove it.
        adView.destroy();
    }
}
