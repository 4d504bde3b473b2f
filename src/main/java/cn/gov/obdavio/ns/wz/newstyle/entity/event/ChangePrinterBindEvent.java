/*
 * Carries a printer's MAC address and name as a plain mutable holder; the two-argument constructor
 * fills both at once, while the no-argument one leaves both null until the setters run.
 */
package cn.gov.obdavio.ns.wz.newstyle.entity.event;

/**
 * description : 监听蓝牙设备绑定 EventBus对象
 */

public class ChangePrinterBindEvent {
    private String printerMac;
    private String printerName;

    public ChangePrinterBindEvent() {
    }

    public String getPrinterMac() {
        return printerMac;
    }

    public String getPrinterName() {
        return printerName;
    }

    public void setPrinterMac(String printerMac) {
        this.printerMac = printerMac;
    }

    public void setPrinterName(String printerName) {
        this.printerName = printerName;
    }

    public ChangePrinterBindEvent(String printerMac, String printerName) {
        this.printerMac = printerMac;
        this.printerName = printerName;
    }
}
