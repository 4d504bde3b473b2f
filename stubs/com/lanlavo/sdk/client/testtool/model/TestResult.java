// Stand-in for the Lanlavo printer SDK's factory test result (com.lanlavo.sdk.client.testtool.model.TestResult).

package com.lanlavo.sdk.client.testtool.model;

public class TestResult {
    private boolean batteryChargeTestPassed;
    /** Key test result byte. */
    private byte key_ok_flg;
    private boolean lcdTestPassed;
    private boolean bleTestPassed;
    private boolean batteryADCTestPassed;
    private boolean mcuPowerTestPassed;
    private boolean rtcTestPassed;

    public boolean isBatteryChargeTestPassed() {
        return batteryChargeTestPassed;
    }

    public void setBatteryChargeTestPassed(boolean passed) {
        this.batteryChargeTestPassed = passed;
    }

    public byte getKey_ok_flg() {
        return key_ok_flg;
    }

    public void setKeyTestResult(byte result) {
        this.key_ok_flg = result;
    }

    public boolean isLcdTestPassed() {
        return lcdTestPassed;
    }

    public void setLcdTestPassed(boolean passed) {
        this.lcdTestPassed = passed;
    }

    public boolean isBleTestPassed() {
        return bleTestPassed;
    }

    public void setBleTestPassed(boolean passed) {
        this.bleTestPassed = passed;
    }

    public boolean isBatteryADCTestPassed() {
        return batteryADCTestPassed;
    }

    public void setBatteryADCTestPassed(boolean passed) {
        this.batteryADCTestPassed = passed;
    }

    public boolean isMcuPowerTestPassed() {
        return mcuPowerTestPassed;
    }

    public void setMcuPowerTestPassed(boolean passed) {
        this.mcuPowerTestPassed = passed;
    }

    public boolean isRTCTestPassed() {
        return rtcTestPassed;
    }

    public void setRTCTestPassed(boolean passed) {
        this.rtcTestPassed = passed;
    }
}
