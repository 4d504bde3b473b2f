/*
 * Display contract a screen offers its presenter: loading indicators, error alerts by resource or
 * text, tips, and an error that leads home.
 */
package app.ui.base;

import androidx.annotation.StringRes;

public interface BaseView {

    void showLoadingText(String msg);

    void showErrorAlert(@StringRes int msgResId);

    void showTip(String msg, int resId, boolean hold);

    void showDefaultLoading();

    void hideLoadingDialog();

    void showErrorAlert(String text);

    void showErrorWithHome(String msg, int type);
}
