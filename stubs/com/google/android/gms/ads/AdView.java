/*
 * Stand-in for Google Mobile Ads (banners): no ad ever fills, so a banner stays empty, which no registry serves: a plain local replacement with only the members
 * this project calls.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View {
    private AdListener mListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize size) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    /**
     * Always fails with no fill, posted to the main thread.
     */
    public void loadAd(AdRequest request) {
        if (mListener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    mListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            });
        }
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
