/*
 * Holds data for saving a print job: a code string, a QrCodeEntity detail object, a delivery
 * address and print information text.
 */
package cn.gov.obdavio.ns.wz.newstyle.entity.req;

import cn.gov.obdavio.ns.wz.career.express.entity.QrCodeEntity;

public class ExpressPrintSaveBean {
    /**
     * 二维码编码
     */
    private String barcode;
    private QrCodeEntity detail;
    /**
     * 收件地址
     */
    private String address;
    /**
     * 打印信息
     */
    private String package_info;

    public String getAddress() {
        return address;
    }

    public String getBarcode() {
        return barcode;
    }

    public QrCodeEntity getDetail() {
        return detail;
    }

    public String getPackage_info() {
        return package_info;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    /**
     * The detail object is stored by reference, so later changes the caller makes to it are seen
     * through this bean.
     */
    public void setDetail(QrCodeEntity detail) {
        this.detail = detail;
    }

    public void setPackage_info(String package_info) {
        this.package_info = package_info;
    }
}
