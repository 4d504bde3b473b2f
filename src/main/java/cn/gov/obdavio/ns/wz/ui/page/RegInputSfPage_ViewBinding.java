/*
 * Connects RegInputSfPage's annotated fields to the views inflated into it and routes clicks on
 * the start date, end date and Next views to its onClick. ButterKnife.bind(this) in the page
 * locates this class by name and constructs it with the page as both target and source. Each
 * lookup throws with the quoted field description if the id is absent or of the wrong type. unbind
 * reverses the work and may run only once.
 */
package cn.gov.obdavio.ns.wz.ui.page;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.ui.widget.ClearEditText;

/**
 * Keeps the target and the three clickable views so unbind can detach their listeners.
 */
public class RegInputSfPage_ViewBinding<T extends RegInputSfPage> implements Unbinder {
    protected T target;

    private View viewSfStart;

    private View viewSfEnd;

    private View viewNext;

    public RegInputSfPage_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Writes straight into the page's package-private fields, which is why those fields cannot
        // be private.
        target.edtName = Utils.findRequiredViewAsType(source, R.id.edt_name, "field 'edtName'", ClearEditText.class);
        target.lineName = Utils.findRequiredView(source, R.id.line_name, "field 'lineName'");
        target.lineSfz = Utils.findRequiredView(source, R.id.line_sfz, "field 'lineSfz'");
        target.edtSfz = Utils.findRequiredViewAsType(source, R.id.edt_sfz, "field 'edtSfz'", ClearEditText.class);
        view = Utils.findRequiredView(source, R.id.tv_sf_start, "field 'tvSfStart' and method 'onClick'");
        target.tvSfStart = Utils.castView(view, R.id.tv_sf_start, "field 'tvSfStart'", TextView.class);
        viewSfStart = view;
        // The debouncing listener ignores clicks arriving in quick succession, which limits
        // repeated date popups or Next submissions.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_sf_end, "field 'tvSfEnd' and method 'onClick'");
        target.tvSfEnd = Utils.castView(view, R.id.tv_sf_end, "field 'tvSfEnd'", TextView.class);
        viewSfEnd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.lineSfEnd = Utils.findRequiredView(source, R.id.line_sf_end, "field 'lineSfEnd'");
        view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
        target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
        viewNext = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.edtMobile = Utils.findRequiredViewAsType(source, R.id.edt_mobile, "field 'edtMobile'", EditText.class);
        target.lineMobile = Utils.findRequiredView(source, R.id.line_phone, "field 'lineMobile'");
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second call throws, because target is already null after the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.edtName = null;
        target.lineName = null;
        target.lineSfz = null;
        target.edtSfz = null;
        target.tvSfStart = null;
        target.tvSfEnd = null;
        target.lineSfEnd = null;
        target.btnNext = null;
        target.edtMobile = null;
        target.lineMobile = null;

        // Listeners are removed so the views no longer hold references back to the page.
        viewSfStart.setOnClickListener(null);
        viewSfStart = null;
        viewSfEnd.setOnClickListener(null);
        viewSfEnd = null;
        viewNext.setOnClickListener(null);
        viewNext = null;

        this.target = null;
    }
}
