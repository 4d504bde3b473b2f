/*
 * Models the reply to an ID-information lookup: a return code and two message strings wrap one
 * OccupantInfoBean holding the person's details. Only the nested bean is Parcelable, so only it
 * can be put into a Bundle or Intent; the outer reply cannot. The bean's writeToParcel and its
 * Parcel constructor move the same ten strings in the same order. CREATOR is the hook the platform
 * uses to rebuild the bean from a parcel.
 */
package cn.gov.obdavio.ns.wz.career.hotel.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <b>功能说明: 获取证件信息响应实体</b>
 */
public class GetOccInfoResp {

    /**
     * 详细错误信息
     */
    private String detail_msg;
    /**
     * 错误说明
     */
    private String error_msg;
    /**
     * 入住人信息
     */
    private OccupantInfoBean occupant_info;
    /**
     * 返回码
     */
    private int ret_code;

    public String getDetail_msg() {
        return detail_msg;
    }

    public String getError_msg() {
        return error_msg;
    }

    public OccupantInfoBean getOccupant_info() {
        return occupant_info;
    }

    /**
     * Stays 0 when the code is never set.
     */
    public int getRet_code() {
        return ret_code;
    }

    public void setDetail_msg(String detail_msg) {
        this.detail_msg = detail_msg;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    public void setOccupant_info(OccupantInfoBean occupant_info) {
        this.occupant_info = occupant_info;
    }

    public void setRet_code(int ret_code) {
        this.ret_code = ret_code;
    }

    /**
     * Parcelable holder of one person's ID details. Every field is a String, so a null value is
     * written and read back as null.
     */
    public static class OccupantInfoBean implements Parcelable{

        /**
         * 证件Token
         */
        private String cert_token;
        /**
         * 姓名
         */
        private String full_name;
        /**
         * 证件号
         */
        private String id_num;
        /**
         * 手机号码
         */
        private String phone_num;
        /**
         * 证件头像文件流
         */
        private String portrait;
        /**
         * 出生日期
         */
        private String birth_date;
        /**
         * 有效期
         */
        private String expiry_date;
        /**
         * 证件类型
         */
        private String id_type;
        /**
         * 民族
         */
        private String nation;
        /**
         * 性别
         */
        private String sex;


        public String getBirth_date() {
            return birth_date;
        }

        public String getCert_token() {
            return cert_token;
        }

        public String getExpiry_date() {
            return expiry_date;
        }

        public String getFull_name() {
            return full_name;
        }

        public String getId_num() {
            return id_num;
        }

        public String getId_type() {
            return id_type;
        }

        public String getNation() {
            return nation;
        }

        public String getPhone_num() {
            return phone_num;
        }

        public String getPortrait() {
            return portrait;
        }

        public String getSex() {
            return sex;
        }

        public void setBirth_date(String birth_date) {
            this.birth_date = birth_date;
        }

        public void setCert_token(String cert_token) {
            this.cert_token = cert_token;
        }

        public void setExpiry_date(String expiry_date) {
            this.expiry_date = expiry_date;
        }

        public void setFull_name(String full_name) {
            this.full_name = full_name;
        }

        public void setId_num(String id_num) {
            this.id_num = id_num;
        }

        public void setId_type(String id_type) {
            this.id_type = id_type;
        }

        public void setNation(String nation) {
            this.nation = nation;
        }

        public void setPhone_num(String phone_num) {
            this.phone_num = phone_num;
        }

        public void setPortrait(String portrait) {
            this.portrait = portrait;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        /**
         * Android finds this static field by name when unparceling. createFromParcel delegates to
         * the Parcel constructor, and newArray only allocates an empty array of the requested
         * size.
         */
        public static final Creator<OccupantInfoBean> CREATOR = new Creator<OccupantInfoBean>() {
            @Override
            public OccupantInfoBean createFromParcel(Parcel in) {
                return new OccupantInfoBean(in);
            }

            @Override
            public OccupantInfoBean[] newArray(int size) {
                return new OccupantInfoBean[size];
            }
        };

        /**
         * Writes the ten fields in a fixed order that the Parcel constructor reads back one for
         * one. Adding, removing or reordering a field here without the same change there shifts
         * every later value into the wrong field. flags is not used.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(cert_token);
            dest.writeString(full_name);
            dest.writeString(id_num);
            dest.writeString(phone_num);
            dest.writeString(portrait);
            dest.writeString(birth_date);
            dest.writeString(expiry_date);
            dest.writeString(id_type);
            dest.writeString(nation);
            dest.writeString(sex);
        }

        /**
         * Empty constructor, so the bean can start with all fields null and be filled through
         * setters.
         */
        public OccupantInfoBean() {
        }

        /**
         * Reads the strings in exactly the order writeToParcel wrote them: the first string
         * becomes cert_token and the fifth becomes portrait. A mismatch misassigns fields rather
         * than failing.
         */
        public OccupantInfoBean(Parcel in) {
            cert_token = in.readString();
            full_name = in.readString();
            id_num = in.readString();
            phone_num = in.readString();
            portrait = in.readString();
            birth_date = in.readString();
            expiry_date = in.readString();
            id_type = in.readString();
            nation = in.readString();
            sex = in.readString();
        }

        /**
         * Returns 0 because the bean holds only strings and no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }
    }
}
