// A plain stand-in for the Google Mobile Ads SDK: the listener an ad reports its events to.
package com.google.android.gms.ads;

public abstract class AdListener
{
    public void onAdLoaded()
    {
    }

    public void onAdFailedToLoad(int errorCode)
    {
    }

    public void onAdOpened()
    {
    }

    public void onAdLeftApplication()
    {
    }

    public void onAdClosed()
    {
    }
}
