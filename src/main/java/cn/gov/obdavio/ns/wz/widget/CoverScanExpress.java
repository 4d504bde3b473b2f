/*
 * A full-size overlay that inflates a scan layout and slides its bar image downward in a loop
 * while scanning. The constructor inflates, binds imgScanBar and builds the animation, in that
 * order, so startScan and stopScan rely on construction having finished. The same animation object
 * is reused on every start.
 */
package cn.gov.obdavio.ns.wz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.gov.obdavio.ns.wz.R;

import app.util.DensityUtils;

public class CoverScanExpress extends RelativeLayout {
    @BindView(R.id.img_scan_bar)
    public ImageView imgScanBar;
    private TranslateAnimation animation;

    public CoverScanExpress(Context context) {
        this(context, null);
    }

    public CoverScanExpress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoverScanExpress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        // Binding must follow inflation because the bar is looked up inside the inflated layout.
        inflate(context, R.layout.cover_scan_express, this);
        ButterKnife.bind(this);
        initAnimation();
    }

    private void initAnimation() {
        // The bar moves from y 0 to DensityUtils.dpToPx(340) in absolute units over 3,200 ms at
        // constant speed. It jumps back to the top and repeats without end until stopScan clears
        // it.
        animation = new TranslateAnimation(Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, DensityUtils.dpToPx(340));
        animation.setDuration(3200);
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

}
