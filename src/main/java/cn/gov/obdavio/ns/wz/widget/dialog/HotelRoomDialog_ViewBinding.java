package cn.gov.obdavio.ns.wz.widget.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import b.b.i_2;
import b.b.y0;

import butterknife.Unbinder;

import cn.gov.obdavio.ns.wz.R;

import d.c.g_2;

/**
 * Finds each bound view by id under the source view and stores it in the dialog's public fields.
 */
public class HotelRoomDialog_ViewBinding implements Unbinder {
    private HotelRoomDialog target;

    @y0
    public HotelRoomDialog_ViewBinding(HotelRoomDialog target) {
        // With no source given, the dialog window's decor view is searched.
        this(target, target.getWindow().getDecorView());
    }

    @y0
    public HotelRoomDialog_ViewBinding(HotelRoomDialog target, View source) {
        this.target = target;

        target.tvName = g_2.f(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvPhone = g_2.f(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
        target.etRoom = g_2.f(source, R.id.et_room, "field 'etRoom'", EditText.class);
        target.tvCancel = g_2.f(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
        target.tvSure = g_2.f(source, R.id.tv_sure, "field 'tvSure'", TextView.class);
    }

    @Override
    @i_2
    public void a() {
        HotelRoomDialog target = this.target;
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
