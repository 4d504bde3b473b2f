package app.wz.core;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APP_ID = "cn.gov.obdavio.ns.wz";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 128;
  public static final String VERSION_NAME = "4.2.8";
  public static final String AUTH_URL = "https://auth.service.example/";
  public static final String AUTH_API_URL = "https://auth.service.example/wiiauth/v2/";
  public static final String BUILD_TIME = "2022/12/01 13:49:50";
}
