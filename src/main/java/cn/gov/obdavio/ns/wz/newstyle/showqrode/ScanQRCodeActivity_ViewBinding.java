package cn.gov.obdavio.ns.wz.newstyle.showqrode;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import b.b.i_2;
import b.b.y0;

import butterknife.Unbinder;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import d.c.c_2;
import d.c.g_2;

/**
 * Binds the scan screen's views onto ScanQRCodeActivity and routes taps on the flash label to
 * onViewClicked(). unbind() reverses this.
 */
public class ScanQRCodeActivity_ViewBinding implements Unbinder {
    private ScanQRCodeActivity target;

    private View viewLightFlash;

    @y0
    public ScanQRCodeActivity_ViewBinding(ScanQRCodeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @y0
    public ScanQRCodeActivity_ViewBinding(final ScanQRCodeActivity target, View source) {
        this.target = target;

        View view;
        target.mBarcodeView = g_2.f(source, R.id.barcode_view, "field 'mBarcodeView'", DecoratedBarcodeView.class);
        target.layoutActivity = g_2.f(source, R.id.layout_activity, "field 'layoutActivity'", RelativeLayout.class);
        view = g_2.e(source, R.id.light_flash_textView, "field 'lightFlashTextView' and method 'onViewClicked'");
        target.lightFlashTextView = g_2.c(view, R.id.light_flash_textView, "field 'lightFlashTextView'", TextView.class);
        // Kept so unbind() can clear this listener, whose anonymous class holds a reference to the
        // activity.
        viewLightFlash = view;
        view.setOnClickListener(new c_2() {
            @Override
            public void a(View v) {
                target.onViewClicked();
            }
        });
        target.toolbar = g_2.f(source, R.id.toolbar, "field 'toolbar'", AuthToolBar.class);
    }

    @Override
    @i_2
    public void unbind() {
        ScanQRCodeActivity target = this.target;
        // Unbinding twice throws, so callers must unbind exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBarcodeView = null;
        target.layoutActivity = null;
        target.lightFlashTextView = null;
        target.toolbar = null;

        viewLightFlash.setOnClickListener(null);
        viewLightFlash = null;
    }
}
