/*
 * Loads the AuthSecret native library and exposes its Context-based secret lookup.
 */
package cn.gov.obdavio.ns.wz.utils;

import android.content.Context;

public class AuthSecretManager {
    static {
        System.loadLibrary("AuthSecret");
    }

    public native String[] getSecret(Context context);
}
