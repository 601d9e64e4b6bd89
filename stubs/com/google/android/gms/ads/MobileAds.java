/*
 * Stand-in for Google Mobile Ads, which no registry serves: a plain local replacement with only the members
 * this project calls.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {
    private static RewardedVideoAd sRewardedVideoAd;

    public static synchronized RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        if (sRewardedVideoAd == null) {
            sRewardedVideoAd = new RewardedVideoAd();
        }
        return sRewardedVideoAd;
    }
}
