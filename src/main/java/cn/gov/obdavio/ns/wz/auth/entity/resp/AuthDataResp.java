/*
 * Holds the result of an authentication data call and makes it Parcelable so it can travel between
 * Android components. It carries a result string, an error message, a return code and a
 * registration flag. writeToParcel and the Parcel constructor use the same order: two strings, an
 * int, then the flag.
 */
package cn.gov.obdavio.ns.wz.auth.entity.resp;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 认证数据结果
 */
public class AuthDataResp implements Parcelable {

    public static final Creator<AuthDataResp> CREATOR = new Creator<AuthDataResp>() {
        @Override
        public AuthDataResp createFromParcel(Parcel source) {
            return new AuthDataResp(source);
        }

        @Override
        public AuthDataResp[] newArray(int size) {
            return new AuthDataResp[size];
        }
    };

    private String auth_res_str;
    private String error_msg;
    private int ret_code;
    /**
     * A plain boolean field, so a new AuthDataResp reports false until setUser_had_reg is called.
     */
    private boolean user_had_reg;

    public AuthDataResp() {
    }

    public String getAuth_res_str() {
        return auth_res_str;
    }

    public String getError_msg() {
        return error_msg;
    }

    public int getRet_code() {
        return ret_code;
    }

    public boolean isUser_had_reg() {
        return user_had_reg;
    }

    public void setAuth_res_str(String auth_res_str) {
        this.auth_res_str = auth_res_str;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    public void setRet_code(int ret_code) {
        this.ret_code = ret_code;
    }

    public void setUser_had_reg(boolean user_had_reg) {
        this.user_had_reg = user_had_reg;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(auth_res_str);
        dest.writeString(error_msg);
        dest.writeInt(ret_code);
        // Parcel is written with writeByte here, so the boolean becomes 1 for true and 0 for
        // false.
        dest.writeByte(user_had_reg ? (byte) 1 : (byte) 0);
    }

    public AuthDataResp(Parcel p) {
        this.auth_res_str = p.readString();
        this.error_msg = p.readString();
        this.ret_code = p.readInt();
        // Any non-zero byte reads as true, so only 0 yields false; the flag must stay last to
        // match the single byte written for it.
        this.user_had_reg = p.readByte() != 0;
    }
}
