/*
 * Unchecked exception carrying a failed call's return code and messages, plus an optional payload
 * that is unwrapped from this package's Response envelope.
 */
package cn.gov.obdavio.ns.wz.network.retrofit;

public class NetErrorException extends RuntimeException{

    private String detailMsg;
    private Object entity;
    private String errorMsg;
    private int retCode;

    public NetErrorException(String detailMsg, String errorMsg, int retCode, Object entity) {
        this.detailMsg = detailMsg;
        this.errorMsg = errorMsg;
        this.retCode = retCode;
        // A Response entity is replaced by its getData value, so getEntity returns the payload
        // rather than the envelope. Any other object, or null, is stored as given.
        if(entity!=null && entity instanceof Response){
            this.entity = ((Response) entity).getData();
        }else
            this.entity = entity;
    }

    /**
     * Leaves detailMsg and entity null.
     */
    public NetErrorException(String errorMsg, int retCode) {
        this.errorMsg = errorMsg;
        this.retCode = retCode;
    }

    public void printMsg(){

    }

    public String getDetailMsg() {
        return detailMsg;
    }

    public Object getEntity() {
        return entity;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public int getRetCode() {
        return retCode;
    }
}
