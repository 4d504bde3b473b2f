/*
 * Turns a route-calculation error code into a fixed Chinese message for the user. Several codes
 * share one text. Any code not listed falls to the default text, including 0, 1, 5, 17, 19, 21 and
 * 25.
 */
package app.util.navi;

/**
 * Texts for the error codes of a failed navigation route calculation.
 */
public class NaviErrorMessages {

    public static String getErrorMessage(int errorCode) {
        switch (errorCode) {
            case -1:
                return "路线计算失败，请重新尝试";
            case 2:
                return "网络异常";
            case 3:
            case 6:
            case 18:
                return "路径参数非法";
            case 7:
            case 8:
            case 9:
                return "地图服务异常";
            case 10:
            case 11:
            case 12:
            case 20:
            case 26:
                return "该路线不可行";
            case 13:
            case 22:
            case 24:
                return "地图配置错误";
            case 4:
            case 14:
            case 15:
            case 16:
            case 23:
                return "服务异常";
            // Reached by 0, 1, 5, 17, 19, 21, 25 and by any value below -1 or above 26.
            default:
                return "未知错误";
        }
    }
}
