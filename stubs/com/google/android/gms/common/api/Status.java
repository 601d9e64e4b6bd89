/*
 * Stand-in for Google Play services (statuses), which no registry serves: a plain local replacement with only the members
 * this project calls.
 */
package com.google.android.gms.common.api;

public class Status {
    private final int mStatusCode;

    public Status(int statusCode) {
        mStatusCode = statusCode;
    }

    public int getStatusCode() {
        return mStatusCode;
    }
}
