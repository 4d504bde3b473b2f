/*
 * A year/month/day wheel view whose subclass decides, through canShowForever, whether an extra
 * forever button and its warning text appear. Construction inflates the layout, binds the views,
 * sets the ranges of the three wheels and starts them at today's date. The fields yearSelect,
 * monthSelect and daySelect mirror the wheels: every wheel change and every setter updates them. A
 * year or month change resets the day wheel's maximum from DateUtils.daysInMonth. Callers read the
 * chosen date through the getters, typically when PickerListener.onConfirmClick fires.
 */
package cn.gov.obdavio.ns.wz.ui.widget.popu;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.ui.widget.CenterTextView;
import cn.gov.obdavio.ns.wz.widget.MyNumPicker;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import app.util.DateUtils;

public abstract class DateWheelPicker extends LinearLayout implements View.OnTouchListener, NumberPicker.OnValueChangeListener {

    /**
     * Bounds of the year wheel; setPickerYear ignores years outside them.
     */
    private static final int MIN_YEAR = 2000;
    private static final int MAX_YEAR = 2050;

    private static final int MIN_MONTH = 1;
    private static final int MAX_MONTH = 12;

    private static final int MIN_DAY = 1;
    /**
     * 31 is only the static bound. The day wheel's real maximum is reset from the year and month
     * whenever either one changes.
     */
    private static final int MAX_DAY = 31;

    @BindView(R.id.picker_year)
    MyNumPicker pickerYear;

    @BindView(R.id.picker_month)
    MyNumPicker pickerMonth;

    @BindView(R.id.picker_day)
    MyNumPicker pickerDay;

    @BindView(R.id.wpickerFl)
    FrameLayout wpickerFl;

    @BindView(R.id.line_forever)
    View lineForever;

    @BindView(R.id.btn_forever)
    Button btnForever;

    @BindView(R.id.warning_expiry)
    CenterTextView warningExpiry;

    /**
     * The selected date, with months counted 1 to 12, as the wheel shows them.
     */
    private int yearSelect;
    private int monthSelect;
    private int daySelect;

    private PickerListener pickerListener;
    private ForeverListener foreverListener;

    public DateWheelPicker(Context context) {
        this(context, null);
    }

    public DateWheelPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DateWheelPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initView(context);
    }

    /**
     * Runs from the constructor chain (initView then updateForeverOption), before any subclass
     * field initializers. A result that depends on subclass instance fields therefore sees their
     * default values. It is checked again on each forever click.
     */
    public abstract boolean canShowForever();

    private void initView(Context context) {
        View.inflate(context, R.layout.pop_date_picker, this);
        ButterKnife.bind(this);
        wpickerFl.setOnTouchListener(this);
        updateForeverOption();
        initPickers();
    }

    @OnClick(value = {R.id.btn_forever, R.id.btn_confirm})
    public void onClick(View v) {
        // With no PickerListener set, both buttons do nothing, including the forever button even
        // when a ForeverListener exists.
        if (pickerListener == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_forever:
                // The forever click goes to ForeverListener, not to PickerListener.
                if (canShowForever() && foreverListener != null) {
                    foreverListener.onForeverClick();
                }
                break;
            case R.id.btn_confirm:
                pickerListener.onConfirmClick();
                break;
        }
    }

    private void refreshWarningText() {
        SpannableStringBuilder sp = new SpannableStringBuilder(warningExpiry.getText().toString());
        warningExpiry.setText(sp);
    }

    private void updateForeverOption() {
        if (canShowForever()) {
            lineForever.setVisibility(VISIBLE);
            btnForever.setVisibility(VISIBLE);
            // The warning text is set only when forever is shown; otherwise the layout's own text
            // stays.
            warningExpiry.setText(R.string.warning_sfz_end_date);
        }
    }

    private void initPickers() {
        pickerYear.setOnValueChangedListener(this);
        pickerMonth.setOnValueChangedListener(this);
        pickerDay.setOnValueChangedListener(this);

        pickerYear.setMaxValue(MAX_YEAR);
        pickerYear.setMinValue(MIN_YEAR);
        // With wrapping off, scrolling stops at each end instead of jumping from the last value
        // back to the first.
        pickerYear.setWrapSelectorWheel(false);

        pickerMonth.setMaxValue(MAX_MONTH);
        pickerMonth.setMinValue(MIN_MONTH);
        pickerMonth.setWrapSelectorWheel(false);

        pickerDay.setMaxValue(MAX_DAY);
        pickerDay.setMinValue(MIN_DAY);
        pickerDay.setWrapSelectorWheel(false);

        // The fixed eight-digit pattern lets the fields be cut by position: characters 0-3 are the
        // year, 4-5 the month and 6-7 the day. Locale.CHINA keeps the digits plain ASCII for
        // parseInt.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        String currentDate = dateFormat.format(new Date());
        yearSelect = Integer.parseInt(currentDate.substring(0, 4));
        monthSelect = Integer.parseInt(currentDate.substring(4, 6));
        daySelect = Integer.parseInt(currentDate.substring(6, currentDate.length()));

        // NumberPicker.setValue does not call onValueChange, which is why the fields were filled
        // first and are not relied on to update themselves here.
        pickerYear.setValue(yearSelect);
        pickerMonth.setValue(monthSelect);
        pickerDay.setValue(daySelect);

        // Sets only the maximum. If the current day lies above it, NumberPicker lowers the day to
        // the new maximum.
        pickerDay.setMaxValue(DateUtils.daysInMonth(yearSelect, monthSelect));
    }

    public int getYearSelect() {
        return yearSelect;
    }

    public int getMonthSelect() {
        return monthSelect;
    }

    public int getDaySelect() {
        return daySelect;
    }

    /**
     * Out-of-range years are ignored. The field is set directly because a programmatic setValue
     * fires no onValueChange.
     */
    public void setPickerYear(int year) {
        if (MIN_YEAR <= year && year <= MAX_YEAR) {
            this.yearSelect = year;
            pickerYear.setValue(yearSelect);
        }
    }

    /**
     * The month is stored before the day maximum is computed, so the maximum uses the new month.
     * daySelect is read back because the wheel may have lowered the day: with day 31 and a new
     * maximum of 30, the day becomes 30.
     */
    public void setPickerMonth(int month) {
        if (MIN_MONTH <= month && month <= MAX_MONTH) {
            this.monthSelect = month;
            pickerMonth.setValue(monthSelect);
            pickerDay.setMaxValue(DateUtils.daysInMonth(yearSelect, monthSelect));
            daySelect = pickerDay.getValue();
        }
    }

    /**
     * Any day from 1 to 31 passes the check, but the wheel clamps it to its current maximum.
     * daySelect stores the clamped value: setPickerDay(31) with a maximum of 28 stores 28.
     */
    public void setPickerDay(int day) {
        if (MIN_DAY <= day && day <= MAX_DAY) {
            pickerDay.setValue(day);
            this.daySelect = pickerDay.getValue();
        }
    }

    // The touch is never consumed, so it still reaches the pickers
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.wpickerFl:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (pickerListener != null) {
                        }
                        return false;
                }
                break;
        }
        return false;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // A year change also resets the day maximum, because daysInMonth takes the year as well as
        // the month.
        if (picker == pickerYear) {
            yearSelect = newVal;
            pickerDay.setMaxValue(DateUtils.daysInMonth(yearSelect, monthSelect));
            // Read back from the wheel rather than kept, since lowering the maximum may have moved
            // the day down.
            daySelect = pickerDay.getValue();
        } else if (picker == pickerMonth) {
            monthSelect = newVal;
            pickerDay.setMaxValue(DateUtils.daysInMonth(yearSelect, monthSelect));
            daySelect = pickerDay.getValue();
        } else if (picker == pickerDay) {
            // A day change affects neither other wheel.
            daySelect = newVal;
        }
    }

    public void setForeverBtnClickListener(ForeverListener listener) {
        this.foreverListener = listener;
    }

    public void setListener(PickerListener listener) {
        this.pickerListener = listener;
    }

    /**
     * The confirm button reports here; read the getters in onConfirmClick for the chosen date.
     */
    public interface PickerListener {
        void onCancelClick();

        void onConfirmClick();
    }

    public interface ForeverListener {
        void onForeverClick();
    }
}
