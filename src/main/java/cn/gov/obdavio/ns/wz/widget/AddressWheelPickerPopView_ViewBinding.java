package cn.gov.obdavio.ns.wz.widget;

import android.view.View;

import b.b.i_2;
import b.b.y0;

import butterknife.Unbinder;

import cn.gov.obdavio.ns.wz.R;

import d.c.g_2;

public class AddressWheelPickerPopView_ViewBinding implements Unbinder {
    private AddressWheelPickerPopView target;

    @y0
    public AddressWheelPickerPopView_ViewBinding(AddressWheelPickerPopView target) {
        // The view serves as its own source, since the layout is inflated into it.
        this(target, target);
    }

    @y0
    public AddressWheelPickerPopView_ViewBinding(AddressWheelPickerPopView target, View source) {
        this.target = target;

        // Both pickers are looked up in the view's own hierarchy. unbind clears them again.
        target.pickerOne = g_2.f(source, R.id.picker_one, "field 'pickerOne'", MyNumPicker.class);
        target.pickerTwo = g_2.f(source, R.id.picker_two, "field 'pickerTwo'", MyNumPicker.class);
    }

    @Override
    @i_2
    public void unbind() {
        AddressWheelPickerPopView target = this.target;
        if (target == null) {
            // Clearing target first lets a second unbind be caught and rejected.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.pickerOne = null;
        target.pickerTwo = null;
    }
}
