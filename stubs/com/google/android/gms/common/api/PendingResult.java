/*
 * Stand-in for Google Play services (pending results), which no registry serves: a plain local replacement with only the members
 * this project calls.
 */
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

/** A result already computed; the callback gets it on the main thread. */
public class PendingResult<R extends Result> {
    private final R mResult;

    public PendingResult(R result) {
        mResult = result;
    }

    public void setResultCallback(final ResultCallback<? super R> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(mResult);
            }
        });
    }
}
