/*
 * Tappable image button with a label and icon whose tap plays a brief highlight and calls a
 * callback. Its look comes from XML attributes read in the two-argument constructor. init then
 * inflates the layout and fills in the label, image and icon, plus a tinted overlay that starts
 * invisible. On a tap, if a callback is set, the overlay animation plays when enabled and the
 * callback is then called. The animation widens the overlay from its centre, fades it out and
 * hides it again.
 */
package com.custom.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalridex.classes.AppClass;
import com.dalridex.classes.R;

public class UseSoundButton extends RelativeLayout {

	public interface ClickButtonCallback{
		public void ButtonClicked();
	}
	
	/**
	 * When false, taps still reach the callback but no highlight is played.
	 */
	private boolean animEnabled = true;
	private String buttonLabel = "";
	private Drawable buttonImageDrawable = null;
	private Drawable buttonShadowDrawable = null;
	private Drawable buttonIconBackgroundDrawable = null;
	private Drawable buttonIconDrawable = null;
	
	private ClickButtonCallback clickCallBack = null;
	
	public void setAnimEnabled(boolean animationEnabled){
		this.animEnabled = animationEnabled;
	}
	
	public void setButtonClickCallBack(ClickButtonCallback clickCallBack){
		this.clickCallBack = clickCallBack;
	}
	
	/**
	 * Constructor for use from the code.
	 *
	 * @param context
	 *            Context
	 */
	public UseSoundButton(Context context) {
		super(context);
		this.context = context;
		init();
	}

	/**
	 * Constructor for use from the XML.
	 * 
	 * @param context
	 *            Context
	 * @param attrs
	 *            Set of attributes
	 */
	public UseSoundButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Each value is read on its own, so one missing attribute keeps its default; an absent label
		// makes getText return null and the label stays "".
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.UseSoundButton);
		
		try{buttonLabel = ta.getText(R.styleable.UseSoundButton_buttonLabel).toString();}catch(Exception ex){}
		try{buttonIconBackgroundDrawable = ta.getDrawable(R.styleable.UseSoundButton_buttonIconBackground);}catch(Exception ex){}
		try{buttonImageDrawable = ta.getDrawable(R.styleable.UseSoundButton_buttonImage);}catch(Exception ex){}
		try{buttonShadowDrawable = ta.getDrawable(R.styleable.UseSoundButton_buttonShadow);}catch(Exception ex){}
		try{buttonIconDrawable = ta.getDrawable(R.styleable.UseSoundButton_buttonIcon);}catch(Exception ex){}
		
		// The typed array is recycled only after every value has been copied into fields, which
		// init then uses.
		ta.recycle();
		
		init();
	}

	/**
	 * This constructor reads no attributes, so the button gets an empty label and no image or icon
	 * drawables.
	 */
	public UseSoundButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	Context context;
	private void init() {

		View buttonView = inflate(context, R.layout.use_sound_button, this);

		TextView buttonLabelTxt = (TextView) buttonView.findViewById(R.id.button_label);
		ImageView buttonImage = (ImageView) buttonView.findViewById(R.id.button_image);
		// Kept in a field because playAnimOnClick animates this overlay on every tap.
		buttonImageAnim = (ImageView) buttonView.findViewById(R.id.button_image_anim);
		ImageView buttonShadow = (ImageView) buttonView.findViewById(R.id.button_shadow);
		ImageView buttonIcon = (ImageView) buttonView.findViewById(R.id.button_icon);
		
		buttonLabelTxt.setText(buttonLabel);
		buttonImageAnim.setVisibility(View.INVISIBLE);
		
		// Without a button image the overlay gets no drawable of its own; when one is given,
		// mutate lets the buttonTap multiply tint apply to this copy only and not to other uses of
		// the background resource.
		if(buttonImageDrawable!=null){
			buttonImage.setImageDrawable(buttonImageDrawable);
			Drawable buttonBackground = ContextCompat.getDrawable(AppClass.appContext, R.drawable.bra_options_btn_white);
			buttonBackground = buttonBackground.mutate();
			buttonBackground.setColorFilter(ContextCompat.getColor(AppClass.appContext, R.color.buttonTap), PorterDuff.Mode.MULTIPLY);
			buttonImageAnim.setImageDrawable(buttonBackground);
		}
		
		if(buttonIconDrawable!=null){
			buttonIcon.setImageDrawable(buttonIconDrawable);
			buttonIcon.getDrawable().setColorFilter(ContextCompat.getColor(AppClass.appContext, R.color.white), PorterDuff.Mode.MULTIPLY);
		}
		
		
		buttonImage.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Without a callback a tap does nothing, not even the animation; the animation is
				// only scheduled here, so the callback runs right away rather than after it.
				if(clickCallBack!=null){
					
					if(animEnabled)
						playAnimOnClick();
					
					clickCallBack.ButtonClicked();
				}
				
			}
		});
		
		
		
	}
	
	ImageView buttonImageAnim = null;
	Animation animationScale = null;
	Animation alphaAnim = null;
	/**
	 * Durations in milliseconds: the scale runs over 0–200 ms and the fade, offset by the scale
	 * time, over 200–700 ms.
	 */
	int scaleAnimdurration = 200;
	int alphaAnimDurration = 500;
	void playAnimOnClick(){
		
		// Detaching the old listeners keeps a previous tap's fade-end handler from hiding the
		// overlay once this new run has started.
		if(animationScale!=null)
			animationScale.setAnimationListener(null);
		
		if(alphaAnim!=null)
			alphaAnim.setAnimationListener(null);
		
		buttonImageAnim.setVisibility(View.INVISIBLE);
		buttonImageAnim.clearAnimation();
		buttonImageAnim.invalidate();
		
		// Width scales from 0 to full while height stays full, pivoting on the centre, so the
		// overlay opens sideways from the middle; fillAfter holds it at full width afterwards.
		animationScale = new ScaleAnimation(0.0f, 1.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f); 
		animationScale.setInterpolator(new DecelerateInterpolator(1.0f));
		animationScale.setDuration(scaleAnimdurration);
		animationScale.setFillAfter(true);
		
		animationScale.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
				// The overlay is made visible only when scaling begins, so it is not seen at full
				// size before the animation starts.
				buttonImageAnim.setVisibility(View.VISIBLE);
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				
			}
		});
		
		alphaAnim = new AlphaAnimation(1f,0f);
		alphaAnim.setDuration(alphaAnimDurration);
		alphaAnim.setStartOffset(scaleAnimdurration);
		
		alphaAnim.setInterpolator(new DecelerateInterpolator(1.5f));
		
		alphaAnim.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// Returns the overlay to hidden with no animation attached, the state that init
				// and each new tap start from.
				try{
					buttonImageAnim.setVisibility(View.INVISIBLE);
					buttonImageAnim.clearAnimation();
					buttonImageAnim.invalidate();
				}catch(Exception ex){};
				
				
			}
		});
		
		
		// false lets each child keep its own decelerate interpolator instead of sharing one from
		// the set.
		AnimationSet animationSet = new AnimationSet(false);
		animationSet.addAnimation(animationScale);
		animationSet.addAnimation(alphaAnim);
		
		buttonImageAnim.clearAnimation();
		buttonImageAnim.setAnimation(animationSet);
		
		animationSet.start();
		
		
	}
	

}
