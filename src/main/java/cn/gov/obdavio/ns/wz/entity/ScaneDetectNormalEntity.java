/*
 * Mutable holder for one scan check: the raw scanned string, token, mode, picture bytes, name and
 * ID number. It is filled either through setters or all at once through the six-argument
 * constructor.
 */
package cn.gov.obdavio.ns.wz.entity;

import java.util.Arrays;

/**
 * 扫描初级验证
 */
public class ScaneDetectNormalEntity {

    //扫描所获取的原始串
    private  String cert_str;

    public String getCert_str() {
        return cert_str;
    }

    public void setCert_str(String cert_str) {
        this.cert_str = cert_str;
    }

    // 扫码token
    private String certToken;
    // 操作模式
    private String mode;
    private byte[] pic;
    private String certName;

    //身份证号
    private String certID;

    public ScaneDetectNormalEntity(){

    }

    /**
     * pic is stored as the given array reference, so later changes to that array show through
     * getPic.
     */
    public ScaneDetectNormalEntity(String certToken,String mode,byte[] pic,String certName,String certID,String cert_str){
        this.certToken=certToken;
        this.mode=mode;
        this.pic=pic;
        this.certName=certName;
        this.certID=certID;
        this.cert_str=cert_str;
    }
    public String getCertToken() {
        return certToken;
    }

    public void setCertToken(String certToken) {
        this.certToken = certToken;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public byte[] getPic() {
        return pic;
    }

    public void setPic(byte[] pic) {
        this.pic = pic;
    }

    public String getCertName() {
        return certName;
    }

    public void setCertName(String certName) {
        this.certName = certName;
    }

    public String getCertID() {
        return certID;
    }

    public void setCertID(String certID) {
        this.certID = certID;
    }

    @Override
    public String toString() {
        // cert_str is left out. Every byte of pic is printed, so a full image produces a very long
        // string.
        return "ScaneDetectNormalEntity{" +
                "certToken='" + certToken + '\'' +
                ", mode='" + mode + '\'' +
                ", pic=" + Arrays.toString(pic) +
                ", certName='" + certName + '\'' +
                ", certID='" + certID + '\'' +
                '}';
    }
}
