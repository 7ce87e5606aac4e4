// A plain stand-in for the Google Mobile Ads SDK: the frame around a content ad's views.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class NativeContentAdView extends NativeAdView
{
    public NativeContentAdView(Context context)
    {
        super(context);
    }

    public NativeContentAdView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setImageView(View view)
    {
        registerAssetView(view);
    }
}
