/*
 * Connects HotelCheckinActivity's view fields to its layout by id. It routes clicks on seven views
 * (tv_mz, tv_address, tv_time, the two sign views and both buttons) into the single
 * onViewClicked(View), which must tell them apart by the view passed in. Each clickable view is
 * kept in a private field so unbind can detach its listener. unbind clears every target field and
 * may be called only once.
 */
package cn.gov.obdavio.ns.wz.newstyle.hotel.checkin;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;

public class HotelCheckinActivity_ViewBinding implements Unbinder {
    /**
     * Set to null in unbind; a null value marks the binding as already released.
     */
    private HotelCheckinActivity target;
    /**
     * These seven fields exist only so unbind can remove click listeners; the activity holds its
     * own typed references to the same views.
     */
    private View mzView;
    private View addressView;
    private View timeView;
    private View signView;
    private View signImageView;
    private View buttonView;
    private View submitView;

    @UiThread
    public HotelCheckinActivity_ViewBinding(HotelCheckinActivity target) {
        // Lookups start from the window's decor view, so the activity's content must be set before
        // this runs, or the required lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HotelCheckinActivity_ViewBinding(HotelCheckinActivity target, View source) {
        this.target = target;
        // Each findRequiredViewAsType call throws if the id is missing or the view is not of the
        // given class; the quoted text names the field in that error.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AuthToolBar.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvSerialNum = Utils.findRequiredViewAsType(source, R.id.tv_serial_num, "field 'tvSerialNum'", TextView.class);
        target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'imgAvatar'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
        target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
        // txMz (tx_mz) and tvMz (tv_mz) are separate views: this one gets no listener, while the
        // tv_mz one below also takes clicks.
        target.txMz = Utils.findRequiredViewAsType(source, R.id.tx_mz, "field 'txMz'", TextView.class);
        // tvPhone is bound as an EditText despite its prefix, so the activity can read typed input
        // from it.
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", EditText.class);
        // civCardType and civNation are bound to the tv_card_type and tv_nation ids; the field
        // names do not match the id names.
        target.civCardType = Utils.findRequiredViewAsType(source, R.id.tv_card_type, "field 'civCardType'", TextView.class);
        target.civNation = Utils.findRequiredViewAsType(source, R.id.tv_nation, "field 'civNation'", TextView.class);
        target.tvHotel = Utils.findRequiredViewAsType(source, R.id.tv_hotel, "field 'tvHotel'", TextView.class);
        target.rlHotel = Utils.findRequiredViewAsType(source, R.id.rl_hotel, "field 'rlHotel'", RelativeLayout.class);
        // Each clickable view is found as a plain View and cast separately for the typed field.
        // The untyped reference is kept for removing the listener. The error text names both the
        // field and the method because the lookup serves both bindings.
        View view = Utils.findRequiredView(source, R.id.tv_mz, "field 'tvMz' and method 'onViewClicked'");
        target.tvMz = Utils.castView(view, R.id.tv_mz, "field 'tvMz'", TextView.class);
        mzView = view;
        // Each listener forwards the clicked view, so the activity must switch on v's id; the
        // debouncing listener drops quick repeat taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // target is the activity captured at bind time; unbind removes this listener, so
                // the call is not made after the fields are cleared.
                target.onViewClicked(v);
            }
        });
        View view1 = Utils.findRequiredView(source, R.id.tv_address, "field 'tvAddress' and method 'onViewClicked'");
        target.tvAddress = Utils.castView(view1, R.id.tv_address, "field 'tvAddress'", TextView.class);
        addressView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Like tvPhone, tvRoom is an EditText, and it has no click listener.
        target.tvRoom = Utils.findRequiredViewAsType(source, R.id.tv_room, "field 'tvRoom'", EditText.class);
        View view2 = Utils.findRequiredView(source, R.id.tv_time, "field 'tvTime' and method 'onViewClicked'");
        target.tvTime = Utils.castView(view2, R.id.tv_time, "field 'tvTime'", TextView.class);
        timeView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvPrintTime = Utils.findRequiredViewAsType(source, R.id.tv_print_time, "field 'tvPrintTime'", TextView.class);
        target.tvPrintMan = Utils.findRequiredViewAsType(source, R.id.tv_print_man, "field 'tvPrintMan'", TextView.class);
        View view3 = Utils.findRequiredView(source, R.id.tv_sign, "field 'tvSign' and method 'onViewClicked'");
        target.tvSign = Utils.castView(view3, R.id.tv_sign, "field 'tvSign'", TextView.class);
        signView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view4 = Utils.findRequiredView(source, R.id.iv_sign, "field 'ivSign' and method 'onViewClicked'");
        target.ivSign = Utils.castView(view4, R.id.iv_sign, "field 'ivSign'", ImageView.class);
        signImageView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view5 = Utils.findRequiredView(source, R.id.button, "field 'button' and method 'onViewClicked'");
        target.button = Utils.castView(view5, R.id.button, "field 'button'", Button.class);
        buttonView = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view6 = Utils.findRequiredView(source, R.id.button_submit, "field 'buttonSubmit' and method 'onViewClicked'");
        target.buttonSubmit = Utils.castView(view6, R.id.button_submit, "field 'buttonSubmit'", Button.class);
        submitView = view6;
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // printLayout is bound as a LinearLayout and the rl row containers below as
        // RelativeLayout; if a layout change gives one of these ids another view class, the cast
        // check throws.
        target.printLayout = Utils.findRequiredViewAsType(source, R.id.print_layout, "field 'printLayout'", LinearLayout.class);
        target.rlName = Utils.findRequiredViewAsType(source, R.id.rl_name, "field 'rlName'", RelativeLayout.class);
        target.rlNum = Utils.findRequiredViewAsType(source, R.id.rl_num, "field 'rlNum'", RelativeLayout.class);
        target.rlSex = Utils.findRequiredViewAsType(source, R.id.rl_sex, "field 'rlSex'", RelativeLayout.class);
        target.rlMz = Utils.findRequiredViewAsType(source, R.id.rl_mz, "field 'rlMz'", RelativeLayout.class);
        target.rlCardType = Utils.findRequiredViewAsType(source, R.id.rl_card_type, "field 'rlCardType'", RelativeLayout.class);
        target.rlNation = Utils.findRequiredViewAsType(source, R.id.rl_nation, "field 'rlNation'", RelativeLayout.class);
        target.rlPhone = Utils.findRequiredViewAsType(source, R.id.rl_phone, "field 'rlPhone'", RelativeLayout.class);
        target.rlAddress = Utils.findRequiredViewAsType(source, R.id.rl_address, "field 'rlAddress'", RelativeLayout.class);
        target.rlRoom = Utils.findRequiredViewAsType(source, R.id.rl_room, "field 'rlRoom'", RelativeLayout.class);
        target.rlTime = Utils.findRequiredViewAsType(source, R.id.rl_time, "field 'rlTime'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HotelCheckinActivity target = this.target;
        // A second unbind throws instead of running again on cleared fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Clearing each field stops the activity from holding its views after unbinding.
        target.toolbar = null;
        target.tvTitle = null;
        target.tvSerialNum = null;
        target.imgAvatar = null;
        target.tvName = null;
        target.tvNum = null;
        target.tvSex = null;
        target.txMz = null;
        target.tvPhone = null;
        target.civCardType = null;
        target.civNation = null;
        target.tvHotel = null;
        target.rlHotel = null;
        target.tvMz = null;
        target.tvAddress = null;
        target.tvRoom = null;
        target.tvTime = null;
        target.tvPrintTime = null;
        target.tvPrintMan = null;
        target.tvSign = null;
        target.ivSign = null;
        target.button = null;
        target.buttonSubmit = null;
        target.printLayout = null;
        target.rlName = null;
        target.rlNum = null;
        target.rlSex = null;
        target.rlMz = null;
        target.rlCardType = null;
        target.rlNation = null;
        target.rlPhone = null;
        target.rlAddress = null;
        target.rlRoom = null;
        target.rlTime = null;
        // Each listener is removed before its saved reference is dropped; once the field is null,
        // the listener can no longer be reached from here.
        mzView.setOnClickListener(null);
        mzView = null;
        addressView.setOnClickListener(null);
        addressView = null;
        timeView.setOnClickListener(null);
        timeView = null;
        signView.setOnClickListener(null);
        signView = null;
        signImageView.setOnClickListener(null);
        signImageView = null;
        buttonView.setOnClickListener(null);
        buttonView = null;
        submitView.setOnClickListener(null);
        submitView = null;
    }
}
