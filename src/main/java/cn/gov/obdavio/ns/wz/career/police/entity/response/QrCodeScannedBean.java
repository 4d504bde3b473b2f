/*
 * Carries one scanned record (operator details, the examined person's details, an examine time, an
 * address list and a head string) and lets it pass between Android components as a Parcelable. The
 * Parcel constructor and writeToParcel must handle the fields in exactly the same order and with
 * the same types, because a Parcel holds values only by position. CREATOR is the hook the
 * framework calls to rebuild instances from a Parcel. The getters and setters do no checks or
 * copying.
 */
package cn.gov.obdavio.ns.wz.career.police.entity.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class QrCodeScannedBean implements Parcelable {
    private long id;
    private String operatorIdNum;
    private String operatorFullName;
    private String operatorPhoneNum;
    private String operatorWorkplace;
    private long examineTime;
    private String idNum;
    private String fullName;
    private String idType;
    private int sex;
    private int age;
    private String cartType;
    private int examineType;
    private String keyPerson;
    private ArrayList<String> addressSet;
    private String headStr;

    /**
     * Rebuilds the bean by reading each value in the order writeToParcel wrote it. Reading one
     * slot with the wrong type, for example readInt where a long was written, shifts every later
     * field and corrupts the rest of the record.
     */
    public QrCodeScannedBean(Parcel in) {
        id = in.readLong();
        operatorIdNum = in.readString();
        operatorFullName = in.readString();
        operatorPhoneNum = in.readString();
        operatorWorkplace = in.readString();
        examineTime = in.readLong();
        idNum = in.readString();
        fullName = in.readString();
        idType = in.readString();
        sex = in.readInt();
        age = in.readInt();
        cartType = in.readString();
        examineType = in.readInt();
        keyPerson = in.readString();
        // This pairs with writeStringList in writeToParcel. If a null list was written, this
        // yields null rather than an empty list.
        addressSet = in.createStringArrayList();
        headStr = in.readString();
    }

    /**
     * The Parcelable framework requires this static field to recreate beans and to allocate typed
     * arrays of them, for example when a list of beans is unparcelled.
     */
    public static final Creator<QrCodeScannedBean> CREATOR = new Creator<QrCodeScannedBean>() {
        @Override
        public QrCodeScannedBean createFromParcel(Parcel in) {
            return new QrCodeScannedBean(in);
        }

        @Override
        public QrCodeScannedBean[] newArray(int size) {
            return new QrCodeScannedBean[size];
        }
    };

    /**
     * This returns the bean's own list, so any change a caller makes to it also changes this bean.
     */
    public ArrayList<String> getAddressSet() {
        return addressSet;
    }

    public String getCartType() {
        return cartType;
    }

    public int getAge() {
        return age;
    }

    public long getExamineTime() {
        return examineTime;
    }

    public int getExamineType() {
        return examineType;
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

    public String getKeyPerson() {
        return keyPerson;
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

    public int getSex() {
        return sex;
    }

    public void setAddressSet(ArrayList<String> addressSet) {
        this.addressSet = addressSet;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setCartType(String cartType) {
        this.cartType = cartType;
    }

    public void setExamineTime(long examineTime) {
        this.examineTime = examineTime;
    }

    public void setExamineType(int examineType) {
        this.examineType = examineType;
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

    public void setKeyPerson(String keyPerson) {
        this.keyPerson = keyPerson;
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

    public void setSex(int sex) {
        this.sex = sex;
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the wire format that the Parcel constructor mirrors. A new field
        // must be added at the same position in both methods.
        dest.writeLong(id);
        dest.writeString(operatorIdNum);
        dest.writeString(operatorFullName);
        dest.writeString(operatorPhoneNum);
        dest.writeString(operatorWorkplace);
        dest.writeLong(examineTime);
        dest.writeString(idNum);
        dest.writeString(fullName);
        dest.writeString(idType);
        dest.writeInt(sex);
        dest.writeInt(age);

        dest.writeString(cartType);
        dest.writeInt(examineType);
        dest.writeString(keyPerson);
        // A null addressSet is written as a null list and read back as null by
        // createStringArrayList.
        dest.writeStringList(addressSet);
        dest.writeString(headStr);
    }
}
