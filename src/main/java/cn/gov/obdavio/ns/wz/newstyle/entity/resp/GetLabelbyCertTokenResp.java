/*
 * Carries a label type, full name, sex and portrait for one person, matching the sample keys
 * except portrait, which the sample lacks.
 */
package cn.gov.obdavio.ns.wz.newstyle.entity.resp;

public class GetLabelbyCertTokenResp {
    /**
     * type : NORMAL
     * fullName : 测试02
     * sex : 1
     */

    private String type;
    private String fullName;
    /**
     * An int code, 1 in the sample; the class gives it no meaning of its own and it reads 0 when
     * unset.
     */
    private int sex;
    private String portrait;

    public String getFullName() {
        return fullName;
    }

    public String getPortrait() {
        return portrait;
    }

    public int getSex() {
        return sex;
    }

    public String getType() {
        return type;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setType(String type) {
        this.type = type;
    }
}
