/*
 * Wraps a single CtidResBean of step, status and message strings on top of BaseNotDecodeResp, and
 * makes both the wrapper and the bean Parcelable. The outer writeToParcel hands the bean to
 * writeParcelable, which calls the bean's own writeToParcel, and the Parcel constructor reads it
 * back through the bean's CREATOR. Only ctidRes is parcelled here; nothing inherited from
 * BaseNotDecodeResp is written, so those values do not survive a Parcel round trip.
 */
package cn.gov.obdavio.ns.wz.newstyle.entity.notdecod;

import android.os.Parcel;
import android.os.Parcelable;

import cn.gov.obdavio.ns.wz.torvetor.entity.BaseNotDecodeResp;

public class GetCtidResResp extends BaseNotDecodeResp implements Parcelable {
   private GetCtidResResp.CtidResBean ctidRes;

   public GetCtidResResp() {
   }

   public GetCtidResResp.CtidResBean getCtidRes() {
      return ctidRes;
   }

   public void setCtidRes(GetCtidResResp.CtidResBean ctidRes) {
      this.ctidRes = ctidRes;
   }

   public int describeContents() {
      return 0;
   }

   public void writeToParcel(Parcel dest, int flags) {
      // writeParcelable records the bean's class name before its fields, so a null ctidRes is
      // written as null and comes back as null.
      dest.writeParcelable(this.ctidRes, flags);
   }

   public GetCtidResResp(Parcel in) {
      // The bean's class loader is passed so the recorded class name can be resolved on read; the
      // cast assumes the stored object is a CtidResBean.
      this.ctidRes = (GetCtidResResp.CtidResBean)in.readParcelable(GetCtidResResp.CtidResBean.class.getClassLoader());
   }

   public static final Creator<GetCtidResResp> CREATOR = new Creator<GetCtidResResp>() {
      public GetCtidResResp createFromParcel(Parcel source) {
         return new GetCtidResResp(source);
      }

      public GetCtidResResp[] newArray(int size) {
         return new GetCtidResResp[size];
      }
   };

   public static class CtidResBean implements Parcelable {
      private String step;
      private String status;
      private String msg;

      public String getMsg() {
         return msg;
      }

      public String getStatus() {
         return status;
      }

      public String getStep() {
         return step;
      }

      public void setMsg(String msg) {
         this.msg = msg;
      }

      public void setStatus(String status) {
         this.status = status;
      }

      public void setStep(String step) {
         this.step = step;
      }

      public int describeContents() {
         return 0;
      }

      public void writeToParcel(Parcel dest, int flags) {
         // Order step, status, msg must match the reads in the bean's Parcel constructor below, or
         // the strings land in the wrong fields.
         dest.writeString(this.step);
         dest.writeString(this.status);
         dest.writeString(this.msg);
      }

      public CtidResBean() {
      }

      public CtidResBean(Parcel in) {
         this.step = in.readString();
         this.status = in.readString();
         this.msg = in.readString();
      }

      public static final Creator<CtidResBean> CREATOR = new Creator<CtidResBean>() {
         public CtidResBean createFromParcel(Parcel source) {
            return new CtidResBean(source);
         }

         public CtidResBean[] newArray(int size) {
            return new CtidResBean[size];
         }
      };
   }
}
