/*
 * Finds, checks and decodes the launch image, which is stored under a fixed file name in the app's
 * internal files folder.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.gov.obdavio.ns.wz.WzApp;

import java.io.File;

/**
 * Description:启动页图片的本地缓存(由 ImageUtils.saveBitmap 写入)
 */
public class LaunchImageUtils {

    private static final String LAUNCH_IMAGE_NAME = "launch_image.jpg";

    private LaunchImageUtils() {
    }

    public static File getLaunchImageFile() {
        return new File(WzApp.getContext().getFilesDir(), LAUNCH_IMAGE_NAME);
    }

    /**
     * 启动图是否已缓存到本地
     */
    public static boolean isLaunchImageReady() {
        File file = getLaunchImageFile();
        // An empty file counts as not ready, so a zero-length write does not make the image look
        // cached.
        return file.exists() && file.length() > 0;
    }

    /**
     * 读取缓存的启动图，不存在或解码失败返回null
     */
    public static Bitmap getLaunchImage() {
        return BitmapFactory.decodeFile(getLaunchImageFile().getAbsolutePath());
    }
}
