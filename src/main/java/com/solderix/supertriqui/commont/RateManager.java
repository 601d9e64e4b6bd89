/*
 * Decides when to ask the user to rate the app, keeping a like counter and a rated flag in a
 * private SharedPreferences file. Each played game goes through plusEventGame, and every completed
 * run of games adds one like. requestRateUs reports whether enough likes have built up and no
 * rating was recorded. The "later", "cancel" and "done" answers then reset the counter or set the
 * flag.
 */
package com.solderix.supertriqui.commont;

import android.content.Context;
import android.content.SharedPreferences;

public class RateManager {

    private static final String KEY_RATE_US_DONE = "RateUsDone";
    private static final String KEY_LIKES = "likes";
    private static final String PREFERENCES_FILE_NAME = "UserManagerFiles";

    public static final int LIKES_BEFORE_RATE = 12;
    public static final int GAMES_BEFORE_SHOT_LIKE = 10;

    private static final int OFFSET_LIKES_LATER = 3;

    /**
     * Games since the last like, held only in this instance, so it starts again from zero with
     * each new RateManager.
     */
    private int mGames = 0;

    private boolean mRateUsDone;
    private final Context mContext;


    public RateManager(Context context) {
        this.mContext = context;
        mRateUsDone = getKeyRateUsDone(context);
    }

    public void plusEventGame() {
        // Read again each time, so a rating given through putRateDone stops the likes at once.
        mRateUsDone = getKeyRateUsDone(mContext);
        if (!mRateUsDone) {

            // The counter climbs 0 to 10, and the call that finds it at 10 adds the like and
            // resets it. One like therefore takes 11 calls.
            if (mGames < GAMES_BEFORE_SHOT_LIKE) {
                mGames++;
            } else {
                putEventLike(mContext);
                mGames = 0;
            }
        }
    }

    public int getLikes() {
        return getKeyLikes(mContext);
    }

    public static void clear(Context context) {

        SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES_FILE_NAME,
                Context.MODE_PRIVATE).edit();

        editor.clear();
        editor.apply();
    }


    private static void setKeyRateUsDone(Context context, boolean valor) {
        SharedPreferences settings = context.getSharedPreferences(
                PREFERENCES_FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(KEY_RATE_US_DONE, valor);
        // commit writes synchronously, so the next getKeyRateUsDone read in plusEventGame already
        // sees the flag.
        editor.commit();
    }

    public static boolean getKeyRateUsDone(Context context) {
        SharedPreferences storage = context.getSharedPreferences(
                PREFERENCES_FILE_NAME,
                Context.MODE_PRIVATE);
        boolean signin = storage.getBoolean(KEY_RATE_US_DONE, false);

        return signin;
    }

    public static int getKeyLikes(Context context) {
        SharedPreferences storage = context.getSharedPreferences(
                PREFERENCES_FILE_NAME,
                Context.MODE_PRIVATE);
        return storage.getInt(KEY_LIKES, 0);

    }


    public static boolean requestRateUs(Context context) {

        boolean rateUs = getKeyRateUsDone(context);
        int likes = getKeyLikes(context);

        // For example, 12 likes with no rating recorded returns true, and 11 likes returns false.
        return (!rateUs) && likes >= LIKES_BEFORE_RATE;
    }


    private static int putEventLike(Context context, int starts) {

        SharedPreferences settings = context.getSharedPreferences(
                PREFERENCES_FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(KEY_LIKES, starts);
        editor.apply();
        return starts;
    }

    public static void putEventLike(Context context) {
        int likes = getKeyLikes(context);
        putEventLike(context, ++likes);
    }

    public static int putRateLater(Context context) {
        // Setting the counter to 3 rather than 0 leaves 9 more likes before the prompt returns,
        // against 12 after a cancel.
        return putEventLike(context, OFFSET_LIKES_LATER);
    }

    public static int putRateCancel(Context context) {
        // Zero means a full 12 likes are needed again.
        return putEventLike(context, 0);
    }

    public static void putRateDone(Context context) {
        setKeyRateUsDone(context, true);
    }
}
