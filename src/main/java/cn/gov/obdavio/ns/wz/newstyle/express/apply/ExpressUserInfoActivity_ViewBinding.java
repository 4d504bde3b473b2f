/*
 * Links the activity's annotated view fields to views found under a root view and routes btn_next
 * clicks to onViewClicked. unbind undoes both steps. Each lookup uses a required-view helper, so a
 * missing id or a wrong view type fails while the binding is being built. The one-argument
 * constructor searches the window's decor view, so it needs the layout to be set first.
 */
package cn.gov.obdavio.ns.wz.newstyle.express.apply;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.widget.AlignTextView;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ExpressUserInfoActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind. A null value means the bindings have already been cleared.
     */
    private ExpressUserInfoActivity target;

    /**
     * Kept only so unbind can detach the click listener from the same view it was attached to.
     */
    private View btnNextView;

    @UiThread
    public ExpressUserInfoActivity_ViewBinding(ExpressUserInfoActivity target) {
        // Using the decor view as the source means every id in the activity's window can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ExpressUserInfoActivity_ViewBinding(final ExpressUserInfoActivity target, View source) {
        this.target = target;

        View view;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AuthToolBar.class);
        target.tvCompany = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'tvCompany'", AlignTextView.class);
        target.tvOfflinePoint = Utils.findRequiredViewAsType(source, R.id.tv_offline_point, "field 'tvOfflinePoint'", AlignTextView.class);
        target.tvCourierNum = Utils.findRequiredViewAsType(source, R.id.tv_courier_num, "field 'tvCourierNum'", AlignTextView.class);
        target.tvPhoneNum = Utils.findRequiredViewAsType(source, R.id.tv_phone_num, "field 'tvPhoneNum'", AlignTextView.class);
        target.tvExpire = Utils.findRequiredViewAsType(source, R.id.tv_expire, "field 'tvExpire'", AlignTextView.class);
        target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", AlignTextView.class);
        // The button is first looked up as a plain View so that the field cast and the listener
        // share one instance. The description names both the field and the method, so a missing id
        // reports both uses.
        view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
        target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
        btnNextView = view;
        // The debouncing listener filters out rapid repeated taps before onViewClicked is called.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        ExpressUserInfoActivity target = this.target;
        // Calling unbind a second time throws, because target was set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.tvCompany = null;
        target.tvOfflinePoint = null;
        target.tvCourierNum = null;
        target.tvPhoneNum = null;
        target.tvExpire = null;
        target.tvStatus = null;
        target.btnNext = null;

        // Removing the listener drops the anonymous class's reference to the activity, and with it
        // the last link this binding holds.
        btnNextView.setOnClickListener(null);
        btnNextView = null;
    }
}
