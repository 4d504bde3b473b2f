/*
 * Plain holder for the eight text fields read from an identity card. Setters fill the fields and
 * getters read them back, and nothing is checked or converted, so any field never set stays null.
 */
package cn.gov.obdavio.ns.wz.global.entity;

/**
 * Identity card fields as read from the card.
 */
public class IDCardInfo {
    private String name;
    private String gender;
    private String nation;
    private String birth;
    private String address;
    private String idnum;
    /**
     * The validity dates are kept as strings in whatever form the setter receives. Nothing in this
     * class parses or compares them.
     */
    private String id_start_date;
    private String id_end_date;

    public String getName() {
        return name;
    }

    public String getGender() {
        return gender;
    }

    public String getNation() {
        return nation;
    }

    public String getBirth() {
        return birth;
    }

    public String getAddress() {
        return address;
    }

    public String getIdnum() {
        return idnum;
    }

    public String getId_start_date() {
        return id_start_date;
    }

    public String getId_end_date() {
        return id_end_date;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setIdnum(String idnum) {
        this.idnum = idnum;
    }

    public void setId_start_date(String id_start_date) {
        this.id_start_date = id_start_date;
    }

    public void setId_end_date(String id_end_date) {
        this.id_end_date = id_end_date;
    }
}
