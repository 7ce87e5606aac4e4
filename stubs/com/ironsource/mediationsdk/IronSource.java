// A plain stand-in for the IronSource mediation SDK: its lifecycle calls do nothing.
package com.ironsource.mediationsdk;

import android.app.Activity;

public class IronSource {

	/**
	 * Empty in this stub, unlike the SDK's lifecycle hooks.
	 */
	public static void onResume(Activity activity) {
	}

	public static void onPause(Activity activity) {
	}
}
