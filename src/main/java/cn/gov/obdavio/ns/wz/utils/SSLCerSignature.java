/*
 * Loads the SSLManager native library and exposes its one native string lookup, which takes a
 * Context.
 */
package cn.gov.obdavio.ns.wz.utils;

import android.content.Context;

public class SSLCerSignature {
    static {
        System.loadLibrary("SSLManager");
    }

    public native String getString(Context act);
}
