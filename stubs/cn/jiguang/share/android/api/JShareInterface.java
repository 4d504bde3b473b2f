// Stand-in for JShare (cn.jiguang.share.android.api.JShareInterface). Plain stand-in for the share
// service: the platforms offered are those whose client app is installed, and a share hands the
// title, text and link to that app with ACTION_SEND. Answers arrive on the main thread.
package cn.jiguang.share.android.api;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class JShareInterface {

    private static final int ACTION_SHARE = 9;
    private static final int ERROR_NOT_AVAILABLE = -1;

    /** Platform name to the package of its client app. */
    private static final Map<String, String> CLIENTS = new LinkedHashMap<>();

    static {
        CLIENTS.put("Wechat", "com.tencent.mm");
        CLIENTS.put("WechatMoments", "com.tencent.mm");
        CLIENTS.put("WechatFavorite", "com.tencent.mm");
        CLIENTS.put("QQ", "com.tencent.mobileqq");
        CLIENTS.put("QZone", "com.tencent.mobileqq");
        CLIENTS.put("SinaWeibo", "com.sina.weibo");
        CLIENTS.put("SinaWeiboMessage", "com.sina.weibo");
    }

    private static Context context;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    /** Empty before init. */
    public static List<String> getPlatformList() {
        List<String> platforms = new ArrayList<>();
        if (context == null) {
            return platforms;
        }
        PackageManager packageManager = context.getPackageManager();
        for (Map.Entry<String, String> client : CLIENTS.entrySet()) {
            try {
                packageManager.getPackageInfo(client.getValue(), 0);
                platforms.add(client.getKey());
            } catch (PackageManager.NameNotFoundException e) {
                // client not installed
            }
        }
        return platforms;
    }

    public static void share(String platformName, ShareParams params, final PlatActionListener listener) {
        final Platform platform = new Platform(platformName);
        String packageName = CLIENTS.get(platformName);
        Throwable failure = null;
        if (context == null || packageName == null) {
            failure = new IllegalStateException("platform not available: " + platformName);
        } else {
            List<String> parts = new ArrayList<>();
            // Only the title, text and link go out, as plain text. The image and share type in
            // ShareParams are ignored here, whereas JShare shares through each platform's own SDK.
            for (String part : new String[]{params.getTitle(), params.getText(), params.getUrl()}) {
                if (!TextUtils.isEmpty(part)) {
                    parts.add(part);
                }
            }
            Intent intent = new Intent(Intent.ACTION_SEND)
                    .setType("text/plain")
                    .setPackage(packageName)
                    .putExtra(Intent.EXTRA_SUBJECT, params.getTitle())
                    .putExtra(Intent.EXTRA_TEXT, TextUtils.join("\n", parts))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                failure = e;
            }
        }
        if (listener == null) {
            return;
        }
        final Throwable error = failure;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    // Completion is reported as soon as the client app opens, not when the user
                    // finishes sharing. onCancel is never called here, unlike JShare, which
                    // reports cancels from the platform.
                    listener.onComplete(platform, ACTION_SHARE, new HashMap<String, Object>());
                } else {
                    listener.onError(platform, ACTION_SHARE, ERROR_NOT_AVAILABLE, error);
                }
            }
        });
    }
}
