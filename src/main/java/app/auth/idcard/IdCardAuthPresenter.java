/*
 * Copies the fields of a read ID card into an upload record and sends it as JSON, together with
 * the login token and a verification type. However the upload ends, the view is told to show the
 * authentication result.
 */
package app.auth.idcard;

import cn.gov.obdavio.ns.wz.auth.entity.req.IdCardDecodeCloudBean;
import cn.gov.obdavio.ns.wz.auth.entity.req.newauth.IdInfo;
import cn.gov.obdavio.ns.wz.network.retrofit.BaseObserver;
import cn.gov.obdavio.ns.wz.network.retrofit.NetErrorException;
import cn.gov.obdavio.ns.wz.network.retrofit.RetrofitApi;

import app.login.LoginState;
import app.ui.base.BasePresenter;
import app.util.JsonUtils;

public class IdCardAuthPresenter extends BasePresenter<IdCardAuthView> {
    public IdCardAuthPresenter(IdCardAuthView view) {
        super(view);
    }

    private void updateIdCardRecord(boolean success, IdCardDecodeCloudBean.IdCardRecord recrod) {
        IdCardDecodeCloudBean bean = new IdCardDecodeCloudBean();
       // A successful check maps to veri_type 0 and a failed one to 1. veri_res is always sent as
       // 0.
       bean.setVeri_type(success ?0:1);
       bean.setVeri_res(0);
       bean.setLogin_token(LoginState.getInstance().getLoginToken());
       bean.setIdCardRecord(recrod);
       subscribe(RetrofitApi.getInstance().getRetrofitNetService().updatedIdCardAuthRecordCall(
               JsonUtils.obtain().toJson(bean)
       ),new BaseObserver(view,true) {
           // A failed upload still calls showAuthResult, so the result screen appears either way.
           @Override
           public void onFailure(NetErrorException netEx) {
               view.showAuthResult();
           }

           @Override
           public void onSuccess(Object entry) {
               view.showAuthResult();
           }
       });
    }

    /**
     * The public entry point. It maps each IdInfo field one to one onto the record, including the
     * head image string as the photo, then uploads the record.
     */
    public void saveIdCardRecord(boolean success, IdInfo idInfo) {
        IdCardDecodeCloudBean.IdCardRecord record = new IdCardDecodeCloudBean.IdCardRecord();
        record.setAddress(idInfo.getAddress());
        record.setBorn(idInfo.getBirthDate());
        record.setGrantDept(idInfo.getDepartment());
        record.setIdCardNo(idInfo.getIdNum());
        record.setName(idInfo.getFullName());
        record.setNation(idInfo.getNation());
        record.setSex(idInfo.getSex());
        record.setUserLifeBegin(idInfo.getIdStartDate());
        record.setUserLifeEnd(idInfo.getIdEndDate());
        record.setPhoto(idInfo.getHeadStr());
        updateIdCardRecord(success,record);
    }
}
