/*
 * Holds an authentication-result push whose details come as the raw string data, with a uid and
 * the inherited push_type. parseData converts data into the inner DataBean once and caches it,
 * after which getDataBean returns the cached object. Unlike several sibling beans it does not
 * implement Parcelable, so it cannot be written to a Parcel as it stands.
 */
package cn.gov.obdavio.ns.wz.jpush.entity;

import app.util.CommonUtils;

/** 认证结果 */
public class AuthResultJBean extends BaseJBean {

    private String data;
    private String uid;
    /**
     * Null until parseData or setDataBean sets it.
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

    public void parseData() {
        // Skips parsing when data is null or a DataBean is already cached, so repeated calls do no
        // work, but a new data value after the first parse is ignored.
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

    @Override
    public String toString() {
        // Prints dataBean through DataBean.toString, or the text null when nothing has been parsed
        // yet.
        return "CertBean{" +
                "push_type='" + push_type + '\'' +
                ", data='" + data + '\'' +
                ", uid='" + uid + '\'' +
                ", dataBean=" + dataBean +
                '}';
    }

    /** data内部bean */
    public class DataBean {

        private String authType;
        private String authGrade;
        private String modeStr;
        /**
         * certMode and certRes are ints, so when a value is never set they read as 0.
         */
        private int    certMode;
        private int certRes;
        private String certResStr;
        private String certTime;
        private String createTime;
        private String fullname;
        private String idNum;
        private String title;

        public String getAuthType() {
            return authType;
        }

        public void setAuthType(String authType) {
            this.authType = authType;
        }

        public String getAuthGrade() {
            return authGrade;
        }

        public void setAuthGrade(String authGrade) {
            this.authGrade = authGrade;
        }

        public String getModeStr() {
            return modeStr;
        }

        public void setModeStr(String modeStr) {
            this.modeStr = modeStr;
        }

        public int getCertMode() {
            return certMode;
        }

        public void setCertMode(int certMode) {
            this.certMode = certMode;
        }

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

        public String getCertTime() {
            return certTime;
        }

        public void setCertTime(String certTime) {
            this.certTime = certTime;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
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

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        @Override
        public String toString() {
            // Covers only certRes, certResStr, fullname, idNum, certTime and certMode; authType,
            // authGrade, modeStr, createTime and title are left out of the output.
            return "DataBean{" + "certRes=" + certRes + ", certResStr='" + certResStr + '\'' + ", fullname='" + fullname
                    + '\'' + ", idNum='" + idNum + '\'' + ", certTime='" + certTime + '\'' + ", certMode=" + certMode
                    + '}';
        }
    }
}
