// Stand-in for the SenseTime SenseID SDK's image helper
// (com.sensetime.senseid.sdk.liveness.silent.common.util.ImageUtil).
package com.sensetime.senseid.sdk.liveness.silent.common.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public final class ImageUtil {

    /** JPEG bytes of the bitmap at the given quality (0-100). */
    public static byte[] bitmapToJpeg(Bitmap bitmap, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out.toByteArray();
    }
}
