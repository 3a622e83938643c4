// Stand-in for the Facebook SDK's settings: only the debug switch the project sets.
package com.facebook;

public final class FacebookSdk {
    private static volatile boolean debugEnabled;

    private FacebookSdk() {
    }

    public static void setIsDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }
}
