// Stand-in for MRGS push notifications: keeps the delegate it is given; no push service behind it.
package ru.mail.mrgservice;

public class MRGSPushNotifications {
    private static MRGSPushNotifications sInstance;
    private MRGSPushNotificationHandler.MRGSPushNotificationDelegate mDelegate;

    public static synchronized MRGSPushNotifications getInstance() {
        if (sInstance == null) {
            sInstance = new MRGSPushNotifications();
        }
        return sInstance;
    }

    public void initPushNotifications(MRGSPushNotificationHandler.MRGSPushNotificationDelegate delegate) {
        mDelegate = delegate;
    }
}
