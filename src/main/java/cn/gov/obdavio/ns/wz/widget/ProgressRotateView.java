/*
 * A relative layout that inflates a view with a radar image, a flow image and a percent text. It
 * puts a linear-interpolated animation on each image and shows an initial progress of 10. Later
 * setProgressValue calls store the value and write it as a percentage into the text view, making
 * the text visible if it was gone.
 */
package cn.gov.obdavio.ns.wz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.gov.obdavio.ns.wz.R;

import app.util.Logger;

public class ProgressRotateView extends RelativeLayout {

    private Context context;
    private ImageView flowImage;
    private RaderImageView raderImageView;
    private TextView progressText;

    private int progressValue;
    private int progressStep;
    private int rotationDuration;

    public ProgressRotateView(Context context) {
        this(context, null);
    }

    public ProgressRotateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressRotateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Passing this as the root attaches the layout's children to this view, so the returned
        // root is this layout itself.
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_progress_rotate, this);

        flowImage = (ImageView) rootView.findViewById(R.id.imageView_flow);
        raderImageView = (RaderImageView) rootView.findViewById(R.id.RaderImageView);
        progressText = rootView.findViewById(R.id.textView_Progress);
        //设置动画
        Animation rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_rotate_rader);
        //设置动画执行为线性执行
        rotateAnimation.setInterpolator(new LinearInterpolator());
        // The radar image gets the rotate animation from resources, with its interpolator replaced
        // by a linear one so the spin speed stays constant.
        raderImageView.setAnimation(rotateAnimation);

        Animation rotateAnimation2 = AnimationUtils.loadAnimation(context, R.anim.anim_scale_flow);
        //设置动画执行为线性执行
        rotateAnimation2.setInterpolator(new LinearInterpolator());
        // The flow image gets the scale animation, likewise made linear.
        flowImage.setAnimation(rotateAnimation2);

        // Runs after the text view is looked up, so the initial value is shown rather than hitting
        // the null branch.
        setProgressValue(10);
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    public void setProgressValue(int progressValue) {
        // The value is stored even when the text view is missing.
        this.progressValue = progressValue;
        if (progressText == null) {
            Logger.logWithTag("progress", "null");
            return;

        }
        if (progressText.getVisibility() == GONE) progressText.setVisibility(VISIBLE);
        // "%%" prints a literal percent sign, so 45 is shown as "45%".
        progressText.setText(String.format("%d%%", progressValue));
    }
}
