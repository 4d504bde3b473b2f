/*
 * Reads metadata about the running app's own package from PackageManager, using the package name
 * of WzApp.getContext(): its launcher icon as a Bitmap, its label, package name, version code and
 * version name. Every method is static and synchronized on the class, so calls from different
 * threads run one at a time. The four getters after getAppIcon catch any exception, print it and
 * return null, or 0 for the version code.
 */
package app.util;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import cn.gov.obdavio.ns.wz.WzApp;

public class AppInfo {

    /**
     * 获取程序 图标
     */

    public static synchronized Bitmap getAppIcon() {
        ApplicationInfo info = null;
        PackageManager pm = null;
        try {
            pm = WzApp.getContext().getApplicationContext().getPackageManager();
            info = pm.getApplicationInfo(WzApp.getContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        Drawable d = pm.getApplicationIcon(info);
        // The Drawable is cast to BitmapDrawable to reach its Bitmap, so the app icon must decode
        // to a BitmapDrawable.
        BitmapDrawable bd = (BitmapDrawable) d;
        return bd.getBitmap();
    }

    public static synchronized String getAppLabel() {
        String appLabel = null;
        try {
            PackageManager packageManager = WzApp.getContext().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(WzApp.getContext().getPackageName(), 0);
            // labelRes is the resource id behind android:label. It is 0 when the label is a
            // literal string, and getString then throws, so the method returns null.
            int labelRes = packageInfo.applicationInfo.labelRes;
            appLabel = WzApp.getContext().getResources().getString(labelRes);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return appLabel;
    }

    /**
     * 获取程序 包名
     */
    public static synchronized String getPackageName() {
        String pkName = null;
        try {
            PackageManager packageManager = WzApp.getContext().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(WzApp.getContext().getPackageName(), 0);
            pkName = packageInfo.packageName;

        } catch (Exception e) {
            e.printStackTrace();

        }
        return pkName;
    }

    /**
     * 获取程序 版本号
     */
    public static synchronized int getVersionCode() {
        int versionCode = 0;
        try {
            PackageManager packageManager = WzApp.getContext().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(WzApp.getContext().getPackageName(), 0);
            // A failed lookup leaves the starting value, so 0 means the version code could not be
            // read.
            versionCode = packageInfo.versionCode;

        } catch (Exception e) {
            e.printStackTrace();

        }
        return versionCode;
    }

    public synchronized static String getVersionName() {
        String versionName = null;
        try {
            PackageManager packageManager = WzApp.getContext().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(WzApp.getContext().getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();

        }

        return versionName;
    }

}
