/*
 * Request body that reports the outcome of reading an identity card: a login token, two integer
 * result and type codes, and the card's fields in the nested IdCardRecord. Only IdCardRecord is
 * Parcelable, so the record can be handed between components on its own while the outer bean
 * cannot. Several accessors use names that differ from the fields they touch, so code that maps
 * fields by name and code that calls accessors see different names.
 */
package cn.gov.obdavio.ns.wz.auth.entity.req;

import android.os.Parcel;
import android.os.Parcelable;

public class IdCardDecodeCloudBean {

    private String login_token;
    /**
     * veri_res and veri_type are plain ints that default to 0 when unset.
     */
    private int veri_res;
    private int veri_type;
    /**
     * Reached through getIdCardRecord and setIdCardRecord, not through accessors named after the
     * field.
     */
    private IdCardRecord readCardRecord;

    public IdCardRecord getIdCardRecord() {
        return readCardRecord;
    }

    public String getLogin_token() {
        return login_token;
    }

    public int getVeri_res() {
        return veri_res;
    }

    public int getVeri_type() {
        return veri_type;
    }

    public void setIdCardRecord(IdCardRecord readCardRecord) {
        this.readCardRecord = readCardRecord;
    }

    public void setLogin_token(String login_token) {
        this.login_token = login_token;
    }

    public void setVeri_res(int veri_res) {
        this.veri_res = veri_res;
    }

    public void setVeri_type(int veri_type) {
        this.veri_type = veri_type;
    }


    /**
     * Ten string fields of a card record. getBorn, getIdCardNo, getPhoto, getUserLifeBegin and
     * getUserLifeEnd read birthday, idNum, portrait, idStartDate and idEndDate, and the matching
     * setters write those same fields.
     */
    public static class IdCardRecord implements Parcelable {
        private String address;
        private String birthday;
        private String grantDept;
        private String name;
        private String idEndDate;
        private String idNum;
        private String idStartDate;
        private String nation;
        private String sex;
        private String portrait;

        public IdCardRecord() {}

        public String getAddress() {
            return address;
        }

        public String getBorn() {
            return birthday;
        }

        public String getGrantDept() {
            return grantDept;
        }

        public String getIdCardNo() {
            return idNum;
        }

        public String getName() {
            return name;
        }

        public String getNation() {
            return nation;
        }

        public String getPhoto() {
            return portrait;
        }

        public String getSex() {
            return sex;
        }

        public String getUserLifeBegin() {
            return idStartDate;
        }

        public String getUserLifeEnd() {
            return idEndDate;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        /**
         * Writes birthday, so setBorn and getBorn round-trip through that field.
         */
        public void setBorn(String born) {
            this.birthday = born;
        }

        public void setGrantDept(String grantDept) {
            this.grantDept = grantDept;
        }

        public void setIdCardNo(String idCardNo) {
            this.idNum = idCardNo;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNation(String nation) {
            this.nation = nation;
        }

        public void setPhoto(String photo) {
            this.portrait = photo;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public void setUserLifeBegin(String userLifeBegin) {
            this.idStartDate = userLifeBegin;
        }

        public void setUserLifeEnd(String userLifeEnd) {
            this.idEndDate = userLifeEnd;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The writes follow field declaration order, from address through portrait, and the
            // Parcel constructor reads the same ten strings in the same order. Adding a field
            // needs a write and a read at the same position in both.
            dest.writeString(this.address);
            dest.writeString(this.birthday);
            dest.writeString(this.grantDept);
            dest.writeString(this.name);
            dest.writeString(this.idEndDate);
            dest.writeString(this.idNum);
            dest.writeString(this.idStartDate);
            dest.writeString(this.nation);
            dest.writeString(this.sex);
            dest.writeString(this.portrait);
        }

        /**
         * Reads are positional: the first string becomes address only because writeToParcel wrote
         * address first, and nothing in the parcel names the fields.
         */
        public IdCardRecord(Parcel in) {
            this.address = in.readString();
            this.birthday = in.readString();
            this.grantDept = in.readString();
            this.name = in.readString();
            this.idEndDate = in.readString();
            this.idNum = in.readString();
            this.idStartDate = in.readString();
            this.nation = in.readString();
            this.sex = in.readString();
            this.portrait = in.readString();
        }

        public static final Parcelable.Creator<IdCardRecord> CREATOR = new Parcelable.Creator<IdCardRecord>() {
            @Override
            public IdCardRecord createFromParcel(Parcel source) {return new IdCardRecord(source);}

            @Override
            public IdCardRecord[] newArray(int size) {return new IdCardRecord[size];}
        };
    }
}
