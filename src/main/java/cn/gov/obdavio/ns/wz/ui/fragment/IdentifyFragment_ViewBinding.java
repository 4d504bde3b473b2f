/*
 * Binds an IdentifyFragment to the views of its inflated layout and later releases them, following
 * the ButterKnife Unbinder contract. The constructor fills seven view fields of the target from
 * the given root view. unbind clears those fields and the stored target, so it may run only once
 * per binding.
 */
package cn.gov.obdavio.ns.wz.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.ui.widget.TitleText;

public class IdentifyFragment_ViewBinding<T extends IdentifyFragment> implements Unbinder {
    protected T target;

    public IdentifyFragment_ViewBinding(T interval, View view) {
        this.target = interval;

        // Each lookup throws, naming the field, if the ID is absent from the view tree or the view
        // is not of the stated class, so the layout must hold all seven IDs with these types.
        interval.navMore = Utils.findRequiredViewAsType(view, R.id.nav_more, "field 'navMore'", ImageView.class);
        interval.firstStep = Utils.findRequiredViewAsType(view, R.id.step_first_title, "field 'firstStep'", TitleText.class);
        interval.secondStep = Utils.findRequiredViewAsType(view, R.id.step_second_title, "field 'secondStep'", TitleText.class);
        interval.thirdStep = Utils.findRequiredViewAsType(view, R.id.step_third_title, "field 'thirdStep'", TitleText.class);
        interval.navBack = Utils.findRequiredViewAsType(view, R.id.nav_back, "field 'navBack'", LinearLayout.class);
        interval.parentFl = Utils.findRequiredViewAsType(view, R.id.fl_parent, "field 'parentFl'", FrameLayout.class);
        interval.pageRl = Utils.findRequiredViewAsType(view, R.id.rl_page, "field 'pageRl'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        T interval = this.target;

        // A null target means unbind already ran, so a second call throws instead of passing
        // silently.
        if (interval == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        interval.navMore = null;
        interval.firstStep = null;
        interval.secondStep = null;
        interval.thirdStep = null;
        interval.navBack = null;
        interval.parentFl = null;
        interval.pageRl = null;
        this.target = null;
    }
}
