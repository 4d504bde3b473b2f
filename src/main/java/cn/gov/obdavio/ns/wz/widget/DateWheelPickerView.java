/*
 * Shows three number wheels for year, month and day in its own layout, and returns the picked day
 * as an eight-character string, or EMPTY_DATE, through a ValueCallback. initPickers allows years
 * from 1970 through fifty years after the current year and selects today. The only optional bound
 * is setMinDateToday, which sets limitFromDate. After that, onValueChange keeps the month and day
 * minima in line with today while today's year is selected. On any year or month change,
 * onValueChange also resizes the day wheel to the month's length.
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

public class DateWheelPickerView extends FrameLayout implements NumberPicker.OnValueChangeListener {

    /**
     * Sent instead of a date when the long-effective button is pressed.
     */
    public static final String EMPTY_DATE = "00000000";
    /**
     * Lower year bound applied in initPickers; the upper bound there is computed from today.
     */
    private static final int MIN_YEAR = 1970;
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
    /**
     * Receives the confirm or long-effective result; while it is null, clicks do nothing.
     */
    private ValueCallback<String> finishListener;
    /**
     * Parsed once in initPickers and never refreshed.
     */
    private int todayYear;
    private int todayMonth;
    private int todayDay;
    /**
     * Set only by setMinDateToday and never cleared; while on, onValueChange holds the selection
     * at today or later.
     */
    private boolean limitFromDate;

    public DateWheelPickerView(Context context) {
        this(context, null);
    }

    public DateWheelPickerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DateWheelPickerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.popup_id_expire_date_select, this);
        ButterKnife.bind(this);
        // Needs the bound pickers, so it runs after ButterKnife.bind.
        initPickers();
    }

    private void initPickers() {
        pickerYear.setOnValueChangedListener(this);
        pickerMonth.setOnValueChangedListener(this);
        pickerDay.setOnValueChangedListener(this);

        pickerMonth.setMaxValue(MAX_MONTH);
        pickerMonth.setMinValue(MIN_MONTH);
        pickerMonth.setWrapSelectorWheel(false);

        pickerDay.setMaxValue(MAX_DAY);
        pickerDay.setMinValue(MIN_DAY);

        // Cut into four year digits, two month digits and two day digits; parseInt throws on a
        // non-numeric slice.
        String today = DateUtils.formatTimestamp(DateUtils.compactDateFormat, System.currentTimeMillis());
        todayYear = Integer.parseInt(today.substring(0, 4));
        todayMonth = Integer.parseInt(today.substring(4, 6));
        todayDay = Integer.parseInt(today.substring(6, 8));

        // The upper bound is the current year plus fifty rather than a fixed constant.
        pickerYear.setMaxValue(todayYear + 50);
        pickerYear.setMinValue(MIN_YEAR);
        pickerYear.setWrapSelectorWheel(false);

        pickerYear.setValue(todayYear);
        pickerMonth.setValue(todayMonth);
        pickerDay.setValue(todayDay);
        // Caps the day wheel at the current month's length after the day is set, e.g. 29 for month
        // 2 of a leap year.
        pickerDay.setMaxValue(DateUtils.daysInMonth(todayYear, todayMonth));
        pickerDay.setWrapSelectorWheel(false);
    }

    //不能选择今天之前的时间
    public void setMinDateToday() {
        limitFromDate = true;
        // Only the minima move, because the selection already sits on today from initPickers. At
        // first the month and day minima apply to every year, and onValueChange lowers them to 1
        // once a later month or year is picked.
        pickerYear.setMinValue(todayYear);
        pickerMonth.setMinValue(todayMonth);
        pickerDay.setMinValue(todayDay);
    }

    //设置起始日期
    public void showStartDateTips() {
        txTips.setText(R.string.tx_idcard_start_date);
        // Hides the long-effective button and its divider; with the button hidden, setDate also
        // sets the year.
        btnLongEffective.setVisibility(GONE);
        lineLongEffective.setVisibility(GONE);
    }

    /**
     * 设置可循环滚动
     *
     * @param wheel 是否可循环
     */
    public void setWheelWrap(boolean wheel) {
        /*
         * 获取对应数据源的最小和最大值
         * 然后清除数据源
         * 重新设置数据源
         * 设置是否可循环
         */

        pickerYear.getDisplayedValues();
        // Drops custom labels so the wheels show plain numbers, then reads back the bounds and
        // sets them again unchanged.
        pickerYear.setDisplayedValues(null);
        int currentMinValue = pickerYear.getMinValue();
        int currentMaxValue = pickerYear.getMaxValue();
        pickerYear.setMinValue(currentMinValue);
        pickerYear.setMaxValue(currentMaxValue);

        pickerMonth.getDisplayedValues();
        pickerMonth.setDisplayedValues(null);
        currentMinValue = pickerMonth.getMinValue();
        currentMaxValue = pickerMonth.getMaxValue();
        pickerMonth.setMinValue(currentMinValue);
        pickerMonth.setMaxValue(currentMaxValue);

        pickerDay.getDisplayedValues();
        pickerDay.setDisplayedValues(null);
        currentMinValue = pickerDay.getMinValue();
        currentMaxValue = pickerDay.getMaxValue();
        pickerDay.setMinValue(currentMinValue);
        pickerDay.setMaxValue(currentMaxValue);

        // Wrapping is switched last, after the labels and bounds.
        pickerYear.setWrapSelectorWheel(wheel);
        pickerMonth.setWrapSelectorWheel(wheel);
        pickerDay.setWrapSelectorWheel(wheel);
    }

    //设置有效期
    public void showEndDateTips() {
        txTips.setText(R.string.tx_idcard_end_date);
        // Shows the long-effective button; while it is visible, setDate leaves the year wheel as
        // it is.
        btnLongEffective.setVisibility(VISIBLE);
        lineLongEffective.setVisibility(VISIBLE);
    }

    public void setTxTips(String text) {
        this.txTips.setText(text);
    }

    public void setTxTipsVisible(boolean visible) {
        if (visible) {
            txTips.setVisibility(VISIBLE);
        } else {
            txTips.setVisibility(GONE);
        }
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // Runs on every change of any wheel. Example with today as month 6 day 15: in today's year
        // the month minimum is 6. Month 6 then gives a day minimum of 15, and any later month
        // gives 1. Other years reset both minima to 1. The platform picker raises a value that
        // falls below a new minimum.
        if (limitFromDate) {
            if (pickerYear.getValue() == todayYear) {
                pickerMonth.setMinValue(todayMonth);
                if (pickerMonth.getValue() == todayMonth) {
                    pickerDay.setMinValue(todayDay);
                } else {
                    pickerDay.setMinValue(1);
                }
            } else {
                pickerMonth.setMinValue(MIN_MONTH);
                pickerDay.setMinValue(MIN_DAY);
            }
        }
        // Changes on the day wheel skip this step. A year or month change caps the day at that
        // month's length, e.g. 30 for month 4, and the picker lowers a selected 31 to 30.
        if (picker == pickerYear || picker == pickerMonth) {
            pickerDay.setMaxValue(DateUtils.daysInMonth(pickerYear.getValue(), pickerMonth.getValue()));
        }
    }

    @OnClick({R.id.btn_confirm, R.id.btn_long_effective})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                if (finishListener != null) {
                    // The unpadded year is followed by the month and day padded by DateUtils,
                    // which gives eight characters for a four-digit year.
                    String id = pickerYear.getValue() + DateUtils.padTwoDigits(pickerMonth.getValue()) +
                            DateUtils.padTwoDigits(pickerDay.getValue());
                    finishListener.accept(id);
                }
                break;
            case R.id.btn_long_effective:
                if (finishListener != null) {
                    // Uses the same callback as confirm, so EMPTY_DATE alone marks this button.
                    finishListener.accept(EMPTY_DATE);
                }
                break;
        }
    }

    public void setTitle(String title) {
        txTips.setText(title);
    }

    public void setDate(String date) {
        // Only null or empty input is rejected; shorter strings make substring throw, and
        // non-digits make parseInt throw.
        if (TextUtils.isEmpty(date)) return;
        int y = Integer.parseInt(date.substring(0, 4));
        int m = Integer.parseInt(date.substring(4, 6));
        int d = Integer.parseInt(date.substring(6, 8));
        // The year is applied only while the long-effective button is hidden. The day maximum is
        // recomputed from the wheels' actual values before the day is set.
        if (btnLongEffective.getVisibility() != VISIBLE) {
            pickerYear.setValue(y);
        }
        pickerMonth.setValue(m);
        pickerDay.setMaxValue(DateUtils.daysInMonth(pickerYear.getValue(), pickerMonth.getValue()));
        pickerDay.setValue(d);
    }

    public void setFinishListener(ValueCallback<String> finishListener) {
        // Replaces any earlier listener.
        this.finishListener = finishListener;
    }
}
