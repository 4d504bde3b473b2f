/*
 * Holds the reply to a certificate-based check: a return code, error and detail messages, a record
 * id, the person's identity fields, an address list, and two nested code-and-message results for
 * push and auth. Every member is a plain stored value with a getter and setter and no logic.
 */
package cn.gov.obdavio.ns.wz.career.police.entity.response;

import java.util.List;

/**
 * Field names use underscores, except addressSet, and the accessors keep those names as they are;
 * for example, getRet_code() returns ret_code.
 */
public class GeneralCheckByCertInfoResp {
    private String error_msg;
    private String detail_msg;
    private PushResult push_result;
    /**
     * A long that stays 0 when never set, as ret_code and age do as ints, so a real 0 cannot be
     * told apart from an unset value.
     */
    private long examine_record_basic_info_id;
    private int ret_code;
    private String portrait;
    private String id_num;
    private String id_type;
    private String full_name;
    private int age;
    /**
     * sex is a String here, while ExamineRecordsEntity stores sex as an int, so copying between
     * the two needs a conversion.
     */
    private String sex;
    /**
     * Stays null if never set; getAddressSet returns the stored reference itself.
     */
    private List<String> addressSet;
    private AuthResult auth_result;

    public List<String> getAddressSet() {
        return addressSet;
    }

    public int getAge() {
        return age;
    }

    public AuthResult getAuth_result() {
        return auth_result;
    }

    public String getDetail_msg() {
        return detail_msg;
    }

    public String getError_msg() {
        return error_msg;
    }

    public long getExamine_record_basic_info_id() {
        return examine_record_basic_info_id;
    }

    public String getFull_name() {
        return full_name;
    }

    public String getId_num() {
        return id_num;
    }

    public String getId_type() {
        return id_type;
    }

    public String getPortrait() {
        return portrait;
    }

    public PushResult getPush_result() {
        return push_result;
    }

    public int getRet_code() {
        return ret_code;
    }

    public String getSex() {
        return sex;
    }

    public void setAddressSet(List<String> addressSet) {
        this.addressSet = addressSet;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setAuth_result(AuthResult auth_result) {
        this.auth_result = auth_result;
    }

    public void setDetail_msg(String detail_msg) {
        this.detail_msg = detail_msg;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    public void setExamine_record_basic_info_id(long examine_record_basic_info_id) {
        this.examine_record_basic_info_id = examine_record_basic_info_id;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public void setId_num(String id_num) {
        this.id_num = id_num;
    }

    public void setId_type(String id_type) {
        this.id_type = id_type;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public void setPush_result(PushResult push_result) {
        this.push_result = push_result;
    }

    public void setRet_code(int ret_code) {
        this.ret_code = ret_code;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    /**
     * AuthResult and PushResult have the same code and msg fields but are separate types, so
     * neither can be assigned to the other. Because they are static nested classes, either can be
     * created without an outer instance.
     */
    public static class AuthResult {
        private int code;
        private String msg;

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }

    public static class PushResult {
        private int code;
        private String msg;

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }
}
