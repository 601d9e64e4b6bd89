/*
 * Stand-in for Google Play services (result callbacks), which no registry serves: a plain local replacement with only the members
 * this project calls.
 */
package com.google.android.gms.common.api;

public interface ResultCallback<R extends Result> {
    void onResult(R result);
}
