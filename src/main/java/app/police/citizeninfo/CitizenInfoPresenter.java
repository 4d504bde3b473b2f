/*
 * Turns a scanned QR code into citizen identity details for the exam screen. fetchCitizenInfo
 * posts the QR content, login token and location as JSON. The reply, or the person data attached
 * to error 7015, is reduced by parseIdInfo to an IdInfo and then routed to one view callback
 * chosen by the canceler and member flags. Other failures show an error that returns home for
 * codes 3007 and 3009, or a plain alert otherwise.
 */
package app.police.citizeninfo;

import cn.gov.obdavio.ns.wz.auth.entity.req.newauth.IdInfo;
import cn.gov.obdavio.ns.wz.career.police.entity.response.CitizenInfoBean;
import cn.gov.obdavio.ns.wz.career.police.entity.response.CitizenInfoResp;
import cn.gov.obdavio.ns.wz.network.retrofit.BaseObserver;
import cn.gov.obdavio.ns.wz.network.retrofit.NetErrorException;
import cn.gov.obdavio.ns.wz.network.retrofit.RetrofitApi;

import app.login.LoginState;
import app.police.examine.BaseExamPresenter;
import app.police.examine.CitizenInfoActionView;
import app.util.IdCardInfo;
import app.util.JsonUtils;

public class CitizenInfoPresenter extends BaseExamPresenter<CitizenInfoActionView> {

    public CitizenInfoPresenter(CitizenInfoActionView view) {
        super(view);
    }

    /**
     * Returns null whenever the response or its occupant_info is missing, even for nia cards,
     * which read from nia_id_info instead. The nia branch leaves the ID number unset. The other
     * branch takes sex from the ID number's gender code rather than from a response field.
     */
    private IdInfo parseIdInfo(CitizenInfoResp citizenInfoResp) {
        if (citizenInfoResp != null && citizenInfoResp.getOccupant_info() != null) {
            IdInfo resInfo = new IdInfo();
            if ("nia".equals(citizenInfoResp.getCard_type())) {
                resInfo.setFullName(citizenInfoResp.getNia_id_info().getName());
                resInfo.setSex(citizenInfoResp.getNia_id_info().getSex());
                resInfo.setHeadStr(citizenInfoResp.getNia_id_info().getPortrait());
            } else {
                IdCardInfo idCardInfo = new IdCardInfo(citizenInfoResp.getOccupant_info().getId_num());
                resInfo.setFullName(citizenInfoResp.getOccupant_info().getFull_name());
                resInfo.setSex(idCardInfo.getGenderCode());
                resInfo.setHeadStr(citizenInfoResp.getOccupant_info().getPortrait());
                resInfo.setIdNum(citizenInfoResp.getOccupant_info().getId_num());
            }
            return resInfo;
        }
        return null;
    }

    public void fetchCitizenInfo(String strPoliceEntity, double lat, double lng) {
        CitizenInfoBean citizenInfoBean = new CitizenInfoBean();
        citizenInfoBean.setLogin_token(LoginState.getInstance().getLoginToken());
        citizenInfoBean.setQrcode_content(strPoliceEntity);
        citizenInfoBean.setLatitude(lat);
        citizenInfoBean.setLongitude(lng);
        subscribe(RetrofitApi.getInstance().getRetrofitNetService().getCitizen(JsonUtils.obtain().toJson(citizenInfoBean)), new BaseObserver<CitizenInfoResp>(view, true) {
            @Override
            public void onSuccess(CitizenInfoResp response) {
                IdInfo resInfo = parseIdInfo(response);
                if (resInfo == null) {
                    view.showErrorAlert(null);
                } else {
                    // Canceler takes precedence: a response with isCanceler 1 goes to
                    // onCitizenInfoLoaded even if it is also a member. Otherwise members get only
                    // the basic identity, and everyone else proceeds with the exam record id and
                    // address set.
                    if (response.getIsCanceler() == 1) {
                        view.onCitizenInfoLoaded(response, resInfo.getHeadStr());
                    } else if (response.isMember()) {
                        view.showMemberIdInfo(resInfo);
                    } else {
                        view.onIdInfoReady(resInfo, response.getExamine_record_basic_info_id(), response.getAddressSet());
                    }
                }
            }

            @Override
            public void onFailure(NetErrorException e) {
                // 该错误码下仍随错误返回人员信息
                if (e.getRetCode() == 7015) {
                    // Error 7015 is handled like a success, using the entity carried on the
                    // exception cast to CitizenInfoResp. Unlike onSuccess it has no member branch,
                    // so any non-canceler reaches onIdInfoReady.
                    CitizenInfoResp selfResp = (CitizenInfoResp) e.getEntity();
                    IdInfo idInfo = parseIdInfo(selfResp);
                    if (idInfo == null) {
                        view.showErrorAlert(null);
                    } else {
                        if (selfResp.getIsCanceler() == 1) {
                            view.onCitizenInfoLoaded(selfResp, idInfo.getHeadStr());
                        } else {
                            view.onIdInfoReady(idInfo, selfResp.getExamine_record_basic_info_id(), selfResp.getAddressSet());
                        }
                    }
                } else if (e.getRetCode() == 3007 || e.getRetCode() == 3009) {
                    view.showErrorWithHome(e.getErrorMsg(), e.getRetCode());
                } else {
                    view.showErrorAlert(e.getErrorMsg());
                }
            }
        });
    }
}
