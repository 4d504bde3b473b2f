/*
 * RelativeLayout that inflates the ID-card reading page and loops an animation on the card image.
 * The image slides down by a density-scaled distance while its alpha steps through a blinking
 * sequence; both last 2400 ms and restart endlessly. The animation starts during construction, is
 * cancelled when the view is detached, and starts again when the view is attached once more.
 * setBtnListener wires the read button.
 */
package cn.gov.obdavio.ns.wz.torvetor2.page;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.gov.obdavio.ns.wz.R;
import app.util.DeviceUtils;

public class ReadIDCardPage extends RelativeLayout {
    private Button readButton;
    private AnimatorSet animSet;

    private static final int ANIM_DURATION = 2400;

    public ReadIDCardPage(Context context) {
        super(context);
        initView(context);
    }

    public ReadIDCardPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ReadIDCardPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View p = View.inflate(context, R.layout.page_read_id_card, this);
        ImageView img = (ImageView) p.findViewById(R.id.img_id_card);
        readButton = (Button) p.findViewById(R.id.btn_read_id_card);
        float mScaleRatio = DeviceUtils.getDensity();
        // 200 is the fallback when density is not positive. Otherwise the distance is 100 scaled
        // by density, e.g. 3.0 gives 300 pixels.
        int dis = 200;
        if (mScaleRatio > 0) {
            dis = (int) (100 * mScaleRatio);
        }
        // With the keyframes 0, dis, dis, the image moves during the first half of the animated
        // fraction and holds for the second. Through HalfCycleInterpolator, the fraction reaches
        // 0.5 at about 0.354 of 2400 ms (about 850 ms), so the image arrives at dis then and stays
        // until the restart.
        ObjectAnimator o = ObjectAnimator.ofFloat(img, "translationY", 0, dis, dis).setDuration(ANIM_DURATION);
        o.setRepeatMode(ValueAnimator.RESTART);
        o.setRepeatCount(ValueAnimator.INFINITE);
        o.setInterpolator(new HalfCycleInterpolator());
        // Nine alpha values give eight segments: a fade-in over the first three, a hold, then
        // three blinks between 0 and 1. This animator keeps the default interpolator.
        ObjectAnimator o2 = ObjectAnimator.ofFloat(img, "alpha", 0, 0.25f, 0.5f, 1f, 1f, 0, 1f, 0, 1f).setDuration(
                ANIM_DURATION);
        o2.setRepeatMode(ValueAnimator.RESTART);
        o2.setRepeatCount(ValueAnimator.INFINITE);
        animSet = new AnimatorSet();
        animSet.play(o).with(o2);
        animSet.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // After cancel in onDetachedFromWindow, isStarted is false, so a view that is attached
        // again restarts the loop; a running set is left alone.
        if (animSet != null && !animSet.isStarted()) {
            animSet.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Both animators repeat endlessly and would keep running after the view leaves the window
        // unless cancelled.
        if (animSet != null) {
            animSet.cancel();
        }
        super.onDetachedFromWindow();
    }


    /**
     * A null listener is ignored and keeps any listener already set.
     */
    public void setBtnListener(OnClickListener l) {
        if (l != null) {
            readButton.setOnClickListener(l);
        }
    }

    // 前半程加速，后半程线性
    private class HalfCycleInterpolator extends AccelerateInterpolator {

        /**
         * AccelerateInterpolator's default curve is input squared. The first half squares the
         * doubled input, so 0.25 maps to 0.25 and 0.5 maps to 1.0. After 0.5 the input is returned
         * unchanged, so the value drops from 1.0 to about 0.5 and then rises linearly to 1.0.
         */
        @Override
        public float getInterpolation(float input) {
            if (input <= 0.5f) {
                return super.getInterpolation(2 * input);
            } else {
                return input;
            }
        }
    }

}
