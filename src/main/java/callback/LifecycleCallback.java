/*
 * Two no-argument hooks, onStart and onEnd, that bracket a piece of work.
 */
package callback;

public interface LifecycleCallback {
    void onStart();
    void onEnd();
}
