/*
 * Lets the presenter report progress, BLE connection and write events, portrait and SMS code
 * results, and errors to the screen.
 */
package app.torvetor.ble;

import androidx.annotation.StringRes;

import app.ui.base.BaseView;

/**
 * Screen callbacks driven by TorveTorPresenter. Progress values run 0–100, and 0 marks a failed
 * step.
 */
public interface TorveTorView extends BaseView {

    void updateReadProgress(int progress);

    void showBleDisabled();

    void showDataReceived();

    void showErrorTip(@StringRes int stringRes);

    void showCommandSent();

    void showErrorDialog(@StringRes int tipRes);

    void showWriteFailed();

    void showPortrait(String url, boolean isNet);

    void showIdentifyCode(String mobile, String identify);

    void showReadCardStart();

    void showDefaultPortrait();

    /**
     * Called after the first failed write of the end byte; a second failure calls showWriteFailed
     * instead.
     */
    void showEndMarkerFailed();

    void showToast(@StringRes int stringRes);
}
