/*
 * Posts one local notification when WorkManager runs this worker. prepareWorkerData packs the
 * channel ID, message and notification ID into the input Data that NotificationHelper attaches to
 * the request, and the constructor reads them back. doWork builds a notification that opens
 * AppActivity when tapped and posts it under that ID.
 */
package com.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.caldavo.silkroad.AppActivity;
import com.caldavo.silkroad.R;

public class NotifyWorker extends Worker {

    private String channelId;
    private String notificationMessage;
    private int notificationId;

    /**
     * These keys must match the ones read in the constructor.
     */
    public static Data prepareWorkerData(@NonNull String channelId, @NonNull String notificationMessage, int notificationId) {
        Data.Builder dataBuilder = new Data.Builder();
        dataBuilder.putString("channelId", channelId);
        dataBuilder.putString("message", notificationMessage);
        dataBuilder.putInt("id", notificationId);

        return dataBuilder.build();
    }

    public NotifyWorker (@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);

        Data data = getInputData();

        channelId = data.getString("channelId");
        notificationMessage = data.getString("message");
        // Falls back to 1 when the input carries no ID.
        notificationId = data.getInt("id", 1);
    }

    @NonNull
    @Override
    public Result doWork() {
        long when = System.currentTimeMillis();

        Context ctx = getApplicationContext();

        String contentTitle = ctx.getString(R.string.app_name);

        Intent notificationIntent = new Intent(ctx, AppActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 and no flags make every notification share one PendingIntent to
        // AppActivity. SINGLE_TOP reuses the activity when it is already on top.
        PendingIntent contentIntent = PendingIntent.getActivity(ctx, 0, notificationIntent,  0);

        NotificationCompat.Builder builder;
        // From API 26 a notification needs a channel. Here it is the channel NotificationHelper
        // created, with its ID carried in the input data.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new NotificationCompat.Builder(ctx, channelId);
        } else {
            builder = new NotificationCompat.Builder(ctx);
        }

        builder.setContentTitle(contentTitle);
        builder.setContentText(notificationMessage);
        builder.setTicker(notificationMessage);
        builder.setAutoCancel(true);
        builder.setContentIntent(contentIntent);
        builder.setWhen(when);
        builder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
        builder.setDefaults(Notification. DEFAULT_LIGHTS | Notification. DEFAULT_VIBRATE);
        builder.setSmallIcon(R.drawable.ic_stat_name);
        Bitmap bitmap = ((BitmapDrawable) ctx.getResources().getDrawable(R.drawable.ic_notification_big)).getBitmap();
        builder.setLargeIcon(bitmap);
        Notification notification = builder.build();

        try {
            Object objectNM = ctx.getSystemService(Context.NOTIFICATION_SERVICE);
            if (objectNM != null) {
                NotificationManager notificationManager = (NotificationManager) objectNM;
                // Posting under an ID that is already shown replaces that notification.
                notificationManager.notify(notificationId, notification);
            }
        } catch (NullPointerException e) {
            return Result.failure();
        }

        return Result.success();
    }
}
