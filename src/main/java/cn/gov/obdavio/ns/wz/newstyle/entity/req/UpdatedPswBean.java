/*
 * Extends BaseParamBean with a login token, document type and number, a new password digest, a
 * portrait and a needPortrait flag, and makes the set Parcelable so it can be passed between
 * Android components. writeToParcel sends the six declared fields in a fixed sequence that the
 * Parcel constructor reads back identically. Nothing inherited from BaseParamBean is written, so
 * any values held there are lost across a parcel round trip.
 */
package cn.gov.obdavio.ns.wz.newstyle.entity.req;

import android.os.Parcel;
import android.os.Parcelable;

import cn.gov.obdavio.ns.wz.network.entity.BaseParamBean;

public class UpdatedPswBean extends BaseParamBean implements Parcelable {
    /**
     * 用户登录令牌
     */
    private String login_token;
    /**
     * 证件类型,0：营业执照，1：居民身份证，2：港澳居民来往内地通行证，3：台湾居民来往大陆通行证，4：机动车驾驶证号，5：其他有效证件
     */
    private String id_type;
    /**
     * 证件号码,根据证件类型传入不同的值
     */
    private String id_num;
    /**
     * 新密码，MD5密文
     */
    private String new_pswd;
    /**
     * 头像,MD5加密后
     */
    private String portrait;

    /**
     * Flag with no documentation string, false by default and carried through the parcel as a
     * single byte.
     */
    private boolean needPortrait;

    /**
     * createFromParcel delegates to the Parcel constructor, and newArray only allocates an empty
     * typed array.
     */
    public static final Creator<UpdatedPswBean> CREATOR = new Creator<UpdatedPswBean>() {
        @Override
        public UpdatedPswBean createFromParcel(Parcel in) {
            return new UpdatedPswBean(in);
        }

        @Override
        public UpdatedPswBean[] newArray(int size) {
            return new UpdatedPswBean[size];
        }
    };

    public String getId_num() {
        return id_num;
    }

    public String getId_type() {
        return id_type;
    }

    public String getLogin_token() {
        return login_token;
    }

    public String getNew_pswd() {
        return new_pswd;
    }

    public String getPortrait() {
        return portrait;
    }

    public boolean isNeedPortrait() {
        return needPortrait;
    }

    public void setId_num(String id_num) {
        this.id_num = id_num;
    }

    public void setId_type(String id_type) {
        this.id_type = id_type;
    }

    public void setLogin_token(String login_token) {
        this.login_token = login_token;
    }

    public void setNeedPortrait(boolean needPortrait) {
        this.needPortrait = needPortrait;
    }

    public void setNew_pswd(String new_pswd) {
        this.new_pswd = new_pswd;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public UpdatedPswBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.login_token);
        dest.writeString(this.id_type);
        dest.writeString(this.id_num);
        dest.writeString(this.new_pswd);
        dest.writeString(this.portrait);
        // True is written as 1 and false as 0, and the reader treats any nonzero byte as true.
        dest.writeByte(this.needPortrait ? (byte) 1 : (byte) 0);
    }

    /**
     * Mirrors writeToParcel field for field; adding a field means adding a write and a read at the
     * same position, or every later value shifts.
     */
    public UpdatedPswBean(Parcel in) {
        this.login_token = in.readString();
        this.id_type = in.readString();
        this.id_num = in.readString();
        this.new_pswd = in.readString();
        this.portrait = in.readString();
        this.needPortrait = in.readByte() != 0;
    }
}
