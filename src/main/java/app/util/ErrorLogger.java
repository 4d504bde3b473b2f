package app.util;

import android.util.Log;

/**
 * Writes caught errors to the log.
 */
public class ErrorLogger {

    public static void log(Exception e) {
        Log.e("ErrorLogger", String.valueOf(e.getMessage()), e);
    }

    /**
     * tag names the class, where the method the error was caught in.
     */
    public static void logError(Throwable e, String tag, String where) {
        Log.e(tag, where, e);
    }
}
