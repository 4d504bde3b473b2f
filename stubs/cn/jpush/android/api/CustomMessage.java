// Stand-in for JPush (cn.jpush.android.api.CustomMessage): a pushed message that shows no
// notification.
package cn.jpush.android.api;

public class CustomMessage {
    public String message;

    @Override
    public String toString() {
        return "CustomMessage{message='" + message + "'}";
    }
}
