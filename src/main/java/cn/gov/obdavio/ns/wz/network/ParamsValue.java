/*
 * Supplies the values sent under the keys in ParamsKey, such as the platform name, login and
 * register modes and operation names, plus a few numeric settings. Three annotations built on
 * androidx StringDef and IntDef list the allowed constants, so lint can flag other literals where
 * those annotations are applied.
 */
package cn.gov.obdavio.ns.wz.network;

import androidx.annotation.IntDef;
import androidx.annotation.StringDef;

public class ParamsValue {

    public static final int APP_TYPE_LZ = 1;
    public static final int APP_TYPE_WZ = 2;
    /**
     * Equals APP_TYPE_WZ (2), not APP_TYPE_LZ (1).
     */
    public static final int APP_TYPE = 2;
    public static final String APP_PLATFORM = "android";

    /**
     * "normal" is also the value of MODE_NORMAL below.
     */
    public static final String LOGIN_MODE = "normal";
    public static final String LOGIN_NIA_PWD = "niapassword";
    public static final String LOGIN_NIA_FACE = "niaface";

    public static final String OP_F2F = "f2f";

    public static final String REGISTER_MODE = "general";//normal/general

    public static final String MODE_NORMAL = "normal";
    public static final String MODE_SMS = "phonesmscode";
    public static final String MODE_AUTHCODE = "authcode";
    public static final String MODE_NIA = "nia";
    public static final String MODE_WX = "weChat";
    public static final String MODE_TORVETOR = "torvetor";

    public static final String MODE_GENERAL = "general";
    public static final int CtMdInt_66 = 66;
    /**
     * "0x42" is the hexadecimal text of 66, and "0x4F" below is that of 79, so each string pairs
     * with the int above it; comparing one with the other needs parsing first.
     */
    public static final String CtMdStr_66 = "0x42";
    public static final int CtMdInt_79 = 79;
    public static final String CtMdStr_79 = "0x4F";
    public static final String API_VERSION = "1.1";
    public static final long GET_LOCATION_DELAY = 3500L;
    public static final long LVDT_FINISH_DELAY = 300L;

    public static final String SHARE_AUTH ="ShareAuth" ;
    public static final String ID_CARD_USER ="101" ;
    public static final String USER_ID_CARD ="user_id_card" ;
    public static final String USER_NIA ="user_nia" ;
    public static final String SIGNATURE_NAME = "signature.jpg";

    public static final String OP_PHONE_NUM_REG = "phone_num_reg";
    public static final String OP_TP = "tp";

    @StringDef({LOGIN_MODE, LOGIN_NIA_PWD, LOGIN_NIA_FACE})
    public @interface LoginMode {}

    @StringDef({OP_PHONE_NUM_REG, OP_TP, OP_F2F})
    public @interface OP {}

    /**
     * Restricts annotated ints to 66 and 79, the two CtMdInt values.
     */
    @IntDef({CtMdInt_66, CtMdInt_79})
    public @interface CertModeInt {}

}
