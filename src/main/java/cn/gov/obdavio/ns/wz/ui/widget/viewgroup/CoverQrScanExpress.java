/*
 * Overlay for a scan screen that inflates its layout and loops a scan bar straight down over a
 * longer track than the auth overlay. Its only constructor calls init, which binds barScane and
 * caches the screen density used to scale the distance the bar travels.
 */
package cn.gov.obdavio.ns.wz.ui.widget.viewgroup;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.gov.obdavio.ns.wz.R;
import app.util.DeviceUtils;

public class CoverQrScanExpress extends RelativeLayout {
    @BindView(R.id.bar_qrscan)
    public ImageView barScane;

    private float scale;

    public CoverQrScanExpress(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        View.inflate(context, R.layout.cover_qrsacne_express, this);
        ButterKnife.bind(this);

        scale = DeviceUtils.getDensity();
    }

    public void startScanAnim() {
        barScane.clearAnimation();

        // The bar covers 320 density-scaled units in 3200 ms, which is 0.1 unit per ms. With a
        // density of 3.0 it travels 960 px per pass and then restarts at the top.
        TranslateAnimation barScanAnim = new TranslateAnimation(0f, 0f, 0f, 320f * scale);
        barScanAnim.setDuration(3200);
        barScanAnim.setRepeatMode(Animation.RESTART);
        barScanAnim.setRepeatCount(Animation.INFINITE);
        barScanAnim.setInterpolator(new LinearInterpolator());
        barScane.startAnimation(barScanAnim);
    }

    @Override
    public void clearAnimation() {
        barScane.clearAnimation();
    }


}
