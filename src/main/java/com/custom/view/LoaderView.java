/*
 * Full-screen loading overlay. The constructor inflates the layout, disables the continue button
 * and starts a timed intro. In the intro, the branding logo and name fade in, then the spinner
 * wrapper fades in and the spinner turns until its rotation runs out. Only after that is the
 * continue text shown and the button enabled. A tap on the button notifies the registered listener
 * at once and hides the whole view half a second later; ShowLoader makes it visible again.
 */
package com.custom.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalridex.classes.AppClass;
import com.dalridex.classes.R;

public class LoaderView extends RelativeLayout {

    /**
     * Same view as the continueButtonBg image found in StartAnimSequence; it stays disabled until
     * the spinner's rotation ends, so earlier taps do nothing.
     */
    private View continueButton;
    //Call back functions
    private OnContinueClickListener onContinueClickListener = null;
    DisplayMetrics dm;
    //Variables
    private boolean continueButtonshown = false;
    private Handler loaderHandler = new Handler();
    int waitTime = 7000;
    Context context;

    public LoaderView(Context context) {
        super(context);
        // The context must be stored before init, which inflates the layout and reads resources
        // through it.
        this.context = context;
        init();
    }

    public LoaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public LoaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    public interface OnContinueClickListener {
        /**
         * Called on every tap of the enabled continue button, before the loader hides itself.
         */
        public void ContinueButtonClicked();
    }

    public void setOnContinueClickListener(OnContinueClickListener onContinueClickListener) {
        this.onContinueClickListener = onContinueClickListener;
    }

    public void setWaitTime(int waitTime) {
        this.waitTime = waitTime;
    }

    private void init() {
        View.inflate(context, R.layout.loader_view, this);
        continueButton = findViewById(R.id.continueButtonBg);
        continueButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding is delayed 500 ms while the listener is called right away, so the
                // listener runs while the loader is still on screen; each tap posts its own hide,
                // and a repeated hide only sets GONE again.
                loaderHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CloseLoader();
                    }
                }, 500);

                if (onContinueClickListener != null) {
                    onContinueClickListener.ContinueButtonClicked();
                }
            }
        });
        continueButton.setEnabled(false);

        // Swallow clicks so they don't reach views below the loader
        getRootView().setOnClickListener(new OnClickListener() {
            // During construction the view has no parent yet, so getRootView returns this view
            // itself, and the empty listener makes the loader clickable so it consumes the tap.
            @Override
            public void onClick(View v) {

            }
        });

        dm = context.getResources().getDisplayMetrics();

        // The intro is started from the constructor, not from ShowLoader, so it is set up once per
        // instance.
        StartAnimSequence();
    }

    private void CloseLoader() {

        this.setVisibility(GONE);
    }


    public void ShowLoader() {
        // Only restores visibility; the intro is not replayed and the continue button keeps
        // whatever enabled state it had.
        this.setVisibility(VISIBLE);
    }

    public void onPause() {
    }

    void StartAnimSequence() {
        final ImageView preloaderIMG = (ImageView) findViewById(R.id.preloaderIMG);

        // mutate gives this image its own drawable state, so the white multiply tint is not shared
        // with other users of the same resource.
        preloaderIMG.getDrawable().mutate().setColorFilter(ContextCompat.getColor(AppClass.appContext, R.color.white), PorterDuff.Mode.MULTIPLY);

        final TextView continueText = (TextView) findViewById(R.id.continueTEXT);

        ImageView continueBtnBG = (ImageView) findViewById(R.id.continueButtonBg);
        continueBtnBG.getDrawable().mutate().setColorFilter(ContextCompat.getColor(AppClass.appContext, R.color.officialColor), PorterDuff.Mode.MULTIPLY);

        ImageView appBrandingLogo = (ImageView) findViewById(R.id.appBrandingLogo);
        TextView appBrandingName = (TextView) findViewById(R.id.appBrandingName);

        AlphaAnimation brandingLogoAlphaAnim = new AlphaAnimation(0f, 1f);
        AlphaAnimation brandingNameAlphaAnim = new AlphaAnimation(0f, 1f);

        brandingLogoAlphaAnim.setDuration(300);
        brandingNameAlphaAnim.setDuration(300);

        // Resulting timeline: the logo fades in over 0–300 ms, the name over 300–600 ms, and the
        // spinner wrapper below over 300–1300 ms.
        brandingNameAlphaAnim.setStartOffset(300);

        appBrandingLogo.setVisibility(View.VISIBLE);
        appBrandingName.setVisibility(View.VISIBLE);

        appBrandingLogo.setAnimation(brandingLogoAlphaAnim);
        appBrandingName.setAnimation(brandingNameAlphaAnim);

        brandingLogoAlphaAnim.start();
        brandingNameAlphaAnim.start();


        final RelativeLayout preloaderWrapper = (RelativeLayout) findViewById(R.id.preloaderWrapper);
        AlphaAnimation preloaderWrapperAlphaAnim = new AlphaAnimation(0f, 1f);
        preloaderWrapperAlphaAnim.setDuration(1000);

        preloaderWrapper.setVisibility(View.VISIBLE);
        preloaderWrapper.setAnimation(preloaderWrapperAlphaAnim);

        preloaderWrapperAlphaAnim.setStartOffset(300);
        preloaderWrapperAlphaAnim.start();

        // Turns a full circle around the image centre every 500 ms; with 10 repeats it runs 11
        // times, about 5.5 s in all.
        RotateAnimation rotatePreloaderImage = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotatePreloaderImage.setInterpolator(new LinearInterpolator());
        rotatePreloaderImage.setDuration(500);
        rotatePreloaderImage.setRepeatCount(10);
        rotatePreloaderImage.setRepeatMode(Animation.RESTART);

        preloaderIMG.setAnimation(rotatePreloaderImage);

        rotatePreloaderImage.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // End of the spin: the spinner is hidden and the continue text revealed, and this
                // is the only place the button becomes usable.
                preloaderIMG.setVisibility(View.INVISIBLE);
                continueText.setVisibility(View.VISIBLE);
                continueButton.setEnabled(true);

            }
        });

        rotatePreloaderImage.start();

    }

}
