/*
 * Decodes, scales, rotates, compresses, downloads and caches images. loadCompressedBitmap is the
 * main pipeline: it reads the image bounds from a content Uri, picks a sample size, decodes at
 * RGB_565, applies the EXIF rotation through rotateBitmap and then lowers JPEG quality with
 * compressUnderSize. getTempImageUri and readExifRotation share the static tempPath, so the URI
 * must be created before the rotation is read. saveBitmap writes the launch image file whose
 * location comes from LaunchImageUtils.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;

import cn.gov.obdavio.ns.wz.WzApp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageUtils {

    //base64解码成bitmap
    public static Bitmap decodeBitmapFromString(String str) {

        // Null and empty strings return null before decoding; an empty decode result also returns
        // null rather than reaching BitmapFactory.
        if (TextUtils.isEmpty(str)) {
            return null;
        }

        byte[] decode = Base64Utils.decodeBase64(str);
        if (decode.length == 0) {
            return null;
        }

        return decodeBitmap(decode);
    }

    // bitmp转 jpeg
    public static byte[] toJpegBytes(Bitmap bitmap) {

        // A null bitmap gives null; otherwise quality 100 yields full-quality JPEG bytes.
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * @brief 解析图片数据,返回bitmap
     * @param bytes 图片数据
     * @return
     */
    public static Bitmap decodeBitmap(byte[] bytes) {

        // An empty array returns null; bytes that are not an image also yield null from
        // BitmapFactory.
        if (bytes.length != 0) {
            return BitmapFactory.decodeByteArray(bytes,0,bytes.length);
        }

        return null;
    }

    /**
     * @brief 解析并将bitmap设置到固定大小
     * @param bytes 图片数据
     * @return
     */
    public static Bitmap decodeScaled(byte[] bytes, int requireWidth, int requireHeight) {

        Logger.log("requireWidth:" + requireWidth + "  requireHeight:" + requireHeight);

        if (bytes.length != 0) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The bounds-only pass fills outWidth and outHeight without allocating pixels, so the
            // scale factors are known before the full decode.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            int tempWidth = options.outWidth;
            int tempHeight = options.outHeight;
            Logger.log("bitmap tempWidth:" + tempWidth + "  tempHeight:" + tempHeight);
            float widthOffset;
            // Each factor is target size over source size, whether it enlarges or shrinks: 800
            // wide to 400 gives 0.5, and 200 wide to 400 gives 2.
            if(requireWidth > tempWidth){
                widthOffset = requireWidth / (float)tempWidth;
                Logger.log("bitmap widthOffset:" + widthOffset);
            }else{
                widthOffset = requireWidth / (float)tempWidth;
                Logger.log("bitmap widthOffset:" + widthOffset);
            }
            float heightOffset;
            if(requireHeight > tempHeight){
                heightOffset = requireHeight / (float)tempHeight;
                Logger.log("bitmap heightOffset:" + heightOffset);
            }else{
                heightOffset = (float)requireHeight / tempHeight;
                Logger.log("bitmap heightOffset:" + heightOffset);
            }

            Matrix matrix = new Matrix();
            matrix.preScale(widthOffset, heightOffset);
            // The full decode happens only now and returns null for non-image bytes; createBitmap
            // then applies both factors, so the aspect ratio changes when they differ.
            Bitmap bigBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (bigBitmap == null) {
                return null;
            }
            return Bitmap.createBitmap(bigBitmap, 0, 0, tempWidth, tempHeight, matrix, false);
        }

        return null;
    }

    /**
     * Re-encodes as JPEG at falling quality until the data is under 16 KB (integer KB of at most
     * 15), then decodes those bytes back, so the dimensions stay the same while quality drops.
     */
    public static Bitmap compressUnderSize(Bitmap bitmap){

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int loop = 100;
        // The first pass repeats quality 100, then 90 down to 10 follow; after the pass at 10,
        // loop reaches 0 and the loop stops even if the data is still over the limit.
        while (baos.toByteArray().length / 1024 > 15){
            baos.reset();//重置baos即让下一次写的数据覆盖之前的
            bitmap.compress(Bitmap.CompressFormat.JPEG, loop, baos);//将压缩后的图片保存到baos中
            loop = loop - 10;
            if(loop <= 0){
                break;
            }
        }
        ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
        return BitmapFactory.decodeStream(bais,null,null);
    }

    /**
     * Returns null if the Uri cannot be opened or its bounds cannot be read; the Uri is opened
     * separately for the bounds pass, the EXIF read and the full decode, because each pass
     * consumes its stream.
     */
    public static Bitmap loadCompressedBitmap(Context context, Uri data){

        BitmapFactory.Options options = new BitmapFactory.Options();
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(data);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }

        options.inJustDecodeBounds = true;
        options.inDither = true;//表示图片解码时需要优化处理
        options.inPreferredConfig = Bitmap.Config.RGB_565;//比默认的ARGB_8888要少一半结构互存储空间
        BitmapFactory.decodeStream(in, null, options);     //加载这张图片实请来拿到宽高：

        int rote = 0;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            // The rotation comes from the EXIF data of the Uri.
            // Below API 24 it stays 0.
            try (InputStream exifIn = context.getContentResolver().openInputStream(data)) {
                rote = ImageUtils2.readExifAngle(exifIn);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        try {
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        int originalWidth = options.outWidth;
        int originalHeight = options.outHeight;

        // BitmapFactory reports -1 when the stream is not a decodable image.
        if (originalWidth == -1 || originalHeight == -1)
            return null;

        int ratio;
        // The ratio aims at about 102 pixels wide for landscape or 126 tall for portrait:
        // 3000x2000 gives 3000 / 102 = 29, which BitmapFactory rounds down to a sample size of 16.
        // Square and small images use 1.
        if(originalWidth > originalHeight && originalWidth > 102){
            ratio = (int) (originalWidth / (float) 102);
        }else if((originalWidth < originalHeight) && originalHeight > 126){
            ratio = (int) (originalHeight / (float) 126);
        }else{
            ratio = 1;
        }

        if (ratio <= 0) {
            ratio = 1;
        }

        BitmapFactory.Options options2 = new BitmapFactory.Options();
        options2.inSampleSize = ratio;
        options2.inDither = true;//表示图片解码时需要优化处理
        options2.inPreferredConfig = Bitmap.Config.RGB_565;//比默认的ARGB_8888要少一半结构互存储空间

        try {
            in = context.getContentResolver().openInputStream(data);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        // The decode result may be null; null is logged and returned.
        Bitmap decodedBitmap = BitmapFactory.decodeStream(in, null, options2);
        // Rotation is applied after sampling, so the matrix works on the small bitmap; a rotation
        // of 0 keeps the same instance.
        Bitmap rotaeBitmap = decodedBitmap == null ? null : rotateBitmap(rote, decodedBitmap);

        if(rotaeBitmap == null){
            Logger.log("rotae null");
        }

        try {
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // compressUnderSize runs last, so the returned bitmap has been through the JPEG quality
        // loop.
        return rotaeBitmap == null ? null : compressUnderSize(rotaeBitmap);
    }

    /**
     * Absolute path of temp.jpg, set by getTempImageUri and read by readExifRotation; it stays
     * null until a URI has been created.
     */
    private static String tempPath;

    /**
     * Creates the directory whose path is the external cache path followed by Pictures, if it is
     * missing, and returns a URI for temp.jpg inside it, or null on failure; the file itself is
     * not created.
     */
    public static Uri getTempImageUri(Context context) {
        File outputImage;
        try {

            File file = new File(WzApp.getInstance().getExternalCacheDir() + "Pictures");

            if (!file.exists()) {
                if (!file.mkdirs()) {
                    return null;
                }
            }

            outputImage = new File(file.getPath() + File.separator + "temp.jpg");
            tempPath = outputImage.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        Uri imageUri;
        // From API 24 a FileProvider content URI with the authority package name plus .provider is
        // returned, because file URIs shared with other apps are refused there; older versions get
        // a plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", outputImage);
        } else {
            imageUri = Uri.fromFile(outputImage);
        }

        return imageUri;
    }

    /**
     * @brief 读取mage旋转角度
     * @return  0  不用旋转, 90 右旋转90, 180 右旋转180, 270 右旋转270
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public static int readExifRotation() {

        // Without a path from getTempImageUri the angle is 0.
        if(TextUtils.isEmpty(tempPath)){
            Logger.log("path null");
            return 0;
        }


        ExifInterface exifInterface;
        try {
            exifInterface = new ExifInterface(tempPath);
            int degrees = 0;
            // Orientations other than the three rotations, including flips and a missing tag, map
            // to 0 degrees; an unreadable file also gives 0.
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
            Logger.log("measureBitmapAngle:" + orientation);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degrees = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degrees = 270;
                    break;
            }

            return degrees;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * A rotation of 0 returns the input itself; any other angle returns a new filtered bitmap,
     * with width and height swapped for 90 and 270.
     */
    public static Bitmap rotateBitmap(int rotate, Bitmap bitmap){

        if(rotate == 0)
            return bitmap;

        Matrix matrix = new Matrix();
        matrix.postRotate(rotate);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);

    }

    /**
     * 从网络地址下载图片，失败返回null；须在子线程调用
     */
    public static Bitmap loadBitmap(String url) {
        // An empty URL returns null; connect and read each time out after 10 seconds, and any
        // IOException gives null.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            InputStream input = connection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            input.close();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Disconnecting in finally releases the connection on both the success and the failure
            // path.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * 缓存启动页图片，由 LaunchImageUtils 读取
     */
    public static void saveBitmap(Bitmap bitmap) {
        // Overwrites the launch image file with a quality-100 JPEG; a write failure is only
        // logged.
        FileOutputStream output = null;
        try {
            output = new FileOutputStream(LaunchImageUtils.getLaunchImageFile());
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


}
