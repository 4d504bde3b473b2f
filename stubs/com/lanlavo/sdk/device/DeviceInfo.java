// Stand-in for the Lanlavo printer SDK's connected printer info (com.lanlavo.sdk.device.DeviceInfo).

package com.lanlavo.sdk.device;

public class DeviceInfo {
    private String devName;
    private String devAddress;
    private String devType;
    private String devSN;
    private String devVersion;
    private int devCategory;
    private int devMaxLen;
    private int devMaxCache;
    private int devBattery;
    /** Paper width in mm reported by the printer; 0 when unknown. */
    private int devPaperWidth;
    private int protocol;

    public DeviceInfo(String devName, String devAddress) {
        this.devName = devName;
        this.devAddress = devAddress;
    }

    public String getDevType() {
        return devType;
    }

    public void setDevType(String devType) {
        this.devType = devType;
    }

    public void setDevSN(String devSN) {
        this.devSN = devSN;
    }

    public void setDevVersion(String devVersion) {
        this.devVersion = devVersion;
    }

    public void setDevCategory(int devCategory) {
        this.devCategory = devCategory;
    }

    public int getDevMaxLen() {
        return devMaxLen;
    }

    public void setDevMaxLen(int devMaxLen) {
        this.devMaxLen = devMaxLen;
    }

    public int getDevMaxCache() {
        return devMaxCache;
    }

    public void setDevMaxCache(int devMaxCache) {
        this.devMaxCache = devMaxCache;
    }

    public void setDevBattery(int devBattery) {
        this.devBattery = devBattery;
    }

    public int getDevPaperWidth() {
        return devPaperWidth;
    }

    public int getProtocol() {
        return protocol;
    }
}
