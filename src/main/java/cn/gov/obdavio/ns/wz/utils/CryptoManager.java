/*
 * Gives access to native routines in the WiiAuthCrypto library through one lazily created shared
 * instance. The library loads when the class initializes, so the native methods can be called once
 * getInstance has returned.
 */
package cn.gov.obdavio.ns.wz.utils;

import android.content.SharedPreferences;

import cn.gov.obdavio.ns.wz.check.WzFutureResult;

public class CryptoManager {
    static{
        System.loadLibrary("WiiAuthCrypto");
    }

    //fields
    private static volatile CryptoManager instance;

    //methods
    private CryptoManager(){
    }

    public static CryptoManager getInstance() {
       if(instance == null) {
           synchronized (CryptoManager.class) {
               // The second check inside the lock stops two threads that both passed the first
               // check from each building an instance, and the volatile field makes the published
               // instance visible to other threads.
               if (instance == null) {
                   instance = new CryptoManager();
               }
           }
       }
       return instance;
    }

    public native boolean checkRisk() throws WzFutureResult;
    public native String[] getClientStr();
    public native SharedPreferences getPrivateSharePreference();
    public native byte[] encryptRequest(byte[] jsonStr);
    public native byte[]  decryptResponse(byte[] response);
    public native byte[]  encryptPortrait(byte[] imageData);
}
