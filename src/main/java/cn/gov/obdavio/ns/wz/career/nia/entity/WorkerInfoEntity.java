/*
 * Holds one worker record and makes it Parcelable: a name, an ID number, a work unit, and an
 * integer state with its text description. It has no no-argument constructor, so creating an
 * instance with new requires a Parcel. The setters only change an existing instance.
 */
package cn.gov.obdavio.ns.wz.career.nia.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * worker_info
 */
public class WorkerInfoEntity implements Parcelable {
    private String full_name;//"姓名")
    private String id_num;//"证件号(身份证号)")
    private String work_unit;//"工作单位",
    private int state;// "状态"
    private String state_str;// "专用人员待遇保障开关状态描述")

    /**
     * State is the only int and is read with readInt in the fourth position. The read order here
     * must stay identical to writeToParcel, or every field after a mismatch is corrupted.
     */
    public WorkerInfoEntity(Parcel in){
        full_name = in.readString();
        id_num = in.readString();
        work_unit = in.readString();
        state = in.readInt();
        state_str = in.readString();
    }
    public static final Creator<WorkerInfoEntity> CREATOR = new Creator<WorkerInfoEntity>() {
        @Override
        public WorkerInfoEntity createFromParcel(Parcel in) {
            return new WorkerInfoEntity(in);
        }

        @Override
        public WorkerInfoEntity[] newArray(int size) {
            return new WorkerInfoEntity[size];
        }
    };

    public String getFull_name() {
        return full_name;
    }

    public String getId_num() {
        return id_num;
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

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public void setId_num(String id_num) {
        this.id_num = id_num;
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
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(full_name);
        dest.writeString(id_num);
        dest.writeString(work_unit);
        // This writeInt matches the readInt in the constructor. Writing the state as a string
        // instead would throw the rest of the parcel out of step.
        dest.writeInt(state);
        dest.writeString(state_str);
    }
}
