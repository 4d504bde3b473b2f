// Stand-in for the CloudWalk liveness SDK's result codes (cn.cloudwalk.libproject.code.CwLiveCode).
// The codes are this stand-in's own; 711 is one of the codes the app passes over silently.
package cn.cloudwalk.libproject.code;

public class CwLiveCode {
    /** The user left the capture screen. */
    public static final int USER_CANCEL = 711;
    /** No licence was set on the CwLiveConfig. */
    public static final int LICENCE_MISSING = 20001;
    /** The licence could not be verified. */
    public static final int LICENCE_INVALID = 20002;

    /** Message shown for a failure code, or null when the code has none. */
    public static String getMessageByCode(int code) {
        switch (code) {
            case LICENCE_MISSING:
                return "活体检测授权缺失";
            case LICENCE_INVALID:
                return "活体检测授权验证失败";
            default:
                return null;
        }
    }
}
