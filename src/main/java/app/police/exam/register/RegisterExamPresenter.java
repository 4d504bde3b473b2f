/*
 * Registers an examine record from ID card data and adds the current location before sending the
 * request. When the server accepts it, the card data, the returned record id and the address set
 * go to the ExamView through onIdInfoReady. Failures become either a home-returning error or a
 * plain alert.
 */
package app.police.exam.register;

import cn.gov.obdavio.ns.wz.auth.entity.req.newauth.IdInfo;
import cn.gov.obdavio.ns.wz.career.police.entity.request.BasePoliceBean;
import cn.gov.obdavio.ns.wz.career.police.entity.request.SaveInfoRequestEntity;
import cn.gov.obdavio.ns.wz.career.police.entity.response.CitizenInfoResp;
import cn.gov.obdavio.ns.wz.network.retrofit.BaseObserver;
import cn.gov.obdavio.ns.wz.network.retrofit.NetErrorException;
import cn.gov.obdavio.ns.wz.network.retrofit.RetrofitApi;

import app.login.LoginState;
import app.police.examine.BaseExamPresenter;
import app.police.examine.ExamView;
import app.util.DateUtils;
import app.util.JsonUtils;

public class RegisterExamPresenter extends BaseExamPresenter<ExamView> {

    public RegisterExamPresenter(ExamView view) {
        super(view);

    }

    public void registerExam(final IdInfo idInfo, double lat, double lon) {


        // Sex "1" maps to 1 and any other value to 2. The ID validity dates are sent as one string
        // from DateUtils.formatDateRange.
        BasePoliceBean bean = new SaveInfoRequestEntity(LoginState.getInstance().getLoginToken(),
                idInfo.getIdNum(),
                idInfo.getFullName(),
                idInfo.getNation(),
                idInfo.getBirthDate(),
                DateUtils.formatDateRange(idInfo.getIdStartDate(), idInfo.getIdEndDate()),
                idInfo.getDepartment(),
                idInfo.getAddress(),
                "1".equals(idInfo.getSex()) ? 1 : 2,
                idInfo.getHeadStr()
        );

        bean.setLatitude(lat);
        bean.setLongitude(lon);

        subscribe(RetrofitApi.getInstance().getRetrofitNetService()
                        .savedirectexameinerecordCall(JsonUtils.obtain().toJson(bean)),
                new BaseObserver<CitizenInfoResp>(view, true) {
                    @Override
                    public void onSuccess(CitizenInfoResp entity) {
                        view.onIdInfoReady(idInfo
                                ,entity.getExamine_record_basic_info_id()
                                ,entity.getAddressSet());
                    }

                    @Override
                    public void onFailure(NetErrorException e) {
                        // Codes 3009 and 3007 go to showErrorWithHome along with the code. All
                        // other failures get a plain alert with the error message.
                        if(e.getRetCode()==3009||e.getRetCode()==3007){
                            view.showErrorWithHome(e.getErrorMsg(),e.getRetCode());
                        }else {
                            view.showErrorAlert(e.getErrorMsg());
                        }
                    }
                });
    }

}
