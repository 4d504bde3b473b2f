/*
 * Connects AuthorityApplyActivity's @BindView fields to views in its layout and clears them again
 * on unbind.
 */
package cn.gov.obdavio.ns.wz.newstyle.police.apply;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;
import cn.gov.obdavio.ns.wz.widget.StepIndicator;

public class AuthorityApplyActivity_ViewBinding implements Unbinder {
    private AuthorityApplyActivity target;

    @UiThread
    public AuthorityApplyActivity_ViewBinding(AuthorityApplyActivity target) {
        // With no explicit root, the activity window's decor view is searched, so this form works
        // only after the content view has been set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AuthorityApplyActivity_ViewBinding(AuthorityApplyActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has another type, and the
        // quoted text names the field in that error.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AuthToolBar.class);
        target.btn = Utils.findRequiredViewAsType(source, R.id.btn, "field 'btn'", Button.class);
        target.stepIndicator = Utils.findRequiredViewAsType(source, R.id.stepIndicator, "field 'stepIndicator'", StepIndicator.class);
        target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AuthorityApplyActivity target = this.target;
        // target doubles as the bound flag, so a second unbind finds it null and throws instead of
        // clearing the fields twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.toolbar = null;
        target.btn = null;
        target.stepIndicator = null;
        target.fragmentContainer = null;
    }
}
