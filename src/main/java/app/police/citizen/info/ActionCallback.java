/*
 * Callback with one no-argument method, signalling that an action has finished.
 */
package app.police.citizen.info;

public interface ActionCallback {
    void onComplete();
}
