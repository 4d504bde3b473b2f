/*
 * Custom RelativeLayout that inflates a fixed layout into itself and pulses one image by fading
 * its alpha back and forth. Every constructor runs init, which binds the image field and builds
 * the single animation that startMouthAnim starts and stopMouthAnim clears on that image.
 */
package cn.gov.obdavio.ns.wz.ui.widget.viewgroup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.gov.obdavio.ns.wz.R;

public class BlueConnectAnim extends RelativeLayout {
    @BindView(R.id.img_blue_connect_mouth)
    ImageView imgBlueConnectMouth;
    private AlphaAnimation alphaAnimation;

    public BlueConnectAnim(Context context) {
        super(context);
        init(context);
    }

    public BlueConnectAnim(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BlueConnectAnim(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private void init(Context context) {
        View.inflate(context, R.layout.icld_blue_connect, this);
        // Binding has to come after the inflate, because the image view only exists once the
        // layout is inflated.
        ButterKnife.bind(this);
        alphaAnimation = new AlphaAnimation(0f, 0.7f);
        alphaAnimation.setDuration(200);
        // A repeat count of -1 equals Animation.INFINITE. With REVERSE, one 200 ms pass fades
        // alpha from 0 to 0.7 and the next fades it from 0.7 back to 0.
        alphaAnimation.setRepeatCount(-1);
        alphaAnimation.setRepeatMode(Animation.REVERSE);
    }

    public void startMouthAnim() {
        imgBlueConnectMouth.startAnimation(alphaAnimation);
    }

    public void stopMouthAnim() {
        imgBlueConnectMouth.clearAnimation();
    }

}
