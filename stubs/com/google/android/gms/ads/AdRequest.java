// A plain stand-in for the Google Mobile Ads SDK: a request carries nothing, it only starts a load.
package com.google.android.gms.ads;

public class AdRequest
{
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest()
    {
    }

    public static class Builder
    {
        /**
         * This Builder takes no targeting or test-device settings, unlike the SDK's.
         */
        public AdRequest build()
        {
            return new AdRequest();
        }
    }
}
