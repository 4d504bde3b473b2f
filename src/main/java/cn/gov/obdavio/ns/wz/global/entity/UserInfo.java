/*
 * Holds one person's identity details as mutable strings plus a raw byte array, with plain getters
 * and setters and no validation. The details are name, ID number, identifying code, ID validity
 * start and end dates, mobile number, the Rzm code and a portrait image.
 */
package cn.gov.obdavio.ns.wz.global.entity;

public class UserInfo {
    private String mName;
    private String mIdNum;
    private String mIdentifyCode;
    private String mIdStartDate;
    private String mIdEndDate;
    private String mMobile;
    // 认证码
    private String mRzm;
    // 头像
    private byte[] mPortrait;

    public UserInfo() {
    }

    public String getIdEndDate() {
        return mIdEndDate;
    }

    public String getIdNum() {
        return mIdNum;
    }

    public String getIdStartDate() {
        return mIdStartDate;
    }

    public String getIdentifyCode() {
        return mIdentifyCode;
    }

    public String getMobile() {
        return mMobile;
    }

    public String getName() {
        return mName;
    }

    /**
     * Returns the stored array itself, not a copy, so a caller that changes its contents also
     * changes this object's portrait.
     */
    public byte[] getPortrait() {
        return mPortrait;
    }

    public String getRzm() {
        return mRzm;
    }

    public void setIdEndDate(String idEndDate) {
        this.mIdEndDate = idEndDate;
    }

    public void setIdNum(String idNum) {
        this.mIdNum = idNum;
    }

    public void setIdStartDate(String idStartDate) {
        this.mIdStartDate = idStartDate;
    }

    public void setIdentifyCode(String identifyCode) {
        this.mIdentifyCode = identifyCode;
    }

    public void setMobile(String mobile) {
        this.mMobile = mobile;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public void setPortrait(byte[] portrait) {
        this.mPortrait = portrait;
    }

    public void setRzm(String rzm) {
        this.mRzm = rzm;
    }

    /**
     * Lists the name, ID number, both ID dates, mobile and Rzm; the identifying code and the
     * portrait bytes are left out.
     */
    @Override
    public String toString() {
        return "UserInfo{" +
                "mName='" + mName + '\'' +
                ", mIdNum='" + mIdNum + '\'' +
                ", mIdStartDate='" + mIdStartDate + '\'' +
                ", mIdEndDate='" + mIdEndDate + '\'' +
                ", mMobile='" + mMobile + '\'' +
                ", mRzm='" + mRzm + '\'' +
                '}';
    }
}
