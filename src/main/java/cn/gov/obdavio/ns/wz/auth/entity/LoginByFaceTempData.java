package cn.gov.obdavio.ns.wz.auth.entity;

/**
 * Identity number and type typed in for a face login.
 */
public class LoginByFaceTempData {
    private String idNum;
    private String idType;

    public String getIdNum() {
        return idNum;
    }

    public String getIdType() {
        return idType;
    }

    public void setIdNum(String idNum) {
        this.idNum = idNum;
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }
}
