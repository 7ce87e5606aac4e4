/*
 * Bottom sheet with a non-cyclic wheel for picking a timer length from fixed choices. init
 * inflates the layout, builds the slide and fade animations and hides the sheet.
 * ShowWheelTimer(true) slides the wheel up and fades in the backdrop; ShowWheelTimer(false)
 * reverses this and hides the wrapper when the slide ends. The wheel position is remembered when a
 * scroll finishes, and the set button reports that choice as seconds plus its label through the
 * registered callback. Tapping the backdrop or cancel closes the sheet without a callback.
 */
package com.custom.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.dalridex.classes.AppClass;
import com.dalridex.classes.R;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class TimerWheel extends RelativeLayout {

	
	public interface ClickCallbackTimerWheel{
		/**
		 * Receives the chosen entry as a count of seconds and its display text, for example 300
		 * and "5 min".
		 */
		public void TimerWheelSetCommandClicked(int timeInSeconds,String timerFormat);
	}
	
	ClickCallbackTimerWheel clickCallbackTimerWheel = null;
	
	public void setClickCallback(ClickCallbackTimerWheel clickCallbackTimerWheel){
		this.clickCallbackTimerWheel = clickCallbackTimerWheel;
	}
	
	/**
	 * True from the start to the end of either slide animation; read through animInProgress.
	 */
	private boolean animInProgres = false;
	
	/** Layout Vars */
	View timerWheelWrapper,wheelWrapper,coliderTimer,setTimerBtn,cancelTimerBtn;
	WheelView timerWheel;
	
	/** Animations Vars */
	Animation animAlphaUp,animAlphaDown,animTranslateUp,animTranslateDown;
	
	/**
	 * Labels shown on the wheel; entry i matches timeInSeconds[i], so both arrays must keep the
	 * same length and order.
	 */
	String []defaultValues = new String[]{
										"5 sec",
										"10 sec",
										"15 sec",
										"20 sec",
										"25 sec",
										"30 sec",
										"45 sec",
										
										"1 min",
										"2 min",
										"5 min",
										"10 min",
										"20 min",
										"30 min",
										"45 min",
										
										"1 h",
										
										};
	
	/**
	 * Seconds per wheel entry, for example entry 7, "1 min", is 60 and entry 14, "1 h", is 3600.
	 */
	int []timeInSeconds = new int[]{
									5,
									10,
									15,
									
									20,
									25,
									30,
									
									45,
									60,
									120,
									
									300,
									600,
									1200,
									
									1800,
									2700,
									3600
									
									};
	
	/**
	 * Index of the last settled wheel item; starts at 0 ("5 sec") and changes only when a scroll
	 * finishes.
	 */
	int lastWheelPosition = 0;

	
	/**
	 * Constructor for use from the code.
	 *
	 * @param context
	 *            Context
	 */
	public TimerWheel(Context context) {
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
	public TimerWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public TimerWheel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	Context context;
	private void init() {

		// inflate attaches the layout to this view and returns this view, so the lookups below
		// search its children.
		View timerWheelLayout = inflate(context, R.layout.timer_wheel, this);
		
		this.timerWheelWrapper = timerWheelLayout.findViewById(R.id.timer_wheel_wrapper);
		this.wheelWrapper = timerWheelLayout.findViewById(R.id.wheel_wrapper);
		this.timerWheel = (WheelView) timerWheelLayout.findViewById(R.id.wheel_view);
		this.coliderTimer = timerWheelLayout.findViewById(R.id.coliderTimer);
		this.setTimerBtn = timerWheelLayout.findViewById(R.id.set_timer_button);
		this.cancelTimerBtn = timerWheelLayout.findViewById(R.id.cancel_timer_button);
		
		animAlphaUp = new AlphaAnimation(0f,1f);
		animAlphaUp.setDuration(500);
		
		animAlphaDown = new AlphaAnimation(1f,0f);
		animAlphaDown.setDuration(500);
		
		// Offsets are in pixels: the wheel starts 700 px below its place and slides into it in 500
		// ms; the down animation is the exact reverse.
		animTranslateUp = new TranslateAnimation(0f, 0f, 700f, 0f);
		animTranslateUp.setDuration(500);
		animTranslateUp.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				animInProgres = true;
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				animInProgres = false;
				
			}
		});
		
		animTranslateDown = new TranslateAnimation(0f, 0f,0f, 700f);
		animTranslateDown.setDuration(500);
		animTranslateDown.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				animInProgres = true;
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// The wrapper is hidden only after the slide-down finishes, so the wheel and
				// backdrop stay visible while they animate out.
				timerWheelWrapper.setVisibility(View.INVISIBLE);
				animInProgres = false;
				
			}
		});
		
		ArrayWheelAdapter<String> arrayWheelAdapter =  new ArrayWheelAdapter<String>(context, defaultValues);
		arrayWheelAdapter.setTextColor(ContextCompat.getColor(AppClass.appContext, R.color.officialColor));
		timerWheel.setViewAdapter(arrayWheelAdapter);
		timerWheel.setCyclic(false);
		timerWheel.setCurrentItem(0);
		lastWheelPosition = 0;
		
		OnWheelScrollListener minScrollListener = new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {

			}

			public void onScrollingFinished(WheelView wheel) {
				
				// Reads the settled item rather than tracking each change, so the set button uses
				// the value from the last finished scroll.
				lastWheelPosition = timerWheel.getCurrentItem();
				
			}
		};
		
		timerWheel.addScrollingListener(minScrollListener);
		
		coliderTimer.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ShowWheelTimer(false);
			}
		});
		
		setTimerBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(clickCallbackTimerWheel!=null){
					// The callback runs before the sheet starts closing; with no callback set, the
					// tap only closes it.
					clickCallbackTimerWheel.TimerWheelSetCommandClicked(timeInSeconds[lastWheelPosition], defaultValues[lastWheelPosition]);
				}
				ShowWheelTimer(false);
			}
		});
		
		cancelTimerBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ShowWheelTimer(false);
			}
		});
		
		timerWheelWrapper.setVisibility(View.INVISIBLE);
	}
	
	public void ShowWheelTimer(boolean visible){
		
		// Any animation still attached from an earlier call is removed before the new pair is
		// attached, so each call starts its own pair from the beginning.
		wheelWrapper.clearAnimation();
		coliderTimer.clearAnimation();
		
		if(visible){
			timerWheelWrapper.setVisibility(View.VISIBLE);
			wheelWrapper.setAnimation(animTranslateUp);
			coliderTimer.setAnimation(animAlphaUp);
			
			animAlphaUp.start();
			animTranslateUp.start();
			
		}else{
			wheelWrapper.setAnimation(animTranslateDown);
			coliderTimer.setAnimation(animAlphaDown);
			
			
			
			animTranslateDown.start();
			animAlphaDown.start();
		}
	}

	public boolean animInProgress(){
		return animInProgres;
	}

	public boolean isActive(){
		// True while the wheel wrapper and all its ancestors are visible and attached, which
		// includes the slide-down until its end hides the wrapper.
		return wheelWrapper.isShown();
	}

}
