/*
 * Stand-in for Firebase Analytics: events are logged, never sent, which no registry serves: a plain local replacement with only the members
 * this project calls.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics {
    /**
     * A new object on each call, unlike Firebase's single shared instance.
     */
    public static FirebaseAnalytics getInstance(Context context) {
        return new FirebaseAnalytics();
    }

    public void logEvent(String name, Bundle params) {
        Log.d("FirebaseAnalytics", name + " " + params);
    }

    public static class Param {
        public static final String ITEM_ID = "item_id";
        public static final String ITEM_NAME = "item_name";
        public static final String SIGN_UP_METHOD = "sign_up_method";
    }

    public static class Event {
        public static final String SELECT_CONTENT = "select_content";
        public static final String SIGN_UP = "sign_up";
    }
}
