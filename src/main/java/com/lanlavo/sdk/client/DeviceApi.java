/*
 * Derives print head and paper geometry for the current device or a named device type, using
 * FrameUtils lookups keyed by the code for a type string. Paper width prefers a nonzero width
 * already reported in the client's DeviceInfo and only falls back to a per-code table. Paper
 * length helpers scale a base length by copies and height multiplier, then add a
 * protocol-dependent margin.
 */
package com.lanlavo.sdk.client;

import android.text.TextUtils;

import com.lanlavo.sdk.device.DeviceInfo;

import app.lanlavo.client.LanlavoDeviceClient;
import app.printer.sdk.util.FrameUtils;

public class DeviceApi extends ClientBase {

    public static float getCurrentDevHeadWidth() {
        return FrameUtils.getHeadWidthMm(FrameUtils.getDeviceCode(LanlavoDeviceClient.getInstance()
                .getCurrentDevType()));
    }

    public static int getCurrentDevHeadWidthPixel() {
        return FrameUtils.getHeadWidthPixel(FrameUtils.getDeviceCode(LanlavoDeviceClient.getInstance()
                .getCurrentDevType()));
    }

    public static int getCurrentDevPaperWidth() {
        return getDevPaperWidth(LanlavoDeviceClient.getInstance()
                .getCurrentDevType());
    }

    public static float getDevHeadWidth(String devType) {
        return FrameUtils.getHeadWidthMm(FrameUtils.getDeviceCode(devType));
    }

    public static int getDevHeadWidthPixel(String devType) {
        return FrameUtils.getHeadWidthPixel(FrameUtils.getDeviceCode(devType));
    }

    /**
     * A nonzero cached width wins even when devType names another device, since the DeviceInfo
     * check ignores devType. Example: with no cached width, a type whose code is 83 gives 79 and
     * an unlisted code gives 57.
     */
    public static int getDevPaperWidth(String devType) {
        int paperWidth;
        DeviceInfo deviceInfo = LanlavoDeviceClient.getInstance()
                .getDeviceInfo();
        if (deviceInfo != null && deviceInfo.getDevPaperWidth() != 0) {
            return deviceInfo.getDevPaperWidth();
        }
        switch (FrameUtils.getDeviceCode(devType)) {
            case 68:
                paperWidth = 110;
                break;
            case 85:
                paperWidth = 1;
                break;
            case 83:
            case 84:
                paperWidth = 79;
                break;
            default:
                paperWidth = 57;
                break;
        }
        return paperWidth;
    }

    public static float getPrintExtraLength(int code) {
        return FrameUtils.getExtraLength(code);
    }

    public static float getPrintPaperLength(int code, int copiesNum, int heightMultiplier) {
        // The divisor is copiesNum / heightMultiplier, so the result is base * heightMultiplier /
        // copiesNum; base 48 with 2 copies and multiplier 1 gives 24. copiesNum 0 yields Infinity,
        // and heightMultiplier 0 yields 0 for positive copies.
        return FrameUtils.getPaperLengthBase(code) / (((float) copiesNum) * 1.0f / ((float) heightMultiplier));
    }

    /**
     * Starts from the default type, or P1 when that is empty, then lets deviceInfo override width
     * and type; type X2 returns 297 before any scaling.
     */
    public static float getPrintPaperLength(DeviceInfo deviceInfo, int copiesNum, int heightMultiplier) {
        float paperLength;
        String devType = FrameUtils.getDefaultDevType();
        if (TextUtils.isEmpty(devType)) {
            devType = "P1";
        }
        int width = 0;
        if (deviceInfo != null) {
            width = deviceInfo.getDevPaperWidth();
            devType = deviceInfo.getDevType();
            if ((TextUtils.equals("X2", devType))) {
                return 297.0f;
            }
        }
        int protoVersion = 0;
        if (deviceInfo != null) {
            protoVersion = deviceInfo.getProtocol();
        }
        // Widths 79 to 81 map to 72, 110 to 112 map to 105, and anything else, including the 0
        // used when deviceInfo is null, maps to 48.6.
        switch (width) {
            case 79:
            case 80:
            case 81:
                paperLength = 72.0f;
                break;
            case 110:
            case 111:
            case 112:
                paperLength = 105.0f;
                break;
            default:
                paperLength = 48.6f;
                break;
        }
        // Example: width 80, 3 copies and multiplier 1 give 72 / 3 = 24, and protocol 2 then adds
        // 11 for 35.
        paperLength /= ((float) copiesNum) * 1.0f / ((float) heightMultiplier);
        // Protocols 0 and 1 add the per-code extra length for devType and protocol 2 adds a fixed
        // 11; any other protocol sets the result to 0.
        switch (protoVersion) {
            case 1:
            case 0:
                paperLength += getPrintExtraLength(FrameUtils.getDeviceCode(devType));
                break;
            case 2:
                paperLength += 11.0f;
                break;
            default:
                paperLength = 0.0f;
                break;
        }
        return paperLength;
    }

    public static DeviceInfo getTasteDeviceInfo(String devName, String devType) {
        // Builds a DeviceInfo from the given name and type with a fixed address string, so
        // type-based lookups work without a connected printer.
        DeviceInfo deviceInfo = new DeviceInfo(devName, "XX:XX:XX:XX:XX:XX");
        deviceInfo.setDevType(devType);
        return deviceInfo;
    }

}
