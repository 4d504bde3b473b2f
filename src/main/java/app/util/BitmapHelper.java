/*
 * Static helpers that convert Android bitmaps to and from Base64 text and JPEG bytes, stretch
 * bitmaps to fixed square sizes, draw a view into a bitmap, write JPEG files and scale by a
 * factor. The methods share no state and do not call each other; each returns a new bitmap, string
 * or byte array, or writes a file. Two methods recycle a bitmap, so callers must not draw that
 * bitmap afterwards.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.view.View;

import app.bitmap.BitmapScaler;
import cn.gov.obdavio.ns.wz.R;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapHelper {

    /**
     * Decodes NO_WRAP Base64 text, as produced by encodeToBase64, and gets null from BitmapFactory
     * when the bytes are not an image; malformed Base64 is not caught here, unlike in
     * decodeBase64Thumbnail.
     */
    public static Bitmap decodeBase64(String input) {

        byte[] decodedBytes = Base64.decode(input, Base64.NO_WRAP);
        return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
    }

    /**
     * Returns null for a null bitmap or on an IOException; otherwise returns a single-line Base64
     * string of the quality-100 JPEG.
     */
    public static String encodeToBase64(Bitmap image) {
        Bitmap immagex = image;
        String imageEncoded = null;
        ByteArrayOutputStream baos = null;
        try {
            if (immagex != null) {
                baos = new ByteArrayOutputStream();
                immagex.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                baos.flush();
                baos.close();
                byte[] b = baos.toByteArray();
                imageEncoded = Base64.encodeToString(b, Base64.NO_WRAP);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (baos != null) {
                try {
                    baos.flush();
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return imageEncoded;
    }

    public static byte[] compressBitmapToBytes(Bitmap bitmap) {

        // Everything after this works on the bitmap the scaler returns, which is given 16 * 1024
        // and true; if that bitmap is null, an empty byte array is returned.
        bitmap = BitmapScaler.scaleToSize(bitmap, 16 * 1024, true);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        if (null != bitmap) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            // The scaled bitmap is recycled once its bytes are written, so it must not be drawn
            // again.
            bitmap.recycle();
        }

        String compressed = "compressed size:" + baos.size() / 1024;

        return baos.toByteArray();
    }

    public static Bitmap createIconBitmap(Context context) {

        Bitmap background = BitmapFactory.decodeResource(context.getResources(),
                R.mipmap.icon);

        int width = background.getWidth();
        int height = background.getHeight();

        // Stretches to exactly 400x400 whatever the aspect ratio; a 192x144 icon, for example,
        // gets sx = 2.083 and sy = 2.778.
        int newWidth = 400, newHeight = 400;
        float sx = ((float) newWidth / width);
        float sy = ((float) newHeight / height);

        Matrix matrix = new Matrix();
        matrix.postScale(sx, sy);

        Bitmap createBitmap = Bitmap.createBitmap(background, 0, 0, width,
                height, matrix, true);

        width = createBitmap.getWidth();
        height = createBitmap.getHeight();

        return createBitmap;
    }

    public static Bitmap decodeBase64Thumbnail(String input) {

        Bitmap background;
        try {
            // DEFAULT accepts line breaks in the input, and any decode exception yields null
            // instead of propagating.
            byte[] decodedBytes = Base64.decode(input, Base64.DEFAULT);
            background = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        if (background == null) {
            return null;
        }

        int width = background.getWidth();
        int height = background.getHeight();

        // Same fixed stretch as createIconBitmap but to 200x200, so a 1000x500 image is scaled by
        // 0.2 horizontally and 0.4 vertically.
        int newWidth = 200, newHeight = 200;
        float sx = ((float) newWidth / width);
        float sy = ((float) newHeight / height);

        Matrix matrix = new Matrix();
        matrix.postScale(sx, sy);
        Bitmap createBitmap = Bitmap.createBitmap(background, 0, 0, width,
                height, matrix, true);

        width = createBitmap.getWidth();
        height = createBitmap.getHeight();

        return createBitmap;
    }

    public static Bitmap captureView(View view) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        // RGB_565 has no alpha channel, so the white fill keeps areas the view leaves undrawn from
        // coming out black.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);

        Bitmap b = Bitmap.createBitmap(bitmap, 0, 0, view.getWidth(), view.getHeight());

        return b;
    }

    public static void saveJpeg(Bitmap bitmap, String outpath) {

        try {
            File file = new File(outpath);
            boolean writable = true;
            // A missing file is written only when mkdirs creates its parent and createNewFile
            // succeeds; otherwise writable becomes false and nothing is saved.
            if (!file.exists()) {
                File parentFile = file.getParentFile();
                boolean mkdirs = parentFile.mkdirs();

                if (mkdirs) {
                    writable = file.createNewFile();
                }
            }

            if (writable) {
                BufferedOutputStream bos = new BufferedOutputStream(
                        new FileOutputStream(file));

                // Quality 10 gives a small file with heavy JPEG artefacts.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 10, bos);
                bos.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static Bitmap scaleBitmap (Bitmap bitmap, float scale) {
        if (null == bitmap) {
            return null;
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        Matrix matrix = new Matrix();
        matrix.preScale(scale, scale);

        // A scale of 0.5 turns 400x300 into 200x150; filter false means no bilinear smoothing.
        Bitmap createBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
        // createBitmap can hand back the same instance, and recycling it would then destroy the
        // result; in every other case the input is recycled and the caller must stop using it.
        if (createBitmap.equals(bitmap)) {
            return createBitmap;
        }

        bitmap.recycle();
        return createBitmap;
    }

}
