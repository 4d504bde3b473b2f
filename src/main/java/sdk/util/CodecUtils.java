/*
 * Stateless static helpers for the SDK: seconds-based time, date formatting, log tags, salted MD5
 * hex digests and UTF-8 conversion. They also convert between integers and byte arrays in little-
 * and big-endian order, slice and join byte arrays, and check Android runtime permissions. The
 * byte readers build on toUnsigned and readUnsignedIntLE, so multi-byte values are read least
 * significant byte first.
 */
package sdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CodecUtils {

    /**
     * Masks away sign extension, so the byte -1 becomes 255.
     */
    public static int toUnsigned(byte data) {
        return data & 0xff;
    }

    /**
     * Integer division truncates, so 1999 ms gives 1; callers use these seconds for request
     * signatures and token age.
     */
    public static long currentTimeSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * Little-endian: {0x01,0,0,0} gives 1 and four 0xFF bytes give 4294967295. The buffer must
     * hold offset+3, or indexing throws.
     */
    public static long readUnsignedIntLE(byte[] buffer, int offset) {
        return ((buffer[offset + 0] & 0xffL) << 0 | (buffer[offset + 1] & 0xffL) << 8) | ((buffer[offset + 2] & 0xffL) << 16
                | (buffer[offset + 3] & 0xffL) << 24);
    }

    /**
     * Uses the device's default locale, so month and day names vary by device.
     */
    public static String formatDate(long millis, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        return sdf.format(new Date(millis));
    }

    /**
     * Keeps only the first letter of the simple class name, so ApiClient becomes "A" inside the
     * tag.
     */
    public static String buildLogTag(Class clazz) {
        return "AcmePrintSDK --> [" + clazz.getSimpleName().substring(0,1) + ".class]" ;
    }

    public static String formatNow(String format) {
        return CodecUtils.formatDate(System.currentTimeMillis(), format);
    }

    /**
     * A non-empty salt is appended after "&slat="; a null or empty salt hashes pwd alone. The text
     * is encoded with the platform default charset.
     */
    public static String md5WithSalt(String pwd, String salt) {
        byte[] bytes = null;
        if (!TextUtils.isEmpty(salt)) {
            bytes = (pwd +"&slat=" + salt).getBytes();
        }else {
            bytes = pwd.getBytes();
        }
        MessageDigest md5 = null;
        String newstr = "";
        try {
            md5 = MessageDigest.getInstance("MD5");
            // Each byte becomes two lowercase hex digits, giving a 32-character result; if MD5 is
            // unavailable, the empty string is returned.
            byte[] dataMd5 = md5.digest(bytes);
            //二行制转字符串
            StringBuilder sb = new StringBuilder();
            for (byte b : dataMd5) {
                String hex = Integer.toHexString(b & 0xFF);
                if (hex.length() == 1) {
                    sb.append("0" + hex);
                } else {
                    sb.append(hex);
                }
            }
            newstr = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return newstr;
    }

    /**
     * Null input gives null, and an encoding failure also returns null.
     */
    public static byte[] stringToUtf8Bytes(String str) {
        if (str == null) {
            return null;
        }
        try {
            return str.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            String str2 = "strToByte[], UnsupportedEncodingException:" + e;
            return null;
        }
    }

    public static String utf8BytesToString(byte[] b) {
        if (b == null) {
            return null;
        }
        try {
            return new String(b, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            String str = "byte[]ToStr, UnsupportedEncodingException:" + e;
            return null;
        }
    }

    /**
     * Accepts only exactly four bytes; any other length returns -1.
     */
    public static long bytesToLong(byte[] src) {
        if (src.length != 4) {
            return -1L;
        }
        return readUnsignedIntLE(src, 0);
    }

    /**
     * One to three bytes are read little-endian, so {0x34,0x12} gives 0x1234. Four bytes above
     * Integer.MAX_VALUE are clamped: {0,0,0,0x80} gives 2147483647. Any other length, including
     * zero, gives -1.
     */
    public static int bytesToInt(byte[] bytes){
        int temp = 0;
        switch(bytes.length) {
            case 1:
                temp = CodecUtils.toUnsigned(bytes[0]);
                break;
            case 2:
                temp =
                        CodecUtils.toUnsigned(bytes[0]) |
                                CodecUtils.toUnsigned(bytes[1]) << 8;
                break;
            case 3:
                temp =
                        CodecUtils.toUnsigned(bytes[0]) |
                                CodecUtils.toUnsigned(bytes[1]) << 8 |
                                CodecUtils.toUnsigned(bytes[2]) << 16;
                break;
            case 4:
                long c = readUnsignedIntLE(bytes, 0);
                temp = c <= Integer.MAX_VALUE ? (int) c : Integer.MAX_VALUE;
                break;
            default:
                temp = -1;
        }

        return temp;
    }


    /**
     * The result has length `to` and is filled from original starting at from. Null or empty input
     * is returned as it is.
     */
    public static byte[] copyOfRange(byte[] original, int from, int to) {
        if (original == null || original.length <= 0) {
            return original;
        }
        byte[] ret = new byte[to];
        System.arraycopy(original, from, ret, 0, to);
        return ret;
    }

    /**
     * Uppercase and zero-padded, so {0x0A,0xFF} becomes "0AFF"; null or empty input gives "".
     */
    public static String bytesToHex(byte[] b) {
        if (b == null || b.length <= 0) {
            return "";
        }
        String hexString = "";
        StringBuilder sb = new StringBuilder(hexString);
        for (int i = 0; i < b.length; i++) {
            String tmp = Integer.toHexString(0xFF & b[i]);
            if (tmp.length() < 2) {
                sb.append(0);
            }
            sb.append(tmp.toUpperCase());
        }
        return sb.toString();
    }

    /**
     * Only the low 16 bits are kept: 0x1234 becomes {0x34,0x12}.
     */
    public static byte[] shortToBytesLE(int i) {
        byte[] result = new byte[2];
        result[0] = (byte) (i & 0xFF);// 最低位
        result[1] = (byte) ((i >> 8) & 0xFF);// 最高位
        return result;
    }

    /**
     * Least significant byte first: 0x01020304 becomes {4,3,2,1}.
     */
    public static byte[] intToBytesLE(int i) {
        byte[] result = new byte[4];
        result[0] = (byte) (i & 0xFF);
        result[1] = (byte) ((i >> 8) & 0xFF);
        result[2] = (byte) ((i >> 16) & 0xFF);
        result[3] = (byte) ((i >> 24) & 0xFF);
        return result;
    }

    /**
     * Big-endian counterpart of shortToBytesLE: 0x1234 becomes {0x12,0x34}.
     */
    public static byte[] shortToBytesBE(int i) {
        byte[] result = new byte[2];
        result[1] = (byte)(i & 0xFF);
        result[0] = (byte)((i >> 8) & 0xFF);
        return result;
    }

    public static byte[] listToBytes(List<Byte> data) {
        byte[] bytes = new byte[data.size()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = data.get(i);
        }
        return bytes;
    }

    /**
     * Returns the sliceLen bytes starting at startPos and the bytes after them; bytes before
     * startPos are dropped. For length 10, startPos 2 and sliceLen 3, the results are indices 2–4
     * and 5–9. An empty array gives {bytes, null}.
     */
    public static byte[][] splitBytes(byte[] bytes, int startPos, int sliceLen){
        if(bytes==null) return null;
        if(bytes.length==0) return new byte[][]{bytes, null};
        byte[] byte1 = new byte[sliceLen];
        System.arraycopy(bytes, startPos, byte1, 0, byte1.length);
        byte[] byte2 = new byte[bytes.length - startPos - sliceLen];
        System.arraycopy(bytes, startPos + byte1.length, byte2, 0, byte2.length);
        return new byte[][]{byte1, byte2};
    }

    /**
     * When either side is null, the other array itself is returned rather than a copy.
     */
    public static byte[] concatBytes(byte[] bytes1, byte[] bytes2){
        if(bytes1 == null) return bytes2;
        if(bytes2 == null) return bytes1;

        byte[] result = new byte[bytes1.length + bytes2.length];
        System.arraycopy(bytes1, 0, result, 0, bytes1.length);
        System.arraycopy(bytes2, 0, result, bytes1.length, bytes2.length);
        return result;
    }

    public static String versionFromBytes(byte[] bytes) {
        String version = "0.0.0";
        // Bytes are read in reverse, so {3,2,1} gives "V1.2.3". Any other length gives "V0.0.0".
        if (bytes.length == 3) {
            version = CodecUtils.toUnsigned(bytes[2]) + "." + CodecUtils.toUnsigned(bytes[1]) + "." + CodecUtils.toUnsigned(bytes[0]);
        }
        return String.format(Locale.getDefault(), "V%1$s", version);
    }

    public static boolean checkAllPermissions(Context mContext, String[] permissions) {
        boolean totalGranted = true;
        String sdkIntLog = "--> " + "SDK_INT: " + Build.VERSION.SDK_INT;
        // Below Android M permissions are granted at install time, so true is returned without
        // checking. From M on, a single denied permission makes the result false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permissionName : permissions) {
                String checkLog = " --> checkSelfPermission: " + (ContextCompat.checkSelfPermission(mContext, permissionName) == PackageManager.PERMISSION_GRANTED);
                totalGranted &= ContextCompat.checkSelfPermission(mContext, permissionName) == PackageManager.PERMISSION_GRANTED;
                String totalLog = "--> " + "totalGranted & checkSelfPermission: " + totalGranted;
            }
        }
        return totalGranted;
    }
}
