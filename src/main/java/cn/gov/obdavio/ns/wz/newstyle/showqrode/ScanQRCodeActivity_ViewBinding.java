/*
 * Binds the scanner screen's barcode view, root layout, flash label and toolbar into a
 * ScanQRCodeActivity and routes taps on the flash label to its no-argument onViewClicked().
 * unbind() nulls those fields, removes the label's listener and can run only once; afterwards the
 * activity's null checks on mBarcodeView skip every scanner call.
 */
package cn.gov.obdavio.ns.wz.newstyle.showqrode;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ScanQRCodeActivity_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and the first unbind(), which makes a repeat unbind
     * detectable.
     */
    private ScanQRCodeActivity target;

    /**
     * Held so unbind() can still remove the click listener after the target's field has been
     * cleared.
     */
    private View viewLightFlash;

    @UiThread
    public ScanQRCodeActivity_ViewBinding(ScanQRCodeActivity target) {
        // The decor view is the lookup root, so the ids may be anywhere in the activity's view
        // tree.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ScanQRCodeActivity_ViewBinding(final ScanQRCodeActivity target, View source) {
        this.target = target;

        View view;
        // Required lookups throw on a missing id or wrong type; mBarcodeView is one of the fields
        // unbind() later resets to null.
        target.mBarcodeView = Utils.findRequiredViewAsType(source, R.id.barcode_view, "field 'mBarcodeView'", DecoratedBarcodeView.class);
        target.layoutActivity = Utils.findRequiredViewAsType(source, R.id.layout_activity, "field 'layoutActivity'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.light_flash_textView, "field 'lightFlashTextView' and method 'onViewClicked'");
        target.lightFlashTextView = Utils.castView(view, R.id.light_flash_textView, "field 'lightFlashTextView'", TextView.class);
        viewLightFlash = view;
        // The handler takes no view, so v is not passed on; the debouncing listener ignores a tap
        // that arrives before the previous one was handled, so a quick double tap toggles the
        // torch once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AuthToolBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ScanQRCodeActivity target = this.target;
        // A second call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBarcodeView = null;
        target.layoutActivity = null;
        target.lightFlashTextView = null;
        target.toolbar = null;

        // Detaching the listener drops its captured reference to the activity.
        viewLightFlash.setOnClickListener(null);
        viewLightFlash = null;
    }
}
