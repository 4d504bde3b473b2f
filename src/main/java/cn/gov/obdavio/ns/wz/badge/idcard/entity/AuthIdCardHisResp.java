/*
 * Holds a response with a status part (ret_code, error_msg, detail_msg) and a data part nested
 * three levels deep: DataBean carries ret_num and a list of HisBean groups, and each HisBean
 * carries tot, month and its own list of ListBean records. Every class is a plain holder with one
 * getter and one setter per field and no checks. Fields never set keep Java defaults, so numbers
 * read 0 and strings, lists and data read null; readers must check each level for null before
 * walking down.
 */
package cn.gov.obdavio.ns.wz.badge.idcard.entity;

import java.util.List;

public class AuthIdCardHisResp {
    private int ret_code;
    private String error_msg;
    private String detail_msg;
    private DataBean data;

    public int getRet_code() {
        return ret_code;
    }

    public void setRet_code(int ret_code) {
        this.ret_code = ret_code;
    }

    public String getError_msg() {
        return error_msg;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    public String getDetail_msg() {
        return detail_msg;
    }

    public void setDetail_msg(String detail_msg) {
        this.detail_msg = detail_msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Payload of the response; nothing here ties ret_num to the size of his, so the two can
     * disagree.
     */
    public static class DataBean {
        private int ret_num;
        /**
         * getHis returns this stored list itself, so changes made through it change this bean.
         */
        private List<HisBean> his;

        public int getRet_num() {
            return ret_num;
        }

        public void setRet_num(int ret_num) {
            this.ret_num = ret_num;
        }

        public List<HisBean> getHis() {
            return his;
        }

        public void setHis(List<HisBean> his) {
            this.his = his;
        }

        /**
         * One group of records; month labels the group and tot is kept apart from list, with no
         * check against list.size().
         */
        public static class HisBean {
            private int tot;
            private String month;
            private List<ListBean> list;

            public int getTot() {
                return tot;
            }

            public void setTot(int tot) {
                this.tot = tot;
            }

            public String getMonth() {
                return month;
            }

            public void setMonth(String month) {
                this.month = month;
            }

            public List<ListBean> getList() {
                return list;
            }

            public void setList(List<ListBean> list) {
                this.list = list;
            }

            /**
             * A single record; veri_date with veri_date_str and veri_res with veri_res_str are
             * stored side by side and set separately, so nothing keeps either pair consistent.
             */
            public static class ListBean {
                private long uid;
                private long user_id;
                private String veri_date;
                private String veri_date_str;
                private int veri_res;
                private String veri_res_str;
                private String op_str;

                public long getUid() {
                    return uid;
                }

                public void setUid(long uid) {
                    this.uid = uid;
                }

                public long getUser_id() {
                    return user_id;
                }

                public void setUser_id(long user_id) {
                    this.user_id = user_id;
                }

                public String getVeri_date() {
                    return veri_date;
                }

                public void setVeri_date(String veri_date) {
                    this.veri_date = veri_date;
                }

                public String getVeri_date_str() {
                    return veri_date_str;
                }

                public void setVeri_date_str(String veri_date_str) {
                    this.veri_date_str = veri_date_str;
                }

                public int getVeri_res() {
                    return veri_res;
                }

                public void setVeri_res(int veri_res) {
                    this.veri_res = veri_res;
                }

                public String getVeri_res_str() {
                    return veri_res_str;
                }

                public void setVeri_res_str(String veri_res_str) {
                    this.veri_res_str = veri_res_str;
                }

                public String getOp_str() {
                    return op_str;
                }

                public void setOp_str(String op_str) {
                    this.op_str = op_str;
                }
            }
        }
    }
}
