/*
 * ButterKnife binding for FailPage. The constructor fills the two column layouts and the button
 * from the page's root view, and throws if any ID is missing or has another type. unbind clears
 * them and the target, and it throws if called a second time.
 */
package cn.gov.obdavio.ns.wz.ui.page;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.gov.obdavio.ns.wz.R;

public class FailPage_ViewBinding<T extends FailPage> implements Unbinder {
    protected T target;

    public FailPage_ViewBinding(T interval, View view) {
        this.target = interval;

        interval.llLeft = Utils.findRequiredViewAsType(view, R.id.ll_left, "field 'llLeft'", LinearLayout.class);
        interval.llRight = Utils.findRequiredViewAsType(view, R.id.ll_right, "field 'llRight'", LinearLayout.class);
        interval.btnFail = Utils.findRequiredViewAsType(view, R.id.btn_fail, "field 'btnFail'", Button.class);
    }

    @Override
    public void unbind() {
        T interval = this.target;

        if (interval == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        interval.llLeft = null;
        interval.llRight = null;
        interval.btnFail = null;
        this.target = null;
    }
}
