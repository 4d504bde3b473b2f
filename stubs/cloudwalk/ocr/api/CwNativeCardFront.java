// Stand-in for the CloudWalk OCR SDK's native card detector (cloudwalk.ocr.api.CwNativeCardFront).
// There is no detection engine here: no licence verifies, so no handle is issued and no card is
// detected. The reason is kept for getLastErrorCode.
package cloudwalk.ocr.api;

import java.util.HashMap;

public class CwNativeCardFront {
    /** The licence string is missing or empty. */
    public static final int ERR_NO_LICENCE = -10;
    /** The licence could not be verified (this stand-in has no means to verify one). */
    public static final int ERR_LICENCE_UNVERIFIED = -11;
    /** The handle was not issued by createCardHandle. */
    public static final int ERR_INVALID_HANDLE = -12;

    private static int lastErrorCode;

    public static synchronized long createCardHandle(String modelPath, String corpId, String userId, String licence) {
        lastErrorCode = (licence == null || licence.isEmpty()) ? ERR_NO_LICENCE : ERR_LICENCE_UNVERIFIED;
        return 0L;
    }

    public static synchronized int setCardType(long handle, int cardType) {
        lastErrorCode = ERR_INVALID_HANDLE;
        return lastErrorCode;
    }

    public static synchronized HashMap<String, Object> detectCard(long handle, byte[] image, int width, int height,
                                                                  int step, int format, int detectFlags,
                                                                  int enhanceFlag, int colMin) {
        lastErrorCode = ERR_INVALID_HANDLE;
        return null;
    }

    public static synchronized int destroyCardHandle(long handle) {
        lastErrorCode = ERR_INVALID_HANDLE;
        return lastErrorCode;
    }

    public static String getVersion() {
        return "stand-in";
    }

    public static synchronized int getLastErrorCode() {
        return lastErrorCode;
    }
}
