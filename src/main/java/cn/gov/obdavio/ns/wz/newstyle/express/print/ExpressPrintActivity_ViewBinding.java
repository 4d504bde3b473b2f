/*
 * Links the print screen's annotated view fields to views under a root view and routes btn_next
 * clicks to onViewClicked. unbind clears every field and the listener. Each view is required, so a
 * missing id or a wrong type fails while the binding is being built. The one-argument constructor
 * searches the window's decor view, so it needs the layout to be set first.
 */
package cn.gov.obdavio.ns.wz.newstyle.express.print;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.widget.AlignTextView;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ExpressPrintActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind. A null value marks the bindings as already released.
     */
    private ExpressPrintActivity target;

    /**
     * Kept so unbind can remove the listener from the exact view it was set on.
     */
    private View btnNextView;

    @UiThread
    public ExpressPrintActivity_ViewBinding(ExpressPrintActivity target) {
        // Using the decor view as the source means any id in the activity's window can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ExpressPrintActivity_ViewBinding(final ExpressPrintActivity target, View source) {
        this.target = target;

        View view;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AuthToolBar.class);
        target.tvSender = Utils.findRequiredViewAsType(source, R.id.tv_sender, "field 'tvSender'", AlignTextView.class);
        target.tvExpressId = Utils.findRequiredViewAsType(source, R.id.tv_express_id, "field 'tvExpressId'", AlignTextView.class);
        target.tvSenderPackage = Utils.findRequiredViewAsType(source, R.id.tv_sender_package, "field 'tvSenderPackage'", AlignTextView.class);
        target.tvExpressTime = Utils.findRequiredViewAsType(source, R.id.tv_express_time, "field 'tvExpressTime'", AlignTextView.class);
        target.cbCheckPackage = Utils.findRequiredViewAsType(source, R.id.cb_check_package, "field 'cbCheckPackage'", CheckBox.class);
        // The button is looked up once as a View and then cast, so the field and the listener
        // refer to the same view.
        view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
        target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
        btnNextView = view;
        // The debouncing listener drops rapid repeated taps before they reach onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        // printLayout is looked up after the listener is attached, but it is still required, so
        // its absence also fails the binding.
        target.printLayout = Utils.findRequiredViewAsType(source, R.id.print_layout, "field 'printLayout'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ExpressPrintActivity target = this.target;
        // A second unbind throws, because target was set to null the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.tvSender = null;
        target.tvExpressId = null;
        target.tvSenderPackage = null;
        target.tvExpressTime = null;
        target.cbCheckPackage = null;
        target.btnNext = null;
        target.printLayout = null;

        // Detaching the listener releases the anonymous class's reference to the activity.
        btnNextView.setOnClickListener(null);
        btnNextView = null;
    }
}
