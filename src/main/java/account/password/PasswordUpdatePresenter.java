/*
 * Sends a password change and routes the server's answer to one of three view callbacks.
 * updatePassword sets needPortrait on the bean, serializes it to JSON and subscribes with a
 * BaseObserver bound to the view. A successful reply shows success, and a failure goes to one of
 * two error callbacks depending on its ret code.
 */
package account.password;

import cn.gov.obdavio.ns.wz.network.retrofit.BaseObserver;
import cn.gov.obdavio.ns.wz.network.retrofit.NetErrorException;
import cn.gov.obdavio.ns.wz.network.retrofit.RetrofitApi;
import cn.gov.obdavio.ns.wz.newstyle.entity.req.UpdatedPswBean;
import cn.gov.obdavio.ns.wz.network.RetCode;

import app.ui.base.BasePresenter;
import app.util.JsonUtils;

public class PasswordUpdatePresenter extends BasePresenter<PasswordUpdateView> {
    public PasswordUpdatePresenter(PasswordUpdateView view) {
        super(view);
    }

    public void updatePassword(UpdatedPswBean bean) {
        bean.setNeedPortrait(true);
        subscribe(RetrofitApi.getInstance().getRetrofitNetService().updatedPassword(JsonUtils.obtain().toJson(bean)), new BaseObserver<Object>(view, true) {
            @Override
            public void onSuccess(Object response) {
                view.showSuccess();
            }

            @Override
            public void onFailure(NetErrorException exception) {
                // Only the RetCode.PWD_EASE code goes to showPasswordConflict, and every other
                // failure code goes to showError, each with the server's message.
                if(exception.getRetCode()==RetCode.PWD_EASE) {
                    view.showPasswordConflict(exception.getErrorMsg());
                }else {
                    view.showError(exception.getErrorMsg());
                }
            }
        });
    }
}
