package cn.gov.obdavio.ns.wz.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.journeyapps.barcodescanner.ViewfinderView;

import h.g.b.t;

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
        // Nothing is drawn until both k and l are non-null.
        d();
        Rect frame = this.k;
        Rect previewFrame = this.l;
        if (frame != null && previewFrame != null) {
            int width = canvas.getWidth();
            int height = canvas.getHeight();
            this.a.setColor(this.b != null ? this.d : this.c);
            // These four rectangles cover everything outside frame. The +1 on right and bottom
            // leaves the frame's edge pixels uncovered.
            canvas.drawRect(0.0F, 0.0F, (float) width, (float) frame.top, this.a);
            canvas.drawRect(0.0F, (float) frame.top, (float) frame.left, (float) (frame.bottom + 1), this.a);
            canvas.drawRect((float) (frame.right + 1), (float) frame.top, (float) width, (float) (frame.bottom + 1), this.a);
            canvas.drawRect(0.0F, (float) (frame.bottom + 1), (float) width, (float) height, this.a);
            if (this.b != null) {
                this.a.setAlpha(160);
                canvas.drawBitmap(this.b, (Rect) null, frame, this.a);
            } else {
                this.a.setColor(this.e);
                this.a.setAlpha(n[this.g]);
                // g wraps with modulo, so the alpha steps through n repeatedly.
                this.g = (this.g + 1) % n.length;
                int middle = frame.height() / 2 + frame.top;
                // Points are mapped from l's size into frame. For example, frame 600 wide and l
                // 300 wide gives scaleX 2, so x = 50 is drawn at frame.left + 100.
                float scaleX = (float) frame.width() / (float) previewFrame.width();
                float scaleY = (float) frame.height() / (float) previewFrame.height();
                List<t> currentPossible = this.h;
                List<t> currentLast = this.i;
                int frameLeft = frame.left;
                int frameTop = frame.top;
                if (currentPossible.isEmpty()) {
                    this.i = null;
                } else {
                    // The list just drawn moves to i and is redrawn next frame as smaller, fainter
                    // dots. h starts again empty.
                    this.h = new ArrayList(5);
                    this.i = currentPossible;
                    this.a.setAlpha(160);
                    this.a.setColor(this.f);

                    for (t point : currentPossible) {
                        canvas.drawCircle((int) (point.c() * scaleX) + frameLeft, (int) (point.d() * scaleY) + frameTop, 6.0F, this.a);
                    }
                }

                if (currentLast != null) {
                    this.a.setAlpha(80);
                    this.a.setColor(this.f);

                    for (t point : currentLast) {
                        canvas.drawCircle((int) (point.c() * scaleX) + frameLeft, (int) (point.d() * scaleY) + frameTop, 3.0F, this.a);
                    }
                }

                // The 6px margin covers the radius-6 dots drawn at the frame edge. This delayed
                // redraw is only scheduled when b is null.
                this.postInvalidateDelayed(80L, frame.left - 6, frame.top - 6, frame.right + 6, frame.bottom + 6);
            }

        }
    }
}
