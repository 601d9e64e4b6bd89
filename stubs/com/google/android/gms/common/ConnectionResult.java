/*
 * Stand-in for Google Play services (connection results), which no registry serves: a plain local replacement with only the members
 * this project calls.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.content.IntentSender;

/**
 * Holds an error code only. Unlike the real class, which can carry a resolution intent,
 * hasResolution is always false and startResolutionForResult always throws SendIntentException.
 */
public class ConnectionResult {
    public static final int UNKNOWN = -1;
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
    public static final int SERVICE_VERSION_UPDATE_REQUIRED = 2;
    public static final int SERVICE_DISABLED = 3;
    public static final int SIGN_IN_REQUIRED = 4;
    public static final int INVALID_ACCOUNT = 5;
    public static final int RESOLUTION_REQUIRED = 6;
    public static final int NETWORK_ERROR = 7;
    public static final int INTERNAL_ERROR = 8;
    public static final int SERVICE_INVALID = 9;
    public static final int DEVELOPER_ERROR = 10;
    public static final int LICENSE_CHECK_FAILED = 11;
    public static final int CANCELED = 13;
    public static final int TIMEOUT = 14;
    public static final int INTERRUPTED = 15;
    public static final int API_UNAVAILABLE = 16;
    public static final int SIGN_IN_FAILED = 17;
    public static final int SERVICE_UPDATING = 18;
    public static final int SERVICE_MISSING_PERMISSION = 19;
    public static final int RESTRICTED_PROFILE = 20;
    public static final int API_VERSION_UPDATE_REQUIRED = 21;
    public static final int UNFINISHED = 99;
    public static final int DRIVE_EXTERNAL_STORAGE_REQUIRED = 1500;

    private final int mErrorCode;

    public ConnectionResult(int errorCode) {
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    /** No failure here has a resolution screen. */
    public boolean hasResolution() {
        return false;
    }

    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        throw new IntentSender.SendIntentException("no resolution");
    }

    @Override
    public String toString() {
        return "ConnectionResult{" + mErrorCode + "}";
    }
}
