/*
 * Inflates the connect layout into itself and fades its mouth image in and out while a connection
 * is made. Each constructor runs init, which inflates, binds the image field and builds one
 * animation that every start reuses; startConnectAnim and stopConnectAnim switch the fade on and
 * off.
 */
package cn.gov.obdavio.ns.wz.torvetor.view;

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

/**
 * Inflates icld_torvetor_connect and fades its mouth image in and out while connecting.
 */
public class TorveTorConnAnimLayout extends RelativeLayout {
    @BindView(R.id.img_torvetor_connect_mouth)
    public ImageView imgTorveTorConnectMouth;
    private AlphaAnimation alphaAnimation;

    public TorveTorConnAnimLayout(Context context) {
        super(context);
        init(context);
    }

    public TorveTorConnAnimLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TorveTorConnAnimLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View.inflate(context, R.layout.icld_torvetor_connect, this);
        // Binding has to follow the inflate, because the image is looked up among the children
        // that the inflate adds.
        ButterKnife.bind(this);
        // 0 to 0.7 alpha in 200 ms and back, repeated until stopped.
        alphaAnimation = new AlphaAnimation(0f, 0.7f);
        alphaAnimation.setDuration(200);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        // Reverse mode makes every other repeat run from 0.7 back to 0, so one full pulse takes
        // 400 ms.
        alphaAnimation.setRepeatMode(Animation.REVERSE);
    }

    public void startConnectAnim() {
        imgTorveTorConnectMouth.startAnimation(alphaAnimation);
    }

    public void stopConnectAnim() {
        // The animation changes only how the image is drawn, so once it is cleared the image shows
        // at its own alpha again.
        imgTorveTorConnectMouth.clearAnimation();
    }
}
