// A plain stand-in for the Google Mobile Ads SDK: a content ad. Only a test makes one, and
// gives it to AdLoader.queueTestAd.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public class NativeContentAd extends NativeAd
{
    public NativeContentAd(CharSequence headline, CharSequence body, CharSequence callToAction, Drawable logo)
    {
        super(headline, body, callToAction, logo);
    }

    public Image getLogo()
    {
        return getImage();
    }

    public List<Image> getImages()
    {
        // Always empty in this stub, unlike the SDK, which lists the ad's images.
        return new ArrayList<Image>();
    }

    public interface OnContentAdLoadedListener
    {
        void onContentAdLoaded(NativeContentAd nativeContentAd);
    }
}
