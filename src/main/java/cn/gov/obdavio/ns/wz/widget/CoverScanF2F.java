/*
 * Inflates a scan layout over its parent, binds a bar image and a tips text view, and loops the
 * bar downward while scanning. Construction runs inflate, bind, then animation setup, which is
 * what lets startScan, stopScan and getTipsTextView use the bound views.
 */
package cn.gov.obdavio.ns.wz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.gov.obdavio.ns.wz.R;

import app.util.DensityUtils;

public class CoverScanF2F extends RelativeLayout {
    @BindView(R.id.img_scan_bar)
    public ImageView imgScanBar;
    @BindView(R.id.tx_tips)
    public TextView tvTips;
    private TranslateAnimation animation;

    public CoverScanF2F(Context context) {
        this(context, null);
    }

    public CoverScanF2F(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoverScanF2F(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        // Binding must follow inflation, since both views are looked up inside the inflated
        // layout.
        inflate(context, R.layout.cover_scan_f2f, this);
        ButterKnife.bind(this);
        initAnimation();
    }

    private void initAnimation() {
        // The bar slides from y 0 to DensityUtils.dpToPx(250) over 2,500 ms at constant speed,
        // restarting from the top forever until stopScan.
        animation = new TranslateAnimation(
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, DensityUtils.dpToPx(250));
        animation.setDuration(2500);
        animation.setRepeatMode(Animation.RESTART);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setInterpolator(new LinearInterpolator());
    }

    public void startScan() {
        imgScanBar.startAnimation(animation);
    }

    public void stopScan() {
        imgScanBar.clearAnimation();
    }

    /**
     * Returns the bound view so callers can change the tip text; it is null after the binding has
     * been unbound.
     */
    public TextView getTipsTextView() {
        return tvTips;
    }


}
