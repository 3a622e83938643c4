/*
 * Wraps one process-wide MRGS service session. A lazily created singleton owns a video ad helper
 * and a static ad helper. onActivityCreated starts MRGService with this object as its server-data
 * delegate and registers it for push notifications, after which isInitialized reads true.
 * onActivityStarted and onActivityStoped forward start and stop to the running service, so they
 * rely on onActivityCreated having run first. The delegate callbacks are empty, so server data,
 * promo banners and notifications arrive but are ignored.
 */
package com.util.mrgs;

import android.app.Activity;

import androidx.annotation.NonNull;

import ru.mail.mrgservice.MRGSMap;
import ru.mail.mrgservice.MRGSPushNotificationHandler;
import ru.mail.mrgservice.MRGSPushNotifications;
import ru.mail.mrgservice.MRGSServerData;
import ru.mail.mrgservice.MRGService;

public class MRGSHelper implements MRGSServerData.MRGSServerDataDelegate, MRGSPushNotificationHandler.MRGSPushNotificationDelegate {

    private static MRGSHelper instance = null;

    private boolean initialized = false;
    /**
     * Built together with the singleton, but their loading starts only through their own
     * onActivityCreated, which nothing here calls.
     */
    private MRGSVideoAdHelper mrgsVideoAdHelper = new MRGSVideoAdHelper();
    private MRGSStaticAdHelper mrgsStaticAdHelper = new MRGSStaticAdHelper();

    private MRGSHelper() {
    }

    public static MRGSHelper getInstance() {
        if(instance == null) {
            instance = new MRGSHelper();
        }
        return instance;
    }

    public MRGSStaticAdHelper getMRGSStaticAdHelper() {
        return mrgsStaticAdHelper;
    }

    public MRGSVideoAdHelper getMRGSVideoAdHelper() {
        return mrgsVideoAdHelper;
    }

    public void onActivityCreated(@NonNull Activity activity) {
        MRGService.service(activity, this, "YOUR_MRGS_APP_ID", "YOUR_MRGS_APP_SECRET");
        MRGSPushNotifications.getInstance().initPushNotifications(this);
        initialized = true;
    }

    public void onActivityStarted(@NonNull Activity activity) {
        MRGService.instance().onStart(activity);
    }

    public void onActivityStoped(@NonNull Activity activity) {
        MRGService.instance().onStop(activity);
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void loadPromoBannersDidFinished(MRGSMap resultParams) {

    }

    public void loadServerDataDidFinished(MRGSMap resultParams) {

    }

    public void clickOnNotification(int notificationId, String message, String payload, boolean isLocal) {

    }

    public void receivedNotification(int notificationId, String message, String payload, boolean isLocal) {

    }

}
