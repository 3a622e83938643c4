// Stand-in for the Facebook SDK's settings: only the debug switch the project sets (nothing reads it).
package com.facebook;

public final class FacebookSdk {
    private FacebookSdk() {
    }

    public static void setIsDebugEnabled(boolean enabled) {
    }
}
