/*
 * Binding class that ButterKnife uses for PrinterScanResultDialog. It fills the dialog's four
 * public view fields by id from the dialog window and nulls them on unbind.
 */
package cn.gov.obdavio.ns.wz.widget.dialog;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.gov.obdavio.ns.wz.R;

public class PrinterScanResultDialog_ViewBinding implements Unbinder {
  private PrinterScanResultDialog target;

  @UiThread
  public PrinterScanResultDialog_ViewBinding(PrinterScanResultDialog target) {
    // Searches the window's decor view, so the content view must be set before binding, as the
    // dialog constructor does.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrinterScanResultDialog_ViewBinding(PrinterScanResultDialog target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing or the view has the wrong type, naming the field in
    // its message.
    target.txTitle = Utils.findRequiredViewAsType(source, R.id.tx_title, "field 'txTitle'", TextView.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    target.btnScanAgain = Utils.findRequiredViewAsType(source, R.id.btn_scan_again, "field 'btnScanAgain'", TextView.class);
    target.txNoData = Utils.findRequiredViewAsType(source, R.id.tx_no_data, "field 'txNoData'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrinterScanResultDialog target = this.target;
    // target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txTitle = null;
    target.listview = null;
    target.btnScanAgain = null;
    target.txNoData = null;
  }
}
