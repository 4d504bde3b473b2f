/*
 * Three-wheel year, month and day picker built from a layout of three AuthNumberPicker wheels. The
 * chosen moment is stored as selectedMillis and shown through one shared Calendar. The constructor
 * inflates the wheels and fills the label arrays around the current date. refreshAll then pushes
 * selectedMillis into the year, month and day wheels, in that order. Each wheel change adds the
 * difference of its values to the matching calendar field, stores the result, updates the lower
 * wheels and notifies the listener. In start and end mode the labels are swapped for slices that
 * begin or end at the current date, and the selection snaps back to the initial date when it
 * reaches the current year.
 */
package cn.gov.obdavio.ns.wz.widget.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import cn.gov.obdavio.ns.wz.R;

import app.util.Logger;
import app.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class PickTimeView extends LinearLayout implements NumberPicker.OnValueChangeListener {

    private static final String YEAR_SUFFIX = "年";
    private static final String MONTH_SUFFIX = "月";
    private static final String DAY_SUFFIX = "日";

    /**
     * Covers 200 years: index i is labelled baseYear + i - 100, so index 0 is baseYear-100, index
     * 100 is baseYear and index 199 is baseYear+99.
     */
    private final int yearRange = 200;
    private final String[] yearValues = new String[yearRange];
    private final String[] monthValues = new String[12];
    private final String[] dayValues = new String[31];

    /**
     * The date at the moment initDefaults ran, with the month 1-based. It is the pivot for the
     * start and end slices and for converting year indices.
     */
    private int baseYear;
    private int baseMonth;
    private int baseDay;
    /**
     * initMillis is the moment of the last initDefaults call, and selectedMillis is the current
     * choice. The update methods reset selectedMillis to initMillis when a mode boundary is
     * crossed.
     */
    private long initMillis;
    private long selectedMillis;

    private AuthNumberPicker dayPicker;
    private AuthNumberPicker monthPicker;
    private AuthNumberPicker yearPicker;

    /**
     * One Calendar shared by refreshAll and onValueChange. The update methods may reset it to
     * initMillis, so it only reflects selectedMillis right after a caller sets it.
     */
    private Calendar calendar;

    /**
     * The enable methods set one flag and clear the other. With both flags false, the wheels show
     * the full label arrays.
     */
    private boolean isStartMode = false;

    private boolean isEndMode = false;

    /**
     * Sliced label arrays built by setStartRange and setEndRange. They stay null until the
     * matching enable method runs, and the update methods read them only in that mode.
     */
    private String[] startYears;
    private String[] startMonths;
    private String[] endYears;
    private String[] endMonths;
    private String[] endDays;


    private OnTimeChangedListener onSelectedChangeListener;

    public PickTimeView(Context context) {
        this(context, null);
    }

    public PickTimeView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * The order matters: the wheels must exist, and initDefaults must fill the label arrays and
     * the calendar, before refreshAll reads them.
     */
    public PickTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        initDefaults();
        refreshAll();
    }

    private void initView(Context context) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);

        // attachToRoot is true, so the inflated views become children of this layout and the three
        // pickers are looked up inside it.
        final View viewRoot = LayoutInflater.from(context).inflate(R.layout.layout_date, this, true);
        yearPicker = (AuthNumberPicker) viewRoot.findViewById(R.id.pc_year);
        monthPicker = (AuthNumberPicker) viewRoot.findViewById(R.id.pc_month);
        dayPicker = (AuthNumberPicker) viewRoot.findViewById(R.id.pc_day);

        // 不可获取焦点
        yearPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        monthPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        dayPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        LinearLayout.LayoutParams wLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        yearPicker.setLayoutParams(wLayoutParams);
        monthPicker.setLayoutParams(wLayoutParams);
        dayPicker.setLayoutParams(wLayoutParams);

        // All three wheels report to onValueChange, which tells them apart by reference.
        yearPicker.setOnValueChangedListener(this);
        monthPicker.setOnValueChangedListener(this);
        dayPicker.setOnValueChangedListener(this);

    }

    // 开始模式：年份从今年起，月份从本月起
    private void setStartRange() {
        // Copies yearValues[100..199], which is baseYear through baseYear+99, so wheel index 0 is
        // the current year.
        startYears = new String[100];
        System.arraycopy(yearValues, 100, startYears, 0, 100);

        // Keeps the months from baseMonth to 12. For example, baseMonth 5 gives 12 - 5 + 1 = 8
        // labels, starting with the 5th month.
        startMonths = new String[12 - baseMonth + 1];
        System.arraycopy(monthValues, baseMonth - 1, startMonths, 0, 12 - baseMonth + 1);
    }

    private void setEndRange() {
        // Takes the 101 labels at indices 0..100, which is baseYear-100 through baseYear, so the
        // last index is the current year.
        endYears = new String[101];
        System.arraycopy(yearValues, 0, endYears, 0, 101);
        // Keeps months 1..baseMonth and days 1..baseDay; for example, baseDay 20 gives 20 day
        // labels.
        endMonths = new String[baseMonth];
        System.arraycopy(monthValues, 0, endMonths, 0, baseMonth);
        endDays = new String[baseDay];
        System.arraycopy(dayValues, 0, endDays, 0, baseDay);
    }


    /**
     * Reads the clock again and rebuilds every label. setTimeMillis(0) also calls it, which moves
     * both initMillis and selectedMillis to now.
     */
    private void initDefaults() {
        calendar = Calendar.getInstance();
        selectedMillis = initMillis = calendar.getTimeInMillis();
        baseYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so adding 1 gives 1..12, matching the month labels and
        // DateUtils.daysInMonth.
        baseMonth = calendar.get(Calendar.MONTH) + 1;
        baseDay = calendar.get(Calendar.DAY_OF_MONTH);

        for (int i = 0; i < yearRange; i++) {
            yearValues[i] = (baseYear + (i - 100)) + YEAR_SUFFIX;
        }
        for (int i = 0; i < 12; i++) {
            monthValues[i] = "" + (i + 1) + MONTH_SUFFIX;
        }

        for (int i = 0; i < 31; i++) {
            dayValues[i] = (i + 1) + DAY_SUFFIX;
        }
    }

    /**
     * In start mode, for the current year at or before baseMonth, it snaps to initMillis, shows
     * startMonths and selects value 1, the current month. In end mode, for the current year, it
     * snaps, shows endMonths and selects the last entry, the current month. Otherwise it shows all
     * 12 labels and the calendar's own month.
     */
    private void updateMonthPicker(Calendar calendar) {
        if (isStartMode && calendar.get(Calendar.YEAR) == baseYear && (calendar.get(Calendar.MONTH) + 1 <= baseMonth)) {
            int newMonth = 1;
            // This also resets the passed calendar, so updateDayPicker, which receives the same
            // object next, works from the initial date.
            calendar.setTimeInMillis(selectedMillis = initMillis);
            // The range and labels are rebuilt only when the label count changes; otherwise only
            // the value is set.
            if (startMonths.length != monthPicker.getDisplayedValues().length) {
                Logger.log("zca", "updateMiddleValue  111111111");
                monthPicker.setMinValue(1);
                monthPicker.setMaxValue(startMonths.length);
                monthPicker.setDisplayedValues(null);
                monthPicker.setDisplayedValues(startMonths);
            }
            monthPicker.setValue(newMonth);
            monthPicker.postInvalidate();
            return;
        } else if (isEndMode && calendar.get(Calendar.YEAR) == baseYear) {
            calendar.setTimeInMillis(selectedMillis = initMillis);
            int newMonth = endMonths.length;
            if (endMonths.length != monthPicker.getDisplayedValues().length) {
                monthPicker.setMinValue(1);
                monthPicker.setMaxValue(endMonths.length);
                monthPicker.setDisplayedValues(null);
                monthPicker.setDisplayedValues(endMonths);
            }
            monthPicker.setValue(newMonth);
            monthPicker.postInvalidate();
            return;
        }
        // When the range grows, the labels are set before the maximum is raised. When it shrinks,
        // the maximum is lowered before the labels change. Either way the label array never has
        // fewer entries than the range at any step.
        if (monthPicker.getMaxValue() < monthValues.length) {
            monthPicker.setDisplayedValues(null);
            monthPicker.setDisplayedValues(monthValues);
            monthPicker.setMinValue(1);
            monthPicker.setMaxValue(monthValues.length);
        } else if (monthPicker.getMaxValue() > monthValues.length) {
            monthPicker.setMinValue(1);
            monthPicker.setMaxValue(monthValues.length);
            monthPicker.setDisplayedValues(null);
            monthPicker.setDisplayedValues(monthValues);
        }

        int newMonth = calendar.get(Calendar.MONTH) + 1;
        monthPicker.setValue(newMonth);
        monthPicker.postInvalidate();
    }

    /**
     * In start mode, for the current year at or before baseMonth, it snaps to initMillis and
     * offers baseDay through the end of the month, selecting the first of these. In end mode, for
     * the current year at or after baseMonth, it snaps and offers days 1..baseDay, selecting the
     * last. Otherwise all 31 labels are loaded and the range is cut to the month's length.
     */
    private void updateDayPicker(Calendar calendar) {
        int year = calendar.get(Calendar.YEAR);
        if (isStartMode) {
            if (year == baseYear) {
                int newMonth = calendar.get(Calendar.MONTH) + 1;
                if (newMonth <= baseMonth) {
                    selectedMillis = initMillis;
                    calendar.setTimeInMillis(selectedMillis);
                    // The length counts the days left in the month, including today. For a 30-day
                    // month with baseDay 28 this gives 30 - 28 + 1 = 3 labels, copied from
                    // dayValues[27] onward.
                    String[] days = new String[DateUtils.daysInMonth(year, newMonth) - baseDay + 1];
                    System.arraycopy(dayValues, baseDay - 1, days, 0, DateUtils.daysInMonth(year, newMonth) - baseDay + 1);
                    if (days.length > dayValues.length) {
                        dayPicker.setDisplayedValues(null);
                        dayPicker.setDisplayedValues(days);
                        dayPicker.setMinValue(1);
                        dayPicker.setMaxValue(days.length);
                    } else {
                        dayPicker.setMinValue(1);
                        dayPicker.setMaxValue(days.length);
                        dayPicker.setDisplayedValues(null);
                        dayPicker.setDisplayedValues(days);
                    }
                    dayPicker.setValue(1);
                    dayPicker.postInvalidate();
                    return;
                }
            }
        } else if (isEndMode) {
            if (year == baseYear && calendar.get(Calendar.MONTH) + 1 >= baseMonth) {
                selectedMillis = initMillis;
                calendar.setTimeInMillis(selectedMillis);
                if (endDays.length > dayValues.length) {
                    dayPicker.setDisplayedValues(null);
                    dayPicker.setDisplayedValues(endDays);
                    dayPicker.setMinValue(1);
                    dayPicker.setMaxValue(endDays.length);
                } else {
                    dayPicker.setMinValue(1);
                    dayPicker.setMaxValue(endDays.length);
                    dayPicker.setDisplayedValues(null);
                    dayPicker.setDisplayedValues(endDays);
                }
                dayPicker.setValue(endDays.length);
                dayPicker.postInvalidate();
                return;
            }
        }
        dayPicker.setDisplayedValues(null);
        dayPicker.setDisplayedValues(dayValues);
        dayPicker.setMinValue(1);
        // The maximum comes from the month's length, so only the first 28 to 31 of the 31 labels
        // are reachable; for example, a 28-day February caps the wheel at 28.
        dayPicker.setMaxValue(DateUtils.daysInMonth(year, calendar.get(Calendar.MONTH) + 1));
        dayPicker.setValue(calendar.get(Calendar.DAY_OF_MONTH));
        dayPicker.postInvalidate();
    }


    /**
     * Updates the year, then the month, then the day, because the month and day steps may reset
     * the calendar and selectedMillis to initMillis.
     */
    @SuppressLint("SimpleDateFormat")
    public void refreshAll() {
        calendar.setTimeInMillis(selectedMillis);
        updateYearPicker(calendar);
        updateMonthPicker(calendar);
        updateDayPicker(calendar);
    }

    /**
     * Builds the start slices before refreshAll, because the update methods read them as soon as
     * isStartMode is true.
     */
    public void enableStartMode() {
        isEndMode = false;
        isStartMode = true;
        setStartRange();
        refreshAll();
    }

    public void enableEndMode() {
        isEndMode = true;
        isStartMode = false;
        setEndRange();
        refreshAll();
    }


    /**
     * Formats selectedMillis as eight digits: four for the year, two for the month and two for the
     * day. A new formatter is made on each call.
     */
    public String getCalendarDate() {
        String strDate = "yyyyMMdd";
        Date date = new Date(selectedMillis);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(strDate, Locale.CHINA);
        return simpleDateFormat.format(date);
    }

    /**
     * In start and end mode, values are indices into the sliced arrays. Each mode selects the
     * stored year, kept within its slice (index 0 and the last index are the current year).
     */
    public void updateYearPicker(Calendar calendar) {
        if (isStartMode) {
            yearPicker.setDisplayedValues(null);
            yearPicker.setMaxValue(startYears.length - 1);
            yearPicker.setDisplayedValues(startYears);
            // Index 0 of the start slice is baseYear, so the index is year - baseYear, and years
            // before baseYear clamp to 0.
            yearPicker.setValue(Math.max(0, calendar.get(Calendar.YEAR) - baseYear));
        } else if (isEndMode) {
            yearPicker.setDisplayedValues(null);
            yearPicker.setMaxValue(endYears.length - 1);
            yearPicker.setDisplayedValues(endYears);
            // Index 100 of the end slice is baseYear, so the index is year - baseYear + 100, and
            // later years clamp to the last index.
            yearPicker.setValue(Math.min(endYears.length - 1, calendar.get(Calendar.YEAR) - baseYear + 100));
        } else {
            yearPicker.setDisplayedValues(yearValues);
            yearPicker.setMaxValue(199);
            // Same offset as the end slice: baseYear sits at index 100 of the full array.
            yearPicker.setValue(calendar.get(Calendar.YEAR) - baseYear + 100);
        }
        // In every mode the wheel values are 0-based indices into the label array in use.
        yearPicker.setMinValue(0);
        yearPicker.postInvalidate();
    }


    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // Applies the change as a difference, not an absolute value: newVal - oldVal is added to
        // the matching field. For example, moving the month wheel from 3 to 5 adds two months.
        // Calendar.add carries overflow into the higher fields.
        final Calendar cal = calendar;
        cal.setTimeInMillis(selectedMillis);
        final int offset = newVal - oldVal;
        if (picker == yearPicker) {
            cal.add(Calendar.YEAR, offset);
            selectedMillis = cal.getTimeInMillis();
            updateMonthPicker(cal);
            updateDayPicker(cal);
        } else if (picker == monthPicker) {
            cal.add(Calendar.MONTH, offset);
            selectedMillis = cal.getTimeInMillis();
            // Only start mode runs the month update again after a month change, so the wheel can
            // snap back when the choice reaches or passes the current month.
            if (isStartMode) {
                updateMonthPicker(cal);
            }
            updateDayPicker(cal);
        } else if (picker == dayPicker) {
            cal.add(Calendar.DAY_OF_MONTH, offset);
            selectedMillis = cal.getTimeInMillis();
        }

        // The listener receives selectedMillis after any snapping done by the update calls above.
        if (onSelectedChangeListener != null) {
            onSelectedChangeListener.onTimeChanged(this, selectedMillis);
        }

    }

    public void setOnSelectedChangeListener(OnTimeChangedListener listener) {
        onSelectedChangeListener = listener;
    }

    /**
     * Scrolls by whole rows, using AuthNumberPicker's row height, and negates the count before
     * calling scrollBy.
     */
    public void setScrollDay(int scroll) {
        dayPicker.scrollBy(0, -dayPicker.selectorElementHeight * scroll);
    }

    /**
     * Same row-based scroll as setScrollDay, applied to the month wheel.
     */
    public void setScrollMonth(int scroll) {
        monthPicker.scrollBy(0, -monthPicker.selectorElementHeight * scroll);
    }

    /**
     * Same row-based scroll as setScrollDay, applied to the year wheel.
     */
    public void setScrollYear(int scroll) {
        yearPicker.scrollBy(0, -yearPicker.selectorElementHeight * scroll);
    }


    public void setTimeMillis(long millis) {
        // 0 means no time was given: it resets to the current date through initDefaults instead of
        // selecting the epoch.
        if (millis != 0) {
            selectedMillis = millis;
            refreshAll();
            postInvalidate();
        } else {
            initDefaults();
            refreshAll();
            postInvalidate();
        }
    }


    /**
     * Called after every wheel change with this view and the selected time in milliseconds.
     */
    public interface OnTimeChangedListener {
        void onTimeChanged(PickTimeView timeWheel, long timeMillis);
    }

}
