/*
 * Models a reply carrying a return code, two message strings and a list of HotelListBean entries,
 * each combining hotel, position and staff fields. Both the reply and each entry are Parcelable,
 * so the whole result can be handed between Android components. The outer writeToParcel writes its
 * three scalars and then the list, and the Parcel constructor reads them back in that order. Each
 * entry is rebuilt through HotelListBean's own CREATOR.
 */
package cn.gov.obdavio.ns.wz.career.hotel.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class GetWaiterInfoResp implements Parcelable {

    private String detail_msg;
    private String error_msg;
    /**
     * Stays 0 if never set.
     */
    private int ret_code;
    /**
     * Null after the no-argument constructor until set; the Parcel constructor always assigns a
     * fresh ArrayList.
     */
    private List<HotelListBean> hotel_list;

    public String getDetail_msg() {
        return detail_msg;
    }

    public String getError_msg() {
        return error_msg;
    }

    public List<HotelListBean> getHotel_list() {
        return hotel_list;
    }

    public int getRet_code() {
        return ret_code;
    }

    public void setDetail_msg(String detail_msg) {
        this.detail_msg = detail_msg;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    public void setHotel_list(List<HotelListBean> hotel_list) {
        this.hotel_list = hotel_list;
    }

    public void setRet_code(int ret_code) {
        this.ret_code = ret_code;
    }

    /**
     * Parcelable record of sixteen fields, seven ints and nine strings. Several ints come paired
     * with a string holding their readable form, such as check_state with check_state_str and
     * position with position_str. The two halves of each pair are set independently, so nothing
     * keeps them in step.
     */
    public static class HotelListBean implements Parcelable {

        private String cardID;
        private int check_state;//2
        private String check_state_str;//核验成功
        private int hotel_id;//3
        private String hotel_name;
        private int hotel_p_id;//9
        private String mobile;
        private String p_name;//行政管理(酒店)
        private int position;//30005
        private String position_str;//部长
        private String work_code;//团队号，用于添加入住人后返回权

        /**
         * As an int this field cannot be null; when never set it stays 0.
         */
        private int explore_user;// 暂定为酒店端用户的id，可为空
        private int hotelu_id;// 1
        private int hotelw_id;// 61
        private String waiter_name;
        private String work_cert_num;// 证书编号


        /**
         * Reads fields in the exact order writeToParcel writes them, switching between readString
         * and readInt to match each field's type. Reading an int where a string was written would
         * corrupt every field after it.
         */
        public HotelListBean(Parcel in) {
            cardID = in.readString();
            check_state = in.readInt();
            check_state_str = in.readString();
            hotel_id = in.readInt();
            hotel_name = in.readString();
            hotel_p_id = in.readInt();
            mobile = in.readString();
            p_name = in.readString();
            position = in.readInt();
            position_str = in.readString();
            work_code = in.readString();
            explore_user = in.readInt();
            hotelu_id = in.readInt();
            hotelw_id = in.readInt();
            waiter_name = in.readString();
            work_cert_num = in.readString();
        }

        /**
         * No-argument constructor that leaves the strings null and the ints 0.
         */
        public HotelListBean() {
        }

        public String getCardID() {
            return cardID;
        }

        public int getCheck_state() {
            return check_state;
        }

        public String getCheck_state_str() {
            return check_state_str;
        }

        public int getExplore_user() {
            return explore_user;
        }

        public int getHotel_id() {
            return hotel_id;
        }

        public String getHotel_name() {
            return hotel_name;
        }

        public int getHotel_p_id() {
            return hotel_p_id;
        }

        public int getHotelu_id() {
            return hotelu_id;
        }

        public int getHotelw_id() {
            return hotelw_id;
        }

        public String getMobile() {
            return mobile;
        }

        public String getP_name() {
            return p_name;
        }

        public int getPosition() {
            return position;
        }

        public String getPosition_str() {
            return position_str;
        }

        public String getWaiter_name() {
            return waiter_name;
        }

        public String getWork_cert_num() {
            return work_cert_num;
        }

        public String getWork_code() {
            return work_code;
        }

        public void setCardID(String cardID) {
            this.cardID = cardID;
        }

        public void setCheck_state(int check_state) {
            this.check_state = check_state;
        }

        public void setCheck_state_str(String check_state_str) {
            this.check_state_str = check_state_str;
        }

        public void setExplore_user(int explore_user) {
            this.explore_user = explore_user;
        }

        public void setHotel_id(int hotel_id) {
            this.hotel_id = hotel_id;
        }

        public void setHotel_name(String hotel_name) {
            this.hotel_name = hotel_name;
        }

        public void setHotel_p_id(int hotel_p_id) {
            this.hotel_p_id = hotel_p_id;
        }

        public void setHotelu_id(int hotelu_id) {
            this.hotelu_id = hotelu_id;
        }

        public void setHotelw_id(int hotelw_id) {
            this.hotelw_id = hotelw_id;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setP_name(String p_name) {
            this.p_name = p_name;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public void setPosition_str(String position_str) {
            this.position_str = position_str;
        }

        public void setWaiter_name(String waiter_name) {
            this.waiter_name = waiter_name;
        }

        public void setWork_cert_num(String work_cert_num) {
            this.work_cert_num = work_cert_num;
        }

        public void setWork_code(String work_code) {
            this.work_code = work_code;
        }

        /**
         * Static CREATOR the platform looks up when unparceling each entry, including the entries
         * inside the outer reply's list.
         */
        public static final Creator<HotelListBean> CREATOR = new Creator<HotelListBean>() {
            @Override
            public HotelListBean createFromParcel(Parcel in) {
                return new HotelListBean(in);
            }

            @Override
            public HotelListBean[] newArray(int size) {
                return new HotelListBean[size];
            }
        };

        /**
         * Returns 0 because no file descriptors are held.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes all sixteen fields in the same order the Parcel constructor reads them. For
         * example, cardID is followed by check_state as an int and then check_state_str as a
         * string. Any new field must be added in both places at the same position. flags is
         * ignored.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(cardID);
            dest.writeInt(check_state);
            dest.writeString(check_state_str);
            dest.writeInt(hotel_id);
            dest.writeString(hotel_name);
            dest.writeInt(hotel_p_id);
            dest.writeString(mobile);
            dest.writeString(p_name);
            dest.writeInt(position);
            dest.writeString(position_str);
            dest.writeString(work_code);
            dest.writeInt(explore_user);
            dest.writeInt(hotelu_id);
            dest.writeInt(hotelw_id);
            dest.writeString(waiter_name);
            dest.writeString(work_cert_num);
        }
    }

    /**
     * No-argument constructor; hotel_list stays null until setHotel_list is called.
     */
    public GetWaiterInfoResp() {
    }

    /**
     * Reads detail_msg, error_msg and ret_code in the order writeToParcel wrote them, then fills a
     * new ArrayList with the entries. Because the list is assigned inside the call, hotel_list is
     * never null afterwards. The HotelListBean class loader lets the parcel locate that class when
     * rebuilding each entry.
     */
    public GetWaiterInfoResp(Parcel in) {
        detail_msg = in.readString();
        error_msg = in.readString();
        ret_code = in.readInt();
        in.readList(hotel_list = new ArrayList<>(), HotelListBean.class.getClassLoader());
    }

    /**
     * Rebuilds the outer reply through its Parcel constructor; newArray allocates an empty array
     * of the given size.
     */
    public static final Creator<GetWaiterInfoResp> CREATOR = new Creator<GetWaiterInfoResp>() {
        @Override
        public GetWaiterInfoResp createFromParcel(Parcel in) {
            return new GetWaiterInfoResp(in);
        }

        @Override
        public GetWaiterInfoResp[] newArray(int size) {
            return new GetWaiterInfoResp[size];
        }
    };

    /**
     * Returns 0 because neither the reply nor its entries hold file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the three scalars before the list, matching the read order. writeList serialises each
     * entry, so that entry's writeToParcel runs for every item.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(detail_msg);
        dest.writeString(error_msg);
        dest.writeInt(ret_code);
        dest.writeList(hotel_list);
    }
}
