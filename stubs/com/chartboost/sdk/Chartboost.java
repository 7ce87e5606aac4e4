// A plain stand-in for the Chartboost ad SDK: a cache request reports no fill, unless a test
// gave an ad for that location (giveInterstitial); such an ad then shows, is clicked
// (clickInterstitial) or closed by back through the delegate as a real one would be.
package com.chartboost.sdk;

import android.app.Activity;

import com.chartboost.sdk.Model.CBError;

import java.util.HashSet;
import java.util.Set;

public class Chartboost {

	private static ChartboostDelegate delegate;
	private static final Set<String> givenAds = new HashSet<>();
	private static final Set<String> cachedAds = new HashSet<>();
	private static String shownLocation;

	/** Test hook: the next cache request for this location gets an ad. */
	public static void giveInterstitial(String location) {
		givenAds.add(location);
	}

	/** Test hook: the user taps the shown ad, which leaves it. */
	public static void clickInterstitial() {
		String location = shownLocation;
		if (location == null) return;
		if (delegate != null) delegate.didClickInterstitial(location);
		dismiss(location);
	}

	/**
	 * The activity, app id and signature are ignored in this stub, unlike Chartboost, which starts
	 * its session with them; this only drops cached ads and any shown ad, with no delegate call.
	 */
	public static void startWithAppId(Activity activity, String appId, String appSignature) {
		cachedAds.clear();
		shownLocation = null;
	}

	public static void setDelegate(ChartboostDelegate chartboostDelegate) {
		delegate = chartboostDelegate;
	}

	/**
	 * These lifecycle calls are empty in this stub, whereas the Chartboost SDK uses them to follow
	 * the host activity.
	 */
	public static void onCreate(Activity activity) {
	}

	public static void onStart(Activity activity) {
	}

	public static void onStop(Activity activity) {
	}

	public static void onResume(Activity activity) {
	}

	public static void onPause(Activity activity) {
	}

	public static void onDestroy(Activity activity) {
	}

	public static void cacheInterstitial(String location) {
		if (delegate != null && !delegate.shouldRequestInterstitial(location)) return;
		if (givenAds.remove(location)) {
			cachedAds.add(location);
			if (delegate != null) delegate.didCacheInterstitial(location);
		} else if (!cachedAds.contains(location) && delegate != null) {
			delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.NO_AD_FOUND);
		}
	}

	public static boolean hasInterstitial(String location) {
		return cachedAds.contains(location);
	}

	public static void showInterstitial(String location) {
		if (!cachedAds.contains(location)) {
			if (delegate != null) delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.NO_AD_FOUND);
			return;
		}
		if (delegate != null && !delegate.shouldDisplayInterstitial(location)) return;
		cachedAds.remove(location);
		shownLocation = location;
		if (delegate != null) delegate.didDisplayInterstitial(location);
	}

	public static boolean onBackPressed() {
		String location = shownLocation;
		if (location == null) return false;
		if (delegate != null) delegate.didCloseInterstitial(location);
		dismiss(location);
		return true;
	}

	private static void dismiss(String location) {
		shownLocation = null;
		if (delegate != null) delegate.didDismissInterstitial(location);
	}
}
