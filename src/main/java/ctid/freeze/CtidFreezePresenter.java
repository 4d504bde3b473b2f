/*
 * Sends the logged-in user's status, freeze and thaw requests for the CTID and reports each
 * outcome to a CtidFreezeView. Each method reads the current login token from LoginState, turns a
 * request bean into JSON with JsonUtils and passes the service call and a BaseObserver to the
 * inherited subscribe. Freeze and thaw share one service call and differ only in the number given
 * to the bean and in which success callback fires.
 */
package ctid.freeze;

import cn.gov.obdavio.ns.wz.network.retrofit.BaseObserver;
import cn.gov.obdavio.ns.wz.network.retrofit.NetErrorException;
import cn.gov.obdavio.ns.wz.network.retrofit.RetrofitApi;
import cn.gov.obdavio.ns.wz.newstyle.entity.req.CheckGawzStatusBean;
import cn.gov.obdavio.ns.wz.newstyle.entity.req.CtidFrozenThawBean;
import cn.gov.obdavio.ns.wz.newstyle.entity.resp.CheckGawzStatusResp;

import app.login.LoginState;
import app.util.JsonUtils;
import ctid.idcopy.IdCopyPresenter;

public class CtidFreezePresenter extends IdCopyPresenter<CtidFreezeView> {

    public CtidFreezePresenter(CtidFreezeView view) {
        super(view);
    }

    /**
     * The flags do not shape the request. autoResult and autoError are passed on to the view, and
     * autoLoading goes to the BaseObserver constructor. This lets callers run the same check
     * quietly or visibly.
     */
    public void checkGawzStatus(final  boolean autoResult,final  boolean autoError,final boolean autoLoading){
        CheckGawzStatusBean checkGawzStatusBean = new CheckGawzStatusBean(LoginState.getInstance().getLoginToken());
        String json = JsonUtils.obtain().toJson(checkGawzStatusBean);
        subscribe(RetrofitApi.getInstance().getRetrofitNetService().checkGawzStatusCall(json),  new BaseObserver<CheckGawzStatusResp>(view, autoLoading) {
            @Override
            public void onSuccess(CheckGawzStatusResp checkGawzStatusResp) {
                // A frozen_status of 0 becomes isOpen true, and any other value, such as 1, gives
                // false.
                view.showGawzStatus(checkGawzStatusResp.getFrozen_status()==0,autoResult);
            }
            @Override
            public void onFailure(NetErrorException exception) {
                // Return code -10000 is handled on its own: it raises an alert only when autoError
                // is set, and otherwise no view method is called. Every other code goes to
                // showStatusError, which gets autoError so the view can decide.
                if(exception.getRetCode() == -10000){
                    if(autoError){
                        view.showErrorAlert(exception.getErrorMsg());
                    }
                }else{
                    view.showStatusError(exception.getErrorMsg(),autoError);
                }
            }
        });
    }

    public void freezeCtid(String portrait){
        // Freezing builds the bean with 0, where thawCtid uses 1. The token and portrait are set
        // the same way in both.
        CtidFrozenThawBean ctidFrozenThawBean = new CtidFrozenThawBean(0);
        ctidFrozenThawBean.setLogin_token(LoginState.getInstance().getLoginToken());
        ctidFrozenThawBean.setPortrait(portrait);
        String json = JsonUtils.obtain().toJson(ctidFrozenThawBean);
        // The raw BaseObserver leaves the response body untyped, so only success or failure
        // matters.
        subscribe(RetrofitApi.getInstance().getRetrofitNetService().freezeThawCtidCall(json), new BaseObserver(view, true) {
            @Override
            public void onSuccess(Object result) {
                view.onFreezeSuccess();
            }

            @Override
            public void onFailure(NetErrorException exception) {
                view.showErrorAlert(exception.getErrorMsg());
            }
        });
    }

    public void thawCtid(String portrait){
        CtidFrozenThawBean ctidFrozenThawBean = new CtidFrozenThawBean(1);
        ctidFrozenThawBean.setLogin_token(LoginState.getInstance().getLoginToken());
        ctidFrozenThawBean.setPortrait(portrait);
        String json = JsonUtils.obtain().toJson(ctidFrozenThawBean);
        subscribe(RetrofitApi.getInstance().getRetrofitNetService().freezeThawCtidCall(json), new BaseObserver(view, true) {
            @Override
            public void onSuccess(Object result) {
                view.onThawSuccess();
            }

            @Override
            public void onFailure(NetErrorException exception) {
                view.showErrorAlert(exception.getErrorMsg());
            }
        });
    }




}
