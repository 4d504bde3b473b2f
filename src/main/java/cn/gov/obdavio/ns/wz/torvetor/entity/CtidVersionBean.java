package cn.gov.obdavio.ns.wz.torvetor.entity;

/**
 * Request of ctidVersion: the scanned CTID QR code.
 */
public class CtidVersionBean {
    private String qrCode;

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }
}
