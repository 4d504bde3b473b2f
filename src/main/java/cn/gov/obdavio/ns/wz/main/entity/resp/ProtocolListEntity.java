/*
 * Holds one protocol entry, made of an active number, a name and a url. It parcels them as an int
 * followed by two strings, and the Parcel constructor reads them back in the same order.
 */
package cn.gov.obdavio.ns.wz.main.entity.resp;

import android.os.Parcel;
import android.os.Parcelable;

public class ProtocolListEntity implements Parcelable {
    private int active;
    private String name;
    private String url;

    public int getActive() {
        return active;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.active);
        dest.writeString(this.name);
        dest.writeString(this.url);
    }

    public static final Creator<ProtocolListEntity> CREATOR = new Creator<ProtocolListEntity>() {
        @Override
        public ProtocolListEntity createFromParcel(Parcel source) {
            return new ProtocolListEntity(source);
        }

        @Override
        public ProtocolListEntity[] newArray(int size) {
            return new ProtocolListEntity[size];
        }
    };

    /**
     * Reads the int before the two strings to match writeToParcel. As the only declared
     * constructor, it leaves the class without an implicit no-argument constructor.
     */
    public ProtocolListEntity(Parcel in) {
        this.active = in.readInt();
        this.name = in.readString();
        this.url = in.readString();
    }
}
