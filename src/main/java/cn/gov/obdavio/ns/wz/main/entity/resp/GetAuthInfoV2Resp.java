/*
 * Models the result of fetching authorization info: a ret_code and error_msg wrapped around an
 * AuthInfoBean. The bean holds identity, certificate-token, location and company details. Both the
 * outer response and the bean are Parcelable, so the whole result can be written to an Android
 * Parcel and rebuilt from it. The outer writeToParcel nests the bean with writeParcelable, and the
 * bean nests an AuthTipsInfoEntity the same way. Each Parcel constructor must read its fields in
 * exactly the order its writeToParcel wrote them.
 */
package cn.gov.obdavio.ns.wz.main.entity.resp;

import android.os.Parcel;
import android.os.Parcelable;

public class GetAuthInfoV2Resp implements Parcelable {

    private AuthInfoBean auth_info;
    private String error_msg;
    private int ret_code;

    /**
     * No-arg constructor for building an empty response and filling it through the setters; every
     * field starts as null or 0.
     */
    public GetAuthInfoV2Resp() {
    }

    /**
     * Reads in write order: the nested bean first, then error_msg, then ret_code. The bean's class
     * loader is passed so readParcelable can load the nested class. A null bean written by
     * writeParcelable comes back as null.
     */
    public GetAuthInfoV2Resp(Parcel in) {
        auth_info = in.readParcelable(AuthInfoBean.class.getClassLoader());
        error_msg = in.readString();
        ret_code = in.readInt();
    }

    /**
     * Android looks up this public static CREATOR to rebuild the class from a Parcel;
     * createFromParcel defers to the Parcel constructor.
     */
    public static final Creator<GetAuthInfoV2Resp> CREATOR = new Creator<GetAuthInfoV2Resp>() {
        @Override
        public GetAuthInfoV2Resp createFromParcel(Parcel in) {
            return new GetAuthInfoV2Resp(in);
        }

        @Override
        public GetAuthInfoV2Resp[] newArray(int size) {
            return new GetAuthInfoV2Resp[size];
        }
    };

    /**
     * Returns the stored bean itself, so changes made through it show up in this response.
     */
    public AuthInfoBean getAuth_info() {
        return auth_info;
    }

    public String getError_msg() {
        return error_msg;
    }

    public int getRet_code() {
        return ret_code;
    }

    public void setAuth_info(AuthInfoBean auth_info) {
        this.auth_info = auth_info;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    public void setRet_code(int ret_code) {
        this.ret_code = ret_code;
    }

    /**
     * Returns 0, meaning the parceled contents include no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(auth_info, flags);
        dest.writeString(error_msg);
        dest.writeInt(ret_code);
    }

    /**
     * A flat holder of 32 fields covering the app-init user, the auth scene, the certificate token
     * and its status, the id document, the company, location limits, tips and a QR code. Six
     * fields (mode_str, grade, nation, birth_date, sex, expiry_date) appear in the class but not
     * in the sample comment above. Every field, including those six, takes a fixed slot in the
     * parcel order.
     */
    public static class AuthInfoBean implements Parcelable {
        /**
         * appinit_fullname :
         * appinit_idnum :
         * appinit_uid : 0
         * auth_scene : 0
         * auth_scene_str :
         * cert_token_status : 0
         * cert_token :
         * expire_time :
         * mode : 0
         * op :
         * comp_name :
         * comp_id :
         * full_name :
         * id_num :
         * id_start_date :
         * id_end_date :
         * auth_type :
         * longitude
         * latitude
         * distance_limit
         * id_type
         * id_type_option
         * nia_mode
         * cert_token_sign
         * auth_tips_info
         * qrCode
         */

        private String appinit_fullname;
        private String appinit_idnum;
        /**
         * The primitive ints (appinit_uid, auth_scene, cert_token_status, mode, nia_mode) read as
         * 0 when never set, so a real 0 cannot be told apart from an absent value.
         */
        private int appinit_uid;
        private int auth_scene;
        private String auth_scene_str;
        private int cert_token_status;
        private String cert_token;
        private String expire_time;
        private int mode;
        private String op;
        private String comp_name;
        private String comp_id;
        private String full_name;
        private String id_num;
        private String id_start_date;
        private String id_end_date;
        private String auth_type;
        private String mode_str;
        private String grade;
        /**
         * The coordinates are doubles and distance_limit is a long; they default to 0.0 and 0.
         * They are parceled with writeDouble and writeLong, which must stay paired with readDouble
         * and readLong in the same positions.
         */
        private double longitude;
        private double latitude;
        private long distance_limit;
        private String nation;
        private String birth_date;
        private String id_type;
        private int nia_mode;
        private String cert_token_sign;
        private String sex;
        private String expiry_date;
        private String id_type_option;
        private String qrCode;
        /**
         * Nested Parcelable that is null unless set; it travels inside this bean's parcel through
         * writeParcelable.
         */
        private AuthTipsInfoEntity auth_tips_info;

        public String getAppinit_fullname() {
            return appinit_fullname;
        }

        public String getAppinit_idnum() {
            return appinit_idnum;
        }

        public int getAppinit_uid() {
            return appinit_uid;
        }

        public int getAuth_scene() {
            return auth_scene;
        }

        public String getAuth_scene_str() {
            return auth_scene_str;
        }

        public AuthTipsInfoEntity getAuth_tips_info() {
            return auth_tips_info;
        }

        public String getAuth_type() {
            return auth_type;
        }

        public String getBirth_date() {
            return birth_date;
        }

        public String getCert_token() {
            return cert_token;
        }

        public String getCert_token_sign() {
            return cert_token_sign;
        }

        public int getCert_token_status() {
            return cert_token_status;
        }

        public String getComp_id() {
            return comp_id;
        }

        public String getComp_name() {
            return comp_name;
        }

        public long getDistance_limit() {
            return distance_limit;
        }

        public String getExpire_time() {
            return expire_time;
        }

        public String getExpiry_date() {
            return expiry_date;
        }

        public String getFull_name() {
            return full_name;
        }

        public String getGrade() {
            return grade;
        }

        public String getId_end_date() {
            return id_end_date;
        }

        public String getId_num() {
            return id_num;
        }

        public String getId_start_date() {
            return id_start_date;
        }

        public String getId_type() {
            return id_type;
        }

        public String getId_type_option() {
            return id_type_option;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public int getMode() {
            return mode;
        }

        public String getMode_str() {
            return mode_str;
        }

        public String getNation() {
            return nation;
        }

        public int getNia_mode() {
            return nia_mode;
        }

        public String getOp() {
            return op;
        }

        public String getQrCode() {
            return qrCode;
        }

        public String getSex() {
            return sex;
        }

        public void setAppinit_fullname(String appinit_fullname) {
            this.appinit_fullname = appinit_fullname;
        }

        public void setAppinit_idnum(String appinit_idnum) {
            this.appinit_idnum = appinit_idnum;
        }

        public void setAppinit_uid(int appinit_uid) {
            this.appinit_uid = appinit_uid;
        }

        public void setAuth_scene(int auth_scene) {
            this.auth_scene = auth_scene;
        }

        public void setAuth_scene_str(String auth_scene_str) {
            this.auth_scene_str = auth_scene_str;
        }

        public void setAuth_tips_info(AuthTipsInfoEntity auth_tips_info) {
            this.auth_tips_info = auth_tips_info;
        }

        public void setAuth_type(String auth_type) {
            this.auth_type = auth_type;
        }

        public void setBirth_date(String birth_date) {
            this.birth_date = birth_date;
        }

        public void setCert_token(String cert_token) {
            this.cert_token = cert_token;
        }

        public void setCert_token_sign(String cert_token_sign) {
            this.cert_token_sign = cert_token_sign;
        }

        public void setCert_token_status(int cert_token_status) {
            this.cert_token_status = cert_token_status;
        }

        public void setComp_id(String comp_id) {
            this.comp_id = comp_id;
        }

        public void setComp_name(String comp_name) {
            this.comp_name = comp_name;
        }

        public void setDistance_limit(long distance_limit) {
            this.distance_limit = distance_limit;
        }

        public void setExpire_time(String expire_time) {
            this.expire_time = expire_time;
        }

        public void setExpiry_date(String expiry_date) {
            this.expiry_date = expiry_date;
        }

        public void setFull_name(String full_name) {
            this.full_name = full_name;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public void setId_end_date(String id_end_date) {
            this.id_end_date = id_end_date;
        }

        public void setId_num(String id_num) {
            this.id_num = id_num;
        }

        public void setId_start_date(String id_start_date) {
            this.id_start_date = id_start_date;
        }

        public void setId_type(String id_type) {
            this.id_type = id_type;
        }

        public void setId_type_option(String id_type_option) {
            this.id_type_option = id_type_option;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        public void setMode_str(String mode_str) {
            this.mode_str = mode_str;
        }

        public void setNation(String nation) {
            this.nation = nation;
        }

        public void setNia_mode(int nia_mode) {
            this.nia_mode = nia_mode;
        }

        public void setOp(String op) {
            this.op = op;
        }

        public void setQrCode(String qrCode) {
            this.qrCode = qrCode;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        /**
         * Lists only the first 17 fields, appinit_fullname through auth_type, in declaration
         * order. Later fields such as mode_str, the coordinates, auth_tips_info and qrCode do not
         * appear. Strings print in single quotes, and a null prints as null.
         */
        @Override
        public String toString() {
            return "AuthInfoBean{" +
                    "appinit_fullname='" + appinit_fullname + '\'' +
                    ", appinit_idnum='" + appinit_idnum + '\'' +
                    ", appinit_uid=" + appinit_uid +
                    ", auth_scene=" + auth_scene +
                    ", auth_scene_str='" + auth_scene_str + '\'' +
                    ", cert_token_status=" + cert_token_status +
                    ", cert_token='" + cert_token + '\'' +
                    ", expire_time='" + expire_time + '\'' +
                    ", mode=" + mode +
                    ", op='" + op + '\'' +
                    ", comp_name='" + comp_name + '\'' +
                    ", comp_id='" + comp_id + '\'' +
                    ", full_name='" + full_name + '\'' +
                    ", id_num='" + id_num + '\'' +
                    ", id_start_date='" + id_start_date + '\'' +
                    ", id_end_date='" + id_end_date + '\'' +
                    ", auth_type='" + auth_type + '\'' +
                    '}';
        }

        /**
         * Empty constructor for filling the bean through its setters; the Parcel constructor below
         * is the other way to build one.
         */
        public AuthInfoBean() {
        }

        /**
         * Reads all 32 fields in the order writeToParcel writes them. A Parcel carries no field
         * names, so adding, removing or reordering a read without the matching write shifts every
         * later value. For example, dropping the readInt for appinit_uid would hand appinit_uid's
         * value to auth_scene and misalign every read after it.
         */
        public AuthInfoBean(Parcel in) {
            appinit_fullname = in.readString();
            appinit_idnum = in.readString();
            appinit_uid = in.readInt();
            auth_scene = in.readInt();
            auth_scene_str = in.readString();
            cert_token_status = in.readInt();
            cert_token = in.readString();
            expire_time = in.readString();
            mode = in.readInt();
            op = in.readString();
            comp_name = in.readString();
            comp_id = in.readString();
            full_name = in.readString();
            id_num = in.readString();
            id_start_date = in.readString();
            id_end_date = in.readString();
            auth_type = in.readString();
            mode_str = in.readString();
            grade = in.readString();
            longitude = in.readDouble();
            latitude = in.readDouble();
            distance_limit = in.readLong();
            nation = in.readString();
            birth_date = in.readString();
            id_type = in.readString();
            nia_mode = in.readInt();
            cert_token_sign = in.readString();
            sex = in.readString();
            expiry_date = in.readString();
            // The nested entity is read in the 30th position, between expiry_date and qrCode. Its
            // own class loader is passed so readParcelable can create it.
            auth_tips_info = in.readParcelable(AuthTipsInfoEntity.class.getClassLoader());
            qrCode = in.readString();
            id_type_option = in.readString();
        }

        /**
         * Android looks up this CREATOR when the outer response calls readParcelable for
         * auth_info.
         */
        public static final Creator<AuthInfoBean> CREATOR = new Creator<AuthInfoBean>() {
            @Override
            public AuthInfoBean createFromParcel(Parcel in) {
                return new AuthInfoBean(in);
            }

            @Override
            public AuthInfoBean[] newArray(int size) {
                return new AuthInfoBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(appinit_fullname);
            dest.writeString(appinit_idnum);
            dest.writeInt(appinit_uid);
            dest.writeInt(auth_scene);
            dest.writeString(auth_scene_str);
            dest.writeInt(cert_token_status);
            dest.writeString(cert_token);
            dest.writeString(expire_time);
            dest.writeInt(mode);
            dest.writeString(op);
            dest.writeString(comp_name);
            dest.writeString(comp_id);
            dest.writeString(full_name);
            dest.writeString(id_num);
            dest.writeString(id_start_date);
            dest.writeString(id_end_date);
            dest.writeString(auth_type);
            dest.writeString(mode_str);
            dest.writeString(grade);
            dest.writeDouble(longitude);
            dest.writeDouble(latitude);
            dest.writeLong(distance_limit);
            dest.writeString(nation);
            dest.writeString(birth_date);
            dest.writeString(id_type);
            dest.writeInt(nia_mode);
            dest.writeString(cert_token_sign);
            dest.writeString(sex);
            dest.writeString(expiry_date);
            // writeParcelable records the nested object's class name before its contents, or a
            // null marker when auth_tips_info is null; readParcelable mirrors this.
            dest.writeParcelable(auth_tips_info, flags);
            dest.writeString(qrCode);
            dest.writeString(id_type_option);
        }
    }

    /**
     * Delegates the nested part to AuthInfoBean.toString, so auth_info prints as that bean's
     * 17-field dump, or as null.
     */
    @Override
    public String toString() {
        return "GetAuthInfoV2Resp{" +
                "auth_info=" + auth_info +
                ", error_msg='" + error_msg + '\'' +
                ", ret_code=" + ret_code +
                '}';
    }
}
