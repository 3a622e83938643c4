// Stand-in for the Fyber SDK's logger switch; this stand-in writes no logs of its own.
package com.fyber.utils;

public class FyberLogger {
    private static boolean sEnabled;

    public static void enableLogging(boolean enabled) {
        sEnabled = enabled;
    }
}
