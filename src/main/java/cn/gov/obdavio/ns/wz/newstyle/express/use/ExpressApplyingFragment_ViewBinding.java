package cn.gov.obdavio.ns.wz.newstyle.express.use;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import b.b.i_2;
import b.b.y0;

import butterknife.Unbinder;

import cn.gov.obdavio.ns.wz.R;

import d.c.g_2;

/**
 * Binds the six views of ExpressApplyingFragment by resource id. No click listeners are attached.
 */
public class ExpressApplyingFragment_ViewBinding implements Unbinder {
    private ExpressApplyingFragment target;

    @y0
    public ExpressApplyingFragment_ViewBinding(ExpressApplyingFragment target, View source) {
        this.target = target;

        target.imgResult = g_2.f(source, R.id.img_result, "field 'imgResult'", ImageView.class);
        target.tvCompanyName = g_2.f(source, R.id.tv_company_name, "field 'tvCompanyName'", TextView.class);
        target.tvOfflinePoint = g_2.f(source, R.id.tv_offline_point, "field 'tvOfflinePoint'", TextView.class);
        target.tvCourierNum = g_2.f(source, R.id.tv_courier_num, "field 'tvCourierNum'", TextView.class);
        target.tvPhoneNum = g_2.f(source, R.id.tv_phone_num, "field 'tvPhoneNum'", TextView.class);
        target.tvExpireTime = g_2.f(source, R.id.tv_expire_time, "field 'tvExpireTime'", TextView.class);
    }

    /**
     * Nulls target before clearing fields, so a second call throws IllegalStateException.
     * Afterwards every bound field of the fragment is null and must not be touched.
     */
    @Override
    @i_2
    public void a() {
        ExpressApplyingFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.imgResult = null;
        target.tvCompanyName = null;
        target.tvOfflinePoint = null;
        target.tvCourierNum = null;
        target.tvPhoneNum = null;
        target.tvExpireTime = null;
    }
}
