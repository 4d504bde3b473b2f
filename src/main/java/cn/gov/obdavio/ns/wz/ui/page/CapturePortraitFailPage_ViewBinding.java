/*
 * ButterKnife binding for CapturePortraitFailPage. It looks up the scroll view, the retry button
 * and the three tip texts from the page's root view, and routes button clicks to onCaptureAgain
 * through a debouncing listener. unbind clears those fields, detaches the click listener and
 * forgets the target, and it throws if called again.
 */
package cn.gov.obdavio.ns.wz.ui.page;

import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.gov.obdavio.ns.wz.R;

public class CapturePortraitFailPage_ViewBinding<T extends CapturePortraitFailPage> implements Unbinder {
    protected T target;
    /**
     * Kept apart from the target's button field so that unbind can still remove the click listener
     * after that field is cleared.
     */
    private View retryView;

    public CapturePortraitFailPage_ViewBinding(final T interval, View view) {

        this.target = interval;

        interval.scrollView = Utils.findRequiredViewAsType(view, R.id.scrollView, "field 'scrollView'", ScrollView.class);
        // The button is found as a plain View so the listener can be attached, then cast. A
        // missing ID or a view that is not a Button throws.
        View btnView = Utils.findRequiredView(view, R.id.btn_detect_again, "field 'mBtnCapturnAgain' and method 'onCaptureAgain'");
        interval.mBtnCapturnAgain = Utils.castView(btnView, R.id.btn_detect_again, "field 'mBtnCapturnAgain'", Button.class);
        retryView = btnView;

        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a fast double
        // tap calls onCaptureAgain only once.
        btnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                interval.onCaptureAgain(view);
            }
        });

        interval.failedTip1 = Utils.findRequiredViewAsType(view, R.id.failed_tip_1, "field 'failedTip1'", TextView.class);
        interval.failedTip2 = Utils.findRequiredViewAsType(view, R.id.failed_tip_2, "field 'failedTip2'", TextView.class);
        interval.failedTip3 = Utils.findRequiredViewAsType(view, R.id.failed_tip_3, "field 'failedTip3'", TextView.class);
    }

    @Override
    public void unbind() {
        T interval = this.target;

        if (interval == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        interval.scrollView = null;
        interval.mBtnCapturnAgain = null;
        interval.failedTip1 = null;
        interval.failedTip2 = null;
        interval.failedTip3 = null;

        retryView.setOnClickListener(null);
        retryView = null;

        this.target = null;
    }
}
