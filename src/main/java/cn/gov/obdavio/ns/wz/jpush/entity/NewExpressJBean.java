/*
 * Carries an inbound-parcel notification: receiver name, ID number and phone, courier company id
 * and name, tracking number, order id, sender id and name, and send time, plus the inherited
 * push_type. It is a plain holder with accessors and a toString, and it does not implement
 * Parcelable.
 */
package cn.gov.obdavio.ns.wz.jpush.entity;

/** 入库通知 */
public class NewExpressJBean extends BaseJBean {

    /* 收件人身份证号 */
    private String courieridno;
    /* 收件人姓名 */
    private String couriernm;
    /* 快递公司ID */
    private long expcompid;
    /* 快递公司名字 */
    private String expcompnm;
    /* 单号 */
    private String expodrid;
    /* 是 收件人手机 */
    private String mobile_num;
    /* 订单号 */
    private long orderid;
    /* 寄件人ID */
    private long senderid;
    /* 寄件人姓名 */
    private String sendernm;
    /* 发件时间 */
    private String sendtime;

    public String getCourieridno() {
        return courieridno;
    }

    public String getCouriernm() {
        return couriernm;
    }

    public long getExpcompid() {
        return expcompid;
    }

    public String getExpcompnm() {
        return expcompnm;
    }

    public String getExpodrid() {
        return expodrid;
    }

    public String getMobile_num() {
        return mobile_num;
    }

    public long getOrderid() {
        return orderid;
    }

    public long getSenderid() {
        return senderid;
    }

    public String getSendernm() {
        return sendernm;
    }

    public String getSendtime() {
        return sendtime;
    }

    public void setCourieridno(String courieridno) {
        this.courieridno = courieridno;
    }

    public void setCouriernm(String couriernm) {
        this.couriernm = couriernm;
    }

    /**
     * Takes an int and widens it into the long field, so values set here stay within int range (at
     * most 2147483647) even though getExpcompid returns a long.
     */
    public void setExpcompid(int expcompid) {
        this.expcompid = expcompid;
    }

    public void setExpcompnm(String expcompnm) {
        this.expcompnm = expcompnm;
    }

    public void setExpodrid(String expodrid) {
        this.expodrid = expodrid;
    }

    public void setMobile_num(String mobile_num) {
        this.mobile_num = mobile_num;
    }

    /**
     * Unlike the two id setters that take an int, this one accepts the full long range.
     */
    public void setOrderid(long orderid) {
        this.orderid = orderid;
    }

    /**
     * Uses the same int-to-long widening as setExpcompid, so an id above 2147483647 cannot be
     * passed through this setter.
     */
    public void setSenderid(int senderid) {
        this.senderid = senderid;
    }

    public void setSendernm(String sendernm) {
        this.sendernm = sendernm;
    }

    public void setSendtime(String sendtime) {
        this.sendtime = sendtime;
    }

    @Override
    public String toString() {
        // Prints every field including push_type; the numeric ids show 0 when they were never set.
        return "JPushNewExpressBean{" +
                "courieridno='" + courieridno + '\'' +
                ", couriernm='" + couriernm + '\'' +
                ", expcompid=" + expcompid +
                ", expcompnm='" + expcompnm + '\'' +
                ", expodrid='" + expodrid + '\'' +
                ", mobile_num='" + mobile_num + '\'' +
                ", orderid=" + orderid +
                ", push_type=" + push_type +
                ", senderid=" + senderid +
                ", sendernm='" + sendernm + '\'' +
                ", sendtime='" + sendtime + '\'' +
                '}';
    }
}
