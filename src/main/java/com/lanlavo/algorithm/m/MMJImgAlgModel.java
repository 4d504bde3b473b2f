/*
 * Wraps an Android Bitmap and its width and height as a serializable model. initModelByBitmap is
 * the entry point: it rejects null or recycled input, then shares the bitmap, converts it to a
 * mutable RGB_565 copy, or copies it in its own config. The bitmap field is transient, so it is
 * null after Java deserialization. getOriginBitmap then substitutes a rendered "error" image
 * instead of returning null.
 */
package com.lanlavo.algorithm.m;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.view.Gravity;

import java.io.Serializable;

public class MMJImgAlgModel implements Serializable {
    private transient Bitmap originBitmap;

    public int width;

    public int height;

    /**
     * 0: Bitmap
     */
    public int sourceType = 0;
    public int resultCode = -1;


    private Bitmap getTextBitmap(String msg, int gravity) {
        // The three leading spaces are part of the measured string, so they add to textWidth and
        // push the visible text right.
        msg = "   " + msg;

        int printW = 300;
        int printH = 40;
        int fontSize = 16;
        int color = Color.BLACK;
        boolean bold = true;

        Bitmap bitmap = Bitmap.createBitmap(printW, printH, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new TextPaint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(fontSize);
        paint.setTextAlign(Paint.Align.CENTER);

        if (bold) {
            paint.setFakeBoldText(true);
        }
        canvas.drawColor(Color.WHITE);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float fontTop = fm.top;
        float fontBottom = fm.bottom;
        float textWidth = paint.measureText(msg);

        // FontMetrics top is negative and bottom is positive, so subtracting their average centers
        // the glyph box; with height 40, top -15 and bottom 4 the baseline is 20 + 7.5 - 2 = 25.5,
        // cast to 25.
        int textbaseLineY =  (int)(bitmap.getHeight()/2.0f - fontTop / 2 - fontBottom /2);
        //画起点
        float textStartX;
        // The paint is center-aligned, so x is the text's midpoint: CENTER places it at 150 on the
        // 300-wide bitmap, and any other gravity uses half the text width, which puts the text's
        // left edge at x = 0.
        switch (gravity) {
            case Gravity.CENTER:
                textStartX = bitmap.getWidth() / 2.0f;
                break;
            default:
                textStartX = textWidth / 2;
                break;
        }
        canvas.drawText(msg, textStartX, textbaseLineY, paint);
        return bitmap;
    }

    public synchronized static MMJImgAlgModel initModelByBitmap(Bitmap originBitmap) {
        return initModelByBitmap(originBitmap, false);
    }

    public synchronized static MMJImgAlgModel initModelByBitmap(Bitmap originBitmap, boolean isNeedCopy) {
        if (originBitmap == null || originBitmap.isRecycled()) {
            return null;
        }
        Bitmap bitmap = null;
        if (!isNeedCopy) {
            // These two configs are kept by reference, so if the caller recycles its bitmap later,
            // the model's bitmap is recycled too; any other config gets a new mutable RGB_565
            // copy.
            if (originBitmap.getConfig() == Bitmap.Config.RGB_565 || originBitmap.getConfig() == Bitmap.Config.ARGB_8888) {
                bitmap = originBitmap;
            } else {
                bitmap = originBitmap.copy(Bitmap.Config.RGB_565, true);
            }
        } else {
            bitmap = originBitmap.copy(originBitmap.getConfig(), true);
        }

        MMJImgAlgModel model = new MMJImgAlgModel();
        model.originBitmap = bitmap;
        model.width = bitmap.getWidth();
        model.height = bitmap.getHeight();
        model.sourceType = 0; //bitmap
        return model;
    }

    public Bitmap getOriginBitmap() {
        // Covers both a deserialized model and a recycled shared bitmap; width and height keep the
        // values set by the factory.
        if (originBitmap == null || originBitmap.isRecycled()) {
            originBitmap = getTextBitmap("error", Gravity.CENTER);
        }
        return originBitmap;
    }

}
