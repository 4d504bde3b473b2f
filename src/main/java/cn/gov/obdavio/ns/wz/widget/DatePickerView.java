/*
 * Three number wheels for year, month and day inside an inflated layout, starting at today's date,
 * with confirm and long-effective buttons that hand a result to a ValueCallback. Wheel changes
 * come back through onValueChange. It keeps the day maximum matched to the selected month and,
 * once lockMinToCurrent has run, keeps the wheels from going before today. The tips text and the
 * long-effective button's visibility switch between start-date and end-date modes. That visibility
 * also decides whether setDate moves the year wheel.
 */
package cn.gov.obdavio.ns.wz.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.gov.obdavio.ns.wz.R;

import callback.ValueCallback;
import app.util.DateUtils;

public class DatePickerView extends FrameLayout implements NumberPicker.OnValueChangeListener {
    /**
     * Sent to the listener by the long-effective button in place of a picked date.
     */
    public static final String EMPTY_DATE = "00000000";
    private static final int MIN_YEAR = 2000;
    private static final int MAX_YEAR = 2050;
    private static final int MIN_MONTH = 1;
    private static final int MAX_MONTH = 12;
    private static final int MIN_DAY = 1;
    private static final int MAX_DAY = 31;
    @BindView(R.id.tx_tips)
    public TextView txTips;
    @BindView(R.id.picker_year)
    public NumberPicker pickerYear;
    @BindView(R.id.picker_month)
    public NumberPicker pickerMonth;
    @BindView(R.id.picker_day)
    public NumberPicker pickerDay;
    @BindView(R.id.btn_confirm)
    public Button btnConfirm;
    @BindView(R.id.btn_long_effective)
    public Button btnLongEffective;
    @BindView(R.id.line_long_effective)
    public View lineLongEffective;
    private ValueCallback<String> finishListener;
    private int currentYear;
    private int currentMonth;
    private int currentDay;
    /**
     * Set by lockMinToCurrent; it turns on the minimum adjustment done on every change in
     * onValueChange.
     */
    private boolean minLimited;

    public DatePickerView(Context context) {
        this(context, null);
    }

    public DatePickerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DatePickerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.date_picker_view, this);
        ButterKnife.bind(this);
        initPickers();
    }

    private void initPickers() {
        pickerYear.setOnValueChangedListener(this);
        pickerMonth.setOnValueChangedListener(this);
        pickerDay.setOnValueChangedListener(this);
        pickerYear.setMaxValue(MAX_YEAR);
        pickerYear.setMinValue(MIN_YEAR);
        pickerYear.setWrapSelectorWheel(false);
        pickerMonth.setMaxValue(MAX_MONTH);
        pickerMonth.setMinValue(MIN_MONTH);
        pickerMonth.setWrapSelectorWheel(false);
        pickerDay.setMaxValue(MAX_DAY);
        pickerDay.setMinValue(MIN_DAY);
        // Today's date is read as characters 0 to 3 for the year, 4 to 5 for the month and 6 to 7
        // for the day of the COMPACT_DATE string.
        String today = DateUtils.formatDate(DateUtils.COMPACT_DATE, System.currentTimeMillis());
        currentYear = Integer.parseInt(today.substring(0, 4));
        currentMonth = Integer.parseInt(today.substring(4, 6));
        currentDay = Integer.parseInt(today.substring(6, 8));
        pickerYear.setValue(currentYear);
        pickerMonth.setValue(currentMonth);
        pickerDay.setValue(currentDay);
        // Values are set while the day wheel still allows 31, then the day maximum is narrowed to
        // the current month's length.
        pickerDay.setMaxValue(DateUtils.daysInMonth(currentYear, currentMonth));
        // Wrapping is turned off only after the final day range is in place.
        pickerDay.setWrapSelectorWheel(false);
    }

    /**
     * All three minimums become today's parts at once; onValueChange later loosens the month and
     * day minimums when the year or month moves past today's.
     */
    public void lockMinToCurrent() {
        minLimited = true;
        pickerYear.setMinValue(currentYear);
        pickerMonth.setMinValue(currentMonth);
        pickerDay.setMinValue(currentDay);
    }

    /**
     * Start-date mode hides the long-effective button and its divider, which also lets setDate
     * move the year wheel.
     */
    public void showStartDateTips() {
        txTips.setText(R.string.tx_idcard_start_date);
        btnLongEffective.setVisibility(GONE);
        lineLongEffective.setVisibility(GONE);
    }

    /**
     * Clears displayed values and re-applies each picker's range before setting wheel wrapping.
     */
    public void refreshPickers(boolean wrapSelectorWheel) {
        pickerYear.getDisplayedValues();
        // Null displayed values make each wheel show plain numbers; the same min and max are then
        // set again right after.
        pickerYear.setDisplayedValues(null);
        int minValue = pickerYear.getMinValue();
        int maxValue = pickerYear.getMaxValue();
        pickerYear.setMinValue(minValue);
        pickerYear.setMaxValue(maxValue);
        pickerMonth.getDisplayedValues();
        pickerMonth.setDisplayedValues(null);
        minValue = pickerMonth.getMinValue();
        maxValue = pickerMonth.getMaxValue();
        pickerMonth.setMinValue(minValue);
        pickerMonth.setMaxValue(maxValue);
        pickerDay.getDisplayedValues();
        pickerDay.setDisplayedValues(null);
        minValue = pickerDay.getMinValue();
        maxValue = pickerDay.getMaxValue();
        pickerDay.setMinValue(minValue);
        pickerDay.setMaxValue(maxValue);
        pickerYear.setWrapSelectorWheel(wrapSelectorWheel);
        pickerMonth.setWrapSelectorWheel(wrapSelectorWheel);
        pickerDay.setWrapSelectorWheel(wrapSelectorWheel);
    }

    /**
     * End-date mode shows the long-effective option; setDate then leaves the year wheel as it is.
     */
    public void showEndDateTips() {
        txTips.setText(R.string.tx_idcard_end_date);
        btnLongEffective.setVisibility(VISIBLE);
        lineLongEffective.setVisibility(VISIBLE);
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // Minimums are adjusted before the day maximum below. Example: today is 2024-05-20.
        // Scrolling the year to 2025 drops the month and day minimums to 1. Going back to 2024
        // with month 5 makes the day minimum 20 again, and NumberPicker.setMinValue raises a
        // smaller current value to it.
        if (minLimited) {
            int year = pickerYear.getValue();
            if (year == currentYear) {
                pickerMonth.setMinValue(currentMonth);
                int month = pickerMonth.getValue();
                if (month == currentMonth) {
                    pickerDay.setMinValue(currentDay);
                } else {
                    pickerDay.setMinValue(MIN_DAY);
                }
            } else {
                pickerMonth.setMinValue(MIN_MONTH);
                pickerDay.setMinValue(MIN_DAY);
            }
        }
        // Only year and month changes alter the month length. If DateUtils.daysInMonth returns 28
        // while day 31 is shown, setMaxValue lowers the value to 28.
        if (picker == pickerYear || picker == pickerMonth) {
            int year = pickerYear.getValue();
            int month = pickerMonth.getValue();
            int maxDays = DateUtils.daysInMonth(year, month);
            pickerDay.setMaxValue(maxDays);
        }
    }

    @OnClick({R.id.btn_confirm, R.id.btn_long_effective})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                if (finishListener != null) {
                    int year = pickerYear.getValue();
                    int month = pickerMonth.getValue();
                    int day = pickerDay.getValue();
                    // Month and day go through DateUtils.padTwoDigits, so the result is the year
                    // followed by the padded month and day.
                    String date = year + DateUtils.padTwoDigits(month) + DateUtils.padTwoDigits(day);
                    finishListener.accept(date);
                }
                break;
            case R.id.btn_long_effective:
                // With no listener the click is ignored, as for confirm.
                if (finishListener != null) {
                    finishListener.accept(EMPTY_DATE);
                }
                break;
        }
    }

    public void setDate(String originDate) {
        // Null or empty input leaves the wheels unchanged; otherwise the string must hold at least
        // eight digit characters, or parsing throws.
        if (!TextUtils.isEmpty(originDate)) {
            int year = Integer.parseInt(originDate.substring(0, 4));
            int month = Integer.parseInt(originDate.substring(4, 6));
            int day = Integer.parseInt(originDate.substring(6, 8));
            // The year is applied only while the long-effective button is not visible, as after
            // showStartDateTips. Values outside a wheel's range are clamped by
            // NumberPicker.setValue.
            if (btnLongEffective.getVisibility() != VISIBLE) {
                pickerYear.setValue(year);
            }
            pickerMonth.setValue(month);
            // Uses the wheels' values, so the year may differ from originDate. The day is set
            // against the new month's range.
            pickerDay.setMaxValue(DateUtils.daysInMonth(pickerYear.getValue(), pickerMonth.getValue()));
            pickerDay.setValue(day);
        }
    }

    public void setFinishListener(ValueCallback<String> finishListener) {
        this.finishListener = finishListener;
    }

    public void setTitle(String title) {
        txTips.setText(title);
    }

    public void setTxTips(String txTips) {
        this.txTips.setText(txTips);
    }

    public void setTxTipsVisible(boolean visible) {
        if (visible) {
            txTips.setVisibility(VISIBLE);
        } else {
            txTips.setVisibility(GONE);
        }
    }

}
