/*
 * Stand-in for Google Play services' GooglePlayServicesUtil (com.google.android.gms.common).
 * Not the real library: a small class written for this project from its callers
 * (SplashActivty, SignInActivity, SignUpActivity).
 *
 * The services are always reported available, so the splash goes on; the error dialog is a
 * plain alert naming the error code.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public class GooglePlayServicesUtil {

    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    public static boolean isUserRecoverableError(int errorCode) {
        return false;
    }

    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setMessage("Google sign-in is not available (error " + errorCode + ").")
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
