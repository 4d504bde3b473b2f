/*
 * Butter Knife-style binding for TorveTorActivity. The constructor looks up each required view in
 * source by id, assigns it to the matching activity field, and routes clicks on nav_back to
 * target.onClick() through a debouncing listener. It has to run after the layout is in source,
 * because each lookup throws when its view is absent or has another type. unbind reverses this: it
 * nulls every bound field, detaches the click listener and releases the target. A second unbind
 * throws IllegalStateException.
 */
package cn.gov.obdavio.ns.wz.torvetor2;

import android.inputmethodservice.KeyboardView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.ui.widget.TitleText;
import cn.gov.obdavio.ns.wz.ui.widget.viewgroup.BlueConnectAnim;

/**
 * <p>
 * description: 认证终端
 */

public class TorveTorActivity_ViewBinding<T extends TorveTorActivity> implements Unbinder {
    protected T target;
    /**
     * Kept only so unbind can remove the click listener from nav_back.
     */
    private View navBackView;

    public TorveTorActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Throws if nav_back is absent; the description string is used only in that error message.
        view = Utils.findRequiredView(source, R.id.nav_back, "field 'navBack' and method 'onClick'");
        target.navBack = Utils.castView(view, R.id.nav_back, "field 'navBack'", LinearLayout.class);
        navBackView = view;
        // The debouncing listener drops repeat clicks that arrive in quick succession, so onClick
        // is not run twice for a double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
        // Each typed lookup throws if the view is missing or is not of the stated class.
        target.navTitle = Utils.findRequiredViewAsType(source, R.id.nav_title, "field 'navTitle'", TextView.class);
        target.navMore = Utils.findRequiredViewAsType(source, R.id.nav_more, "field 'navMore'", ImageView.class);
        target.titleReadIdCard = Utils.findRequiredViewAsType(source, R.id.title_read_id_card, "field 'titleReadIdCard'", TitleText.class);
        target.titleSetPhone = Utils.findRequiredViewAsType(source, R.id.title_set_phone, "field 'titleSetPhone'", TitleText.class);
        target.titleSetRzm = Utils.findRequiredViewAsType(source, R.id.title_set_rzm, "field 'titleSetRzm'", TitleText.class);
        target.pageRl = Utils.findRequiredViewAsType(source, R.id.rl_page, "field 'pageRl'", RelativeLayout.class);
        target.parentFl = Utils.findRequiredViewAsType(source, R.id.fl_parent, "field 'parentFl'", FrameLayout.class);
        target.mKbView = Utils.findRequiredViewAsType(source, R.id.kbView, "field 'mKbView'", KeyboardView.class);
        target.mLayout_torvetor = Utils.findRequiredViewAsType(source, R.id.ll_auth_term, "field 'mLayout_torvetor'", LinearLayout.class);
        target.mLayout_connecting = Utils.findRequiredViewAsType(source, R.id.rl_connect_auth, "field 'mLayout_connecting'", FrameLayout.class);
        target.mLayout_activity = Utils.findRequiredViewAsType(source, R.id.activity_torvetor, "field 'mLayout_activity'", FrameLayout.class);
        target.mBlueConnectAnim = Utils.findRequiredViewAsType(source, R.id.blue_tooth_anim, "field 'mBlueConnectAnim'", BlueConnectAnim.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind, which would otherwise fail later on the nulled
        // navBackView.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.navBack = null;
        target.navTitle = null;
        target.navMore = null;
        target.titleReadIdCard = null;
        target.titleSetPhone = null;
        target.titleSetRzm = null;
        target.pageRl = null;
        target.parentFl = null;
        target.mKbView = null;
        target.mLayout_torvetor = null;
        target.mLayout_connecting = null;
        target.mLayout_activity = null;
        target.mBlueConnectAnim = null;

        // Removing the listener drops the anonymous class's reference to target, so a view that
        // outlives the binding does not keep the activity alive.
        navBackView.setOnClickListener(null);
        navBackView = null;

        this.target = null;
    }
}
