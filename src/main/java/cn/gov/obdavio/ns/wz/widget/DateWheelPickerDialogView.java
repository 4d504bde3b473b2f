/*
 * Shows three number wheels for year, month and day, and returns the picked day as an
 * eight-character string through a ValueCallback. The constructor inflates the layout, binds the
 * views through ButterKnife and then calls initPickers, which sets the ranges, captures today,
 * tomorrow and yesterday, and selects today. Callers can then apply optional bounds with
 * setMinDateToday, setMinDateTomorrow, setMaxDateYesterday or setMinDate. Each narrows the wheels
 * and sets a flag, and onValueChange reads those flags after every wheel change to tighten the
 * month and day ranges against the current year and month. The confirm button sends the selection,
 * and the long-effective button sends EMPTY_DATE.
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
import app.util.Logger;

import java.util.Calendar;

public class DateWheelPickerDialogView extends FrameLayout implements NumberPicker.OnValueChangeListener {

    /**
     * Sent instead of a picked date when the long-effective button is pressed.
     */
    public static final String EMPTY_DATE = "00000000";
    /**
     * These are the default year bounds set in initPickers; the limit setters replace them.
     */
    private static final int MIN_YEAR = 1900;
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
     * Receives the result of either button; while it is null, both clicks do nothing.
     */
    private ValueCallback<String> finishListener;
    /**
     * Today, tomorrow and yesterday are parsed once in initPickers and never refreshed, so they
     * keep the day the view was built.
     */
    private int todayYear;
    private int todayMonth;
    private int todayDay;

    private int tomorrowYear;
    private int tomorrowMonth;
    private int tomorrowDay;

    private int yesterdayYear;
    private int yesterdayMonth;
    private int yesterdayDay;

    /**
     * Each limit flag is only ever set to true, so once on it stays on and onValueChange keeps
     * enforcing it.
     */
    private boolean limitFromToday;
    private boolean limitFromTomorrow;
    private boolean limitToYesterday;

    private boolean limitFromDate;

    /**
     * Lower bound parsed by setMinDate; it stays zero until that method has parsed a valid string.
     */
    private int startYear;
    private int startMonth;
    private int startDay;

    public DateWheelPickerDialogView(Context context) {
        this(context, null);
    }

    public DateWheelPickerDialogView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DateWheelPickerDialogView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.popup_id_expire_date_select_dialog, this);
        ButterKnife.bind(this);
        // Must run after ButterKnife.bind, because it uses the bound pickers.
        initPickers();
    }

    private void initPickers() {
        // One listener serves all three wheels, and onValueChange tells them apart by its picker
        // argument.
        pickerYear.setOnValueChangedListener(this);
        pickerMonth.setOnValueChangedListener(this);
        pickerDay.setOnValueChangedListener(this);

        pickerYear.setMaxValue(MAX_YEAR);
        pickerYear.setMinValue(MIN_YEAR);
        pickerYear.setWrapSelectorWheel(false);

        pickerMonth.setMaxValue(MAX_MONTH);
        pickerMonth.setMinValue(MIN_MONTH);
        pickerMonth.setWrapSelectorWheel(false);

        // The day wheel starts at 1 to 31 and is narrowed to the real month length once today is
        // known.
        pickerDay.setMaxValue(MAX_DAY);
        pickerDay.setMinValue(MIN_DAY);

        // The formatted text is cut into four year digits, two month digits and two day digits;
        // parseInt throws if any slice is not numeric.
        String today = DateUtils.formatTimestamp(DateUtils.compactDateFormat, System.currentTimeMillis());
        todayYear = Integer.parseInt(today.substring(0, 4));
        todayMonth = Integer.parseInt(today.substring(4, 6));
        todayDay = Integer.parseInt(today.substring(6, 8));

        // Calendar arithmetic rolls over month and year ends, so day 31 of month 12 becomes day 1
        // of month 1 in the next year.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);

        String tomorrowDate = DateUtils.formatDate(DateUtils.compactDateFormat, tomorrow.getTime());
        tomorrowYear = Integer.parseInt(tomorrowDate.substring(0, 4));
        tomorrowMonth = Integer.parseInt(tomorrowDate.substring(4, 6));
        tomorrowDay = Integer.parseInt(tomorrowDate.substring(6, 8));

        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        String yesterdayDate = DateUtils.formatDate(DateUtils.compactDateFormat, yesterday.getTime());
        Logger.log("yesterdayDate:   " + yesterdayDate);
        yesterdayYear = Integer.parseInt(yesterdayDate.substring(0, 4));
        yesterdayMonth = Integer.parseInt(yesterdayDate.substring(4, 6));
        yesterdayDay = Integer.parseInt(yesterdayDate.substring(6, 8));

        pickerYear.setValue(todayYear);
        pickerMonth.setValue(todayMonth);
        pickerDay.setValue(todayDay);
        // Caps the day wheel at the current month's length, e.g. 30 for month 4.
        pickerDay.setMaxValue(DateUtils.daysInMonth(todayYear, todayMonth));
        pickerDay.setWrapSelectorWheel(false);
    }

    //不能选择今天之前的时间
    public void setMinDateToday() {
        limitFromToday = true;
        // Replaces the default year span with today's year through ten years ahead. At first the
        // month and day minima apply to every year; onValueChange lowers them to 1 once another
        // year or month is chosen.
        pickerYear.setMaxValue(todayYear + 10);
        pickerYear.setMinValue(todayYear);
        pickerMonth.setMinValue(todayMonth);
        pickerDay.setMinValue(todayDay);
    }

    public void setMinDateTomorrow() {
        limitFromTomorrow = true;
        // Follows the same pattern as setMinDateToday but starts from tomorrow. It also moves the
        // selection to tomorrow, because the preselected today would lie below the new minimum.
        pickerYear.setMinValue(tomorrowYear);
        pickerMonth.setMinValue(tomorrowMonth);
        pickerDay.setMinValue(tomorrowDay);

        pickerDay.setMaxValue(DateUtils.daysInMonth(todayYear, tomorrowMonth));
        pickerYear.setValue(tomorrowYear);
        pickerMonth.setValue(tomorrowMonth);
        pickerDay.setValue(tomorrowDay);
    }

    /**
     * 不能选择今天及之后的时间
     */
    public void setMaxDateYesterday() {
        limitToYesterday = true;
        // The year span covers the 150 years up to yesterday's year, so it can start below
        // MIN_YEAR. The month and day maxima first match yesterday, and onValueChange widens them
        // when an earlier year or month is chosen.
        pickerYear.setMinValue(yesterdayYear - 150);
        pickerYear.setMaxValue(yesterdayYear);
        pickerMonth.setMinValue(MIN_MONTH);
        pickerMonth.setMaxValue(yesterdayMonth);
        pickerDay.setMinValue(MIN_DAY);
        pickerDay.setMaxValue(yesterdayDay);
        pickerYear.setValue(yesterdayYear);
        pickerMonth.setValue(yesterdayMonth);
        pickerDay.setValue(yesterdayDay);
    }

    //设置起始日期
    public void showStartDateTips() {
        // Start-date mode hides the long-effective button and its divider; with the button hidden,
        // setDate also applies the year.
        txTips.setText(R.string.tx_idcard_start_date);
        btnLongEffective.setVisibility(GONE);
        lineLongEffective.setVisibility(GONE);
    }

    public void setMinDate(String startDate) {
        limitFromDate = true;

        // Empty input, or input that is not exactly eight characters, returns here with the flag
        // already set and the wheels untouched. Non-digit text makes parseInt throw.
        if (TextUtils.isEmpty(startDate) || startDate.length() != 8) return;
        startYear = Integer.parseInt(startDate.substring(0, 4));
        startMonth = Integer.parseInt(startDate.substring(4, 6));
        startDay = Integer.parseInt(startDate.substring(6, 8));

        pickerYear.setMinValue(startYear);
        pickerMonth.setMinValue(startMonth);
        pickerDay.setMinValue(startDay);

        // The day cap follows the start month, e.g. 28 for month 2 of a non-leap year.
        pickerDay.setMaxValue(DateUtils.daysInMonth(startYear, startMonth));
        pickerYear.setValue(startYear);
        pickerMonth.setValue(startMonth);
        pickerDay.setValue(startDay);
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
        // Drops any custom labels so the wheels show plain numbers; the bounds are then read back
        // and set again unchanged.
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

        // Wrapping is switched last, after the labels and bounds are settled.
        pickerYear.setWrapSelectorWheel(wheel);
        pickerMonth.setWrapSelectorWheel(wheel);
        pickerDay.setWrapSelectorWheel(wheel);
    }

    //设置有效期
    public void showEndDateTips() {
        // End-date mode shows the long-effective button and its divider; while the button is
        // visible, setDate leaves the year wheel alone.
        txTips.setText(R.string.tx_idcard_end_date);
        btnLongEffective.setVisibility(VISIBLE);
        lineLongEffective.setVisibility(VISIBLE);
    }

    public void setTxTips(String text) {
        this.txTips.setText(text);
    }

    /**
     * GONE rather than INVISIBLE, so the hidden tip gives up its space.
     */
    public void setTxTipsVisible(boolean visible) {
        if (visible) {
            txTips.setVisibility(VISIBLE);
        } else {
            txTips.setVisibility(GONE);
        }
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // These blocks run in order, and each rebuilds its bounds from the current year and month
        // whichever wheel moved. Example with today as month 6 day 15: in today's year the month
        // minimum is 6. Month 6 then gives a day minimum of 15, and month 7 gives 1. Any other
        // year drops both minima to 1. The platform picker raises a value that falls below a new
        // minimum.
        if (limitFromToday) {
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
        if (limitFromTomorrow) {
            if (pickerYear.getValue() == tomorrowYear) {
                pickerMonth.setMinValue(tomorrowMonth);
                if (pickerMonth.getValue() == tomorrowMonth) {
                    pickerDay.setMinValue(tomorrowDay);
                } else {
                    pickerDay.setMinValue(1);
                }
            } else {
                pickerMonth.setMinValue(MIN_MONTH);
                pickerDay.setMinValue(MIN_DAY);
            }
        }
        // Mirrors the minimum blocks but works on the maxima. Example with yesterday as month 3
        // day 10: in yesterday's year the month maximum is 3. Month 3 caps the day at 10, and
        // month 2 caps it at that month's length. In earlier years the month maximum is 12.
        if (limitToYesterday) {
            if (pickerYear.getValue() == yesterdayYear) {
                pickerMonth.setMaxValue(yesterdayMonth);
                if (pickerMonth.getValue() == yesterdayMonth) {
                    pickerDay.setMaxValue(yesterdayDay);
                } else {
                    pickerDay.setMaxValue(DateUtils.daysInMonth(pickerYear.getValue(), pickerMonth.getValue()));
                }
            } else {
                pickerMonth.setMaxValue(MAX_MONTH);
                pickerDay.setMaxValue(DateUtils.daysInMonth(pickerYear.getValue(), pickerMonth.getValue()));
            }
        }
        if (limitFromDate) {
            if (pickerYear.getValue() == startYear) {
                pickerMonth.setMinValue(startMonth);
                if (pickerMonth.getValue() == startMonth) {
                    pickerDay.setMinValue(startDay);
                } else {
                    pickerDay.setMinValue(MIN_DAY);
                }
            } else {
                pickerMonth.setMinValue(MIN_MONTH);
                pickerDay.setMinValue(MIN_DAY);
            }
        }

        // Runs after the limit blocks. Unless the yesterday limit is set, any year or month change
        // resets the day maximum to that month's length, e.g. 29 for February in a leap year and 30
        // for April.
        if (!limitToYesterday && (picker == pickerYear || picker == pickerMonth)) {
            pickerDay.setMaxValue(DateUtils.daysInMonth(pickerYear.getValue(), pickerMonth.getValue()));
        }
    }

    /**
     * ButterKnife routes both buttons here through debouncing click listeners attached at bind
     * time.
     */
    @OnClick({R.id.btn_confirm, R.id.btn_long_effective})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                if (finishListener != null) {
                    // The year is appended unpadded, then the month and day padded by DateUtils,
                    // so a four-digit year gives eight characters.
                    String id = pickerYear.getValue() + DateUtils.padTwoDigits(pickerMonth.getValue()) +
                            DateUtils.padTwoDigits(pickerDay.getValue());
                    finishListener.accept(id);
                }
                break;
            case R.id.btn_long_effective:
                if (finishListener != null) {
                    // Uses the same callback as confirm, so EMPTY_DATE is the only sign that this
                    // button was pressed.
                    finishListener.accept(EMPTY_DATE);
                }
                break;
        }
    }

    public void setTitle(String title) {
        txTips.setText(title);
    }

    public void setDate(String date) {
        // Only null or empty input is rejected. A non-empty string needs at least eight characters
        // with digits in each slice, or substring or parseInt throws.
        if (TextUtils.isEmpty(date)) return;
        int y = Integer.parseInt(date.substring(0, 4));
        int m = Integer.parseInt(date.substring(4, 6));
        int d = Integer.parseInt(date.substring(6, 8));
        // The year is applied only in start-date mode, when the long-effective button is hidden;
        // otherwise the month and day land on the current year.
        if (btnLongEffective.getVisibility() != VISIBLE) {
            pickerYear.setValue(y);
        }
        pickerMonth.setValue(m);
        // The day cap is recomputed from the wheels' actual values before the day is set, so a day
        // of 31 is not lowered by a stale cap of 30. setValue also keeps each value inside any
        // active limit range.
        pickerDay.setMaxValue(DateUtils.daysInMonth(pickerYear.getValue(), pickerMonth.getValue()));
        pickerDay.setValue(d);
    }

    public void setFinishListener(ValueCallback<String> finishListener) {
        // Replaces any earlier listener; passing null makes both buttons do nothing.
        this.finishListener = finishListener;
    }
}
