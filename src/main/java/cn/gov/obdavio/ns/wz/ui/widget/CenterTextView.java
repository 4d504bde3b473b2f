package cn.gov.obdavio.ns.wz.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import androidx.appcompat.widget.AppCompatTextView;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

/**
 * Area:cn.gov.obdavio.ns.wz.ui.widget<br/>
 * Description: 实现文字居中<br/>
 */

public class CenterTextView extends AppCompatTextView {
    private TextPaint paint;
    private StaticLayout layout;
    private boolean center = true;

    public CenterTextView(Context context) {
        super(context);
    }

    public CenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The layout is built here and again when drawing finds it missing or the text changed, so
        // it keeps the size and colour current at the last build.
        if (center) buildLayout();
    }

    private void buildLayout() {
        paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(getTextSize());
        paint.setColor(getCurrentTextColor());
        // Uses the full view width without padding, centred lines, spacing multiplier 1 and no
        // extra spacing.
        layout = new StaticLayout(getText(), paint, getWidth(), Layout.Alignment.ALIGN_CENTER, 1, 0, false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (center) {
            //用居中对齐的StaticLayout绘制文字
            if (layout == null || layout.getText() != getText()) buildLayout();
            layout.draw(canvas);
        } else {
            super.onDraw(canvas);
        }
    }

    /**
     * Does not invalidate; the new mode shows on the next draw.
     */
    public void setCenter(boolean center) {
        this.center = center;
    }
}
