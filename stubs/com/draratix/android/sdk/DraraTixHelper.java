// A plain stand-in for the DraraTix SDK's entry point: it keeps the ids it is given and contacts
// no server.
package com.draratix.android.sdk;

import android.content.Context;
import android.util.Log;

import com.draratix.android.sdk.api.data.Offer;

/**
 * One shared helper: the five-argument getInstance creates it if absent, stores userId, marks it
 * initialized, logs other ids.
 */
public class DraraTixHelper {

	public interface DraraTixListener {
		void onOfferCompleted(Offer offer);

		void onOfferCancelled(Offer offer);

		void onNoContentAvailable();

		void onUserOptedOut();
	}

	private static DraraTixHelper instance;

	private String userId;
	private boolean initialized;

	public static DraraTixHelper getInstance() {
		return instance;
	}

	public static DraraTixHelper getInstance(Context context, String distributorId, String propertyId,
											 String userId, boolean option) {
		if (instance == null) instance = new DraraTixHelper();
		instance.userId = userId;
		instance.initialized = true;
		Log.i("DraraTixHelper", "initialized distributorId=" + distributorId + " propertyId=" + propertyId);
		return instance;
	}

	public boolean isInitialized() {
		return initialized;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserId() {
		return userId;
	}
}
