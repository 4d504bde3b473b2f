/*
 * Holds a push whose string data is converted by parseData into a cached inner DataBean of
 * certRes, certResStr, certTime and certToken, alongside uid and push_type.
 */
package cn.gov.obdavio.ns.wz.jpush.entity;

import app.util.CommonUtils;

/** data中接收的bean (伪冒认证) */
public class PopuAuthResultJBean extends BaseJBean {

    private String data;
    private String uid;
    /**
     * Null until parseData or setDataBean sets it, so getDataBean returns null before then.
     */
    private DataBean dataBean;

    public String getData() {
        return data;
    }

    public DataBean getDataBean() {
        return dataBean;
    }

    public String getUid() {
        return uid;
    }

    /** 解析json */
    public void parseData() {
        // Converts only once: when data is null nothing happens, and once dataBean is set a later
        // setData has no effect on it.
        if (data != null && dataBean == null) {
            dataBean = CommonUtils.fromJson(data, DataBean.class);
        }
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setDataBean(DataBean dataBean) {
        this.dataBean = dataBean;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * A non-static inner class, so each DataBean is tied to an enclosing PopuAuthResultJBean
     * instance; certRes defaults to 0 when unset.
     */
    public class DataBean {
        private int certRes;
        private String certResStr;
        private String certTime;
        private String certToken;

        public int getCertRes() {
            return certRes;
        }

        public String getCertResStr() {
            return certResStr;
        }

        public String getCertTime() {
            return certTime;
        }

        public String getCertToken() {
            return certToken;
        }

        public void setCertRes(int certRes) {
            this.certRes = certRes;
        }

        public void setCertResStr(String certResStr) {
            this.certResStr = certResStr;
        }

        public void setCertTime(String certTime) {
            this.certTime = certTime;
        }

        public void setCertToken(String certToken) {
            this.certToken = certToken;
        }
    }
}
