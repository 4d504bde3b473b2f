/*
 * Receives the credit score after the presenter has fetched and stored it.
 */
package app.user.presenter;

import app.ui.base.BaseView;

public interface CreditScoreView extends BaseView {
    void showCreditScore(int score);
}
