/*
 * Stand-in for Google Play services (scopes), which no registry serves: a plain local replacement with only the members
 * this project calls.
 */
package com.google.android.gms.common.api;

public class Scope {
    private final String mUri;

    public Scope(String uri) {
        mUri = uri;
    }

    @Override
    public String toString() {
        return mUri;
    }
}
