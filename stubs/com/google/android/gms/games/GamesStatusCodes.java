/*
 * Stand-in for Google Play games' status codes, which no registry serves: a plain local replacement with only the members
 * this project calls.
 */
package com.google.android.gms.games;

public final class GamesStatusCodes {
    public static final int STATUS_OK = 0;
    public static final int STATUS_INTERNAL_ERROR = 1;
    public static final int STATUS_CLIENT_RECONNECT_REQUIRED = 2;
    public static final int STATUS_NETWORK_ERROR_OPERATION_FAILED = 6;
    public static final int STATUS_REAL_TIME_CONNECTION_FAILED = 7000;

    public static String getStatusString(int statusCode) {
        switch (statusCode) {
            case STATUS_OK: return "STATUS_OK";
            case STATUS_INTERNAL_ERROR: return "STATUS_INTERNAL_ERROR";
            case STATUS_CLIENT_RECONNECT_REQUIRED: return "STATUS_CLIENT_RECONNECT_REQUIRED";
            case STATUS_NETWORK_ERROR_OPERATION_FAILED: return "STATUS_NETWORK_ERROR_OPERATION_FAILED";
            case STATUS_REAL_TIME_CONNECTION_FAILED: return "STATUS_REAL_TIME_CONNECTION_FAILED";
            default: return "STATUS_" + statusCode;
        }
    }
}
