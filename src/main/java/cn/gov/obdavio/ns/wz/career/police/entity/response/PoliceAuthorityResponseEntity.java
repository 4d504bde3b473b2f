/*
 * Wraps a service reply (a return code, error and detail messages, and an optional OccupationInfo)
 * as a Parcelable so it can be passed between Android components. The Parcel constructor reads
 * detail_msg, error_msg, ret_code and then the nested record, matching writeToParcel step for
 * step.
 */
package cn.gov.obdavio.ns.wz.career.police.entity.response;

import android.os.Parcel;
import android.os.Parcelable;

public class PoliceAuthorityResponseEntity implements Parcelable {
    public static final Creator<PoliceAuthorityResponseEntity> CREATOR = new Creator<PoliceAuthorityResponseEntity>() {
        @Override
        public PoliceAuthorityResponseEntity createFromParcel(Parcel source) {
            return new PoliceAuthorityResponseEntity(source);
        }

        @Override
        public PoliceAuthorityResponseEntity[] newArray(int size) {
            return new PoliceAuthorityResponseEntity[size];
        }
    };

    private String error_msg;
    private String detail_msg;
    private OccupationInfo occupational_info;
    private int ret_code;

    public PoliceAuthorityResponseEntity(Parcel in) {
        // detail_msg comes first here even though error_msg is declared first; the reader and the
        // writer must keep this same order.
        this.detail_msg = in.readString();
        this.error_msg = in.readString();
        this.ret_code = in.readInt();
        // Passing OccupationInfo's class loader lets its CREATOR be found; if null was written for
        // the record, null comes back.
        this.occupational_info = in.readParcelable(OccupationInfo.class.getClassLoader());
    }

    public String getDetail_msg() {
        return detail_msg;
    }

    public String getError_msg() {
        return error_msg;
    }

    public OccupationInfo getOccupational_info() {
        return occupational_info;
    }

    public int getRet_code() {
        return ret_code;
    }

    public void setDetail_msg(String detail_msg) {
        this.detail_msg = detail_msg;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    public void setOccupational_info(OccupationInfo occupational_info) {
        this.occupational_info = occupational_info;
    }

    public void setRet_code(int ret_code) {
        this.ret_code = ret_code;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.detail_msg);
        dest.writeString(this.error_msg);
        dest.writeInt(this.ret_code);
        // The flags are passed on to the nested object's own writeToParcel.
        dest.writeParcelable(this.occupational_info, flags);
    }
}
