package cn.gov.obdavio.ns.wz.newstyle.verifycard;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import b.b.i_2;
import b.b.y0;

import butterknife.Unbinder;

import cn.gov.obdavio.ns.wz.R;

import d.c.g_2;

public class IdentifySuccessFragment_ViewBinding implements Unbinder {
  private IdentifySuccessFragment target;

  @y0
  public IdentifySuccessFragment_ViewBinding(IdentifySuccessFragment target, View source) {
    this.target = target;

    // Views are bound in text/row pairs by name (tvX with llX), one pair per card field; the ids
    // must exist in the fragment's layout under these exact names.
    target.imgPortrait = g_2.f(source, R.id.img_portrait, "field 'imgPortrait'", ImageView.class);
    target.tvOtherName = g_2.f(source, R.id.tv_other_name, "field 'tvOtherName'", TextView.class);
    target.llOtherName = g_2.f(source, R.id.ll_other_name, "field 'llOtherName'", LinearLayout.class);
    target.tvSex = g_2.f(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
    target.llSex = g_2.f(source, R.id.ll_sex, "field 'llSex'", LinearLayout.class);
    target.tvNation = g_2.f(source, R.id.tv_nation, "field 'tvNation'", TextView.class);
    target.llNation = g_2.f(source, R.id.ll_nation, "field 'llNation'", LinearLayout.class);
    target.tvCardId = g_2.f(source, R.id.tv_card_id, "field 'tvCardId'", TextView.class);
    target.llCardId = g_2.f(source, R.id.ll_card_id, "field 'llCardId'", LinearLayout.class);
    target.tvBirthDate = g_2.f(source, R.id.tv_birth_date, "field 'tvBirthDate'", TextView.class);
    target.llBirthDate = g_2.f(source, R.id.ll_birth_date, "field 'llBirthDate'", LinearLayout.class);
    target.tvAddress = g_2.f(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.llAddress = g_2.f(source, R.id.ll_address, "field 'llAddress'", LinearLayout.class);
    target.tvDepartment = g_2.f(source, R.id.tv_department, "field 'tvDepartment'", TextView.class);
    target.llDepartment = g_2.f(source, R.id.ll_department, "field 'llDepartment'", LinearLayout.class);
    // The text view id and field are spelled tv_peiod/tvPeiod while the row is ll_period; each
    // must match the layout exactly as spelled.
    target.tvPeiod = g_2.f(source, R.id.tv_peiod, "field 'tvPeiod'", TextView.class);
    target.llPeriod = g_2.f(source, R.id.ll_period, "field 'llPeriod'", LinearLayout.class);
    target.tvZhenniTips = g_2.f(source, R.id.tv_zhenni_tips, "field 'tvZhenniTips'", TextView.class);
    target.scrollView = g_2.f(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.rlContent = g_2.f(source, R.id.rl_content, "field 'rlContent'", RelativeLayout.class);
  }

  @Override
  @i_2
  public void unbind() {
    // Reading and clearing target before nulling the fields makes a second unbind() throw instead
    // of silently repeating the work.
    IdentifySuccessFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here so the fragment holds no views after
    // unbinding; a newly bound field needs a matching line.
    target.imgPortrait = null;
    target.tvOtherName = null;
    target.llOtherName = null;
    target.tvSex = null;
    target.llSex = null;
    target.tvNation = null;
    target.llNation = null;
    target.tvCardId = null;
    target.llCardId = null;
    target.tvBirthDate = null;
    target.llBirthDate = null;
    target.tvAddress = null;
    target.llAddress = null;
    target.tvDepartment = null;
    target.llDepartment = null;
    target.tvPeiod = null;
    target.llPeriod = null;
    target.tvZhenniTips = null;
    target.scrollView = null;
    target.rlContent = null;
  }
}
