/*
 * Encrypts and decrypts text with AES in CBC mode and PKCS7 padding. The key, the IV and the
 * ciphertext all travel as Base64 strings. Both methods return null instead of throwing on any
 * failure.
 */
package app.util;

import android.util.Base64;

import java.security.AlgorithmParameters;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtils {
    /**
     * AES/CBC/PKCS7Padding解AES密
     *
     * @param str 被解AES密的字符串
     * @param key 解AES密的密钥
     * @param iv  解AES密的ｖｉ
     */
    public static String decrypt(String str, String key, String iv,
                                 String charSet) {
        try {
            // All three inputs are Base64. The decoded key must be 16, 24 or 32 bytes and the IV
            // 16 bytes; otherwise init throws and null is returned.
            byte[] encrypted1 = Base64.decode(str, Base64.DEFAULT);// 先用base64解密

            byte[] mkey = Base64.decode(key, Base64.DEFAULT);
            byte[] miv = Base64.decode(iv, Base64.DEFAULT);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            SecretKeySpec keyspec = new SecretKeySpec(mkey, "AES");
            AlgorithmParameters params = AlgorithmParameters.getInstance("AES");
            params.init(new IvParameterSpec(miv));
            cipher.init(Cipher.DECRYPT_MODE, keyspec, params);// 初始化
            byte[] original = cipher.doFinal(encrypted1);
            // A ciphertext that decrypts to nothing, such as the encryption of an empty string,
            // yields null rather than an empty string.
            if (original == null || original.length <= 0)
                return null;

            return new String(original, charSet);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * AES/CBC/PKCS7Padding加AES密
     *
     * @param str 需要加AES密的String
     * @param key 加AES密的密钥（密钥为ｂａｓｅ６４编码后的字符串）
     * @param iv  加AES密的ｖｉ
     */
    public static String encrypt(String str, String key, String iv,
                                 String charSet) {
        try {
            // Decodes the key and IV the same way as decrypt, so output produced here decrypts
            // there with the same key, IV and charset.
            byte[] sourceBytes = str.getBytes(charSet);
            byte[] mkey = Base64.decode(key, Base64.DEFAULT);
            byte[] miv = Base64.decode(iv, Base64.DEFAULT);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            SecretKeySpec keyspec = new SecretKeySpec(mkey, "AES");
            AlgorithmParameters params = AlgorithmParameters.getInstance("AES");
            params.init(new IvParameterSpec(miv));
            cipher.init(Cipher.ENCRYPT_MODE, keyspec, params);// 初始化
            byte[] desBytes = cipher.doFinal(sourceBytes);
            if (desBytes == null || desBytes.length <= 0)
                return null;

            // Base64.DEFAULT inserts line breaks, including a trailing newline, into the output;
            // decrypt accepts them because it decodes with the same flag.
            return Base64.encodeToString(desBytes, Base64.DEFAULT);
        } catch (Exception e) {
            // Unlike in decrypt, failures here are not printed.
            return null;
        }
    }
}
