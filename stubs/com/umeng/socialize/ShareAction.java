// Stand-in for Umeng Share (com.umeng.socialize.ShareAction). Plain stand-in for the share service:
// open() hands the link's title, description and URL to the system chooser (ACTION_SEND). The
// outcome is reported for the first platform offered: onStart, then onResult once the chooser
// opened, or onError when nothing can take the share.
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;

public class ShareAction {
    private final Activity activity;
    private UMWeb web;
    private SHARE_MEDIA[] platforms = new SHARE_MEDIA[0];
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        this.platforms = platforms;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void open(ShareBoardConfig config) {
        SHARE_MEDIA platform = platforms.length > 0 ? platforms[0] : null;
        if (callback != null) callback.onStart(platform);
        StringBuilder text = new StringBuilder();
        if (web != null) {
            if (web.getDescription() != null) text.append(web.getDescription()).append('\n');
            text.append(web.getUrl());
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, web != null ? web.getTitle() : null);
        send.putExtra(Intent.EXTRA_TEXT, text.toString());
        try {
            activity.startActivity(Intent.createChooser(send, web != null ? web.getTitle() : null));
            if (callback != null) callback.onResult(platform);
        } catch (ActivityNotFoundException e) {
            if (callback != null) callback.onError(platform, e);
        }
    }
}
