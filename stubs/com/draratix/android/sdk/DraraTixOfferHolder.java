// A plain stand-in for the DraraTix SDK's offer holder: it answers whether an offer can be shown.
package com.draratix.android.sdk;

public class DraraTixOfferHolder {

	public interface OnCanShowAdListener {
		void onCanShowAd(boolean canAdBeShown);
	}
}
