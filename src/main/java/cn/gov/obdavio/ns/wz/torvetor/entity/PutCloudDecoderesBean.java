package cn.gov.obdavio.ns.wz.torvetor.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Bundles six string fields (token, platform, photo info and data, card info and data) into one
 * Parcelable. Callers build it with the empty constructor and setters. It is written with
 * writeToParcel and rebuilt through CREATOR, which calls the Parcel constructor. The write and
 * read sequences list the six fields in the same order. Because Parcel data has no field names,
 * reordering only one side swaps values between fields without any error. Any field left unset
 * travels as null.
 */
public class PutCloudDecoderesBean implements Parcelable {

    private String ctidToken;
    private String platform;
    private String photoInfo;
    private String cardData;
    private String cardInfo;
    private String photoData;


    /**
     * Leaves every field null until its setter is called.
     */
    public PutCloudDecoderesBean() {
    }

    public String getCardData() {
        return cardData;
    }

    public String getCardInfo() {
        return cardInfo;
    }

    public String getCtidToken() {
        return ctidToken;
    }

    public String getPhotoData() {
        return photoData;
    }

    public String getPhotoInfo() {
        return photoInfo;
    }

    public String getPlatform() {
        return platform;
    }

    public void setCardData(String cardData) {
        this.cardData = cardData;
    }

    public void setCardInfo(String cardInfo) {
        this.cardInfo = cardInfo;
    }

    public void setCtidToken(String ctidToken) {
        this.ctidToken = ctidToken;
    }

    public void setPhotoData(String photoData) {
        this.photoData = photoData;
    }

    public void setPhotoInfo(String photoInfo) {
        this.photoInfo = photoInfo;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /**
     * Delegates to the Parcel constructor, so both depend on the write order below.
     */
    public static final Creator<PutCloudDecoderesBean> CREATOR = new Creator<PutCloudDecoderesBean>() {
        @Override
        public PutCloudDecoderesBean createFromParcel(Parcel in) {
            return new PutCloudDecoderesBean(in);
        }

        @Override
        public PutCloudDecoderesBean[] newArray(int size) {
            return new PutCloudDecoderesBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order: ctidToken, platform, photoInfo, cardData, cardInfo, photoData, which the
        // Parcel constructor mirrors.
        dest.writeString(ctidToken);
        dest.writeString(platform);
        dest.writeString(photoInfo);
        dest.writeString(cardData);
        dest.writeString(cardInfo);
        dest.writeString(photoData);
    }

    /**
     * Must read in the same sequence writeToParcel uses.
     */
    public PutCloudDecoderesBean(Parcel in) {
       ctidToken = in.readString();
       platform = in.readString();
       photoInfo = in.readString();
       cardData = in.readString();
       cardInfo = in.readString();
       photoData = in.readString();
    }
}
