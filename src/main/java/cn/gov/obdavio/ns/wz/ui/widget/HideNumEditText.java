/*
 * Draws a fixed-length code field over a background bitmap: each entered character is centred in
 * one of eight equal cells, with a dot drawn over it unless dots are hidden. The input type is
 * TYPE_NULL. A text watcher reports the first time the length reaches eight as onComplete, later
 * times as onRecomplete, and any other length after that as onIncomplete, with firstTime deciding
 * which applies. onMeasure sets the cell width and vertical centre that onDraw relies on.
 */
package cn.gov.obdavio.ns.wz.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import androidx.appcompat.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import cn.gov.obdavio.ns.wz.R;
import app.util.DeviceUtils;

public class HideNumEditText extends AppCompatEditText {
    private Bitmap background;
    private Paint dotPaint;
    private int measuredWidth;
    private int measuredHeight;
    private int dotSpacing;
    private float dotRadius;

    private Editable text;

    /**
     * Serves both as the completion length and as the number of cells the width is divided into.
     */
    private static final int PASSWORD_LENGTH = 8;
    private int centerY;
    private boolean hidden;
    /**
     * Stays true until a completion happens while a listener is set; setFirstTime can set it
     * again.
     */
    private boolean firstTime = true;

    private OnCompleteInputListener listener;
    private int digitHalfWidth;
    private int digitHalfHeight;

    public interface OnCompleteInputListener {
        void onComplete(String password);

        void onIncomplete();

        void onRecomplete(String password);
    }

    public HideNumEditText(Context context) {
        this(context, null);
    }

    public HideNumEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HideNumEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        dotPaint = new Paint();
        dotPaint.setColor(Color.BLACK);
        dotPaint.setAntiAlias(true);
        // The dot radius and the digit text size are both 15 times the density, and each circle is
        // drawn at half that radius.
        int dp15 = DeviceUtils.getDensity() * 15;
        dotRadius = dp15;
        dotPaint.setTextSize(dotRadius);

        setInputType(InputType.TYPE_NULL);

        // The Editable is cached and refreshed on each change; onDraw and the callbacks read from it.
        text = getText();
        addTextChangedListener(watcher);

        Rect rect = new Rect();
        // "0" is measured once, and its half-bounds centre every character, so other characters
        // are placed as if they were as wide as "0".
        dotPaint.getTextBounds("0", 0, "0".length(), rect);
        digitHalfWidth = rect.width() / 2;
        digitHalfHeight = rect.height() / 2;

        // The bitmap's pixel size decides the measured size when the parent does not fix it
        // exactly.
        background = BitmapFactory.decodeResource(getResources(), R.drawable.bg_rzm_edit);
    }

    private final TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            text = s;
            invalidate();
            // Only a length of exactly eight counts as complete. Any other length, longer or
            // shorter, goes to the else branch.
            if (s.length() == PASSWORD_LENGTH) {
                if (firstTime) {
                    // firstTime flips only when a listener exists, so a completion before any
                    // listener is set does not use up the onComplete call.
                    if (listener != null) {
                        firstTime = false;
                        listener.onComplete(text.toString());
                    }
                } else {
                    if (listener != null) {
                        listener.onRecomplete(text.toString());
                    }
                }
            } else {
                // Before the first completion, lengths other than eight report nothing.
                if (!firstTime && listener != null) listener.onIncomplete();
            }
        }
    };

    /**
     * 设置是否是第一次输入,直接影响输入完成后的回调
     *
     * @param firstTime 是否是第一次输入
     */
    public void setFirstTime(boolean firstTime) {
        this.firstTime = firstTime;
    }

    /**
     * 隐藏绘制的点
     */
    public void hideDots() {
        hidden = true;
        invalidate();
    }

    /**
     * 显示绘制的点
     */
    public void showDots() {
        hidden = false;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int val = MeasureSpec.getSize(widthMeasureSpec);
        //如果是EXACTLY,那么大小明确，否则就自行计算
        if (mode == MeasureSpec.EXACTLY) {
            measuredWidth = val;
        } else {
            // The width is the padding plus the bitmap width, capped by the parent's limit under
            // AT_MOST. An EXACTLY spec is used as given.
            measuredWidth = getPaddingLeft() + getPaddingRight() + background.getWidth();
            if (mode == MeasureSpec.AT_MOST) {
                measuredWidth = Math.min(measuredWidth, val);
            }
        }


        mode = MeasureSpec.getMode(heightMeasureSpec);
        val = MeasureSpec.getSize(heightMeasureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            measuredHeight = val;
        } else {
            measuredHeight = getPaddingTop() + getPaddingBottom() + background.getHeight();
            if (mode == MeasureSpec.AT_MOST) {
                measuredHeight = Math.min(measuredHeight, val);
            }
        }

        // For a width of 400 and a height of 120, each cell is 50 wide and the centre line is at
        // 60.
        dotSpacing = measuredWidth / PASSWORD_LENGTH;
        centerY = measuredHeight / 2;

        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The bitmap is drawn unscaled at the top-left, after the base EditText has drawn its own
        // content.
        canvas.drawBitmap(background, 0, 0, dotPaint);
        if (text.length() > 0) {
            for (int i = 0; i < text.length(); i++) {
                String val = "" + text.charAt(i);
                // For cell i = 2 with spacing 50 the centre is 3 * 50 - 25 = 125. With
                // digitHalfWidth 10 and a density of 3 (dp2 = 6), the digit is drawn at x 121 and
                // the dot at x 131.
                int dp2 = DeviceUtils.getDensity() * 2;
                //(i+1)*dotSpacing - dotSpacing/2 是第i格的中心，再左移半个字符的宽使数字居中
                canvas.drawText(val, (i + 1) * dotSpacing - dotSpacing / 2 - digitHalfWidth + dp2, centerY + digitHalfHeight, dotPaint);

                //在第i格的中心画点
                if (!hidden) canvas.drawCircle((i + 1) * dotSpacing - dotSpacing / 2 + dp2, centerY, dotRadius / 2, dotPaint);
            }
        }
    }

    public void setOnCompleteInputListener(OnCompleteInputListener listener) {
        this.listener = listener;
    }
}
