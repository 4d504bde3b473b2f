/*
 * Models a result made of an integer ret_code, a text retmes and one nested RetDataBean record.
 * All three are independent fields with accessors, and nothing here ties whether the record is
 * present to the value of the code.
 */
package cn.gov.obdavio.ns.wz.career.express.entity;

public class ExpRegisterResp {

    private int ret_code;
    private String retmes;
    /**
     * Stays null until setRet_data is called, so a caller that reads fields of the record has to
     * check it first.
     */
    private RetDataBean ret_data;

    public int getRet_code() {
        return ret_code;
    }

    public RetDataBean getRet_data() {
        return ret_data;
    }

    public String getRetmes() {
        return retmes;
    }

    public void setRet_code(int ret_code) {
        this.ret_code = ret_code;
    }

    public void setRet_data(RetDataBean ret_data) {
        this.ret_data = ret_data;
    }

    public void setRetmes(String retmes) {
        this.retmes = retmes;
    }

    /**
     * Static nested record of eight values; because it is static, it can be created on its own
     * without an outer ExpRegisterResp instance.
     */
    public static class RetDataBean {

        private String Number;
        /**
         * A primitive boolean, so an unset value reads as false rather than null.
         */
        private boolean overtime;
        private String company;
        private String verify;
        private String dueTime;
        private String mobile_num;
        private String full_name;
        private String point;

        public String getCompany() {
            return company;
        }

        public String getDueTime() {
            return dueTime;
        }

        public String getFull_name() {
            return full_name;
        }

        public String getMobile_num() {
            return mobile_num;
        }

        public String getNumber() {
            return Number;
        }

        public String getPoint() {
            return point;
        }

        public String getVerify() {
            return verify;
        }

        public boolean isOvertime() {
            return overtime;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public void setDueTime(String dueTime) {
            this.dueTime = dueTime;
        }

        public void setFull_name(String full_name) {
            this.full_name = full_name;
        }

        public void setMobile_num(String mobile_num) {
            this.mobile_num = mobile_num;
        }

        /**
         * The field is the capitalised Number and the parameter is the lowercase number, and Java
         * tells them apart by case, so the bare assignment writes the field. Renaming the
         * parameter to Number would make this line assign the parameter to itself.
         */
        public void setNumber(String number) {
            Number = number;
        }

        public void setOvertime(boolean overtime) {
            this.overtime = overtime;
        }

        public void setPoint(String point) {
            this.point = point;
        }

        public void setVerify(String verify) {
            this.verify = verify;
        }
    }
}
