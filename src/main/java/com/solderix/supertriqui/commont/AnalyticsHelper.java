/*
 * Sends app analytics to two backends: Google Analytics events and screen views go through one
 * shared tracker, while Firebase gets the sign-up and content-selection events. Each GA event
 * method builds a hit with a fixed category plus the caller's action and, for some, a label or
 * value. Public string constants for actions, labels and screens sit next to the methods they pair
 * with. Disabling works differently for each backend: GA hits still go through a tracker rebuilt
 * in dry-run mode, while the Firebase methods return before logging anything.
 */
package com.solderix.supertriqui.commont;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.solderix.supertriqui.R;

public class AnalyticsHelper {

    /**
     * Event categories are private, so each GA event method fixes its own category and callers
     * choose only the action and extras.
     */
    private static final String CATEGORY_HUMAN_GAME_PLAY = "human_game_play";
    private static final String CATEGORY_ROBOT_GAME_PLAY = "robot_game_play";
    private static final String CATEGORY_FIND_OPPONENT = "find_opp_online";
    private static final String CATEGORY_STATUS_NETWORK = "status_network";
    private static final String CATEGORY_ENGAGEMENT = "game_engagement";
    public static final String SCREEN_MAIN = "screen_main"; //main -----------
    private Tracker mTracker;
    /**
     * Read on every call by the Firebase methods, but by GA only when getTracker builds a tracker.
     */
    private boolean mDisableAnalytics;
    private final Context mContext;
    private final FirebaseAnalytics mFirebaseAnalytics;

    AnalyticsHelper(Context context) {
        mContext = context;
        mDisableAnalytics =false;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
        // Builds the tracker at once, with dry run off because the flag was just cleared.
        getTracker();
    }

    public void setDisableAnalytics(boolean disable){
        mDisableAnalytics = disable;
        // The next getTracker builds the tracker again with this dry-run setting.
        mTracker = null;
    }

    /**
     * The tracker is created lazily, and the dry-run setting is read only at that moment;
     * setDisableAnalytics drops it so that the next call builds it with the new setting.
     */
    private synchronized Tracker getTracker() {
        if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(mContext);
            analytics.setDryRun(mDisableAnalytics);
            mTracker = analytics.newTracker(R.xml.analytics_traker);
        }
        return mTracker;
    }

    /**
     * Sets the screen name on the tracker first, so the screen view hit sent next carries it.
     */
    public synchronized void setScreen(String nameScreen) {
        getTracker().setScreenName(nameScreen);
        getTracker().send(new HitBuilders.ScreenViewBuilder().build());
    }

    public static final String ACTION_REVIEW_LATER = "review_later";
    public static final String ACTION_REVIEW_POSITIVE = "review_positive";
    public static final String ACTION_REVIEW_NEGATIVE = "review_negative";

    /**
     * Reports a review choice under the engagement category with the caller's value attached,
     * paired with the ACTION_REVIEW_ constants just above.
     */
    public void sendEventReview(String action, int value) {
        Tracker tracker = getTracker();
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(CATEGORY_ENGAGEMENT)
                .setAction(action)
                .setValue(value)
                .build());
    }

    public static final String LABEL_INTENT_CANCELED = "intent_canceled";
    public static final String ACTION_FOUND_OPPONENT = "found_opponent";
    public static final String ACTION_ERROR = "found_error";
    public static final String ACTION_WAIT_OPPONENT = "wait_opponent";
    public static final String ACTION_SELECT_AUTO = "select_auto";
    public static final String ACTION_SELECT_FRIEND = "select_friend";
    public static final String ACTION_SELECT_CLOSE = "select_close";
    public static final String ACTION_SELECT_CANCEL = "select_cancel";


    /**
     * Three overloads share the find-opponent category and differ only in what they attach: a
     * numeric value, a text label such as LABEL_INTENT_CANCELED, or nothing.
     */
    public void sendEventFindOpponent(String action, long value) {
        Tracker tracker = getTracker();
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(CATEGORY_FIND_OPPONENT)
                .setAction(action)
                .setValue(value)
                .build());
    }

    public void sendEventFindOpponent(String action, String label) {
        Tracker tracker = getTracker();
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(CATEGORY_FIND_OPPONENT)
                .setAction(action)
                .setLabel(label)
                .build());
    }

    public void sendEventFindOpponent(String action) {
        Tracker tracker = getTracker();
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(CATEGORY_FIND_OPPONENT)
                .setAction(action)
                .build());
    }

    public static final String SCREEN_HUMAN = "screen_human"; //human vs player ---
    public static final String ACTION_RESTART_LEVEL = "restart_level";
    public static final String ACTION_START_LEVEL = "start_level";
    public static final String ACTION_START_NEXT_LEVEL = "start_next_level";

    /**
     * Always attaches a value of 0 alongside the caller's action and label.
     */
    public void sendEventHumanGamePlay(String action, String label) {
        Tracker tracker = getTracker();
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(CATEGORY_HUMAN_GAME_PLAY)
                .setAction(action)
                .setLabel(label)
                .setValue(0)
                .build());
    }

    public static final String SCREEN_SURVIVOR = "screen_survivor"; //survivor play -----

    public static final String SCREEN_ROBOT = "screen_robot"; //robot ---------------


    /**
     * Same shape as the human game-play event, under the robot category and also with value 0.
     */
    public void sendEventRobotGamePlay(String action, String label) {
        Tracker tracker = getTracker();
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(CATEGORY_ROBOT_GAME_PLAY)
                .setAction(action)
                .setLabel(label)
                .setValue(0)
                .build());
    }

    public static final String SCREEN_ONLINE = "screen_online";

    public static final String ACTION_STATUS_SIGN_UP = "sign_up";
    public static final String ACTION_STATUS_CONNECTED = "connect";
    public static final String ACTION_STATUS_DISCONNECTED = "disconnect";


    /**
     * Sets only the action; MainActivity sends its connect, disconnect and sign_up statuses
     * through here.
     */
    public void sendEventStatusNetwork(String action) {
        Tracker tracker = getTracker();
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(CATEGORY_STATUS_NETWORK)
                .setAction(action)
                .build());
    }

    /**
     * Skips Firebase entirely when analytics is disabled; the sign-up method is always google.
     */
    public void sendEventSignUp() {
        if (mDisableAnalytics) return;
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SIGN_UP_METHOD, "google");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SIGN_UP, bundle);
    }

    /**
     * Resolves the given string resource and uses that text as both the item id and the item name
     * of a select-content event.
     */
    public void logEvent(int id) {
        if (mDisableAnalytics) return;
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, mContext.getString(id));
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, mContext.getString(id));
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    /**
     * Unlike logEvent, the item id is always the share event resource and only the name comes from
     * the given resource id, so all shares group under one id.
     */
    public void sendEventShareLink(int id) {
        if (mDisableAnalytics) return;
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, mContext.getString(R.string.event_id_share));
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, mContext.getString(id));
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }


}
