/*
 * Carries the same four values as PoliceAuthorityResponseEntity but parcels them in a different
 * order: detail_msg, error_msg, the nested OccupationInfo, then ret_code. Because the layouts
 * differ, a parcel written by one class cannot be read correctly by the other's CREATOR.
 */
package cn.gov.obdavio.ns.wz.career.police.entity.response;

import android.os.Parcel;
import android.os.Parcelable;

public class PoliceInfoResp implements Parcelable {
    public static final Creator<PoliceInfoResp> CREATOR = new Creator<PoliceInfoResp>() {
        @Override
        public PoliceInfoResp createFromParcel(Parcel source) {
            return new PoliceInfoResp(source);
        }

        @Override
        public PoliceInfoResp[] newArray(int size) {
            return new PoliceInfoResp[size];
        }
    };
    private String detail_msg;
    private String error_msg;
    private OccupationInfo occupational_info;
    private int ret_code;

    /**
     * Starts with null strings, no nested record and a ret_code of 0 until the setters fill it.
     */
    public PoliceInfoResp() {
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
        // The nested record is written before ret_code, so the constructor below must read it
        // before the int.
        dest.writeParcelable(this.occupational_info, flags);
        dest.writeInt(this.ret_code);
    }

    public PoliceInfoResp(Parcel in) {
        this.detail_msg = in.readString();
        this.error_msg = in.readString();
        // Uses OccupationInfo's class loader so that its CREATOR can be located; a null record
        // written above comes back as null.
        this.occupational_info = in.readParcelable(OccupationInfo.class.getClassLoader());
        this.ret_code = in.readInt();
    }
}
