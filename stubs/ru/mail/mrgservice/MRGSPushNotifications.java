// Stand-in for MRGS push notifications: takes the delegate it is given; no push service behind it.
package ru.mail.mrgservice;

public class MRGSPushNotifications {
    private static final MRGSPushNotifications sInstance = new MRGSPushNotifications();

    public static MRGSPushNotifications getInstance() {
        return sInstance;
    }

    public void initPushNotifications(MRGSPushNotificationHandler.MRGSPushNotificationDelegate delegate) {
    }
}
