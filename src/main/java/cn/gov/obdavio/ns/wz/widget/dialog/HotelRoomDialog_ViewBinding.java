/*
 * Links HotelRoomDialog's public view fields to the views of its layout by id, and clears them
 * again. Binding from the dialog alone searches its window's decor view. unbind drops every
 * reference and may be called only once.
 */
package cn.gov.obdavio.ns.wz.widget.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import cn.gov.obdavio.ns.wz.R;

import butterknife.internal.Utils;

public class HotelRoomDialog_ViewBinding implements Unbinder {
    private HotelRoomDialog target;

    @UiThread
    public HotelRoomDialog_ViewBinding(HotelRoomDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HotelRoomDialog_ViewBinding(HotelRoomDialog target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view has another type; the quoted text
        // names the field in the error message.
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
        target.etRoom = Utils.findRequiredViewAsType(source, R.id.et_room, "field 'etRoom'", EditText.class);
        target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
        target.tvSure = Utils.findRequiredViewAsType(source, R.id.tv_sure, "field 'tvSure'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HotelRoomDialog target = this.target;
        // A second unbind throws instead of passing silently, since target is null after the
        // first.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvName = null;
        target.tvPhone = null;
        target.etRoom = null;
        target.tvCancel = null;
        target.tvSure = null;
    }
}
