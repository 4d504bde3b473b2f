package app.signature.result;

import android.graphics.Bitmap;

/**
 * Hands the signature drawn on SignatureActivity to the page that opened it: the signature on its
 * white background and the same strokes on a transparent background, used as the preview.
 */
public final class SignatureHolder {
    private static Bitmap signatureBitmap;
    private static Bitmap transparentSignatureBitmap;

    private SignatureHolder() {
    }

    public static Bitmap getSignatureBitmap() {
        return signatureBitmap;
    }

    public static void setSignatureBitmap(Bitmap bitmap) {
        signatureBitmap = bitmap;
    }

    public static Bitmap getPreviewBitmap() {
        return transparentSignatureBitmap;
    }

    public static void setTransparentSignatureBitmap(Bitmap bitmap) {
        transparentSignatureBitmap = bitmap;
    }
}
