/*
 * Adds callbacks to BaseView for resource-id errors, save success and a verified period.
 */
package ctid.idcopy;

import androidx.annotation.StringRes;

import app.ui.base.BaseView;

public interface IdCopyView extends BaseView {
    void showErrorRes(@StringRes int resId);

    void onSaveSuccess();

    void onPeriodVerified();
}
