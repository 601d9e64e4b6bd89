/*
 * Loads and shows rewarded video ads and relays rewards to a caller's listener. A lock-guarded
 * flag keeps at most one load from this class in flight: it is set when a load starts and cleared
 * when loading succeeds or fails, and every close starts the next load. showVideo records the
 * listener, then either shows the video or reports onFail(1) at once when none is loaded.
 */
package com.solderix.supertriqui.commont;

import android.content.Context;
import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class AdrManager implements RewardedVideoAdListener {
    private OnRewarded mListener;

    public boolean isLoaded(){
        return mRewardedVideoAd.isLoaded();

    }

    public interface OnRewarded {

        void onRewarded(RewardItem reward);

        void onFail(int code);


    }

    /**
     * Guards mIsRewardedVideoLoading between load requests and the ad callbacks.
     */
    private final Object mLock = new Object();

    private RewardedVideoAd mRewardedVideoAd;
    private boolean mIsRewardedVideoLoading;
    private final String mUnitAdr;
    private static final String ID_NEXUS_5X = "01049E3FB0E232C3860460D64C5E7EBD";

    public AdrManager(Context context, String unitAdr) {

        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        mUnitAdr = unitAdr;
        loadRewardedVideoAd();
    }

    /**
     * Starting a load drops the current listener, so a reward that arrives after the next load
     * begins is not passed to the caller of the previous showVideo. A call made while a load is
     * still pending changes nothing, not even the listener.
     */
    public synchronized void loadRewardedVideoAd() {
        synchronized (mLock) {
            if (!mIsRewardedVideoLoading) {
                mIsRewardedVideoLoading = true;
                mListener = null;
                Bundle extras = new Bundle();
                extras.putBoolean("_noRefresh", true);
                AdRequest request = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
                mRewardedVideoAd.loadAd(mUnitAdr,
                        request);
            }
        }
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        synchronized (mLock) {
            mIsRewardedVideoLoading = false;
        }
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        synchronized (mLock) {
            mIsRewardedVideoLoading = false;
        }
    }

    @Override
    public void onRewardedVideoAdOpened() {
    }

    @Override
    public void onRewardedVideoStarted() {
    }

    @Override
    public void onRewardedVideoAdClosed() {
        loadRewardedVideoAd();
    }

    /**
     * Rewards go only to the listener set by showVideo, and are dropped when none is set.
     */
    @Override
    public void onRewarded(RewardItem rewardItem) {
        if (mListener != null) {
            mListener.onRewarded(rewardItem);
        }
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
    }

    public void showVideo(OnRewarded listener) {
        mListener = listener;
        if (mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show();
        } else {
            mListener.onFail(1);
        }
    }

}
