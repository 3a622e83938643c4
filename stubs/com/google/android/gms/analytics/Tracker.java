// Replacement for a Google Analytics tracker: each hit is "sent" by logging it under the tag
// "GoogleAnalytics" with the current screen name.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
    private static final String TAG = "GoogleAnalytics";

    private String mScreenName;

    Tracker() {
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
        Log.i(TAG, "enableAdvertisingIdCollection " + enabled);
    }

    // Kept for every later hit.
    public void setScreenName(String screenName) {
        mScreenName = screenName;
    }

    public void send(Map<String, String> params) {
        Log.i(TAG, "send " + mScreenName + " " + params);
    }
}
