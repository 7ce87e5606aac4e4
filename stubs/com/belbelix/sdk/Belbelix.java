// A plain stand-in for the Belbelix SDK: it records nothing and writes what it is given to the log.
package com.belbelix.sdk;

import android.app.Application;
import android.util.Log;

public class Belbelix {

	public static void onApplicationCreated(Application application) {
		Log.i("Belbelix", "onApplicationCreated " + application.getPackageName());
	}
}
