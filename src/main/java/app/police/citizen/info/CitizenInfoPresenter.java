/*
 * Runs the citizen lookup requests and routes their results to a CitizenInfoView. Each public
 * method builds a request bean with the current login token, adding the location where it is
 * given. It serializes the bean to JSON and subscribes a BaseObserver. The observer's success and
 * failure branches choose between showCitizenInfo, onOrderUsed and showErrorAlert. resolvePortrait
 * picks which portrait from a response is shown with the citizen's details.
 */
package app.police.citizen.info;

import cn.gov.obdavio.ns.wz.auth.entity.req.newauth.IdInfo;
import cn.gov.obdavio.ns.wz.career.police.entity.request.BasePoliceBean;
import cn.gov.obdavio.ns.wz.career.police.entity.request.SaveInfoRequestEntity;
import cn.gov.obdavio.ns.wz.career.police.entity.response.CitizenInfoBean;
import cn.gov.obdavio.ns.wz.career.police.entity.response.CitizenInfoResp;
import cn.gov.obdavio.ns.wz.network.entity.BaseResp;
import cn.gov.obdavio.ns.wz.network.retrofit.BaseObserver;
import cn.gov.obdavio.ns.wz.network.retrofit.NetErrorException;
import cn.gov.obdavio.ns.wz.network.retrofit.RetrofitApi;
import cn.gov.obdavio.ns.wz.newstyle.entity.req.UseActivityOrderBean;

import app.login.LoginState;
import app.ui.base.BasePresenter;
import app.util.DateUtils;
import app.util.JsonUtils;

public class CitizenInfoPresenter extends BasePresenter<CitizenInfoView> {

    public CitizenInfoPresenter(CitizenInfoView view) {
        super(view);
    }

    /**
     * Card type "nia" takes the portrait from nia_id_info. Any other value, including null, takes
     * it from occupant_info.
     */
    private String resolvePortrait(CitizenInfoResp resp) {
        return"nia".equals(resp.getCard_type())
                ?resp.getNia_id_info().getPortrait()
                :resp.getOccupant_info().getPortrait();
    }

    /**
     * Submits data read directly from an ID card. On success it shows the citizen with the card's
     * own head image rather than a portrait from the response.
     */
    public void saveDirectExam(final IdInfo idInfo,double lat,double lon){
        // Sex "1" maps to 1 and every other value, null included, maps to 2. The validity period
        // is sent as one formatted date-range string.
        BasePoliceBean tempbean = new SaveInfoRequestEntity(LoginState.getInstance().getLoginToken(),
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
        tempbean.setLatitude(lat);
        tempbean.setLongitude(lon);
        subscribe(RetrofitApi.getInstance().getRetrofitNetService().savedirectexameinerecordCall(JsonUtils.obtain().toJson(tempbean))
                , new BaseObserver<CitizenInfoResp>(view,true) {
                    @Override
                    public void onSuccess(CitizenInfoResp entity) {
                        // Only an isCanceler of 1 lets the result through. Any other value shows
                        // the error alert with no message.
                        if(entity.getIsCanceler()==1){
                            view.showCitizenInfo(entity, idInfo.getHeadStr());
                        }else {
                            view.showErrorAlert(null);
                        }
                    }
                    @Override
                    public void onFailure(NetErrorException e) {
                        view.showErrorAlert(e.getErrorMsg());
                    }
                });
    }

    /**
     * Looks up a citizen from scanned QR content plus the current location.
     */
    public void loadCitizenByQrcode(String qrcode,double lat,double lon) {
        CitizenInfoBean tempBean = new CitizenInfoBean();
        tempBean.setLogin_token(LoginState.getInstance().getLoginToken());
        tempBean.setQrcode_content(qrcode);
        tempBean.setLatitude(lat);
        tempBean.setLongitude(lon);

        subscribe(RetrofitApi.getInstance().getRetrofitNetService().getCitizen(
                JsonUtils.obtain().toJson(tempBean)),
                new BaseObserver<CitizenInfoResp>(view,true) {
                    @Override
                    public void onSuccess(CitizenInfoResp entity) {
                        // A null response, missing occupant_info, or isCanceler other than 1 all
                        // end in showErrorAlert with no message.
                        if (entity != null && entity.getOccupant_info() != null&&entity.getIsCanceler()==1) {
                            view.showCitizenInfo(entity, resolvePortrait(entity));
                        } else {
                            view.showErrorAlert(null);
                        }
                    }


                    @Override
                    public void onFailure(NetErrorException e) {
                        // Return code 7015 still carries a response entity. When that entity has
                        // occupant_info and isCanceler is 1, it is shown exactly like a success.
                        // Every other failure falls through to the message alert.
                        if (e.getRetCode() == 7015) {
                            CitizenInfoResp resp = (CitizenInfoResp) e.getEntity();
                            if (resp != null && resp.getOccupant_info() != null) {
                                if (resp.getIsCanceler() == 1) {
                                    view.showCitizenInfo(resp, resolvePortrait(resp));
                                    return;
                                }
                            }

                        }
                        view.showErrorAlert(e.getErrorMsg());
                    }
                });
    }

    /**
     * Marks order orderId as used and passes idx along with it. Success only tells the view
     * through onOrderUsed; the response body is ignored.
     */
    public void useActivityOrder(long orderId, int idx) {
        UseActivityOrderBean bean = new UseActivityOrderBean(LoginState.getInstance().getLoginToken(), orderId, idx
        );
        subscribe(RetrofitApi.getInstance().getRetrofitNetService().useActivityOrderCall(JsonUtils.obtain().toJson(bean)),
                new BaseObserver<BaseResp>(view,true) {
                    @Override
                    public void onSuccess(BaseResp entity) {
                        view.onOrderUsed();
                    }

                    @Override
                    public void onFailure(NetErrorException e) {
                        view.showErrorAlert(e.getErrorMsg());
                    }
                });
    }

}
