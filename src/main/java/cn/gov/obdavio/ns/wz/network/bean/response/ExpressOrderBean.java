/*
 * Carries one express-delivery order record and lets Android pass it between components as a
 * Parcelable. writeToParcel flattens the twelve fields in a fixed order, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order. The getters and
 * setters only store and return values. The field sequence is the parcel format, so the
 * constructor and writeToParcel must always change together.
 */
package cn.gov.obdavio.ns.wz.network.bean.response;

import android.os.Parcel;
import android.os.Parcelable;

public class ExpressOrderBean implements Parcelable {

    private int push_type;
    private int expcompid;
    private int senderid;
    private String mobile_num;
    private int orderid;
    private String sendernm;
    private String expodrid;
    private String courieridno;
    private String sendtime;
    private int ret_code;
    private String couriernm;
    private String expcompnm;


    /**
     * This is the only constructor, so the class has no no-argument constructor. Reads must follow
     * writeToParcel exactly: int, int, int, String, int, String, String, String, String, int,
     * String, String. Swapping two reads would put one value into another field, or misread every
     * field after it.
     */
    protected ExpressOrderBean(Parcel in) {
        push_type = in.readInt();
        expcompid = in.readInt();
        senderid = in.readInt();
        mobile_num = in.readString();
        orderid = in.readInt();
        sendernm = in.readString();
        expodrid = in.readString();
        courieridno = in.readString();
        sendtime = in.readString();
        ret_code = in.readInt();
        couriernm = in.readString();
        expcompnm = in.readString();
    }

    /**
     * Android looks up this public static final field by its exact name to rebuild instances.
     * newArray returns an array whose slots are all null.
     */
    public static final Creator<ExpressOrderBean> CREATOR = new Creator<ExpressOrderBean>() {
        @Override
        public ExpressOrderBean createFromParcel(Parcel in) {
            return new ExpressOrderBean(in);
        }

        @Override
        public ExpressOrderBean[] newArray(int size) {
            return new ExpressOrderBean[size];
        }
    };

    public int getPush_type() {
        return push_type;
    }

    public void setPush_type(int push_type) {
        this.push_type = push_type;
    }

    public int getExpcompid() {
        return expcompid;
    }

    public void setExpcompid(int expcompid) {
        this.expcompid = expcompid;
    }

    public int getSenderid() {
        return senderid;
    }

    public void setSenderid(int senderid) {
        this.senderid = senderid;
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

    public String getSendernm() {
        return sendernm;
    }

    public void setSendernm(String sendernm) {
        this.sendernm = sendernm;
    }

    public String getExpodrid() {
        return expodrid;
    }

    public void setExpodrid(String expodrid) {
        this.expodrid = expodrid;
    }

    public String getCourieridno() {
        return courieridno;
    }

    public void setCourieridno(String courieridno) {
        this.courieridno = courieridno;
    }

    public String getSendtime() {
        return sendtime;
    }

    public void setSendtime(String sendtime) {
        this.sendtime = sendtime;
    }

    public int getRet_code() {
        return ret_code;
    }

    public void setRet_code(int ret_code) {
        this.ret_code = ret_code;
    }

    public String getCouriernm() {
        return couriernm;
    }

    public void setCouriernm(String couriernm) {
        this.couriernm = couriernm;
    }

    public String getExpcompnm() {
        return expcompnm;
    }

    public void setExpcompnm(String expcompnm) {
        this.expcompnm = expcompnm;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is ignored. A null String is written as null and comes back as null from readString,
     * while the int fields have no null state.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(push_type);
        dest.writeInt(expcompid);
        dest.writeInt(senderid);
        dest.writeString(mobile_num);
        dest.writeInt(orderid);
        dest.writeString(sendernm);
        dest.writeString(expodrid);
        dest.writeString(courieridno);
        dest.writeString(sendtime);
        // ret_code sits between sendtime and couriernm here and in the constructor; any new field
        // must take the same slot in both.
        dest.writeInt(ret_code);
        dest.writeString(couriernm);
        dest.writeString(expcompnm);
    }
}
