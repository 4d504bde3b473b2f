/*
 * Presenter callback for a successful authority application; errors go through BaseView methods.
 */
package app.police.authority;

import app.ui.base.BaseView;

public interface AuthorityView extends BaseView {
    void onApplySuccess();
}
