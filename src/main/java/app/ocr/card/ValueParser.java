/*
 * Static helpers that turn loosely typed values from native result maps into numbers, and a BGR
 * byte buffer into an Android bitmap. Each parser works on the value's toString form and returns
 * the default on null or on any parse error, printing the stack trace in the error case; toBitmap
 * returns null if the conversion throws.
 */
package app.ocr.card;

import android.graphics.Bitmap;

public class ValueParser {

  public static int parseInt(Object object, int defValue) {
    if (object == null) {
      return defValue;
    }
    try {
      // For example "12" parses to 12, while "12.5" throws and falls back to defValue.
      return Integer.valueOf(object.toString());
    } catch (Exception e) {
      e.printStackTrace();
    }
    return defValue;
  }

  public static float parseFloat(Object object, float defValue) {
    if (object == null) {
      return defValue;
    }
    try {
      return Float.valueOf(object.toString());
    } catch (Exception e) {
      e.printStackTrace();
    }
    return defValue;
  }

  public static long parseLong(Object object, long defValue) {
    if (object == null) {
      return defValue;
    }
    try {
      return Long.valueOf(object.toString());
    } catch (Exception e) {
      e.printStackTrace();
    }
    return defValue;
  }

  public static Bitmap toBitmap(byte[] frameData, int width, int height){
    try {
      // Expects at least width * height * 3 bytes; a shorter buffer throws an out-of-bounds
      // exception, caught below, giving null.
      int[] colors = new int[width * height];
      for (int i=0; i<width * height; ++i){
        // each pixel is 3 bytes in B, G, R order
        int r = (Math.max(0, Math.min(255, (frameData[i * 3 + 2] & 255)))) << 16;
        int g = (Math.max(0, Math.min(255, (frameData[i * 3 + 1] & 255)))) << 8;
        int b = Math.max(0, Math.min(255, (frameData[i * 3 + 0] & 255)));

        // -16777216 is 0xFF000000, full opacity; the shifted channels never overlap, so B=16,
        // G=32, R=48 adds up to 0xFF302010.
        int a = -16777216;
        int color = a + r + g + b;
        colors[i] = color;
      }
      return Bitmap.createBitmap(colors, width, height, Bitmap.Config.ARGB_8888);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }
}
