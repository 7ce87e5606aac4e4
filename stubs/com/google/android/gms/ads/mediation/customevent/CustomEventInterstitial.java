// A plain stand-in for the Google Mobile Ads SDK: a custom-event interstitial adapter.
package com.google.android.gms.ads.mediation.customevent;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.mediation.MediationAdRequest;

/**
 * No onDestroy, onPause or onResume here, unlike the SDK's interface.
 */
public interface CustomEventInterstitial
{
    void requestInterstitialAd(Context context, CustomEventInterstitialListener listener, String serverParameter,
                               MediationAdRequest mediationAdRequest, Bundle customEventExtras);

    void showInterstitial();
}
