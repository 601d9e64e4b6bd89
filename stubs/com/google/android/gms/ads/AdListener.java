/*
 * Stand-in for Google Mobile Ads (ad listener), which no registry serves: a plain local replacement with only the members
 * this project calls.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}
