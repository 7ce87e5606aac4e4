// A plain stand-in for the Google Mobile Ads SDK: ads given by tests have no video.
package com.google.android.gms.ads;

public class VideoController
{
    private VideoLifecycleCallbacks videoLifecycleCallbacks;

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks videoLifecycleCallbacks)
    {
        this.videoLifecycleCallbacks = videoLifecycleCallbacks;
    }

    public boolean hasVideoContent()
    {
        // Always false in this stub; the SDK reports true for an ad with video.
        return false;
    }

    public static abstract class VideoLifecycleCallbacks
    {
        public void onVideoEnd()
        {
        }
    }
}
