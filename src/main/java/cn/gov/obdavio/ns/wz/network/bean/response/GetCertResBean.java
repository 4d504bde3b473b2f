/*
 * Plain holder for a certification result: each field is set and read through its own getter and
 * setter, with no checks or derived values.
 */
package cn.gov.obdavio.ns.wz.network.bean.response;

public class GetCertResBean {

    private int cert_mode;
    private int cert_res;
    private String cert_time;
    private String full_name;
    private String id_num;
    /**
     * Unlike the ret_code field in the other beans of this package, this one is camel case, and
     * getRetCode and setRetCode follow that spelling.
     */
    private int retCode;

    public int getCert_mode() {
        return cert_mode;
    }

    public void setCert_mode(int cert_mode) {
        this.cert_mode = cert_mode;
    }

    public int getCert_res() {
        return cert_res;
    }

    public void setCert_res(int cert_res) {
        this.cert_res = cert_res;
    }

    public String getCert_time() {
        return cert_time;
    }

    public void setCert_time(String cert_time) {
        this.cert_time = cert_time;
    }

    public String getFull_name() {
        return full_name;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public String getId_num() {
        return id_num;
    }

    public void setId_num(String id_num) {
        this.id_num = id_num;
    }

    public int getRetCode() {
        return retCode;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }
}
