// A plain stand-in for the Google Mobile Ads SDK: the reward a rewarded ad grants.
package com.google.android.gms.ads.reward;

public interface RewardItem
{
    String getType();

    int getAmount();
}
