// A plain stand-in for the Chartboost SDK's error model.
package com.chartboost.sdk.Model;

public class CBError {

	public enum CBImpressionError {
		/**
		 * Only NO_AD_FOUND exists in this stub, unlike the SDK's longer list of codes.
		 */
		NO_AD_FOUND
	}
}
