/*
 * Bundles the scanned barcode text, a result code, a message and an ExpressDetailBean of fifteen
 * text fields about the shipment, and makes both levels Parcelable. Writing the outer object calls
 * writeParcelable on the detail, which in turn runs ExpressDetailBean.writeToParcel. Reading
 * reverses this through the detail's class loader and CREATOR. Each of the two classes keeps its
 * own write and read sequence, and within each class the two must match field for field.
 */
package cn.gov.obdavio.ns.wz.career.express.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * QrCode for parse express info from the barcode/qrcode
 */
public class QrCodeEntity implements Parcelable {

    /**
     * Raw text of the scanned code as stored by the caller; nothing here checks its format.
     */
    private String barcode;
    private String retmes;
    private int ret_code;
    /**
     * Null until set. After a parcel round trip, a null detail comes back as null, and a set
     * detail comes back as a new, separately built ExpressDetailBean.
     */
    private ExpressDetailBean expressDetail;

    public QrCodeEntity() {
    }

    public String getBarcode() {
        return barcode;
    }

    public ExpressDetailBean getExpressDetail() {
        return expressDetail;
    }

    public int getRet_code() {
        return ret_code;
    }

    public String getRetmes() {
        return retmes;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public void setExpressDetail(ExpressDetailBean expressDetail) {
        this.expressDetail = expressDetail;
    }

    public void setRet_code(int ret_code) {
        this.ret_code = ret_code;
    }

    public void setRetmes(String retmes) {
        this.retmes = retmes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes barcode, retmes, ret_code and then the detail, and the Parcel constructor reads the
     * same four values in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.barcode);
        dest.writeString(this.retmes);
        dest.writeInt(this.ret_code);
        dest.writeParcelable(this.expressDetail, flags);
    }

    /**
     * The detail is read with ExpressDetailBean's class loader so that readParcelable can resolve
     * the class name written by writeParcelable and call its CREATOR.
     */
    public QrCodeEntity(Parcel in) {
        this.barcode = in.readString();
        this.retmes = in.readString();
        this.ret_code = in.readInt();
        this.expressDetail = in.readParcelable(ExpressDetailBean.class.getClassLoader());
    }

    /**
     * createFromParcel delegates to the Parcel constructor, and newArray returns an array of the
     * given size with all elements null.
     */
    public static final Parcelable.Creator<QrCodeEntity> CREATOR = new Parcelable.Creator<QrCodeEntity>() {
        @Override
        public QrCodeEntity createFromParcel(Parcel source) {
            return new QrCodeEntity(source);
        }

        @Override
        public QrCodeEntity[] newArray(int size) {
            return new QrCodeEntity[size];
        }
    };

    /**
     * Static nested shipment record of fifteen Strings covering codes, goods, sender, recipient
     * and addresses. Because it is static, it can be created without an outer QrCodeEntity.
     */
    public static class ExpressDetailBean implements Parcelable {

        private String consigneeBranchCode;
        /**
         * expressNum, mailNo and number are three separate fields with no link enforced between
         * them, and each keeps whatever value was set.
         */
        private String expressNum;
        private String goodsName;
        private String mailNo;
        private String number;
        private String receiveArea;
        private String receiveDetailAddress;
        private String recipientName;
        private String recipientPhone;
        private String sendArea;
        private String sendDetailAddress;
        private String sendName;
        private String sendPhone;
        private String shortAddress;
        /**
         * Kept as text, so a value such as "1.5" stays the string "1.5" and is never converted to
         * a number here.
         */
        private String weight;

        /**
         * Leaves all fifteen fields null. The empty object can still be parcelled because
         * writeString accepts null.
         */
        public ExpressDetailBean() {
        }

        public String getConsigneeBranchCode() {
            return consigneeBranchCode;
        }

        public String getExpressNum() {
            return expressNum;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getMailNo() {
            return mailNo;
        }

        public String getNumber() {
            return number;
        }

        public String getReceiveArea() {
            return receiveArea;
        }

        public String getReceiveDetailAddress() {
            return receiveDetailAddress;
        }

        public String getRecipientName() {
            return recipientName;
        }

        public String getRecipientPhone() {
            return recipientPhone;
        }

        public String getSendArea() {
            return sendArea;
        }

        public String getSendDetailAddress() {
            return sendDetailAddress;
        }

        public String getSendName() {
            return sendName;
        }

        public String getSendPhone() {
            return sendPhone;
        }

        public String getShortAddress() {
            return shortAddress;
        }

        public String getWeight() {
            return weight;
        }

        public void setConsigneeBranchCode(String consigneeBranchCode) {
            this.consigneeBranchCode = consigneeBranchCode;
        }

        public void setExpressNum(String expressNum) {
            this.expressNum = expressNum;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public void setMailNo(String mailNo) {
            this.mailNo = mailNo;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public void setReceiveArea(String receiveArea) {
            this.receiveArea = receiveArea;
        }

        public void setReceiveDetailAddress(String receiveDetailAddress) {
            this.receiveDetailAddress = receiveDetailAddress;
        }

        public void setRecipientName(String recipientName) {
            this.recipientName = recipientName;
        }

        public void setRecipientPhone(String recipientPhone) {
            this.recipientPhone = recipientPhone;
        }

        public void setSendArea(String sendArea) {
            this.sendArea = sendArea;
        }

        public void setSendDetailAddress(String sendDetailAddress) {
            this.sendDetailAddress = sendDetailAddress;
        }

        public void setSendName(String sendName) {
            this.sendName = sendName;
        }

        public void setSendPhone(String sendPhone) {
            this.sendPhone = sendPhone;
        }

        public void setShortAddress(String shortAddress) {
            this.shortAddress = shortAddress;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the fifteen strings in declaration order, from consigneeBranchCode to weight. Any
         * new field needs a matching readString at the same position in the Parcel constructor.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.consigneeBranchCode);
            dest.writeString(this.expressNum);
            dest.writeString(this.goodsName);
            dest.writeString(this.mailNo);
            dest.writeString(this.number);
            dest.writeString(this.receiveArea);
            dest.writeString(this.receiveDetailAddress);
            dest.writeString(this.recipientName);
            dest.writeString(this.recipientPhone);
            dest.writeString(this.sendArea);
            dest.writeString(this.sendDetailAddress);
            dest.writeString(this.sendName);
            dest.writeString(this.sendPhone);
            dest.writeString(this.shortAddress);
            dest.writeString(this.weight);
        }

        /**
         * Reads the fifteen strings in the order they were written. Swapping two lines, for
         * example sendName and sendPhone, would silently exchange those two values, because the
         * parcel holds no field names.
         */
        public ExpressDetailBean(Parcel in) {
            this.consigneeBranchCode = in.readString();
            this.expressNum = in.readString();
            this.goodsName = in.readString();
            this.mailNo = in.readString();
            this.number = in.readString();
            this.receiveArea = in.readString();
            this.receiveDetailAddress = in.readString();
            this.recipientName = in.readString();
            this.recipientPhone = in.readString();
            this.sendArea = in.readString();
            this.sendDetailAddress = in.readString();
            this.sendName = in.readString();
            this.sendPhone = in.readString();
            this.shortAddress = in.readString();
            this.weight = in.readString();
        }

        /**
         * Found by readParcelable in the outer class, which needs this public static CREATOR field
         * to rebuild the nested detail from a parcel.
         */
        public static final Parcelable.Creator<ExpressDetailBean> CREATOR = new Parcelable.Creator<ExpressDetailBean>() {
            @Override
            public ExpressDetailBean createFromParcel(Parcel source) {
                return new ExpressDetailBean(source);
            }

            @Override
            public ExpressDetailBean[] newArray(int size) {
                return new ExpressDetailBean[size];
            }
        };
    }
}
