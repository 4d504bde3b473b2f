package app.ui.base;

import androidx.annotation.StringRes;

/**
 * BaseMvpFragment forwards each call to its host activity, mostly only while it is not finishing.
 */
public interface BaseView {

    void showToast(String msg);

    void showToastById(@StringRes int msgResId);

    void showTip(String msg, int resId, boolean hold);

    void hideLoading2();

    void hideProgress();

    void showProgress(String text);

    void showErrorWithHome(String msg, int type);
}
