/*
 * Tests NotificationHelper's native entry points and NotifyWorker against the application's
 * NotificationManager shadow. The after method advances the main looper's clock so that scheduled
 * requests fall due. Each request is shown under its own id, so two identical registrations give
 * two notifications. Cancelling removes only requests that have not yet been shown.
 */
package com.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import androidx.work.Data;
import androidx.work.WorkerParameters;
import com.caldavo.silkroad.AppActivity;
import com.caldavo.silkroad.R;
import com.caldavo.silkroad.StartedApp;
import java.lang.reflect.Constructor;
import java.time.Duration;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

public class NotificationTest extends StartedApp {

    static ShadowNotificationManager nm() {
        return shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class));
    }

    static void after(int seconds) {
        // Advances the main looper's clock by whole seconds and runs every task due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static String text(Notification n) {
        // Expects EXTRA_TEXT to be set; a notification without it would throw here.
        return n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    /** Job 1: each request shows its notification on channel "game" once its delay has passed, under its own id. */
    @Test
    public void schedule() {
        NotificationHelper.nativeRegisterNotification("Your caravan has arrived", 60);
        NotificationHelper.nativeRegisterNotification("Your caravan has arrived", 60);
        // At 59 s nothing is shown; one more second reaches the 60 s delay, and both appear.
        after(59);
        assertEquals(0, nm().size());
        after(1);
        assertEquals(2, nm().size());
        Notification n = nm().getAllNotifications().get(0);
        Context app = RuntimeEnvironment.getApplication();
        // The channel must exist on the manager, not just be named on the notification.
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel(n.getChannelId()));
        assertEquals("game", n.getChannelId());
        assertEquals(app.getString(R.string.app_name), n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Your caravan has arrived", text(n));
        assertEquals("Your caravan has arrived", n.tickerText.toString());
        assertEquals(R.drawable.ic_stat_name, n.getSmallIcon().getResId());
        assertNotNull(n.getLargeIcon());
        assertTrue((n.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        // The content intent saved in the PendingIntent targets AppActivity.
        assertEquals(AppActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    /** Job 2: cancelling drops every pending request; a notification already shown stays. */
    @Test
    public void cancelAll() {
        NotificationHelper.nativeRegisterNotification("shown", 10);
        // This one is shown at 10 s, before the cancel.
        after(10);
        NotificationHelper.nativeRegisterNotification("pending", 60);
        NotificationHelper.nativeRegisterNotification("pending too", 120);
        NotificationHelper.nativeUnregisterAllNotifications();
        // 120 s is past both pending delays, so anything still scheduled would have appeared.
        after(120);
        assertEquals(1, nm().size());
        assertEquals("shown", text(nm().getAllNotifications().get(0)));
    }

    /** NotifyWorker given input without an id posts under id 1. */
    @Test
    public void workerWithoutId() throws Exception {
        // Reflection reaches a WorkerParameters constructor that takes only the input Data, so the
        // worker runs directly.
        Constructor<WorkerParameters> params = WorkerParameters.class.getDeclaredConstructor(Data.class);
        params.setAccessible(true);
        Data data = new Data.Builder().putString("channelId", "game").putString("message", "no id").build();
        // doWork runs on this thread; with no id in the input, the notification is posted under id
        // 1.
        new NotifyWorker(RuntimeEnvironment.getApplication(), params.newInstance(data)).doWork();
        assertEquals("no id", text(nm().getNotification(1)));
    }
}
