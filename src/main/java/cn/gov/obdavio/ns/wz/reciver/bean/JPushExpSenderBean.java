/*
 * Carries an exp-sender push both as a Gson target and as a Parcelable, so the receiver can post
 * it in an event or put it in an Intent extra. Its data field is a JSON string that parseData
 * decodes once into the nested DataBean. Parcelling writes the three strings and then the
 * DataBean, and the Parcel constructor reads them back in that same order, so both sides must
 * change together.
 */
package cn.gov.obdavio.ns.wz.reciver.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

public class JPushExpSenderBean implements Parcelable {
    private String data;
    private String push_type;
    private String uid;
    /**
     * Null until parseData or setDataBean runs; writeParcelable also accepts null, so an unparsed
     * bean still parcels.
     */
    private DataBean mDataBean;

    /**
     * Reads fields in exactly the order writeToParcel writes them; passing DataBean's class loader
     * lets the nested Parcelable be rebuilt when the extra is read back.
     */
    protected JPushExpSenderBean(Parcel in) {
        data = in.readString();
        push_type = in.readString();
        uid = in.readString();
        mDataBean = in.readParcelable(DataBean.class.getClassLoader());
    }

    /**
     * Required by the Parcelable contract to rebuild the bean from an Intent extra.
     */
    public static final Creator<JPushExpSenderBean> CREATOR = new Creator<JPushExpSenderBean>() {
        @Override
        public JPushExpSenderBean createFromParcel(Parcel in) {
            return new JPushExpSenderBean(in);
        }

        @Override
        public JPushExpSenderBean[] newArray(int size) {
            return new JPushExpSenderBean[size];
        }
    };

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getPush_type() {
        return push_type;
    }

    public void setPush_type(String push_type) {
        this.push_type = push_type;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Parses only once, and only when data is set; a malformed data string makes Gson throw to the
     * caller.
     */
    public void parseData() {
        if (mDataBean == null && data != null) {
            mDataBean = new Gson().fromJson(data, DataBean.class);
        }
    }

    public DataBean getDataBean() {
        return mDataBean;
    }

    public void setDataBean(DataBean dataBean) {
        mDataBean = dataBean;
    }

    /**
     * Returns 0 because only strings and a nested Parcelable are written, with no file
     * descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "JPushExpSenderBean{" +
                "data='" + data + '\'' +
                ", push_type='" + push_type + '\'' +
                ", uid='" + uid + '\'' +
                ", mDataBean=" + mDataBean +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(data);
        dest.writeString(push_type);
        dest.writeString(uid);
        dest.writeParcelable(mDataBean, flags);
    }

    /**
     * Gson fills these five strings by field name from the data JSON, and they parcel
     * independently of the outer bean.
     */
    public static class DataBean implements Parcelable {
        private String origin;
        private String senderidno;
        private String sendernm;
        private String senderphone;
        private String ywlsh;

        /**
         * Reads the five strings in the order writeToParcel writes them.
         */
        protected DataBean(Parcel in) {
            origin = in.readString();
            senderidno = in.readString();
            sendernm = in.readString();
            senderphone = in.readString();
            ywlsh = in.readString();
        }

        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };

        public String getOrigin() {
            return origin;
        }

        public void setOrigin(String origin) {
            this.origin = origin;
        }

        public String getSenderidno() {
            return senderidno;
        }

        public void setSenderidno(String senderidno) {
            this.senderidno = senderidno;
        }

        public String getSendernm() {
            return sendernm;
        }

        public void setSendernm(String sendernm) {
            this.sendernm = sendernm;
        }

        public String getSenderphone() {
            return senderphone;
        }

        public void setSenderphone(String senderphone) {
            this.senderphone = senderphone;
        }

        public String getYwlsh() {
            return ywlsh;
        }

        public void setYwlsh(String ywlsh) {
            this.ywlsh = ywlsh;
        }

        @Override
        public int describeContents() {
            return 0;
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

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(origin);
            dest.writeString(senderidno);
            dest.writeString(sendernm);
            dest.writeString(senderphone);
            dest.writeString(ywlsh);
        }
    }
}
