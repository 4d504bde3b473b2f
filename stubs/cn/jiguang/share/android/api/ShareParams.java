// Stand-in for JShare (cn.jiguang.share.android.api.ShareParams): the content of one share.
package cn.jiguang.share.android.api;

import android.graphics.Bitmap;

public class ShareParams {

    private String title;
    private String text;
    private int shareType;
    private String url;
    private Bitmap imageData;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    /**
     * Only stored; every share in this stub sends plain text whatever this is.
     */
    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public int getShareType() {
        return shareType;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setImageData(Bitmap imageData) {
        this.imageData = imageData;
    }

    public Bitmap getImageData() {
        return imageData;
    }
}
