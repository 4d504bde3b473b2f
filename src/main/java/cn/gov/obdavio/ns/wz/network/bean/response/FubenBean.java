package cn.gov.obdavio.ns.wz.network.bean.response;

/**
 * Plain holder built by CommonUtils.fromJson from id_copy_info in FubenResultRPBean.parseFubenResult.
 * Every field is a String, so status and result values are kept as text with no checks.
 */
public class FubenBean {

    private String ctidIndex;
    private String ctidInfo;
    private String ctidName;
    private String ctidStatus;
    private String result;

    public String getCtidIndex() {
        return ctidIndex;
    }

    public void setCtidIndex(String ctidIndex) {
        this.ctidIndex = ctidIndex;
    }

    public String getCtidInfo() {
        return ctidInfo;
    }

    public void setCtidInfo(String ctidInfo) {
        this.ctidInfo = ctidInfo;
    }

    public String getCtidName() {
        return ctidName;
    }

    public void setCtidName(String ctidName) {
        this.ctidName = ctidName;
    }

    public String getCtidStatus() {
        return ctidStatus;
    }

    public void setCtidStatus(String ctidStatus) {
        this.ctidStatus = ctidStatus;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
