/*
 * Carries a push_type and a single cert_token, and can be written to and rebuilt from an Android
 * Parcel.
 */
package cn.gov.obdavio.ns.wz.jpush.entity;

import android.os.Parcel;
import android.os.Parcelable;

/*
 * 属性中不能项目名命名变量名称,必须和服务器所传输的一至, 是通过反射进行实体属性值赋值
 */

public class AuthJBean extends BaseJBean implements Parcelable {
    private  String cert_token;//证件token

    public  String getCert_token(){
        return  cert_token;
    }
    public  void  setCert_token(String cert_token){
        this.cert_token=cert_token;
    }
    @Override
    public String toString() {
        // Includes push_type and cert_token, the two values this bean carries.
        return "AuthJBean{, push_type='" + push_type + "', cert_token='" + cert_token + "'}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // push_type is written first and cert_token second; the Parcel constructor must read them
        // in the same order.
        dest.writeInt(this.push_type);
        dest.writeString(this.cert_token);
    }

    /**
     * The only declared constructor; it rebuilds an instance from the data that writeToParcel
     * wrote.
     */
    public AuthJBean(Parcel in) {
        this.push_type = in.readInt();
        this.cert_token = in.readString();
    }

    public static final Parcelable.Creator<AuthJBean> CREATOR = new Parcelable.Creator<AuthJBean>() {
        @Override
        public AuthJBean createFromParcel(Parcel source) {
            return new AuthJBean(source);
        }

        @Override
        public AuthJBean[] newArray(int size) {
            return new AuthJBean[size];
        }
    };
}
