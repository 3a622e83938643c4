/*
 * Robolectric checks of what application and activity start-up and the later lifecycle steps leave
 * behind. They read Robolectric's log, registered receivers, unbound connections and the recorded
 * native calls. logs returns the message texts for one tag. purchasesReceiver reports whether any
 * registered receiver's filter has the purchases-updated action.
 */
package com.caldavo.silkroad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppStartTest extends StartedApp {
    private static List<String> logs(String tag) {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem i : ShadowLog.getLogsForTag(tag)) out.add(i.msg);
        return out;
    }

    private static boolean purchasesReceiver() {
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers())
            if (w.intentFilter.hasAction("com.android.vending.billing.PURCHASES_UPDATED")) return true;
        return false;
    }

    /** Application and activity start: channel, shared(), helpers, MRGS, IronSource set up before its one init, jniInitCricket per onStart. */
    @Test
    public void start() {
        bindPlayStore();
        startActivity();
        assertNotNull(activity.getSystemService(NotificationManager.class).getNotificationChannel("game"));
        assertSame(activity, AppActivity.shared());
        assertNotNull(activity.getFacebook());
        assertNotNull(activity.getPurchaseHelper());
        assertNotNull(activity.getGooglePlusManager());
        assertTrue(logs("MRGS").contains("service YOUR_MRGS_APP_ID"));
        List<String> ironSource = logs("IronSource");
        // List.remove(Object) drops only the first "onResume", so a second one would fail the
        // comparison.
        ironSource.remove("onResume");
        // Only each message's first word is compared, so arguments such as ids do not matter.
        ironSource.replaceAll(m -> m.split(" ")[0]);
        assertEquals(List.of("setUserId", "init", "shouldTrackNetworkState"), ironSource);
        assertEquals(1, Collections.frequency(NativeSide.calls, "jniInitCricket()"));
        // The restart runs onStart again, which is what produces the second jniInitCricket.
        controller.pause().stop().restart().resume();
        settle();
        assertEquals(2, Collections.frequency(NativeSide.calls, "jniInitCricket()"));
    }

    /** Pause, resume, stop and destroy reach IronSource, MRGS and the billing service. */
    @Test
    public void pauseResumeStopDestroy() {
        bindPlayStore();
        startActivity();
        assertTrue(purchasesReceiver());
        ShadowLog.clear();
        controller.pause().resume().pause().stop().destroy();
        // Only pause and resume log under IronSource; stop and destroy add nothing there.
        assertEquals(List.of("onPause", "onResume", "onPause"), logs("IronSource"));
        assertEquals(List.of("onStop"), logs("MRGS"));
        // Destroy unbinds exactly one service connection and removes the purchases receiver.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
        assertFalse(purchasesReceiver());
    }
}
