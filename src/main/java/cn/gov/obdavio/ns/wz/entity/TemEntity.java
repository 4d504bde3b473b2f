package cn.gov.obdavio.ns.wz.entity;

import cn.gov.obdavio.ns.wz.network.model.IdentityModel;

/**
 * Process-wide holder for a NorScanResBean and an IdentityModel. Both start null.
 */
public class TemEntity {
    private static TemEntity instance;
    private NorScanResBean norScanResBean;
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

    public NorScanResBean getNorScanResBean() {
        return norScanResBean;
    }

    public void setNorScanResBean(NorScanResBean norScanResBean) {
        this.norScanResBean = norScanResBean;
    }

    public IdentityModel getShenfenM() {
        return shenfenM;
    }

    public void setShenfenM(IdentityModel shenfenM) {
        this.shenfenM = shenfenM;
    }
    /**
     * The next getInstance() creates an empty instance. Anyone still holding the old one keeps its
     * values.
     */
    public static void clearInstance(){
        instance=null;
    }


}
