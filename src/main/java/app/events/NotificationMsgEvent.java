package app.events;

/**
 * Carries the text of a push notification that arrived.
 */
public class NotificationMsgEvent {
    private String message;

    public NotificationMsgEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
