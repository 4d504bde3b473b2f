/*
 * Called by the ID-card presenter once the record upload ends, whether it succeeded or failed.
 */
package app.auth.idcard;

import app.ui.base.BaseView;

public interface IdCardAuthView extends BaseView {
    void showAuthResult();
}
