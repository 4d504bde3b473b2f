/*
 * A page that loops an ID-card image down the screen while fading and blinking it, to prompt the
 * user to present a card. Both animations are built and started once during construction. The
 * attach and detach callbacks then cancel and restart the set so it only runs while the page is on
 * screen.
 */
package cn.gov.obdavio.ns.wz.torvetor.page;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.torvetor.anim.PulseInterpolator;
import app.util.DeviceUtils;

public class ReadIDCardPage extends RelativeLayout {

    private ImageView idCardImg;

    private AnimatorSet animatorSet;

    private static final int DEFAULT_DURATION = 500;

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
        View.inflate(context, R.layout.page_read_id_card, this);
        idCardImg = (ImageView) findViewById(R.id.img_id_card);

        // When the density is not positive the travel falls back to 200 px. Otherwise it is 100
        // dp, e.g. density 2.0 gives 200 px and 3.0 gives 300 px.
        float density = DeviceUtils.getDensity();
        int distance = 200;
        if (density > 0){
            distance = (int) (100 * density);
        }

        // The three evenly spaced values slide the card from 0 to distance over the first half of
        // the fraction and hold it there for the second half. PulseInterpolator then reshapes that
        // timing.
        ObjectAnimator translate = ObjectAnimator
                .ofFloat(idCardImg, "translationY", 0, distance, distance).setDuration(2400);
        // RESTART makes each 2400 ms cycle jump back to the top rather than play in reverse.
        translate.setRepeatMode(ValueAnimator.RESTART);
        translate.setRepeatCount(ValueAnimator.INFINITE);
        PulseInterpolator pulseInterpolator = new PulseInterpolator();
        translate.setInterpolator(pulseInterpolator);

        // The nine values form eight steps, each one eighth of the fraction. The first three fade
        // in (0, 0.25, 0.5, 1), the fourth holds at full opacity, and the last four blink off, on,
        // off, on.
        ObjectAnimator alpha = ObjectAnimator
                .ofFloat(idCardImg, "alpha", 0f, 0.25f, 0.5f, 1f, 1f, 0f, 1f, 0f, 1f).setDuration(2400);
        alpha.setRepeatMode(ValueAnimator.RESTART);
        alpha.setRepeatCount(ValueAnimator.INFINITE);

        animatorSet = new AnimatorSet();
        // Both animators start together and have equal durations, so the blinking stays in step
        // with the movement.
        animatorSet.play(translate).with(alpha);
        // The set is cancelled when the page leaves the window and started again when it returns.
        animatorSet.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The isStarted check keeps the first attach from restarting the set that construction
        // already started.
        if (animatorSet != null && !animatorSet.isStarted()) {
            animatorSet.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animatorSet != null) {
            // Cancelling before super stops the animators from writing to a view that is no longer
            // attached.
            animatorSet.cancel();
        }
        super.onDetachedFromWindow();
    }
}
