/*
 * Schedules local notifications for native code through WorkManager and cancels them as a group.
 * init must run first with an application context, because it creates the notification channel
 * that workers post to on API 26+. Each registration enqueues a one-time NotifyWorker carrying the
 * message, the channel ID and a fresh notification ID. The request is tagged, so unregisterAll can
 * cancel every pending one.
 */
package com.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.caldavo.silkroad.R;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

public class NotificationHelper {

    private static final String channelId = "game";
    private static final String workTag = "notificationWork";

    private static NotificationHelper instance;

    /**
     * Weak, so the helper does not keep the context alive. Once the context is cleared, getContext
     * returns null.
     */
    private WeakReference<Context> appContextWeakReference = new WeakReference<>(null);

    /**
     * A static counter shared by all registrations. It is incremented before each use, so IDs
     * start at 1 and separate notifications do not replace each other. It restarts at 0 with each
     * new process.
     */
    private static int notificationId = 0;

    private NotificationHelper(){ }

    public void init(Context appContext) {
        this.appContextWeakReference = new WeakReference<>(appContext);
        createNotificationChannel();
    }

    private Context getContext() {
        return appContextWeakReference.get();
    }

    public static synchronized NotificationHelper getInstance() 
	{
        if (instance == null) {
            instance = new NotificationHelper();
        }
        return instance;
    }

    private void registerNotification(String message, int delaySeconds) 
	{
        notificationId++;
        Data data = NotifyWorker.prepareWorkerData(channelId, message, notificationId);

        // The worker runs no earlier than delaySeconds after this call, so a delay of 3600 shows
        // the message about an hour later. The tag groups the request for cancellation.
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(NotifyWorker.class)
                .setInitialDelay(delaySeconds, TimeUnit.SECONDS)
                .setInputData(data)
                .addTag(workTag)
                .build();

        // The no-argument getInstance relies on WorkManager already being initialized for the
        // process.
        WorkManager workManager = WorkManager.getInstance();
        workManager.enqueue(request);
    }

    private void unregisterAll() 
	{
        WorkManager workManager = WorkManager.getInstance();
        // Cancels only work that has not finished yet. Notifications already posted stay shown.
        workManager.cancelAllWorkByTag(workTag);
    }

    private void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Context ctx = getContext();
            // Needs the context stored by init, which calls this method right after storing it.
            CharSequence name = ctx.getString(R.string.notif_channel_name);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(channelId, name, importance);

            // Register the channel with the system
            NotificationManager notificationManager = ctx.getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    //---------------------------------------------
    //---------------    INTERFACE   --------------------------------

    static void nativeRegisterNotification(String message, int delaySeconds) {
        // Native code calls these through the singleton, so init must have run for the channel to
        // exist on API 26+.
        NotificationHelper.getInstance().registerNotification(message, delaySeconds);
    }

    static void nativeUnregisterAllNotifications() {
        NotificationHelper.getInstance().unregisterAll();
    }
}
