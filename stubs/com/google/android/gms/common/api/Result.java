/*
 * Stand-in for Google Play services (results), which no registry serves: a plain local replacement with only the members
 * this project calls.
 */
package com.google.android.gms.common.api;

public interface Result {
    Status getStatus();
}
