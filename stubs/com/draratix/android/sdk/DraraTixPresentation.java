// A plain stand-in for the DraraTix SDK's presentation: it has no offer to show (no fill) unless
// a test gave one (giveOffer); showing that offer completes it at once and uses it up.
package com.draratix.android.sdk;

import com.draratix.android.sdk.api.data.Offer;

public class DraraTixPresentation {

	private static Offer givenOffer;

	/** Test hook: the offer the next shown ad completes; null takes it back. */
	public static void giveOffer(Offer offer) {
		givenOffer = offer;
	}

	public void canShowAd(DraraTixOfferHolder.OnCanShowAdListener listener) {
		DraraTixHelper helper = DraraTixHelper.getInstance();
		listener.onCanShowAd(givenOffer != null && helper != null && helper.isInitialized());
	}

	public void show(DraraTixHelper.DraraTixListener listener) {
		Offer offer = givenOffer;
		givenOffer = null;
		if (offer == null) {
			listener.onNoContentAvailable();
		} else {
			listener.onOfferCompleted(offer);
		}
	}
}
