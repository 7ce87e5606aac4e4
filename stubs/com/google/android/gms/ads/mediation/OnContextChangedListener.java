// A plain stand-in for the Google Mobile Ads SDK: told when the host's activity changes.
package com.google.android.gms.ads.mediation;

import android.content.Context;

public interface OnContextChangedListener
{
    void onContextChanged(Context context);
}
