/*
 * Keeps a process-wide stack of open activities and answers questions about it. Callers push
 * activities with addActivity and pop them with removeActivity or the finish helpers. The top of
 * the stack is the last element pushed, and class lookups match exact runtime classes. Other
 * helpers query the system ActivityManager instead of the stack, start specific screens, or
 * prepare and launch the liveness capture screen. That launch may first request permissions and
 * write a license file. exitApp finishes every tracked activity before ending the process.
 */
package app.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.WzApp;
import cn.gov.obdavio.ns.wz.newstyle.ctid.CtidChooseTypeActivity;
import cn.gov.obdavio.ns.wz.senseid.AbstractCollectActivity;
import cn.gov.obdavio.ns.wz.senseid.SilentLivenessActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * 管理 Activity 堆栈
 *
 */
@Deprecated
public class ActivityStackUtils {

    /**
     * Index 0 holds the oldest activity and the last element holds the most recently added one.
     * The field is never reassigned in this class; it is only emptied by clear.
     */
    private static Stack<Activity> activities = new Stack<>();

    private ActivityStackUtils() {
    }

    /**
     * Finishes and forgets every tracked activity before killing the current process. Any
     * exception is printed and swallowed, so the caller simply returns if one occurs.
     */
    public static void exitApp(int status) {
        try {
            finishAllActivities();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(status);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * add Activity 添加Activity到堆栈
     */
    public static void addActivity(Activity activity) {
        // Duplicates are not checked, so adding the same activity twice leaves two entries, and a
        // later remove drops only the first of them.
        activities.add(activity);
    }

    /**
     * get current Activity 获取当前Activity（堆栈中最后一个压入的）
     */
    public static Activity getTopActivity() {
        // Returns the newest entry without removing it, or null when the stack is empty; this is
        // the same result as getCurrentActivity.
        Activity activity = null;
        if (activities == null || activities.empty()) {
            return null;
        }
        activity = activities.lastElement();
        return activity;
    }

    /**
     * 结束当前Activity
     */
    public static void finishTopActivity() {
        // lastElement throws NoSuchElementException when the stack is empty, so at least one
        // activity must be tracked before this is called.
        Activity activity = activities.lastElement();
        finishActivity(activity);
    }

    /**
     * finish Activity 结束指定的Activity
     */
    public static void finishActivity(Activity activity) {
        // A null argument is ignored. The entry is removed before finish is called, so the
        // activity leaves the stack at once even though its destruction happens later.
        if (activity != null) {
            activities.remove(activity);
            activity.finish();
        }
    }

    /**
     * finish Activity 根据class名称结束相应的Activity
     */
    public static void finishActivityByClass(Class<?> cls) {
        // Iterates over a copy because finishActivity removes from the stack, which would
        // otherwise break a live iteration. Every instance whose class matches exactly is
        // finished; subclasses are not matched.
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    /**
     * finish all Activity 结束所有Activity
     */
    public static void finishAllActivities() {
        // finish is called without removing entries, so the indices stay valid through the loop.
        // clear then empties the stack in one step afterwards.
        int size = activities.size();
        for (int i = 0; i < size; i++) {
            if (null != activities.get(i)) {
                activities.get(i).finish();
            }
        }
        activities.clear();
    }


    /**
     * get specific activity by its class
     */
    public static Activity getActivityByClass(Class<?> clazz) {
        // Scans from the bottom, so when several instances of a class are tracked the oldest one
        // is returned; subclasses do not match.
        if (activities != null) {
            for (Activity activity : activities) {
                if (activity.getClass().equals(clazz)) {
                    return activity;
                }
            }
        }
        return null;
    }

    /**
     * get previous activity that pushed into our stack
     */
    public static Activity getPreviousActivity() {
        // Returns the entry just below the top: with three activities it reads index 1. With fewer
        // than two it returns null.
        if (activities.size() >= 2) {
            return activities.get(activities.size() - 2);
        }
        return null;
    }

    /**
     * does it has activity in the stack
     */
    public static boolean hasActivity(Class<?> clazz) {
        // Uses the same exact-class scan as getActivityByClass but reports only whether any match
        // exists.
        if (activities != null) {
            for (Activity activity : activities) {
                if (activity.getClass().equals(clazz)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean hasActivities() {
        return !activities.isEmpty();
    }

    /**
     * 判断app是否在后台
     */
    public static boolean isAppBackground(Context context) {
        // Considers only the process whose name equals the package name and stops at the first
        // such process. It returns true only when that process has IMPORTANCE_BACKGROUND, so any
        // other importance, or no match, yields false.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (!appProcess.processName.equals(context.getPackageName())) {
                continue;
            }
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
                return true;
            }
            break;
        }
        return false;
    }

    /**
     * 判断指定类名的Activity是否位于栈顶
     */
    public static boolean isTopActivity(Context context, String className) {
        // A null context or an empty name gives false before the system is asked.
        if (context == null || TextUtils.isEmpty(className)) {
            return false;
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for a single task and compares the full class name of its top activity with
        // className, so a simple class name never matches.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        if (runningTaskInfos != null && runningTaskInfos.size() > 0) {
            String cmpNameTemp = runningTaskInfos.get(0).topActivity.getClassName();
            if (className.equals(cmpNameTemp)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取堆栈中最后一个压入的Activity
     */
    public static Activity getCurrentActivity() {
        // Behaves like getTopActivity: returns null on an empty stack instead of throwing.
        if (hasActivities()) {
            return activities.lastElement();
        }
        return null;
    }

    public static void startActivity2(Context context, Class cls) {
        context.startActivity(new Intent(context, cls));
    }

    public static void startCtidChooseType(Context context) {
        context.startActivity(new Intent(context, CtidChooseTypeActivity.class));
    }

    /**
     * 按需申请相机和存储权限，写入授权文件后启动活体检测
     */
    public static void startLiveness(Activity activity, int requestCode, int permissionRequestCode) {
        // On API 23 and later, a missing camera or storage permission triggers the system request.
        // That call returns immediately, so the capture screen below is started in the same pass
        // and the user's answer arrives later under permissionRequestCode.
        if (!PermissionUtils.isGranted("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE")
                && Build.VERSION.SDK_INT >= 23) {
            activity.requestPermissions(new String[]{"android.permission.CAMERA",
                    "android.permission.WRITE_EXTERNAL_STORAGE"}, permissionRequestCode);
        }
        // If a license text is stored, it is written to LICENSE_PATH under a fixed file name
        // before the capture screen opens. An empty value skips the write.
        String license = SecurePrefs.getString("LicenseStr");
        if (!TextUtils.isEmpty(license)) {
            FileUtils.writeFile(license, AbstractCollectActivity.LICENSE_PATH, "WZ_SenseID_Liveness.lic");
        }
        // The collect type is a static setting on the capture classes, so it is set before the
        // intent is sent. This overload always uses 1.
        AbstractCollectActivity.setCollectType(1);
        activity.startActivityForResult(new Intent(activity, SilentLivenessActivity.class), requestCode);
    }

    /**
     * Follows the same sequence as the three-argument overload, but reads the license with an
     * empty-string default and lets the caller choose the collect type.
     */
    public static void startLiveness(Activity activity, int requestCode, int permissionRequestCode, int collectType) {
        if (!PermissionUtils.isGranted("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE")
                && Build.VERSION.SDK_INT >= 23) {
            activity.requestPermissions(new String[]{"android.permission.CAMERA",
                    "android.permission.WRITE_EXTERNAL_STORAGE"}, permissionRequestCode);
        }
        String license = (String) SecurePrefs.get("LicenseStr", "");
        if (!TextUtils.isEmpty(license)) {
            FileUtils.writeFile(license, AbstractCollectActivity.LICENSE_PATH, "WZ_SenseID_Liveness.lic");
        }
        AbstractCollectActivity.setCollectType(collectType);
        activity.startActivityForResult(new Intent(activity, SilentLivenessActivity.class), requestCode);
    }

    /**
     * Fragment form: permissions are requested through the fragment, and the result reaches the
     * fragment's onActivityResult under requestCode. The intent is built from the fragment's host
     * activity.
     */
    public static void startLiveness(Fragment fragment, int requestCode, int permissionRequestCode) {
        if (!PermissionUtils.isGranted("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE")
                && Build.VERSION.SDK_INT >= 23) {
            fragment.requestPermissions(new String[]{"android.permission.CAMERA",
                    "android.permission.WRITE_EXTERNAL_STORAGE"}, permissionRequestCode);
        }
        String license = SecurePrefs.getString("LicenseStr");
        if (!TextUtils.isEmpty(license)) {
            FileUtils.writeFile(license, AbstractCollectActivity.LICENSE_PATH, "WZ_SenseID_Liveness.lic");
        }
        AbstractCollectActivity.setCollectType(1);
        fragment.startActivityForResult(new Intent(fragment.getActivity(), SilentLivenessActivity.class), requestCode);
    }

    /**
     * Fragment form with a caller-chosen collect type. It combines the fragment routing of the
     * previous overload with the license read of the four-argument activity overload.
     */
    public static void startLiveness(Fragment fragment, int requestCode, int permissionRequestCode, int collectType) {
        if (!PermissionUtils.isGranted("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE")
                && Build.VERSION.SDK_INT >= 23) {
            fragment.requestPermissions(new String[]{"android.permission.CAMERA",
                    "android.permission.WRITE_EXTERNAL_STORAGE"}, permissionRequestCode);
        }
        String license = (String) SecurePrefs.get("LicenseStr", "");
        if (!TextUtils.isEmpty(license)) {
            FileUtils.writeFile(license, AbstractCollectActivity.LICENSE_PATH, "WZ_SenseID_Liveness.lic");
        }
        AbstractCollectActivity.setCollectType(collectType);
        fragment.startActivityForResult(new Intent(fragment.getActivity(), SilentLivenessActivity.class), requestCode);
    }

    /**
     * 返回微信
     */
    public static void openWeChat() {
        try {
            // Builds a launcher intent for a fixed package and activity. FLAG_ACTIVITY_NEW_TASK is
            // added because the application context, not an activity, starts it.
            Intent intent = new Intent("android.intent.action.MAIN");
            ComponentName componentName = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.addCategory("android.intent.category.LAUNCHER");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(componentName);
            WzApp.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Raised when that component is absent, in which case the user sees a toast instead of
            // a crash.
            ToastUtils.showShort(R.string.toast_return_fail_no_wechat);
        }
    }

    /**
     * 依次结束栈顶的Activity，直到栈顶为指定类或堆栈为空
     */
    public static void finishUntil(Class cls) {
        // Each pass finishes the current top, which also removes it, so every pass shrinks the
        // stack until the loop ends. If cls is not tracked at all, every tracked activity is
        // finished.
        while (true) {
            Activity activity = getCurrentActivity();
            if (activity == null || activity.getClass().equals(cls)) {
                return;
            }
            finishActivity(activity);
        }
    }

    public static void removeActivity(Activity activity) {
        // Drops the first matching entry without calling finish; an untracked activity leaves the
        // stack unchanged.
        activities.remove(activity);
    }


}
