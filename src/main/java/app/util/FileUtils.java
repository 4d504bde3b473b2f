package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import cn.gov.obdavio.ns.wz.WzApp;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Text files, the saved CloudWalk licence, the crash log and bitmaps in the cache folder.
 */
public class FileUtils {

    /** File name of the CloudWalk liveness licence the server hands out. */
    private static final String CLOUD_WALK_LICENSE = "WZ_cloud_walk.lic";
    private static final String CRASH_LOG = "crash.log";

    private static String cloudWalkDir() {
        return WzApp.getContext().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + "/cloudwalk/";
    }

    /**
     * The whole file as UTF-8 text, or null when it is missing or unreadable.
     */
    public static String readTextFile(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            while (off < data.length) {
                int n = in.read(data, off, data.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
            return new String(data, 0, off, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
        }
    }

    /**
     * Writes content as UTF-8 to dir/fileName, creating dir and replacing an older file.
     * Returns false when the write fails.
     */
    public static boolean writeFile(String content, String dir, String fileName) {
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(new File(folder, fileName));
            out.write(content.getBytes(StandardCharsets.UTF_8));
            out.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            close(out);
        }
    }

    public static boolean writeStringToFile(String content, String dir, String fileName) {
        return writeFile(content, dir, fileName);
    }

    /**
     * The saved CloudWalk licence, or null when none has been saved.
     */
    public static String readCloudWalkLicense() {
        return readTextFile(cloudWalkDir() + CLOUD_WALK_LICENSE);
    }

    /**
     * Saves a licence received from the server for readCloudWalkLicense.
     */
    public static boolean saveCloudWalkLicense(String license) {
        return writeFile(license, cloudWalkDir(), CLOUD_WALK_LICENSE);
    }

    /**
     * Appends the time and stack trace to crash.log in the app's external files folder.
     */
    public static void logException(Throwable e) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        pw.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        e.printStackTrace(pw);
        pw.flush();
        File dir = WzApp.getContext().getExternalFilesDir(null);
        if (dir == null) {
            return;
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(new File(dir, CRASH_LOG), true);
            out.write(sw.toString().getBytes(StandardCharsets.UTF_8));
            out.flush();
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            close(out);
        }
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        return file.exists() && file.delete();
    }

    /**
     * The bitmap saved under name in the cache folder, or null when there is none.
     */
    public static Bitmap loadBitmapFromCache(Context context, String name) {
        File file = new File(context.getCacheDir(), name);
        if (!file.isFile()) {
            return null;
        }
        return BitmapFactory.decodeFile(file.getPath());
    }

    /**
     * Saves the bitmap as a JPEG at quality 100 under name in the cache folder.
     */
    public static boolean saveBitmapToCache(Context context, String name, Bitmap bitmap) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(new File(context.getCacheDir(), name));
            boolean ok = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            return ok;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            close(out);
        }
    }

    public static boolean deleteFromCache(Context context, String name) {
        return deleteFile(new File(context.getCacheDir(), name).getPath());
    }

    private static void close(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
