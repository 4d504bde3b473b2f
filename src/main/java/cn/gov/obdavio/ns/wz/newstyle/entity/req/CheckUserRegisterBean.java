/*
 * Adds a document type and a document number to the fields of BaseParamBean, both kept as strings
 * with no validation.
 */
package cn.gov.obdavio.ns.wz.newstyle.entity.req;

import cn.gov.obdavio.ns.wz.network.entity.BaseParamBean;

public class CheckUserRegisterBean extends BaseParamBean {

    /**
     * 证件类型，0：营业执照，1：居民身份证，2：港澳居民来往内地通行证，3：台湾居民来往大陆通行证，4：机动车驾驶证号，5：其他有效证件
     */
    private String id_type;

    /**
     * 身份证号,根据证件类型传入不同的值
     */
    private String id_num;

    public String getId_num() {
        return id_num;
    }

    public String getId_type() {
        return id_type;
    }

    public void setId_num(String id_num) {
        this.id_num = id_num;
    }

    /**
     * The type is stored as text, so a caller passes the string "1", not the int 1, for the second
     * listed type.
     */
    public void setId_type(String id_type) {
        this.id_type = id_type;
    }
}
