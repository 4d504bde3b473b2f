/*
 * Same flow as DatePickerBuilder, but for a DateWheelPickerDialogView. It adds setters that bound
 * the selectable range immediately: from today, from tomorrow, up to yesterday, or from a given
 * date. show applies the stored title and date and wraps the picker in a full-screen, centred
 * PickerPopupWindow. Its finish listener closes the popup before handing the picked value to the
 * caller's listener.
 */
package app.wz.ui.picker;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.StringRes;

import cn.gov.obdavio.ns.wz.widget.DateWheelPickerDialogView;

import callback.ValueCallback;

public class DatePickerDialogBuilder {
    private DateWheelPickerDialogView pickerView;
    private PickerPopupWindow popupWindow;
    private Context context;
    private String title;
    private String date;
    private boolean withTitle;
    private ValueCallback<String> finishListener;

    public DatePickerDialogBuilder(Context context) {
        this.context = context;
        pickerView = new DateWheelPickerDialogView(this.context);
    }

    public DatePickerDialogBuilder setFinishListener(ValueCallback<String> listener) {
        this.finishListener = listener;
        return this;
    }

    public DatePickerDialogBuilder limitFromToday() {
        if (pickerView != null) {
            pickerView.setMinDateToday();
        }
        return this;
    }

    /**
     * Applies the tomorrow lower bound to the picker immediately, unlike setDate and setTitle,
     * which wait for show.
     */
    public DatePickerDialogBuilder reset() {
        if (pickerView != null) {
            pickerView.setMinDateTomorrow();
        }
        return this;
    }

    /**
     * Applies the yesterday upper bound to the picker immediately.
     */
    public DatePickerDialogBuilder clear() {
        if (pickerView != null) {
            pickerView.setMaxDateYesterday();
        }
        return this;
    }

    /**
     * Passes the string straight to the picker as its lower bound, so it must be in whatever
     * format DateWheelPickerDialogView.setMinDate expects.
     */
    public DatePickerDialogBuilder selectDate(String selectDate) {
        if (pickerView != null) {
            pickerView.setMinDate(selectDate);
        }
        return this;
    }

    public DatePickerDialogBuilder setDate(String date) {
        this.date = date;
        return this;
    }

    public DatePickerDialogBuilder setTitle(@StringRes int title) {
        this.title = context.getString(title);
        return this;
    }

    public void show(View target) {
        if (withTitle) {
            pickerView.showEndDateTips();
        }
        if (!TextUtils.isEmpty(title)) {
            pickerView.setTitle(title);
        }
        // If setDate was never called, null is passed to the picker.
        pickerView.setDate(date);
        pickerView.setFinishListener(new ValueCallback<String>() {
            @Override
            public void accept(String s) {
                // The popup is dismissed first, then the caller's listener runs if one was set.
                popupWindow.dismiss();
                if (finishListener != null) {
                    finishListener.accept(s);
                }
            }
        });
        popupWindow = new PickerPopupWindow(pickerView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.showAtLocation(target, Gravity.CENTER, 0, 0);

    }

    public DatePickerDialogBuilder setShowTitle(boolean withTitle) {
        this.withTitle = withTitle;
        return this;
    }
}
