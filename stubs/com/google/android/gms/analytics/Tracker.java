/*
 * Stand-in for Google Analytics: hits are logged, never sent, which no registry serves: a plain local replacement with only the members
 * this project calls.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {
    private final boolean mDryRun;
    private String mScreenName;

    Tracker(boolean dryRun) {
        mDryRun = dryRun;
    }

    public void setScreenName(String screenName) {
        mScreenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Map<String, String> logged = new HashMap<>(hit);
        // Null before any setScreenName.
        logged.put("screen", mScreenName);
        Log.d("Analytics", (mDryRun ? "dry run " : "") + logged);
    }
}
