/*
 * A code-entry field drawn as a row of PASSWORD_LENGTH rounded cells. A typed character shows as a
 * dot in its cell, while the real text is painted transparent and has no cursor or background.
 * After each edit, a text watcher redraws the cells and tells the optional listener the new
 * length. When the length reaches PASSWORD_LENGTH, it also passes the full text on. Cell borders
 * and dots are scaled by the screen density read at construction and again in onDraw.
 */
package cn.gov.obdavio.ns.wz.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

/**
 * Code field of PASSWORD_LENGTH cells typed through the app keyboard. Each typed character is
 * drawn as a dot in its cell; the text itself is not shown.
 */
public class PwdEditText extends KeyboardEditText {
    /**
     * Used for the input cap, the cell count in onDraw and the finish check, so all three change
     * together.
     */
    private static final int PASSWORD_LENGTH = 8;

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF cellRect = new RectF();
    private OnInputFinishListener inputFinishListener;

    public PwdEditText(Context context) {
        this(context, null);
    }

    public PwdEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public PwdEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        borderPaint.setStyle(Paint.Style.STROKE);
        // A border one density-independent pixel wide. onDraw also uses this width as the top and
        // bottom inset, so strokes are not clipped.
        borderPaint.setStrokeWidth(density);
        borderPaint.setColor(0xFFDDDDDD);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(0xFF333333);
        setTextMaxLength(PASSWORD_LENGTH);
        setDrawableEnable(false);
        // The text stays in the field for getText() and the listener, but only the dots drawn in
        // onDraw are visible.
        setTextColor(Color.TRANSPARENT);
        setCursorVisible(false);
        setBackground(null);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Invalidates before the listener check, so the dots update even when no listener
                // is set.
                invalidate();
                if (inputFinishListener == null) {
                    return;
                }
                inputFinishListener.onInputChanged(s.length());
                // Fires on every change that leaves the length at 8, so replacing a character in a
                // full field reports the code again.
                if (s.length() == PASSWORD_LENGTH) {
                    inputFinishListener.onInputFinish(s.toString(), s.length());
                }
            }
        });
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        float gap = 4 * density;
        // The width is split into 8 cells with 7 gaps. For example, 320 px wide at density 2 gives
        // gaps of 8 px and cells of (320 − 56) / 8 = 33 px.
        float cellWidth = (getWidth() - gap * (PASSWORD_LENGTH - 1)) / PASSWORD_LENGTH;
        float top = borderPaint.getStrokeWidth();
        float bottom = getHeight() - borderPaint.getStrokeWidth();
        // Counts the dots to draw: cells before this index get one, and an empty or null text
        // leaves all cells empty.
        int typed = getText() == null ? 0 : getText().length();
        // Drawn at the scroll offset so the cells stay in place while the EditText scrolls.
        float left = getScrollX();
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            cellRect.set(left, top + getScrollY(), left + cellWidth, bottom + getScrollY());
            canvas.drawRoundRect(cellRect, 2 * density, 2 * density, borderPaint);
            if (i < typed) {
                canvas.drawCircle(cellRect.centerX(), cellRect.centerY(), 5 * density, dotPaint);
            }
            // Steps one cell plus one gap, so the last cell ends exactly at the right edge when
            // the scroll offset is 0.
            left += cellWidth + gap;
        }
    }

    /**
     * Empties the field and drops focus, so the next tap opens the keyboard again.
     */
    public void reset() {
        // setText("") goes through the watcher, so a listener hears onInputChanged(0).
        clear();
        clearFocus();
    }

    public void clear() {
        setText("");
    }

    public void setOnInputFinishListener(OnInputFinishListener listener) {
        this.inputFinishListener = listener;
    }

    public interface OnInputFinishListener {
        /**
         * Called on every change with the number of characters typed.
         */
        void onInputChanged(int count);

        /**
         * Called once all PASSWORD_LENGTH characters are typed.
         */
        void onInputFinish(String psw, int inputCount);
    }
}
