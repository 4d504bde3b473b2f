/*
 * Binds six views of ForgetPswInputFragment by id and routes clicks on the card-type label, the
 * next button and the nation label to onViewClicked through debouncing listeners. The three
 * clickable views are kept so that unbind can detach their listeners. unbind nulls the fragment's
 * fields, removes the listeners and may run only once; a second call throws IllegalStateException.
 */
package cn.gov.obdavio.ns.wz.newstyle.forgetpsw;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.widget.AlignTextView;
import cn.gov.obdavio.ns.wz.widget.CheckEditText;
import cn.gov.obdavio.ns.wz.widget.KeyboardEditText;

public class ForgetPswInputFragment_ViewBinding implements Unbinder {
    private ForgetPswInputFragment target;

    /**
     * These references exist so that unbind can remove the click listeners from the same views.
     */
    private View tvCardTypeView;
    private View nextButtonView;
    private View tvNationView;

    @UiThread
    public ForgetPswInputFragment_ViewBinding(final ForgetPswInputFragment target, View source) {

        this.target = target;

        // findRequiredView throws when the id is absent, with a message naming both the field and
        // the click method. castView then checks the type.
        View tvCardTypeView = Utils.findRequiredView(source,
                R.id.tv_card_type, "field 'tvCardType' and method 'onViewClicked'");
        target.tvCardType = Utils.castView(tvCardTypeView,
                R.id.tv_card_type, "field 'tvCardType'", AlignTextView.class);
        this.tvCardTypeView = tvCardTypeView;
        // The debouncing listener drops rapid repeat clicks, so a double tap on next does not call
        // showNextStep twice.
        tvCardTypeView.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        // The two edit fields are bound without click listeners. Their validity reaches the
        // fragment through its check-listener callbacks.
        target.edtName = Utils.findRequiredViewAsType(source,
                R.id.edt_name, "field 'edtName'", CheckEditText.class);
        target.edtId = Utils.findRequiredViewAsType(source,
                R.id.edt_id, "field 'edtId'", KeyboardEditText.class);

        View nextButtonView = Utils.findRequiredView(source,
                R.id.btn_info_input_next, "field 'btnInfoInputNext' and method 'onViewClicked'");
        target.btnInfoInputNext = Utils.castView(nextButtonView,
                R.id.btn_info_input_next, "field 'btnInfoInputNext'", Button.class);
        this.nextButtonView = nextButtonView;
        nextButtonView.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        // The nation group controls the visibility of the nation input row, which setCardType
        // hides.
        target.groupNationInput = Utils.findRequiredViewAsType(source,
                R.id.group_nation_input, "field 'groupNationInput'", Group.class);

        View tvNationView = Utils.findRequiredView(source,
                R.id.tv_nation, "field 'tvNation' and method 'onViewClicked'");
        target.tvNation = Utils.castView(tvNationView,
                R.id.tv_nation, "field 'tvNation'", AlignTextView.class);
        this.tvNationView = tvNationView;
        tvNationView.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

    }

    @Override
    @CallSuper
    public void unbind() {

        ForgetPswInputFragment target = this.target;

        // A null target means unbind already ran, so a second call fails instead of dereferencing
        // the cleared views.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvCardType = null;
        target.edtName = null;
        target.edtId = null;
        target.btnInfoInputNext = null;
        target.groupNationInput = null;
        target.tvNation = null;

        // Listeners are removed before the view references are dropped, so the views no longer
        // call back into the fragment.
        tvCardTypeView.setOnClickListener(null);
        tvCardTypeView = null;

        nextButtonView.setOnClickListener(null);
        nextButtonView = null;

        tvNationView.setOnClickListener(null);
        tvNationView = null;
    }

}
