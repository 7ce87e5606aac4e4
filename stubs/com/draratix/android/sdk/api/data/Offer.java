// A plain stand-in for the DraraTix SDK's offer: the reward that viewing it earns.
package com.draratix.android.sdk.api.data;

public class Offer {

	private final String rewardText;
	private final int rewardQuantity;

	public Offer(String rewardText, int rewardQuantity) {
		this.rewardText = rewardText;
		this.rewardQuantity = rewardQuantity;
	}

	public String getRewardText() {
		return rewardText;
	}

	public int getRewardQuantity() {
		return rewardQuantity;
	}
}
