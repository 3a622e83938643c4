// Stand-in for GooglePlayServicesUtil: the stand-in services are present unless a test sets
// availability to another status.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public class GooglePlayServicesUtil {
    // Names of the status codes, indexed by code; 1..3 can be fixed by the user.
    private static final String[] NAMES = {"SUCCESS", "SERVICE_MISSING", "SERVICE_VERSION_UPDATE_REQUIRED", "SERVICE_DISABLED"};

    public static int availability = ConnectionResult.SUCCESS;

    public static int isGooglePlayServicesAvailable(Context context) {
        return availability;
    }

    public static boolean isUserRecoverableError(int errorCode) {
        return errorCode > 0 && errorCode < NAMES.length;
    }

    public static String getErrorString(int errorCode) {
        return errorCode >= 0 && errorCode < NAMES.length ? NAMES[errorCode] : "UNKNOWN_ERROR_CODE(" + errorCode + ")";
    }

    // A dialog naming the error.
    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity).setMessage(getErrorString(errorCode)).create();
    }
}
