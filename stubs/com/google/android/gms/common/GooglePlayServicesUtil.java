/*
 * Stand-in for Google Play services (error dialogs), which no registry serves: a plain local replacement with only the members
 * this project calls.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public class GooglePlayServicesUtil {
    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        // Plain message; requestCode unused.
        return new AlertDialog.Builder(activity)
                .setMessage("Google Play services error " + errorCode)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
