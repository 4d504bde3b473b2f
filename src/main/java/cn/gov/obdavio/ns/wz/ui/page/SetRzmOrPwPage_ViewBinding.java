/*
 * Wires SetRzmOrPwPage to its layout by assigning its tip text, input field and Next button. The
 * field and the button each forward clicks to the page's onClick through a debouncing listener.
 * unbind nulls the fields, detaches both listeners and can run only once.
 */
package cn.gov.obdavio.ns.wz.ui.page;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.ui.widget.Edit8NumView;

public class SetRzmOrPwPage_ViewBinding<T extends SetRzmOrPwPage> implements Unbinder {

    protected T target;

    /**
     * The clickable views are kept here so unbind can remove their listeners after the page's
     * fields are nulled.
     */
    private View edt8numView;

    private View btnNextView;

    public SetRzmOrPwPage_ViewBinding(final T target, View view) {
        this.target = target;
        target.tvTips = Utils.findRequiredViewAsType(view, R.id.tv_tips, "field 'tvTips'", TextView.class);
        // The view is looked up without a type first so it can take the click listener, and it is
        // then cast for the typed field. A missing or mistyped view throws.
        View edt8numClick = Utils.findRequiredView(view, R.id.edt_8num, "field 'edt8num' and method 'onClick'");
        target.edt8num = Utils.castView(edt8numClick, R.id.edt_8num, "field 'edt8num'", Edit8NumView.class);
        edt8numView = edt8numClick;
        // Rapid repeat clicks are filtered before they reach the page's shared onClick, which
        // switches on the view id.
        edt8numClick.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        View btnNextClick = Utils.findRequiredView(view, R.id.btn_next, "field 'btnNext' and method 'onClick'");
        target.btnNext = Utils.castView(btnNextClick, R.id.btn_next, "field 'btnNext'", Button.class);
        btnNextView = btnNextClick;
        btnNextClick.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws because target is cleared at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvTips = null;
        target.edt8num = null;
        target.btnNext = null;

        // Removing the listeners means the views can no longer call into the page after unbinding.
        edt8numView.setOnClickListener(null);
        edt8numView = null;
        btnNextView.setOnClickListener(null);
        btnNextView = null;

        this.target = null;
    }
}
