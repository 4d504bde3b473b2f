/*
 * Holds a cert-result push as Gson maps it, with push_type, uid and a data field that is itself a
 * JSON string. parseData decodes that string once into the nested DataBean, which callers then
 * read through getDataBean; before that call, getDataBean returns null unless the payload had a
 * dataBean key or setDataBean was used.
 */
package cn.gov.obdavio.ns.wz.reciver.bean;

import com.google.gson.Gson;

public class JPushCertResBean {
    /**
     * Kept as a String; Gson reads a numeric JSON value into it as text.
     */
    private String push_type;
    private String data;
    private String uid;
    private DataBean dataBean;

    public String getPush_type() {
        return push_type;
    }

    public void setPush_type(String push_type) {
        this.push_type = push_type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public DataBean getDataBean() {
        return dataBean;
    }

    /**
     * Parses only when data is present and no DataBean is set yet, so repeated calls and a bean
     * given through setDataBean are kept. Gson throws JsonSyntaxException for a malformed data
     * string, and that exception reaches the caller.
     */
    public void parseData() {
        if (data != null && dataBean == null) {
            dataBean = new Gson().fromJson(data, DataBean.class);
        }
    }

    public void setDataBean(DataBean dataBean) {
        this.dataBean = dataBean;
    }

    @Override
    public String toString() {
        return "CertBean{" +
                "push_type='" + push_type + '\'' +
                ", data='" + data + '\'' +
                ", uid='" + uid + '\'' +
                ", dataBean=" + dataBean +
                '}';
    }

    /**
     * Gson target for the decoded data string; certRes and certMode stay 0 when their keys are
     * absent, and the string fields stay null.
     */
    public class DataBean {
        private int certRes;
        private String certResStr;
        private String fullname;
        private String idNum;
        private String certTime;
        private int certMode;

        public int getCertRes() {
            return certRes;
        }

        public void setCertRes(int certRes) {
            this.certRes = certRes;
        }

        public String getCertResStr() {
            return certResStr;
        }

        public void setCertResStr(String certResStr) {
            this.certResStr = certResStr;
        }

        public String getFullname() {
            return fullname;
        }

        public void setFullname(String fullname) {
            this.fullname = fullname;
        }

        public String getIdNum() {
            return idNum;
        }

        public void setIdNum(String idNum) {
            this.idNum = idNum;
        }

        public String getCertTime() {
            return certTime;
        }

        public void setCertTime(String certTime) {
            this.certTime = certTime;
        }

        public int getCertMode() {
            return certMode;
        }

        public void setCertMode(int certMode) {
            this.certMode = certMode;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "certRes=" + certRes +
                    ", certResStr='" + certResStr + '\'' +
                    ", fullname='" + fullname + '\'' +
                    ", idNum='" + idNum + '\'' +
                    ", certTime='" + certTime + '\'' +
                    ", certMode=" + certMode +
                    '}';
        }
    }
}
