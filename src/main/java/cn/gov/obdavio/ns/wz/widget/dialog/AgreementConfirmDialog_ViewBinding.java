/*
 * Fills the annotated view fields of an AgreementConfirmDialog and clears them again.
 * ButterKnife.bind(dialog) reaches the one-argument constructor, which searches under the window's
 * decor view. Each lookup throws if the id is missing or the view has another type. unbind nulls
 * the fields and works only once.
 */
package cn.gov.obdavio.ns.wz.widget.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.gov.obdavio.ns.wz.R;

public class AgreementConfirmDialog_ViewBinding implements Unbinder {
    private AgreementConfirmDialog target;

    @UiThread
    public AgreementConfirmDialog_ViewBinding(AgreementConfirmDialog target) {
        // Needs setContentView to have run already, so that the decor view holds the layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AgreementConfirmDialog_ViewBinding(AgreementConfirmDialog target, View source) {
        this.target = target;
        target.mDialogTitle = Utils.findRequiredViewAsType(source, R.id.dialog_title, "field 'mDialogTitle'", TextView.class);
        target.mDialogMessage = Utils.findRequiredViewAsType(source, R.id.dialog_message, "field 'mDialogMessage'", TextView.class);
        target.mBtnRight = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'mBtnRight'", Button.class);
        target.mBtnLeft = Utils.findRequiredViewAsType(source, R.id.btn_left, "field 'mBtnLeft'", Button.class);
        target.agreementCheckbox = Utils.findRequiredViewAsType(source, R.id.agreement_checkbox, "field 'agreementCheckbox'", CheckBox.class);
        target.agreementTextView = Utils.findRequiredViewAsType(source, R.id.agreement_textView, "field 'agreementTextView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AgreementConfirmDialog target = this.target;
        // A second unbind throws, since target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mDialogTitle = null;
        target.mDialogMessage = null;
        target.mBtnRight = null;
        target.mBtnLeft = null;
        target.agreementCheckbox = null;
        target.agreementTextView = null;
    }
}
