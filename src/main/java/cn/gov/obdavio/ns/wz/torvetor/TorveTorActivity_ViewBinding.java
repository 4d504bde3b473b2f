/*
 * Looks up each view the activity needs from a root view by id, checks its type and stores it in
 * the activity's fields. unbind clears them again. The constructor must run before the activity
 * uses any of these fields, and unbind may run only once per binding.
 */
package cn.gov.obdavio.ns.wz.torvetor;

import android.inputmethodservice.KeyboardView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.ui.widget.TitleText;

public class TorveTorActivity_ViewBinding<T extends TorveTorActivity> implements Unbinder {

    protected T target;

    /**
     * Each lookup throws straight away if the id is missing from the view tree or the view has a
     * different class. A layout change therefore fails at bind time rather than later with a null
     * field.
     */
    public TorveTorActivity_ViewBinding(T target, View view) {
        this.target = target;
        target.navTitle = Utils.findRequiredViewAsType(view, R.id.nav_title, "field 'navTitle'", TextView.class);
        target.navMore = Utils.findRequiredViewAsType(view, R.id.nav_more, "field 'navMore'", ImageView.class);
        target.navBack = Utils.findRequiredViewAsType(view, R.id.nav_back, "field 'navBack'", LinearLayout.class);
        target.titleReadIDCard = Utils.findRequiredViewAsType(view, R.id.title_read_id_card, "field 'titleReadIDCard'", TitleText.class);
        target.titleSetPhone = Utils.findRequiredViewAsType(view, R.id.title_set_phone, "field 'titleSetPhone'", TitleText.class);
        target.titleSetRzm = Utils.findRequiredViewAsType(view, R.id.title_set_rzm, "field 'titleSetRzm'", TitleText.class);
        target.activityFL = Utils.findRequiredViewAsType(view, R.id.activity_torvetor, "field 'activityFL'", FrameLayout.class);
        target.connRl = Utils.findRequiredViewAsType(view, R.id.rl_connect_auth, "field 'connRl'", FrameLayout.class);
        target.authLL = Utils.findRequiredViewAsType(view, R.id.ll_auth_term, "field 'authLL'", LinearLayout.class);
        target.parentFl = Utils.findRequiredViewAsType(view, R.id.fl_parent, "field 'parentFl'", FrameLayout.class);
        target.pageRl = Utils.findRequiredViewAsType(view, R.id.rl_page, "field 'pageRl'", RelativeLayout.class);
        target.kbView = Utils.findRequiredViewAsType(view, R.id.kbView, "field 'kbView'", KeyboardView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // target is nulled at the end of the first call, so a second unbind on the same binding
        // throws here instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.navTitle = null;
        target.navMore = null;
        target.navBack = null;
        target.titleReadIDCard = null;
        target.titleSetPhone = null;
        target.titleSetRzm = null;
        target.activityFL = null;
        target.connRl = null;
        target.authLL = null;
        target.parentFl = null;
        target.pageRl = null;
        target.kbView = null;

        // Dropping the reference releases the activity and marks this binding as cleared for the
        // check above.
        this.target = null;
    }
}
