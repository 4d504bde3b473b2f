/*
 * Thin wrappers over android.util.Log. Most methods log under the fixed tag WzApp, while a few
 * take their own tag. The level is info unless the method name says debug, error, warn or trace
 * (verbose). showToast also shows the text through ToastUtils.
 */
package app.util;

import android.util.Log;

/**
 * 日志输出，写到 android.util.Log
 */
public class Logger {

    private static final String TAG = "WzApp";

    private Logger() {
    }

    public static void log(String msg) {
        // String.valueOf makes a null message appear as the text "null".
        Log.i(TAG, String.valueOf(msg));
    }

    /**
     * 以 tag 输出，多个内容以空格分隔
     */
    public static void log(String tag, Object... msgs) {
        // For example, log("BLE", "state", 2) logs "state 2" under the tag BLE.
        Log.i(tag, join(msgs));
    }

    public static void logWithTag(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void trace(String msg) {
        Log.v(TAG, String.valueOf(msg));
    }

    /**
     * 连接状态变化
     */
    public static void logConnection(String msg) {
        Log.i(TAG, "connection: " + msg);
    }

    /**
     * 设备事件
     */
    public static void logEvent(String msg) {
        Log.i(TAG, "event: " + msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(String tag, Object msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * 记录并以短 Toast 提示
     */
    public static void showToast(String msg) {
        info(msg);
        ToastUtils.showShortText(msg);
    }

    private static String join(Object... msgs) {
        // A null array itself, as from log(tag, (Object[]) null), gives "null"; null elements are
        // appended as "null" by StringBuilder.
        if (msgs == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (Object msg : msgs) {
            // Because the check is on the builder's length, an empty first item leaves the builder
            // empty, and the next item gets no space before it.
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(msg);
        }
        return sb.toString();
    }
}
