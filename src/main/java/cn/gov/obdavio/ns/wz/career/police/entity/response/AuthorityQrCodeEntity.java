/*
 * Holds two strings, a staff id and an object name, as plain get/set properties; unlike most
 * entities here it has no login token or location fields.
 */
package cn.gov.obdavio.ns.wz.career.police.entity.response;

/**
 * 公共参数,获取到的二维码内容，该字段也给到后端进行解析的参数
 */
public class AuthorityQrCodeEntity {
    private  String staffId;
    private  String objectName;


    public String getObjectName() {
        return objectName;
    }

    public String getStaffId() {
        return staffId;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public void setStaffId(String staffId) {
        this.staffId = staffId;
    }
}
