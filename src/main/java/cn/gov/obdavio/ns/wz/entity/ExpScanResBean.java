/*
 * Lazily created, process-wide holder for one express scan result: order number, courier id,
 * token, address, two image strings and mode. The first getInstance call creates the object and
 * later calls return that same object, so screens that each call getInstance read and write shared
 * fields. clear() drops it, and the next getInstance starts again with every field null.
 * setQrContent fills courier id, token and mode from a scanned AuthQrCode. toString shortens both
 * image strings.
 */
package cn.gov.obdavio.ns.wz.entity;

import cn.gov.obdavio.ns.wz.auth.entity.AuthQrCode;

/**
 * 快递扫描结果
 */

public class ExpScanResBean {
    //快递单号
    private String expodrid;

    //快递员
    private String courierid;

    //快递员身份标识
    private String token;

    //收货地址
    private String sendpos;

    /**
     * Image string; toString prints at most its first 10 characters.
     */
    private String expqrcimg;

    /**
     * toString prints only the first tenth of this string.
     */
    private String portrait_base64;

    //收货模式
    private String mode;


    private static ExpScanResBean instance;

    /**
     * Created on the first call; every later call returns the same object until clear() runs.
     */
    public static ExpScanResBean getInstance() {
        if (instance == null) {
            instance = new ExpScanResBean();
        }
        return instance;
    }

    private ExpScanResBean() {

    }

    /**
     * Callers that already hold the old object keep it; only later getInstance calls get a fresh,
     * empty one.
     */
    public static void clear() {
        instance = null;
    }

    public String getExpodrid() {
        return expodrid;
    }

    public void setExpodrid(String expodrid) {
        this.expodrid = expodrid;
    }

    public String getSendpos() {
        return sendpos;
    }

    public void setSendpos(String sendpos) {
        this.sendpos = sendpos;
    }

    public String getExpqrcimg() {
        return expqrcimg;
    }

    public void setExpqrcimg(String expqrcimg) {
        this.expqrcimg = expqrcimg;
    }

    public String getPortrait_base64() {
        return portrait_base64;
    }

    public void setPortrait_base64(String portrait_base64) {
        this.portrait_base64 = portrait_base64;
    }

    public String getCourierid() {
        return courierid;
    }

    public void setCourierid(String courierid) {
        this.courierid = courierid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    //从扫码结果设置快递员、token和mode
    public void setQrContent(AuthQrCode norScanResBean) {
        // A null code leaves courier id, token and mode as they were.
        if (norScanResBean != null) {
            setCourierid(norScanResBean.getUid());
            setToken(norScanResBean.getToken());
            setMode(norScanResBean.getMode());
        }
    }

    @Override
    public String toString() {
        // expqrcimg is cut to min(10, length) characters, so a 4-character value prints whole;
        // portrait_base64 is cut to length / 10, so 250 characters print 25 and anything under 10
        // prints as empty.
        return "ExpressEntity{" +
                "expodrid='" + expodrid + '\'' +
                ", courierid='" + courierid + '\'' +
                ", sendpos='" + sendpos + '\'' +
                ", expqrcimg='" + (expqrcimg == null ? null : expqrcimg.substring(0, Math.min(10, expqrcimg.length()))) + '\'' +
                ", portrait_base64='" + (portrait_base64 != null ? portrait_base64.substring(0, portrait_base64.length() / 10)
                : null) + '\'' +
                ", token='" + token + '\'' +
                ", mode='" + mode + '\'' +
                '}';
    }
}
