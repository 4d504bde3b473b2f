package cn.gov.obdavio.ns.wz.torvetor.view;

import android.view.View;
import android.widget.ImageView;

import b.b.i_2;
import b.b.y0;

import butterknife.Unbinder;

import cn.gov.obdavio.ns.wz.R;

import d.c.g_2;

public class TorveTorConnAnimLayout_ViewBinding implements Unbinder {
  private TorveTorConnAnimLayout target;

  @y0
  public TorveTorConnAnimLayout_ViewBinding(TorveTorConnAnimLayout target) {
    // A layout is its own root for view lookup, so target also serves as source.
    this(target, target);
  }

  @y0
  public TorveTorConnAnimLayout_ViewBinding(TorveTorConnAnimLayout target, View source) {
    this.target = target;

    target.imgTorveTorConnectMouth = g_2.f(source, R.id.img_torvetor_connect_mouth, "field 'imgTorveTorConnectMouth'", ImageView.class);
  }

  @Override
  @i_2
  public void unbind() {
    TorveTorConnAnimLayout target = this.target;
    // target is cleared right after this check, so a second unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgTorveTorConnectMouth = null;
  }
}
