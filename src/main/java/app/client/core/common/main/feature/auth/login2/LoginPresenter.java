/*
 * Logs in a user who is not yet logged in by face, using either the face endpoint or the NIA
 * endpoint, from an UnloginUserInfoBean that holds an id number and a head image string. Both
 * methods build a request, serialize it with JsonUtils and subscribe. On success the response is
 * saved with LoginUtils before onLoginSuccess is called. On failure the return code is turned into
 * a LoginView error tip or a certificate retry.
 */
package app.client.core.common.main.feature.auth.login2;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.main.entity.req.LoginByFaceBean;
import cn.gov.obdavio.ns.wz.main.entity.resp.LoginResp;
import cn.gov.obdavio.ns.wz.network.retrofit.BaseObserver;
import cn.gov.obdavio.ns.wz.network.retrofit.NetErrorException;
import cn.gov.obdavio.ns.wz.network.retrofit.RetrofitApi;
import cn.gov.obdavio.ns.wz.newstyle.entity.req.UnloginUserInfoBean;
import cn.gov.obdavio.ns.wz.niaauth.entity.request.NiaLoginRequestEntity;
import cn.gov.obdavio.ns.wz.niaauth.entity.response.NiaLoginResponseEntity;
import cn.gov.obdavio.ns.wz.network.RetCode;

import app.ui.base.BasePresenter;
import app.util.LoginUtils;
import app.util.JsonUtils;

public class LoginPresenter extends BasePresenter<LoginView> {
    public LoginPresenter(LoginView view) {
        super(view);
    }
    //人脸接口
    public void loginByFace(UnloginUserInfoBean bean){

        // The head image string from the bean is sent as the base64 portrait field.
        LoginByFaceBean dataBean = new LoginByFaceBean();
        dataBean.setId_num(bean.getIdNum());
        dataBean.setPortrait_base64(bean.getHeadStr());
        subscribe(RetrofitApi.getInstance().getRetrofitNetService().loginByFace(JsonUtils.obtain().toJson(dataBean)), new BaseObserver<LoginResp>(view,true) {
            @Override
            public void onSuccess(LoginResp result) {
                LoginUtils.saveLogin(result);
                view.onLoginSuccess();
            }

            @Override
            public void onFailure(NetErrorException e) {
                // AuthenticationFailed and CertDismatch share one message. MobileOccupied asks the
                // view to retry with the id number and card type "101". NotRegister and 4008 each
                // show a fixed tip. Any other code shows the generic failure text with the code as
                // extra text, so 500 shows "500".
                switch (e.getRetCode()){
                    case RetCode.AuthenticationFailed:
                    case RetCode.CertDismatch:
                        view.showErrorTip(R.string.resp_cert_dismatch, null);
                        break;
                    case RetCode.MobileOccupied:
                        view.showCertRetry(dataBean.getId_num(), "101");
                        break;
                    case RetCode.NotRegister:
                        // user has not registered
                        view.showErrorTip(R.string.tips_not_register, null);
                        break;
                    case 4008:
                        view.showErrorTip(R.string.tips_net_exception,
                                null);
                        break;
                    default:
                        view.showErrorTip(R.string.text_login_fail, String.valueOf(e.getRetCode()));
                        break;
                }
            }
        });
    }
    //身份证接口
    public void loginByNia(UnloginUserInfoBean bean){

        // The request is built with the "niaface" string and the id number, and the portrait is
        // set afterwards.
        NiaLoginRequestEntity dataBean = new NiaLoginRequestEntity("niaface",bean.getIdNum());
        dataBean.setPortrait(bean.getHeadStr());

        subscribe(RetrofitApi.getInstance().getRetrofitNetService().niaLoginCall(JsonUtils.obtain().toJson(dataBean)), new BaseObserver<NiaLoginResponseEntity>(view,true) {
            @Override
            public void onSuccess(NiaLoginResponseEntity result) {
                LoginUtils.saveNiaLogin(result);
                view.onLoginSuccess();
            }

            @Override
            public void onFailure(NetErrorException e) {
                switch (e.getRetCode()){
                    case RetCode.AuthenticationFailed:
                    case RetCode.CertDismatch:
                        view.showErrorTip(R.string.resp_cert_dismatch, null);
                        break;
                    case RetCode.MobileOccupied:
                        // The mapping matches loginByFace, except that the retry passes a null
                        // card type.
                        view.showCertRetry(dataBean.getId_num(), null);
                        break;
                    case RetCode.NotRegister:
                        // user has not registered
                        view.showErrorTip(R.string.tips_not_register, null);
                        break;
                    case 4008:
                        view.showErrorTip(R.string.tips_net_exception,
                                null);
                        break;
                    default:
                        view.showErrorTip(R.string.text_login_fail, String.valueOf(e.getRetCode()));
                        break;
                }
            }
        });
    }
}
