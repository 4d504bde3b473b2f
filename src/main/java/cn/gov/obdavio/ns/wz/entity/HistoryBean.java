/*
 * One page of a month's authentication history: month, page number, remaining and total counts, a
 * return code, and a list of LogPageBean records. Only the nested LogPageBean is Parcelable. Its
 * writeToParcel and its Parcel constructor handle the same thirteen fields in one fixed order, and
 * CREATOR rebuilds records through that constructor. This lets a single record be passed between
 * Android components while the outer page object stays a plain bean.
 */
package cn.gov.obdavio.ns.wz.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class HistoryBean {

    private String month;
    private int page_num;
    private int remain_cnt;
    private int ret_code;
    private int tot_cnt;

    /**
     * Null until setLog_page is called; the getter returns the stored list itself.
     */
    private List<LogPageBean> log_page;

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public int getPage_num() {
        return page_num;
    }

    public void setPage_num(int page_num) {
        this.page_num = page_num;
    }

    public int getRemain_cnt() {
        return remain_cnt;
    }

    public void setRemain_cnt(int remain_cnt) {
        this.remain_cnt = remain_cnt;
    }

    public int getRet_code() {
        return ret_code;
    }

    public void setRet_code(int ret_code) {
        this.ret_code = ret_code;
    }

    public int getTot_cnt() {
        return tot_cnt;
    }

    public void setTot_cnt(int tot_cnt) {
        this.tot_cnt = tot_cnt;
    }

    public List<LogPageBean> getLog_page() {
        return log_page;
    }

    public void setLog_page(List<LogPageBean> log_page) {
        this.log_page = log_page;
    }

    /**
     * The only constructor shown reads from a Parcel, so code that builds records goes through
     * CREATOR.
     */
    public static class LogPageBean implements Parcelable {

        private int auth_mode;
        private String auth_res;
        private int auth_res_code;
        private int auth_scene;
        private String auth_scene_str;
        private String auth_time;
        private String full_name;
        private String id_num;
        private String initiator_comp;
        private String initiator_id;
        private String initiator_name;
        private String role;
        private int role_id;

        /**
         * The read order must match writeToParcel exactly: int, String, int, int, seven Strings,
         * then int. If one side is reordered or gains a field without the other, every later value
         * is read into the wrong field.
         */
        protected LogPageBean(Parcel in) {
            auth_mode = in.readInt();
            auth_res = in.readString();
            auth_res_code = in.readInt();
            auth_scene = in.readInt();
            auth_scene_str = in.readString();
            auth_time = in.readString();
            full_name = in.readString();
            id_num = in.readString();
            initiator_comp = in.readString();
            initiator_id = in.readString();
            initiator_name = in.readString();
            role = in.readString();
            role_id = in.readInt();
        }

        /**
         * Android's Parcel code finds this public static field by name to rebuild records.
         * createFromParcel delegates to the Parcel constructor. newArray returns an array of the
         * requested size whose slots are all null.
         */
        public static final Creator<LogPageBean> CREATOR = new Creator<LogPageBean>() {
            @Override
            public LogPageBean createFromParcel(Parcel in) {
                return new LogPageBean(in);
            }

            @Override
            public LogPageBean[] newArray(int size) {
                return new LogPageBean[size];
            }
        };

        public int getAuth_mode() {
            return auth_mode;
        }

        public void setAuth_mode(int auth_mode) {
            this.auth_mode = auth_mode;
        }

        public String getAuth_res() {
            return auth_res;
        }

        public void setAuth_res(String auth_res) {
            this.auth_res = auth_res;
        }

        public int getAuth_res_code() {
            return auth_res_code;
        }

        public void setAuth_res_code(int auth_res_code) {
            this.auth_res_code = auth_res_code;
        }

        public int getAuth_scene() {
            return auth_scene;
        }

        public void setAuth_scene(int auth_scene) {
            this.auth_scene = auth_scene;
        }

        public String getAuth_scene_str() {
            return auth_scene_str;
        }

        public void setAuth_scene_str(String auth_scene_str) {
            this.auth_scene_str = auth_scene_str;
        }

        public String getAuth_time() {
            return auth_time;
        }

        public void setAuth_time(String auth_time) {
            this.auth_time = auth_time;
        }

        public String getFull_name() {
            return full_name;
        }

        public void setFull_name(String full_name) {
            this.full_name = full_name;
        }

        public String getId_num() {
            return id_num;
        }

        public void setId_num(String id_num) {
            this.id_num = id_num;
        }

        public String getInitiator_comp() {
            return initiator_comp;
        }

        public void setInitiator_comp(String initiator_comp) {
            this.initiator_comp = initiator_comp;
        }

        public String getInitiator_id() {
            return initiator_id;
        }

        public void setInitiator_id(String initiator_id) {
            this.initiator_id = initiator_id;
        }

        public String getInitiator_name() {
            return initiator_name;
        }

        public void setInitiator_name(String initiator_name) {
            this.initiator_name = initiator_name;
        }

        public String getRole() {
            return role;
        }

        public void setRole(String role) {
            this.role = role;
        }

        public int getRole_id() {
            return role_id;
        }

        public void setRole_id(int role_id) {
            this.role_id = role_id;
        }

        @Override
        public String toString() {
            // Prints every field as stored, including full_name and id_num.
            return "LogPageBean{" +
                    "auth_mode=" + auth_mode +
                    ", auth_res='" + auth_res + '\'' +
                    ", auth_res_code=" + auth_res_code +
                    ", auth_scene=" + auth_scene +
                    ", auth_scene_str='" + auth_scene_str + '\'' +
                    ", auth_time='" + auth_time + '\'' +
                    ", full_name='" + full_name + '\'' +
                    ", id_num='" + id_num + '\'' +
                    ", initiator_comp='" + initiator_comp + '\'' +
                    ", initiator_id='" + initiator_id + '\'' +
                    ", initiator_name='" + initiator_name + '\'' +
                    ", role='" + role + '\'' +
                    ", role_id=" + role_id +
                    '}';
        }

        /**
         * 0 means none of the fields is a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * flags is ignored. Null Strings are written as null and are read back as null by
         * readString.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(auth_mode);
            dest.writeString(auth_res);
            dest.writeInt(auth_res_code);
            dest.writeInt(auth_scene);
            dest.writeString(auth_scene_str);
            dest.writeString(auth_time);
            dest.writeString(full_name);
            dest.writeString(id_num);
            dest.writeString(initiator_comp);
            dest.writeString(initiator_id);
            dest.writeString(initiator_name);
            dest.writeString(role);
            dest.writeInt(role_id);
        }
    }
}
