/*
 * Assigns AuthorityResultFragment's image and two tip views from the given root view, and clears
 * them again on unbind.
 */
package cn.gov.obdavio.ns.wz.newstyle.police.apply;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.gov.obdavio.ns.wz.R;

public class AuthorityResultFragment_ViewBinding implements Unbinder {
    private AuthorityResultFragment target;

    /**
     * This class has only a root-view constructor, so the caller must supply the fragment's
     * inflated view.
     */
    @UiThread
    public AuthorityResultFragment_ViewBinding(AuthorityResultFragment target, View source) {
        this.target = target;

        // Each lookup throws when the id is missing under source or the view is of another type.
        target.imgResult = Utils.findRequiredViewAsType(source, R.id.img_result, "field 'imgResult'", ImageView.class);
        target.tvTipsOne = Utils.findRequiredViewAsType(source, R.id.tv_tips_one, "field 'tvTipsOne'", TextView.class);
        target.tvTipsTwo = Utils.findRequiredViewAsType(source, R.id.tv_tips_two, "field 'tvTipsTwo'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AuthorityResultFragment target = this.target;
        // target marks whether bindings are live, so unbinding twice throws instead of passing
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgResult = null;
        target.tvTipsOne = null;
        target.tvTipsTwo = null;
    }
}
