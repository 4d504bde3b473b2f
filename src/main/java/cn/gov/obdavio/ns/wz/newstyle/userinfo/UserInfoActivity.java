/*
 * Shows the logged-in user's masked name, phone, ID number, ID validity and credit score, reading
 * them all from the LoginState singleton. Clicks open screens to change the phone number or supply
 * validity dates. initData registers the activity as a login observer and fills the views, and
 * releaseOnExit unregisters it. A score of -1 hides the score row; any other score makes the
 * presenter load one, and showCreditScore then displays it. update refreshes only the phone on
 * state 4 and only the validity on state 5.
 */
package cn.gov.obdavio.ns.wz.newstyle.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.base.BaseMvpActivity;
import cn.gov.obdavio.ns.wz.newstyle.userinfo.changephone.ChangePhoneActivity;
import cn.gov.obdavio.ns.wz.newstyle.userinfo.expire.ComplementExpireDateActivity;
import cn.gov.obdavio.ns.wz.widget.AlignTextView;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;

import app.login.LoginState;
import app.user.presenter.CreditScorePresenter;
import app.user.presenter.CreditScoreView;
import app.util.DataMasker;
import app.util.DateUtils;

import java.util.Observable;
import java.util.Observer;

public class UserInfoActivity extends BaseMvpActivity<CreditScorePresenter> implements CreditScoreView, Observer {
    @BindView(R.id.toolbar)
    public AuthToolBar toolbar;
    @BindView(R.id.tv_name)
    public AlignTextView tvName;
    @BindView(R.id.tv_card_num)
    public AlignTextView tvCardNum;
    @BindView(R.id.tv_card_expire)
    public AlignTextView tvCardExpire;
    @BindView(R.id.tv_phone_num)
    public AlignTextView tvPhoneNum;
    @BindView(R.id.tx_auth_score)
    public AlignTextView txAuthScore;
    @BindView(R.id.tv_auth_score)
    public AlignTextView tvAuthScore;
    @BindView(R.id.rl_credit_score)
    public RelativeLayout rlCreditScoreContent;
    @BindView(R.id.line_credit_score)
    public View lineCreditScore;
    @BindView(R.id.copyright)
    public TextView copyright;

    /**
     * The observer is registered before the views are filled, so login changes made while this
     * screen is open reach update.
     */
    @Override
    public void initData(Bundle bundle) {
        LoginState.getInstance().addLoginObserver(this);
        showUserInfo();
        copyright.setText(String.format(getString(R.string.copyright), "4.2.8"));
    }

    /**
     * A formatted range is shown only when both dates are non-empty. For example, a start date
     * with an empty end date shows the supplement prompt in the main colour instead.
     */
    private void showExpireDate() {
        if (!TextUtils.isEmpty(LoginState.getInstance().getIdStartDate()) && !TextUtils.isEmpty(LoginState.getInstance().getIdEndDate())) {
            tvCardExpire.setTextColor(ContextCompat.getColor(this, R.color.click_more_default));
            tvCardExpire.setText(DateUtils.formatDateRange(LoginState.getInstance().getIdStartDate(), LoginState.getInstance().getIdEndDate()));
        } else {
            tvCardExpire.setTextColor(ContextCompat.getColor(this, R.color.main));
            tvCardExpire.setText(R.string.dialog_btn_supplement);
        }
    }

    /**
     * For card type "101" the ID is masked with maskIdCard and the validity view stays enabled.
     * Any other type gets maskMiddle, a single expiry day, no drawables and a disabled view.
     */
    private void showUserInfo() {
        tvName.setText(DataMasker.maskName(LoginState.getInstance().getFullName()));
        tvPhoneNum.setText(DataMasker.maskPhone(LoginState.getInstance().getMobileNum()));
        if ("101".equals(LoginState.getInstance().getCardType())) {
            tvCardNum.setText(DataMasker.maskIdCard(LoginState.getInstance().getIdNum()));
            showExpireDate();
        } else {
            tvCardNum.setText(DataMasker.maskMiddle(LoginState.getInstance().getIdNum()));
            tvCardExpire.setText(DateUtils.formatDateOrLongTerm(LoginState.getInstance().getNiaExpiryDay()));
            tvCardExpire.setTextColor(ContextCompat.getColor(this, R.color.click_more_default));
            tvCardExpire.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
            tvCardExpire.setEnabled(false);
        }

        // A score of -1 skips the presenter call entirely; onStart hides the row in that case.
        if (LoginState.getInstance().getScore() != -1) {
            presenter.loadCreditScore();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    public void initView() {
        toolbar.setOnLeftButtonClickListener(this::onBackClicked);
        toolbar.setTitle(R.string.title_user_info);
    }

    private void onBackClicked(View view) {
        finish();
    }

    @Override
    public boolean isOnlineEnabled() {
        return false;
    }

    /**
     * onStart runs each time the screen becomes visible, so the stored score is shown again, for
     * example after returning from another screen.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (LoginState.getInstance().getScore() == -1) {
            lineCreditScore.setVisibility(View.GONE);
            rlCreditScoreContent.setVisibility(View.GONE);
        } else
            tvAuthScore.setText(String.valueOf(LoginState.getInstance().getScore()));
    }

    /**
     * The presenter's callback repeats onStart's rule: -1 hides the row and its divider, and any
     * other value, 0 included, is shown as decimal text.
     */
    @Override
    public void showCreditScore(int score) {
        if (score == -1) {
            rlCreditScoreContent.setVisibility(View.GONE);
            lineCreditScore.setVisibility(View.GONE);
        } else {
            tvAuthScore.setText(String.valueOf(score));
        }
    }

    /**
     * The observer is removed before super runs, so the singleton no longer holds this activity
     * once it exits.
     */
    @Override
    public void releaseOnExit() {
        LoginState.getInstance().removeLoginObserver(this);
        super.releaseOnExit();
    }

    @Override
    public CreditScorePresenter createPresenter() {
        return new CreditScorePresenter(this);
    }

    /**
     * Only LoginNotifier events are handled; the state is read from the notifier and the data
     * argument is ignored.
     */
    @Override
    public void update(Observable observable, Object data) {
        if (observable instanceof LoginState.LoginNotifier) {
            switch (((LoginState.LoginNotifier) observable).getState()) {
                case 4:
                    tvPhoneNum.setText(DataMasker.maskPhone(LoginState.getInstance().getMobileNum()));
                    break;
                case 5:
                    showExpireDate();
                    break;
                default:
                    break;
            }
        }
    }

    @OnClick({R.id.tv_card_expire, R.id.tv_phone_num, R.id.tx_auth_score})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tx_auth_score:
                // Shows an informational dialog with only a confirm button and null callbacks, so
                // closing it does nothing else.
                showConfirmDialogOnUi(getString(R.string.label_auth_score), getString(R.string.text_explain_auth_score), getString(R.string.dialog_btn_i_know), null, false, null, null);
                break;
            // The supplement screen opens only for card type "101", which matches the case where
            // showUserInfo leaves this view enabled.
            case R.id.tv_card_expire:
                if ("101".equals(LoginState.getInstance().getCardType()))
                    startActivity(new Intent(this, ComplementExpireDateActivity.class));
                break;
            case R.id.tv_phone_num:
                startActivity(new Intent(this, ChangePhoneActivity.class));
                break;
        }
    }

}
