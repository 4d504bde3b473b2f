/*
 * Wraps one ExamineRecord, an id with remarks and a visitor status, into a single request together
 * with a login token and the inherited location fields. The constructor takes only the record, so
 * login_token stays null until setLogin_token is called.
 */
package cn.gov.obdavio.ns.wz.career.police.entity.request;

public class ExamineRecordRequestEntity extends BasePoliceBean {
    private String login_token;//Token,必需参数,后台分配并缓存,作为用户身份认证
    private  ExamineRecord examineRecord;//必需参数

    public ExamineRecordRequestEntity(ExamineRecord examineRecord){
        this.examineRecord=examineRecord;
    }

    public ExamineRecord getExamineRecord() {
        return examineRecord;
    }

    public String getLogin_token() {
        return login_token;
    }

    public void setExamineRecord(ExamineRecord examineRecord) {
        this.examineRecord = examineRecord;
    }

    public void setLogin_token(String login_token) {
        this.login_token = login_token;
    }

    /**
     * Plain nested holder; the no-argument constructor leaves id at 0 and both strings null, while
     * the long constructor sets only id.
     */
    public static class ExamineRecord {
        private long id;//id	用户id
        private String remarks;//备注
        /**
         * Stored as text, so the status codes are set and read as strings such as "0" rather than
         * as ints.
         */
        private String visitorStatus;//访客状态		0：级次足够正常出入;1：级次不足，需审批;2：级次不足，且无审批按钮

        public ExamineRecord(){

        }
        public ExamineRecord(long id){
            this.id=id;
        }

        public long getId() {
            return id;
        }

        public String getRemarks() {
            return remarks;
        }

        public String getVisitorStatus() {
            return visitorStatus;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public void setVisitorStatus(String visitorStatus) {
            this.visitorStatus = visitorStatus;
        }
    }
}
