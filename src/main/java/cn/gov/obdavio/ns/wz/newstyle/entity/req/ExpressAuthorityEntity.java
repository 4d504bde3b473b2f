/*
 * Two-string holder for a name and a document number, each null until set and never checked for
 * format or length.
 */
package cn.gov.obdavio.ns.wz.newstyle.entity.req;

/**
 *  身份证，姓名
 */
public class ExpressAuthorityEntity {

    /** 姓名 */
    private String full_name;
    /** 证件号码 */
    private String id_num;

    public String getFull_name() {
        return full_name;
    }

    public String getId_num() {
        return id_num;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public void setId_num(String id_num) {
        this.id_num = id_num;
    }
}
