/*
 * Base presenter for screens that submit an examine record. Its type bound lets any
 * ExamineRecordView subtype, such as CertCheckView, receive onExamineRecordSuccess.
 * submitExamineRecord wraps the task id, remark and visitor status in a record and adds the
 * coordinates and current login token. It then sends the result as JSON and routes any failure by
 * its ret code.
 */
package app.police.examine;

import cn.gov.obdavio.ns.wz.career.police.entity.request.ExamineRecordRequestEntity;
import cn.gov.obdavio.ns.wz.network.retrofit.BaseObserver;
import cn.gov.obdavio.ns.wz.network.retrofit.NetErrorException;
import cn.gov.obdavio.ns.wz.network.retrofit.RetrofitApi;

import app.login.LoginState;
import app.ui.base.BasePresenter;
import app.util.JsonUtils;

public class BaseExamPresenter<V extends ExamineRecordView> extends BasePresenter<V> {

    public BaseExamPresenter(V view) {
        super(view);
    }

    public void submitExamineRecord(long task_id, String remark, String visitorStatus, double lat, double lon) {
        // task_id becomes the record's id, and remark and visitorStatus are passed through
        // unchanged.
        ExamineRecordRequestEntity.ExamineRecord examineRecord = new ExamineRecordRequestEntity.ExamineRecord();
        examineRecord.setId(task_id);
        examineRecord.setRemarks(remark);
        examineRecord.setVisitorStatus(visitorStatus);

        ExamineRecordRequestEntity data = new ExamineRecordRequestEntity(examineRecord);
        data.setLatitude(lat);
        data.setLongitude(lon);
        // The token is read at call time, so the request reflects whoever is logged in when
        // submitting.
        data.setLogin_token(LoginState.getInstance().getLoginToken());


        subscribe(RetrofitApi.getInstance().getRetrofitNetService().policeEditExamineRecord(JsonUtils.obtain().toJson(data)),
                new BaseObserver(view, true) {
                    @Override
                    public void onFailure(NetErrorException e) {
                        // Only ret codes 3007 and 3009 go to showErrorWithHome together with the
                        // code. Any other failure sends its message to showErrorAlert.
                        if (e.getRetCode() == 3007 || e.getRetCode() == 3009)
                            view.showErrorWithHome(e.getErrorMsg(), e.getRetCode());
                        else
                            view.showErrorAlert(e.getErrorMsg());
                    }

                    @Override
                    public void onSuccess(Object data) {
                        // The response body is ignored; only success is reported.
                        view.onExamineRecordSuccess();
                    }
                });
    }
}
