/*
 * Loads the NetSecretManager native library once, when the class is first initialized, and exposes
 * a native call that returns an array of strings for a given Context.
 */
package cn.gov.obdavio.ns.wz.secret;

import android.content.Context;

public class NetSecretManager {
  static {
    System.loadLibrary("NetSecretManager");
  }

  /**
   * 获取网络密钥
   *
   * @return 密钥数组
   */
  public native String[] getSecret(Context context);
}
