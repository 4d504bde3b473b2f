/*
 * Static helpers used across the app, each reaching Android services through the application
 * context from WzApp. They cover click debouncing with two shared timestamps, launching other
 * apps, web pages and URI schemes, returning third-party authentication results by broadcast or
 * scheme from a Timer thread, QR code rendering with an optional centered logo, hex and MD5
 * conversions, and assembling app and device details into a CollectionInfoBean. Every auth-result
 * sender clears AuthInfoHolder before scheduling its work. handleAuthResult therefore reads the
 * holder once into a local, and any later lookup finds it null.
 */
package app.util;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import androidx.core.app.NotificationManagerCompat;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.WzApp;
import cn.gov.obdavio.ns.wz.global.entity.IDCardInfo;
import cn.gov.obdavio.ns.wz.global.entity.TPAuthInfo;
import cn.gov.obdavio.ns.wz.main.WZWebViewActivity;
import cn.gov.obdavio.ns.wz.network.entity.CollectionInfoBean;
import cn.gov.obdavio.ns.wz.newstyle.ctid.CtidChooseTypeActivity;
import cn.gov.obdavio.ns.wz.newstyle.express.use.ExpressMainActivity;
import cn.gov.obdavio.ns.wz.newstyle.hotel.HotelMainActivity;
import cn.gov.obdavio.ns.wz.newstyle.newhome.MainActivity;
import cn.gov.obdavio.ns.wz.newstyle.police.use.global.PoliceMainActivity;
import cn.gov.obdavio.ns.wz.newstyle.verifycard.VerifyTypeChooseActivity;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bluetooth.impl.RZMImpl;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import app.login.LoginState;
import authinfo.AuthInfoHolder;
import callback.DoneCallback;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 常用工具类
 */

public class CommonUtils {
    private CommonUtils() {}

    /**
     * Reports whether the app may post notifications. Below API 19 it reads the hidden
     * OP_POST_NOTIFICATION constant and calls checkOpNoThrow by reflection, and only MODE_ALLOWED
     * counts as enabled. Any reflection failure yields false. On newer releases it defers to
     * NotificationManagerCompat.
     */
    public static boolean areNotificationsEnabled(){
        Context context = WzApp.getAppContext();
        //如果系统版本小于19
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            AppOpsManager mAppOps =
                    (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            int uid = appInfo.uid;
            Class appOpsClass = null;
            try {
                appOpsClass = Class.forName(AppOpsManager.class.getName());
                Method checkOpNoThrowMethod =
                        appOpsClass.getMethod(
                                "checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class
                        );
                Field opPostNotificationValue =
                        appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");
                // The field is static, so the object passed to getInt is ignored and only the
                // constant's value is read.
                int value = opPostNotificationValue.getInt(Integer.class);
                return ((int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
            } catch (ClassNotFoundException | NoSuchMethodException | NoSuchFieldException | InvocationTargetException | IllegalAccessException e) {
                e.printStackTrace();
                return false;
            }
        } else {
            NotificationManagerCompat manager = NotificationManagerCompat.from(context);
            return manager.areNotificationsEnabled();
        }
    }
    /**
     * 防重复点击间隔
     */
    private static final int CLICK_INTERVAL_MS = 1000;

    /**
     * Time of the last isRepeatClick or isClickBlocked call. It is shared by every caller rather
     * than kept per view. It starts at 0, so the first call is never a repeat.
     */
    private static long lastClickTime;

    /**
     * Returns true when less than CLICK_INTERVAL_MS has passed since the previous call. Example:
     * calls at 10000, 10600 and 11400 ms give false, true, true, because the third is compared
     * with 10600 (800 < 1000), not with 10000.
     */
    public static boolean isRepeatClick() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean isRepeat = currentTimeMillis - lastClickTime < CLICK_INTERVAL_MS;
        // The time is recorded even when the call is a repeat, so tapping faster than once a
        // second keeps returning true.
        lastClickTime = currentTimeMillis;
        return isRepeat;
    }

    /**
     * 防重复点击，同 isRepeatClick
     */
    public static boolean isClickBlocked() {
        return isRepeatClick();
    }

    /**
     * 较长的防重复间隔
     */
    private static final int LONG_CLICK_INTERVAL_MS = 15 * 1000;

    /**
     * Kept separate from lastClickTime so the 15-second window and the one-second window do not
     * reset each other.
     */
    private static long lastLongClickTime;

    /**
     * Same scheme as isRepeatClick with a 15000 ms window. A call 14 s after the previous one
     * returns true and restarts the window from that moment.
     */
    public static boolean isRepeatLongClick() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean isRepeat = currentTimeMillis - lastLongClickTime < LONG_CLICK_INTERVAL_MS;
        lastLongClickTime = currentTimeMillis;
        return isRepeat;
    }

    /***
     * 跳转应用市场
     */
    public static void openAppMarket() {
        try {
            // Opens this app's own store listing. NEW_TASK is required because the activity is
            // started from the application context, not from an Activity. Any failure, such as no
            // store app handling market URIs, shows a toast asking the user to open the store
            // manually.
            Uri uri = Uri.parse("market://details?id=cn.gov.obdavio.ns.wz");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            WzApp.getAppContext().startActivity(intent);
        } catch (Exception e) {
            ToastUtils.showLongText("跳转失败，请手动转到应用商店");
            e.printStackTrace();
        }

    }
    /***
     * 跳转应用相关活动页面
     */
    public static void openWebPage(Context context, String title, String url) {
        // The intent targets WZWebViewActivity but is started from the supplied context. NEW_TASK
        // allows that context to be a non-Activity one. The address and title travel as the "url"
        // and "title" extras.
        Intent intent = new Intent(WzApp.getAppContext(), WZWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 用于返回View的测量宽度和高度
     */
    public static class ViewSize {

        private final int width;
        private final int height;

        public ViewSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getHeight() {
            return height;
        }

        public int getWidth() {
            return width;
        }

        @Override
        public String toString() {
            return "MySize{" +
                    "width=" + width +
                    ", height=" + height +
                    '}';
        }
    }

    /***
     * 测量控件，返回宽高
     */
    public static ViewSize measureView(View view) {
        // UNSPECIFIED with size 0 lets the view report its natural size with no parent limit. The
        // measured values are only valid after this pass, which is why they are read afterwards.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int measuredHeight = view.getMeasuredHeight();
        int measuredWidth = view.getMeasuredWidth();
        return new ViewSize(measuredWidth, measuredHeight);
    }


    /**
     * Same as measureView but with caller-built MeasureSpecs. For example, EXACTLY at a known
     * width with UNSPECIFIED height yields the height the view wraps to at that width.
     */
    public static ViewSize measureViewWithSpec(View view, int widthSpec, int heightSpec) {
        view.measure(widthSpec, heightSpec);
        int measuredHeight = view.getMeasuredHeight();
        int measuredWidth = view.getMeasuredWidth();
        return new ViewSize(measuredWidth, measuredHeight);
    }

    /**
     * Opens a fixed product page in another app through its custom URI scheme. It does nothing
     * when that package is not installed. A missing handler is only logged.
     */
    public static void openJdApp() {
        String jdPackageName = "com.jingdong.app.mall";
        boolean isJdAppInstalled = isAppInstalled(jdPackageName);
        if (!isJdAppInstalled) {
            return;
        }
        String productId = "5908201";

        // The params query carries a JSON object naming the target page and the product id, with
        // its quotes escaped inline.
        String openUri = "openapp.jdmobile://virtual?params=" + "{\"des\":\"productDetail\",\"skuId\":\"" + productId + "\",\"category\":\"jump\"}";

        String jdShopId = "1000004123";

        String jdOpenAppShop = "openApp.jdMobile://virtual?params=" + "{\"category\":\"jump\",\"des\":\"jshopMain\",\"shopId\":\"" + jdShopId + "\"}";


        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(openUri));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            WzApp.getAppContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开淘宝APP
     *
     * @param pid    淘宝页面路径
     * @param koulin 打开失败时拷贝到粘贴板的口令
     */
    public static void openTaobao(String pid, String koulin) {
        // If the package is installed, the scheme prefix joined to pid is opened. If no activity
        // handles that URI, koulin goes to the clipboard and a toast explains it. If the package
        // is absent, the same pid is opened as an http address in the in-app web page.
        boolean isTaobaoInstalled = isAppInstalled("com.taobao.taobao");
        if (isTaobaoInstalled) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(String.format("%s%s", "taobao://", pid)));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                WzApp.getAppContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                copyToClipboard("口令", koulin);
                ToastUtils.showLongRes(R.string.str_copy_password_to_taobao);
                e.printStackTrace();
            }

        } else {
            //没有下载淘宝APP
            openWebPage(WzApp.getAppContext(), "微警徽章", String.format("%s%s", "http://", pid));
        }
    }

    /**
     * Builds IDCardInfo from an NFC JSON string. getString throws on any missing key, so a single
     * absent field makes the whole parse report the exception and return null. Null or empty input
     * returns null without reporting.
     */
    public static IDCardInfo parseIdCardInfo(String idCardStr) {
        if (TextUtils.isEmpty(idCardStr)) {
            return null;
        }
        try {
            JSONObject nfcObject = new JSONObject(idCardStr);

            String xm = nfcObject.getString("xm");//姓名
            String xb = nfcObject.getString("xb");//性别
            String mz = nfcObject.getString("mz");//民族
            String cs = nfcObject.getString("cs");//出生日期
            String dz = nfcObject.getString("dz");//地址
            String id = nfcObject.getString("id");//身份证号码
            String sd = nfcObject.getString("sd");//起始日期
            String ed = nfcObject.getString("ed");//有效日期
            IDCardInfo idCardInfo = new IDCardInfo();
            idCardInfo.setName(xm);
            idCardInfo.setGender(xb);
            idCardInfo.setNation(mz);
            idCardInfo.setBirth(cs);
            idCardInfo.setAddress(dz);
            idCardInfo.setIdnum(id);
            idCardInfo.setId_start_date(sd);
            idCardInfo.setId_end_date(ed);
            return idCardInfo;
        } catch (JSONException e) {
            e.printStackTrace();
            CrashReporter.reportException(e);
            return null;
        }
    }

    /**
     * Sends the result of a pending third-party authentication, if there is one. Type 1 answers
     * through the stored URI scheme. Type 2 answers through the stored broadcast action and also
     * the fixed TP_AUTH_RECEIVED broadcast. Other types send nothing. Both paths send the same
     * return code and cert token.
     */
    public static void handleAuthResult() {

        if (AuthInfoHolder.getAuthInfo() == null) {
            return;
        }
        // Keep this local. The first sender call nulls the holder, so the second type-2 call
        // depends on info rather than a fresh lookup.
        TPAuthInfo info = AuthInfoHolder.getAuthInfo();
        switch (info.getType()) {
            case 1:
                sendSchemeResult(info.getScheme(), 10001, info.getCert_token());
                break;
            case 2:
                sendBroadcastResult(info.getTp_rec_action(), 10001, info.getCert_token());
                sendAuthResult(10001, info.getCert_token());
                break;
        }
    }

    public static void sendAuthResult(int retCode, String certToken) {
        // Immediate form of sendAuthResultDelayed.
        sendAuthResultDelayed(retCode, certToken, false);
    }

    /**
     * 返回第三方认证结果，同 sendAuthResult
     */
    public static void reportClick(int retCode, String certToken) {
        sendAuthResult(retCode, certToken);
    }

    /**
     * Clears the pending auth info at once, then broadcasts the fixed action from a Timer thread.
     * The intent carries a "wzresp" Bundle holding "ret" and "cert_token". With delay it fires
     * after 1500 ms; otherwise it fires as soon as the timer thread runs. The log line is
     * therefore usually written before the broadcast goes out.
     */
    public static void sendAuthResultDelayed(int retCode, String certToken, boolean delay) {
        AuthInfoHolder.setAuthInfo(null);
        int time = 0;
        if (delay) {
            time = 1500;
        }
        Timer timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // Each call creates its own Timer. Cancelling it inside its task lets this run
                // finish and then ends the timer's background thread.
                timer.cancel();
                Intent intent = new Intent();
                intent.setAction("cn.gov.obdavio.ns.wz.TP_AUTH_RECEIVED");
                Bundle bundle = new Bundle();
                bundle.putInt("ret", retCode);
                bundle.putString("cert_token", certToken);
                intent.putExtra("wzresp", bundle);
                WzApp.getAppContext().sendBroadcast(intent);
            }
        };
        timer.schedule(timerTask, time);
        Logger.log("返回码：" + retCode);
    }

    public static void sendBroadcastResult(String action, int retCode, String certToken) {
        // Immediate form of sendBroadcastResultDelayed.
        sendBroadcastResultDelayed(action, retCode, certToken, false);
    }

    /**
     * 以第三方指定的广播返回认证结果，同 sendBroadcastResult
     */
    public static void submitTpAction(String action, int retCode, String certToken) {
        sendBroadcastResult(action, retCode, certToken);
    }

    /**
     * Like sendAuthResultDelayed but with a caller-chosen action and a 1000 ms delay. The holder
     * is cleared before the empty-action check. A call without an action therefore still discards
     * the pending auth info and sends nothing.
     */
    public static void sendBroadcastResultDelayed(final String action, final int retCode, final String certToken, boolean delay) {
        AuthInfoHolder.setAuthInfo(null);
        if (TextUtils.isEmpty(action)) return;
        int time = 0;
        if (delay) {
            time = 1000;
        }
        Timer timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                Intent intent = new Intent();
                intent.setAction(action);
                Bundle bundle = new Bundle();
                bundle.putInt("ret", retCode);
                bundle.putString("cert_token", certToken);
                intent.putExtra("wzresp", bundle);
                WzApp.getAppContext().sendBroadcast(intent);
            }
        };
        timer.schedule(timerTask, time);
        Logger.log("返回码：" + retCode);
    }


    public static void sendSchemeResult(String scheme, int retCode, String certToken) {
        // Immediate form of sendSchemeResultDelayed.
        sendSchemeResultDelayed(scheme, retCode, certToken, false);
    }

    /**
     * Returns the result by starting an ACTION_VIEW intent on the scheme's fixed host and path,
     * with retCode and certToken appended as query parameters. NEW_TASK is needed because it
     * starts from the application context. As with the broadcast form, the holder is cleared even
     * when scheme is empty.
     */
    public static void sendSchemeResultDelayed(final String scheme, final int retCode, final String certToken, boolean delay) {
        AuthInfoHolder.setAuthInfo(null);
        if (TextUtils.isEmpty(scheme)) return;
        int time = 0;
        if (delay) {
            time = 1000;
        }
        Timer timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // If no app handles the built URI, startActivity throws. The exception is caught
                // here and only its message is logged.
                try {
                    String url = scheme + "://auth.service.example/tpauth?retCode=" + retCode + "&certToken=" + certToken;
                    Logger.log("url:" + url);
                    Uri uri = Uri.parse(url);
                    intent.setData(uri);
                    WzApp.getAppContext().startActivity(intent);
                } catch (Exception e) {
                    Logger.log("castch sheme error " + e.getMessage());
                    e.getMessage();
                }
            }
        };
        timer.schedule(timerTask, time);
        Logger.log("返回码：" + retCode);
    }

    /**
     * 模拟控件的点击
     */
    public static void simulateViewClick(View view) {
        // Dispatches a synthetic DOWN and then UP, both with the same timestamp, at 5 px in from
        // the view's top-left screen position, so the view sees a zero-length tap. A view that
        // already has focus is skipped.
        if (view == null || view.hasFocus()) return;
        final long SystemClock_uptimeMillis = SystemClock.uptimeMillis();
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int px = location[0] + 5, py = location[1] + 5;
        MotionEvent e1 = MotionEvent.obtain(SystemClock_uptimeMillis, SystemClock_uptimeMillis, MotionEvent.ACTION_DOWN, px, py, 0);
        view.dispatchTouchEvent(e1);
        MotionEvent e2 = MotionEvent.obtain(SystemClock_uptimeMillis, SystemClock_uptimeMillis, MotionEvent.ACTION_UP, px, py, 0);
        view.dispatchTouchEvent(e2);
    }


    /**
     * 将一个Bitmap覆盖在bitmap之上
     */
    private static Bitmap overlayCenterBitmap(Bitmap bitmap, Bitmap overLayedBitmap) {
        // Returns null when the base is null or has zero size, and returns the base unchanged when
        // the overlay is null or has zero size. Otherwise it returns a new ARGB_8888 bitmap with
        // the overlay drawn over the center, or null if drawing throws.
        Bitmap resultBitmap = null;
        if (bitmap == null) {
            return null;
        }
        if (overLayedBitmap == null) {
            return bitmap;
        }
        int bitmap_w = bitmap.getWidth();
        int bitmap_h = bitmap.getHeight();

        int overlayed_w = overLayedBitmap.getWidth();
        int overlayed_h = overLayedBitmap.getHeight();
        if (bitmap_w == 0 || bitmap_h == 0) {
            return null;
        }
        if (overlayed_w == 0 || overlayed_h == 0) {
            return bitmap;
        }
        //将overLayedBitmap进行缩放
        float scale = (bitmap_w * 1f / 5f) / (overlayed_w);
        Bitmap newBitmap = Bitmap.createBitmap(bitmap_w, bitmap_h, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(newBitmap);
            canvas.drawBitmap(bitmap, 0, 0, null);
            // Scaling about the base's center and then drawing the logo at the centered offset
            // keeps the shrunk logo centered. Example: the logo at 150..350 scaled by 0.5 about
            // 250 ends at 200..300.
            canvas.scale(scale, scale, bitmap_w / 2, bitmap_h / 2);
            canvas.drawBitmap(overLayedBitmap, (bitmap_w - overlayed_w) / 2, (bitmap_h - overlayed_h) / 2, null);
            canvas.save();
            canvas.restore();
            resultBitmap = newBitmap;
        } catch (Exception e) {
            e.getStackTrace();
        }
        return resultBitmap;
    }

    /**
     * 获取页面名称
     */
    public static String getPageName(Activity activity) {
        // Maps the activity to a short page key. Because the test is instanceof, subclasses get
        // their parent's key. Any other activity, including null, gets an empty string.
        if (activity instanceof MainActivity) {
            //首页
            return "global";
        } else if (activity instanceof VerifyTypeChooseActivity) {
            //实名认证
            return "authidcard";
        } else if (activity instanceof CtidChooseTypeActivity) {
            return "torvetor";
        } else if (activity instanceof ExpressMainActivity) {
            //物流
            return "express";
        } else if (activity instanceof PoliceMainActivity) {
            //警务
            return "police";
        } else if (activity instanceof HotelMainActivity) {
            //酒店
            return "hotel";
        } else {
            return "";
        }
    }

    /**
     * Sums the lengths first so the result is allocated once, then copies each array in argument
     * order. Example: {1,2} and {3} give {1,2,3}. No arguments give an empty array, and a null
     * element throws.
     */
    public static byte[] concatBytes(byte[]... bytes) {
        int newLength = 0;
        for (byte[] item : bytes) {
            newLength += item.length;
        }
        byte[] resultBytes = new byte[newLength];
        int currentIndex = 0;
        for (byte[] item : bytes) {
            System.arraycopy(item, 0, resultBytes, currentIndex, item.length);
            currentIndex += item.length;
        }
        return resultBytes;
    }

    /**
     * 将十六进制字符转换为byte
     *
     * @param hexChar hex character
     * @return byte
     */
    private static byte hexCharToByte(char hexChar) {
        // Returns the character's position in the digit string: '0'-'9' give 0-9 and 'A'-'F' give
        // 10-15. hexStringToBytes uppercases its input first, so only those sixteen positions are
        // reached for valid hex. Characters absent from the string give -1.
        return (byte) "0123456789ABCDEFabcdef".indexOf(hexChar);
    }

    /**
     * 判断是否是AuthUrl
     */
    public static boolean isAuthUrl(String url) {
        // Matches by substring anywhere in the url, so the prefixes need not appear at the start.
        return !TextUtils.isEmpty(url) && (
                url.contains("https://auth.vendor.example/cqrc/")
                        || url.contains("https://rz.service.example")
        );
    }

    /**
     * 检测系统中是否存在用来处理某个Intent的接收者
     */
    public static boolean hasBroadcastReceiver(String broadcastName) {
        // Asks the package manager for receivers whose filters match an intent with this action;
        // the extra added here takes no part in matching. A null or empty list means false.
        Intent intent = new Intent();
        intent.setAction(broadcastName);
        intent.putExtra("path", WzApp.getAppContext().getPackageName());//扩展字段
        //获取接收者集合  若为null 则表示没有接收者
        List<ResolveInfo> resolves =
                WzApp.getAppContext().getPackageManager().queryBroadcastReceivers(intent, 0);
        return resolves != null && !resolves.isEmpty();
    }

    /**
     * 检测是否安装了指定的 App
     */
    public static boolean isAppInstalled(String packageName) {
        // Null or empty names return false without a lookup. GET_UNINSTALLED_PACKAGES also finds
        // packages that were uninstalled but kept their data, so those count as installed.
        if (packageName == null || "".equals(packageName)) return false;
        try {
            WzApp.getAppContext().getPackageManager()
                    .getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 检查是否是6位数字的验证码
     */
    public static boolean isSixDigitCode(String code) {
        // The empty and length checks short-circuit before the regex, which alone would give the
        // same answer. Example: "12345a" fails on the digit class and "1234567" fails on length.
        if (TextUtils.isEmpty(code))
            return false;
        if (code.length() != 6)
            return false;

        return code.matches("^\\d{6}$");
    }

    /**
     * 将文字拷贝到粘贴板
     *
     * @param label 粘贴板的标签
     * @param text  拷贝的文字
     */
    public static void copyToClipboard(String label, CharSequence text) {
        ClipboardManager clipboardManager = (ClipboardManager) WzApp.getAppContext().
                getSystemService(Context.CLIPBOARD_SERVICE);
        // When the clipboard service is unavailable the text is silently not copied.
        if (clipboardManager != null) {
            ClipData cd = ClipData.newPlainText(label, text);
            clipboardManager.setPrimaryClip(cd);
        }
    }

    /**
     * 生成一个带logo的二维码
     *
     * @param content  二维码的内容
     * @param logo_bmp logo图像
     * @return Bitmap
     */
    public static Bitmap createQrCodeWithLogo(String content, int size, Bitmap logo_bmp) {
        // Encodes content as a size by size QR code using UTF-8, error correction level H and a
        // 4-module quiet zone. H tolerates the most damage, which leaves room for a logo covering
        // the center. Unset pixels stay 0, which is fully transparent rather than white. The
        // result is null when encoding fails.
        int black = 0xff000000;
        Bitmap qrcode = null;
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hints.put(EncodeHintType.MARGIN, 4);

            BitMatrix bitMatrix =
                    new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            // The array is zero-initialised, so only dark modules need writing, using the
            // row-major index y * size + x.
            int[] pixels = new int[size * size];

            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * size + x] = black;
                    }
                }
            }
            Bitmap bitmap_no = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            bitmap_no.setPixels(pixels, 0, size, 0, 0, size, size);
            if (logo_bmp != null) {
                qrcode = overlayCenterBitmap(bitmap_no, logo_bmp);
            } else {
                qrcode = bitmap_no;
            }
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return qrcode;
    }

    /**
     * Returns the lowercase hex MD5 of the bytes, 32 characters, with each byte padded to two
     * digits; for example 0x0A becomes "0a". If MD5 is unavailable the result is an empty string.
     */
    public static String md5Hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(bytes);

            byte[] hash = digest.digest();
            for (byte b : hash) {
                // Masking with 0xff turns a negative byte such as -1 into 255, so toHexString
                // gives "ff" instead of "ffffffff".
                int k = b & 0xff;
                if (Integer.toHexString(k).length() == 1) {
                    sb.append("0").append(Integer.toHexString(k));
                } else {
                    sb.append(Integer.toHexString(k));
                }
            }

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * 生成一个二维码
     *
     * @param content 二维码的内容
     */
    /**
     * 生成带 logo 的二维码，同 createQrCodeWithLogo
     */
    public static Bitmap createQrCode(String content, int size, Bitmap logo) {
        return createQrCodeWithLogo(content, size, logo);
    }

    /**
     * Plain QR code built with the writer's default hints, so margin and error correction are the
     * library defaults, and width and height may differ. Unset pixels are transparent. The result
     * is null if encoding fails.
     */
    public static Bitmap createQrCode(String content, int width, int height) {
        int black = 0xff000000;
        Bitmap qrcode = null;
        try {
            MultiFormatWriter codeWriter = new MultiFormatWriter();
            BitMatrix bitMatrix =
                    codeWriter.encode(content, BarcodeFormat.QR_CODE, width, height);
            int[] pixels = new int[width * height];

            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * width + x] = black;
                    }
                }
            }
            qrcode = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            qrcode.setPixels(pixels, 0, width, 0, 0, width, height);
        } catch (WriterException e) {
            e.printStackTrace();
        }

        return qrcode;
    }

    /**
     * Slides the view from one of its own heights above its resting position down into place over
     * 400 ms. When the animation ends it calls callback; null is allowed.
     */
    public static Animation createSlideAnimationWithListener(final DoneCallback callback) {
        final TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1,
                Animation.RELATIVE_TO_SELF, 0
        );
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (callback != null) {
                    callback.onDone();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animation.setDuration(400);
        return animation;
    }

    /**
     * Same slide-down motion and duration without an end listener.
     */
    public static TranslateAnimation createSlideAnimation() {
        final TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1,
                Animation.RELATIVE_TO_SELF, 0
        );
        animation.setDuration(400);
        return animation;
    }

    /**
     * 获取app应用名
     */
    public static String getAppLabel() {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            // Looks up the application's own package, then asks the package manager for the label
            // it shows for that app.
            packageManager = WzApp.getAppContext().getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(WzApp.getAppContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return (String) packageManager.getApplicationLabel(applicationInfo);
    }

    @Deprecated
    public static String encryptWithRzm(String plain, String publicKey) {
        // Returns null when either input is empty. The key is Base64-decoded and its length is
        // passed as a short together with the key bytes and the plaintext in the platform default
        // charset. The output is encoded with Base64.DEFAULT, which wraps long output with line
        // breaks.
        if (TextUtils.isEmpty(plain) || TextUtils.isEmpty(publicKey)) {
            return null;
        }

        RZMImpl rzm = new RZMImpl();
        byte[] keyBytes = Base64.decode(publicKey, Base64.DEFAULT);
        byte[] encrypted = rzm.RZM_ShuRu((short) keyBytes.length, keyBytes, plain.getBytes());
        return Base64.encodeToString(encrypted, Base64.DEFAULT);
    }

    /**
     * Returns an empty string when the bundle is null, but null when the bundle lacks the key, so
     * callers must handle both.
     */
    public static String getIntentData(Bundle extras) {
        if (extras != null) {
            return extras.getString("IntentData");
        }
        return "";
    }

    /**
     * Fills a CollectionInfoBean with fixed build details, device and network information, the
     * latest location and the login token. It then round-trips the bean through JsonUtils into a
     * JSONObject, and returns null if that string does not parse. buildCollectionInfo sets the
     * same fields with the same values line for line.
     */
    public static JSONObject buildCollectionInfoJson() {
        CollectionInfoBean collectionInfoBean = new CollectionInfoBean();
        collectionInfoBean.setPlatform("Android");

        CollectionInfoBean.AppInfoBean appInfoBean = new CollectionInfoBean.AppInfoBean();
        appInfoBean.setAppName(WzApp.getAppContext().getString(com.clj.fastble.R.string.app_name));
        appInfoBean.setWiiauthHost("https://auth.service.example/wiiauth/v2/");
        appInfoBean.setTorvetorHost("https://torvetor.vendor.example/");
        appInfoBean.setBuildTime("2022/12/01 13:49:50");
        appInfoBean.setBuildType("release");
        appInfoBean.setLvdtVer(VersionUtils.getControlVersion());
        appInfoBean.setReaderVer(VersionUtils.getControlVersion());
        appInfoBean.setVersionCode(String.valueOf(128));
        appInfoBean.setVersionName("4.2.8");

        collectionInfoBean.setAppInfo(appInfoBean);

        CollectionInfoBean.PhoneInfoBean phoneInfoBean = new CollectionInfoBean.PhoneInfoBean();
        phoneInfoBean.setImei(DeviceUtils.getImei());
        phoneInfoBean.setManufacturer(DeviceUtils.getManufacturer());
        phoneInfoBean.setNetworkOperatorName(NetworkUtils.getOperatorName());
        // getNetworkType must return a non-null enum here, since name() is called on it directly.
        phoneInfoBean.setNetworkType(NetworkUtils.getNetworkType().name());
        phoneInfoBean.setOsVersion(DeviceUtils.getOsVersion());
        phoneInfoBean.setPhoneModel(DeviceUtils.getPhoneModel());

        collectionInfoBean.setPhoneInfo(phoneInfoBean);

        DeviceUtils.getLocation();
        collectionInfoBean.setLatestLocation(DeviceUtils.getLocation());
        collectionInfoBean.setLoginToken(LoginState.getInstance().getLoginToken());

        // 转换并返回
        JSONObject objForRequest = null;
        try {
            objForRequest = new JSONObject(JsonUtils.obtain().toJson(collectionInfoBean));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return objForRequest;
    }

    /**
     * Same contents as buildCollectionInfoJson, returned as the bean without JSON conversion.
     */
    public static CollectionInfoBean buildCollectionInfo() {
        CollectionInfoBean collectionInfoBean = new CollectionInfoBean();
        collectionInfoBean.setPlatform("Android");

        CollectionInfoBean.AppInfoBean appInfoBean = new CollectionInfoBean.AppInfoBean();
        appInfoBean.setAppName(WzApp.getAppContext().getString(com.clj.fastble.R.string.app_name));
        appInfoBean.setWiiauthHost("https://auth.service.example/wiiauth/v2/");
        appInfoBean.setTorvetorHost("https://torvetor.vendor.example/");
        appInfoBean.setBuildTime("2022/12/01 13:49:50");
        appInfoBean.setBuildType("release");
        appInfoBean.setLvdtVer(VersionUtils.getControlVersion());
        appInfoBean.setReaderVer(VersionUtils.getControlVersion());
        appInfoBean.setVersionCode(String.valueOf(128));
        appInfoBean.setVersionName("4.2.8");

        collectionInfoBean.setAppInfo(appInfoBean);

        CollectionInfoBean.PhoneInfoBean phoneInfoBean = new CollectionInfoBean.PhoneInfoBean();
        phoneInfoBean.setImei(DeviceUtils.getImei());
        phoneInfoBean.setManufacturer(DeviceUtils.getManufacturer());
        phoneInfoBean.setNetworkOperatorName(NetworkUtils.getOperatorName());
        phoneInfoBean.setNetworkType(NetworkUtils.getNetworkType().name());
        phoneInfoBean.setOsVersion(DeviceUtils.getOsVersion());
        phoneInfoBean.setPhoneModel(DeviceUtils.getPhoneModel());

        collectionInfoBean.setPhoneInfo(phoneInfoBean);

        collectionInfoBean.setLatestLocation(DeviceUtils.getLocation());
        collectionInfoBean.setLoginToken(LoginState.getInstance().getLoginToken());

        return collectionInfoBean;
    }

    public static String getExternalStoragePath() {
        // Path of the primary shared storage volume's root directory.
        return Environment.getExternalStorageDirectory().getPath();
    }

    @Deprecated
    public static void requestOnceLocation() {
        // Requests a single high-accuracy location fix. The listener hands the result to
        // DeviceUtils.updateLocation and then destroys the client. The fix arrives asynchronously,
        // after this method has returned.
        AMapLocationClient mLocationClient = new AMapLocationClient(WzApp.getAppContext());
        //初始化定位参数
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        //设置单次定位
        mLocationOption.setOnceLocation(true);
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                DeviceUtils.updateLocation(amapLocation);
                mLocationClient.onDestroy();
            }
        });
        //设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }

    /**
     * MD5 hex of this app's first signing certificate, or an empty string if the package cannot be
     * found. Only signatures[0] is hashed, so any further signers do not affect the result.
     */
    public static String getAppSignatureMd5(Context context) {
        PackageManager pm = context.getPackageManager();
        PackageInfo pi;
        try {
            String packageName = context.getPackageName();
            pi = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            return md5Hex(pi.signatures[0].toByteArray());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Parses json into classOfT through JsonUtils. Any exception is printed, reported and turned
     * into a null result.
     */
    public static <T> T fromJson(String json, Class<T> classOfT) {
        T result = null;
        try {
            result = JsonUtils.obtain().fromJsonClass(json, classOfT);
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.reportException(e);
        }
        return result;
    }

    /**
     * Convert hex string to byte[]
     *
     * @param hexString the hex string
     * @return byte[]
     */
    public static byte[] hexStringToBytes(String hexString) {
        // Null or empty input returns null. Each pair of characters forms one byte, high nibble
        // first: "a1" becomes "A1", then 10 << 4 | 1 = 0xA1. With an odd length, the integer
        // division drops the last character.
        if (hexString == null || hexString.equals("")) {
            return null;
        }
        hexString = hexString.toUpperCase();
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            d[i] = (byte) (hexCharToByte(hexChars[pos]) << 4 | hexCharToByte(hexChars[pos + 1]));
        }
        return d;
    }

    /**
     * Renders the int as unsigned uppercase hex without leading zeros, collecting base-16 digits
     * least significant first and then reversing them. Widening through 0xFFFFFFFFL treats
     * negatives as unsigned: -1 gives "FFFFFFFF", 255 gives "FF", and 0 gives "0" because the
     * do-while runs once.
     */
    public static String intToHexString(int a) {
        StringBuffer sb = new StringBuffer();
        char[] chars = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E',
                'F'};
        // 字符数组
        long v = a & 0xFFFFFFFFL;
        do {
            sb.append(chars[(int) (v % 16)]); // 用a对16进行求余,将结果字符累加到sb
            v = v / 16; // a除以16
        } while (v != 0);
        return sb.reverse().toString();

    }

    /**
     * 判断 Activity 是否 Alive
     */
    public static boolean isActivityAlive(Context context) {
        // Null is never alive. Any non-Activity context always counts as alive. An Activity counts
        // as alive until isFinishing returns true.
        return (context != null)
                && (!(context instanceof Activity) || !((Activity) context).isFinishing());
    }

    /**
     * 认证模式名称，同 getAuthTypeName
     */
    public static String getModeName(int authType) {
        return getAuthTypeName(authType);
    }

    /**
     * 设备标识，同 DeviceUtils.getImei
     */
    public static String getDeviceId(Context context) {
        return DeviceUtils.getImei();
    }

    public static String getAuthTypeName(int authType) {
        // Non-positive codes return null. Codes not listed fall back to the generic other-mode
        // label. Several codes share one label.
        if (authType <= 0) return null;
        String authStr = "其他模式";
        switch (authType) {
            case 18:
                authStr = "实名+实人";
                break;
            case 64:
                authStr = "实名";
                break;
            case 15:
            case 31:
            case 79:
                authStr = "实名+实人+实证";
                break;
            case 66:
                authStr = "实名+实人";
                break;
            case 22:
                authStr = "实名+实人+微警凭证";
                break;
        }
        return authStr;
    }
}
