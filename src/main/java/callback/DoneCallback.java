/*
 * No-argument callback; onDone carries no result value with it.
 */
package callback;

public interface DoneCallback {
    void onDone();
}
