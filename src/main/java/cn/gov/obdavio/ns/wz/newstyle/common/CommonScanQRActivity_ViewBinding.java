/*
 * Connects CommonScanQRActivity's barcode view, root layout, torch label and toolbar fields to
 * views in the activity's window. It also sends the torch label's clicks to onViewClicked through
 * a debounced listener. unbind may be called once: it clears every bound field and removes the
 * click listener, after which the activity's null checks on mBarcodeView skip the scanner calls.
 */
package cn.gov.obdavio.ns.wz.newstyle.common;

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

public class CommonScanQRActivity_ViewBinding implements Unbinder {
    private CommonScanQRActivity target;

    private View lightFlashView;

    @UiThread
    public CommonScanQRActivity_ViewBinding(CommonScanQRActivity target) {
        // Uses the window's decor view as the search root, so the content layout must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CommonScanQRActivity_ViewBinding(final CommonScanQRActivity target, View source) {
        this.target = target;

        target.mBarcodeView = Utils.findRequiredViewAsType(source, R.id.barcode_view, "field 'mBarcodeView'", DecoratedBarcodeView.class);
        target.layoutActivity = Utils.findRequiredViewAsType(source, R.id.layout_activity, "field 'layoutActivity'", RelativeLayout.class);
        View view;
        // One lookup serves both the field and the click wiring. The view is also kept in
        // lightFlashView so that unbind can remove the listener.
        view = Utils.findRequiredView(source, R.id.light_flash_textView, "field 'lightFlashTextView' and method 'onViewClicked'");
        target.lightFlashTextView = Utils.castView(view, R.id.light_flash_textView, "field 'lightFlashTextView'", TextView.class);
        lightFlashView = view;
        // Debouncing drops rapid repeated taps, so a quick double tap switches the torch once
        // instead of on and straight back off.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked();
            }
        });
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AuthToolBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CommonScanQRActivity target = this.target;
        // Calling unbind a second time throws instead of clearing a target that was already
        // released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBarcodeView = null;
        target.layoutActivity = null;
        target.lightFlashTextView = null;
        target.toolbar = null;

        lightFlashView.setOnClickListener(null);
        lightFlashView = null;
    }
}
