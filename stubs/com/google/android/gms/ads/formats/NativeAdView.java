// A plain stand-in for the Google Mobile Ads SDK: the frame around a native ad's asset views.
// Once an ad is set, a click on any registered asset view counts as a click on the ad.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.HashSet;

public class NativeAdView extends FrameLayout
{
    private final HashSet<View> assetViews = new HashSet<View>();

    public NativeAdView(Context context)
    {
        super(context);
    }

    public NativeAdView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    void registerAssetView(View view)
    {
        if (view != null)
        {
            assetViews.add(view);
        }
    }

    public void setHeadlineView(View view)
    {
        registerAssetView(view);
    }

    public void setBodyView(View view)
    {
        registerAssetView(view);
    }

    public void setCallToActionView(View view)
    {
        registerAssetView(view);
    }

    public void setNativeAd(final NativeAd nativeAd)
    {
        for (View view : assetViews)
        {
            view.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    nativeAd.performClick();
                }
            });
        }
    }
}
