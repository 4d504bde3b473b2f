/*
 * Decodes, rotates, downsamples and compresses bitmaps. loadScaledBitmap is the main path. It
 * opens the content URI three times: for the image bounds, for the EXIF orientation on API 24 and
 * up, and for the sampled decode. It then rotates the result and hands it to compressToLimit,
 * which lowers JPEG quality until the encoded size is small enough. loadBitmap turns a Base64
 * string into a bitmap through decodeBytes.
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

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class ImageUtils2 {
    private static String lastPath;

    /**
     * @param path base64编码的字符串
     */
    public static Bitmap loadBitmap(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        byte[] bytes = Base64Utils.decode(path);
        // An empty decode result yields null instead of being passed to the decoder.
        if (bytes.length == 0) {
            return null;
        }
        return decodeBytes(bytes);
    }

    public static byte[] toJpegBytes(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100 JPEG; any transparency in the bitmap is lost because JPEG has no alpha.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return baos.toByteArray();
    }

    public static Bitmap decodeBytes(byte[] bytes) {
        // BitmapFactory returns null when the bytes aren't a decodable image.
        if (bytes.length != 0) {
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
        return null;
    }


    public static Bitmap compressToLimit(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;

        image.compress(Bitmap.CompressFormat.JPEG, options, baos);
        //循环判断压缩后的图片是否满足要求
        while (baos.toByteArray().length / 1024 > 20) {
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
            // The first pass recompresses at 100 and then lowers the quality, so the qualities
            // tried are 100, 90, …, 10. After the pass at 10 the quality reaches 0 and the loop
            // stops, whatever the size.
            options -= 10;
            //压缩品质减为0
            if (options <= 0) {
                break;
            }
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        // Decodes the compressed JPEG back into a new bitmap, so the result carries the
        // compression loss; the input bitmap is left as it is.
        return BitmapFactory.decodeStream(isBm, null, null);
    }

    public static Bitmap loadScaledBitmap(Context context, Uri uri) {
        InputStream in = null;         //需要加载的图片的输入流
        try {
            in = context.getContentResolver().openInputStream(uri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        //只读取图片尺寸
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Fills only outWidth and outHeight without allocating pixels, but it uses up the stream,
        // which is why the URI is opened again later.
        options.inJustDecodeBounds = true;
        options.inDither = true;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        BitmapFactory.decodeStream(in, null, options);
        int readAngle = 0;
        InputStream in2 = null;
        try {
            // Reading EXIF from an InputStream needs API 24, matching readExifAngle. On older
            // devices the angle stays 0 and no rotation is applied.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                in2 = context.getContentResolver().openInputStream(uri);
                readAngle = readExifAngle(in2);
            }
            if (in2 != null) {
                in2.close();
            }
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        //计算图片缩放比例
        final int widthLimit = 102;
        final int heightLimit = 126;
        int i_x = options.outWidth;
        int i_y = options.outHeight;

        // The bounds stay -1 when the first pass could not decode the image.
        if (i_x == -1 || i_y == -1) {
            return null;
        }
        int temp = 0;
        // Sampling follows the longer side: 1000×800 gives (int)(1000/102f) = 9, and 800×1200
        // gives (int)(1200/126f) = 9. Square images and images within the limits fall through and
        // keep scale 1. The limits apply to the unrotated bounds.
        if (i_x > i_y && i_x > widthLimit) {
            temp = (int) (i_x / (float) widthLimit);
        } else if (i_x < i_y && i_y > heightLimit) {
            temp = (int) (i_y / (float) heightLimit);
        }
        int scale = (temp <= 0) ? 1 : temp;
        BitmapFactory.Options options2 = new BitmapFactory.Options();
        options2.inSampleSize = scale;
        options2.inDither = true;
        options2.inPreferredConfig = Bitmap.Config.RGB_565;
        InputStream in3;
        try {
            in3 = context.getContentResolver().openInputStream(uri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }

        // A failed decode passes null through rotateBitmap unchanged.
        Bitmap bm = rotateBitmap(readAngle, BitmapFactory.decodeStream(in3, null, options2));

        if (bm == null) {
            Logger.d("rotae null");
        }

        try {
            in3.close();      //关闭输入流
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bm == null ? null : compressToLimit(bm);
    }

    @RequiresApi(api = 24)
    public static int readExifAngle(InputStream path) {
        if (path == null) {
            Logger.d("path null");
            return 0;
        }
        int angle = 0;
        try {

            //读取图片的EXIF信息
            ExifInterface exifInterface = new ExifInterface(path);
            //获取图片的旋转信息
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            Logger.d("measureBitmapAngle:" + orientation);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    angle = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    angle = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    angle = 270;
                    break;
                default:
                    break;
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return angle;
    }

    public static Bitmap rotateBitmap(int angle, Bitmap bitmap) {
        // Angle 0 or a null bitmap returns the same instance without copying.
        if (angle == 0 || bitmap == null) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // Filtering is on for a smoother result; a 90° or 270° turn swaps width and height.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
    }
}
