/*
 * Carries a scanned code together with the courier's name and document number, all plain strings
 * that are null until set.
 */
package cn.gov.obdavio.ns.wz.newstyle.entity.req;

public class ExpressScanQREntity {
    private String courier_name;
    private String courier_idno;
    private String barcode;

    public String getBarcode() {
        return barcode;
    }

    public String getCourier_idno() {
        return courier_idno;
    }

    public String getCourier_name() {
        return courier_name;
    }

    /**
     * The barcode is stored as given, with no trimming or format check.
     */
    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public void setCourier_idno(String courier_idno) {
        this.courier_idno = courier_idno;
    }

    public void setCourier_name(String courier_name) {
        this.courier_name = courier_name;
    }
}
