/*
 * Connects PoliceMainActivity's bound fields and its onViewClicked method to the views of its
 * layout, and undoes that link in unbind. The constructor finds each required view, casts it to
 * the field's type, and keeps the four clickable views so their listeners can be removed later.
 * All four clickable views share the single onViewClicked entry point. unbind may run only once,
 * and afterwards the activity's view fields are null.
 */
package cn.gov.obdavio.ns.wz.newstyle.police.use.global;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;

public class PoliceMainActivity_ViewBinding implements Unbinder {
    /**
     * Cleared in unbind. A null value marks the binding as already released.
     */
    private PoliceMainActivity target;

    /**
     * Held only so unbind can detach the click listeners from these views.
     */
    private View view2131297285;
    private View view2131296950;
    private View view2131296959;
    private View view2131296956;

    @UiThread
    public PoliceMainActivity_ViewBinding(PoliceMainActivity target) {
        // With no source view given, the search covers the window's decor view, so the activity's
        // layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PoliceMainActivity_ViewBinding(final PoliceMainActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws an exception naming the field when the id is missing from the
        // layout, so every bound id must exist there.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AuthToolBar.class);
        target.tvCompanyName = Utils.findRequiredViewAsType(source, R.id.tv_companyName, "field 'tvCompanyName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_readCardExamine, "field 'rlReadCardExamine' and method 'onViewClicked'");
        target.rlReadCardExamine = Utils.castView(view, R.id.rl_readCardExamine, "field 'rlReadCardExamine'", RelativeLayout.class);
        view2131296956 = view;
        // The debouncing listener ignores a second click delivered before the main looper runs
        // again. This keeps a double tap from firing onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_inputLvdtExamine, "field 'rlInputLvdtExamine' and method 'onViewClicked'");
        target.rlInputLvdtExamine = Utils.castView(view, R.id.rl_inputLvdtExamine, "field 'rlInputLvdtExamine'", RelativeLayout.class);
        view2131296950 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_scanExamine, "field 'rlScanExamine' and method 'onViewClicked'");
        target.rlScanExamine = Utils.castView(view, R.id.rl_scanExamine, "field 'rlScanExamine'", RelativeLayout.class);
        view2131296959 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_wechat_scan_verify, "field 'tvWechatScanExamine' and method 'onViewClicked'");
        target.tvWechatScanExamine = Utils.castView(view, R.id.tv_wechat_scan_verify, "field 'tvWechatScanExamine'", TextView.class);
        view2131297285 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PoliceMainActivity target = this.target;
        // A second call throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields releases the activity's hold on the views. Code that touches them
        // after unbind sees null.
        target.toolbar = null;
        target.tvCompanyName = null;
        target.rlReadCardExamine = null;
        target.rlInputLvdtExamine = null;
        target.rlScanExamine = null;
        target.tvWechatScanExamine = null;

        // Removing the listeners stops these views from calling into the released activity.
        view2131296956.setOnClickListener(null);
        view2131296956 = null;
        view2131296950.setOnClickListener(null);
        view2131296950 = null;
        view2131296959.setOnClickListener(null);
        view2131296959 = null;
        view2131297285.setOnClickListener(null);
        view2131297285 = null;
    }
}
