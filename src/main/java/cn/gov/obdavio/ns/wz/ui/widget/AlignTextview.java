/*
 * When an align text is set, this TextView draws that string itself, one character at a time,
 * spread across its full width, and then lets the normal TextView drawing run on top. In mode 0
 * (Gravity.NO_GRAVITY) the characters are spaced evenly from the left edge. In any other mode the
 * last character is pinned to the right edge, using a width measured from a reference glyph that
 * depends on the mode. The text and mode come from the AlignTextView styleable, and setAlingText
 * replaces the text and redraws.
 */
package cn.gov.obdavio.ns.wz.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import androidx.appcompat.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;

import cn.gov.obdavio.ns.wz.R;

/**
 * Area:cn.gov.obdavio.ns.wz.ui.widget<br/>
 * Description: 用于对齐显示的textview<br/>
 * 文字按宽度两端对齐绘制，没有换行的能力
 */

public class AlignTextview extends AppCompatTextView {
    private static final String TAG = "AlignTextView";

    private Context context;
    private static final int MODE_CHINESE = 1;
    private static final int MODE_LATIN = 2;
    /**
     * 需要对齐的文字
     */
    private String alignText;
    /**
     * 对齐方式
     */
    private int alignMode;
    private String lastChar;

    public AlignTextview(Context context) {
        this(context, null);
    }

    public AlignTextview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlignTextview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AlignTextView);

        // Index 0 holds the align text and index 1 the mode. The mode defaults to 0, which equals
        // Gravity.NO_GRAVITY, so even spacing is the default.
        alignText = typedArray.getString(0);
        alignMode = typedArray.getInt(1, 0);

        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(getTextSize());
        paint.setColor(getTextColors().getDefaultColor());

        Rect rect = new Rect(0, 0, getWidth(), getHeight());
        // The baseline centres the font's top-to-bottom box vertically: for a height of 100 with
        // metrics top -30 and bottom 8, it is (100 - 8 + 30) / 2 = 61.
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        // 计算baseline
        int baseline = (rect.bottom + rect.top - fontMetrics.bottom - fontMetrics.top) / 2;

        float textSize = getTextSize();
        int width = getWidth();

        if (TextUtils.isEmpty(alignText)) {
            super.onDraw(canvas);
        } else {
            if (alignMode == Gravity.NO_GRAVITY) {
                char[] chars = alignText.toCharArray();
                // Each character is treated as textSize wide, and the leftover width is split into
                // length-1 gaps. For example, width 400 with four characters at textSize 40 gives
                // (400 - 160) / 3 = 80, so characters are drawn at x 0, 120, 240 and 360.
                int spaceWidth = (int) ((width - chars.length * textSize) / (chars.length - 1));
                for (int i = 0; i < chars.length; i++) {
                    canvas.drawText(String.valueOf(chars[i]), i * (textSize + spaceWidth), baseline, paint);
                }
            } else {
                lastChar = alignText.substring(alignText.length() - 1, alignText.length());
                int lastCharWidth = measureAlignChar(paint, lastChar, alignMode);
                char[] chars = alignText.substring(0, alignText.length() - 1).toCharArray();
                // Here the pinned last character's width is also taken out. For width 400, text
                // "ABCD", textSize 40 and a reference width of 36, this gives (400 - 120 - 36) / 2
                // = 122, so "A", "B" and "C" go to x 0, 162 and 324, and "D" goes to 364.
                int spaceWidth = (int) ((width - chars.length * textSize - lastCharWidth) / (chars.length - 1));
                for (int i = 0; i < chars.length; i++) {
                    canvas.drawText(String.valueOf(chars[i]), i * (textSize + spaceWidth), baseline, paint);
                }
                canvas.drawText(lastChar, width - lastCharWidth, baseline, paint);
            }
            // super.onDraw still runs, so any ordinary text set on the view is painted over the
            // aligned characters.
            super.onDraw(canvas);
        }
    }

    /**
     * 按对齐方式取参考字符的宽度
     */
    private int measureAlignChar(Paint paint, String alignChar, int mode) {
        int charWidth = 0;
        // The result is 0 for an empty character or mode 0. A mode other than 1 or 2 leaves the
        // bounds empty, so it also yields 0.
        if (!TextUtils.isEmpty(alignChar) && mode != Gravity.NO_GRAVITY) {
            Rect bounds = new Rect();
            switch (mode) {
                case MODE_CHINESE:
                    // The width comes from a fixed reference glyph, not from alignChar itself, so
                    // the pinned position depends on the mode and not on the real last character.
                    paint.getTextBounds("啊", 0, 1, bounds);
                    break;
                case MODE_LATIN:
                    paint.getTextBounds("a", 0, 1, bounds);
                    break;
            }
            charWidth = bounds.width();
        }
        return charWidth;
    }

    /**
     * Only the text is replaced. The mode keeps the value read from the attributes.
     */
    public void setAlingText(String alignText) {
        this.alignText = alignText;
        invalidate();
    }

}
