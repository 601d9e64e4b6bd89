/*
 * Stand-in for Google Play services (APIs), which no registry serves: a plain local replacement with only the members
 * this project calls.
 */
package com.google.android.gms.common.api;

public class Api {
    private final String mName;

    public Api(String name) {
        mName = name;
    }

    @Override
    public String toString() {
        return mName;
    }
}
