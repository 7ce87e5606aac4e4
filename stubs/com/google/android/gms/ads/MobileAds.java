// A plain stand-in for the Google Mobile Ads SDK: initializing only writes the app id to the log.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds
{
    public static void initialize(Context context, String applicationCode)
    {
        Log.i("MobileAds", "initialize " + applicationCode);
    }
}
