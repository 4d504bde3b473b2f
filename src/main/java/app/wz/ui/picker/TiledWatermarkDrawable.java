/*
 * Drawable that fills its bounds with a white rounded rectangle and tiles a rotated bitmap across
 * it as a watermark. The constructor builds a rotation matrix from angle. draw clips to an 8 dp
 * rounded path, cached per bounds, and then walks columns from left to right, drawing the tile
 * down each column by translating the canvas. The canvas state is saved first and restored at the
 * end, so the accumulated translations and the clip do not affect later drawing.
 */
package app.wz.ui.picker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cn.gov.obdavio.ns.wz.R;

import app.util.DensityUtils;

public class TiledWatermarkDrawable extends BitmapDrawable {
    private Bitmap tile;
    private Paint paint;
    private RectF bounds;
    private int angle;
    private Matrix matrix;
    private Context context;
    private int color;
    private RectF clipRect;
    private Path clipPath;

    public TiledWatermarkDrawable(Context context, int angle, Bitmap tile) {
        this.context = context;
        this.angle = angle;
        this.tile = tile;
        paint = new Paint();
        matrix = new Matrix();
        bounds = new RectF(0, 0, tile.getWidth(), tile.getHeight());
        matrix.mapRect(bounds);
        // The rotation is about the origin, so each tile turns around the current canvas
        // translation point rather than its own centre.
        matrix.setRotate(angle);
        color = ContextCompat.getColor(context, R.color.white);
        paint.setColor(color);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        super.draw(canvas);
        if (context == null) {
            return;
        }
        int ox_position = copyBounds().right;
        int oy_position = copyBounds().bottom;


        // Clip rect and path are built from the current bounds and reused until the bounds change.
        RectF currentRect = new RectF(copyBounds());
        // A change of bounds drops the cached path so that it is rebuilt for the new size.
        if (clipRect == null || !clipRect.equals(currentRect)) {
            clipRect = currentRect;
            clipPath = null;
        }
        if (clipPath == null) {
            clipPath = new Path();
            clipPath.addRoundRect(clipRect, DensityUtils.dp2px(context, 8), DensityUtils.dp2px(context, 8), Path.Direction.CW);
        }
        int saveCount = canvas.save();
        canvas.clipPath(clipPath);
        canvas.drawColor(color);
        paint.setColor(color);


        int column = 0;
        int position_increase_value = 0;
        // x only counts columns; the canvas moves tile width plus 50 dp per column. For example,
        // with a 100-pixel tile, density 1 and a right edge of 540, the loop runs while x < 640
        // with x = 20, 190, 360, 530, giving four columns.
        for (int x = 20; x < ox_position + tile.getWidth(); x += tile.getWidth() + DensityUtils.dp2px(context, 70)) {
            if (column == 0) {
                // Moving back up by the previous column's vertical offset makes every column start
                // at the same height; for the first column that offset is zero.
                canvas.translate(0, -position_increase_value);
            } else {
                canvas.translate(tile.getWidth() + DensityUtils.dp2px(context, 50), -position_increase_value);
            }
            column++;
            canvas.drawBitmap(tile, matrix, paint);
            // vertical offset accumulated in this column, undone before the next one
            position_increase_value = 0;
            // Each row moves the canvas down three tile heights. For example, with a 50-pixel
            // tile, density 1 and a bottom edge of 800, y runs from 30 in steps of 120 while below
            // 1100, giving nine rows and an offset of 1350.
            for (int y = DensityUtils.dp2px(context, 30); y < oy_position + DensityUtils.dp2px(context, 300); y += tile.getHeight() + DensityUtils.dp2px(context, 70)) {
                position_increase_value += tile.getHeight() * 3;
                canvas.translate(0, tile.getHeight() * 3);
                canvas.drawBitmap(tile, matrix, paint);
            }
        }
        canvas.restoreToCount(saveCount);
    }

    /**
     * Alpha and color filter calls are ignored, so the drawable always paints in its fixed white
     * color.
     */
    @Override
    public void setAlpha(@IntRange(from = 0, to = 255) int alpha) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        // Reported translucent because the corners outside the rounded clip stay transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
