// A plain stand-in for the Google Mobile Ads SDK: what a custom-event interstitial reports to the host.
package com.google.android.gms.ads.mediation.customevent;

/**
 * No onAdClicked or onAdLeftApplication here, unlike the SDK.
 */
public interface CustomEventInterstitialListener
{
    void onAdLoaded();

    void onAdFailedToLoad(int errorCode);

    void onAdOpened();

    void onAdClosed();
}
