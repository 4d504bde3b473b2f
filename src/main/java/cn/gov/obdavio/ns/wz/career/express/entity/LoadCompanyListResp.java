/*
 * Carries a result code, a message and a list of companies, each with a name and a list of point
 * strings, and makes both levels Parcelable. The outer writeToParcel writes the company list with
 * writeTypedList, which calls each CompanylistBean's writeToParcel. The outer Parcel constructor
 * rebuilds that list through CompanylistBean.CREATOR.
 */
package cn.gov.obdavio.ns.wz.career.express.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * LoadCompanyList Response
 */
public class LoadCompanyListResp implements Parcelable {

    private String retmes;
    private int ret_code;
    /**
     * May be null or empty. A null list passes through a parcel as null, and an empty list comes
     * back empty.
     */
    private List<CompanylistBean> companylist;

    public LoadCompanyListResp() {
    }

    public List<CompanylistBean> getCompanylist() {
        return companylist;
    }

    public int getRet_code() {
        return ret_code;
    }

    public String getRetmes() {
        return retmes;
    }

    public void setCompanylist(List<CompanylistBean> companylist) {
        this.companylist = companylist;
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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these values back in the same order.
        dest.writeString(this.retmes);
        dest.writeInt(this.ret_code);
        dest.writeTypedList(this.companylist);
    }

    /**
     * Reads the message, the code and then the list, matching the write order.
     * createTypedArrayList builds a new ArrayList filled through CREATOR, so the restored list is
     * a different instance from the one that was written.
     */
    public LoadCompanyListResp(Parcel in) {
        this.retmes = in.readString();
        this.ret_code = in.readInt();
        this.companylist = in.createTypedArrayList(CompanylistBean.CREATOR);
    }

    public static final Parcelable.Creator<LoadCompanyListResp> CREATOR = new Parcelable.Creator<LoadCompanyListResp>() {
        @Override
        public LoadCompanyListResp createFromParcel(Parcel source) {
            return new LoadCompanyListResp(source);
        }

        @Override
        public LoadCompanyListResp[] newArray(int size) {
            return new LoadCompanyListResp[size];
        }
    };

    /**
     * Static nested company entry. It needs its own public CREATOR because the outer class reads
     * the list with createTypedArrayList.
     */
    public static class CompanylistBean implements Parcelable {

        private String companyname;
        /**
         * Plain strings, and a parcel round trip keeps their order and any duplicates, because
         * writeStringList writes each element in sequence.
         */
        private List<String> pointlist;

        public CompanylistBean() {
        }

        public String getCompanyname() {
            return companyname;
        }

        public List<String> getPointlist() {
            return pointlist;
        }

        public void setCompanyname(String companyname) {
            this.companyname = companyname;
        }

        public void setPointlist(List<String> pointlist) {
            this.pointlist = pointlist;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the name first and the point list second, which is the pairing that readString
         * and createStringArrayList expect in the Parcel constructor.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.companyname);
            dest.writeStringList(this.pointlist);
        }

        public CompanylistBean(Parcel in) {
            this.companyname = in.readString();
            this.pointlist = in.createStringArrayList();
        }

        public static final Parcelable.Creator<CompanylistBean> CREATOR = new Parcelable.Creator<CompanylistBean>() {
            @Override
            public CompanylistBean createFromParcel(Parcel source) {
                return new CompanylistBean(source);
            }

            @Override
            public CompanylistBean[] newArray(int size) {
                return new CompanylistBean[size];
            }
        };
    }
}
