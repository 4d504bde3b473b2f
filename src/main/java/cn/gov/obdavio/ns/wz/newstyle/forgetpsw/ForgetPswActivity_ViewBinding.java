/*
 * Binds ForgetPswActivity's four view fields by id with the Butter Knife helpers, which throw if a
 * view is missing or has the wrong type. The one-argument constructor binds against the activity
 * window's decor view. unbind clears the fields and may be called only once.
 */
package cn.gov.obdavio.ns.wz.newstyle.forgetpsw;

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

public class ForgetPswActivity_ViewBinding implements Unbinder {

    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private ForgetPswActivity target;

    @UiThread
    public ForgetPswActivity_ViewBinding(ForgetPswActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ForgetPswActivity_ViewBinding(final ForgetPswActivity target, View source) {

        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AuthToolBar.class);
        target.btn = Utils.findRequiredViewAsType(source, R.id.btn, "field 'btn'", Button.class);
        target.stepIndicator = Utils.findRequiredViewAsType(source, R.id.stepIndicator, "field 'stepIndicator'", StepIndicator.class);
        target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {

        ForgetPswActivity target = this.target;

        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before its fields, so any repeated call throws instead of running
        // twice.
        this.target = null;

        target.toolbar = null;
        target.btn = null;
        target.stepIndicator = null;
        target.fragmentContainer = null;
    }

}
