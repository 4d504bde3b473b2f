/*
 * Carries one examine record: the examined person's identity, contact and document details, the
 * operator's details, timing, result flags and two activity strings. It implements Android's
 * Parcelable so it can travel through a Parcel. writeToParcel flattens every field in a fixed
 * sequence, and the Parcel constructor, reached through CREATOR, reads them back in that same
 * sequence. Getters and setters only store and return fields, with no checks. Any field that is
 * added or moved has to change in the write list and the read list together.
 */
package cn.gov.obdavio.ns.wz.career.police.entity.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ExamineRecordsEntity implements Parcelable {

    private int age;
    private String cartType;
    /**
     * A long, so it is written with writeLong and read with readLong. Using an int call on one
     * side only would misalign every field after it, because a long takes eight bytes in the
     * Parcel and an int takes four.
     */
    private long examineTime;
    private int examineType;
    private String fullName;
    private long id;
    private String idNum;
    private boolean keyPerson;
    private String operatorFullName;
    private String operatorIdNum;
    private String operatorPhoneNum;
    private String operatorWorkplace;
    private String phoneNum;
    private int sex;
    private String address;
    private String birthDate;
    private String issueOrganization;
    private String nation;
    private String validDate;
    private String country;
    private String idType;
    private String expiryDate;
    private String visitorStatus;
    private String isOwner;
    private String remarks;
    private boolean examineResult;
    private List<String> addressSet;
    private String headStr;
    /**
     * Reached through isMember() and setMember(boolean), so under JavaBeans naming the property is
     * member, not isMember.
     */
    private boolean isMember;
    //追加数据
    private String activityName;
    private String activitySessionTime;

    /**
     * Rebuilds a record by reading values in exactly the sequence writeToParcel wrote them, and
     * each read takes the next slot. For example, if a string were added after validDate in
     * writeToParcel only, this constructor would put that value into country, idType would receive
     * country's value, and so on down to the last field.
     */
    public ExamineRecordsEntity(Parcel in) {
        age = in.readInt();
        cartType = in.readString();
        examineTime = in.readLong();
        examineType = in.readInt();
        fullName = in.readString();
        id = in.readLong();
        idNum = in.readString();
        // Booleans travel as one byte. writeToParcel stores 1 or 0, and any nonzero byte reads
        // back as true; keyPerson, examineResult and isMember all use this pair.
        keyPerson = in.readByte() != 0;
        operatorFullName = in.readString();
        operatorIdNum = in.readString();
        operatorPhoneNum = in.readString();
        operatorWorkplace = in.readString();
        phoneNum = in.readString();
        sex = in.readInt();
        address = in.readString();
        birthDate = in.readString();
        issueOrganization = in.readString();
        nation = in.readString();
        validDate = in.readString();

        country = in.readString();
        idType = in.readString();
        expiryDate = in.readString();
        visitorStatus = in.readString();
        isOwner = in.readString();
        remarks = in.readString();
        examineResult = in.readByte() != 0;
        // Pairs with writeStringList. A null list is written as a negative length and comes back
        // as null, while an empty list comes back as an empty ArrayList.
        addressSet = in.createStringArrayList();
        headStr = in.readString();
        isMember = in.readByte() != 0;
        activityName = in.readString();
        activitySessionTime = in.readString();
    }

    /**
     * Required by Parcelable: the Android framework looks up this static CREATOR field to rebuild
     * instances from a Parcel, and createFromParcel simply delegates to the Parcel constructor.
     */
    public static final Creator<ExamineRecordsEntity> CREATOR = new Creator<ExamineRecordsEntity>() {
        @Override
        public ExamineRecordsEntity createFromParcel(Parcel in) {
            return new ExamineRecordsEntity(in);
        }

        @Override
        public ExamineRecordsEntity[] newArray(int size) {
            return new ExamineRecordsEntity[size];
        }
    };

    /**
     * Static accessor returning the one shared CREATOR instance.
     */
    public static Creator<ExamineRecordsEntity> getCREATOR() {
        return CREATOR;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getActivitySessionTime() {
        return activitySessionTime;
    }

    public String getAddress() {
        return address;
    }

    public List<String> getAddressSet() {
        return addressSet;
    }

    public int getAge() {
        return age;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public String getCartType() {
        return cartType;
    }

    public String getCountry() {
        return country;
    }

    public long getExamineTime() {
        return examineTime;
    }

    public int getExamineType() {
        return examineType;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public String getFullName() {
        return fullName;
    }

    public String getHeadStr() {
        return headStr;
    }

    public long getId() {
        return id;
    }

    public String getIdNum() {
        return idNum;
    }

    public String getIdType() {
        return idType;
    }

    public String getIsOwner() {
        return isOwner;
    }

    public String getIssueOrganization() {
        return issueOrganization;
    }

    public String getNation() {
        return nation;
    }

    public String getOperatorFullName() {
        return operatorFullName;
    }

    public String getOperatorIdNum() {
        return operatorIdNum;
    }

    public String getOperatorPhoneNum() {
        return operatorPhoneNum;
    }

    public String getOperatorWorkplace() {
        return operatorWorkplace;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getRemarks() {
        return remarks;
    }

    public int getSex() {
        return sex;
    }

    public String getValidDate() {
        return validDate;
    }

    public String getVisitorStatus() {
        return visitorStatus;
    }

    public boolean isExamineResult() {
        return examineResult;
    }

    public boolean isKeyPerson() {
        return keyPerson;
    }

    /**
     * Returns the isMember field; with setMember below, bean-style tools see the property as
     * member.
     */
    public boolean isMember() {
        return isMember;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void setActivitySessionTime(String activitySessionTime) {
        this.activitySessionTime = activitySessionTime;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAddressSet(List<String> addressSet) {
        this.addressSet = addressSet;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public void setCartType(String cartType) {
        this.cartType = cartType;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setExamineResult(boolean examineResult) {
        this.examineResult = examineResult;
    }

    public void setExamineTime(long examineTime) {
        this.examineTime = examineTime;
    }

    public void setExamineType(int examineType) {
        this.examineType = examineType;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setHeadStr(String headStr) {
        this.headStr = headStr;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIdNum(String idNum) {
        this.idNum = idNum;
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }

    public void setIsOwner(String isOwner) {
        this.isOwner = isOwner;
    }

    public void setIssueOrganization(String issueOrganization) {
        this.issueOrganization = issueOrganization;
    }

    public void setKeyPerson(boolean keyPerson) {
        this.keyPerson = keyPerson;
    }

    /**
     * Writes the isMember field; the parameter is named member, so it needs no this. prefix.
     */
    public void setMember(boolean member) {
        isMember = member;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public void setOperatorFullName(String operatorFullName) {
        this.operatorFullName = operatorFullName;
    }

    public void setOperatorIdNum(String operatorIdNum) {
        this.operatorIdNum = operatorIdNum;
    }

    public void setOperatorPhoneNum(String operatorPhoneNum) {
        this.operatorPhoneNum = operatorPhoneNum;
    }

    public void setOperatorWorkplace(String operatorWorkplace) {
        this.operatorWorkplace = operatorWorkplace;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setValidDate(String validDate) {
        this.validDate = validDate;
    }

    public void setVisitorStatus(String visitorStatus) {
        this.visitorStatus = visitorStatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(age);
        dest.writeString(cartType);
        dest.writeLong(examineTime);
        dest.writeInt(examineType);
        dest.writeString(fullName);
        dest.writeLong(id);
        dest.writeString(idNum);
        dest.writeByte((byte) (keyPerson ? 1 : 0));
        dest.writeString(operatorFullName);
        dest.writeString(operatorIdNum);
        dest.writeString(operatorPhoneNum);
        dest.writeString(operatorWorkplace);
        dest.writeString(phoneNum);
        dest.writeInt(sex);
        dest.writeString(address);
        dest.writeString(birthDate);
        dest.writeString(issueOrganization);
        dest.writeString(nation);
        dest.writeString(validDate);

        dest.writeString(country);
        dest.writeString(idType);
        dest.writeString(expiryDate);
        dest.writeString(visitorStatus);
        dest.writeString(isOwner);
        dest.writeString(remarks);
        dest.writeByte((byte) (examineResult ? 1 : 0));
        // Writes the list size and then each string, or a negative size for null, at the position
        // where createStringArrayList expects it.
        dest.writeStringList(addressSet);
        dest.writeString(headStr);
        dest.writeByte((byte) (isMember ? 1 : 0));
        // The activity pair is written last, so the constructor reads it last. A new field placed
        // anywhere else needs a matching read at the same spot.
        dest.writeString(activityName);
        dest.writeString(activitySessionTime);
    }


}
