/*
 * Fills the five bound view fields of an AnnounceDialog from its window and clears them on unbind.
 * ButterKnife.bind(dialog) goes through the one-argument constructor, which uses the decor view as
 * the search root. The buttons are bound as plain TextViews and the separator as a View. A missing
 * id throws during binding.
 */
package cn.gov.obdavio.ns.wz.widget.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.gov.obdavio.ns.wz.R;

public class AnnounceDialog_ViewBinding implements Unbinder {
    private AnnounceDialog target;

    @UiThread
    public AnnounceDialog_ViewBinding(AnnounceDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AnnounceDialog_ViewBinding(AnnounceDialog target, View source) {
        this.target = target;

        target.mDialogTitle = Utils.findRequiredViewAsType(source, R.id.dialog_title, "field 'mDialogTitle'", TextView.class);
        target.mDialogMessage = Utils.findRequiredViewAsType(source, R.id.dialog_message, "field 'mDialogMessage'", TextView.class);
        target.mBtnRight = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'mBtnRight'", TextView.class);
        target.mBtnLeft = Utils.findRequiredViewAsType(source, R.id.btn_left, "field 'mBtnLeft'", TextView.class);
        // findRequiredView checks only that the id exists, since the field is a plain View.
        target.viewSperate = Utils.findRequiredView(source, R.id.view_vertical_space_fourth, "field 'viewSperate'");
    }

    @Override
    @CallSuper
    public void unbind() {
        AnnounceDialog target = this.target;
        // unbind works once; a second call throws because target was cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mDialogTitle = null;
        target.mDialogMessage = null;
        target.mBtnRight = null;
        target.mBtnLeft = null;
        target.viewSperate = null;
    }
}
