/*
 * Binds thirteen view fields of MainActivity from the source view in the ButterKnife manner, and
 * clears them again in unbind. No click listeners are set here, so unbind has nothing to detach
 * besides the fields and the target.
 */
package cn.gov.obdavio.ns.wz.ui;

import android.inputmethodservice.KeyboardView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.ui.widget.TitleText;

/**
 * @param <T> The type of the activity
 */
public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind. A null value is what makes a repeated unbind
     * throw.
     */
    protected T target;


    /**
     * Every lookup is required: a missing id or a wrong view class throws during construction,
     * before the activity can use any field.
     */
    public MainActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.mainLayout = Utils.findRequiredViewAsType(source, R.id.activity_main, "field 'mainLayout'", LinearLayout.class);
        target.parentFl = Utils.findRequiredViewAsType(source, R.id.fl_parent, "field 'parentFl'", FrameLayout.class);
        target.pageRl = Utils.findRequiredViewAsType(source, R.id.rl_page, "field 'pageRl'", RelativeLayout.class);
        target.navBack = Utils.findRequiredViewAsType(source, R.id.nav_back, "field 'navBack'", LinearLayout.class);
        target.navMore = Utils.findRequiredViewAsType(source, R.id.nav_more, "field 'navMore'", ImageView.class);
        // The three step titles are cast to the app's TitleText widget, so the layout must declare
        // that class for those ids.
        target.firstStep = Utils.findRequiredViewAsType(source, R.id.step_first_title, "field 'firstStep'", TitleText.class);
        target.secondStep = Utils.findRequiredViewAsType(source, R.id.step_second_title, "field 'secondStep'", TitleText.class);
        target.thirdStep = Utils.findRequiredViewAsType(source, R.id.step_third_title, "field 'thirdStep'", TitleText.class);
        // The two line views use the untyped lookup, so they are stored as plain View with no
        // cast.
        target.line1 = Utils.findRequiredView(source, R.id.line1, "field 'line1'");
        target.line2 = Utils.findRequiredView(source, R.id.line2, "field 'line2'");
        target.kbView = Utils.findRequiredViewAsType(source, R.id.kbView, "field 'kbView'", KeyboardView.class);
        target.listRl = Utils.findRequiredViewAsType(source, R.id.rl_list, "field 'listRl'", RelativeLayout.class);
        target.contentRl = Utils.findRequiredViewAsType(source, R.id.rl_list_content, "field 'contentRl'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind after the target was already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mainLayout = null;
        target.parentFl = null;
        target.pageRl = null;
        target.navBack = null;
        target.navMore = null;
        target.firstStep = null;
        target.secondStep = null;
        target.thirdStep = null;
        target.line1 = null;
        target.line2 = null;
        target.kbView = null;
        target.listRl = null;
        target.contentRl = null;

        // Dropping the target marks the binding as cleared.
        this.target = null;
    }
}
