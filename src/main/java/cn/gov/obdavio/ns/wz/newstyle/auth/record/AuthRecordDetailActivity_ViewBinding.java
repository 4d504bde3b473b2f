package cn.gov.obdavio.ns.wz.newstyle.auth.record;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import b.b.i_2;
import b.b.y0;

import butterknife.Unbinder;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;

import d.c.g_2;

public class AuthRecordDetailActivity_ViewBinding implements Unbinder {
    private AuthRecordDetailActivity target;

    @y0
    public AuthRecordDetailActivity_ViewBinding(AuthRecordDetailActivity target) {
        // Uses the window's decor view as the root, so the activity's layout must already be set
        // when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @y0
    public AuthRecordDetailActivity_ViewBinding(AuthRecordDetailActivity target, View source) {
        this.target = target;

        // Each id here must match a view in the layout and a field of the same name and type in
        // the activity. Adding or renaming a bound field means changing both this list and the
        // unbind list.
        target.toolbar = g_2.f(source, R.id.toolbar, "field 'toolbar'", AuthToolBar.class);
        target.imgResult = g_2.f(source, R.id.img_result, "field 'imgResult'", ImageView.class);
        target.tvAuthResult = g_2.f(source, R.id.tv_auth_result, "field 'tvAuthResult'", TextView.class);
        target.imgPortrait = g_2.f(source, R.id.img_portrait, "field 'imgPortrait'", ImageView.class);
        target.tvAuthWay = g_2.f(source, R.id.tv_auth_way, "field 'tvAuthWay'", TextView.class);
        target.llAuthWay = g_2.f(source, R.id.ll_auth_way, "field 'llAuthWay'", LinearLayout.class);
        target.tvAuthScene = g_2.f(source, R.id.tv_auth_scene, "field 'tvAuthScene'", TextView.class);
        target.llAuthScene = g_2.f(source, R.id.ll_auth_scene, "field 'llAuthScene'", LinearLayout.class);
        target.tvOtherName = g_2.f(source, R.id.tv_other_name, "field 'tvOtherName'", TextView.class);
        target.llOtherName = g_2.f(source, R.id.ll_other_name, "field 'llOtherName'", LinearLayout.class);
        target.tvCardId = g_2.f(source, R.id.tv_card_id, "field 'tvCardId'", TextView.class);
        target.llCardId = g_2.f(source, R.id.ll_card_id, "field 'llCardId'", LinearLayout.class);
        target.tvPhoneNumber = g_2.f(source, R.id.tv_phone_number, "field 'tvPhoneNumber'", TextView.class);
        target.llPhoneNumber = g_2.f(source, R.id.ll_phone_number, "field 'llPhoneNumber'", LinearLayout.class);
        target.tvAuthSource = g_2.f(source, R.id.tv_auth_source, "field 'tvAuthSource'", TextView.class);
        target.llAuthSource = g_2.f(source, R.id.ll_auth_source, "field 'llAuthSource'", LinearLayout.class);
        target.tvAuthGrade = g_2.f(source, R.id.tv_auth_grade, "field 'tvAuthGrade'", TextView.class);
        target.llAuthGrade = g_2.f(source, R.id.ll_auth_grade, "field 'llAuthGrade'", LinearLayout.class);
        target.tvAuthMode = g_2.f(source, R.id.tv_auth_mode, "field 'tvAuthMode'", TextView.class);
        target.llAuthMode = g_2.f(source, R.id.ll_auth_mode, "field 'llAuthMode'", LinearLayout.class);
        target.tvCreateTime = g_2.f(source, R.id.tv_create_time, "field 'tvCreateTime'", TextView.class);
        target.llCreateTime = g_2.f(source, R.id.ll_create_time, "field 'llCreateTime'", LinearLayout.class);
        target.tvAuthTime = g_2.f(source, R.id.tv_auth_time, "field 'tvAuthTime'", TextView.class);
        target.llAuthTime = g_2.f(source, R.id.ll_auth_time, "field 'llAuthTime'", LinearLayout.class);
        target.tvZhenniTips = g_2.f(source, R.id.tv_zhenni_tips, "field 'tvZhenniTips'", TextView.class);
        target.copyright = g_2.f(source, R.id.copyright, "field 'copyright'", TextView.class);
    }

    @Override
    @i_2
    public void unbind() {
        // The target is cleared before the fields, so a second call finds null and throws instead
        // of clearing twice.
        AuthRecordDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping every view reference means the activity object no longer holds its views after
        // unbind.
        target.toolbar = null;
        target.imgResult = null;
        target.tvAuthResult = null;
        target.imgPortrait = null;
        target.tvAuthWay = null;
        target.llAuthWay = null;
        target.tvAuthScene = null;
        target.llAuthScene = null;
        target.tvOtherName = null;
        target.llOtherName = null;
        target.tvCardId = null;
        target.llCardId = null;
        target.tvPhoneNumber = null;
        target.llPhoneNumber = null;
        target.tvAuthSource = null;
        target.llAuthSource = null;
        target.tvAuthGrade = null;
        target.llAuthGrade = null;
        target.tvAuthMode = null;
        target.llAuthMode = null;
        target.tvCreateTime = null;
        target.llCreateTime = null;
        target.tvAuthTime = null;
        target.llAuthTime = null;
        target.tvZhenniTips = null;
        target.copyright = null;
    }
}
