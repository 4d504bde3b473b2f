/*
 * Tracks the app's activities in one static Stack shared by the whole process, with the last
 * pushed entry treated as the current one. Activities enter only through pushActivity and leave
 * through removeActivity or finishActivity, so the stack holds only what callers register. Bulk
 * teardown works down from the top, finishing each activity until a target class or an empty stack
 * is reached, and exitApp runs that before ending the process.
 */
package app.ui.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import app.util.Logger;

import java.util.List;
import java.util.Stack;

public class ActivityStack {
    private static final String TAG = "ActivityStackManager";
    private static Stack<Activity> activityStack = new Stack<>();

    private ActivityStack() {
    }

    public static void exitApp(int exitCode) {
        try {
            finishAll();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(exitCode);
        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    public static Activity currentActivity() {
        if (activityStack.empty()) {
            return null;

        }
        return activityStack.lastElement();
    }

    public static void finishActivity(Activity activity) {
        if (activity == null) return;

        activity.finish();
        // Stack.remove(Object) drops only the first matching entry, so an activity pushed twice
        // stays listed once more.
        if (!activityStack.isEmpty() && activityStack.contains(activity)) {
            activityStack.remove(activity);
        }
    }

    public static int getActivityCount() {
        int size = 0;
        if (!activityStack.isEmpty()) {
            size = activityStack.size();
        }
        return size;
    }

    public static boolean isAppForeground(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }

        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = am.getRunningAppProcesses();
        if (runningAppProcesses == null) {
            return false;
        }

        for (ActivityManager.RunningAppProcessInfo appProcessInfo : runningAppProcesses) {
            if (appProcessInfo.processName.equals(activity.getPackageName())) {
                // Only the first process whose name equals the package name decides the answer,
                // and only IMPORTANCE_FOREGROUND counts, so a visible but not foreground process
                // gives false.
                return appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }

        return false;
    }

    public static void removeActivity(Activity activity) {
        if (activity == null) return;

        if (!activityStack.isEmpty() && activityStack.contains(activity)) {
            activityStack.remove(activity);
            Logger.log("退出栈    " + activity.getClass());
        }
    }


    /**
     * Matches the exact runtime class, not subclasses, and finishes at most one activity, the one
     * nearest the top.
     */
    public static void finishTopActivityOfClass(Class cls) {
        // Search from the top of the stack for the first activity of the given class
        for (int index = activityStack.size() - 1; index >= 0; index--) {
            Activity activity = activityStack.get(index);
            if (activity != null && activity.getClass()
                                            .equals(cls)) {
                finishActivity(activity);
                return;
            }
        }
    }


    public static void finishAll() {
        // With null no class can match, since getClass().equals(null) is false, so every activity
        // on the stack is finished.
        finishActivitiesUntil(null);
    }

    /**
     * The loop ends because finishActivity removes the current top on each pass; for a stack A, B,
     * C with target A, C and then B are finished and A stays.
     */
    public static void finishActivitiesUntil(Class targetClass) {

        Activity activity;
        do {
            activity = currentActivity();
            if (activity == null) {
                return;
            }
            if (activity.getClass()
                        .equals(targetClass)) {
                return;
            }
            finishActivity(activity);
        } while (true);
    }

    public static void pushActivity(Activity activity) {
        activityStack.add(activity);
    }

}
