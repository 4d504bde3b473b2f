/*
 * Double-checked singleton that lets separate screens share the latest scanned AuthQrCode and
 * IdentityModel through getInstance.
 */
package cn.gov.obdavio.ns.wz.entity;

import cn.gov.obdavio.ns.wz.auth.entity.AuthQrCode;
import cn.gov.obdavio.ns.wz.network.auth.IdentityModel;

/**
 * Process-wide holder for an AuthQrCode and an IdentityModel. Both start null.
 */
public class TemEntity {
    private static TemEntity instance;
    private AuthQrCode norScanResBean;
    private IdentityModel shenfenM;

    private TemEntity(){

    }
    public static TemEntity getInstance(){
        if(instance==null){
            synchronized (TemEntity.class){
                if(instance==null){
                    instance=new TemEntity();
                }
            }
        }
        return instance;
    }

    public AuthQrCode getNorScanResBean() {
        return norScanResBean;
    }

    public void setNorScanResBean(AuthQrCode norScanResBean) {
        this.norScanResBean = norScanResBean;
    }

    public IdentityModel getShenfenM() {
        return shenfenM;
    }

    public void setShenfenM(IdentityModel shenfenM) {
        this.shenfenM = shenfenM;
    }
    /**
     * The next getInstance builds a new holder with both fields empty, while references already
     * obtained still see the old values.
     */
    public static void clearInstance(){
        instance=null;
    }


}
