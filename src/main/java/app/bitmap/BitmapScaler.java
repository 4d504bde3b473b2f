package app.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES10;

import java.io.ByteArrayOutputStream;

public class BitmapScaler {

    static {
        // Queries the maximum texture size; the result is not kept.
        int[] maxSize = new int[1];
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxSize, 0);
        Math.max(maxSize[0], 4096);
    }

    // Scales to the given width, keeping the aspect ratio.
    public static Bitmap scaleBitmap(Bitmap bitmap, int width) {
        // New height is width × height ÷ old width, truncated. A 1000×500 bitmap scaled to 400
        // becomes 400×200.
        return Bitmap.createScaledBitmap(bitmap, width, (int)((double)(width * bitmap.getHeight()) / (double)bitmap.getWidth()), true);
    }

    // Longest side scale(Bitmap) leaves; the texture size is at least this.
    private static final int MAX_SIZE = 4096;
    // WeChat share thumbnails: width and byte limit.
    private static final int THUMB_WIDTH = 150;
    private static final int THUMB_MAX_BYTES = 32 * 1024;

    // Bitmaps whose longest side exceeds MAX_SIZE are scaled down to it; others come back as they are.
    public static Bitmap scale(Bitmap bitmap) {
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longest <= MAX_SIZE) {
            return bitmap;
        }
        return scaleBitmap(bitmap, bitmap.getWidth() * MAX_SIZE / longest);
    }

    // Scales to exactly newWidth x newHeight. With recycle the source is recycled when a new bitmap results.
    public static Bitmap scale(Bitmap src, int newWidth, int newHeight, boolean recycle) {
        Bitmap ret = Bitmap.createScaledBitmap(src, newWidth, newHeight, true);
        if (recycle && ret != src) {
            src.recycle();
        }
        return ret;
    }

    // Lowers JPEG quality in steps of 10 until the encoding fits maxByteSize (or quality reaches 0)
    // and returns that encoding decoded again.
    public static Bitmap compress(Bitmap src, int maxByteSize, boolean recycle) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        src.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        while (baos.size() > maxByteSize && quality > 0) {
            quality -= 10;
            baos.reset();
            src.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        byte[] bytes = baos.toByteArray();
        if (recycle) {
            src.recycle();
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    // Shrinks the bitmap by a fifth at a time until its JPEG at quality 100 fits maxByteSize.
    // A null bitmap gives null.
    public static Bitmap scaleToSize(Bitmap src, int maxByteSize, boolean recycle) {
        if (src == null) {
            return null;
        }
        Bitmap ret = src;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ret.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        while (baos.size() > maxByteSize && ret.getWidth() > 1 && ret.getHeight() > 1) {
            Bitmap smaller = Bitmap.createScaledBitmap(ret, Math.max(1, ret.getWidth() * 4 / 5),
                    Math.max(1, ret.getHeight() * 4 / 5), true);
            if (ret != src) {
                ret.recycle();
            }
            ret = smaller;
            baos.reset();
            ret.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        }
        if (recycle && ret != src) {
            src.recycle();
        }
        return ret;
    }

    // JPEG at quality 100.
    public static byte[] toByteArray(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return baos.toByteArray();
    }

    // PNG, lossless, for drawings such as signatures.
    public static byte[] toBytes(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    // WeChat share thumbnail: THUMB_WIDTH wide as PNG, or as JPEG of falling quality when the PNG
    // exceeds THUMB_MAX_BYTES.
    public static byte[] toThumbBytes(Bitmap bitmap) {
        Bitmap thumb = scaleBitmap(bitmap, THUMB_WIDTH);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        thumb.compress(Bitmap.CompressFormat.PNG, 100, baos);
        int quality = 100;
        while (baos.size() > THUMB_MAX_BYTES && quality > 0) {
            baos.reset();
            thumb.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            quality -= 10;
        }
        if (thumb != bitmap) {
            thumb.recycle();
        }
        return baos.toByteArray();
    }

    // Decodes the image file at path; null when it is missing or not an image.
    public static Bitmap loadBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }
}
