// Stand-in for the Fyber SDK: start() marks Fyber started, which the offer wall needs.
package com.fyber;

import android.app.Activity;

public class Fyber {
    private static volatile boolean sStarted;

    private Fyber() {
    }

    public static Fyber with(String appId, Activity activity) {
        return new Fyber();
    }

    public Fyber withSecurityToken(String securityToken) {
        return this;
    }

    public Settings start() {
        sStarted = true;
        return new Settings();
    }

    public static boolean isStarted() {
        return sStarted;
    }

    // The SDK's own reward and completion popups; this stand-in shows none.
    public static class Settings {
        public Settings notifyUserOnReward(boolean notify) {
            return this;
        }

        public Settings notifyUserOnCompletion(boolean notify) {
            return this;
        }
    }
}
