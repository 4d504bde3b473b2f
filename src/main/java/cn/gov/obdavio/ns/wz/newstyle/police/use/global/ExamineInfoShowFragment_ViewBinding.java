/*
 * Binds each annotated field of ExamineInfoShowFragment to the view with the matching id under a
 * source view. Clicks on the avatar and the next button go to onViewClicked. The required-view
 * helpers fail with the quoted field description when an id is missing or the view has the wrong
 * type. unbind reverses all of this and may run only once for each binding object.
 */
package cn.gov.obdavio.ns.wz.newstyle.police.use.global;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.widget.AlignTextView;
import cn.gov.obdavio.ns.wz.widget.LengthCountEditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ExamineInfoShowFragment_ViewBinding implements Unbinder
{
    private ExamineInfoShowFragment target;

    /**
     * These two clickable views are kept because unbind must still remove their listeners after
     * the fragment's fields are nulled.
     */
    private View viewImgAvatar;
    private View viewBtnNext;

    /**
     * Both click listeners are debouncing wrappers, so rapid repeated clicks are filtered before
     * they reach onViewClicked.
     */
    @UiThread
    public ExamineInfoShowFragment_ViewBinding(final ExamineInfoShowFragment target, View source) {
        this.target = target;

        View view;
        // Found once as a plain View so the same object can fill imgAvatar and take the click
        // listener.
        view = Utils.findRequiredView(source, R.id.img_avatar, "field 'imgAvatar' and method 'onViewClicked'");
        target.imgAvatar = Utils.castView(view, R.id.img_avatar, "field 'imgAvatar'", ImageView.class);
        viewImgAvatar = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.edtName = Utils.findRequiredViewAsType(source, R.id.edt_name, "field 'edtName'", TextView.class);
        target.edtSex = Utils.findRequiredViewAsType(source, R.id.edt_sex, "field 'edtSex'", TextView.class);
        target.edtAddress = Utils.findRequiredViewAsType(source, R.id.edt_address, "field 'edtAddress'", TextView.class);
        target.edtVisitState = Utils.findRequiredViewAsType(source, R.id.edt_visitState, "field 'edtVisitState'", TextView.class);
        target.rbVisit = Utils.findRequiredViewAsType(source, R.id.rb_visit, "field 'rbVisit'", RadioButton.class);
        target.rbLeave = Utils.findRequiredViewAsType(source, R.id.rb_leave, "field 'rbLeave'", RadioButton.class);
        target.rbRefuse = Utils.findRequiredViewAsType(source, R.id.rb_refuse, "field 'rbRefuse'", RadioButton.class);
        target.rgVisitState = Utils.findRequiredViewAsType(source, R.id.rg_visitState, "field 'rgVisitState'", RadioGroup.class);
        target.lengthCountEditText = Utils.findRequiredViewAsType(source, R.id.lengthCountEditText, "field 'lengthCountEditText'", LengthCountEditText.class);
        view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
        target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
        viewBtnNext = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Stays a plain View, which is all initView needs to change its layout params.
        target.lineAddress = Utils.findRequiredView(source, R.id.line_address, "field 'lineAddress'");
        target.txAddress = Utils.findRequiredViewAsType(source, R.id.tx_address, "field 'txAddress'", AlignTextView.class);
        target.cstExamineInfo = Utils.findRequiredViewAsType(source, R.id.cst_examine_info, "field 'cstExamineInfo'", ConstraintLayout.class);
    }

    /**
     * Clearing target first makes a second call throw IllegalStateException instead of nulling the
     * fields twice. The stored views then lose their listeners.
     */
    @Override
    @CallSuper
    public void unbind() {
        ExamineInfoShowFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgAvatar = null;
        target.edtName = null;
        target.edtSex = null;
        target.edtAddress = null;
        target.edtVisitState = null;
        target.rbVisit = null;
        target.rbLeave = null;
        target.rbRefuse = null;
        target.rgVisitState = null;
        target.lengthCountEditText = null;
        target.btnNext = null;
        target.lineAddress = null;
        target.txAddress = null;
        target.cstExamineInfo = null;

        viewImgAvatar.setOnClickListener(null);
        viewImgAvatar = null;
        viewBtnNext.setOnClickListener(null);
        viewBtnNext = null;
    }
}
