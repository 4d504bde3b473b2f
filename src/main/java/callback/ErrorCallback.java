/*
 * No-argument error callback; onError passes no details of the failure.
 */
package callback;

public interface ErrorCallback {
    void onError();
}
