/*
 * Application subclass that runs once per process before other components. It enables multidex,
 * stores the application context in a static field for code without its own Context, and then
 * starts the external SDKs in a fixed order.
 */
package com.dalridex.classes;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.belbelix.sdk.Belbelix;
import com.crashlytics.android.Crashlytics;
import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryAgentListener;

import io.fabric.sdk.android.Fabric;

public class AppClass extends Application {

	public static Context appContext;

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// MultiDex.install has to run here, before onCreate, so classes in secondary dex files can
		// load once the SDKs start.
		MultiDex.install(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		AppClass.appContext = this.getApplicationContext();
		InitializeExteranlSdkServices();
	}

	private void InitializeCrashalytics(){
		Fabric.with(this, new Crashlytics());
	}
	private void InitializeFlurry(){
		// Flurry logs at verbose level and records uncaught exceptions, and its session listener
		// does nothing.
		new FlurryAgent.Builder().withLogEnabled(true)
				.withCaptureUncaughtExceptions(true)
				.withLogLevel(Log.VERBOSE)
				.withListener(new FlurryAgentListener() {
					@Override
					public void onSessionStarted() {
					}
				}).build(this, "YOUR_FLURRY_API_KEY");
	}

	private void InitializeExteranlSdkServices(){
		// Belbelix starts first, then crash reporting, then Flurry.
		Log.i("LoadInterstitials", "InitializeExteranlSdkServices called");
		Belbelix.onApplicationCreated(this);
		InitializeCrashalytics();
		InitializeFlurry();
	}
}
