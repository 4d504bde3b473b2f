/*
 * Holds a push message whose payload arrives as the raw string data, together with a uid and the
 * inherited push_type, and turns that string into a nested DataBean of four string fields on
 * demand through parseData. Both the outer bean and DataBean implement Parcelable, so a parsed or
 * unparsed message can be passed between Android components. Each writeToParcel and its matching
 * Parcel constructor must list the fields in the same order.
 */
package cn.gov.obdavio.ns.wz.jpush.entity;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.CommonUtils;

public class AuthHotelJBean extends BaseJBean implements Parcelable {

    private String data;
    private String uid;
    /**
     * Stays null until parseData or setDataBean fills it; parseData never overwrites a value that
     * is already here.
     */
    private DataBean dataBean;

    public AuthHotelJBean() {}

    public String getData() {
        return data;
    }

    public DataBean getDataBean() {
        return dataBean;
    }

    public String getUid() {
        return uid;
    }

    /** 解析数据data */
    public void parseData(){
        // Parses only once: with data set and dataBean null it calls CommonUtils.fromJson. If
        // dataBean was already set, whether by the setter, a parcel or an earlier call, a later
        // change to data is not reflected.
        if(data!=null&&dataBean==null){
            dataBean= CommonUtils.fromJson(data,DataBean.class);
        }
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setDataBean(DataBean dataBean) {
        this.dataBean = dataBean;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes data, uid, dataBean and push_type in this order, and the Parcel constructor reads
        // them back in exactly this order, so reordering either side shifts every later field.
        dest.writeString(this.data);
        dest.writeString(this.uid);
        dest.writeParcelable(this.dataBean, flags);
        dest.writeInt(this.push_type);
    }

    public AuthHotelJBean(Parcel in) {
        this.data = in.readString();
        this.uid = in.readString();
        // Uses DataBean's class loader so the nested CREATOR can be found; a null dataBean written
        // by writeParcelable comes back as null.
        this.dataBean = in.readParcelable(DataBean.class.getClassLoader());
        this.push_type = in.readInt();
    }

    public static final Creator<AuthHotelJBean> CREATOR = new Creator<AuthHotelJBean>() {
        @Override
        public AuthHotelJBean createFromParcel(Parcel source) {
            return new AuthHotelJBean(source);
        }

        @Override
        public AuthHotelJBean[] newArray(int size) {
            return new AuthHotelJBean[size];
        }
    };

    /**
     * data内部bean
     */
    public static class DataBean implements Parcelable {

        private String operating_token;
        private String operating_type;
        private String mode_str;
        private String auth_grade;

        /**
         * Reads the four strings in the order writeToParcel writes them: operating_token,
         * operating_type, mode_str, auth_grade.
         */
        public DataBean(Parcel in) {
            this.operating_token = in.readString();
            this.operating_type = in.readString();
            this.mode_str = in.readString();
            this.auth_grade = in.readString();
        }

        public String getAuth_grade() {
            return auth_grade;
        }

        public String getMode_str() {
            return mode_str;
        }

        public String getOperating_token() {
            return operating_token;
        }

        public String getOperating_type() {
            return operating_type;
        }

        public void setAuth_grade(String auth_grade) {
            this.auth_grade = auth_grade;
        }

        public void setMode_str(String mode_str) {
            this.mode_str = mode_str;
        }

        public void setOperating_token(String operating_token) {
            this.operating_token = operating_token;
        }

        public void setOperating_type(String operating_type) {
            this.operating_type = operating_type;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.operating_token);
            dest.writeString(this.operating_type);
            dest.writeString(this.mode_str);
            dest.writeString(this.auth_grade);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel source) {
                return new DataBean(source);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };
    }
}
