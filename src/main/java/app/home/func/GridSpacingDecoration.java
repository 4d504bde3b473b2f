package app.home.func;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.DensityUtils;

/**
 * desc: 格子边框绘制的间隔
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public GridSpacingDecoration(Context context) {
        // 0.5dp in pixels, e.g. at density 2.0 that is 0.5 × 2 = 1px before any rounding in
        // DensityUtils.
        spacing = DensityUtils.dp2px(context, 0.5f);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
               @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.left = spacing;
        outRect.bottom = spacing;
        // Every item keeps a bottom gap. The left gap is cleared when
        // getChildAdapterPosition(view) is a multiple of 3.
        if(parent.getChildAdapterPosition(view) % 3 == 0) {
            outRect.left = 0;
        }
    }
}
