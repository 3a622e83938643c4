package com.caldavo.silkroad;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as a device would (mvn -q test -Dtest=AppStart) and prints its log and every call
 * that reaches the game's native side.
 */
public class AppStart extends StartedApp {
    @Test
    public void start() {
        bindPlayStore();
        startActivity();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println(item.tag + ": " + item.msg);
        }
    }
}
