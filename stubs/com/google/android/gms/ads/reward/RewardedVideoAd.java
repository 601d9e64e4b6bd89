/*
 * Stand-in for Google Mobile Ads (rewarded videos), which no registry serves: a plain local replacement with only the members
 * this project calls.
 */
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;

/**
 * No video ever fills a load: every load fails with no fill. Only a test's own call to
 * fillForTest gives it a video, which show() then plays to its reward.
 */
public class RewardedVideoAd {
    private RewardedVideoAdListener mListener;
    private RewardItem mVideo;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        mListener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        if (mListener != null) {
            mListener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        }
    }

    /** For tests only: a video that pays this reward is loaded. */
    public void fillForTest(RewardItem reward) {
        mVideo = reward;
        if (mListener != null) {
            mListener.onRewardedVideoAdLoaded();
        }
    }

    public boolean isLoaded() {
        return mVideo != null;
    }

    public void show() {
        // Cleared before the callbacks, so isLoaded is false inside them.
        RewardItem reward = mVideo;
        mVideo = null;
        if (reward != null && mListener != null) {
            mListener.onRewardedVideoAdOpened();
            mListener.onRewardedVideoStarted();
            mListener.onRewarded(reward);
            mListener.onRewardedVideoAdClosed();
        }
    }
}
