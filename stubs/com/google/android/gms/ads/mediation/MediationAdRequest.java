// A plain stand-in for the Google Mobile Ads SDK: the request the host hands a mediation adapter.
package com.google.android.gms.ads.mediation;

/**
 * Empty in this stub; the SDK's interface exposes request data such as keywords and location.
 */
public interface MediationAdRequest
{
}
