/*
 * Draws a horizontal row of numbered circles, joined by lines, with a title centred under each
 * circle. The number of steps equals the number of titles. Steps with an index up to
 * currentStepPosition take the app's main colour, and later ones take a fixed grey. onMeasure sets
 * the height from the circle size, the gap and the title font, and onDraw splits the width into
 * equal slots. Both setters invalidate, and setTitles also requests a new layout because the
 * titles list is read in drawing.
 */
package cn.gov.obdavio.ns.wz.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import cn.gov.obdavio.ns.wz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of numbered steps joined by lines, each with its title below. Steps up to the current one
 * are drawn in the main colour, later ones in grey.
 */
public class StepIndicator extends View {
    private static final int PENDING_COLOR = 0xFFCCCCCC;
    private static final int NUMBER_COLOR = 0xFFFFFFFF;

    private final List<String> titles = new ArrayList<>();
    /**
     * Starts at 0, so the first step counts as done until a position is set. A negative value
     * greys every step, and a value of count − 1 or more colours every step.
     */
    private int currentStepPosition;

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint numberPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int doneColor;
    /**
     * Set to 11 dp. It sets the circle size, the measured height, and how far the joining lines
     * stop short of each centre.
     */
    private final float radius;
    private final float titleGap;

    public StepIndicator(Context context) {
        this(context, null);
    }

    public StepIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StepIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
        doneColor = ContextCompat.getColor(context, R.color.main);
        radius = 11 * density;
        titleGap = 6 * density;
        linePaint.setStrokeWidth(density);
        numberPaint.setColor(NUMBER_COLOR);
        numberPaint.setTextSize(12 * scaledDensity);
        numberPaint.setTextAlign(Paint.Align.CENTER);
        titlePaint.setTextSize(12 * scaledDensity);
        titlePaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTitles(List<String> titles) {
        this.titles.clear();
        // A null list empties the steps, so onDraw draws nothing.
        if (titles != null) {
            this.titles.addAll(titles);
        }
        requestLayout();
        invalidate();
    }

    /**
     * Positions count from 0.
     */
    public void setCurrentStepPosition(int position) {
        this.currentStepPosition = position;
        invalidate();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics metrics = titlePaint.getFontMetrics();
        // Padding plus circle diameter plus gap plus one title line. At density 2 with no padding,
        // that is 44 + 12 + the font's line height, rounded up.
        int desiredHeight = (int) Math.ceil(getPaddingTop() + 2 * radius + titleGap
                + (metrics.descent - metrics.ascent) + getPaddingBottom());
        // Only the height is measured from content. The width uses the default from the measure
        // spec.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = titles.size();
        if (count == 0) {
            return;
        }
        // Each step sits in the middle of an equal share of the width.
        float slot = (float) (getWidth() - getPaddingLeft() - getPaddingRight()) / count;
        float centerY = getPaddingTop() + radius;
        Paint.FontMetrics numberMetrics = numberPaint.getFontMetrics();
        // The ascent is negative, so subtracting the mean of ascent and descent puts the middle of
        // the digit on centerY.
        float numberBaseline = centerY - (numberMetrics.ascent + numberMetrics.descent) / 2;
        // Places the top of the title text titleGap below the circle's bottom edge. Subtracting
        // the negative ascent moves the baseline down by the text height above it.
        float titleBaseline = centerY + radius + titleGap - titlePaint.getFontMetrics().ascent;
        for (int i = 0; i < count; i++) {
            // For example, 300 px with no padding and 3 steps gives slots of 100 px and centres at
            // 50, 150 and 250.
            float centerX = getPaddingLeft() + slot * i + slot / 2;
            // For example, with position 1, steps 0 and 1 are in the main colour and step 2 is
            // grey.
            int color = i <= currentStepPosition ? doneColor : PENDING_COLOR;
            if (i > 0) {
                // The line into a step takes that step's colour.
                linePaint.setColor(color);
                // Runs from the previous circle's right edge to this circle's left edge. For the
                // centre at 150, that is 50 + radius to 150 − radius.
                canvas.drawLine(centerX - slot + radius, centerY, centerX - radius, centerY, linePaint);
            }
            circlePaint.setColor(color);
            canvas.drawCircle(centerX, centerY, radius, circlePaint);
            canvas.drawText(String.valueOf(i + 1), centerX, numberBaseline, numberPaint);
            titlePaint.setColor(color);
            canvas.drawText(titles.get(i), centerX, titleBaseline, titlePaint);
        }
    }
}
