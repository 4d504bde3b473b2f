/*
 * Binds each annotated view field of AuthRecordDetailActivity to its view in the inflated layout,
 * and clears the fields again on unbind, following the ButterKnife binder pattern. The
 * constructors resolve every id under a root view and write the result straight into the
 * activity's public fields. A lookup fails when a required view is missing or has the wrong type.
 * unbind nulls the same fields in the same order and can succeed only once per binder.
 */
package cn.gov.obdavio.ns.wz.newstyle.auth.record;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;

import butterknife.internal.Utils;

public class AuthRecordDetailActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity. The constructor sets it and unbind clears it, so null marks a binder
     * that has already been released.
     */
    private AuthRecordDetailActivity target;

    @UiThread
    public AuthRecordDetailActivity_ViewBinding(AuthRecordDetailActivity target) {
        // Uses the window's decor view as the search root, so every id is looked up across the
        // whole window. The layout must already be inflated when this runs, or the required
        // lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AuthRecordDetailActivity_ViewBinding(AuthRecordDetailActivity target, View source) {
        this.target = target;

        // Each lookup finds the view by id and casts it to the field's type, using the quoted
        // field description in the error raised when the view is absent. The private
        // portraitBitmap and onBackClick are not touched here; onBackClick is attached to the
        // toolbar in initView.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AuthToolBar.class);
        target.imgResult = Utils.findRequiredViewAsType(source, R.id.img_result, "field 'imgResult'", ImageView.class);
        target.tvAuthResult = Utils.findRequiredViewAsType(source, R.id.tv_auth_result, "field 'tvAuthResult'", TextView.class);
        target.imgPortrait = Utils.findRequiredViewAsType(source, R.id.img_portrait, "field 'imgPortrait'", ImageView.class);
        target.tvAuthWay = Utils.findRequiredViewAsType(source, R.id.tv_auth_way, "field 'tvAuthWay'", TextView.class);
        target.llAuthWay = Utils.findRequiredViewAsType(source, R.id.ll_auth_way, "field 'llAuthWay'", LinearLayout.class);
        target.tvAuthScene = Utils.findRequiredViewAsType(source, R.id.tv_auth_scene, "field 'tvAuthScene'", TextView.class);
        target.llAuthScene = Utils.findRequiredViewAsType(source, R.id.ll_auth_scene, "field 'llAuthScene'", LinearLayout.class);
        target.tvOtherName = Utils.findRequiredViewAsType(source, R.id.tv_other_name, "field 'tvOtherName'", TextView.class);
        target.llOtherName = Utils.findRequiredViewAsType(source, R.id.ll_other_name, "field 'llOtherName'", LinearLayout.class);
        target.tvCardId = Utils.findRequiredViewAsType(source, R.id.tv_card_id, "field 'tvCardId'", TextView.class);
        target.llCardId = Utils.findRequiredViewAsType(source, R.id.ll_card_id, "field 'llCardId'", LinearLayout.class);
        target.tvPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tv_phone_number, "field 'tvPhoneNumber'", TextView.class);
        target.llPhoneNumber = Utils.findRequiredViewAsType(source, R.id.ll_phone_number, "field 'llPhoneNumber'", LinearLayout.class);
        target.tvAuthSource = Utils.findRequiredViewAsType(source, R.id.tv_auth_source, "field 'tvAuthSource'", TextView.class);
        target.llAuthSource = Utils.findRequiredViewAsType(source, R.id.ll_auth_source, "field 'llAuthSource'", LinearLayout.class);
        target.tvAuthGrade = Utils.findRequiredViewAsType(source, R.id.tv_auth_grade, "field 'tvAuthGrade'", TextView.class);
        target.llAuthGrade = Utils.findRequiredViewAsType(source, R.id.ll_auth_grade, "field 'llAuthGrade'", LinearLayout.class);
        target.tvAuthMode = Utils.findRequiredViewAsType(source, R.id.tv_auth_mode, "field 'tvAuthMode'", TextView.class);
        target.llAuthMode = Utils.findRequiredViewAsType(source, R.id.ll_auth_mode, "field 'llAuthMode'", LinearLayout.class);
        target.tvCreateTime = Utils.findRequiredViewAsType(source, R.id.tv_create_time, "field 'tvCreateTime'", TextView.class);
        target.llCreateTime = Utils.findRequiredViewAsType(source, R.id.ll_create_time, "field 'llCreateTime'", LinearLayout.class);
        target.tvAuthTime = Utils.findRequiredViewAsType(source, R.id.tv_auth_time, "field 'tvAuthTime'", TextView.class);
        target.llAuthTime = Utils.findRequiredViewAsType(source, R.id.ll_auth_time, "field 'llAuthTime'", LinearLayout.class);
        target.tvZhenniTips = Utils.findRequiredViewAsType(source, R.id.tv_zhenni_tips, "field 'tvZhenniTips'", TextView.class);
        target.copyright = Utils.findRequiredViewAsType(source, R.id.copyright, "field 'copyright'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AuthRecordDetailActivity target = this.target;
        // A second unbind call fails here, because the first call cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are cleared, so the binder stops holding the
        // activity even while the nulling proceeds.
        this.target = null;

        // Nulling every bound field lets the views be collected while the activity object lives
        // on. Any code that reads these fields after unbind gets null and throws a
        // NullPointerException on use.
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
