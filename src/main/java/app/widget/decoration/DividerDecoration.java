/*
 * Draws a divider strip of fixed pixel height under every row of a vertical list except the last.
 * getItemOffsets reserves that space below each row, and onDraw paints a rectangle into it. Both
 * apply the same skip rule for the last row and for rows without an adapter position, so the space
 * and the drawing stay in step. Instances are built only through Builder.
 */
package app.widget.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Horizontal line of a given height in pixels between the rows of a vertical list; none after
 * the last row.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {
    /**
     * Colour every Builder starts with; Builder has no way to change it.
     */
    private static final int DEFAULT_COLOR = 0xFFEEEEEE;

    private final int height;
    private final Paint paint = new Paint();

    private DividerDecoration(Builder builder) {
        this.height = builder.height;
        paint.setColor(builder.color);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // NO_POSITION covers views that are being removed or not yet bound. Comparing with
        // getItemCount() - 1 gives the last row no space: with 5 items, dividers sit under
        // positions 0 to 3.
        if (position != RecyclerView.NO_POSITION && position < state.getItemCount() - 1) {
            outRect.set(0, 0, 0, height);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        // The divider spans the parent's width inside its left and right padding.
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position >= state.getItemCount() - 1) {
                continue;
            }
            // Adding translationY keeps the divider with its row while the row is animated.
            int top = child.getBottom() + Math.round(child.getTranslationY());
            canvas.drawRect(left, top, right, top + height, paint);
        }
    }

    public static class Builder {
        private final int height;
        private int color = DEFAULT_COLOR;

        public Builder(int height) {
            this.height = height;
        }

        public DividerDecoration build() {
            return new DividerDecoration(this);
        }
    }
}
