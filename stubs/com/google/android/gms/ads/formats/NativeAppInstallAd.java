// A plain stand-in for the Google Mobile Ads SDK: an app-install ad. Only a test makes one,
// and gives it to AdLoader.queueTestAd.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public class NativeAppInstallAd extends NativeAd
{
    /**
     * Public in this stub; the SDK's class is abstract and only the SDK makes instances.
     */
    public NativeAppInstallAd(CharSequence headline, CharSequence body, CharSequence callToAction, Drawable icon)
    {
        super(headline, body, callToAction, icon);
    }

    public Image getIcon()
    {
        return getImage();
    }

    public interface OnAppInstallAdLoadedListener
    {
        void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd);
    }
}
