/*
 * Converts dp and sp sizes to pixels from the display metrics. Overloads without a Context take
 * the application context from WzApp. The class also turns a byte array into a hex string and
 * compresses a bitmap into bytes.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;

import cn.gov.obdavio.ns.wz.WzApp;

import java.io.ByteArrayOutputStream;

/**
 * Description:尺寸换算(dp/sp 转 px)及少量数据转换
 */
public class DensityUtils {

    private DensityUtils() {
    }

    public static int dp2px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the truncating cast rounds positive values to the nearest pixel, e.g.
        // 10dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * scale + 0.5f);
    }

    public static int dp2px(float dp) {
        return dp2px(WzApp.getContext(), dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(float dp) {
        return dp2px(WzApp.getContext(), dp);
    }

    public static int dp(float dp) {
        return dp2px(WzApp.getContext(), dp);
    }

    public static int sp(Context context, float sp) {
        // scaledDensity includes the user's font-size setting, so sp sizes follow that setting
        // while dp sizes do not.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * fontScale + 0.5f);
    }

    /**
     * 字节数组转大写十六进制字符串，每字节两位，无分隔符
     */
    public static String toHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        // A null array gives an empty string instead of an error.
        if (bytes == null) {
            return sb.toString();
        }
        for (byte b : bytes) {
            sb.append(DeviceUtils.toHexByte(b));
        }
        return sb.toString();
    }

    /**
     * 按给定格式以最高质量压缩为字节数组
     */
    public static byte[] toByteArray(Bitmap bitmap, Bitmap.CompressFormat format) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // 100 is the highest quality; lossless formats such as PNG ignore the quality value.
        bitmap.compress(format, 100, baos);
        return baos.toByteArray();
    }
}
