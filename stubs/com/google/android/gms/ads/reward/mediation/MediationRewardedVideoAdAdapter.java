// A plain stand-in for the Google Mobile Ads SDK: a rewarded-video mediation adapter.
package com.google.android.gms.ads.reward.mediation;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.mediation.MediationAdRequest;

/**
 * Declares a rewarded-video mediation adapter's calls: setup, loading, showing and lifecycle.
 */
public interface MediationRewardedVideoAdAdapter
{
    String CUSTOM_EVENT_SERVER_PARAMETER_FIELD = "parameter";

    void initialize(Context context, MediationAdRequest mediationAdRequest, String userId,
                    MediationRewardedVideoAdListener listener, Bundle serverParameters, Bundle mediationExtras);

    void loadAd(MediationAdRequest mediationAdRequest, Bundle serverParameters, Bundle mediationExtras);

    void showVideo();

    boolean isInitialized();

    void onPause();

    void onResume();

    void onDestroy();
}
