/*
 * Viewfinder overlay for the ZXing-based scanner that redefines onDraw over the fields it inherits
 * from ViewfinderView. Each draw refreshes the framing rectangles and masks everything outside the
 * frame. It then either draws the result bitmap over the frame, or blinks the laser alpha and
 * plots candidate points scaled from preview coordinates to frame coordinates. While no result
 * bitmap is set, it schedules its own redraw every 80 ms.
 */
package cn.gov.obdavio.ns.wz.ui.widget.viewgroup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.ViewfinderView;

import java.util.ArrayList;
import java.util.List;

public class MyViewFinderView extends ViewfinderView {
    public MyViewFinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        refreshSizes();
        // Both rectangles must be sized before anything can be positioned, so the frame is skipped
        // until then.
        if (framingRect == null || previewFramingRect == null) {
            return;
        }
        Rect frame = framingRect;
        Rect previewFrame = previewFramingRect;
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        // darken everything outside the framing rect
        paint.setColor(resultBitmap != null ? resultColor : maskColor);
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);

        if (resultBitmap != null) {
            paint.setAlpha(160);
            canvas.drawBitmap(resultBitmap, null, frame, paint);
        } else {
            paint.setColor(laserColor);
            paint.setAlpha(SCANNER_ALPHA[scannerAlpha]);
            // The index wraps back to 0 after the last SCANNER_ALPHA entry, so the laser alpha
            // changes on every redraw.
            scannerAlpha = (scannerAlpha + 1) % SCANNER_ALPHA.length;
            int middle = frame.height() / 2 + frame.top;

            // Points arrive in preview coordinates. For example, a 600 px wide frame over a 300 px
            // wide preview gives scaleX 2.0, so a point at x=50 is drawn 100 px right of
            // frame.left.
            float scaleX = frame.width() / (float) previewFrame.width();
            float scaleY = frame.height() / (float) previewFrame.height();

            List<ResultPoint> currentPossible = possibleResultPoints;
            List<ResultPoint> currentLast = lastPossibleResultPoints;
            int frameLeft = frame.left;
            int frameTop = frame.top;
            if (currentPossible.isEmpty()) {
                lastPossibleResultPoints = null;
            } else {
                // A fresh list collects points that arrive after this draw. The points drawn now
                // become the faded, smaller last set on the next redraw, and they are dropped once
                // a draw finds no new points.
                possibleResultPoints = new ArrayList<ResultPoint>(5);
                lastPossibleResultPoints = currentPossible;
                paint.setAlpha(160);
                paint.setColor(resultPointColor);
                for (ResultPoint point : currentPossible) {
                    canvas.drawCircle(frameLeft + (int) (point.getX() * scaleX),
                            frameTop + (int) (point.getY() * scaleY),
                            6.0f, paint);
                }
            }
            if (currentLast != null) {
                paint.setAlpha(80);
                paint.setColor(resultPointColor);
                float radius = 3.0f;
                for (ResultPoint point : currentLast) {
                    canvas.drawCircle(frameLeft + (int) (point.getX() * scaleX),
                            frameTop + (int) (point.getY() * scaleY),
                            radius, paint);
                }
            }

            // Only the frame plus a 6 px margin is invalidated, which covers the 6 px circles
            // drawn at the frame edges.
            postInvalidateDelayed(80L, frame.left - 6,
                    frame.top - 6, frame.right + 6,
                    frame.bottom + 6);
        }
    }
}
