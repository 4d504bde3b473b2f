/*
 * Binds the five views of the progress screen onto BadgeReadProgressFragment's public fields, in
 * addition to the base binding, and clears them again on unbind.
 */
package cn.gov.obdavio.ns.wz.newstyle.verifycard;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.newstyle.common.badge.BadgeReadFragment_ViewBinding;

public class BadgeReadProgressFragment_ViewBinding extends BadgeReadFragment_ViewBinding {
    /**
     * Set to null on unbind so that a second unbind can be detected.
     */
    private BadgeReadProgressFragment target;

    @UiThread
    public BadgeReadProgressFragment_ViewBinding(BadgeReadProgressFragment target, View view) {
        super(target, view);
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type, so the layout must
        // contain all five.
        target.tvTips = Utils.findRequiredViewAsType(view, R.id.tv_tips, "field 'tvTips'", TextView.class);
        target.progress = Utils.findRequiredViewAsType(view, R.id.progress, "field 'progress'", ProgressBar.class);
        target.tvProgress = Utils.findRequiredViewAsType(view, R.id.tvProgress, "field 'tvProgress'", TextView.class);
        target.llProgress = Utils.findRequiredViewAsType(view, R.id.llProgress, "field 'llProgress'", LinearLayout.class);
        target.btnNext = Utils.findRequiredViewAsType(view, R.id.btn_next, "field 'btnNext'", Button.class);
    }

    @Override
    public void unbind() {
        BadgeReadProgressFragment target = this.target;
        // A second unbind throws rather than clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.tvTips = null;
        target.progress = null;
        target.tvProgress = null;
        target.llProgress = null;
        target.btnNext = null;
        // The base class's bindings are cleared last, after this class's own fields.
        super.unbind();
    }
}
