/*
 * Uploads CTID collection data in two chained requests and also requests SMS codes. submitCtidInfo
 * posts the info first. On success it copies the returned ctidToken into the upload bean and calls
 * uploadCloudDecoders, which posts that bean and passes the returned ctidRes to the view. Each
 * failure, and each response without the expected field, ends in an error alert.
 */
package app.ctid.submit;

import cn.gov.obdavio.ns.wz.torvetor.entity.PutCloudDecoderesBean;
import cn.gov.obdavio.ns.wz.torvetor.entity.PutCtidInfoBean;
import cn.gov.obdavio.ns.wz.main.entity.req.SmsPinBean;
import cn.gov.obdavio.ns.wz.main.entity.resp.SmsPinResp;
import cn.gov.obdavio.ns.wz.network.retrofit.BaseObserver;
import cn.gov.obdavio.ns.wz.network.retrofit.NetErrorException;
import cn.gov.obdavio.ns.wz.network.retrofit.RetrofitApi;
import cn.gov.obdavio.ns.wz.newstyle.entity.notdecod.DePutCtidInfoResp;
import cn.gov.obdavio.ns.wz.newstyle.entity.notdecod.PutCloudDecoderesResp;

import app.ui.base.BasePresenter;
import app.util.JsonUtils;

public class CtidSubmitPresenter extends BasePresenter<CtidSubmitView> {

    public CtidSubmitPresenter(CtidSubmitView view) {
        super(view);
    }

    /**
     * 联网采集结果上传
     *
     * @param submitCloudDecodeBean 结果上传实体类
     */
    public void uploadCloudDecoders(PutCloudDecoderesBean submitCloudDecodeBean) {
        subscribe(RetrofitApi.getInstance().getRetrofitNetService().putCloudDecoderes(
                JsonUtils.obtain().toJson(submitCloudDecodeBean)), new BaseObserver<PutCloudDecoderesResp>(view, true) {
            @Override
            public void onSuccess(PutCloudDecoderesResp putCloudDecoderesResp) {
                // A successful response without ctidRes is still an error and raises an alert with
                // no message.
                if (putCloudDecoderesResp.getCtidRes() == null) {
                    view.showErrorAlert(null);
                } else {
                    view.showCtidResult(putCloudDecoderesResp.getCtidRes());
                }
            }

            @Override
            public void onFailure(NetErrorException netErrorException) {
                view.showErrorAlert(netErrorException.getErrorMsg());
            }
        });
    }

    public void requestSmsCode(String account) {
        SmsPinBean smsPinBean = new SmsPinBean();
        smsPinBean.setMobile_num(account);
        subscribe(RetrofitApi.getInstance().getRetrofitNetService().smsPin(JsonUtils.obtain().toJson(smsPinBean)), new BaseObserver<SmsPinResp>(view, true) {

            @Override
            public void onSuccess(SmsPinResp smsPinResp) {
                view.showSmsCode(smsPinResp.getMobile_num(), smsPinResp.getIdentify_code());
            }

            @Override
            public void onFailure(NetErrorException netErrorException) {
                view.showErrorAlert(netErrorException.getErrorMsg());
            }

        });
    }

    /**
     * The upload runs only after this request succeeds, because its ctidToken comes from this
     * response. submitCloudDecodeBean is changed in place before it is sent.
     */
    public void submitCtidInfo(PutCtidInfoBean putCtidInfoBean, PutCloudDecoderesBean submitCloudDecodeBean) {
        subscribe(RetrofitApi.getInstance()
                .getRetrofitNetService()
                .dePutCtidInfo(JsonUtils.obtain().toJson(putCtidInfoBean)), new BaseObserver<DePutCtidInfoResp>() {

            @Override
            public void onSuccess(DePutCtidInfoResp dePutCtidInfoResp) {
                // Without ctidData there is no token to forward, so the chain stops here with a
                // message-less alert.
                if (dePutCtidInfoResp.getCtidData() != null) {
                    submitCloudDecodeBean.setCtidToken(dePutCtidInfoResp.getCtidData().getCtidToken());
                    uploadCloudDecoders(submitCloudDecodeBean);
                } else {
                    view.hideLoadingDialog();
                    view.showErrorAlert(null);
                }
            }

            @Override
            public void onFailure(NetErrorException netErrorException) {
                view.hideLoadingDialog();
                view.showErrorAlert(netErrorException.getErrorMsg());
            }
        });
    }
}
