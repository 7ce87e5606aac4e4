// A stand-in for the kankan wheel control, built on Android's NumberPicker: the user scrolls or
// taps it to pick an item, and the scrolling listeners hear when each pick starts and ends.
package kankan.wheel.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import kankan.wheel.widget.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends NumberPicker {

	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
	private boolean scrolling = false;

	public WheelView(Context context) {
		super(context);
		init();
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
		setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChange(NumberPicker view, int scrollState) {
				if (scrollState != SCROLL_STATE_IDLE && !scrolling) {
					scrolling = true;
					notifyScrollingStarted();
				} else if (scrollState == SCROLL_STATE_IDLE && scrolling) {
					scrolling = false;
					notifyScrollingFinished();
				}
			}
		});
		// An increment tap or key changes the value with no scroll state: report it as one whole scroll.
		setOnValueChangedListener(new OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				if (!scrolling) {
					notifyScrollingStarted();
					notifyScrollingFinished();
				}
			}
		});
	}

	/**
	 * Only an ArrayWheelAdapter is accepted here, unlike the kankan wheel, which takes any
	 * WheelViewAdapter; its texts become the picker's displayed values, and its text color applies
	 * only from Android Q.
	 */
	public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
		String[] texts = adapter.getItemTexts();
		setDisplayedValues(null);
		setMinValue(0);
		setMaxValue(texts.length - 1);
		setDisplayedValues(texts);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			setTextColor(adapter.getTextColor());
		}
	}

	public void setCyclic(boolean cyclic) {
		setWrapSelectorWheel(cyclic);
	}

	public void setCurrentItem(int index) {
		setValue(index);
	}

	public int getCurrentItem() {
		return getValue();
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	private void notifyScrollingStarted() {
		for (OnWheelScrollListener listener : scrollingListeners) {
			listener.onScrollingStarted(this);
		}
	}

	private void notifyScrollingFinished() {
		for (OnWheelScrollListener listener : scrollingListeners) {
			listener.onScrollingFinished(this);
		}
	}
}
