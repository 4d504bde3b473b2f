/*
 * Holds the eight text values of one registration as plain fields with getters and setters. It has
 * no validation, conversion or behaviour of its own, so whatever a caller stores is returned
 * unchanged.
 */
package cn.gov.obdavio.ns.wz.career.express.entity;

public class ExpRegisterBean {

    private String workPhone;
    /**
     * Kept as a String, so no date parsing or format check happens here, and the text that is set
     * is exactly the text that is read back.
     */
    private String dueTime;
    private String full_name;
    private String id_num;
    private String companyName;
    private String jobNumber;
    /**
     * Stored as text rather than image data, and the bean never loads or checks what the string
     * refers to.
     */
    private String cardPic;
    private String pointName;

    public String getCardPic() {
        return cardPic;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getDueTime() {
        return dueTime;
    }

    public String getFull_name() {
        return full_name;
    }

    public String getId_num() {
        return id_num;
    }

    public String getJobNumber() {
        return jobNumber;
    }

    public String getPointName() {
        return pointName;
    }

    public String getWorkPhone() {
        return workPhone;
    }

    public void setCardPic(String cardPic) {
        this.cardPic = cardPic;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setDueTime(String dueTime) {
        this.dueTime = dueTime;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public void setId_num(String id_num) {
        this.id_num = id_num;
    }

    public void setJobNumber(String jobNumber) {
        this.jobNumber = jobNumber;
    }

    public void setPointName(String pointName) {
        this.pointName = pointName;
    }

    public void setWorkPhone(String workPhone) {
        this.workPhone = workPhone;
    }
}
