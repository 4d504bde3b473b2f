/*
 * Plain holder of five strings with no logic. CpdlDataResp.parseIdCopyInfo builds it from its
 * id_copy_info text through CommonUtils.fromJson. ctidStatus and result are strings, so any
 * comparison against them is by text, not by number.
 */
package cn.gov.obdavio.ns.wz.auth.entity.resp;

public class IdCopyInfoResp {

    private String ctidIndex;
    private String ctidStatus;
    private String ctidName;
    private String ctidInfo;
    private String result;

    public String getCtidIndex() {
        return ctidIndex;
    }

    public String getCtidStatus() {
        return ctidStatus;
    }

    public String getCtidName() {
        return ctidName;
    }

    public String getCtidInfo() {
        return ctidInfo;
    }

    public String getResult() {
        return result;
    }

    public void setCtidIndex(String ctidIndex) {
        this.ctidIndex = ctidIndex;
    }

    public void setCtidStatus(String ctidStatus) {
        this.ctidStatus = ctidStatus;
    }

    public void setCtidName(String ctidName) {
        this.ctidName = ctidName;
    }

    public void setCtidInfo(String ctidInfo) {
        this.ctidInfo = ctidInfo;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
