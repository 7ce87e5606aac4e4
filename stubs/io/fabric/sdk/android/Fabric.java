// A plain stand-in for the Fabric SDK: it records nothing and writes the kits it is given to the log.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {

	/**
	 * Only logs in this stub; Fabric initializes each kit.
	 */
	public static void with(Context context, Object... kits) {
		for (Object kit : kits) {
			Log.i("Fabric", "with " + kit.getClass().getSimpleName());
		}
	}
}
