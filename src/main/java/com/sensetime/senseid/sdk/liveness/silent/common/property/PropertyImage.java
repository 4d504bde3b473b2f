/*
 * Builds a Base64 text payload that pairs a JPEG of the given bitmap with a properties JSON, built
 * from the context, version, activation code and config, encrypted under an embedded RSA public
 * key. encodeBitmap passes the JSON bytes to rsaEncrypt, then packs the marker, the ciphertext
 * length, the ciphertext and the image bytes into one buffer in that order. If encryption fails,
 * the properties section is empty and its length field is zero, but the image is still included.
 */
package com.sensetime.senseid.sdk.liveness.silent.common.property;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sensetime.senseid.sdk.liveness.silent.common.util.ImageUtil;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import org.json.JSONObject;

public final class PropertyImage {

    // Layout: "STID" marker, little-endian length of the encrypted properties,
    // RSA-encrypted properties, JPEG image data; the whole is Base64 encoded.
    public static String encodeBitmap(@Nullable Context context,
                                      @Nullable String contextInfo,
                                      @NonNull String version,
                                      @NonNull String activateCode,
                                      @NonNull JSONObject config,
                                      Bitmap bitmap,
                                      int quality, boolean showQualityResult) {

        // "STID" is four ASCII bytes in UTF-8, so it fills the four-byte buffer exactly and
        // array() yields just the marker.
        ByteBuffer MAKER = ByteBuffer.allocate(4);
        MAKER.put("STID".getBytes(Charset.forName("UTF-8")));
        ByteBuffer mekaerCode = MAKER;

        String properties_json = Properties.getInstance().build(context, contextInfo, version, activateCode, config,
                showQualityResult);
        ByteBuffer propertiesBuf = rsaEncrypt(properties_json.getBytes());

        // Example: a 300-byte ciphertext is written as 2C 01 00 00, low byte first.
        ByteBuffer propertyLengthBuf = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN);
        propertyLengthBuf.putInt(propertiesBuf.limit());

        ByteBuffer picBuf = ByteBuffer.wrap(ImageUtil.bitmapToJpeg(bitmap,quality));

        // Sized as marker plus length plus both payloads, so n ciphertext bytes and m JPEG bytes
        // give 8 + n + m; each wrapped buffer's array() is its whole backing array, matching its
        // limit.
        ByteBuffer Rectbuf = ByteBuffer.allocate(4 + 4 + propertiesBuf.limit() + picBuf.limit());
        Rectbuf.put(mekaerCode.array());
        Rectbuf.put(propertyLengthBuf.array());
        Rectbuf.put(propertiesBuf.array());
        Rectbuf.put(picBuf.array());

        String base64_action = Base64.encodeToString(Rectbuf.array(), Base64.NO_WRAP);
        return base64_action;
    }


    /**
     * PKCS#1 v1.5 padding limits what one RSA block can carry, so the input is cut into pieces of
     * at most 117 bytes, each encrypted by its own doFinal call, and the results are concatenated;
     * any exception gives an empty buffer.
     */
    private static ByteBuffer rsaEncrypt(byte[] plainText) {
        final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDX5cvblqf/JLaDOLDbj3V9+UzqDhu/1762Pb7wgCeaKiYneUH/BEL81NMGHVp33ny4RLVIETCeWv05nYCuWQX9AijXkPpw9qvqE8x1nZY6wlTQM6VuBBlb1mbmWv4jSdiweGpmjBne/q087SNewCGL/MsFVmZPGfpu1QpstabmzwIDAQAB";

        byte[] encodedKey = Base64.decode(PUBLIC_KEY, Base64.NO_WRAP);
        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PublicKey rsaPublicKey = keyFactory.generatePublic(new X509EncodedKeySpec(encodedKey));

            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, rsaPublicKey);

            int inputLen = plainText.length;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int offSet = 0;
            byte[] cache;
            int i = 0;
            // 对数据分段加密
            while (inputLen - offSet > 0) {
                if (inputLen - offSet > (117)) {
                    cache = cipher.doFinal(plainText, offSet, 117);
                } else {
                    cache = cipher.doFinal(plainText, offSet, inputLen - offSet);
                }
                out.write(cache, 0, cache.length);
                i++;
                // The offset is rederived from the chunk count; for example, 300 bytes are cut at
                // 0, 117 and 234, and the last piece is 66 bytes.
                offSet = i * (117);
            }
            byte[] encryptedData = out.toByteArray();
            out.close();

            return ByteBuffer.wrap(encryptedData);
        } catch (Exception e) {
            return ByteBuffer.wrap(new byte[0]);
        }
    }
}
