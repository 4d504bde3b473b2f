/*
 * Holds a QR check reply and is Parcelable, so the whole reply can be passed between components.
 * It contains a result code, error and detail text, a portrait string, and the identity details.
 * The identity details travel as a nested NiaIdInfoEntity parcel.
 */
package cn.gov.obdavio.ns.wz.career.nia.entity.response;

import android.os.Parcel;
import android.os.Parcelable;

import cn.gov.obdavio.ns.wz.career.nia.entity.NiaIdInfoEntity;

/**
 * check_qrcode nia_info_obj
 */
public class NiaInfoResponseEntity implements Parcelable {
    private String error_msg;//"总体结果描述,错误描述")
    private String detail_msg;//"详细结果描述")
    private int ret_code;//"总体结果码"

    private String portrait;//照片
    private NiaIdInfoEntity niaIdInfo;//核身信息

    /**
     * Only a Parcel constructor is declared, so there is no no-argument constructor. It reads
     * error_msg, detail_msg, ret_code as an int, portrait, and then the nested identity object, in
     * the exact order writeToParcel uses.
     */
    public NiaInfoResponseEntity(Parcel in){
        error_msg = in.readString();
        detail_msg = in.readString();
        ret_code = in.readInt();
        portrait = in.readString();
        // Passing NiaIdInfoEntity's class loader lets readParcelable resolve the class name that
        // writeParcelable wrote. A null written as a marker comes back as null.
        niaIdInfo = in.readParcelable(NiaIdInfoEntity.class.getClassLoader());
    }
    public static final Creator<NiaInfoResponseEntity> CREATOR = new Creator<NiaInfoResponseEntity>() {
        @Override
        public NiaInfoResponseEntity createFromParcel(Parcel in) {
            return new NiaInfoResponseEntity(in);
        }

        @Override
        public NiaInfoResponseEntity[] newArray(int size) {
            return new NiaInfoResponseEntity[size];
        }
    };

    public String getDetail_msg() {
        return detail_msg;
    }

    public String getError_msg() {
        return error_msg;
    }

    public NiaIdInfoEntity getNiaIdInfo() {
        return niaIdInfo;
    }

    public String getPortrait() {
        return portrait;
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

    public void setNiaIdInfo(NiaIdInfoEntity niaIdInfo) {
        this.niaIdInfo = niaIdInfo;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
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
        dest.writeString(error_msg);
        dest.writeString(detail_msg);
        dest.writeInt(ret_code);
        dest.writeString(portrait);
        dest.writeParcelable(niaIdInfo,flags);
    }
}
