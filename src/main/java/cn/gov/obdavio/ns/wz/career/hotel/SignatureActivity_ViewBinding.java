/*
 * Binds SignatureActivity's submit and clean buttons and its signature pad, using the activity's
 * decor view as the root, and sends clicks on both buttons to onViewClicked. unbind may run once:
 * it nulls the three fields and removes the two click listeners. The pad gets no listener here, so
 * none is removed from it.
 */
package cn.gov.obdavio.ns.wz.career.hotel;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.gov.obdavio.ns.wz.R;

import com.github.gcacace.signaturepad.views.SignaturePad;

public class SignatureActivity_ViewBinding implements Unbinder {
  private SignatureActivity target;

  /**
   * Held so unbind can detach the submit listener; view2131296437 plays the same part for the
   * clean button.
   */
  private View view2131297034;

  private View view2131296437;

  @UiThread
  public SignatureActivity_ViewBinding(SignatureActivity target) {
    // Uses the window's decor view, so the activity's content must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignatureActivity_ViewBinding(final SignatureActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onViewClicked'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", Button.class);
    view2131297034 = view;
    // Debounced, so a rapid double tap on submit reaches onViewClicked once rather than submitting
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.clean, "field 'clean' and method 'onViewClicked'");
    target.clean = Utils.castView(view, R.id.clean, "field 'clean'", Button.class);
    view2131296437 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.signaturePad = Utils.findRequiredViewAsType(source, R.id.signature_pad, "field 'signaturePad'", SignaturePad.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignatureActivity target = this.target;
    // target is nulled on the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.submit = null;
    target.clean = null;
    target.signaturePad = null;

    view2131297034.setOnClickListener(null);
    view2131297034 = null;
    view2131296437.setOnClickListener(null);
    view2131296437 = null;
  }
}
