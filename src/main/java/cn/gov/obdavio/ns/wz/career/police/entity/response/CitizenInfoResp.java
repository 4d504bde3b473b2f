/*
 * Models a citizen-information reply: status fields, card and membership flags, a cancellation
 * marker and health code, a list of activity orders, and nested holders for occupant and identity
 * details. Only part of it can cross an Android Parcel: writeToParcel and the Parcel constructor
 * handle isCanceler, health_code and the order list in that order, and each order bean flattens
 * its own eleven fields. The occupant and identity holders are plain objects with get/set pairs
 * and take no part in parcelling. The only declared constructor takes a Parcel, so the class has
 * no no-argument constructor.
 */
package cn.gov.obdavio.ns.wz.career.police.entity.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CitizenInfoResp implements Parcelable {

    /**
     * These three status fields are declared here rather than inherited from BaseResponseEntity,
     * and none of them is parcelled.
     */
    private int ret_code;
    private String error_msg;
    private String detail_msg;
    private String card_type;
    /**
     * A String, unlike isMember, which is a boolean.
     */
    private String isOwner;
    private boolean isMember;
    private int isCanceler;//1尝试注销，4尝试强管过程中注销

    private int health_code;//0 绿码 1 黄码 2 红码

    /**
     * Each element is itself Parcelable, which lets writeTypedList and createTypedArrayList move
     * the whole list in one call.
     */
    private List<ActivityOrderBean> activity_order_list;

    // Only isCanceler, health_code and activity_order_list are parcelled
    public CitizenInfoResp(Parcel in) {
        // Reads in the order writeToParcel writes: isCanceler, then health_code, then the list.
        // Every other field keeps its Java default after this constructor: ret_code and
        // examine_record_basic_info_id 0, isMember false, and strings, lists and holders null.
        this.isCanceler = in.readInt();
        this.health_code = in.readInt();
        // A list written as null comes back null and an empty list comes back empty, because
        // writeTypedList records the size, -1 for null, ahead of the elements and
        // createTypedArrayList reads it first. Example: two orders are written as the count 2
        // followed by each bean, and read back into a two-element ArrayList.
        this.activity_order_list = in.createTypedArrayList(ActivityOrderBean.CREATOR);
    }

    /**
     * Declared as a List of strings, so repeated entries and their order are kept as set.
     */
    private List<String> addressSet;

    /**
     * NiaIdInfoEntity here resolves to the nested class declared further down in this file, not to
     * the empty class of the same name in the request package, which is not imported.
     */
    public NiaIdInfoEntity getNia_id_info() {
        return nia_id_info;
    }

    public void setNia_id_info(NiaIdInfoEntity nia_id_info) {
        this.nia_id_info = nia_id_info;
    }

    private NiaIdInfoEntity nia_id_info;

    private OccupantInfoBean occupant_info;
    private long examine_record_basic_info_id;


    public List<ActivityOrderBean> getActivity_order_list() {
        return activity_order_list;
    }

    public List<String> getAddressSet() {
        return addressSet;
    }

    public String getCard_type() {
        return card_type;
    }

    public String getDetail_msg() {
        return detail_msg;
    }

    public String getError_msg() {
        return error_msg;
    }

    public long getExamine_record_basic_info_id() {
        return examine_record_basic_info_id;
    }

    public int getHealth_code() {
        return health_code;
    }

    public int getIsCanceler() {
        return isCanceler;
    }

    public String getIsOwner() {
        return isOwner;
    }

    public OccupantInfoBean getOccupant_info() {
        return occupant_info;
    }

    public int getRet_code() {
        return ret_code;
    }

    /**
     * The accessors for the isMember flag are named isMember and setMember.
     */
    public boolean isMember() {
        return isMember;
    }

    public void setActivity_order_list(List<ActivityOrderBean> activity_order_list) {
        this.activity_order_list = activity_order_list;
    }

    public void setAddressSet(List<String> addressSet) {
        this.addressSet = addressSet;
    }

    public void setCard_type(String card_type) {
        this.card_type = card_type;
    }

    public void setDetail_msg(String detail_msg) {
        this.detail_msg = detail_msg;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    public void setExamine_record_basic_info_id(long examine_record_basic_info_id) {
        this.examine_record_basic_info_id = examine_record_basic_info_id;
    }

    public void setHealth_code(int health_code) {
        this.health_code = health_code;
    }

    public void setIsCanceler(int isCanceler) {
        this.isCanceler = isCanceler;
    }

    public void setIsOwner(String isOwner) {
        this.isOwner = isOwner;
    }

    public void setMember(boolean member) {
        isMember = member;
    }

    public void setOccupant_info(OccupantInfoBean occupant_info) {
        this.occupant_info = occupant_info;
    }

    public void setRet_code(int ret_code) {
        this.ret_code = ret_code;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the contract with the Parcel constructor; a new field must be written and
        // read at the same position in both places, or later values shift.
        dest.writeInt(this.isCanceler);
        dest.writeInt(this.health_code);
        // Each element is flattened by ActivityOrderBean.writeToParcel.
        dest.writeTypedList(this.activity_order_list);
    }

    /**
     * One activity order with its ids, text details and int status values. It is Parcelable on its
     * own, with its constructor and writeToParcel agreeing on an eleven-field order.
     */
    public static class ActivityOrderBean implements Parcelable {

        private String activityAddress;
        private long activityId;
        private String activityName;
        private long activityOrderId;
        private long activitySessionId;
        private String activitySessionTime;
        /**
         * 1 通过 0未通过
         * 该字段后面已经不再使用 由 cancelNum代替*/
        @Deprecated
        private int cancelStatus;
        /**
         * Independent of the outer CitizenInfoResp.health_code; each order carries and parcels its
         * own value.
         */
        private int health_code;//0 绿码 1 黄码 2 红码
        private String role;
        private String roleName;
        private int cancelNum;//可取消的活动次数 大于0 则允许注销

        /**
         * Reads the eleven fields in the order writeToParcel writes them. The deprecated
         * cancelStatus is still read in the seventh position; dropping it from only one side would
         * shift health_code, role, roleName and cancelNum into the wrong slots.
         */
        public ActivityOrderBean(Parcel in) {
            this.activityAddress = in.readString();
            this.activityId = in.readLong();
            this.activityName = in.readString();
            this.activityOrderId = in.readLong();
            this.activitySessionId = in.readLong();
            this.activitySessionTime = in.readString();
            this.cancelStatus = in.readInt();
            this.health_code = in.readInt();
            this.role = in.readString();
            this.roleName = in.readString();
            this.cancelNum = in.readInt();
        }

        public String getActivityAddress() {
            return activityAddress;
        }

        public long getActivityId() {
            return activityId;
        }

        public String getActivityName() {
            return activityName;
        }

        public long getActivityOrderId() {
            return activityOrderId;
        }

        public long getActivitySessionId() {
            return activitySessionId;
        }

        public String getActivitySessionTime() {
            return activitySessionTime;
        }

        public int getCancelNum() {
            return cancelNum;
        }

        @Deprecated
        public int getCancelStatus() {
            return cancelStatus;
        }

        public int getHealth_code() {
            return health_code;
        }

        public String getRole() {
            return role;
        }

        public String getRoleName() {
            return roleName;
        }

        public void setActivityAddress(String activityAddress) {
            this.activityAddress = activityAddress;
        }

        public void setActivityId(long activityId) {
            this.activityId = activityId;
        }

        public void setActivityName(String activityName) {
            this.activityName = activityName;
        }

        public void setActivityOrderId(long activityOrderId) {
            this.activityOrderId = activityOrderId;
        }

        public void setActivitySessionId(long activitySessionId) {
            this.activitySessionId = activitySessionId;
        }

        public void setActivitySessionTime(String activitySessionTime) {
            this.activitySessionTime = activitySessionTime;
        }

        public void setCancelNum(int cancelNum) {
            this.cancelNum = cancelNum;
        }

        @Deprecated
        public void setCancelStatus(int cancelStatus) {
            this.cancelStatus = cancelStatus;
        }

        public void setHealth_code(int health_code) {
            this.health_code = health_code;
        }

        public void setRole(String role) {
            this.role = role;
        }

        public void setRoleName(String roleName) {
            this.roleName = roleName;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Mirror of the Parcel constructor: three longs, three ints and five strings are
            // interleaved, so a type mismatch on either side, such as writeLong read with readInt,
            // misaligns everything after it.
            dest.writeString(this.activityAddress);
            dest.writeLong(this.activityId);
            dest.writeString(this.activityName);
            dest.writeLong(this.activityOrderId);
            dest.writeLong(this.activitySessionId);
            dest.writeString(this.activitySessionTime);
            dest.writeInt(this.cancelStatus);
            dest.writeInt(this.health_code);
            dest.writeString(this.role);
            dest.writeString(this.roleName);
            dest.writeInt(this.cancelNum);
        }

        /**
         * Lets Android rebuild orders from a Parcel and backs createTypedArrayList in the outer
         * constructor; newArray returns an array of nulls.
         */
        public static final Creator<ActivityOrderBean> CREATOR = new Creator<ActivityOrderBean>() {
            @Override
            public ActivityOrderBean createFromParcel(Parcel source) {
                return new ActivityOrderBean(source);
            }

            @Override
            public ActivityOrderBean[] newArray(int size) {
                return new ActivityOrderBean[size];
            }
        };
    }

    /**
     * Plain holder for the person tied to this reply; it is not Parcelable, so a CitizenInfoResp
     * that crosses a Parcel comes back with occupant_info null.
     */
    public static class OccupantInfoBean {
        private String id_num;//: string,			//身份证号（必选）
        private String full_name;//: string,		//姓名（必选）
        private String phone_num;//: string,		//电话号码（必选）
        private String portrait;//: string,		//居民身份证照片（必选）
        private String cert_token;//: string			//居民身份证凭证（可选，可以通过调用http/getCitizenCertToken获取）
        private String examSubject; //考试科目 暂定用于在通过绑定手机建立账号身份时，后台异步处理时，该字段用于判断该用户是否已经成为辅警；
        /**
         * As an int it starts at 0, the same value the note gives for submitted and not yet
         * approved, so an unset state reads as that case.
         */
        private int auxPoliceState;//==0 提交未审核 ==1 已经通过了


        public int getAuxPoliceState() {
            return auxPoliceState;
        }

        public String getCert_token() {
            return cert_token;
        }

        public String getExamSubject() {
            return examSubject;
        }

        public String getFull_name() {
            return full_name;
        }

        public String getId_num() {
            return id_num;
        }

        public String getPhone_num() {
            return phone_num;
        }

        public String getPortrait() {
            return portrait;
        }

        public void setAuxPoliceState(int auxPoliceState) {
            this.auxPoliceState = auxPoliceState;
        }

        public void setCert_token(String cert_token) {
            this.cert_token = cert_token;
        }

        public void setExamSubject(String examSubject) {
            this.examSubject = examSubject;
        }

        public void setFull_name(String full_name) {
            this.full_name = full_name;
        }

        public void setId_num(String id_num) {
            this.id_num = id_num;
        }

        public void setPhone_num(String phone_num) {
            this.phone_num = phone_num;
        }

        public void setPortrait(String portrait) {
            this.portrait = portrait;
        }
    }

    /**
     * Holds identity details as nine strings; it calls the person's name name and the document
     * number id_number, where OccupantInfoBean uses full_name and id_num.
     */
    public static class NiaIdInfoEntity {

        private String name;
        private String id_type;
        private String sex;
        private String id_number;
        private String nation;
        private String birth_date;
        private String expiry_date;
        private String phone_num;
        private String portrait;

        public String getBirth_date() {
            return birth_date;
        }

        public String getExpiry_date() {
            return expiry_date;
        }

        public String getId_number() {
            return id_number;
        }

        public String getId_type() {
            return id_type;
        }

        public String getName() {
            return name;
        }

        public String getNation() {
            return nation;
        }

        public String getPhone_num() {
            return phone_num;
        }

        public String getPortrait() {
            return portrait;
        }

        public String getSex() {
            return sex;
        }

        public void setBirth_date(String birth_date) {
            this.birth_date = birth_date;
        }

        public void setExpiry_date(String expiry_date) {
            this.expiry_date = expiry_date;
        }

        public void setId_number(String id_number) {
            this.id_number = id_number;
        }

        public void setId_type(String id_type) {
            this.id_type = id_type;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNation(String nation) {
            this.nation = nation;
        }

        public void setPhone_num(String phone_num) {
            this.phone_num = phone_num;
        }

        public void setPortrait(String portrait) {
            this.portrait = portrait;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }
    }

    /**
     * Required by Parcelable: createFromParcel delegates to the Parcel constructor, which restores
     * only the three parcelled fields, and newArray returns an array of nulls.
     */
    public static final Creator<CitizenInfoResp> CREATOR = new Creator<CitizenInfoResp>() {
        @Override
        public CitizenInfoResp createFromParcel(Parcel source) {
            return new CitizenInfoResp(source);
        }

        @Override
        public CitizenInfoResp[] newArray(int size) {
            return new CitizenInfoResp[size];
        }
    };
}
