/*
 * Holds one union_id_code string, given at construction and readable or replaceable afterwards
 * through its getter and setter.
 */
package cn.gov.obdavio.ns.wz.newstyle.entity.req;

public class WeChatLoginPrepareBean {
    /**
     * union_id_code : xxxxxx
     */

    private String union_id_code;

    public WeChatLoginPrepareBean(String union_id_code) {
        this.union_id_code = union_id_code;
    }

    public String getUnion_id_code() {
        return union_id_code;
    }

    public void setUnion_id_code(String union_id_code) {
        this.union_id_code = union_id_code;
    }
}
