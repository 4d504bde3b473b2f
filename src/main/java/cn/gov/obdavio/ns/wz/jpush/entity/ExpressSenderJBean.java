/*
 * Represents a sender push: the payload string data, a uid and the inherited push_type. parseData
 * turns data into a cached DataBean holding the sender's origin, ID number, name, phone and serial
 * number. Both the outer bean and DataBean are Parcelable, and each writeToParcel must match its
 * Parcel constructor field by field. The cached bean is stored in mDataBean but exposed through
 * getDataBean and setDataBean.
 */
package cn.gov.obdavio.ns.wz.jpush.entity;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.CommonUtils;

/** 寄件人 */
public class ExpressSenderJBean extends BaseJBean implements Parcelable {

    private String data;
    private String uid;
    /**
     * Stays null until parseData or setDataBean assigns it; it is written to and read from the
     * parcel as a nested Parcelable.
     */
    private DataBean mDataBean;

    /** 解析json */
    public void parseData() {
        // Converts data only when nothing is cached yet and data is present; once mDataBean is
        // set, later setData calls do not change it.
        if (mDataBean == null && data != null) {
            mDataBean = CommonUtils.fromJson(data, DataBean.class);
        }
    }

    @Override
    public String toString() {
        // Labels the output JPushExpSenderBean and embeds DataBean.toString, or the text null
        // before parsing.
        return "JPushExpSenderBean{" +
                "data='" + data + '\'' +
                ", push_type='" + push_type + '\'' +
                ", uid='" + uid + '\'' +
                ", mDataBean=" + mDataBean +
                '}';
    }

    public String getData() {
        return data;
    }

    public DataBean getDataBean() {
        return mDataBean;
    }

    public String getUid() {
        return uid;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setDataBean(DataBean dataBean) {
        this.mDataBean = dataBean;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public static class DataBean implements Parcelable {

        private String origin; //从哪儿寄出包裹
        private String senderidno; //身份证号码
        private String sendernm; //寄件人名
        private String senderphone; //电话
        private String ywlsh; //唯一流水号

        /**
         * Reads origin, senderidno, sendernm, senderphone and ywlsh in the order writeToParcel
         * writes them; this is DataBean's only constructor.
         */
        public DataBean(Parcel in) {
            this.origin = in.readString();
            this.senderidno = in.readString();
            this.sendernm = in.readString();
            this.senderphone = in.readString();
            this.ywlsh = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.origin);
            dest.writeString(this.senderidno);
            dest.writeString(this.sendernm);
            dest.writeString(this.senderphone);
            dest.writeString(this.ywlsh);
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

        public String getOrigin() {
            return origin;
        }

        public String getSenderidno() {
            return senderidno;
        }

        public String getSendernm() {
            return sendernm;
        }

        public String getSenderphone() {
            return senderphone;
        }

        public String getYwlsh() {
            return ywlsh;
        }

        public void setOrigin(String origin) {
            this.origin = origin;
        }

        public void setSenderidno(String senderidno) {
            this.senderidno = senderidno;
        }

        public void setSendernm(String sendernm) {
            this.sendernm = sendernm;
        }

        public void setSenderphone(String senderphone) {
            this.senderphone = senderphone;
        }

        public void setYwlsh(String ywlsh) {
            this.ywlsh = ywlsh;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "origin='" + origin + '\'' +
                    ", senderidno='" + senderidno + '\'' +
                    ", sendernm='" + sendernm + '\'' +
                    ", senderphone='" + senderphone + '\'' +
                    ", ywlsh='" + ywlsh + '\'' +
                    '}';
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is data, push_type, uid, mDataBean, which differs from AuthHotelJBean;
        // only the Parcel constructor below has to match it.
        dest.writeString(this.data);
        dest.writeInt(this.push_type);
        dest.writeString(this.uid);
        dest.writeParcelable(this.mDataBean, flags);
    }

    /**
     * Mirrors writeToParcel exactly; any mismatch in order would put the values into the wrong
     * fields.
     */
    public ExpressSenderJBean(Parcel in) {
        this.data = in.readString();
        this.push_type = in.readInt();
        this.uid = in.readString();
        // DataBean's class loader lets Android locate DataBean.CREATOR; a null mDataBean written
        // earlier reads back as null.
        this.mDataBean = in.readParcelable(DataBean.class.getClassLoader());
    }

    /**
     * Required by Parcelable: Android calls createFromParcel to rebuild the bean and newArray for
     * typed arrays, whose slots start out null.
     */
    public static final Parcelable.Creator<ExpressSenderJBean> CREATOR = new Parcelable.Creator<ExpressSenderJBean>() {
        @Override
        public ExpressSenderJBean createFromParcel(Parcel source) {
            return new ExpressSenderJBean(source);
        }

        @Override
        public ExpressSenderJBean[] newArray(int size) {
            return new ExpressSenderJBean[size];
        }
    };
}
