package app.util;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Base64 text and RSA public-key encryption.
 */
public class CryptoUtils {

    /**
     * flags are android.util.Base64 flags, for example Base64.NO_WRAP.
     */
    public static String b64(byte[] data, int flags) {
        return Base64.encodeToString(data, flags);
    }

    /**
     * RSA/ECB/PKCS1Padding with a Base64 X.509 public key. data must fit one block (key size in
     * bytes minus 11). Returns null when the key or the encryption fails.
     */
    public static byte[] rsaEncrypt(String publicKey, byte[] data) {
        try {
            byte[] keyBytes = Base64.decode(publicKey, Base64.DEFAULT);
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return cipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
