// A plain stand-in for the Flurry analytics SDK: it records nothing and writes each event to the log.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public class FlurryAgent {

	private static final String TAG = "FlurryAgent";

	private static boolean logEnabled = true;
	private static int logLevel = Log.INFO;

	public static void logEvent(String eventId) {
		if (logEnabled) Log.println(logLevel, TAG, "logEvent " + eventId);
	}

	public static class Builder {
		private boolean logEnabled;
		private int logLevel = Log.INFO;
		private FlurryAgentListener listener;

		public Builder withLogEnabled(boolean logEnabled) {
			this.logEnabled = logEnabled;
			return this;
		}

		/**
		 * Ignored in this stub; Flurry reports uncaught exceptions when this is true.
		 */
		public Builder withCaptureUncaughtExceptions(boolean captureUncaughtExceptions) {
			return this;
		}

		public Builder withLogLevel(int logLevel) {
			this.logLevel = logLevel;
			return this;
		}

		public Builder withListener(FlurryAgentListener listener) {
			this.listener = listener;
			return this;
		}

		public void build(Context context, String apiKey) {
			FlurryAgent.logEnabled = logEnabled;
			FlurryAgent.logLevel = logLevel;
			if (logEnabled) Log.println(logLevel, TAG, "session started for " + apiKey);
			if (listener != null) listener.onSessionStarted();
		}
	}
}
