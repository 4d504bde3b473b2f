/*
 * ButterKnife Unbinder for AddressWheelPickerPopView: the constructor looks up both pickers by id
 * in the source view and stores them in the target's fields, and unbind sets them back to null.
 * The one-argument constructor uses the target itself as the source view.
 */
package cn.gov.obdavio.ns.wz.widget;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import cn.gov.obdavio.ns.wz.R;

import butterknife.internal.Utils;

public class AddressWheelPickerPopView_ViewBinding implements Unbinder {
    private AddressWheelPickerPopView target;

    @UiThread
    public AddressWheelPickerPopView_ViewBinding(AddressWheelPickerPopView target) {
        this(target, target);
    }

    @UiThread
    public AddressWheelPickerPopView_ViewBinding(AddressWheelPickerPopView target, View source) {
        this.target = target;

        // Fails with an exception if the id is missing from the source or is not a MyNumPicker.
        target.pickerOne = Utils.findRequiredViewAsType(source, R.id.picker_one, "field 'pickerOne'", MyNumPicker.class);
        target.pickerTwo = Utils.findRequiredViewAsType(source, R.id.picker_two, "field 'pickerTwo'", MyNumPicker.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AddressWheelPickerPopView target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.pickerOne = null;
        target.pickerTwo = null;
    }
}
