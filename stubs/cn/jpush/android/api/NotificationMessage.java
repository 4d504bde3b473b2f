// Stand-in for JPush (cn.jpush.android.api.NotificationMessage): a pushed notification.
package cn.jpush.android.api;

/**
 * Lacks JPush's notification title and message id.
 */
public class NotificationMessage {
    public int notificationId;
    public String notificationContent;
    public String notificationExtras;

    @Override
    public String toString() {
        return "NotificationMessage{notificationId=" + notificationId + ", notificationContent='"
                + notificationContent + "', notificationExtras='" + notificationExtras + "'}";
    }
}
