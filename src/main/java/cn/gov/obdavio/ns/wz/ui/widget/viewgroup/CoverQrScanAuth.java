/*
 * Overlay for a QR scan screen that inflates its layout, loops a scan bar downward and offers a
 * create-QR-code action. Only the Activity constructor runs init, which stores the activity and
 * the screen density that startScanAnim and the click handler use later. The click shows a tip
 * dialog whose listener sets RESULT_CODE_RETRY on the activity and finishes it.
 */
package cn.gov.obdavio.ns.wz.ui.widget.viewgroup;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.ui.QrScanActivity;
import app.util.DeviceUtils;
import cn.gov.obdavio.ns.wz.util.DialogUtils;

public class CoverQrScanAuth extends RelativeLayout {
    @BindView(R.id.bar_qrscan)
    public ImageView barScan;

    private Activity activity;
    private float scale;

    public CoverQrScanAuth(Activity activity) {
        super(activity);
        init(activity);
    }

    /**
     * This constructor skips init, so barScan, activity and scale stay unset. startScanAnim,
     * clearAnimation and the click handler depend on the Activity constructor.
     */
    public CoverQrScanAuth(Context context) {
        super(context);
    }


    private void init(Activity context) {
        View.inflate(context, R.layout.cover_qrsacne_auth, this);
        this.activity = context;
        ButterKnife.bind(this);

        scale = DeviceUtils.getDensity();
    }

    public void startScanAnim() {
        barScan.clearAnimation();

        // The bar moves 180 density-scaled units down over 2200 ms. With a density of 2.0 it
        // travels 360 px each pass and then restarts from the top.
        TranslateAnimation barScanAnim = new TranslateAnimation(0f, 0f, 0f, 180f * scale);
        barScanAnim.setDuration(2200);
        barScanAnim.setRepeatMode(Animation.RESTART);
        barScanAnim.setRepeatCount(Animation.INFINITE);
        barScanAnim.setInterpolator(new LinearInterpolator());
        barScan.startAnimation(barScanAnim);
    }

    @OnClick(R.id.tv_create_qrcode)
    public void onCreateQrCode(View view) {
        DialogUtils.showTip(getContext(), R.string.tips_check_create_qrcode, new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.setResult(QrScanActivity.RESULT_CODE_RETRY);
                activity.finish();
            }
        });
    }

    @Override
    public void clearAnimation() {
        barScan.clearAnimation();
    }
}
