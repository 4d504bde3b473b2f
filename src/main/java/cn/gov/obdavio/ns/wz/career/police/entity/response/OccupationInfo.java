/*
 * Holds one person's occupation record (name, ID number, phone, work unit, staff type, a numeric
 * state with its text, and a manager verification status and reason) and passes it between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor handle the same ten values
 * in the same sequence, which is what lets CREATOR rebuild an equal object from the bytes. Every
 * other method reads or replaces a single field.
 */
package cn.gov.obdavio.ns.wz.career.police.entity.response;

import android.os.Parcel;
import android.os.Parcelable;

public class OccupationInfo implements Parcelable {
    /**
     * Android looks up this static CREATOR by name when unmarshalling, for example when
     * PoliceAuthorityResponseEntity calls readParcelable, so it must stay public, static and named
     * CREATOR.
     */
    public static final Creator<OccupationInfo> CREATOR = new Creator<OccupationInfo>() {
        @Override
        public OccupationInfo createFromParcel(Parcel source) {
            return new OccupationInfo(source);
        }

        @Override
        public OccupationInfo[] newArray(int size) {
            // Only allocates the array, and every slot starts as null.
            return new OccupationInfo[size];
        }
    };

    private String full_name;
    private String id_num;
    private String managerVerifyReason;
    private int managerVerifyStatus;
    private int failVerifyView;
    private String phone_num;
    private int state;
    private String state_str;
    private String work_unit;
    private String staffType;

    /**
     * Reads the values back in exactly the order writeToParcel wrote them, with strings and ints
     * interleaved and failVerifyView ninth rather than fourth as its field position suggests.
     * Moving any read without moving the matching write shifts every later value into the wrong
     * field or type.
     */
    public OccupationInfo(Parcel in) {
        this.full_name = in.readString();
        this.id_num = in.readString();
        this.managerVerifyReason = in.readString();
        this.managerVerifyStatus = in.readInt();
        this.phone_num = in.readString();
        this.state = in.readInt();
        this.state_str = in.readString();
        this.work_unit = in.readString();
        this.failVerifyView = in.readInt();
        this.staffType = in.readString();
    }

    public int getFailVerifyView() {
        return failVerifyView;
    }

    public String getFull_name() {
        return full_name;
    }

    public String getId_num() {
        return id_num;
    }

    public String getManagerVerifyReason() {
        return managerVerifyReason;
    }

    public int getManagerVerifyStatus() {
        return managerVerifyStatus;
    }

    public String getPhone_num() {
        return phone_num;
    }

    public String getStaffType() {
        return staffType;
    }

    public int getState() {
        return state;
    }

    public String getState_str() {
        return state_str;
    }

    public String getWork_unit() {
        return work_unit;
    }

    public void setFailVerifyView(int failVerifyView) {
        this.failVerifyView = failVerifyView;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public void setId_num(String id_num) {
        this.id_num = id_num;
    }

    public void setManagerVerifyReason(String managerVerifyReason) {
        this.managerVerifyReason = managerVerifyReason;
    }

    public void setManagerVerifyStatus(int managerVerifyStatus) {
        this.managerVerifyStatus = managerVerifyStatus;
    }

    public void setPhone_num(String phone_num) {
        this.phone_num = phone_num;
    }

    public void setStaffType(String staffType) {
        this.staffType = staffType;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setState_str(String state_str) {
        this.state_str = state_str;
    }

    public void setWork_unit(String work_unit) {
        this.work_unit = work_unit;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the wire format shared with the constructor; a null string is
        // written with a marker and is read back as null.
        dest.writeString(this.full_name);
        dest.writeString(this.id_num);
        dest.writeString(this.managerVerifyReason);
        dest.writeInt(this.managerVerifyStatus);
        dest.writeString(this.phone_num);
        dest.writeInt(this.state);
        dest.writeString(this.state_str);
        dest.writeString(this.work_unit);
        dest.writeInt(this.failVerifyView);
        dest.writeString(this.staffType);
    }
}
