/*
 * Loads the first page of pending authentication tasks into a list and inherits the cert-token
 * check from CertTokenPresenter. loadTasks posts an AuthHistBean with flag 1, page 0 and size 10
 * to the endpoint the history screen uses, then reads the task section of the response. A loading
 * flag refuses overlapping calls with onRefreshTooFrequent and is cleared in both callbacks.
 */
package app.auth.task;

import cn.gov.obdavio.ns.wz.auth.entity.req.AuthHistBean;
import cn.gov.obdavio.ns.wz.auth.entity.resp.AuthHistResp;
import cn.gov.obdavio.ns.wz.network.retrofit.BaseObserver;
import cn.gov.obdavio.ns.wz.network.retrofit.NetErrorException;
import cn.gov.obdavio.ns.wz.network.retrofit.RetrofitApi;
import cn.gov.obdavio.ns.wz.network.RetCode;

import app.auth.certtoken.CertTokenPresenter;
import app.util.JsonUtils;

public class TaskRecordPresenter extends CertTokenPresenter<TaskRecordView> {
    private static final int FIRST_PAGE = 0;
    private static final int PAGE_SIZE = 10;
    private static final int TASK_FLAG = 1;

    private boolean loading = false;

    public TaskRecordPresenter(TaskRecordView view) {
        super(view);
    }

    public void loadTasks() {
        if (loading) {
            view.onRefreshTooFrequent();
            return;
        }
        loading = true;
        view.showRefreshing();
        AuthHistBean reqAuthHistBean = new AuthHistBean();
        reqAuthHistBean.setFlag(TASK_FLAG);
        reqAuthHistBean.setPage_num(FIRST_PAGE);
        reqAuthHistBean.setPage_size(PAGE_SIZE);
        String req = JsonUtils.obtain().toJson(reqAuthHistBean);

        subscribe(RetrofitApi.getInstance().getRetrofitNetService().authHist(req), new BaseObserver<AuthHistResp>(null, false) {
            @Override
            public void onSuccess(AuthHistResp authHistResp) {
                loading = false;
                // A missing task section or a task_num of 0 both end in onErrorData; otherwise the
                // whole auth_page list is passed with both flags true.
                if (authHistResp.getTask() != null && authHistResp.getTask().getTask_num() > 0) {
                    view.showData(authHistResp.getTask().getAuth_page(), true, true);
                } else {
                    view.onErrorData();
                }
            }

            @Override
            public void onFailure(NetErrorException e) {
                loading = false;
                // NoMoreItems is handled like an empty task list rather than shown as an error.
                if (e.getRetCode() == RetCode.NoMoreItems) {
                    view.onErrorData();
                } else {
                    view.showErrorAlert(e.getErrorMsg());
                }
            }
        });
    }
}
