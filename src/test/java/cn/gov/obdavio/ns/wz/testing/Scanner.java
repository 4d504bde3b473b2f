package cn.gov.obdavio.ns.wz.testing;

import static org.junit.Assert.assertNotNull;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import org.robolectric.util.ReflectionHelpers;

import java.util.EnumMap;
import java.util.Map;

/** Codes as the scanner library reads them: a real ZXing encode of the text and decode of its image. */
public final class Scanner {
    private Scanner() {
    }

    /** What the scanner decodes from a code of the given format showing this text. */
    public static BarcodeResult barcode(String text, BarcodeFormat format) {
        try {
            // The smallest code, drawn with whole pixels per module (1D codes: 120 rows tall).
            BitMatrix m = new MultiFormatWriter().encode(text, format, 0, 0);
            int sx = 6;
            int sy = m.getHeight() < 10 ? 120 / m.getHeight() : sx;
            int w = m.getWidth() * sx;
            int h = m.getHeight() * sy;
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    pixels[y * w + x] = m.get(x / sx, y / sy) ? 0xFF000000 : 0xFFFFFFFF;
                }
            }
            RGBLuminanceSource source = new RGBLuminanceSource(w, h, pixels);
            Result decoded = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints());
            return new BarcodeResult(decoded, null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Reads a code from ARGB pixels; null when none is found. */
    public static String decode(int width, int height, int[] pixels) {
        try {
            RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints()).getText();
        } catch (Exception e) {
            return null;
        }
    }

    /** The images here are drawn codes, not camera frames. */
    private static Map<DecodeHintType, Object> hints() {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.PURE_BARCODE, Boolean.TRUE);
        return hints;
    }

    /** The scanner view's decoder hands this result to the callback the screen registered. */
    public static void show(DecoratedBarcodeView view, BarcodeResult result) {
        BarcodeCallback callback = ReflectionHelpers.getField(view.getBarcodeView(), "callback");
        assertNotNull("the scanner is not decoding", callback);
        callback.barcodeResult(result);
        Screens.settle();
    }
}
