/*
 * Stand-in for Google Analytics: hits are logged, never sent, which no registry serves: a plain local replacement with only the members
 * this project calls.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
    private boolean mDryRun;

    public static GoogleAnalytics getInstance(Context context) {
        // New instance per call.
        return new GoogleAnalytics();
    }

    public void setDryRun(boolean dryRun) {
        mDryRun = dryRun;
    }

    public Tracker newTracker(int configResId) {
        return new Tracker(mDryRun);
    }
}
