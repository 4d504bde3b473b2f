/*
 * Binds five views from UpdateBadgeActivity's layout to its fields by id and clears them again in
 * unbind. The one-argument constructor searches the window's decor view; the two-argument one
 * searches any root it is given. Each lookup is required, so a missing id or a view of another
 * type stops construction with an exception naming the field.
 */
package cn.gov.obdavio.ns.wz.badge.update;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;
import cn.gov.obdavio.ns.wz.widget.ProgressRotateView;

/**
 * 描述: ble升级界面
 */
public class UpdateBadgeActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses null to detect a second call.
     */
    private UpdateBadgeActivity activity;

    @UiThread
    public UpdateBadgeActivity_ViewBinding(UpdateBadgeActivity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public UpdateBadgeActivity_ViewBinding(UpdateBadgeActivity activity, View source) {
        // The activity's view fields are written from this class, so they cannot be private.
        this.activity = activity;
        activity.toolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolBar'", AuthToolBar.class);
        activity.imgViewBleSearch = Utils.findRequiredViewAsType(source, R.id.imgView_ble_search, "field 'imgViewBleSearch'", ImageView.class);
        activity.textViewTips = Utils.findRequiredViewAsType(source, R.id.textView_tips, "field 'textViewTips'", TextView.class);
        activity.progressRotateView = Utils.findRequiredViewAsType(source, R.id.progressRotateView, "field 'progressRotateView'", ProgressRotateView.class);
        activity.copyright = Utils.findRequiredViewAsType(source, R.id.copyright, "field 'copyright'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        UpdateBadgeActivity target = activity;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields so a repeated unbind throws instead of running again; the
        // activity then no longer holds the views.
        activity = null;

        target.toolBar = null;
        target.imgViewBleSearch = null;
        target.textViewTips = null;
        target.progressRotateView = null;
        target.copyright = null;
    }
}
