/*
 * Gathers the login token, a person's identity details and a base64 avatar into one request
 * object, extending BasePoliceBean for the location fields. All ten values come in through a
 * single constructor; the setters allow later changes, and nothing is validated or encoded here.
 */
package cn.gov.obdavio.ns.wz.career.police.entity.request;

public class SaveInfoRequestEntity extends BasePoliceBean {
    private String login_token;//Token,必需参数,后台分配并缓存,作为用户身份认证
    /**
     * Stored as passed; any base64 encoding has to be done by the caller before construction.
     */
    private String id_num;//实名制QRCode	base64编码
    private String full_name;//name
    private String nation;//nation
    private String birth_date;//date_of_birth
    private String valid_date;//valid_date
    private String issue_organization;//issue_organization
    private String address;//address
    /**
     * An int code, unlike the String sex in GeneralCheckByCertInfoEntity; passing 0 or 3 gives the
     * unknown case.
     */
    private int sex;//sex	性别	1:男性,2:女性,其他为未知
    /**
     * Like id_num, kept exactly as the caller supplies it; this class does no encoding.
     */
    private String avatar;//portrait	头像	base64编码


    /**
     * Argument order matters because nine of the ten are Strings: swapping, for example, nation
     * and birth_date compiles fine and silently stores each in the other field. Only sex, the
     * ninth argument, is told apart by type.
     */
    public SaveInfoRequestEntity(String login_token,String id_num, String full_name, String nation, String birth_date, String valid_date, String issue_organization, String address, int sex, String avatar) {
        this.login_token=login_token;
        this.id_num=id_num;
        this.full_name=full_name;
        this.nation=nation;
        this.birth_date=birth_date;
        this.valid_date=valid_date;
        this.issue_organization=issue_organization;
        this.address=address;
        this.sex=sex;
        this.avatar=avatar;
    }

    public String getAddress() {
        return address;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBirth_date() {
        return birth_date;
    }

    public String getFull_name() {
        return full_name;
    }

    public String getId_num() {
        return id_num;
    }

    public String getIssue_organization() {
        return issue_organization;
    }

    public String getLogin_token() {
        return login_token;
    }

    public String getNation() {
        return nation;
    }

    public int getSex() {
        return sex;
    }

    public String getValid_date() {
        return valid_date;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBirth_date(String birth_date) {
        this.birth_date = birth_date;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public void setId_num(String id_num) {
        this.id_num = id_num;
    }

    public void setIssue_organization(String issue_organization) {
        this.issue_organization = issue_organization;
    }

    public void setLogin_token(String login_token) {
        this.login_token = login_token;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setValid_date(String valid_date) {
        this.valid_date = valid_date;
    }
}
