/*
 * Parcelable record for adding an occupant to a hotel. It carries the occupant's details, the
 * hotel record, an int add_state, a login token and a longitude/latitude pair, and both nested
 * records can parcel themselves too. Each writeToParcel writes its fields in a fixed order, and
 * the matching Parcel constructor reads them back in that same order. Each CREATOR calls that
 * constructor, and this is how a Parcel is turned back into these objects. HotelInputRoomNumDialog
 * reads the name, phone and room number from the occupant record.
 */
package cn.gov.obdavio.ns.wz.career.hotel.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Fields start at Java defaults until a setter or the Parcel constructor assigns them: null
 * references, 0 for add_state and 0.0 for both coordinates.
 */
public class AddOccInfoBean implements Parcelable {

    /**
     * May be null. HotelInputRoomNumDialog.fillOccupantInfo dereferences it without a check, so it
     * must be set before that call.
     */
    private OccupantInfoBean occupant_info;
    private HotelBean hotel;
    /**
     * Parcelled as a plain int; no range is enforced here.
     */
    private int add_state;
    private String login_token;
    /**
     * Both coordinates are raw doubles, written longitude first and then latitude. Swapping the
     * two reads would quietly exchange them, because both have the same type.
     */
    private double longitude;
    private double latitude;

    public int getAdd_state() {
        return add_state;
    }

    public HotelBean getHotel() {
        return hotel;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getLogin_token() {
        return login_token;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Returns the stored reference itself, so changes made through it, such as setRoom_num, show
     * up in this bean and in what it parcels next.
     */
    public OccupantInfoBean getOccupant_info() {
        return occupant_info;
    }

    public void setAdd_state(int add_state) {
        this.add_state = add_state;
    }

    public void setHotel(HotelBean hotel) {
        this.hotel = hotel;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLogin_token(String login_token) {
        this.login_token = login_token;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * Stores the reference as given. null is accepted and parcels as a null marker.
     */
    public void setOccupant_info(OccupantInfoBean occupant_info) {
        this.occupant_info = occupant_info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.login_token);
        // writeParcelable records the concrete class name before the nested fields. A null hotel
        // is written as a null marker and reads back as null.
        dest.writeParcelable(this.hotel, flags);
        dest.writeInt(this.add_state);
        dest.writeParcelable(this.occupant_info, flags);
        dest.writeDouble(this.longitude);
        dest.writeDouble(this.latitude);
    }

    /**
     * Leaves every field at its default, for callers that fill the bean through setters.
     */
    public AddOccInfoBean() {
    }

    /**
     * Reads mirror writeToParcel step by step, and a token written as null reads back as null.
     */
    public AddOccInfoBean(Parcel in) {
        this.login_token = in.readString();
        // The class loader lets readParcelable resolve HotelBean from the class name written next
        // to its data.
        this.hotel = in.readParcelable(HotelBean.class.getClassLoader());
        this.add_state = in.readInt();
        this.occupant_info = in.readParcelable(OccupantInfoBean.class.getClassLoader());
        this.longitude = in.readDouble();
        this.latitude = in.readDouble();
    }

    /**
     * Parcelable requires this public static field named CREATOR. createFromParcel delegates to
     * the Parcel constructor, and newArray only allocates an array of nulls of the given size.
     */
    public static final Creator<AddOccInfoBean> CREATOR = new Creator<AddOccInfoBean>() {
        @Override
        public AddOccInfoBean createFromParcel(Parcel source) {
            return new AddOccInfoBean(source);
        }

        @Override
        public AddOccInfoBean[] newArray(int size) {
            return new AddOccInfoBean[size];
        }
    };

    /**
     * One occupant's personal and booking details, held as twenty-five strings and two ints. Only
     * book_status and tenant_type have a non-null default, which is 0.
     */
    public static class OccupantInfoBean implements Parcelable {

        private String cert_token;
        private String full_name;
        private String id_num;
        private String phone_num;
        private String room_num;
        /**
         * Dates and times in this record are plain strings; nothing in this class parses or checks
         * their format.
         */
        private String start_date;
        private String end_date;
        private String portrait;
        private String tenant_nation;
        private String autograph;
        private String electronic_proof;
        private String permanent_address;
        private String administrative_division;
        private String serial_number;
        private String province;
        private String city;
        /**
         * Stored as an int next to book_status_msg. The two are set and parcelled independently,
         * and nothing here keeps them in step.
         */
        private int book_status;
        private String book_status_msg;
        private String create_time;
        private String portrait_addr;
        private String autograph_addr;
        private int tenant_type;
        private String id_type;
        private String nation;
        private String birth_date;
        private String expiry_date;
        private String sex;

        public String getAdministrative_division() {
            return administrative_division;
        }

        public String getAutograph() {
            return autograph;
        }

        public String getAutograph_addr() {
            return autograph_addr;
        }

        public String getBirth_date() {
            return birth_date;
        }

        public int getBook_status() {
            return book_status;
        }

        public String getBook_status_msg() {
            return book_status_msg;
        }

        public String getCert_token() {
            return cert_token;
        }

        public String getCity() {
            return city;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getElectronic_proof() {
            return electronic_proof;
        }

        public String getEnd_date() {
            return end_date;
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

        public String getPermanent_address() {
            return permanent_address;
        }

        /**
         * HotelInputRoomNumDialog runs this through DataMasker.maskPhone and shows only the
         * characters from index 7 on. That needs the masked form to be at least seven characters
         * long.
         */
        public String getPhone_num() {
            return phone_num;
        }

        public String getPortrait() {
            return portrait;
        }

        public String getPortrait_addr() {
            return portrait_addr;
        }

        public String getProvince() {
            return province;
        }

        /**
         * Read by HotelInputRoomNumDialog, which leaves its input field untouched when this is
         * null, empty or the literal "默认房号".
         */
        public String getRoom_num() {
            return room_num;
        }

        public String getSerial_number() {
            return serial_number;
        }

        public String getSex() {
            return sex;
        }

        public String getStart_date() {
            return start_date;
        }

        public String getTenant_nation() {
            return tenant_nation;
        }

        public int getTenant_type() {
            return tenant_type;
        }

        public void setAdministrative_division(String administrative_division) {
            this.administrative_division = administrative_division;
        }

        public void setAutograph(String autograph) {
            this.autograph = autograph;
        }

        public void setAutograph_addr(String autograph_addr) {
            this.autograph_addr = autograph_addr;
        }

        public void setBirth_date(String birth_date) {
            this.birth_date = birth_date;
        }

        public void setBook_status(int book_status) {
            this.book_status = book_status;
        }

        public void setBook_status_msg(String book_status_msg) {
            this.book_status_msg = book_status_msg;
        }

        public void setCert_token(String cert_token) {
            this.cert_token = cert_token;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setElectronic_proof(String electronic_proof) {
            this.electronic_proof = electronic_proof;
        }

        public void setEnd_date(String end_date) {
            this.end_date = end_date;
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

        public void setPermanent_address(String permanent_address) {
            this.permanent_address = permanent_address;
        }

        public void setPhone_num(String phone_num) {
            this.phone_num = phone_num;
        }

        public void setPortrait(String portrait) {
            this.portrait = portrait;
        }

        public void setPortrait_addr(String portrait_addr) {
            this.portrait_addr = portrait_addr;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public void setRoom_num(String room_num) {
            this.room_num = room_num;
        }

        public void setSerial_number(String serial_number) {
            this.serial_number = serial_number;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public void setStart_date(String start_date) {
            this.start_date = start_date;
        }

        public void setTenant_nation(String tenant_nation) {
            this.tenant_nation = tenant_nation;
        }

        public void setTenant_type(int tenant_type) {
            this.tenant_type = tenant_type;
        }

        /**
         * Every string starts null and both ints start at 0.
         */
        public OccupantInfoBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.cert_token);
            dest.writeString(this.full_name);
            dest.writeString(this.id_num);
            dest.writeString(this.phone_num);
            dest.writeString(this.room_num);
            dest.writeString(this.start_date);
            dest.writeString(this.end_date);
            dest.writeString(this.portrait);
            dest.writeString(this.tenant_nation);
            dest.writeString(this.autograph);
            dest.writeString(this.electronic_proof);
            dest.writeString(this.permanent_address);
            dest.writeString(this.administrative_division);
            dest.writeString(this.serial_number);
            dest.writeString(this.province);
            dest.writeString(this.city);
            // A readString in an int slot, or the reverse, would misread the bytes. A new field
            // must be added at the same position, with the same type, in both this method and the
            // Parcel constructor.
            dest.writeInt(this.book_status);
            dest.writeString(this.book_status_msg);
            dest.writeString(this.create_time);
            dest.writeString(this.portrait_addr);
            dest.writeString(this.autograph_addr);
            dest.writeInt(this.tenant_type);
            dest.writeString(this.id_type);
            dest.writeString(this.nation);
            dest.writeString(this.birth_date);
            dest.writeString(this.expiry_date);
            dest.writeString(this.sex);
        }

        /**
         * Mirrors writeToParcel one for one: the seventeenth value read is the int book_status and
         * the twenty-second is the int tenant_type. A null string written there comes back null
         * here.
         */
        public OccupantInfoBean(Parcel in) {
            this.cert_token = in.readString();
            this.full_name = in.readString();
            this.id_num = in.readString();
            this.phone_num = in.readString();
            this.room_num = in.readString();
            this.start_date = in.readString();
            this.end_date = in.readString();
            this.portrait = in.readString();
            this.tenant_nation = in.readString();
            this.autograph = in.readString();
            this.electronic_proof = in.readString();
            this.permanent_address = in.readString();
            this.administrative_division = in.readString();
            this.serial_number = in.readString();
            this.province = in.readString();
            this.city = in.readString();
            this.book_status = in.readInt();
            this.book_status_msg = in.readString();
            this.create_time = in.readString();
            this.portrait_addr = in.readString();
            this.autograph_addr = in.readString();
            this.tenant_type = in.readInt();
            this.id_type = in.readString();
            this.nation = in.readString();
            this.birth_date = in.readString();
            this.expiry_date = in.readString();
            this.sex = in.readString();
        }

        /**
         * Found by name when AddOccInfoBean reads this type with readParcelable; it builds the
         * occupant through the Parcel constructor.
         */
        public static final Creator<OccupantInfoBean> CREATOR = new Creator<OccupantInfoBean>() {
            @Override
            public OccupantInfoBean createFromParcel(Parcel source) {
                return new OccupantInfoBean(source);
            }

            @Override
            public OccupantInfoBean[] newArray(int size) {
                return new OccupantInfoBean[size];
            }
        };
    }

    /**
     * Hotel record of six ints and seven strings. It parcels itself in declaration order, and an
     * unset int reads as 0.
     */
    public static class HotelBean implements Parcelable {

        private String cardID;
        /**
         * check_state and position each have a string companion, check_state_str and position_str.
         * Each int and its string are set and parcelled separately, so nothing here keeps a pair
         * consistent.
         */
        private int check_state;
        private String check_state_str;
        /**
         * hotel_id, hotel_p_id and hotelw_id are three independent ints; this class enforces no
         * relation among them.
         */
        private int hotel_id;
        private int hotel_type;
        private String hotel_name;
        private int hotel_p_id;
        private String mobile;
        private String p_name;
        private int position;
        private String position_str;
        private String work_code;
        private int hotelw_id;

        public String getCardID() {
            return cardID;
        }

        public int getCheck_state() {
            return check_state;
        }

        public String getCheck_state_str() {
            return check_state_str;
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

        public int getHotel_type() {
            return hotel_type;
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

        public void setHotel_id(int hotel_id) {
            this.hotel_id = hotel_id;
        }

        public void setHotel_name(String hotel_name) {
            this.hotel_name = hotel_name;
        }

        public void setHotel_p_id(int hotel_p_id) {
            this.hotel_p_id = hotel_p_id;
        }

        public void setHotel_type(int hotel_type) {
            this.hotel_type = hotel_type;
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

        public void setWork_code(String work_code) {
            this.work_code = work_code;
        }

        /**
         * Leaves all strings null and all ints 0, for callers that use the setters.
         */
        public HotelBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.cardID);
            dest.writeInt(this.check_state);
            dest.writeString(this.check_state_str);
            dest.writeInt(this.hotel_id);
            dest.writeInt(this.hotel_type);
            dest.writeString(this.hotel_name);
            dest.writeInt(this.hotel_p_id);
            dest.writeString(this.mobile);
            dest.writeString(this.p_name);
            dest.writeInt(this.position);
            dest.writeString(this.position_str);
            dest.writeString(this.work_code);
            dest.writeInt(this.hotelw_id);
        }

        /**
         * Reads in write order: the fourth value is the int hotel_id and the sixth is the string
         * hotel_name. Reading one value out of step would shift every value after it.
         */
        public HotelBean(Parcel in) {
            this.cardID = in.readString();
            this.check_state = in.readInt();
            this.check_state_str = in.readString();
            this.hotel_id = in.readInt();
            this.hotel_type = in.readInt();
            this.hotel_name = in.readString();
            this.hotel_p_id = in.readInt();
            this.mobile = in.readString();
            this.p_name = in.readString();
            this.position = in.readInt();
            this.position_str = in.readString();
            this.work_code = in.readString();
            this.hotelw_id = in.readInt();
        }

        /**
         * Found by name when AddOccInfoBean reads the hotel with readParcelable; both methods only
         * construct, with no checks.
         */
        public static final Creator<HotelBean> CREATOR = new Creator<HotelBean>() {
            @Override
            public HotelBean createFromParcel(Parcel source) {
                return new HotelBean(source);
            }

            @Override
            public HotelBean[] newArray(int size) {
                return new HotelBean[size];
            }
        };
    }
}
