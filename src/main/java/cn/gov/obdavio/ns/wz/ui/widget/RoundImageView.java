/*
 * Cuts an ImageView's four corners to elliptical arcs. draw renders the whole view into an
 * offscreen ARGB bitmap, each corner method then erases the area outside its arc with a DST_OUT
 * paint, and the result is copied to the real canvas. The radii come from the first RoundImageView
 * attribute, from a density-scaled default of 14 when no attributes are given, or from setRadius.
 */
package cn.gov.obdavio.ns.wz.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import androidx.appcompat.widget.AppCompatImageView;
import android.util.AttributeSet;

import cn.gov.obdavio.ns.wz.R;

/**
 * 带圆角的ImageView
 * 默认圆角大小: 14
 */
public class RoundImageView extends AppCompatImageView {

    /**
     * The default is scaled by density only when no attribute set is passed. With attributes but
     * no radius value, the raw 14 pixels are kept.
     */
    private int radiusX = 14;
    private int radiusY = 14;

    private Paint cornerPaint; //用于画圆角的Paint
    private Paint layerPaint;   //画层的Paint

    public RoundImageView(Context context) {
        super(context);
        initAttrs(context, null);
    }


    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    /**
     * The value is in pixels and truncated to an int, and both axes get it. No redraw is
     * requested, so the change shows on the next draw.
     */
    public void setRadius(float radius){
        radiusX = (int)radius;
        radiusY = (int)radius;
    }

    @SuppressLint("Recycle")
    private void initAttrs(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
            // Both radii read the same attribute index, so corners from XML are circular.
            radiusX = a.getDimensionPixelSize(0, radiusX);
            radiusY = a.getDimensionPixelSize(0, radiusY);
            a.recycle();
        } else {
            float density = context.getResources().getDisplayMetrics().density;
            radiusX = (int) (radiusX * density);
            radiusY = (int) (radiusY * density);
        }
        cornerPaint = new Paint();
        // Only the alpha matters: with DST_OUT, opaque paint clears the destination pixels beneath
        // it.
        cornerPaint.setColor(Color.WHITE);
        cornerPaint.setAntiAlias(true);
        //使用PorterDuff.Mode.DST_OUT模式挖掉圆角以外的部分
        cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        layerPaint = new Paint();
        layerPaint.setXfermode(null);
    }

    /**
     * A new bitmap the size of the view is allocated and recycled on every draw call, so the
     * corner cut applies to the background as well as the image.
     */
    @Override
    public void draw(Canvas canvas) {
        //首先创建一个和View一样大小的空Bitmap
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        //创建的空Bitmap作为画布，所以绘制到空Bitmap上的内容自然就绘制到了这个空的Bitmap上，
        // 再用PorterDuff.Mode.DST_OUT模式绘制圆角就能挖掉我们不需要的地方，最后再将这个带镂空的Bitmap绘制到真正的Canvas上，就能看到圆角效果了
        Canvas bitmapCanvas = new Canvas(bitmap);
        //使用super.draw()将背景和内容绘制到空Bitmap上
        super.draw(bitmapCanvas);
        //绘制左上角圆角
        drawTopLeft(bitmapCanvas);
        //绘制右上角圆弧
        drawTopRight(bitmapCanvas);
        //绘制左下角圆弧
        drawBottomLeft(bitmapCanvas);
        //绘制右下角圆弧
        drawBottomRight(bitmapCanvas);
        //将这个镂空的Bitmap绘制到真正的的Canvas上
        canvas.drawBitmap(bitmap, 0, 0, layerPaint);
        //回收Bitmap
        bitmap.recycle();
    }

    /**
     * 绘制左上角圆角
     */
    private void drawTopLeft(Canvas canvas) {
        Path path = new Path();
        // The path runs from the left edge at radiusY, up to the corner, across to radiusX, then
        // along the arc from -90 degrees sweeping -90 back to the starting point, enclosing only
        // the area between the corner and the curve. For radius 42 the ellipse box is 0..84 on
        // both axes.
        path.moveTo(0, radiusY);
        path.lineTo(0, 0);
        path.lineTo(radiusX, 0);
        //绘制圆角，arcTo需要传入的是椭圆形状的Rect，正好radiusX是1/2的宽，radiusY是1/2的高
        path.arcTo(new RectF(0, 0, radiusX * 2, radiusY * 2), -90, -90);
        path.close();
        canvas.drawPath(path, cornerPaint);
    }

    /**
     * 绘制左下角圆角,原理同drawTopLeft
     */
    private void drawBottomLeft(Canvas canvas) {
        Path path = new Path();
        path.moveTo(0, getHeight() - radiusY);
        path.lineTo(0, getHeight());
        path.lineTo(radiusX, getHeight());
        // The arc starts at 90 degrees, the bottom point (radiusX, height), and sweeps 90 degrees
        // clockwise to the left point (0, height - radiusY), which closes the bottom-left corner
        // region.
        path.arcTo(new RectF(0, getHeight() - radiusY * 2, radiusX * 2, getHeight()), 90, 90);
        path.close();
        canvas.drawPath(path, cornerPaint);
    }

    /**
     * 绘制右下角圆角，同drawBottomLeft原理
     */
    private void drawBottomRight(Canvas canvas) {
        Path path = new Path();
        path.moveTo(getWidth() - radiusX, getHeight());
        path.lineTo(getWidth(), getHeight());
        path.lineTo(getWidth(), getHeight() - radiusY);
        // The arc starts at 0 degrees, the right point (width, height - radiusY), and sweeps 90
        // degrees to the bottom point (width - radiusX, height).
        path.arcTo(new RectF(getWidth() - radiusX * 2, getHeight() - radiusY * 2, getWidth(), getHeight()), 0, 90);
        path.close();
        canvas.drawPath(path, cornerPaint);
    }

    /**
     * 绘制右上角圆角，同drawTopLeft原理
     */
    private void drawTopRight(Canvas canvas) {
        Path path = new Path();
        path.moveTo(getWidth(), radiusY);
        path.lineTo(getWidth(), 0);
        path.lineTo(getWidth() - radiusX, 0);
        // The arc starts at -90 degrees, the top point (width - radiusX, 0), and sweeps 90 degrees
        // to the right point (width, radiusY).
        path.arcTo(new RectF(getWidth() - radiusX * 2, 0, getWidth(), 0 + radiusY * 2), -90, 90);
        path.close();
        canvas.drawPath(path, cornerPaint);
    }
}
