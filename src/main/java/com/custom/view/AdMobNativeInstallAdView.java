/*
 * Shows an AdMob native app-install ad inside a NativeAppInstallAdView from its inflated layout,
 * using the same steps as the content-ad view. init finds the asset views; the caller sets the ad
 * with setNativeAdObject, then calls populateNativeInstallAdView. That method registers the views,
 * fills in shortened text and the ad's icon, binds the ad and tells the optional listener. destroy
 * releases the ad and clears the field.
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
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.dalridex.classes.R;

public class AdMobNativeInstallAdView extends RelativeLayout
{
    TextView adTitle;
    TextView adBody;
    Button callToActionBtn;
    ImageView adIcon;
    Context context;
    /**
     * Owned by this view until destroy; populateNativeInstallAdView needs it set.
     */
    private NativeAppInstallAd nativeInstallAd;
    private NativeAppInstallAdView nativeAppInstallAdView;
    AdMobNativeInstallInterface adMobNativeInstallInterface;

    public void setAdMobNativeInstallInterface(AdMobNativeInstallInterface adMobNativeInstallInterface) {
        this.adMobNativeInstallInterface = adMobNativeInstallInterface;
    }

    public NativeAppInstallAd getNativeAdObject() {
        return nativeInstallAd;
    }

    public void setNativeAdObject(NativeAppInstallAd nativeAdObject) {
        this.nativeInstallAd = nativeAdObject;
    }

    public AdMobNativeInstallAdView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public AdMobNativeInstallAdView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public AdMobNativeInstallAdView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init()
    {
        // Passing this as root makes inflate return this view, so the lookups search inside the
        // attached layout.
        View adLayout = inflate(context, R.layout.native_install_ad_layout, this);
        nativeAppInstallAdView =
                (NativeAppInstallAdView) adLayout.findViewById(R.id.main_view_wrapper);

        adTitle = (TextView) nativeAppInstallAdView.findViewById(R.id.appinstall_headline);
        // Selected state lets marquee text scroll where the layout asks for it.
        adTitle.setSelected(true);
        adBody = (TextView) nativeAppInstallAdView.findViewById(R.id.appinstall_body);
        adBody.setSelected(true);
        callToActionBtn = (Button) nativeAppInstallAdView.findViewById(R.id.appinstall_call_to_action);
        callToActionBtn.setSelected(true);
        adIcon = (ImageView) nativeAppInstallAdView.findViewById(R.id.appinstall_app_icon);


    }

    public void destroy() {
        // Repeated calls do nothing once the field has been cleared.
        if (getNativeAdObject() != null) {
            getNativeAdObject().destroy();
            setNativeAdObject(null);
        }
    }


    public void populateNativeInstallAdView()
    {
        // Every step below reads the ad, so it must have been set first.
        VideoController vc = getNativeAdObject().getVideoController();

        // Create a new VideoLifecycleCallbacks object and pass it to the VideoController. The
        // VideoController will call methods on this object when events occur in the video
        // lifecycle.
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks()
        {
            @Override
            public void onVideoEnd()
            {
                // Video lifecycle events are passed to the default behavior only.
                super.onVideoEnd();
            }
        });

        // Register the view used for each individual asset.
        nativeAppInstallAdView.setHeadlineView(adTitle);
        nativeAppInstallAdView.setBodyView(adBody);
        nativeAppInstallAdView.setCallToActionView(callToActionBtn);
        // The image view is registered as the icon asset here, not as an image asset.
        nativeAppInstallAdView.setIconView(adIcon);

        // Populate the Native Ad View.
        String tileForNativeAd = getNativeAdObject().getHeadline().toString();
        String bodyForNativeAd = getNativeAdObject().getBody().toString();

        // Headlines longer than 25 characters become 25 plus "...", for example 40 characters
        // shown as 28.
        if (tileForNativeAd.length() > 25)
        {
            tileForNativeAd = tileForNativeAd.substring(0, 25) +"...";
        }
        adTitle.setText(tileForNativeAd);

        // Bodies longer than 90 characters become 90 plus "..."; 90 or fewer are shown unchanged.
        if (bodyForNativeAd.length() > 90)
        {
            bodyForNativeAd = bodyForNativeAd.substring(0, 90) + "...";
        }
        adBody.setText(bodyForNativeAd);

        callToActionBtn.setText(getNativeAdObject().getCallToAction());

        // Populate the Native Ad View.
        NativeAd.Image iconImage = getNativeAdObject().getIcon();
        // The icon is used directly, with no fallback to the ad's images as the content-ad view
        // has.
        adIcon.setImageDrawable(iconImage.getDrawable());

        if (vc.hasVideoContent())
        {
        }
        // The ad is bound only after every asset view has been registered and filled.
        nativeAppInstallAdView.setNativeAd(getNativeAdObject());

        if (adMobNativeInstallInterface!=null)
        {
            // The listener runs last, once the view shows the bound ad.
            adMobNativeInstallInterface.NativeAdLoaded();
        }

    }

    public interface AdMobNativeInstallInterface
    {
        public void NativeAdLoaded();
    }

}
