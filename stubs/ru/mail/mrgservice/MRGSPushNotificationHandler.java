// Stand-in for the MRGS SDK: holds the push notification delegate interface.
package ru.mail.mrgservice;

public class MRGSPushNotificationHandler {
    public interface MRGSPushNotificationDelegate {
        void clickOnNotification(int notificationId, String message, String payload, boolean isLocal);

        void receivedNotification(int notificationId, String message, String payload, boolean isLocal);
    }
}
