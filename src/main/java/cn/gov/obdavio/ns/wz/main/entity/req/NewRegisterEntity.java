/*
 * Registration payload that can be passed between Android components as a Parcelable. The
 * no-argument constructor stamps in the client id and secret from WzApp, and setIDCardType then
 * presets the fields for one registration variant. Callers fill in the personal data through
 * setters. writeToParcel and the Parcel constructor must walk the fields in exactly the same
 * order, and the two Integer fields carry a presence byte so that null survives the round trip.
 * The nested NiaIdDataEntity is written as its own Parcelable.
 */
package cn.gov.obdavio.ns.wz.main.entity.req;

import android.os.Parcel;
import android.os.Parcelable;

import cn.gov.obdavio.ns.wz.WzApp;

public class NewRegisterEntity implements Parcelable {

    /*
    app_type	int	客户端类型
    client_id	string	App_ID
    client_secret	string	App_Key
    op	string	业务操作
    register_mode	string	注册方式
    id_num	string	证件号码
    full_name	string	姓名
    identify_code	string	验证码
    mobile_num	string	手机号
    hash_pswd	string	密码
    salt	string	setIDCardType 中为 0000
    iter_cnt	int	setIDCardType 中为 0
    auth_code	string	授权码
    portrait	string	人像头像base64编码
    login_token	string	登陆Token
    nia_id_data	object	id卡（简式卡）信息
    */

    private Integer app_type;
    private String client_id;
    private String client_secret;
    private String op;
    private String register_mode;
    private String id_num;
    private String full_name;
    private String identify_code;
    private String mobile_num;
    /**
     * mobile_num and phone_num are separate fields, each written to and read from the parcel on
     * its own, so setting one does not fill the other.
     */
    private String phone_num;
    private String hash_pswd;
    private String salt;

    /**
     * Boxed Integer rather than int, so "not set" (null) stays distinct from 0, both here and in
     * the parcel encoding.
     */
    private Integer iter_cnt;
    private String auth_code;
    private String portrait;
    private String login_token;
    /**
     * Nested card data; it may stay null, because writeParcelable and readParcelable both accept a
     * null value.
     */
    private NiaIdDataEntity nia_id_data;


    /**
     * Runs only for instances created directly. Objects rebuilt from a Parcel use the other
     * constructor and take client_id and client_secret from the parcel instead of from WzApp.
     */
    public NewRegisterEntity(){
        setClient_id(WzApp.getClientId());
        setClient_secret(WzApp.getClientSecret());
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances and arrays from a
     * Parcel.
     */
    public static final Creator<NewRegisterEntity> CREATOR = new Creator<NewRegisterEntity>() {
        @Override
        public NewRegisterEntity createFromParcel(Parcel in) {
            return new NewRegisterEntity(in);
        }

        @Override
        public NewRegisterEntity[] newArray(int size) {
            return new NewRegisterEntity[size];
        }
    };

    public static Creator<NewRegisterEntity> getCREATOR() {
        return CREATOR;
    }

    public Integer getApp_type() {
        return app_type;
    }

    public String getAuth_code() {
        return auth_code;
    }

    public String getClient_id() {
        return client_id;
    }

    public String getClient_secret() {
        return client_secret;
    }

    public String getFull_name() {
        return full_name;
    }

    public String getHash_pswd() {
        return hash_pswd;
    }

    public String getId_num() {
        return id_num;
    }

    public String getIdentify_code() {
        return identify_code;
    }

    public Integer getIter_cnt() {
        return iter_cnt;
    }

    public String getLogin_token() {
        return login_token;
    }

    public String getMobile_num() {
        return mobile_num;
    }

    public NiaIdDataEntity getNia_id_data() {
        return nia_id_data;
    }

    public String getOp() {
        return op;
    }

    public String getPhone_num() {
        return phone_num;
    }

    public String getPortrait() {
        return portrait;
    }

    public String getRegister_mode() {
        return register_mode;
    }

    public String getSalt() {
        return salt;
    }

    public void setApp_type(Integer app_type) {
        this.app_type = app_type;
    }

    public void setAuth_code(String auth_code) {
        this.auth_code = auth_code;
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public void setClient_secret(String client_secret) {
        this.client_secret = client_secret;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public void setHash_pswd(String hash_pswd) {
        this.hash_pswd = hash_pswd;
    }

    /**
     * 设置ID卡注册类型
     */
    public void setIDCardType(){
        // Presets salt "0000", iter_cnt 0, app_type 2, register_mode "general" and op
        // "phone_num_reg". It overwrites any earlier values in those five fields and leaves every
        // other field untouched.
        setSalt("0000");
        setIter_cnt(0);
        setApp_type(2);
        setRegister_mode("general");
        setOp("phone_num_reg");
    }

    public void setId_num(String id_num) {
        this.id_num = id_num;
    }

    public void setIdentify_code(String identify_code) {
        this.identify_code = identify_code;
    }

    public void setIter_cnt(Integer iter_cnt) {
        this.iter_cnt = iter_cnt;
    }

    public void setLogin_token(String login_token) {
        this.login_token = login_token;
    }

    public void setMobile_num(String mobile_num) {
        this.mobile_num = mobile_num;
    }

    public void setNia_id_data(NiaIdDataEntity nia_id_data) {
        this.nia_id_data = nia_id_data;
    }

    public void setOp(String op) {
        this.op = op;
    }

    public void setPhone_num(String phone_num) {
        this.phone_num = phone_num;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public void setRegister_mode(String register_mode) {
        this.register_mode = register_mode;
    }

    public void setSalt(String salt) {
        this.salt = salt;
    }

    @Override
    public int describeContents() {
        // Returns 0 because nothing written here is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nullable Integer encoding: a marker byte comes first, and the int follows only when the
        // marker is 1. For example, app_type 2 writes byte 1 and then int 2, while null writes
        // only byte 0.
        if (app_type == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(app_type);
        }
        // The strings must stay in this order, because the Parcel constructor reads them back by
        // position with no field names. Swapping two writes silently swaps the values.
        dest.writeString(client_id);
        dest.writeString(client_secret);
        dest.writeString(op);
        dest.writeString(register_mode);
        dest.writeString(id_num);
        dest.writeString(full_name);
        dest.writeString(identify_code);
        dest.writeString(mobile_num);
        dest.writeString(phone_num);
        dest.writeString(hash_pswd);
        dest.writeString(salt);
        if (iter_cnt == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(iter_cnt);
        }
        dest.writeString(auth_code);
        dest.writeString(portrait);
        dest.writeString(login_token);
        // writeParcelable records the nested object's class as well as its contents, which is why
        // the reading side needs a class loader.
        dest.writeParcelable(nia_id_data,flags);
    }

    /**
     * Mirrors writeToParcel step by step. Adding, removing or reordering a field on one side
     * without the other shifts every later read.
     */
    public NewRegisterEntity(Parcel in) {
        // A marker of 0 means the writer saw null, so no int follows; any other value means the
        // next four bytes are the int.
        byte app_typeCopy = in.readByte();
        if (app_typeCopy == 0) {
            app_type = null;
        } else {
            app_type = in.readInt();
        }
        client_id = in.readString();
        client_secret = in.readString();
        op = in.readString();
        register_mode = in.readString();
        id_num = in.readString();
        full_name = in.readString();
        identify_code = in.readString();
        mobile_num = in.readString();
        phone_num = in.readString();
        hash_pswd = in.readString();
        salt = in.readString();
        byte iter_cntCopy = in.readByte();
        if (iter_cntCopy == 0) {
            iter_cnt = null;
        } else {
            iter_cnt = in.readInt();
        }
        auth_code = in.readString();
        portrait = in.readString();
        login_token = in.readString();
        // The class loader of NiaIdDataEntity lets the Parcel resolve the class name that
        // writeParcelable stored.
        nia_id_data = in.readParcelable(NiaIdDataEntity.class.getClassLoader());
    }
}
