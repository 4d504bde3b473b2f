/*
 * Holds display options for an image; the setter returns the same object so calls can be chained.
 */
package app.util;

/**
 * Description:图片显示选项
 */
public class ImageOptions {

    private boolean cacheEnabled = true;

    public ImageOptions setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
        return this;
    }
}
