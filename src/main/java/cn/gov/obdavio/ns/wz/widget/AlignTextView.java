/*
 * TextView that, when alignText is set, draws that string itself, spreading its characters over
 * the full view width; otherwise it draws as a plain TextView. Mode 0 spreads every character. Any
 * other mode spreads all but the last character and puts the last one flush right, set back by the
 * width of a sample CJK or Latin glyph. super.onDraw still runs after the custom drawing.
 */
package cn.gov.obdavio.ns.wz.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import cn.gov.obdavio.ns.wz.R;

/**
 * description: 两端对齐的TextView
 */
public class AlignTextView extends AppCompatTextView {

    private String alignText;
    private int alignMode;
    private static final int MODE_DEFAULT = 0;
    private static final int MODE_CJK = 1;
    private static final int MODE_LATIN = 2;

    public AlignTextView(Context context) {
        this(context, null);
    }

    public AlignTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlignTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Reads the styleable by position: index 1 is the text to align, index 0 the mode,
        // defaulting to 0.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AlignTextView);
        alignText = typedArray.getString(1);
        alignMode = typedArray.getInt(0, 0);
        typedArray.recycle();
    }

    /**
     * 测量参考字符的宽度
     *
     * @param paint  文本  paint
     * @param mode   mode
     * @param string string
     * @return int
     */
    private int measureReferenceWidth(Paint paint, String string, int mode) {
        // Measures a fixed sample glyph for the mode, not the string passed in; empty text or mode
        // 0 gives 0.
        if (!TextUtils.isEmpty(string) && mode != MODE_DEFAULT) {
            Rect rect = new Rect();
            switch (mode) {
                case MODE_CJK:
                    paint.getTextBounds("啊", 0, 1, rect);
                    break;
                case MODE_LATIN:
                    paint.getTextBounds("a", 0, 1, rect);
                    break;
                default:
                    break;
            }
            return rect.width();
        }
        return 0;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // 这里单独设置画笔的颜色大小等参数
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(getTextSize());
        paint.setColor(getTextColors().getDefaultColor());
        // 获取字体位置
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        Rect rect = new Rect(0, 0, getWidth(), getHeight());
        // Centres the text vertically; for a height of 100 with font top -30 and bottom 8, the
        // baseline is (100 - 8 + 30) / 2 = 61.
        int baseline = (rect.bottom + rect.top - fontMetricsInt.bottom - fontMetricsInt.top) / 2;
        float textSize = getTextSize();
        int width = getWidth();

        if (TextUtils.isEmpty(alignText)) {
            super.onDraw(canvas);
            return;
        }

        // alignMode 为 0 时，所有字符两端对齐
        if (alignMode == MODE_DEFAULT) {
            char[] chars = alignText.toCharArray();
            // 计算字符之间的间距
            int between = (int) ((width - chars.length * textSize) / (chars.length - 1));
            for (int i = 0; i < chars.length; i++) {
                // 逐个绘制每个汉字
                canvas.drawText(String.valueOf(chars[i]), i * (between + textSize), baseline, paint);
            }
        } else {// 除了最后一个字符，其他字符均两端对齐
            //最后一个字符

            String last = alignText.substring(alignText.length() - 1, alignText.length());
            // 参考字符的宽度
            int referenceWidth = measureReferenceWidth(paint, last, alignMode);
            char[] chars = alignText.substring(0, alignText.length() - 1).toCharArray();
            // For width 300, 5 characters (4 spread), textSize 50 and reference width 40, the gap
            // is (300 - 200 - 40) / 3 = 20, so x runs 0, 70, 140, 210 and the last character sits
            // at 260.
            int between = (int) ((width - chars.length * textSize - referenceWidth) / (chars.length - 1));
            for (int i = 0; i < chars.length; i++) {
                canvas.drawText(String.valueOf(chars[i]), i * (between + textSize), baseline, paint);
            }
            canvas.drawText(last, width - referenceWidth, baseline, paint);
        }
        // Also draws the TextView's own text on top of the aligned characters.
        super.onDraw(canvas);
    }

    /**
     * invalidate schedules a redraw, so the new text goes through onDraw.
     */
    public void setAlignText(String alignText) {
        this.alignText = alignText;
        invalidate();
    }
}
