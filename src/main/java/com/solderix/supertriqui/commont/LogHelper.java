package com.solderix.supertriqui.commont;

import android.util.Log;

/**
 * Logs the messages of one owner under a tag, only while AppActivity.sFlagEnableLog is set.
 * The owner is an object, whose class name prefixes each message, or that name itself.
 */
public class LogHelper {

    private final String mOwner;
    private String mTag;

    public LogHelper(Object owner, String tag) {
        // A String owner is used as the name itself, so passing a name never logs "String" as the
        // owner.
        mOwner = (owner instanceof String) ? (String) owner : owner.getClass().getSimpleName();
        mTag = tag;
    }

    public void setTag(String tag) {
        mTag = tag;
    }

    public void debug(String message) {
        // The flag is read on every call, so switching it affects every helper at once.
        if (AppActivity.sFlagEnableLog) {
            Log.d(mTag, mOwner + ": " + message);
        }
    }

    public void info(String message) {
        if (AppActivity.sFlagEnableLog) {
            Log.i(mTag, mOwner + ": " + message);
        }
    }

    public void error(String message) {
        if (AppActivity.sFlagEnableLog) {
            Log.e(mTag, mOwner + ": " + message);
        }
    }

    public void error(String message, Throwable throwable) {
        if (AppActivity.sFlagEnableLog) {
            Log.e(mTag, mOwner + ": " + message, throwable);
        }
    }
}
