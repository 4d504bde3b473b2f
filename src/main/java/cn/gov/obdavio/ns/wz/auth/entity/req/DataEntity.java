/*
 * Groups identity data, a portrait string and collection info into one Parcelable payload, used as
 * the data member of the request entities. The two nested objects are written with
 * writeParcelable, so parceling this entity also parcels them. The read side must unpack the
 * values in the same order: identity data, portrait, collection info.
 */
package cn.gov.obdavio.ns.wz.auth.entity.req;

import android.os.Parcel;
import android.os.Parcelable;

import cn.gov.obdavio.ns.wz.network.entity.CollectionInfoBean;

public class DataEntity implements Parcelable {

    private NiaIdDataEntity nia_id_data;
    private String portrait;
    private CollectionInfoBean collectionInfo;

    /**
     * Leaves all three members null; the request entity constructors fill in what they need.
     */
    public DataEntity() {}

    public CollectionInfoBean getCollectionInfo() {
        return collectionInfo;
    }

    public NiaIdDataEntity getNia_id_data() {
        return nia_id_data;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setCollectionInfo(CollectionInfoBean collectionInfo) {
        this.collectionInfo = collectionInfo;
    }

    public void setNia_id_data(NiaIdDataEntity nia_id_data) {
        this.nia_id_data = nia_id_data;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.nia_id_data, flags);
        dest.writeString(this.portrait);
        dest.writeParcelable(this.collectionInfo, flags);
    }

    public DataEntity(Parcel in) {
        // Each nested read passes its own class's loader so the platform can resolve the concrete
        // Parcelable type while unparceling.
        this.nia_id_data = in.readParcelable(NiaIdDataEntity.class.getClassLoader());
        this.portrait = in.readString();
        this.collectionInfo = in.readParcelable(CollectionInfoBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<DataEntity> CREATOR = new Parcelable.Creator<DataEntity>() {
        @Override
        public DataEntity createFromParcel(Parcel source) {return new DataEntity(source);}

        @Override
        public DataEntity[] newArray(int size) {return new DataEntity[size];}
    };
}
