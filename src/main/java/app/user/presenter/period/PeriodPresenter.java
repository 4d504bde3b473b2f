/*
 * Sends new ID validity start and end dates with the login token. On success it builds a display
 * period, stores it in the login state and notifies the view. On failure it shows the error
 * message.
 */
package app.user.presenter.period;

import cn.gov.obdavio.ns.wz.main.entity.req.UpdatePeriodBean;
import cn.gov.obdavio.ns.wz.network.retrofit.BaseObserver;
import cn.gov.obdavio.ns.wz.network.retrofit.NetErrorException;
import cn.gov.obdavio.ns.wz.network.retrofit.RetrofitApi;

import app.login.LoginState;
import app.ui.base.BasePresenter;
import app.util.JsonUtils;

public class PeriodPresenter extends BasePresenter<PeriodView> {
    public PeriodPresenter(PeriodView view) {
        super(view);
    }

    public void updatePeriod(String start, String end) {
        UpdatePeriodBean bean = new UpdatePeriodBean();
        bean.setLogin_token(LoginState.getInstance().getLoginToken());
        bean.setId_start_date(start);
        bean.setId_end_date(end);

        subscribe(RetrofitApi.getInstance().getRetrofitNetService().updateUserPeriod(
                JsonUtils.obtain().toJson(bean)
        ), new BaseObserver(view, true) {
            @Override
            public void onSuccess(Object entry) {
                // An end of "00000000" is replaced by "长期". For example, "20200101" and "00000000"
                // give "20200101-长期", while "20200101" and "20300101" give "20200101-20300101".
                // end must not be null, or equals throws.
                String period = start + "-" + (end.equals("00000000") ? "长期" : end);
                LoginState.getInstance().updatePeriod(period);
                view.showPeriodUpdated();
            }

            @Override
            public void onFailure(NetErrorException netEx) {
                view.showErrorAlert(netEx.getErrorMsg());
            }
        });
    }
}
