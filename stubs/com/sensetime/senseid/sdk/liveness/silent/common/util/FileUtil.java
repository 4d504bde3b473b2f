// Stand-in for the SenseTime SenseID SDK's file helper
// (com.sensetime.senseid.sdk.liveness.silent.common.util.FileUtil).
package com.sensetime.senseid.sdk.liveness.silent.common.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileUtil {

    /** Copies an asset to destPath, creating its folder. Returns false when the copy failed. */
    public static boolean copyAssetsToFile(Context context, String assetName, String destPath) {
        File dest = new File(destPath);
        File dir = dest.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return false;
        }
        try (InputStream in = context.getAssets().open(assetName);
             OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
