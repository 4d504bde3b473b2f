/*
 * Runs a native device-risk check and turns its outcome into a pass/fail result, with an optional
 * app kill on failure. Callers go through getInstance(), then check() or runCheck() with a
 * CheckAction. The action's outcome, or the exception it throws, is reduced to a message and an
 * optional WzFutureResult in launchAndHandle. A failure shows that message in a dialog on the top
 * BaseMvpActivity, or kills the process. startScheduledCheck repeats a CheckAction on a
 * single-thread scheduler. One instance owns both executors, and checkExecutor rebuilds them if
 * either has been shut down.
 */
package app.safety.check;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.WzApp;
import cn.gov.obdavio.ns.wz.base.BaseMvpActivity;
import cn.gov.obdavio.ns.wz.check.WzFutureResult;
import cn.gov.obdavio.ns.wz.utils.CryptoManager;

import app.ui.base.ActivityStack;
import app.util.AppInfo;
import app.util.Logger;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 安全检测
 */

public class SafetyChecker {
    @Deprecated
    private static volatile boolean legacyPassed = false;

    static {
        // Load errors are printed and swallowed, so the class still initializes even if the native
        // library is absent.
        try {
            System.loadLibrary("XD");
        } catch (Exception | UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs at most one check at a time; see createExecutors for what happens to a second
     * concurrent submit.
     */
    private ExecutorService mainExecutor;
    private ScheduledExecutorService scheduler;
    /**
     * Guards startScheduledCheck so the periodic task is registered once per instance.
     */
    private volatile boolean scheduled;


    /**
     * Private so that the only instance comes from InstanceHolder.
     */
    private SafetyChecker() {
        scheduled = false;
        createExecutors();
    }

    private void createExecutors() {
        // Use a custom thread factory to give the threads descriptive names
        final ThreadFactory threadFactory = new ThreadFactory() {
            // One factory serves both executors, so thread numbers count up across both pools,
            // e.g. "SafetyCheck #1", "SafetyCheck #2".
            private final AtomicInteger counter = new AtomicInteger(1);

            @Override
            public Thread newThread(final Runnable r) {
                return new Thread(r, "SafetyCheck #" + counter.getAndIncrement());
            }
        };
        // With one thread, a SynchronousQueue and AbortPolicy, a submit made while a check is
        // still running throws RejectedExecutionException, which launchAndHandle maps to the 0x17
        // message.
        mainExecutor = new ThreadPoolExecutor(
                1,
                1,
                0L,
                TimeUnit.MILLISECONDS,
                new SynchronousQueue<Runnable>(),
                threadFactory,
                new ThreadPoolExecutor.AbortPolicy());
        // Single worker, so scheduled runs never overlap each other.
        scheduler = new ScheduledThreadPoolExecutor(1, threadFactory, new ThreadPoolExecutor.AbortPolicy());
    }

    /**
     * On API 23 and above, background processes of this package are killed first; the current
     * process is always killed.
     */
    private void killApp(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ActivityManager am = (ActivityManager) context.getSystemService(Activity.ACTIVITY_SERVICE);
            am.killBackgroundProcesses(AppInfo.getPackageName());
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    private void killAppOnClick(Context context, View view) {
        killApp(context);
    }

    /**
     * Waits at most 2000 ms; a slower check raises TimeoutException, which launchAndHandle reports
     * as the 0x18 message.
     */
    private String fetchCheckMessage() throws Exception {
        Future<WzFutureResult> future = mainExecutor.submit(createCheckCallable());
        WzFutureResult result = future.get(2000, TimeUnit.MILLISECONDS);
        if (result != null) {
            return result.getMessage();

        } else {
            return "安全检测启动失败(0x19)";
        }
    }

    private void killIfNeeded(boolean exitIfFailed, View view) {
        if (exitIfFailed) {
            killApp(WzApp.getAppContext());
        }
    }

    /**
     * Returns true only when result is non-null with code 0. result is assigned only in the catch
     * branches, from a thrown WzFutureResult or one wrapped as an ExecutionException cause. A
     * normal return from the action leaves result null and takes the failure path with the
     * returned message.
     */
    private boolean launchAndHandle(CheckAction action, boolean exitIfFailed, boolean ignoreWarning) {

        // Must run before the action so that fetchCheckMessage never submits to a shut-down
        // executor.
        checkExecutor();

        String retMessage = null;
        WzFutureResult result = null;

        try {
            retMessage = action.execute();
        } catch (Exception ex) {
            if (ex instanceof ExecutionException) {
                if (ex.getCause() instanceof WzFutureResult) {
                    result = (WzFutureResult) ex.getCause();
                }

                if (result != null) {
                    retMessage = result.getMessage();

                } else {
                    retMessage = null;

                }

            } else if (ex instanceof WzFutureResult) {
                result = (WzFutureResult) ex;
                retMessage = result.getMessage();

            } else if (!TextUtils.isEmpty(ex.getMessage())
                    && !(ex instanceof TimeoutException)) {

                // A non-empty message is required to reach here, so a rejection with no message
                // falls through to the 0x18 branch instead.
                if (ex instanceof RejectedExecutionException) {
                    retMessage = "安全检测启动失败(0x17)";
                } else {
                    // Keeps only the text after the first ": ", e.g. "a: b: c" splits to
                    // ["a","b","c"] and yields "b".
                    String[] temp = ex.getMessage().split(": ");
                    if (temp.length > 1) {
                        retMessage = temp[1];
                    } else {
                        retMessage = ex.getMessage();
                    }
                }
            } else {
                // Covers timeouts and exceptions with null or empty messages.
                retMessage = "安全检测启动失败(0x18)";
            }
        }

        Logger.info("SafetyCheckUtil retMessage: " + retMessage);

        if (result != null && result.getCode() == 0) {
            return true;
        }

        // With a BaseMvpActivity on top, the kill is deferred to the dialog's callback; otherwise
        // it happens at once if exitIfFailed is set.
        Activity topActivity = ActivityStack.currentActivity();
        if (topActivity instanceof BaseMvpActivity) {
            ((BaseMvpActivity) topActivity).showAnnounceDialogOnUi(null, retMessage, 0, null, null, false, false, (View view) -> {
                killIfNeeded(exitIfFailed, view);
            }, null);
        } else if (exitIfFailed) {
            killApp(WzApp.getAppContext());
        }

        return false;
    }

    @Deprecated
    public boolean checkDevice(final Context context, boolean isExit, boolean ignoreWarning) {
        boolean check = false;
        try {
            // checkRisk returning true means a risk was found; the method returns !check on the
            // normal path.
            check = CryptoManager.getInstance().checkRisk();

        } catch (Exception ex) {
            String retMessage = null;
            WzFutureResult result = null;
            if (ex instanceof WzFutureResult) {
                result = (WzFutureResult) ex;
                if (result != null) {
                    retMessage = result.getMessage();
                } else {
                    retMessage = null;
                }
            } else if (TextUtils.isEmpty(ex.getMessage())) {
                // An empty exception message falls back to a localized string resource.
                retMessage = WzApp.getAppContext().getString(R.string.text_un_safety_device);
            } else {
                String[] temp = ex.getMessage().split(": ");
                if (temp.length > 1)
                    retMessage = temp[1];
                else
                    retMessage = ex.getMessage();
            }

            // A thrown WzFutureResult with code 0 counts as a pass.
            if (result != null && result.getCode() == 0) {
                Logger.debug("zca", "pass");
                return true;
            }

            Logger.debug("zca", "retMessage: " + retMessage);
            // When isExit is false, a failure only returns false, with no dialog or kill.
            if (isExit) {
                Activity topActivity = ActivityStack.currentActivity();
                if (topActivity instanceof BaseMvpActivity) {
                    ((BaseMvpActivity) topActivity).showAnnounceDialogOnUi(null, retMessage, 0, null, null, false, false, (View view) -> {
                        killAppOnClick(context, view);
                    }, null);
                } else {
                    killApp(context);
                }
            }
            return false;
        }

        return !check;
    }


    public boolean check(boolean exitIfFailed, boolean ignoreWarning) {
        return launchAndHandle(() -> fetchCheckMessage(), exitIfFailed, ignoreWarning);
    }

    public Callable<WzFutureResult> createCheckCallable() throws Exception {
        return new Callable<WzFutureResult>() {
            @Override
            public WzFutureResult call() throws Exception {
                // Maps the boolean to one of two codes, neither of which is 0.
                int result = CryptoManager.getInstance().checkRisk() ? 120 : 110;
                return new WzFutureResult(result, (String) null);
            }
        };
    }

    @Deprecated
    public boolean getLegacyPassed() {
        return legacyPassed;
    }

    public void startScheduledCheck() {
        if (!scheduled) {
            scheduled = true;
            // First run after 2 s, then 120 s after each run finishes, since the delay is fixed
            // rather than the rate.
            scheduler.scheduleWithFixedDelay(new Runnable() {

                @Override
                public void run() {
                    Logger.debug("zca", "launchScheduleCheck");
                    SafetyChecker.runCheck(SafetyChecker.this, new CheckAction() {
                        @Override
                        public String execute() throws Exception {
                            // Any exception from checkRisk drives the failure handling, with
                            // exitIfFailed true.
                            CryptoManager.getInstance().checkRisk();
                            return null;
                        }
                    }, true, false);
                    Logger.debug("zca", "launchScheduleCheck task finish");
                }

            }, 2, 120, TimeUnit.SECONDS);
        }
    }

    /**
     * Shuts down only mainExecutor; it waits up to 300 ms before forcing shutdownNow, and also
     * forces it if interrupted.
     */
    public void shutdownExecutor() {
        try {
            mainExecutor.shutdown();
            if (!mainExecutor.awaitTermination(300, TimeUnit.MILLISECONDS)) {
                mainExecutor.shutdownNow();
            }
        } catch (InterruptedException ie) {
            mainExecutor.shutdownNow();
        }
    }

    private void checkExecutor() {
        // If either executor is null or shut down, createExecutors replaces both references.
        if (mainExecutor == null
                || mainExecutor.isShutdown()
                || scheduler == null
                || scheduler.isShutdown()
        ) {
            createExecutors();
            Logger.debug("zca", "realLaunchAndHandle executor null or shutdown");
        }
    }

    public static boolean runCheck(SafetyChecker checker, CheckAction action, boolean isExit, boolean ignoreWarning) {
        return checker.launchAndHandle(action, isExit, ignoreWarning);
    }

    /**
     * The holder class is initialized on the first get(), and JVM class initialization makes that
     * single construction thread-safe.
     */
    public static class InstanceHolder {
        private static final SafetyChecker INSTANCE = new SafetyChecker();

        private InstanceHolder() {
        }

        public static SafetyChecker get() {
            return INSTANCE;
        }
    }

    public static SafetyChecker getInstance() {
        return InstanceHolder.get();
    }

    public interface CheckAction {
        String execute() throws Exception;
    }
}
