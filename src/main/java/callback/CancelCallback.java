/*
 * No-argument callback; onCancel carries no reason or data with it.
 */
package callback;

public interface CancelCallback {
    void onCancel();
}
