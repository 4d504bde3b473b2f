package cn.gov.obdavio.ns.wz.newstyle.common;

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
 * Fills the scanner, layout, toolbar and flash-label fields, and routes flash-label clicks to
 * onViewClicked.
 */
public class CommonScanQRActivity_ViewBinding implements Unbinder {
    private CommonScanQRActivity target;

    private View lightFlashView;

    @y0
    public CommonScanQRActivity_ViewBinding(CommonScanQRActivity target) {
        // Views are looked up under the decor view, so the layout must be set first.
        this(target, target.getWindow().getDecorView());
    }

    @y0
    public CommonScanQRActivity_ViewBinding(final CommonScanQRActivity target, View source) {
        this.target = target;

        target.mBarcodeView = g_2.f(source, R.id.barcode_view, "field 'mBarcodeView'", DecoratedBarcodeView.class);
        target.layoutActivity = g_2.f(source, R.id.layout_activity, "field 'layoutActivity'", RelativeLayout.class);
        View view;
        // The flash view is kept separately so unbind can remove its listener after the field is
        // nulled.
        view = g_2.e(source, R.id.light_flash_textView, "field 'lightFlashTextView' and method 'onViewClicked'");
        target.lightFlashTextView = g_2.c(view, R.id.light_flash_textView, "field 'lightFlashTextView'", TextView.class);
        lightFlashView = view;
        view.setOnClickListener(new c_2() {
            @Override
            public void a(View clickedView) {
                target.onViewClicked();
            }
        });
        target.toolbar = g_2.f(source, R.id.toolbar, "field 'toolbar'", AuthToolBar.class);
    }

    @Override
    @i_2
    public void unbind() {
        CommonScanQRActivity target = this.target;
        // Unbinding twice throws.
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
