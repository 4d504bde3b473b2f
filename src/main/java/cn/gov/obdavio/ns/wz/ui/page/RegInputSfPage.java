/*
 * Collects a person's name, ID card number, mobile number and ID card start and end dates for
 * real-name registration, and hands them to a subclass through onInfoReady. Each text change runs
 * a watcher that recomputes a validity flag and then updateNextButton, which enables Next only
 * while isFormValid holds. The two date text views have watchers too, so picking a date also
 * rechecks the form. Picked dates are stored in the shared SfInfoBean before their text is shown,
 * while the name, ID and mobile text are copied in only when Next is clicked. The ID and mobile
 * fields use the KeyboardHelper's own keyboard, and touching a field moves the colored underline
 * to it.
 */
package cn.gov.obdavio.ns.wz.ui.page;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import androidx.core.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.gov.obdavio.ns.wz.R;
import app.util.Validator;
import cn.gov.obdavio.ns.wz.util.KeyboardHelper;
import cn.gov.obdavio.ns.wz.main.entity.resp.LoginResp;
import cn.gov.obdavio.ns.wz.ui.widget.ClearEditText;
import android.widget.PopupWindow;
import cn.gov.obdavio.ns.wz.ui.widget.popu.DateWheelPicker;

import java.util.Locale;
import cn.gov.obdavio.ns.wz.util.DialogUtils;

/**
 * 实名注册过程中 填写个人和身份证信息的子Page
 */
@SuppressLint("ViewConstructor")
public abstract class RegInputSfPage extends RelativeLayout implements View.OnTouchListener {
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.edt_name)
    ClearEditText edtName;
    @BindView(R.id.line_name)
    View lineName;
    @BindView(R.id.line_sfz)
    View lineSfz;
    @BindView(R.id.edt_sfz)
    ClearEditText edtSfz;
    @BindView(R.id.tv_sf_start)
    TextView tvSfStart;
    @BindView(R.id.tv_sf_end)
    TextView tvSfEnd;
    @BindView(R.id.line_sf_end)
    View lineSfEnd;
    @BindView(R.id.edt_mobile)
    EditText edtMobile;
    @BindView(R.id.line_phone)
    View lineMobile;
    /**
     * Results of the last Validator check for each text field, set by the watchers; isFormValid
     * needs all three true.
     */
    private boolean nameValid;
    private boolean sfzValid;
    private boolean mobileValid;
    private DateWheelPicker endPicker;
    private PopupWindow startPopup;
    private PopupWindow endPopup;
    private DateWheelPicker startPicker;
    /**
     * Last picked date parts, written by both the start and the end confirm handlers, so the end
     * picker opens preset to whichever date was confirmed last; reset sets them to zero.
     */
    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;
    /**
     * mainColor marks the active field's underline and hintColor all the others, as applied by
     * highlightLine; textColor is given to a date text view once a date is chosen.
     */
    private int mainColor;
    private int hintColor;
    private int textColor;
    /**
     * Set on the first touch of the mobile field so the warning tip appears only once, until reset
     * clears it.
     */
    private boolean mobileWarned;

    private Activity activity;
    private SfInfoBean infoBean;
    private KeyboardHelper inputController;

    /**
     * inputController is assigned before initView runs, because initView attaches the ID and
     * mobile fields to it.
     */
    public RegInputSfPage(Activity activity, KeyboardHelper inputController) {
        super(activity);
        this.inputController = inputController;
        initView(activity);
    }


    private TextWatcher nameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // Red text marks an invalid name while typing; the flag, not the color, decides
            // whether Next is enabled.
            nameValid = Validator.isValidName(s.toString());
            edtName.setTextColor(nameValid ? Color.BLACK : Color.RED);
            updateNextButton();
        }
    };

    private TextWatcher sfzWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            sfzValid = Validator.isIdCard(s.toString());
            edtSfz.setTextColor(sfzValid ? Color.BLACK : Color.RED);
            updateNextButton();
        }
    };

    /**
     * Enables Next exactly when isFormValid holds; it runs after every field or date change and
     * from fillForm.
     */
    private void updateNextButton() {

        if (isFormValid()) {
            btnNext.setEnabled(true);
        } else {
            btnNext.setEnabled(false);
        }
    }


    /**
     * The date itself is read from infoBean, so this watcher only rechecks the form when the start
     * text changes.
     */
    private TextWatcher startWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            updateNextButton();
        }
    };

    private TextWatcher endWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            updateNextButton();
        }
    };

    private TextWatcher mobileWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            mobileValid = Validator.isMobilePhone(s.toString());
            if (mobileValid) {
                edtMobile.setTextColor(Color.BLACK);
            } else {
                edtMobile.setTextColor(Color.RED);

            }
            updateNextButton();
        }
    };


    /**
     * 处理edt 的input type
     */
    private void initView(Activity activity) {
        this.activity = activity;
        // Inflates the layout into this RelativeLayout itself, so ButterKnife.bind(this) can then
        // find the views by id; every bound field used below is null until that bind.
        View.inflate(activity, R.layout.page_reg_input_sf, this);
        ButterKnife.bind(this);
        infoBean = new SfInfoBean();
        // Watchers are added before any text is set, so every later change, including those from
        // fillForm and reset, runs the validity checks.
        edtName.addTextChangedListener(nameWatcher);
        edtSfz.addTextChangedListener(sfzWatcher);
        edtMobile.addTextChangedListener(mobileWatcher);
        tvSfStart.addTextChangedListener(startWatcher);
        tvSfEnd.addTextChangedListener(endWatcher);

        edtName.setOnTouchListener(this);
        edtSfz.setOnTouchListener(this);
        edtMobile.setOnTouchListener(this);
        // Only the ID and mobile fields get the custom keyboard, with their system soft input
        // turned off; the name field keeps the system keyboard.
        inputController.attach(edtSfz);
        inputController.attach(edtMobile);
        KeyboardHelper.disableSoftInput(edtSfz, edtMobile);
        mainColor = ContextCompat.getColor(this.activity, R.color.mainColor);
        hintColor = ContextCompat.getColor(this.activity, R.color.hintColor);
        textColor = ContextCompat.getColor(this.activity, R.color.textDef);

    }

    /**
     * Clicks on these three ids reach this method through the binding class, which wraps them in a
     * debouncing listener.
     */
    @OnClick({R.id.tv_sf_start, R.id.tv_sf_end, R.id.btn_next})
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.tv_sf_start:
                dismissInputs();
                showStartDatePicker(v);
                break;
            case R.id.tv_sf_end:
                dismissInputs();
                highlightLine(lineSfEnd);
                showEndDatePicker(v);
                break;
            // Name, ID and mobile are copied into infoBean here, while the dates were already
            // stored by the picker handlers. Next is disabled before the callback so a second tap
            // cannot submit again; setBtnEnable turns it back on.
            case R.id.btn_next:
                infoBean.setName(edtName.getText().toString());
                infoBean.setCtid(edtSfz.getText().toString());
                infoBean.setMobile(edtMobile.getText().toString());
                v.setEnabled(false);
                onInfoReady(infoBean);
                break;
        }
    }

    /**
     * 选取身份证到期日期，比起始日期多一个 长期有效选项
     */
    private void showEndDatePicker(View anchorView) {
        // The picker and popup are built once and reused; their listeners are registered only when
        // the popup is first created.
        if (endPicker == null) {
            endPicker = new DateWheelPicker(activity) {
                @Override
                public boolean canShowForever() {
                    return true;
                }
            };
        }
        if (endPopup == null) {
            // Full-screen focusable popup holding the picker, shown from the anchor at offset 0,
            // 0.
            endPopup = new PopupWindow(endPicker, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
            endPicker.setListener(new DateWheelPicker.PickerListener() {
                @Override
                public void onCancelClick() {
                    endPopup.dismiss();
                }

                @Override
                public void onConfirmClick() {
                    endPopup.dismiss();
                    selectedYear = endPicker.getYearSelect();
                    selectedMonth = endPicker.getMonthSelect();
                    selectedDay = endPicker.getDaySelect();
                    tvSfEnd.setTextColor(textColor);
                    // Stored as the year digits followed by two-digit month and day, e.g. month 3
                    // and day 7 append "0307". It is set before setText so the watcher's
                    // isFormValid check already sees the new end date.
                    infoBean.setSfzEnd(selectedYear + zeroPad(selectedMonth) + zeroPad(selectedDay));
                    String month = selectedMonth + "";
                    String day = selectedDay + "";

                    // The display form pads the same way but with dots: month 3 and day 7 show as
                    // ".03.07" after the year.
                    if (selectedMonth < 10) {
                        month = String.format("%s%s", 0, selectedMonth);
                    }

                    if (selectedDay < 10) {
                        day = String.format("%s%s", 0, selectedDay);
                    }

                    tvSfEnd.setText(String.format(Locale.CHINA, "%d%s%s", selectedYear, "." + month, "." + day));

                }
            });
            endPicker.setForeverBtnClickListener(new DateWheelPicker.ForeverListener() {
                @Override
                public void onForeverClick() {
                    endPopup.dismiss();
                    tvSfEnd.setTextColor(textColor);
                    // The no-expiry choice stores a fixed eight-zero string instead of a date; it
                    // is non-empty, so isFormValid accepts it, and the text shows the
                    // forever_valid string.
                    infoBean.setSfzEnd("00000000");
                    tvSfEnd.setText(getResources().getString(R.string.forever_valid));
                }
            });
        }
        // Presets the wheels to the last confirmed month and day from either picker; right after
        // construction or reset these are zero.
        endPicker.setPickerMonth(selectedMonth);
        endPicker.setPickerDay(selectedDay);
        endPopup.showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * 选取身份证起始日期
     */
    private void showStartDatePicker(View anchorView) {
        // Same lazy setup as the end picker, but without the forever option and without presetting
        // the wheels.
        if (startPicker == null) {
            startPicker = new DateWheelPicker(activity) {
                @Override
                public boolean canShowForever() {
                    return false;
                }
            };
        }
        if (startPopup == null) {
            startPopup = new PopupWindow(startPicker, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
            startPicker.setListener(new DateWheelPicker.PickerListener() {
                @Override
                public void onCancelClick() {
                    startPopup.dismiss();
                }

                @Override
                public void onConfirmClick() {
                    startPopup.dismiss();
                    selectedYear = startPicker.getYearSelect();
                    selectedMonth = startPicker.getMonthSelect();
                    selectedDay = startPicker.getDaySelect();
                    // Same digit format as the end date, stored before setText so the watcher's
                    // recheck sees it.
                    infoBean.setSfzStart(selectedYear + zeroPad(selectedMonth) + zeroPad(selectedDay));
                    tvSfStart.setTextColor(textColor);
                    String month = selectedMonth + "";
                    String day = selectedDay + "";
                    if (selectedMonth < 10) {
                        month = String.format("%s%s", 0, selectedMonth);
                    }
                    if (selectedDay < 10) {
                        day = String.format("%s%s", 0, selectedDay);
                    }
                    tvSfStart.setText(String.format(Locale.CHINA, "%d%s%s", selectedYear, "." + month, "." + day));

                }
            });
        }
        startPopup.showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, 0);
    }


    /**
     * Two-digit form for month and day: 3 gives "03", 12 gives "12".
     */
    private String zeroPad(int i) {
        return i < 10 ? "0" + i : "" + i;
    }

    /**
     * 清空所有录入的内容
     */
    public void reset() {
        // Clearing the fields fires their watchers, which recompute the flags and recheck Next.
        edtName.getText().clear();
        edtSfz.getText().clear();
        edtMobile.getText().clear();
        // Dates are nulled before the text views are emptied, so the watcher-triggered check sees
        // no dates and disables Next.
        infoBean.setSfzStart(null);
        infoBean.setSfzEnd(null);
        tvSfStart.setText("");
        tvSfEnd.setText("");
        selectedYear = 0;
        selectedMonth = 0;
        selectedDay = 0;
        mobileWarned = false;
        // With null, every underline returns to hintColor.
        highlightLine(null);
    }

    /**
     * 覆盖个人和身份证信息
     */
    public void fillForm(LoginResp info) {
        // Does nothing when the response is missing or its ret_code is non-zero, leaving the
        // current input as it is.
        if (info == null || info.getRet_code() != 0)
            return;
        edtName.setText(info.getFull_name());
        edtSfz.setText(info.getId_num());
        edtMobile.setText(info.getMobile_num());
        // Any previously picked dates are cleared, so both must be picked again before Next can be
        // enabled.
        infoBean.setSfzStart(null);
        infoBean.setSfzEnd(null);
        tvSfStart.setText("");
        tvSfEnd.setText("");
        updateNextButton();
    }

    /**
     * Requires all three text flags and non-empty start and end strings; null and empty dates both
     * fail.
     */
    public boolean isFormValid() {
        return sfzValid && nameValid && mobileValid && !TextUtils.isEmpty(infoBean.getSfzStart()) && !TextUtils.isEmpty(infoBean.getSfzEnd());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Acts only on the touch-down, and returns false in every case so the field still takes
        // focus and runs its default touch handling.
        if (event.getAction() != MotionEvent.ACTION_DOWN)
            return false;
        int id = v.getId();
        switch (id) {
            case R.id.edt_name:
                inputController.hideKeyboard();
                highlightLine(lineName);
                break;
            case R.id.edt_sfz:
                highlightLine(lineSfz);
                // Hides the system input for the ID field and opens the custom keyboard with
                // argument 0.
                KeyboardHelper.hideSoftInput(new EditText[]{edtSfz});
                inputController.show(0);
                break;
            case R.id.edt_mobile:
                // On the first touch the keyboard is not shown at once: a tip dialog appears, and
                // highlighting and the keyboard follow only from its button click.
                if (!mobileWarned) {
                    mobileWarned = true;
                    DialogUtils.showTip(activity, R.string.warning_mobile, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            highlightLine(lineMobile);
                            KeyboardHelper.hideSoftInput(new EditText[]{edtMobile});
                            inputController.show(-1);
                        }
                    });
                } else {
                    highlightLine(lineMobile);
                    KeyboardHelper.hideSoftInput(new EditText[]{edtMobile});
                    inputController.show(-1);
                }
                break;
        }
        return false;
    }

    /**
     * Resets all four underlines to hintColor, then marks the given one with mainColor; the start
     * date has no underline of its own.
     */
    private void highlightLine(View line) {
        lineName.setBackgroundColor(hintColor);
        lineSfz.setBackgroundColor(hintColor);
        lineMobile.setBackgroundColor(hintColor);
        lineSfEnd.setBackgroundColor(hintColor);
        if (line != null)
            line.setBackgroundColor(mainColor);
    }

    /**
     * 触发输入或者弹出输入框时 输入响应
     */
    private void dismissInputs() {
        // Hides the custom keyboard and the name field's system input before a date popup opens.
        if (inputController != null) {
            inputController.hideKeyboard();
            KeyboardHelper.hideSoftInput(new EditText[]{edtName});
        }
    }

    /**
     * 子类必须实现此回调，来响应注册页面的下一步动作
     */
    public abstract void onInfoReady(SfInfoBean info);


    /**
     * Sets Next directly, bypassing isFormValid.
     */
    public void setBtnEnable(boolean enable) {
        btnNext.setEnabled(enable);
    }

    public ClearEditText getEdtName() {
        return edtName;
    }

    /**
     * 注册页面中收集到的个人信息和身份证信息
     */
    public class SfInfoBean {
        /**
         * One instance lives for the page's lifetime and is passed to onInfoReady on each Next
         * click.
         */
        private String name;
        private String ctid;
        private String mobile;
        /**
         * Dates as year digits plus two-digit month and day, the eight-zero string for no expiry,
         * or null before a pick and after reset or fillForm.
         */
        private String sfzStart;
        private String sfzEnd;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCtid() {
            return ctid;
        }

        public void setCtid(String citd) {
            this.ctid = citd;
        }

        public String getSfzStart() {
            return sfzStart;
        }

        public void setSfzStart(String sfzStart) {
            this.sfzStart = sfzStart;
        }

        public String getSfzEnd() {
            return sfzEnd;
        }

        public void setSfzEnd(String sfzEnd) {
            this.sfzEnd = sfzEnd;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        @Override
        public String toString() {
            // One-line dump of all five values; a null value appears as the text null.
            return "SfInfoBean{" +
                    "name='" + name + '\'' +
                    ", ctid='" + ctid + '\'' +
                    ", mobile='" + mobile + '\'' +
                    ", sfz_start='" + sfzStart + '\'' +
                    ", sfz_end='" + sfzEnd + '\'' +
                    '}';
        }
    }
}
