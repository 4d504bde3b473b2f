/*
 * Holds a title, result text, detail text and success flag, and can be passed through Android
 * Parcels. writeToParcel and the Parcel constructor must handle the four fields in the same order,
 * and CREATOR relies on that constructor to rebuild an instance from a Parcel.
 */
package cn.gov.obdavio.ns.wz.newstyle.entity.event;

import android.os.Parcel;
import android.os.Parcelable;

public class CommonResultEvent implements Parcelable {
  private String title;
  private String result;
  private String detail;
  private boolean isSuccess;

  public CommonResultEvent() {
  }

  public String getDetail() {
    return detail;
  }

  public String getResult() {
    return result;
  }

  public String getTitle() {
    return title;
  }

  public boolean isSuccess() {
    return isSuccess;
  }

  public void setDetail(String detail) {
    this.detail = detail;
  }

  public void setResult(String result) {
    this.result = result;
  }

  public void setSuccess(boolean success) {
    isSuccess = success;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Write order title, result, detail, then flag must match the read order in the Parcel
    // constructor; reordering either side shifts every later field.
    dest.writeString(this.title);
    dest.writeString(this.result);
    dest.writeString(this.detail);
    // The flag is stored as a single byte, 1 for true and 0 for false; the reader treats any
    // nonzero byte as true.
    dest.writeByte(this.isSuccess ? (byte) 1 : (byte) 0);
  }

  public CommonResultEvent(Parcel in) {
    this.title = in.readString();
    this.result = in.readString();
    this.detail = in.readString();
    this.isSuccess = in.readByte() != 0;
  }

  public static final Parcelable.Creator<CommonResultEvent> CREATOR = new Parcelable.Creator<CommonResultEvent>() {
    @Override
    public CommonResultEvent createFromParcel(Parcel source) {
      return new CommonResultEvent(source);
    }

    @Override
    public CommonResultEvent[] newArray(int size) {
      return new CommonResultEvent[size];
    }
  };
}
