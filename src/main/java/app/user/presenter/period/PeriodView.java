/*
 * Told once the new ID validity period has been saved and stored locally.
 */
package app.user.presenter.period;

import app.ui.base.BaseView;

public interface PeriodView extends BaseView {
    void showPeriodUpdated();
}
