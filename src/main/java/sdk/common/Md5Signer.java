/*
 * Turns a text into the lower-case hex MD5 of its UTF-8 bytes, used as the request signature.
 */
package sdk.common;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Request signature of the print cloud API: MD5 of the UTF-8 text as hex.
 */
public class Md5Signer {

    public String sign(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masks with 0xFF so negative bytes give values 0–255 and not sign-extended hex.
                String hex = Integer.toHexString(b & 0xFF);
                // Pads single digits, so 0x0a becomes "0a" and the result is always 32 characters.
                if (hex.length() == 1) {
                    sb.append('0');
                }
                sb.append(hex);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 is a required JDK algorithm, so this wrap is not expected to fire, and callers
            // see no checked exception.
            throw new IllegalStateException(e);
        }
    }
}
