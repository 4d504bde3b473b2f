package cn.gov.obdavio.ns.wz.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.journeyapps.barcodescanner.ViewfinderView;

import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫描框视图，绘制遮罩和识别到的结果点
 */
public class MyViewFinderView extends ViewfinderView {

    public MyViewFinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        // Nothing is drawn until both framingRect and previewFramingRect are non-null.
        refreshSizes();
        Rect frame = this.framingRect;
        Rect previewFrame = this.previewFramingRect;
        if (frame != null && previewFrame != null) {
            int width = canvas.getWidth();
            int height = canvas.getHeight();
            this.paint.setColor(this.resultBitmap != null ? this.resultColor : this.maskColor);
            // These four rectangles cover everything outside frame. The +1 on right and bottom
            // leaves the frame's edge pixels uncovered.
            canvas.drawRect(0.0F, 0.0F, (float) width, (float) frame.top, this.paint);
            canvas.drawRect(0.0F, (float) frame.top, (float) frame.left, (float) (frame.bottom + 1), this.paint);
            canvas.drawRect((float) (frame.right + 1), (float) frame.top, (float) width, (float) (frame.bottom + 1), this.paint);
            canvas.drawRect(0.0F, (float) (frame.bottom + 1), (float) width, (float) height, this.paint);
            if (this.resultBitmap != null) {
                this.paint.setAlpha(160);
                canvas.drawBitmap(this.resultBitmap, (Rect) null, frame, this.paint);
            } else {
                this.paint.setColor(this.laserColor);
                this.paint.setAlpha(SCANNER_ALPHA[this.scannerAlpha]);
                // scannerAlpha wraps with modulo, so the alpha steps through SCANNER_ALPHA repeatedly.
                this.scannerAlpha = (this.scannerAlpha + 1) % SCANNER_ALPHA.length;
                int middle = frame.height() / 2 + frame.top;
                // Points are mapped from previewFramingRect's size into frame. For example, frame 600 wide
                // and previewFramingRect 300 wide gives scaleX 2, so x = 50 is drawn at frame.left + 100.
                float scaleX = (float) frame.width() / (float) previewFrame.width();
                float scaleY = (float) frame.height() / (float) previewFrame.height();
                List<ResultPoint> currentPossible = this.possibleResultPoints;
                List<ResultPoint> currentLast = this.lastPossibleResultPoints;
                int frameLeft = frame.left;
                int frameTop = frame.top;
                if (currentPossible.isEmpty()) {
                    this.lastPossibleResultPoints = null;
                } else {
                    // The list just drawn moves to lastPossibleResultPoints and is redrawn next frame as
                    // smaller, fainter dots. possibleResultPoints starts again empty.
                    this.possibleResultPoints = new ArrayList(5);
                    this.lastPossibleResultPoints = currentPossible;
                    this.paint.setAlpha(160);
                    this.paint.setColor(this.resultPointColor);

                    for (ResultPoint point : currentPossible) {
                        canvas.drawCircle((int) (point.getX() * scaleX) + frameLeft, (int) (point.getY() * scaleY) + frameTop, 6.0F, this.paint);
                    }
                }

                if (currentLast != null) {
                    this.paint.setAlpha(80);
                    this.paint.setColor(this.resultPointColor);

                    for (ResultPoint point : currentLast) {
                        canvas.drawCircle((int) (point.getX() * scaleX) + frameLeft, (int) (point.getY() * scaleY) + frameTop, 3.0F, this.paint);
                    }
                }

                // The 6px margin covers the radius-6 dots drawn at the frame edge. This delayed
                // redraw is only scheduled when resultBitmap is null.
                this.postInvalidateDelayed(80L, frame.left - 6, frame.top - 6, frame.right + 6, frame.bottom + 6);
            }

        }
    }
}
