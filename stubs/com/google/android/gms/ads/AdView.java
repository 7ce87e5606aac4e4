// A plain stand-in for the Google Mobile Ads SDK: a banner. Every load gets no fill and the
// banner stays empty, unless a test gave a banner image through queueTestAd; then the load
// shows that image at the banner's size.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.LinkedList;

public class AdView extends FrameLayout
{
    private static final LinkedList<Drawable> testAds = new LinkedList<Drawable>();

    /** Test hook: the next banner load shows this image. */
    public static void queueTestAd(Drawable banner)
    {
        testAds.add(banner);
    }

    private AdSize adSize;
    private String adUnitId;
    private boolean destroyed = false;

    public AdView(Context context)
    {
        super(context);
    }

    public void setAdSize(AdSize adSize)
    {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId)
    {
        this.adUnitId = adUnitId;
    }

    /**
     * Nothing checks that the ad size and ad unit id were set, unlike the SDK, which throws
     * IllegalStateException; and this stub has no AdListener, so a load tells the app nothing.
     */
    public void loadAd(AdRequest adRequest)
    {
        final Drawable banner = testAds.poll();
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                if (banner != null && !destroyed)
                {
                    float density = getResources().getDisplayMetrics().density;
                    ImageView imageView = new ImageView(getContext());
                    imageView.setImageDrawable(banner);
                    removeAllViews();
                    addView(imageView, new LayoutParams((int) (adSize.getWidth() * density), (int) (adSize.getHeight() * density)));
                }
            }
        });
    }

    public void destroy()
    {
        destroyed = true;
        removeAllViews();
    }
}
