/*
 * Fetches the user's credit score using the login token, stores it in the login state and passes
 * it to the view.
 */
package app.user.presenter;

import cn.gov.obdavio.ns.wz.network.retrofit.BaseObserver;
import cn.gov.obdavio.ns.wz.network.retrofit.NetErrorException;
import cn.gov.obdavio.ns.wz.network.retrofit.RetrofitApi;
import cn.gov.obdavio.ns.wz.newstyle.entity.req.GetCreditScoreBean;
import cn.gov.obdavio.ns.wz.newstyle.entity.resp.GetCreditScoreResp;

import app.login.LoginState;
import app.ui.base.BasePresenter;
import app.util.JsonUtils;

public class CreditScorePresenter extends BasePresenter<CreditScoreView> {
    public CreditScorePresenter(CreditScoreView view) {
        super(view);
    }

    public void loadCreditScore() {
        GetCreditScoreBean bean = new GetCreditScoreBean(LoginState.getInstance().getLoginToken());
        subscribe(RetrofitApi.getInstance().getRetrofitNetService().getCreditScoreCall(
                JsonUtils.obtain().toJson(bean)
        ), new BaseObserver<GetCreditScoreResp>() {
            // Failures are ignored: no error is shown and the stored score stays unchanged.
            @Override
            public void onFailure(NetErrorException netEx) {

            }

            @Override
            public void onSuccess(GetCreditScoreResp entry) {
                // The score is stored in LoginState first, so later readers see the same value
                // that the view shows.
                LoginState.getInstance().setScore(entry.getScore());
                view.showCreditScore(entry.getScore());
            }
        });
    }
}
