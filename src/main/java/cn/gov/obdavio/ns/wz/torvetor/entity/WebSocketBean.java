package cn.gov.obdavio.ns.wz.torvetor.entity;

/**
 * Holds one message with a step, return code and messages, a token, and a nested CtidResBean
 * result. Only plain getters and setters are present. Filling the object happens outside this
 * class.
 */
public class WebSocketBean {

    private String detailMsg;
    private String step;
    private int retCode;
    private String ctidToken;
    /**
     * Null unless set; callers should check before reading its fields.
     */
    private CtidResBean ctidRes;
    private String retMessage;


    public CtidResBean getCtidRes() {
        return ctidRes;
    }

    public String getCtidToken() {
        return ctidToken;
    }

    public String getDetailMsg() {
        return detailMsg;
    }

    public int getRetCode() {
        return retCode;
    }

    public String getRetMessage() {
        return retMessage;
    }

    public String getStep() {
        return step;
    }

    public void setCtidRes(CtidResBean ctidRes) {
        this.ctidRes = ctidRes;
    }

    public void setCtidToken(String ctidToken) {
        this.ctidToken = ctidToken;
    }

    public void setDetailMsg(String detailMsg) {
        this.detailMsg = detailMsg;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public void setRetMessage(String retMessage) {
        this.retMessage = retMessage;
    }

    public void setStep(String step) {
        this.step = step;
    }

    /**
     * Nested result with the same success, message and status fields as CtidResEntity, plus a step
     * field. Unlike that class, it is not Parcelable.
     */
    public static class CtidResBean {

        private int isSuccess;
        private String msg;
        private String status;
        private String step;

        public int getIsSuccess() {
            return isSuccess;
        }

        public String getMsg() {
            return msg;
        }

        public String getStatus() {
            return status;
        }

        public String getStep() {
            return step;
        }

        public void setIsSuccess(int isSuccess) {
            this.isSuccess = isSuccess;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setStep(String step) {
            this.step = step;
        }
    }
}
