package cn.gov.obdavio.ns.wz.torvetor.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Carries a result with a success flag, a message and a status between components as a Parcelable.
 * writeToParcel writes int, string, string, and the Parcel constructor reads them back in that
 * same order. Changing one order without the other shifts every field.
 */
public class CtidResEntity implements Parcelable {

    private int isSuccess;
    private String msg;
    private String status;

    /**
     * Reads fields in exactly the order writeToParcel writes them.
     */
    public CtidResEntity(Parcel in) {
        isSuccess = in.readInt();
        msg = in.readString();
        status = in.readString();
    }


    public int getIsSuccess() {
        return isSuccess;
    }

    public String getMsg() {
        return msg;
    }

    public String getStatus() {
        return status;
    }

    public void setIsSuccess(int isSuccess) {
        this.isSuccess = isSuccess;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStatus(String status) {
        this.status = status;
    }


    /**
     * Rebuilds instances through the Parcel constructor when a Parcel is unpacked.
     */
    public static final Creator<CtidResEntity> CREATOR = new Creator<CtidResEntity>() {
        @Override
        public CtidResEntity createFromParcel(Parcel in) {
            return new CtidResEntity(in);
        }

        @Override
        public CtidResEntity[] newArray(int size) {
            return new CtidResEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(isSuccess);
        dest.writeString(msg);
        dest.writeString(status);
    }
}
