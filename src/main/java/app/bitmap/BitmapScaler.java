package app.bitmap;

import android.graphics.Bitmap;
import android.opengl.GLES10;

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
        return Bitmap.createScaledBitmap(bitmap, width, (int)((double)(width * bitmap.getHeight()) / (double)((double)bitmap.getWidth())), true);
    }
}
