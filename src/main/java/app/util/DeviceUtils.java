/*
 * Static helpers that read device and display facts, set window brightness, open system screens
 * for Bluetooth and the camera, wipe the app's data directory and restart the app. Most methods
 * reach the system through the application context from WzApp, so they need no Activity; the
 * Bluetooth, camera and brightness helpers take the caller's Activity or Fragment instead. The
 * only shared state is the last location string, which updateLocation writes and getLocation
 * reads. On older SDKs getImei caches its value in the WzAppConfig preferences, and buildPhoneInfo
 * gathers the identity and build fields into one PhoneInfoEntity.
 */
package app.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import cn.gov.obdavio.ns.wz.WzApp;
import cn.gov.obdavio.ns.wz.auth.entity.req.newauth.PhoneInfoEntity;
import cn.gov.obdavio.ns.wz.main.StartActivity;

import com.amap.api.location.AMapLocation;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Description:设备信息与系统操作工具
 */
public class DeviceUtils {
    /**
     * Last known position as "longitude,latitude"; it stays null until updateLocation is first
     * called.
     */
    private static String location;

    private DeviceUtils() {
    }

    /**
     * The user's answer comes back to the Activity's onActivityResult under requestCode.
     */
    public static void startBluetoothEnable(Activity activity, int requestCode) {
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        activity.startActivityForResult(enableBtIntent, requestCode);
    }

    /**
     * Same request as startBluetoothEnable, but the result is delivered to the Fragment's
     * onActivityResult rather than its host Activity's.
     */
    public static void startBluetoothEnableFragment(Fragment fragment, int requestCode) {
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        fragment.startActivityForResult(enableBtIntent, requestCode);
    }

    /**
     * 重启App
     */
    public static void restartApp() {
        // The application context is not an Activity, so the start needs FLAG_ACTIVITY_NEW_TASK.
        Intent i = new Intent(WzApp.getContext(), StartActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        WzApp.getContext().startActivity(i);
        // The process is killed only after the start request has been handed to the system, so
        // StartActivity comes up in a fresh process.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public static void setWindowBrightness(final Activity activity, int brightness) {
        if (activity == null) return;
        // Clamps to 1..255 so the value can never be 0. For example, -5 becomes 1 and 300 becomes
        // 255.
        if (brightness < 1) brightness = 1;
        if (brightness > 0xFF) brightness = 0xFF;
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Scales 1..255 onto the 0..1 window range. For example, 128 gives 128/255 ≈ 0.502. Only
        // this window changes; the system brightness setting is left as it is.
        lp.screenBrightness = brightness * (1f / 0xFF);
        activity.getWindow().setAttributes(lp);
    }

    /**
     * 设置当前窗口亮度，取值 1~255
     */
    public static void setScreenBrightness(final Activity activity, int brightness) {
        setWindowBrightness(activity, brightness);
    }

    public static void updateLocation(AMapLocation aMapLocation) {
        // For example, longitude 120.5 and latitude 30.2 are stored as "120.5,30.2".
        location = aMapLocation.getLongitude() + "," + aMapLocation.getLatitude();
    }

    /**
     * 清除APP数据目录下除 lib 以外的内容
     */
    public static void clearAppData() {
        File cacheDir = WzApp.getContext().getCacheDir();
        // The parent of the cache directory is the app's data directory, so the loop below walks
        // every top-level entry in it.
        File filesDir = new File(cacheDir.getParent());
        if (filesDir.exists()) {
            String children[] = filesDir.list();
            for (String s : children) {
                // Every entry except "lib" is deleted recursively. Each removed name is logged as
                // the directory name joined directly to the entry name.
                if (!s.equals("lib")) {
                    deleteRecursively(new File(filesDir, s));
                    Logger.log(filesDir.getName() + s);
                }
            }
        }
    }

    /**
     * 创建一条图片地址uri,用于保存拍照后的照片
     *
     * @return 图片的uri
     */
    public static Uri createImageUri() {
        Uri imageFilePath;
        String status = Environment.getExternalStorageState();
        // 判断是否有SD卡,优先使用SD卡存储,当没有SD卡时使用手机存储
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            // Inserts an empty image row and returns its content URI, which a camera can then
            // write into.
            imageFilePath = WzApp.getContext().getContentResolver()
                    .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        } else {
            imageFilePath = WzApp.getContext().getContentResolver()
                    .insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, new ContentValues());
        }
        return imageFilePath;
    }

    /**
     * Deletes a file, or a directory after all of its contents, and returns true only when every
     * single delete succeeded. A null argument deletes nothing and returns true.
     */
    public static boolean deleteRecursively(File file) {
        boolean success = true;

        if (file != null) {
            if (file.isDirectory()) {
                String[] children = file.list();
                for (int i = 0; i < children.length; i++) {
                    // The recursive call comes before "&& success", so one earlier failure does
                    // not short-circuit the remaining children.
                    success = deleteRecursively(new File(file, children[i])) && success;
                }
                // The directory is deleted last because File.delete fails on a directory that
                // still has entries.
                success = file.delete() && success;
            } else {
                success = file.delete();
            }
        }

        return success;
    }

    /**
     * 获取AndroidID
     *
     * @return
     */
    @SuppressLint("HardwareIds")
    public static String getAndroidId() {
        return Settings.Secure.getString(WzApp.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 获取OS版本
     *
     * @return
     */
    public static String getOsVersion() {
        return "Android " + Build.VERSION.RELEASE;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * 获取屏幕亮度
     *
     * @return
     */
    public static int getScreenBrightness() {
        // Stays 0 when the brightness setting cannot be read, because the exception is caught and
        // only printed.
        int value = 0;
        ContentResolver cr = WzApp.getContext().getContentResolver();
        try {
            value = Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 获取Imei
     *
     * @return
     */
    public static String getImei() {
        // Above SDK 28 the Android ID is returned in place of a hardware identifier, and nothing
        // is cached.
        if (Build.VERSION.SDK_INT > 28) {
            return getAndroidId();
        } else {
            SharedPreferences prefs = WzApp.getContext().getSharedPreferences("WzAppConfig", Context.MODE_PRIVATE);

            // A previously stored device ID is reused, so the telephony service is queried at most
            // once while the cached value is non-empty.
            String oldImei = prefs.getString("Wz_Imei", null);

            if (TextUtils.isEmpty(oldImei)) {
                if (PermissionUtils.hasPermissions(Manifest.permission.READ_PHONE_STATE)) {
                    TelephonyManager telephonyManager = (TelephonyManager) WzApp.getContext().getSystemService(Context.TELEPHONY_SERVICE);
                    // The ID read from the telephony service is saved under Wz_Imei for later
                    // calls.
                    String imei = telephonyManager.getDeviceId();
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("Wz_Imei", imei);
                    editor.apply();
                    return imei;
                }

            } else {
                return oldImei;
            }
            // Reached only when no value is cached and READ_PHONE_STATE is not granted, so the
            // result is null or an empty string.
            return oldImei;
        }
    }

    public static String getLocation() {
        return location;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static int getNavigationBarHeightIfShown() {
        Resources resources = WzApp.getContext().getResources();
        // Starts from the framework's own config flag for the navigation bar; a missing resource
        // id (0) counts as no bar.
        int resourceId = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        boolean hasNavigationBar = resourceId > 0 && resources.getBoolean(resourceId);
        if (hasNavigationBar) {
            try {
                Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
                Method m = systemPropertiesClass.getMethod("get", String.class);
                // The hidden SystemProperties.get is called through reflection. A value of "1"
                // clears the flag, "0" sets it, and any other value, or a failed lookup, keeps the
                // resource setting.
                String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
                if ("1".equals(navBarOverride)) {
                    hasNavigationBar = false;
                } else if ("0".equals(navBarOverride)) {
                    hasNavigationBar = true;
                }
            } catch (Exception e) {
                // 读取失败时沿用资源中的配置
            }
        }

        int barHeight = 0;
        if (hasNavigationBar) {
            resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            // The height is read only when a bar is judged present; otherwise the result stays 0.
            barHeight = resources.getDimensionPixelSize(resourceId);
        }
        return barHeight;
    }

    /**
     * 拼接权限的中文说明，如 "位置","相机"
     *
     * @param permissions 权限列表
     * @return 说明文字，列表为空时返回"相关"
     */
    public static String buildPermissionDescription(ArrayList<String> permissions) {
        // A null or empty list gives the fixed fallback word shown in the doc comment.
        if (permissions == null || permissions.size() == 0) {
            return "\u76f8\u5173";
        }
        String str = "";
        for (String permission : permissions) {
            // A comma goes before every label except the first one, because str is empty only
            // until the first label is appended.
            String sep = TextUtils.isEmpty(str) ? "" : ",";
            switch (permission) {
                case Manifest.permission.ACCESS_FINE_LOCATION:
                case Manifest.permission.ACCESS_COARSE_LOCATION:
                    // Fine and coarse location both map to the same label, and this check adds it
                    // only once even when both are requested.
                    if (!str.contains("\u4f4d\u7f6e")) {
                        str += sep + "\"\u4f4d\u7f6e\"";
                    }
                    break;
                case Manifest.permission.CAMERA:
                    str += sep + "\"\u76f8\u673a\"";
                    break;
                case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                    str += sep + "\"\u5b58\u50a8\"";
                default:
                    break;
            }
        }
        return str;
    }

    public static PhoneInfoEntity buildPhoneInfo() {
        PhoneInfoEntity info = new PhoneInfoEntity();
        // On SDK 28 and below this can be null when the permission is missing and nothing has been
        // cached.
        info.setDeviceId(DeviceUtils.getImei());
        info.setOsVersion(DeviceUtils.getOsVersion());
        info.setManufacturer(DeviceUtils.getManufacturer());
        info.setPhoneModel(DeviceUtils.getPhoneModel());
        info.setPlatform("android");
        return info;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static int getScreenHeight() {
        final WindowManager windowManager = (WindowManager) WzApp.getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        final Point outPoint = new Point();
        // 可能有虚拟按键的情况
        windowManager.getDefaultDisplay().getRealSize(outPoint);
        // getRealSize counts the full physical display, including any navigation bar area, so this
        // can be larger than the height from getScreenSize.
        return outPoint.y;
    }

    public static int getDensity() {
        // The cast truncates the scale factor. For example, a density of 2.75 gives 2 and 1.5
        // gives 1.
        return (int) WzApp.getContext().getResources().getDisplayMetrics().density;
    }


    public static int[] getScreenSize() {
        // Both values come from the display metrics, which may exclude system bar areas that
        // getScreenHeight includes.
        int screenWidth = WzApp.getContext().getResources().getDisplayMetrics().widthPixels;
        int screenHeight = WzApp.getContext().getResources().getDisplayMetrics().heightPixels;
        return new int[]{
                screenWidth, screenHeight
        };
    }

    public static int getStatusBarHeight() {
        Resources resources = WzApp.getContext().getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        // Returns the framework dimension in pixels without checking whether a status bar is
        // actually shown.
        return resources.getDimensionPixelSize(resourceId);
    }

    public static String toHexByte(byte b) {
        StringBuilder sb = new StringBuilder();
        // Masking with 0xFF treats the byte as unsigned. For example, byte -1 becomes 255, which
        // is "ff".
        String s = Integer.toHexString(b & 0xFF);
        // Pads single digits to two characters. For example, 0x0A becomes "a", then "0a", and is
        // returned as "0A".
        if (s.length() == 1) s = "0" + s;
        sb.append(s.toUpperCase());
        return sb.toString();
    }

    /**
     * 无符号字节转十进制字符串，如 0x34 为 "52"
     */
    public static String byteToString(byte b) {
        // The mask keeps the value unsigned. For example, byte -1 gives "255" instead of "-1".
        return String.valueOf(b & 0xFF);
    }

    public static int getNavigationBarHeight() {
        Resources resources = WzApp.getContext().getResources();
        // Unlike getNavigationBarHeightIfShown, this returns the dimension whether or not a bar is
        // shown.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }


    public static boolean isAppInForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        // An empty or missing process list counts as background.
        if (appProcesses == null || appProcesses.size() == 0) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // Only the first process marked foreground is checked; the result is whether its name
            // equals this package's name.
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return appProcess.processName
                        .equals(context.getPackageName());
            }
        }
        return false;
    }

    public static boolean isMeizu() {
        // Manufacturer checks lower-case the build string and match substrings, so "Meizu" and
        // "MEIZU" both count.
        return DeviceUtils.getManufacturer().toLowerCase().contains("meizu");
    }


    public static boolean isVivoOrOppo() {
        String manufacturer = DeviceUtils.getManufacturer().toLowerCase();
        return manufacturer.contains("vivo") || manufacturer.contains("oppo");
    }

    public static boolean isOppo() {
        return DeviceUtils.getManufacturer().toLowerCase().contains("oppo");
    }

    /**
     * 魅族系统自行管理状态栏颜色，应用不改
     */
    public static boolean isStatusBarColorFixed() {
        // Returns exactly what isMeizu returns.
        return isMeizu();
    }

    public static boolean isVivoOppoOrMeizu() {
        String manufacturer = DeviceUtils.getManufacturer().toLowerCase();
        return manufacturer.contains("vivo") || manufacturer.contains("oppo") || manufacturer.contains("meizu");
    }


    /**
     * 启动相机
     *
     * @param activity
     * @param imagePath
     * @param requestCode
     */
    public static void startCamera(Activity activity, String imagePath, Uri imageUri, int requestCode) {
        Uri finalImageUri;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 判断系统版本是否是 7.0 以上，原因：7.0 开始，调用 Intent 并传递私有目录下的文件路径时，该代码就会崩溃
        if (Build.VERSION.SDK_INT <= 28) {
            if (Build.VERSION.SDK_INT >= 24) {
                // setFlags replaces any flags on the intent and lets the camera app read the
                // content URI from this app's FileProvider authority.
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                finalImageUri = FileProvider.getUriForFile(WzApp.getContext(), "cn.gov.obdavio.ns.wz.fileProvider", new File(imagePath));
            } else {
                finalImageUri = Uri.fromFile(new File(imagePath));
            }
        } else {
            // Here imageUri must already point to a writable location, such as one from
            // createImageUri; if it is null, no output location is supplied.
            finalImageUri = imageUri;
        }
        // The photo is written to this URI, and the result comes back to onActivityResult under
        // requestCode.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, finalImageUri);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 启动相机，同 startCamera
     */
    public static void openCamera(Activity activity, String imagePath, Uri imageUri, int requestCode) {
        startCamera(activity, imagePath, imageUri, requestCode);
    }


}
