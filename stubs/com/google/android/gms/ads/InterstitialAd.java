// A plain stand-in for the Google Mobile Ads SDK: every load reports no fill, unless a test
// called queueTestAd() first; then that load fills, show() reports onAdOpened and
// closeShownAd() reports onAdClosed.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd
{
    private static int testAds = 0;
    private static InterstitialAd shownAd;

    /** Test hook: the next load of any interstitial fills. */
    public static void queueTestAd()
    {
        testAds++;
    }

    /** Test hook: the user closes the interstitial on screen, if any. */
    public static void closeShownAd()
    {
        InterstitialAd ad = shownAd;
        shownAd = null;
        if (ad != null && ad.adListener != null)
        {
            ad.adListener.onAdClosed();
        }
    }

    private String adUnitId;
    private AdListener adListener;
    private boolean loading = false;
    private boolean loaded = false;

    public InterstitialAd(Context context)
    {
    }

    public void setAdUnitId(String adUnitId)
    {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener)
    {
        this.adListener = adListener;
    }

    /**
     * The unit id is not checked, unlike the SDK, which throws IllegalStateException when none was
     * set; whether a load fills depends only on queued test ads, a count shared by every instance.
     */
    public void loadAd(AdRequest adRequest)
    {
        loading = true;
        final boolean fill = testAds > 0;
        if (fill)
        {
            testAds--;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                loading = false;
                loaded = fill;
                if (adListener == null)
                {
                    return;
                }
                if (fill)
                {
                    adListener.onAdLoaded();
                }
                else
                {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public boolean isLoading()
    {
        return loading;
    }

    public boolean isLoaded()
    {
        return loaded;
    }

    public void show()
    {
        if (!loaded)
        {
            return;
        }
        loaded = false;
        shownAd = this;
        if (adListener != null)
        {
            adListener.onAdOpened();
        }
    }
}
