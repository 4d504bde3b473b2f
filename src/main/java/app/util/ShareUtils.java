/*
 * Shares plain text through a chooser limited to share targets whose package names match a fixed
 * list of social and messaging apps. When none of them is installed, it falls back to the full
 * system chooser. Intents are started from the application context, so each one carries
 * FLAG_ACTIVITY_NEW_TASK.
 */
package app.util;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Parcelable;

import cn.gov.obdavio.ns.wz.WzApp;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:分享工具
 */
public class ShareUtils {
    /**
     * Fallback that opens the full system chooser for any app accepting plain text.
     */
    private static void shareText(String title, String text) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        WzApp.getContext().startActivity(Intent.createChooser(sendIntent, title)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void shareTextToApps(String title, String text) {
        List<Intent> targetShareIntents = new ArrayList<>();
        Intent shareIntent1 = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent1.setType("text/plain");
        // Lists every activity that accepts a plain-text ACTION_SEND, which the filter below
        // narrows down.
        List<ResolveInfo> resInfo = WzApp.getContext().getPackageManager().queryIntentActivities(shareIntent1, 0);
        List<ResolveInfo> mInfo = new ArrayList<>();
        for (ResolveInfo info : resInfo) {
            // 只保留微博、QQ、微信等应用
            if (info.activityInfo.packageName.contains("weico")
                    || info.activityInfo.packageName.contains("weibo")
                    || info.activityInfo.packageName.equals("weibolite")
                    || info.activityInfo.packageName.contains("tim")
                    || info.activityInfo.packageName.contains("qzone")
                    || info.activityInfo.packageName.contains("mingdao")
                    || info.activityInfo.packageName.contains("tencent.mm")
                    || info.activityInfo.packageName.contains("tencent.mobileqq")) {
                mInfo.add(info);
            }
        }
        for (ResolveInfo ri : mInfo) {
            String packageName = ri.activityInfo.packageName;
            Intent targetShareIntent = new Intent(android.content.Intent.ACTION_SEND);
            targetShareIntent.setType("text/plain");
            targetShareIntent.putExtra(Intent.EXTRA_TEXT, text);
            // Each intent names one exact activity, so that choice opens that app's share screen
            // directly.
            targetShareIntent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
            targetShareIntents.add(targetShareIntent);
        }
        if (targetShareIntents.isEmpty()) {
            shareText(title, text);
            return;
        }
        // The chooser needs one main intent, so the first match is removed to become it and the
        // rest are added as extra choices; this leaves all matches listed once.
        Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0), title);
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[]{}));
        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        WzApp.getContext().startActivity(chooserIntent);
    }
}
