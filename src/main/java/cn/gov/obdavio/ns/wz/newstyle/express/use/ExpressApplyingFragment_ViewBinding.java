/*
 * Connects the six view fields of ExpressApplyingFragment to their views in a given layout, and
 * clears them again through ButterKnife's Unbinder.
 */
package cn.gov.obdavio.ns.wz.newstyle.express.use;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import cn.gov.obdavio.ns.wz.R;

import butterknife.internal.Utils;

public class ExpressApplyingFragment_ViewBinding implements Unbinder {
    private ExpressApplyingFragment target;

    @UiThread
    public ExpressApplyingFragment_ViewBinding(ExpressApplyingFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view is not of the requested class. The
        // quoted field text names the field in that error.
        target.imgResult = Utils.findRequiredViewAsType(source, R.id.img_result, "field 'imgResult'", ImageView.class);
        target.tvCompanyName = Utils.findRequiredViewAsType(source, R.id.tv_company_name, "field 'tvCompanyName'", TextView.class);
        target.tvOfflinePoint = Utils.findRequiredViewAsType(source, R.id.tv_offline_point, "field 'tvOfflinePoint'", TextView.class);
        target.tvCourierNum = Utils.findRequiredViewAsType(source, R.id.tv_courier_num, "field 'tvCourierNum'", TextView.class);
        target.tvPhoneNum = Utils.findRequiredViewAsType(source, R.id.tv_phone_num, "field 'tvPhoneNum'", TextView.class);
        target.tvExpireTime = Utils.findRequiredViewAsType(source, R.id.tv_expire_time, "field 'tvExpireTime'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ExpressApplyingFragment target = this.target;
        // A second unbind fails fast instead of nulling the fields again. Clearing target first is
        // what makes this check hold.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling each field drops the fragment's references to the views of the unbound layout.
        target.imgResult = null;
        target.tvCompanyName = null;
        target.tvOfflinePoint = null;
        target.tvCourierNum = null;
        target.tvPhoneNum = null;
        target.tvExpireTime = null;
    }
}
