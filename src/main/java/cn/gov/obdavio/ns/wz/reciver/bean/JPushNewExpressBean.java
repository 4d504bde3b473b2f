/*
 * Plain Gson target for a new-express custom message: each field is filled from the JSON key of
 * the same name, and the bean is posted in an ExpSuccEvent with no further parsing. Absent int
 * keys leave 0, and absent string keys leave null.
 */
package cn.gov.obdavio.ns.wz.reciver.bean;

public class JPushNewExpressBean {
    private String courieridno;
    private String couriernm;
    /**
     * A numeric id that stays 0 when the payload omits it, the same as orderid and senderid.
     */
    private int expcompid;
    private String expcompnm;
    private String expodrid;
    private String mobile_num;
    private int orderid;
    /**
     * Held as an int, unlike the String push_type in the other beans; a payload reaching this bean
     * already gave getPushType the value 2.
     */
    private int push_type;
    private int senderid;
    private String sendernm;
    /**
     * Kept as the raw string from the payload; no date parsing happens here.
     */
    private String sendtime;

    public String getCourieridno() {
        return courieridno;
    }

    public void setCourieridno(String courieridno) {
        this.courieridno = courieridno;
    }

    public String getCouriernm() {
        return couriernm;
    }

    public void setCouriernm(String couriernm) {
        this.couriernm = couriernm;
    }

    public int getExpcompid() {
        return expcompid;
    }

    public void setExpcompid(int expcompid) {
        this.expcompid = expcompid;
    }

    public String getExpcompnm() {
        return expcompnm;
    }

    public void setExpcompnm(String expcompnm) {
        this.expcompnm = expcompnm;
    }

    public String getExpodrid() {
        return expodrid;
    }

    public void setExpodrid(String expodrid) {
        this.expodrid = expodrid;
    }

    public String getMobile_num() {
        return mobile_num;
    }

    public void setMobile_num(String mobile_num) {
        this.mobile_num = mobile_num;
    }

    public int getOrderid() {
        return orderid;
    }

    public void setOrderid(int orderid) {
        this.orderid = orderid;
    }

    public int getPush_type() {
        return push_type;
    }

    public void setPush_type(int push_type) {
        this.push_type = push_type;
    }

    public int getSenderid() {
        return senderid;
    }

    public void setSenderid(int senderid) {
        this.senderid = senderid;
    }

    public String getSendernm() {
        return sendernm;
    }

    public void setSendernm(String sendernm) {
        this.sendernm = sendernm;
    }

    public String getSendtime() {
        return sendtime;
    }

    public void setSendtime(String sendtime) {
        this.sendtime = sendtime;
    }

    /**
     * Prints every field, including the ids left at 0 when absent, so a partly filled payload is
     * visible in logs.
     */
    @Override
    public String toString() {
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
