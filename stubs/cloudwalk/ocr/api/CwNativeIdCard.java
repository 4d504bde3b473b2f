// Stand-in for the CloudWalk OCR SDK's native ID card engine (cloudwalk.ocr.api.CwNativeIdCard).
// There is no recognition engine here: no licence verifies, so no handle is issued and nothing is
// recognised. The reason is kept for getLastErrorCode.
package cloudwalk.ocr.api;

import java.util.HashMap;

public class CwNativeIdCard {
    /** The licence string is missing or empty. */
    public static final int ERR_NO_LICENCE = -10;
    /** The licence could not be verified (this stand-in has no means to verify one). */
    public static final int ERR_LICENCE_UNVERIFIED = -11;
    /** The handle was not issued by init. */
    public static final int ERR_INVALID_HANDLE = -12;

    private static int lastErrorCode;

    public static synchronized long init(String modelPath, String corpId, String userId, String licence) {
        lastErrorCode = (licence == null || licence.isEmpty()) ? ERR_NO_LICENCE : ERR_LICENCE_UNVERIFIED;
        return 0L;
    }

    public static synchronized HashMap<String, Object> recogIdCard(long handle, byte[] frame, int width, int height,
                                                                   int step, int side, boolean withFace) {
        lastErrorCode = ERR_INVALID_HANDLE;
        return null;
    }

    public static synchronized int unInit(long handle) {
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
