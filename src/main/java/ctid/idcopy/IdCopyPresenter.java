/*
 * Downloads the logged-in user's CTID copy and either saves it to a file or reports why it could
 * not. It also checks the user's period and reports both results to an IdCopyView. The type
 * parameter lets subclasses such as CtidFreezePresenter reuse both requests with a narrower view.
 * On success, downloadCtid hands the response to handleIdCopyInfo, which picks the view callback.
 * A failed request of either kind shows the server's error text.
 */
package ctid.idcopy;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.auth.entity.req.newauth.NewCTIDdownload;
import cn.gov.obdavio.ns.wz.auth.entity.resp.CpdlDataResp;
import cn.gov.obdavio.ns.wz.auth.entity.resp.IdCopyInfoResp;
import cn.gov.obdavio.ns.wz.main.entity.req.VerifyPeriodBean;
import cn.gov.obdavio.ns.wz.network.retrofit.BaseObserver;
import cn.gov.obdavio.ns.wz.network.retrofit.NetErrorException;
import cn.gov.obdavio.ns.wz.network.retrofit.RetrofitApi;

import app.login.LoginState;
import app.ui.base.BasePresenter;
import app.util.LoginUtils;
import app.util.JsonUtils;

public class IdCopyPresenter<T extends IdCopyView> extends BasePresenter<T> {

    public IdCopyPresenter(T view) {
        super(view);
    }

    public void downloadCtid(String portrait) {
        NewCTIDdownload data = new NewCTIDdownload(LoginState.getInstance().getLoginToken(), portrait);
        String josn = JsonUtils.obtain().toJson(data);
        subscribe(RetrofitApi.getInstance().getRetrofitNetService().newCTIDdownload(josn),
                new BaseObserver<CpdlDataResp>(view, true) {
                    @Override
                    public void onSuccess(CpdlDataResp cpdlDataResp) {
                        handleIdCopyInfo(cpdlDataResp);
                    }

                    @Override
                    public void onFailure(NetErrorException exception) {
                        view.showErrorAlert(exception.getErrorMsg());
                    }
                });

    }

    /**
     * Maps the result code to exactly one view callback. Only "0" writes a file; an unknown code
     * passes its raw text to showErrorAlert.
     */
    private void handleIdCopyInfo(CpdlDataResp cpdlDataResp) {
        // parseIdCopyInfo may return null. That case and a null result field both end in the
        // empty-content alert below, which also keeps the string switch from throwing a
        // NullPointerException on null.
        IdCopyInfoResp idCopyInfoResp = cpdlDataResp.parseIdCopyInfo();
        if (idCopyInfoResp != null && idCopyInfoResp.getResult() != null) {
            switch (idCopyInfoResp.getResult()) {
                case "1":
                    view.showErrorRes(R.string.tips_fuben_already_destroy);
                    break;
                case "2":
                    view.showErrorRes(R.string.tips_fuben_not_create);
                    break;
                case "3":
                    view.showErrorAlert(R.string.tips_rzm_error_2);
                    break;
                case "0":
                    // The file content comes from getId_copy_info on the outer response, not from
                    // the parsed object. The boolean that saveCtidFile returns picks between
                    // onSaveSuccess and the save-failed alert.
                    if (LoginUtils.saveCtidFile(cpdlDataResp.getId_copy_info())) {
                        view.onSaveSuccess();
                    } else {
                        view.showErrorAlert(R.string.text_save_fail);
                    }
                    break;
                default:
                    // showErrorAlert is overloaded: this call passes the code string itself, such
                    // as "9", while the other calls pass string resource ids.
                    view.showErrorAlert(idCopyInfoResp.getResult());
                    break;
            }
        } else {
            view.showErrorAlert(R.string.tips_fuben_empty_content);
        }
    }

    public void checkUserPeriod() {
        VerifyPeriodBean data = new VerifyPeriodBean();
        data.setLogin_token(LoginState.getInstance().getLoginToken());
        String json = JsonUtils.obtain().toJson(data);
        // Any successful response counts as verified and calls onPeriodVerified, whatever its body
        // holds.
        subscribe(RetrofitApi.getInstance().getRetrofitNetService().verifyUserPeriod(json), new BaseObserver(view, true) {
            @Override
            public void onSuccess(Object o) {
                view.onPeriodVerified();
            }

            @Override
            public void onFailure(NetErrorException exception) {
                view.showErrorAlert(exception.getErrorMsg());
            }
        });

    }


}
