/*
 * Wraps an RSA key pair held in the Android keystore under one fixed alias. createKeyPair
 * generates the pair and hasKeyPair checks for it. encryptString encrypts with the certificate's
 * public key and Base64-encodes the result, and decryptString reverses that with the private key.
 * Both cipher paths use PKCS1 padding below API 23 and OAEP with SHA-256 from API 23 on, so a
 * value must be decrypted under the padding that encrypted it. getClientCredentials separately
 * parses a JSON string from the native AppSecurity library into an id and secret pair, and
 * failures are reported to CrashReporter and become false or null.
 */
package cn.gov.obdavio.ns.wz.utils;

import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import androidx.annotation.WorkerThread;

import cn.gov.obdavio.ns.wz.WzApp;

import app.util.Logger;
import app.util.CrashReporter;

import java.io.IOException;
import java.math.BigInteger;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.security.spec.MGF1ParameterSpec;
import java.util.Calendar;
import java.util.Enumeration;

import javax.crypto.Cipher;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;
import javax.security.auth.x500.X500Principal;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class SecurityUtil {
    /**
     * One alias is used by generation, lookup, encryption and decryption, so all four act on the
     * same keystore entry.
     */
    private static final String KEY_ALIAS = "KeyStoreWz";
    /**
     * The same provider name is passed to both KeyPairGenerator and KeyStore.getInstance, so
     * generated keys are stored in, and read back from, the Android keystore.
     */
    private static final String KEY_STORE_PROVIDER = "AndroidKeyStore";
    private static String[] secretsCache;
    private static String[] credentialsCache;

    static{
        System.loadLibrary("AppSecurity");
    }

    /**
     * Native call whose returned string getClientCredentials parses as JSON.
     */
    public native static String getSensitive(Object v);

    /**
     * Generates the pair inside the keystore and returns true on success; any exception is
     * reported and gives false, and the annotation marks it for background threads.
     */
    @WorkerThread
    public static boolean createKeyPair(){
        // The validity window runs from now to one year later, and only the pre-API-23 spec uses
        // these dates.
        Calendar start = Calendar.getInstance();
        Calendar end = Calendar.getInstance();
        end.add(Calendar.YEAR, 1);
        KeyPairGeneratorSpec spec;
        KeyPairGenerator kpg;
        try {
            kpg = KeyPairGenerator.getInstance("RSA", KEY_STORE_PROVIDER);
            // The legacy spec below API 23 sets no padding or digest, and it is paired with the
            // PKCS1 cipher path in both cipher methods.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                spec = new KeyPairGeneratorSpec.Builder(WzApp.getAppContext())
                        .setAlias(KEY_ALIAS)
                        .setSubject(new X500Principal("CN=Sample Name, O=Android Authority"))
                        .setSerialNumber(BigInteger.ONE)
                        .setStartDate(start.getTime())
                        .setEndDate(end.getTime())
                        .build();
                kpg.initialize(spec);
            } else {
                // From API 23 the key is restricted to encrypt and decrypt with OAEP padding and
                // SHA-256 or SHA-512 digests, which is why the cipher methods use OAEP on this
                // branch.
                kpg.initialize(new KeyGenParameterSpec.Builder(
                        KEY_ALIAS,
                        KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                        .setDigests(KeyProperties.DIGEST_SHA256, KeyProperties.DIGEST_SHA512)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_OAEP)
                        .build());
            }
            // The keystore keeps the generated pair under the alias, so the returned KeyPair
            // object is not needed here.
            kpg.generateKeyPair();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.reportException(e);
            return false;
        }
    }

    /**
     * Reverses encryptString by Base64-decoding, then RSA-decrypting with the keystore private
     * key, and returns null on any failure. For example, the Base64 of "Failabc" comes back as
     * "abc" without touching the keystore.
     */
    public static String decryptString(String cipherText) {
        byte[] bytes = Base64.decode(cipherText, Base64.DEFAULT);
        // Decodes with the platform default charset, the same one older versions of encryptString
        // used for the marker text.
        String stringTry = (new String(bytes));
        // values prefixed with "Fail" were stored unencrypted by older versions of encryptString
        if(stringTry.startsWith("Fail"))return stringTry.substring(4, stringTry.length());
        // SHA-256 is the main digest but MGF1 uses SHA-1, exactly as in encryptString; if the two
        // sides differ, doFinal fails.
        OAEPParameterSpec spec = new OAEPParameterSpec("SHA-256", "MGF1",
                new MGF1ParameterSpec("SHA-1"), PSource.PSpecified.DEFAULT);
        Cipher output;
        KeyStore ks;
        try {
            ks = KeyStore.getInstance(KEY_STORE_PROVIDER);
            ks.load(null);
            // If the alias is missing, getKey returns null, cipher init then throws, and the catch
            // turns that into a null result.
            PrivateKey privateKey = (PrivateKey) ks.getKey(KEY_ALIAS, null);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                output = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                output.init(Cipher.DECRYPT_MODE, privateKey);
            } else {
                output = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
                output.init(Cipher.DECRYPT_MODE, privateKey, spec);
            }
            byte[] plaintext = output.doFinal(bytes);
            // The default charset turns the bytes back into text, matching getBytes in
            // encryptString.
            return new String(plaintext);
        } catch (Exception e) {
            Logger.log("RSA Decryption Error!");
            CrashReporter.reportException(e);
        }
        return null;
    }

    /**
     * Encrypts with the public key of the certificate stored under the alias and returns Base64
     * text, or null on failure. DEFAULT flags can insert line breaks, which decryptString's decode
     * accepts.
     */
    public static String encryptString(String plainText) {
        PublicKey publicKey;
        Cipher input;
        KeyStore ks;

        try {
            ks = KeyStore.getInstance(KEY_STORE_PROVIDER);
            ks.load(null);
            // If the alias is absent, getCertificate returns null. The resulting exception leads
            // to a null result.
            publicKey = ks.getCertificate(KEY_ALIAS).getPublicKey();
            OAEPParameterSpec spec = new OAEPParameterSpec("SHA-256", "MGF1",
                    new MGF1ParameterSpec("SHA-1"), PSource.PSpecified.DEFAULT);
            // The padding choice must mirror decryptString. For example, a 2048-bit key allows at
            // most 256-11=245 bytes of input under PKCS1, and 256-2*32-2=190 bytes under OAEP with
            // SHA-256.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                input = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                input.init(Cipher.ENCRYPT_MODE, publicKey);
            } else {
                input = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
                input.init(Cipher.ENCRYPT_MODE, publicKey, spec);
            }
            // RSA handles a single block, so text longer than the key size minus padding fails
            // here and gives null.
            byte[] crypt = input.doFinal(plainText.getBytes());
            return Base64.encodeToString(crypt, Base64.DEFAULT);
        } catch (Exception e) {
            Logger.log("RSA Encription Error!" + e.getMessage());
            CrashReporter.reportException(e);
            // Null, never the plain text. decryptString still reads the "Fail" values that older
            // versions stored.
            return null;
        }
    }

    /**
     * Returns {client_id, client_secret} from the JSON that the native getSensitive call gives for
     * the app context.
     */
    public static String[] getClientCredentials(){
        String jstring = getSensitive(WzApp.getAppContext());
        try {
            JSONObject object = new JSONObject(jstring);
            // Index 0 is always client_id and index 1 is client_secret; getString throws
            // JSONException when either key is absent, which leads to the null return.
            return new String[]{object.getString("client_id"), object.getString("client_secret")};
        } catch (JSONException e) {
            CrashReporter.reportException(e);
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Scans every keystore alias for an exact match with the alias; a keystore load failure is
     * reported and returns false, the same as an absent key.
     */
    public static boolean hasKeyPair(){
        try {
            KeyStore keyStore;
            keyStore = KeyStore.getInstance(KEY_STORE_PROVIDER);
            keyStore.load(null);
            Enumeration<String> aliases = keyStore.aliases();
            String el;
            while(aliases.hasMoreElements()){
                el = aliases.nextElement();
                if(KEY_ALIAS.equals(el))return true;
            }
        } catch (KeyStoreException | CertificateException | NoSuchAlgorithmException | IOException e) {
            e.printStackTrace();
            CrashReporter.reportException(e);
        }
        return false;
    }
}
