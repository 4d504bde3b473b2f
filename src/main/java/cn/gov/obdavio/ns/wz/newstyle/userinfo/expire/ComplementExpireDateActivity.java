/*
 * Lets the user enter the start and end of a validity period, or mark it as long-term with a
 * switch, and sends both dates to the presenter's updatePeriod. Dates come from two reusable
 * picker dialogs; their callbacks store the picked value and show it, formatted, in the matching
 * text view. The Next button checks that the needed dates are filled in and in order, converting
 * the displayed text when no picked value is held. showPeriodUpdated shows a toast and closes the
 * screen.
 */
package cn.gov.obdavio.ns.wz.newstyle.userinfo.expire;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.setting.share.PickTimeDialog;
import app.user.presenter.period.PeriodPresenter;
import app.user.presenter.period.PeriodView;
import app.util.DateUtils;
import app.util.ToastUtils;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.base.BaseMvpActivity;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;

public class ComplementExpireDateActivity extends BaseMvpActivity<PeriodPresenter>
        implements PeriodView, CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.tv_start_time) public TextView tvStartTime;
    @BindView(R.id.tv_end_time) public TextView tvEndTime;
    @BindView(R.id.sw_long_time) public Switch swLongTime;
    @BindView(R.id.rl_start_date) public RelativeLayout rlStartDate;
    @BindView(R.id.rl_end_date) public RelativeLayout rlEndDate;
    @BindView(R.id.btn_next) public Button btnNext;
    @BindView(R.id.toolbar) public AuthToolBar toolbar;

    private PickTimeDialog startDatePicker;
    private PickTimeDialog endDatePicker;
    /**
     * These hold the values the pickers return. They stay empty until a date is picked, or until
     * isDateRangeValid or the Next handler fills them from the displayed text.
     */
    private String startDate;
    private String endDate;

    @Override
    public boolean isOnlineEnabled() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_complement_expire_date;
    }

    @Override
    public PeriodPresenter createPresenter() {
        return new PeriodPresenter(this);
    }

    @Override
    public void releaseOnExit() {
        // Any dialog still showing is cancelled before its reference is dropped, and the base
        // cleanup runs last.
        Dialog startDialog = startDatePicker;
        if (startDialog != null && startDialog.isShowing()) {
            startDatePicker.cancel();
        }
        startDatePicker = null;
        Dialog endDialog = endDatePicker;
        if (endDialog != null && endDialog.isShowing()) {
            endDatePicker.cancel();
        }
        endDatePicker = null;
        super.releaseOnExit();
    }

    @Override
    public void initView() {
        toolbar.setOnLeftButtonClickListener(this::onBackClicked);
        toolbar.setTitle(R.string.title_complement_card_date);
        swLongTime.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Hiding the end date clears neither its text nor endDate, so turning the switch off shows
        // the old value again.
        if (isChecked) {
            tvEndTime.setVisibility(View.GONE);
        } else {
            tvEndTime.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @OnClick({R.id.btn_next, R.id.rl_start_date, R.id.rl_end_date})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                if (!isDateComplete()) {
                    ToastUtils.showShortRes(R.string.text_please_complement_card_date);
                    return;
                }
                if (!isDateRangeValid()) {
                    showErrorMessage(getString(R.string.text_start_date_before_end_date), null);
                    return;
                }
                // isDateRangeValid has already filled these unless the switch is on. In the
                // long-term case, startDate may still need converting from the text here.
                startDate = TextUtils.isEmpty(startDate) ? DateUtils.toNumericDate(tvStartTime.getText().toString()) : this.startDate;
                endDate = TextUtils.isEmpty(endDate) ? DateUtils.toNumericDate(tvEndTime.getText().toString()) : this.endDate;
                // 长期有效时结束日期传全零
                if (swLongTime.isChecked()) {
                    endDate = "00000000";
                }
                presenter.updatePeriod(startDate, endDate);
                break;
            case R.id.rl_start_date:
                showStartDatePicker();
                break;
            case R.id.rl_end_date:
                showEndDatePicker();
                break;
        }
    }

    /**
     * The picker is built once and reused until releaseOnExit clears it.
     */
    private void showStartDatePicker() {
        if (startDatePicker == null) {
            startDatePicker = new PickTimeDialog(this);
            startDatePicker.setListener(this::onStartDateSelected);
            startDatePicker.setTitle(getString(R.string.text_id_start_date));
            startDatePicker.restoreSelection();
        }
        // Repeated taps while the dialog is up do not show it a second time.
        if (!startDatePicker.isShowing()) {
            startDatePicker.show();
        }
    }

    private void showEndDatePicker() {
        if (endDatePicker == null) {
            endDatePicker = new PickTimeDialog(this);
            endDatePicker.setListener(this::onEndDateSelected);
            endDatePicker.setTitle(getString(R.string.text_id_end_date));
            endDatePicker.resetSelection();
        }
        if (!endDatePicker.isShowing()) {
            endDatePicker.show();
        }
    }

    private void onEndDateSelected(String date) {
        this.endDate = date;
        // Picking an end date turns long-term off, and onCheckedChanged then shows tvEndTime as
        // well.
        swLongTime.setChecked(false);
        tvEndTime.setVisibility(View.VISIBLE);
        tvEndTime.setText(DateUtils.toDisplayDate(date));
    }

    private void onStartDateSelected(String value) {
        this.startDate = value;
        tvStartTime.setText(DateUtils.toDisplayDate(value));
    }

    private void onBackClicked(View view) {
        finish();
    }

    @Override
    public void showPeriodUpdated() {
        ToastUtils.showLongRes(R.string.text_complement_card_date_suc);
        finish();
    }

    private boolean isDateComplete() {
        // With long-term on, only the start text is required; otherwise both texts must be
        // non-empty.
        if (swLongTime.isChecked()) {
            return !TextUtils.isEmpty(tvStartTime.getText().toString());
        }
        return !(TextUtils.isEmpty(tvStartTime.getText().toString())
                || TextUtils.isEmpty(tvEndTime.getText().toString()));
    }

    private boolean isDateRangeValid() {
        if (swLongTime.isChecked()) {
            return true;
        }
        // As a side effect this caches the numeric forms in startDate and endDate, which the Next
        // handler then reuses.
        startDate = TextUtils.isEmpty(startDate) ? DateUtils.toNumericDate(tvStartTime.getText().toString()) : this.startDate;

        endDate = TextUtils.isEmpty(endDate) ? DateUtils.toNumericDate(tvEndTime.getText().toString()) : this.endDate;

        // The comparison is on integers: 20200101 against 20300101 gives true, and equal dates
        // give false.
        return Integer.parseInt(startDate) < Integer.parseInt(endDate);
    }
}
