/*
 * Response holder with a return code, two message strings, a long record id, an owner flag kept as
 * a String, and an address list. The accessors only store and return the values.
 */
package cn.gov.obdavio.ns.wz.career.police.entity.response;

import java.util.List;

/**
 * The annotation makes the compiler warn at every use of this class. The class itself still works
 * as a plain holder.
 */
@Deprecated
public class SaveInfoResqonseEntity {

    private int ret_code;
    private String error_msg;
    private String detail_msg;
    /**
     * This is a primitive long, so it reads 0 when no value has been set.
     */
    private long examine_record_basic_info_id;
    /**
     * The flag is a String rather than a boolean, so callers have to compare its text themselves.
     */
    private String isOwner;
    private List<String> addressSet;

    public List<String> getAddressSet() {
        return addressSet;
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

    public String getIsOwner() {
        return isOwner;
    }

    public int getRet_code() {
        return ret_code;
    }

    public void setAddressSet(List<String> addressSet) {
        this.addressSet = addressSet;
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

    public void setIsOwner(String isOwner) {
        this.isOwner = isOwner;
    }

    public void setRet_code(int ret_code) {
        this.ret_code = ret_code;
    }
}
