/*
 * Fluent builder that configures a DateWheelPickerView and shows it centred in a full-screen
 * PickerPopupWindow. The setters only store values, except limitFromToday, which changes the
 * picker at once. show applies the stored title and date, then installs a finish listener that
 * closes the popup before passing the picked value on.
 */
package app.wz.ui.picker;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.StringRes;

import cn.gov.obdavio.ns.wz.widget.DateWheelPickerView;

import callback.ValueCallback;

public class DatePickerBuilder {
    private DateWheelPickerView pickerView;
    private PickerPopupWindow popupWindow;
    private Context context;
    private String title;
    private String date;
    private boolean withTitle;
    private ValueCallback<String> finishListener;

    public DatePickerBuilder(Context context) {
        this.context = context;
        pickerView = new DateWheelPickerView(this.context);
    }

    public DatePickerBuilder setFinishListener(ValueCallback<String> listener) {
        this.finishListener = listener;
        return this;
    }

    public DatePickerBuilder limitFromToday() {
        if (pickerView != null) {
            pickerView.setMinDateToday();
        }
        return this;
    }

    public DatePickerBuilder setDate(String date) {
        this.date = date;
        return this;
    }

    public DatePickerBuilder setTitle(@StringRes int title) {
        this.title = context.getString(title);
        return this;
    }

    public void show(View target) {
        // With withTitle set, the picker shows its end-date tip.
        if (withTitle) {
            pickerView.showEndDateTips();
        }
        if (!TextUtils.isEmpty(title)) {
            pickerView.setTitle(title);
        }
        pickerView.setDate(date);
        // popupWindow is assigned a few lines below, before the popup is shown, so it is already
        // set when a selection fires this callback.
        pickerView.setFinishListener(new ValueCallback<String>() {
            @Override
            public void accept(String s) {
                popupWindow.dismiss();
                if (finishListener != null) {
                    finishListener.accept(s);
                }
            }
        });
        popupWindow = new PickerPopupWindow(pickerView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Each call to show builds a new popup around the same picker view.
        popupWindow.showAtLocation(target, Gravity.CENTER, 0, 0);

    }

    public DatePickerBuilder setShowTitle(boolean withTitle) {
        this.withTitle = withTitle;
        return this;
    }
}
