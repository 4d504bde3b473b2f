/*
 * Wraps one ExpUserResp together with its own ret_code and retmes, and makes the whole result
 * Parcelable so it can be passed between Android components. writeToParcel and the Parcel
 * constructor must keep the same field order.
 */
package cn.gov.obdavio.ns.wz.career.express.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ExpUserApplyResp implements Parcelable {

    private ExpUserResp ret_data;
    private int ret_code;
    private String retmes;

    public ExpUserApplyResp() {
    }

    public int getRet_code() {
        return ret_code;
    }

    public ExpUserResp getRet_data() {
        return ret_data;
    }

    public String getRetmes() {
        return retmes;
    }

    public void setRet_code(int ret_code) {
        this.ret_code = ret_code;
    }

    public void setRet_data(ExpUserResp ret_data) {
        this.ret_data = ret_data;
    }

    public void setRetmes(String retmes) {
        this.retmes = retmes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the code, the message and then the nested record. writeParcelable stores the record's
     * class name ahead of its data so that the reader can find the record's CREATOR.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ret_code);
        dest.writeString(this.retmes);
        dest.writeParcelable(this.ret_data, flags);
    }

    /**
     * Reads an int, a string and then the nested record. Moving any one of these lines shifts
     * every later read onto the wrong value.
     */
    public ExpUserApplyResp(Parcel in) {
        this.ret_code = in.readInt();
        this.retmes = in.readString();
        this.ret_data = in.readParcelable(ExpUserResp.class.getClassLoader());
    }

    /**
     * Used by the platform to rebuild instances. newArray returns an array of the given size with
     * every slot null.
     */
    public static final Parcelable.Creator<ExpUserApplyResp> CREATOR = new Parcelable.Creator<ExpUserApplyResp>() {
        @Override
        public ExpUserApplyResp createFromParcel(Parcel source) {
            return new ExpUserApplyResp(source);
        }

        @Override
        public ExpUserApplyResp[] newArray(int size) {
            return new ExpUserApplyResp[size];
        }
    };
}
