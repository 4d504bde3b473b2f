/*
 * Dialog for picking a start date and an end date with a single shared wheel picker. show inflates
 * the layout and wires touch listeners, so that touching a field chooses which date the picker
 * fills next. The picker's finish callback stores the value and moves the selection from start to
 * end. Once both fields have text, it calls the subclass's onPeriodSelected and closes the dialog.
 * show resets the values and rebuilds the views on each call.
 */
package app.wz.ui.picker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.widget.DateWheelPickerView;

import callback.ValueCallback;
import app.util.CommonUtils;
import app.util.DateUtils;
import app.util.ToastUtils;

public abstract class BasePeriodDialog {
    private TextView startText;
    private TextView endText;
    private TextView tipsText;
    private View startLine;
    private View endLine;
    /**
     * True while the picker fills the start date, false while it fills the end date.
     */
    private boolean startSelected = true;
    private DateWheelPickerView picker;
    private String startValue;
    private String endValue;
    /**
     * Must be an Activity, because show casts it to read the screen size.
     */
    private Context context;
    private AlertDialog dialog;

    public BasePeriodDialog(Context context) {
        this.context = context;
        dialog = new AlertDialog.Builder(context).create();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public BasePeriodDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    @SuppressLint("ClickableViewAccessibility")
    public void show() {
        // Reset so that a reopened dialog starts on the start date with no earlier values.
        startSelected = true;
        startValue = null;
        endValue = null;
        View inflate = LayoutInflater.from(context).inflate(R.layout.input_period, null);
        tipsText = inflate.findViewById(R.id.tx_tips);
        startText = inflate.findViewById(R.id.start_time_editText);
        endText = inflate.findViewById(R.id.end_time_editText);
        startLine = inflate.findViewById(R.id.start_high_line_view);
        endLine = inflate.findViewById(R.id.end_high_line_view);
        picker = inflate.findViewById(R.id.idExpireDateSelectView);
        picker.setTxTipsVisible(false);
        dialog.setView(inflate, 0, 0, 0, 0);
        dialog.show();

        // The dialog takes nine tenths of the screen width; for example, a 1080-pixel-wide screen
        // gives 1080 - 108 = 972 pixels.
        int width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
        int height = ((Activity) context).getWindowManager().getDefaultDisplay().getHeight();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        /*设置对话框宽度为屏幕宽度的十分之九*/
        params.width = width - width / 10;
        /*设置对话框的开始的位置*/
        params.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(params);
        startText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                startSelected = true;
                startText.setText("");
                // The highlight lines mark the active field: the main color under the chosen field
                // and white under the other.
                startLine.setBackgroundColor(context.getResources().getColor(R.color.main));
                endLine.setBackgroundColor(context.getResources().getColor(R.color.whiteColor));
                picker.showStartDateTips();
                return true;
            }
        });
        endText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The end date can only be chosen once a start date exists, so this touch is
                // consumed with a toast and the selection stays on the start field.
                if (TextUtils.isEmpty(startText.getText())) {
                    ToastUtils.showShortCenterRes(R.string.please_select_start_date_first);
                    return true;
                }
                startSelected = false;
                endText.setText("");
                startLine.setBackgroundColor(context.getResources().getColor(R.color.whiteColor));
                endLine.setBackgroundColor(context.getResources().getColor(R.color.main));
                picker.showEndDateTips();
                return true;
            }
        });
        picker.setFinishListener(new ValueCallback<String>() {
            @Override
            public void accept(String s) {
                if (startSelected) {
                    startValue = s;
                    startText.setText(DateUtils.formatDateOrLongTerm(s));
                    // After a start date is picked, the end field is activated through
                    // CommonUtils.simulateViewClick, and the year wheel is moved ten years past
                    // its current value.
                    CommonUtils.simulateViewClick(endText);
                    // 多跳10年
                    picker.pickerYear.setValue(picker.pickerYear.getValue() + 10);
                } else {
                    endValue = s;
                    endText.setText(DateUtils.formatDateOrLongTerm(s));
                }
                // This check runs on both branches, so the dialog closes only when both field
                // texts are non-empty.
                if (startText.getText().length() != 0 && endText.getText().length() != 0) {
                    onPeriodSelected(startValue, endValue);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            }
        });

    }

    /**
     * Receives the raw picker values, not the formatted text shown in the fields.
     */
    public abstract void onPeriodSelected(String startDate, String endDate);

}
