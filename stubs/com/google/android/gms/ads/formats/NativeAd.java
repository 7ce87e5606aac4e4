// A plain stand-in for the Google Mobile Ads SDK: a native ad holds only what a test gave it.
// A click on one of its registered views reports onAdOpened and onAdLeftApplication to the
// listener of the AdLoader that delivered it.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.VideoController;

public abstract class NativeAd
{
    private final CharSequence headline;
    private final CharSequence body;
    private final CharSequence callToAction;
    private final Image image;
    private final VideoController videoController = new VideoController();
    private AdListener adListener;

    NativeAd(CharSequence headline, CharSequence body, CharSequence callToAction, final Drawable drawable)
    {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
        this.image = drawable == null ? null : new Image()
        {
            @Override
            public Drawable getDrawable()
            {
                return drawable;
            }
        };
    }

    public CharSequence getHeadline()
    {
        return headline;
    }

    public CharSequence getBody()
    {
        return body;
    }

    public CharSequence getCallToAction()
    {
        return callToAction;
    }

    Image getImage()
    {
        return image;
    }

    public VideoController getVideoController()
    {
        return videoController;
    }

    /**
     * Here destroy only detaches the listener, so later clicks report nothing, whereas the SDK's
     * destroy releases the ad.
     */
    public void destroy()
    {
        adListener = null;
    }

    /** Stand-in wiring: the AdLoader that delivers this ad hands over its listener. */
    public void setLoaderAdListener(AdListener adListener)
    {
        this.adListener = adListener;
    }

    void performClick()
    {
        if (adListener != null)
        {
            adListener.onAdOpened();
            adListener.onAdLeftApplication();
        }
    }

    public static abstract class Image
    {
        public abstract Drawable getDrawable();
    }
}
