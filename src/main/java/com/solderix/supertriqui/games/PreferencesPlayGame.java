/*
 * Keeps three boolean flags in one private SharedPreferences file, each read with a default of
 * false, so on a fresh install all three read as false. GamesHelper.onStart reads the sign-in and
 * decline flags to choose between an interactive sign-in and a silent connect, and its cancel path
 * sets the decline flag. The decline setter and clearAllKeys write with commit, which finishes
 * before returning, while the sign-in and sign-up setters use apply, which writes in the
 * background.
 */
package com.solderix.supertriqui.games;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesPlayGame {
    private static final String PREFERENCES_FILE_NAME = "PreferencesPlayGame";
    private static final String KEY_DECLINE_SIGNIN = "DeclineSignIn";
    private static final String KEY_SIGNIN = "SignIn";
    private static final String KEY_SIGN_UP = "sign_up";


    public static void setKeyDeclineSignIn(Context context, boolean valor) {
        SharedPreferences settings = context.getSharedPreferences(
                PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(KEY_DECLINE_SIGNIN, valor);
        editor.commit();
    }

    public static boolean isKeyDeclineSinIn(Context context) {

        SharedPreferences settings = context.getSharedPreferences(
                PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
        return settings.getBoolean(KEY_DECLINE_SIGNIN, false);
    }

    public static void setKeySignIn(Context context, boolean valor) {
        SharedPreferences settings = context.getSharedPreferences(
                PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(KEY_SIGNIN, valor);
        editor.apply();
    }

    public static boolean getKeySinIn(Context context) {

        SharedPreferences settings = context.getSharedPreferences(
                PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
        return settings.getBoolean(KEY_SIGNIN, false);
    }


    /**
     * Removes all three flags, so the next GamesHelper.onStart treats the user as never having
     * signed in and calls signIn again.
     */
    public static void clearAllKeys(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                PREFERENCES_FILE_NAME, Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.commit();
    }

    public static void setKeySignUp(Context context, boolean valor) {
        SharedPreferences settings = context.getSharedPreferences(
                PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(KEY_SIGN_UP, valor);
        editor.apply();
    }

    public static boolean getKeySignUp(Context context) {

        SharedPreferences settings = context.getSharedPreferences(
                PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
        return settings.getBoolean(KEY_SIGN_UP, false);
    }
}
