package cn.gov.obdavio.ns.wz.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The radar sweep image of ProgressRotateView; the rotation is set on it as an animation.
 */
public class RaderImageView extends AppCompatImageView {

    public RaderImageView(Context context) {
        super(context);
    }

    public RaderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RaderImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
