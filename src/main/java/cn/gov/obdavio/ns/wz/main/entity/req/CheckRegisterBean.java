/*
 * Holds one identity number for a registration check request. It is set by the constructor and can
 * be replaced later through setId_num.
 */
package cn.gov.obdavio.ns.wz.main.entity.req;

public class CheckRegisterBean {

    private String id_num;

    public CheckRegisterBean(String id_num){
        this.id_num = id_num;
    }

    public String getId_num() {
        return id_num;
    }

    public void setId_num(String id_num) {
        this.id_num = id_num;
    }
}
