/*
 * Process-wide handler for uncaught exceptions: install() makes the single instance the default
 * handler and remembers the one it replaces. Each crash is printed, sent to the crash-reporting
 * library and written to a file log. A crash on the main thread goes to the previous handler, or
 * ends the process if there is none. A crash on any other thread leaves the process running and
 * posts a toast to the main thread, which also closes activities back to MainActivity.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.newstyle.newhome.MainActivity;
import app.ui.base.ActivityStack;

import com.tencent.bugly.crashreport.CrashReport;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler INSTANCE = new CrashHandler();

    private static final int restartDelay = 2000;
    /**
     * Default handler that was set before install(). It is null when there was none, and then a
     * main-thread crash kills the process directly.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;
    private CrashHandler() {

    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }

        // 使用Bugly上报
        CrashReport.postCatchedException(ex);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showLongRes(R.string.sorry_app_crash);
                Logger.debug("zca", "handleException");
                ActivityStack.finishActivitiesUntil(MainActivity.class);
            }
        });
        return true;
    }

    public void install() {
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // Skipping itself keeps a second install() from storing this instance as its own fallback,
        // which would recurse on every main-thread crash.
        if (previous != this) {
            defaultHandler = previous;
        }
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        e.printStackTrace();
        // 使用Bugly上报
        CrashReport.postCatchedException(e);
        CommonUtils.handleAuthResult();
        FileUtils.logException(e);
        if (t == Looper.getMainLooper().getThread()) {
            // The main looper is gone, so nothing posted to it would run.
            if (defaultHandler != null) {
                defaultHandler.uncaughtException(t, e);
            } else {
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(10);
            }
            return;
        }
        // The main looper is still running here, so the toast and the activity cleanup happen on
        // the UI thread while the crashed worker thread ends.
        new Handler(Looper.getMainLooper()).post(() -> {
            ToastUtils.showLongRes(R.string.sorry_app_crash);
            ActivityStack.finishActivitiesUntil(MainActivity.class);
        });
    }


}
