/*
 * Keeps one interstitial ad loaded: it loads in the constructor and again after every close, so
 * the next show normally has one ready. show runs the caller's callback once the ad closes, or at
 * once if no ad is loaded. The callback is then cleared, so it fires at most once per show.
 */
package com.solderix.supertriqui.commont;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdiManager extends AdListener {

    private final InterstitialAd mInterstitialAd;
    private OnAdClose mOnAdClose;

    public AdiManager(Context context, String unitAdId) {
        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(unitAdId);
        mInterstitialAd.setAdListener(this);
        requestNewInterstitial();
    }

    @Override
    public void onAdClosed() {
        requestNewInterstitial();
        if (mOnAdClose != null) {
            mOnAdClose.onAdClosed();
            mOnAdClose=null;
        }
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);

    }

    public void show(OnAdClose onAdClose) {
        mOnAdClose = onAdClose;
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            if (mOnAdClose != null) {
                mOnAdClose.onAdClosed();
            }
            mOnAdClose = null;
        }
    }

    /**
     * Shows the ad with no callback to run afterwards.
     */
    public void show() {
        show(null);
    }
    public interface OnAdClose {
        void onAdClosed();
    }
}
