/*
 * Holds an authentication history reply as a tree of plain getter/setter holders. The top level
 * carries ret_code, error_msg and detail_msg next to a HistoryBean and a TaskBean. HistoryBean
 * groups LogPageBean entries, and each LogPageBean owns a list of ListBean records; TaskBean owns
 * a list of AuthPageBean records. Only the two leaf record types implement Parcelable. Each of
 * them writes its fields in one fixed sequence in writeToParcel and reads them back in that same
 * sequence in its Parcel constructor, so those two methods must always be changed together. The
 * outer holders have no logic and no Parcel support.
 */
package cn.gov.obdavio.ns.wz.auth.entity.resp;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Nothing here ties ret_code to the other fields. history and task stay null until a setter or a
 * deserializer assigns them, so code reading them should test ret_code and null first.
 */
public class AuthHistResp {

    private String detail_msg;
    private String error_msg;
    /**
     * A primitive int, so a value that was never set reads as 0 and cannot be told apart from a 0
     * that was actually sent.
     */
    private int ret_code;
    /**
     * Null until assigned. getHistory returns this stored reference itself, so changes made
     * through the returned object show up here.
     */
    private HistoryBean history;
    /**
     * Same rule as history: null until assigned, and the getter hands out the live object rather
     * than a copy.
     */
    private TaskBean task;

    public String getDetail_msg() {
        return detail_msg;
    }

    public String getError_msg() {
        return error_msg;
    }

    public HistoryBean getHistory() {
        return history;
    }

    public int getRet_code() {
        return ret_code;
    }

    public TaskBean getTask() {
        return task;
    }

    public void setDetail_msg(String detail_msg) {
        this.detail_msg = detail_msg;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    public void setHistory(HistoryBean history) {
        this.history = history;
    }

    public void setRet_code(int ret_code) {
        this.ret_code = ret_code;
    }

    public void setTask(TaskBean task) {
        this.task = task;
    }

    /**
     * Paged container whose counters are stored exactly as given. page_num and ret_num are never
     * checked against log_page, so ret_num may say 10 while log_page holds fewer entries, or is
     * null.
     */
    public static class HistoryBean {
        /**
         * Null, not empty, when never set. The getter returns the live list, so adding to it
         * alters this holder.
         */
        private List<LogPageBean> log_page;
        private int page_num;
        private int ret_num;

        public List<LogPageBean> getLog_page() {
            return log_page;
        }

        public int getPage_num() {
            return page_num;
        }

        public int getRet_num() {
            return ret_num;
        }

        /**
         * Keeps the caller's list without copying it, so any later edits the caller makes to that
         * list are visible here.
         */
        public void setLog_page(List<LogPageBean> log_page) {
            this.log_page = log_page;
        }

        public void setPage_num(int page_num) {
            this.page_num = page_num;
        }

        public void setRet_num(int ret_num) {
            this.ret_num = ret_num;
        }

        /**
         * One group of ListBean records tagged by month and tot. Neither int is recomputed from
         * list, so tot can differ from list.size().
         */
        public static class LogPageBean {
            private List<ListBean> list;
            /**
             * A bare int with no range check. 0 means either a missing value or a 0 that was sent.
             */
            private int month;
            private int tot;

            public List<ListBean> getList() {
                return list;
            }

            public int getMonth() {
                return month;
            }

            public int getTot() {
                return tot;
            }

            public void setList(List<ListBean> list) {
                this.list = list;
            }

            public void setMonth(int month) {
                this.month = month;
            }

            public void setTot(int tot) {
                this.tot = tot;
            }

            /**
             * Leaf record that can be written into a Parcel and rebuilt from one. Its 24 fields
             * travel as 8 ints and 16 strings in one fixed sequence. That sequence is unrelated to
             * the declaration order below, so reordering these fields is harmless but reordering
             * the Parcel calls is not.
             */
            public static class ListBean implements Parcelable {

                private int appinit_uid;
                private String auth_grade;
                /**
                 * auth_mode and auth_mode_str are stored separately. Nothing keeps the string in
                 * step with the int, so a setter call on one leaves the other unchanged.
                 */
                private int auth_mode;
                private String auth_mode_str;
                /**
                 * auth_res and auth_res_code form the same kind of independent pair: setting one
                 * never updates the other.
                 */
                private String auth_res;
                private int auth_res_code;
                /**
                 * auth_scene and auth_scene_str are likewise independent; each getter returns only
                 * its own stored value.
                 */
                private int auth_scene;
                private String auth_scene_str;
                /**
                 * Held as raw text. No parsing or format check happens here, so whatever string
                 * arrived is returned unchanged, including null.
                 */
                private String auth_time;
                private String auth_type;
                /**
                 * Raw text like auth_time; the two are never compared or converted.
                 */
                private String create_time;
                private String full_name;
                /**
                 * Kept as a String, so leading zeros and non-digit characters pass through
                 * untouched.
                 */
                private String id_num;
                private String init_idnum;
                private String init_name;
                private String init_tpid;
                private String init_tpname;
                private int initiator_type;
                private String phone_num;
                private String portrait;
                private int rec_id;
                private int receiver_uid;
                private String role;
                private int role_id;

                /**
                 * The only declared constructor, so Java supplies no no-argument one and direct
                 * construction needs a Parcel. The Parcel must be positioned at the first value
                 * that writeToParcel wrote. Each read consumes the next value in turn, so skipping
                 * a read or swapping two shifts every later field. For example, swapping the reads
                 * of role and create_time would silently put each value into the other field. Null
                 * strings come back as null because Parcel.writeString records null and readString
                 * returns it.
                 */
                public ListBean(Parcel in) {
                    init_tpid = in.readString();
                    init_tpname = in.readString();
                    role = in.readString();
                    create_time = in.readString();
                    // The first int read. It must line up with writeInt(receiver_uid), the fifth
                    // write, so four string reads have to come before it.
                    receiver_uid = in.readInt();
                    auth_mode_str = in.readString();
                    auth_scene_str = in.readString();
                    rec_id = in.readInt();
                    initiator_type = in.readInt();
                    role_id = in.readInt();
                    auth_res_code = in.readInt();
                    auth_time = in.readString();
                    appinit_uid = in.readInt();
                    auth_scene = in.readInt();
                    auth_mode = in.readInt();
                    auth_res = in.readString();
                    init_idnum = in.readString();
                    init_name = in.readString();
                    id_num = in.readString();
                    auth_type = in.readString();
                    auth_grade = in.readString();
                    portrait = in.readString();
                    full_name = in.readString();
                    phone_num = in.readString();
                }

                /**
                 * Android looks up this public static field by name when it rebuilds a ListBean
                 * from a Parcel, so its name and modifiers must stay exactly as they are.
                 */
                public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
                    @Override
                    public ListBean createFromParcel(Parcel in) {
                        // Delegates to the Parcel constructor, so all ordering rules live there.
                        return new ListBean(in);
                    }

                    @Override
                    public ListBean[] newArray(int size) {
                        // Returns an array of the requested length with every slot null, for
                        // example three null entries for size 3. The caller fills the slots.
                        return new ListBean[size];
                    }
                };

                /**
                 * The accessors below return stored values directly. None of them copies, converts
                 * or substitutes a default, so unset strings read as null and unset ints as 0.
                 */
                public int getAppinit_uid() {
                    return appinit_uid;
                }

                public String getAuth_grade() {
                    return auth_grade;
                }

                public int getAuth_mode() {
                    return auth_mode;
                }

                public String getAuth_mode_str() {
                    return auth_mode_str;
                }

                public String getAuth_res() {
                    return auth_res;
                }

                public int getAuth_res_code() {
                    return auth_res_code;
                }

                public int getAuth_scene() {
                    return auth_scene;
                }

                public String getAuth_scene_str() {
                    return auth_scene_str;
                }

                public String getAuth_time() {
                    return auth_time;
                }

                public String getAuth_type() {
                    return auth_type;
                }

                public String getCreate_time() {
                    return create_time;
                }

                public String getFull_name() {
                    return full_name;
                }

                public String getId_num() {
                    return id_num;
                }

                public String getInit_idnum() {
                    return init_idnum;
                }

                public String getInit_name() {
                    return init_name;
                }

                public String getInit_tpid() {
                    return init_tpid;
                }

                public String getInit_tpname() {
                    return init_tpname;
                }

                public int getInitiator_type() {
                    return initiator_type;
                }

                public String getPhone_num() {
                    return phone_num;
                }

                public String getPortrait() {
                    return portrait;
                }

                public int getRec_id() {
                    return rec_id;
                }

                public int getReceiver_uid() {
                    return receiver_uid;
                }

                public String getRole() {
                    return role;
                }

                public int getRole_id() {
                    return role_id;
                }

                /**
                 * Setters assign directly with no validation. A change made after the record was
                 * parcelled does not reach the earlier parcel.
                 */
                public void setAppinit_uid(int appinit_uid) {
                    this.appinit_uid = appinit_uid;
                }

                public void setAuth_grade(String auth_grade) {
                    this.auth_grade = auth_grade;
                }

                public void setAuth_mode(int auth_mode) {
                    this.auth_mode = auth_mode;
                }

                public void setAuth_mode_str(String auth_mode_str) {
                    this.auth_mode_str = auth_mode_str;
                }

                public void setAuth_res(String auth_res) {
                    this.auth_res = auth_res;
                }

                public void setAuth_res_code(int auth_res_code) {
                    this.auth_res_code = auth_res_code;
                }

                public void setAuth_scene(int auth_scene) {
                    this.auth_scene = auth_scene;
                }

                public void setAuth_scene_str(String auth_scene_str) {
                    this.auth_scene_str = auth_scene_str;
                }

                public void setAuth_time(String auth_time) {
                    this.auth_time = auth_time;
                }

                public void setAuth_type(String auth_type) {
                    this.auth_type = auth_type;
                }

                public void setCreate_time(String create_time) {
                    this.create_time = create_time;
                }

                public void setFull_name(String full_name) {
                    this.full_name = full_name;
                }

                public void setId_num(String id_num) {
                    this.id_num = id_num;
                }

                public void setInit_idnum(String init_idnum) {
                    this.init_idnum = init_idnum;
                }

                public void setInit_name(String init_name) {
                    this.init_name = init_name;
                }

                public void setInit_tpid(String init_tpid) {
                    this.init_tpid = init_tpid;
                }

                public void setInit_tpname(String init_tpname) {
                    this.init_tpname = init_tpname;
                }

                public void setInitiator_type(int initiator_type) {
                    this.initiator_type = initiator_type;
                }

                public void setPhone_num(String phone_num) {
                    this.phone_num = phone_num;
                }

                public void setPortrait(String portrait) {
                    this.portrait = portrait;
                }

                public void setRec_id(int rec_id) {
                    this.rec_id = rec_id;
                }

                public void setReceiver_uid(int receiver_uid) {
                    this.receiver_uid = receiver_uid;
                }

                public void setRole(String role) {
                    this.role = role;
                }

                public void setRole_id(int role_id) {
                    this.role_id = role_id;
                }

                /**
                 * Returns 0 because no field is a file descriptor, which is the only content flag
                 * Parcelable defines.
                 */
                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * Writes all 24 fields in the exact sequence the Parcel constructor reads them.
                 * flags goes unused because no nested Parcelable is written. To add a field,
                 * insert one write here and the matching read at the same position in the
                 * constructor.
                 */
                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    // First value in the stream, matching the constructor's first read, which is
                    // also init_tpid.
                    dest.writeString(init_tpid);
                    dest.writeString(init_tpname);
                    dest.writeString(role);
                    dest.writeString(create_time);
                    dest.writeInt(receiver_uid);
                    dest.writeString(auth_mode_str);
                    dest.writeString(auth_scene_str);
                    dest.writeInt(rec_id);
                    dest.writeInt(initiator_type);
                    dest.writeInt(role_id);
                    dest.writeInt(auth_res_code);
                    dest.writeString(auth_time);
                    // appinit_uid is the 13th value and the sixth int; moving it changes which
                    // field every later read fills.
                    dest.writeInt(appinit_uid);
                    dest.writeInt(auth_scene);
                    dest.writeInt(auth_mode);
                    dest.writeString(auth_res);
                    dest.writeString(init_idnum);
                    dest.writeString(init_name);
                    dest.writeString(id_num);
                    dest.writeString(auth_type);
                    dest.writeString(auth_grade);
                    dest.writeString(portrait);
                    dest.writeString(full_name);
                    // Last value written; the constructor's final read, phone_num, must stay last
                    // as well.
                    dest.writeString(phone_num);
                }
            }
        }
    }

    /**
     * Holds task_num next to a list of AuthPageBean. task_num is not derived from auth_page, so
     * the two may disagree, for example task_num 2 with an empty or null list.
     */
    public static class TaskBean {

        private int task_num;
        /**
         * Null until set. Neither the getter nor the setter copies the list, so the caller and
         * this holder share one list.
         */
        private List<AuthPageBean> auth_page;

        public int getTask_num() {
            return task_num;
        }

        public List<AuthPageBean> getAuth_page() {
            return auth_page;
        }

        public void setTask_num(int task_num) {
            this.task_num = task_num;
        }

        public void setAuth_page(List<AuthPageBean> auth_page) {
            this.auth_page = auth_page;
        }

        /**
         * Parcelable leaf of TaskBean with 19 fields that travel as 3 ints and 16 strings. As with
         * ListBean, the Parcel sequence differs from the declaration order and is the one that
         * matters.
         */
        public static class AuthPageBean implements Parcelable {

            private int role_id;
            private String auth_grade;
            private String source_name;
            private String auth_scene_str;
            private String portrait;
            private String push_type;
            private String role;
            private String auth_mode_str;
            private String auth_type;
            /**
             * Expiry and start times are plain strings. Nothing here parses them or checks that
             * auth_start_time comes before auth_expire_time.
             */
            private String auth_expire_time;
            /**
             * id_start_date and id_end_date are likewise stored as text and never compared with
             * each other.
             */
            private String id_end_date;
            private String nation;
            private String auth_start_time;
            private int auth_scene;
            private String id_num;
            private String full_name;
            private int auth_mode;
            private String id_start_date;
            private String cert_token;

            /**
             * Each read takes the next value in the stream. role_id is the sixth value and the
             * first int, so inserting a string read before it would make readInt pick up the wrong
             * bytes and shift every field after it. Null strings round-trip as null.
             */
            public AuthPageBean(Parcel in) {
                push_type = in.readString();
                auth_expire_time = in.readString();
                role = in.readString();
                full_name = in.readString();
                auth_start_time = in.readString();
                role_id = in.readInt();
                id_num = in.readString();
                // The second int, which is the eighth value overall; it must match
                // writeInt(auth_mode) at the same position.
                auth_mode = in.readInt();
                auth_scene_str = in.readString();
                cert_token = in.readString();
                source_name = in.readString();
                auth_type = in.readString();
                auth_grade = in.readString();
                portrait = in.readString();
                auth_scene = in.readInt();
                id_end_date = in.readString();
                id_start_date = in.readString();
                auth_mode_str = in.readString();
                nation = in.readString();
            }

            /**
             * The public static field Android resolves by name to rebuild AuthPageBean;
             * createFromParcel simply delegates to the Parcel constructor.
             */
            public static final Creator<AuthPageBean> CREATOR = new Creator<AuthPageBean>() {
                @Override
                public AuthPageBean createFromParcel(Parcel in) {
                    return new AuthPageBean(in);
                }

                @Override
                public AuthPageBean[] newArray(int size) {
                    // Yields a null-filled array of the given size for the framework to fill.
                    return new AuthPageBean[size];
                }
            };

            public int getRole_id() {
                return role_id;
            }

            public String getAuth_grade() {
                return auth_grade;
            }

            public String getSource_name() {
                return source_name;
            }

            public String getAuth_scene_str() {
                return auth_scene_str;
            }

            public String getPortrait() {
                return portrait;
            }

            public String getPush_type() {
                return push_type;
            }

            public String getRole() {
                return role;
            }

            public String getAuth_mode_str() {
                return auth_mode_str;
            }

            public String getAuth_type() {
                return auth_type;
            }

            public String getAuth_expire_time() {
                return auth_expire_time;
            }

            public String getId_end_date() {
                return id_end_date;
            }

            public String getNation() {
                return nation;
            }

            public String getAuth_start_time() {
                return auth_start_time;
            }

            public int getAuth_scene() {
                return auth_scene;
            }

            public String getId_num() {
                return id_num;
            }

            public String getFull_name() {
                return full_name;
            }

            public int getAuth_mode() {
                return auth_mode;
            }

            public String getId_start_date() {
                return id_start_date;
            }

            public String getCert_token() {
                return cert_token;
            }

            /**
             * Setters assign without validation or copying; the pairs auth_mode/auth_mode_str and
             * auth_scene/auth_scene_str are updated independently.
             */
            public void setRole_id(int role_id) {
                this.role_id = role_id;
            }

            public void setAuth_grade(String auth_grade) {
                this.auth_grade = auth_grade;
            }

            public void setSource_name(String source_name) {
                this.source_name = source_name;
            }

            public void setAuth_scene_str(String auth_scene_str) {
                this.auth_scene_str = auth_scene_str;
            }

            public void setPortrait(String portrait) {
                this.portrait = portrait;
            }

            public void setPush_type(String push_type) {
                this.push_type = push_type;
            }

            public void setRole(String role) {
                this.role = role;
            }

            public void setAuth_mode_str(String auth_mode_str) {
                this.auth_mode_str = auth_mode_str;
            }

            public void setAuth_type(String auth_type) {
                this.auth_type = auth_type;
            }

            public void setAuth_expire_time(String auth_expire_time) {
                this.auth_expire_time = auth_expire_time;
            }

            public void setId_end_date(String id_end_date) {
                this.id_end_date = id_end_date;
            }

            public void setNation(String nation) {
                this.nation = nation;
            }

            public void setAuth_start_time(String auth_start_time) {
                this.auth_start_time = auth_start_time;
            }

            public void setAuth_scene(int auth_scene) {
                this.auth_scene = auth_scene;
            }

            public void setId_num(String id_num) {
                this.id_num = id_num;
            }

            public void setFull_name(String full_name) {
                this.full_name = full_name;
            }

            public void setAuth_mode(int auth_mode) {
                this.auth_mode = auth_mode;
            }

            public void setId_start_date(String id_start_date) {
                this.id_start_date = id_start_date;
            }

            public void setCert_token(String cert_token) {
                this.cert_token = cert_token;
            }

            /**
             * 0, since none of the fields is a file descriptor.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes the 19 fields in the same sequence the constructor reads them. flags is
             * unused because there is no nested Parcelable. Any added field needs a write here and
             * a read at the matching index there.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(push_type);
                dest.writeString(auth_expire_time);
                dest.writeString(role);
                dest.writeString(full_name);
                dest.writeString(auth_start_time);
                dest.writeInt(role_id);
                dest.writeString(id_num);
                dest.writeInt(auth_mode);
                dest.writeString(auth_scene_str);
                dest.writeString(cert_token);
                dest.writeString(source_name);
                dest.writeString(auth_type);
                dest.writeString(auth_grade);
                dest.writeString(portrait);
                dest.writeInt(auth_scene);
                dest.writeString(id_end_date);
                dest.writeString(id_start_date);
                dest.writeString(auth_mode_str);
                // nation is the last value on both sides; anything appended must be appended to
                // the constructor too.
                dest.writeString(nation);
            }
        }
    }
}
