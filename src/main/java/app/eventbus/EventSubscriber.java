package app.eventbus;

/**
 * A controller that subscribes itself to the event bus while its activity is started.
 */
public interface EventSubscriber {
    void registerEvent();

    void unregisterEvent();
}
