/*
 * Initialises the CrashReport SDK with a fixed app ID and posts caught exceptions through it.
 */
package app.util;

import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;

public class CrashReporter {

    public static void initCrashSdk(Context context) {

        String APP_ID = "YOUR_BUGLY_APP_ID";
        CrashReport.initCrashReport(context, APP_ID, false);

    }

    public static void reportException(Exception e) {
        CrashReport.postCatchedException(e);
    }
}
