/*
 * Stand-in for Google Mobile Ads (rewards), which no registry serves: a plain local replacement with only the members
 * this project calls.
 */
package com.google.android.gms.ads.reward;

public class RewardItem {
    private final String mType;
    private final int mAmount;

    public RewardItem(String type, int amount) {
        mType = type;
        mAmount = amount;
    }

    public String getType() {
        return mType;
    }

    public int getAmount() {
        return mAmount;
    }
}
