// Stand-in for the Fyber SDK's logger switch; this stand-in writes no logs of its own.
package com.fyber.utils;

public class FyberLogger {
    public static void enableLogging(boolean enabled) {
    }
}
