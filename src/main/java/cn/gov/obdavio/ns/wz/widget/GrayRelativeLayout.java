package cn.gov.obdavio.ns.wz.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that draws itself and its children in greyscale while grayEnabled is set.
 */
public class GrayRelativeLayout extends RelativeLayout {
    /**
     * Shared by every instance; call invalidate after changing it.
     */
    public static boolean grayEnabled = false;

    private final Paint grayPaint = new Paint();

    public GrayRelativeLayout(Context context) {
        this(context, null);
    }

    public GrayRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GrayRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        grayPaint.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        if (!grayEnabled) {
            super.dispatchDraw(canvas);
            return;
        }
        // Children are drawn into a layer that is desaturated when it is restored.
        int count = canvas.saveLayer(null, grayPaint);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(count);
    }
}
