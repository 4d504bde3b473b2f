/*
 * Single callback with no arguments, signalling that some work has finished.
 */
package app.safety.check;

public interface DoneCallback {
    void onDone();
}
