/*
 * Carries one record of a person's label, with id, name, sex, label type, creation time and
 * portrait, and can be passed between Android components as a Parcelable. writeToParcel writes the
 * six fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads them
 * back in that same order. Both lists must change together, or later values land in the wrong
 * fields.
 */
package cn.gov.obdavio.ns.wz.newstyle.entity.resp;

import android.os.Parcel;
import android.os.Parcelable;

public class BraraLinRecordDetail implements Parcelable {

    public static final Creator<BraraLinRecordDetail> CREATOR = new Creator<BraraLinRecordDetail>() {
        @Override
        public BraraLinRecordDetail createFromParcel(Parcel in) {
            return new BraraLinRecordDetail(in);
        }

        @Override
        public BraraLinRecordDetail[] newArray(int size) {
            return new BraraLinRecordDetail[size];
        }
    };

    /**
     * id : 4
     * sex : 1
     * labelType : NORMAl
     * createTime : 2018-07-17
     */

    private long id;
    private String fullName;
    private int sex;
    private String labelType;
    private String createTime;
    private String portrait;

    public BraraLinRecordDetail() {
    }

    /**
     * The order here is long, string, int, string, string, string; for example, an id of 4 is read
     * first as a long, so reading it as an int would shift every later field.
     */
    public BraraLinRecordDetail(Parcel in) {
        id = in.readLong();
        fullName = in.readString();
        sex = in.readInt();
        labelType = in.readString();
        createTime = in.readString();
        portrait = in.readString();
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getFullName() {
        return fullName;
    }

    public long getId() {
        return id;
    }

    public String getLabelType() {
        return labelType;
    }

    public String getPortrait() {
        return portrait;
    }

    public int getSex() {
        return sex;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLabelType(String labelType) {
        this.labelType = labelType;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }


    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors, which is true here since only numbers and
        // strings are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(fullName);
        dest.writeInt(sex);
        dest.writeString(labelType);
        dest.writeString(createTime);
        dest.writeString(portrait);
    }
}
