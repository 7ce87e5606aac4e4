/*
 * Shows an AdMob native content ad inside a NativeContentAdView taken from its inflated layout.
 * init finds the headline, body, call-to-action and image views once. The caller then hands over
 * the ad with setNativeAdObject and calls populateNativeContentAdView, which registers those
 * views, fills them with shortened text and an image, binds the ad and tells the optional
 * listener. destroy releases the ad and clears the field, so populate needs a new ad after that.
 */
package com.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.dalridex.classes.R;

import java.util.List;

public class AdMobNativeContentAdView extends RelativeLayout
{
    TextView adTitle;
    TextView adBody;
    Button callToActionBtn;
    ImageView adIcon;
    Context context;
    /**
     * Owned by this view until destroy; it must be set before populateNativeContentAdView runs.
     */
    private NativeContentAd nativeContentAd;
    AdMobNativeContentInterface adMobNativeContentInterface;
    private NativeContentAdView nativeContentAdView;

    public void setAdMobNativeContentInterface(AdMobNativeContentInterface adMobNativeContentInterface) {
        this.adMobNativeContentInterface = adMobNativeContentInterface;
    }

    public NativeContentAd getNativeAdObject() {
        return nativeContentAd;
    }

    public void setNativeAdObject(NativeContentAd nativeContentAd) {
        this.nativeContentAd = nativeContentAd;
    }

    public AdMobNativeContentAdView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public AdMobNativeContentAdView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public AdMobNativeContentAdView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init()
    {
        // Because a root is passed, inflate returns this view itself, so adLayout is the container
        // holding the inflated layout.
        View adLayout = inflate(context, R.layout.native_content_ad_layout, this);
        nativeContentAdView =
                (NativeContentAdView) adLayout.findViewById(R.id.main_view_wrapper);

        adTitle = (TextView) nativeContentAdView.findViewById(R.id.appinstall_headline);
        // Selecting the text views lets marquee scrolling run where the layout sets marquee
        // ellipsizing.
        adTitle.setSelected(true);
        adBody = (TextView) nativeContentAdView.findViewById(R.id.appinstall_body);
        adBody.setSelected(true);
        callToActionBtn = (Button) nativeContentAdView.findViewById(R.id.appinstall_call_to_action);
        callToActionBtn.setSelected(true);
        adIcon = (ImageView) nativeContentAdView.findViewById(R.id.appinstall_app_icon);
    }

    public void destroy() {
        // Calling destroy again, or before any ad is set, does nothing, because the field is
        // cleared after the first release.
        if (getNativeAdObject() != null) {
            getNativeAdObject().destroy();
            setNativeAdObject(null);
        }
    }


    public void populateNativeContentAdView()
    {
        // This needs an ad already set through setNativeAdObject, because every later step reads
        // from it.
        VideoController vc = getNativeAdObject().getVideoController();

        // Create a new VideoLifecycleCallbacks object and pass it to the VideoController. The
        // VideoController will call methods on this object when events occur in the video
        // lifecycle.
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks()
        {
            // The override only calls super, so video events do nothing here.
            @Override
            public void onVideoEnd()
            {
                super.onVideoEnd();
            }
        });

        // Register the view used for each individual asset.
        nativeContentAdView.setHeadlineView(adTitle);
        // Each asset view is registered before setNativeAd, so the SDK can tell which view shows
        // which asset.
        nativeContentAdView.setBodyView(adBody);
        nativeContentAdView.setImageView(adIcon);
        nativeContentAdView.setCallToActionView(callToActionBtn);

        // Populate the Native Ad View.
        String tileForNativeAd = getNativeAdObject().getHeadline().toString();
        String bodyForNativeAd = getNativeAdObject().getBody().toString();

        // Headlines over 25 characters are cut: a 30-character headline becomes its first 25 plus
        // "...", so 28 in all, while exactly 25 stays unchanged.
        if (tileForNativeAd.length() > 25)
        {
            tileForNativeAd = tileForNativeAd.substring(0, 25) +"...";
        }
        adTitle.setText(tileForNativeAd);

        // Bodies over 90 characters are cut the same way: 120 characters become 90 plus "..." =
        // 93.
        if (bodyForNativeAd.length() > 90)
        {
            bodyForNativeAd = bodyForNativeAd.substring(0, 90) + "...";
        }
        adBody.setText(bodyForNativeAd);

        callToActionBtn.setText(getNativeAdObject().getCallToAction());

        // Use the logo, or the first image if there is no logo.
        NativeAd.Image logoImage = getNativeAdObject().getLogo();
        // The logo comes first; if there is none, the first image is used, and if there are no
        // images either, adIcon keeps whatever it showed before.
        if (logoImage != null)
        {
            adIcon.setImageDrawable(logoImage.getDrawable());
        } else
        {
            List<NativeAd.Image> images = getNativeAdObject().getImages();

            if (images.size() > 0)
            {
                adIcon.setImageDrawable(images.get(0).getDrawable());
            }
        }

        if (vc.hasVideoContent())
        {
        }
        // Binding comes last, after every asset view has been registered and filled.
        nativeContentAdView.setNativeAd(getNativeAdObject());

        // The listener is told only after the ad is bound.
        if (adMobNativeContentInterface!=null)
        {
            adMobNativeContentInterface.NativeAdLoaded();
        }

    }

    public interface AdMobNativeContentInterface
    {
        public void NativeAdLoaded();
    }
}
