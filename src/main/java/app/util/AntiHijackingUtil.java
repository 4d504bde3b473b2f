/*
 * Decides whether the foreground app is this app or a system app. isAppOnTop refreshes a shared
 * list of system package names from the installed applications, then finds the top package. On
 * Lollipop and later it uses getTopProcessName; on earlier versions it uses the running task list.
 * It then compares that package with the app's own and the system ones. getTopProcessName reads a
 * processState field by reflection to choose the top foreground process.
 */
package app.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AntiHijackingUtil {

    private List<ApplicationInfo> installedApps;
    private static PackageManager packageManager;
    /**
     * Static and shared: each isAppOnTop call clears and refills it, so a later call overwrites an
     * earlier call's list.
     */
    private static List<String> systemPackages = new ArrayList<>();
    public static final String TAG = "AntiHijackingUtil";

    public static boolean isAppOnTop(Context context) {

        packageManager = context.getPackageManager();
        List<ApplicationInfo> applicationInfo = packageManager.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
        Collections.sort(applicationInfo, new ApplicationInfo.DisplayNameComparator(packageManager));
        List<String> systemApps = new ArrayList<>();
        // Cleared before refilling so packages from a previous call do not linger.
        systemPackages.clear();
        for (ApplicationInfo app : applicationInfo) {
            if ((app.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                systemPackages.add(app.packageName);
            }
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int sdkVersion = 0;
        try {
            // Build.VERSION.SDK holds the API level as a string. A parse failure gives 0, which
            // takes the pre-Lollipop branch.
            sdkVersion = Integer.valueOf(Build.VERSION.SDK);
        } catch (NumberFormatException e) {
            sdkVersion = 0;
        }

        String topPackageName;
        if (sdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
            topPackageName = getTopProcessName(context);
        } else {
            List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
            // The pre-Lollipop path reads the package of the top activity in the most recent task.
            ActivityManager.RunningTaskInfo topTask = runningTaskInfos.get(0); // 获取在栈顶的Activity;
            topPackageName = topTask.topActivity.getPackageName();
        }

        boolean isTop = false;
        // A null top package gives false. Otherwise the result is true for this app's own package
        // or any system package, so a system app in front still counts as on top.
        if (topPackageName != null) {
            isTop = topPackageName.equals(context.getPackageName());
            for (String packageName : systemPackages) {
                if (packageName.equals(topPackageName)) {
                    isTop = true;
                }
            }
        }
        return isTop;
    }

    public static String getTopProcessName(Context context) {
        String topProcessName = null;
        Field processStateField = null;
        try {
            // processState is read by reflection. If this lookup fails, the field stays null and
            // getInt throws inside the loop's try, so state stays null and the method returns
            // null.
            processStateField = ActivityManager.RunningAppProcessInfo.class.getDeclaredField("processState");
        } catch (Exception e) {
            e.printStackTrace();
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> allApps = activityManager.getRunningAppProcesses();
        ActivityManager.RunningAppProcessInfo topApp = null;

        for (int i = 0; i < allApps.size(); i++) {
            ActivityManager.RunningAppProcessInfo app = allApps.get(i);
            // Only processes with IMPORTANCE_FOREGROUND are considered; among them, the first
            // whose processState equals 2 is taken.
            if (app.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                continue;
            }

            Integer state = null;
            try {
                state = processStateField.getInt(app);
            } catch (Exception e) {
                e.printStackTrace();
            }

            boolean isTopForegroundApp = state != null && state == 2;

            if (isTopForegroundApp ) {
                topApp = app;
                break;
            }
        }

        // Stays null when no process qualified.
        if (topApp != null) {
            topProcessName = topApp.processName;
        }

        return topProcessName;
    }

    public static void handlePackageList(List<String> packages) {
    }

}
