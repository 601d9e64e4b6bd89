package com.solderix.robotconnectlib.util;

import android.util.Log;

/**
 * Logs debug messages of one owner under its tag, only while debugging is enabled.
 */
public class DebugHelper {

    private final String mTag;
    private final String mOwner;
    /**
     * Off by default, so a new helper logs nothing until setDebug(true) is called.
     */
    private boolean mDebugLog = false;

    public DebugHelper(Object owner, String tag) {
        mTag = tag;
        // Only the owner's simple class name is kept; a null owner throws here.
        mOwner = owner.getClass().getSimpleName();
    }

    public void setDebug(boolean debug) {
        mDebugLog = debug;
    }

    public void setLogDebug(String message) {
        if (mDebugLog) {
            Log.d(mTag, mOwner + "> " + message);
        }
    }
}
