package ctid.idcopy;

import b.b.u0;

import app.ui.base.BaseView;

public interface IdCopyView extends BaseView {
    /**
     * resId is a string resource; the presenter passes R.string ids here.
     */
    void showErrorRes(@u0 int resId);

    void onSaveSuccess();

    void onPeriodVerified();
}
