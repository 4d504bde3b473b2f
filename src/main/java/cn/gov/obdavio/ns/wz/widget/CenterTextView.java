/*
 * Draws its text centred line by line through its own StaticLayout while center is true, else uses
 * normal TextView drawing; the layout is rebuilt from the current text, size and colour on every
 * draw.
 */
package cn.gov.obdavio.ns.wz.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CenterTextView extends AppCompatTextView {
    private boolean center = true;
    private TextPaint paint;
    private StaticLayout layout;

    public CenterTextView(Context context) {
        super(context);
    }

    public CenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    private void buildLayout(){
        paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(getTextSize());
        paint.setColor(getCurrentTextColor());

        // Uses the full view width and draws at the canvas origin, so padding is not applied. Only
        // size and colour are copied from the TextView.
        layout = new StaticLayout(getText(),paint,getWidth(),Layout.Alignment.ALIGN_CENTER,1,0,false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (center){
            buildLayout();
            layout.draw(canvas);
        }else {
            super.onDraw(canvas);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (center){
            // The next onDraw builds a fresh layout over this one.
            buildLayout();
        }
    }

    public void setCenter(boolean center) {
        // Only stores the flag; it takes effect at the next draw.
        this.center = center;
    }


}
