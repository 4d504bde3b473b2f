package app.wz.core.collect;

import android.graphics.Bitmap;
import android.graphics.Rect;

import java.io.ByteArrayOutputStream;

import app.license.ByteArrayStore;

/**
 * Hands the face a collection screen captured on to the screen that started it, through
 * ByteArrayStore (read by LvdtContract and ReadyLvdtActivity).
 */
public final class CollectHelper {
    private CollectHelper() {
    }

    /** Drops the face of an earlier collection. */
    public static void init() {
        ByteArrayStore.clearCache();
    }

    /** Stores the cropped face as JPEG; the face rect is where the face was found. */
    public static void saveFace(Bitmap face, Rect faceRect) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        face.compress(Bitmap.CompressFormat.JPEG, 90, out);
        ByteArrayStore.setCache(out.toByteArray());
    }
}
