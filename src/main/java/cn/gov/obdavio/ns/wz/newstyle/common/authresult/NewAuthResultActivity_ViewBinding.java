/*
 * Binds this screen's views for the butterknife library. The constructor finds each view by ID
 * under a root view and stores it in the matching activity field, and unbind clears those fields
 * again. findRequiredViewAsType fails when a view is missing or has the wrong type, naming the
 * field in its message.
 */
package cn.gov.obdavio.ns.wz.newstyle.common.authresult;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;

public class NewAuthResultActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null afterwards marks the binding as already cleared.
     */
    private NewAuthResultActivity target;

    @UiThread
    public NewAuthResultActivity_ViewBinding(NewAuthResultActivity target) {
        // Uses the window's decor view as the root, so the activity's layout must already be set
        // when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NewAuthResultActivity_ViewBinding(NewAuthResultActivity target, View source) {
        this.target = target;

        // Each lookup ties one layout ID to one public field; a new bound view needs a line here
        // and a matching null in unbind.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AuthToolBar.class);
        target.imgResult = Utils.findRequiredViewAsType(source, R.id.img_result, "field 'imgResult'", ImageView.class);
        target.tvMainResult = Utils.findRequiredViewAsType(source, R.id.tv_main_result, "field 'tvMainResult'", TextView.class);
        target.tvAuth64 = Utils.findRequiredViewAsType(source, R.id.tv_auth64, "field 'tvAuth64'", TextView.class);
        target.tvAuth66 = Utils.findRequiredViewAsType(source, R.id.tv_auth66, "field 'tvAuth66'", TextView.class);
        target.tvAuth22 = Utils.findRequiredViewAsType(source, R.id.tv_auth22, "field 'tvAuth22'", TextView.class);
        target.tvAuth79 = Utils.findRequiredViewAsType(source, R.id.tv_auth79, "field 'tvAuth79'", TextView.class);
        target.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btnNext'", Button.class);
        target.tvErrorResult = Utils.findRequiredViewAsType(source, R.id.tv_error_result, "field 'tvErrorResult'", TextView.class);
        target.llResultItem = Utils.findRequiredViewAsType(source, R.id.ll_result_item, "field 'llResultItem'", RelativeLayout.class);
        target.copyright = Utils.findRequiredViewAsType(source, R.id.copyright, "field 'copyright'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewAuthResultActivity target = this.target;
        // A second unbind throws rather than passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field drops the activity's references to the view hierarchy once bindings
        // are cleared.
        target.toolbar = null;
        target.imgResult = null;
        target.tvMainResult = null;
        target.tvAuth64 = null;
        target.tvAuth66 = null;
        target.tvAuth22 = null;
        target.tvAuth79 = null;
        target.btnNext = null;
        target.tvErrorResult = null;
        target.llResultItem = null;
        target.copyright = null;
    }
}
