/*
 * Holds one user record of text fields, an overtime flag and its own ret_code and retmes, and
 * makes it Parcelable. writeToParcel and the Parcel constructor pair up field by field in an order
 * that differs from the declaration order and starts with printer and printerId. Any new field
 * therefore has to be added at the same position in both. ExpUserApplyResp nests this record
 * through writeParcelable.
 */
package cn.gov.obdavio.ns.wz.career.express.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ExpUserResp implements Parcelable {

    private String Number;
    /**
     * A primitive boolean, so it is false until set, and it travels through a parcel as a single
     * byte.
     */
    private boolean overtime;
    private String company;
    private String dueTime;
    private String mobile_num;
    private String printerId;
    private String full_name;
    private String point;
    private String printer;
    private String verify;
    private String bz;
    private int ret_code;
    private String retmes;

    /**
     * Leaves every String null, overtime false and ret_code 0.
     */
    public ExpUserResp() {
    }

    public String getBz() {
        return bz;
    }

    public String getCompany() {
        return company;
    }

    public String getDueTime() {
        return dueTime;
    }

    public String getFull_name() {
        return full_name;
    }

    public String getMobile_num() {
        return mobile_num;
    }

    public String getNumber() {
        return Number;
    }

    public String getPoint() {
        return point;
    }

    public String getPrinter() {
        return printer;
    }

    public String getPrinterId() {
        return printerId;
    }

    public String getRetmes() {
        return retmes;
    }

    public String getVerify() {
        return verify;
    }

    public boolean isOvertime() {
        return overtime;
    }

    public void setBz(String bz) {
        this.bz = bz;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setDueTime(String dueTime) {
        this.dueTime = dueTime;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public void setMobile_num(String mobile_num) {
        this.mobile_num = mobile_num;
    }

    public void setNumber(String number) {
        Number = number;
    }

    public void setOvertime(boolean overtime) {
        this.overtime = overtime;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public void setPrinter(String printer) {
        this.printer = printer;
    }

    public void setPrinterId(String printerId) {
        this.printerId = printerId;
    }

    public int getRet_code() {
        return ret_code;
    }

    public void setRet_code(int ret_code) {
        this.ret_code = ret_code;
    }

    public void setRetmes(String retmes) {
        this.retmes = retmes;
    }

    public void setVerify(String verify) {
        this.verify = verify;
    }

    /**
     * Returns 0 because the parcelled data is only strings, a byte and an int, with no file
     * descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes eleven strings, one byte and one int in a fixed sequence. Null strings are allowed,
     * because writeString marks them and readString returns null for them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.printer);
        dest.writeString(this.printerId);
        dest.writeString(this.full_name);
        dest.writeString(this.mobile_num);
        dest.writeString(this.Number);
        dest.writeString(this.retmes);
        dest.writeString(this.bz);
        dest.writeString(this.verify);
        // The boolean is written as 1 or 0, and the constructor turns any nonzero byte back into
        // true.
        dest.writeByte(this.overtime ? (byte) 1 : (byte) 0);
        dest.writeString(this.company);
        dest.writeString(this.dueTime);
        dest.writeInt(this.ret_code);
        dest.writeString(this.point);
    }

    /**
     * Must read the same types in the same sequence as writeToParcel. A Parcel carries no field
     * names, so reading ret_code before dueTime, for example, would take bytes of the dueTime
     * string as the int and misalign every read after it.
     */
    public ExpUserResp(Parcel in) {
        this.printer = in.readString();
        this.printerId = in.readString();
        this.full_name = in.readString();
        this.mobile_num = in.readString();
        this.Number = in.readString();
        this.retmes = in.readString();
        this.bz = in.readString();
        this.verify = in.readString();
        this.overtime = in.readByte() != 0;
        this.company = in.readString();
        this.dueTime = in.readString();
        this.ret_code = in.readInt();
        this.point = in.readString();
    }

    public static final Parcelable.Creator<ExpUserResp> CREATOR = new Parcelable.Creator<ExpUserResp>() {
        @Override
        public ExpUserResp createFromParcel(Parcel source) {
            return new ExpUserResp(source);
        }

        @Override
        public ExpUserResp[] newArray(int size) {
            return new ExpUserResp[size];
        }
    };
}
