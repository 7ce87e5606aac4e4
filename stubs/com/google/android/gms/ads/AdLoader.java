// A plain stand-in for the Google Mobile Ads SDK: every native load reports no fill, unless a
// test gave an ad for that ad unit through queueTestAd; then the load delivers that ad to the
// listener of its format.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

import java.util.HashMap;
import java.util.LinkedList;

public class AdLoader
{
    private static final HashMap<String, LinkedList<NativeAd>> testAds = new HashMap<String, LinkedList<NativeAd>>();

    /** Test hook: the next load for this ad unit that asks for the ad's format delivers it. */
    public static void queueTestAd(String adUnitId, NativeAd nativeAd)
    {
        if (!testAds.containsKey(adUnitId))
        {
            testAds.put(adUnitId, new LinkedList<NativeAd>());
        }
        testAds.get(adUnitId).add(nativeAd);
    }

    private final Builder builder;

    private AdLoader(Builder builder)
    {
        this.builder = builder;
    }

    /**
     * The request is ignored and nothing is fetched from a server, unlike the SDK: the result,
     * posted to the main thread, comes only from ads queued for this ad unit.
     */
    public void loadAd(AdRequest adRequest)
    {
        LinkedList<NativeAd> queue = testAds.get(builder.adUnitId);
        NativeAd next = queue == null ? null : queue.peek();
        if ((next instanceof NativeAppInstallAd && builder.appInstallAdLoadedListener == null)
                || (next instanceof NativeContentAd && builder.contentAdLoadedListener == null))
        {
            next = null;
        }
        if (next != null)
        {
            queue.poll();
            next.setLoaderAdListener(builder.adListener);
        }
        final NativeAd ad = next;
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                if (ad instanceof NativeAppInstallAd)
                {
                    builder.appInstallAdLoadedListener.onAppInstallAdLoaded((NativeAppInstallAd) ad);
                }
                else if (ad instanceof NativeContentAd)
                {
                    builder.contentAdLoadedListener.onContentAdLoaded((NativeContentAd) ad);
                }
                else if (builder.adListener != null)
                {
                    builder.adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public static class Builder
    {
        private final String adUnitId;
        private NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallAdLoadedListener;
        private NativeContentAd.OnContentAdLoadedListener contentAdLoadedListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId)
        {
            this.adUnitId = adUnitId;
        }

        public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener onAppInstallAdLoadedListener)
        {
            this.appInstallAdLoadedListener = onAppInstallAdLoadedListener;
            return this;
        }

        public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener onContentAdLoadedListener)
        {
            this.contentAdLoadedListener = onContentAdLoadedListener;
            return this;
        }

        public Builder withAdListener(AdListener adListener)
        {
            this.adListener = adListener;
            return this;
        }

        public AdLoader build()
        {
            return new AdLoader(this);
        }
    }
}
