/*
 * Base activity for auth screens that keeps the request entity and start type across recreation.
 * When it closes it can report a result code to the caller. When startType is CODE_104 or
 * CODE_110, authInfo is cast to TPAuthInfo, and its type picks the channel: 1 sends a scheme
 * result, 2 sends a broadcast and sendAuthResult. Errors report 10004 before the alert is shown.
 * Back press asks for confirmation, then reports 10005 and finishes.
 */
package authui;

import android.os.Bundle;
import android.view.View;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.auth.entity.req.newauth.NewAuthRequestEntity;
import cn.gov.obdavio.ns.wz.base.BaseMvpActivity;
import cn.gov.obdavio.ns.wz.global.entity.TPAuthInfo;

import app.util.CommonUtils;

public abstract class AuthActivity<P extends AuthBasePresenter> extends BaseMvpActivity<P> implements AuthBaseView {
    private static final String AUTH_ENTITY_KEY = "authEntityKey";
    private static final String AUTH_START_KEY = "authStartKey";
    public NewAuthRequestEntity authEntity;
    public int startType;
    /**
     * Read only when startType is 104 or 110, and then it must hold a TPAuthInfo because the cast
     * result is dereferenced.
     */
    public Object authInfo;

    @Override
    public void onBackPressed() {
        confirmExit();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only authEntity and startType are saved; authInfo is not, and initData restores just
        // these two.
        outState.putParcelable(AUTH_ENTITY_KEY, authEntity);
        outState.putInt(AUTH_START_KEY, startType);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean isOnlineEnabled() {
        return true;
    }

    @Override
    public boolean isPermissionGranted() {
        return true;
    }

    @Override
    public void onError(String error) {
        // Any other startType skips reporting and only shows the alert.
        int from = startType;
        switch (from) {
            case AuthCodes.CODE_104:
            case AuthCodes.CODE_110:
                TPAuthInfo authInfo = (TPAuthInfo) this.authInfo;
                switch (authInfo.getType()) {
                    case 1:
                        CommonUtils.sendSchemeResult(authInfo.getScheme(), 10004, authInfo.getCert_token());
                        break;
                    case 2:
                        // 需要通过广播接收token结果
                        CommonUtils.sendBroadcastResult(authInfo.getTp_rec_action(), 10004, authInfo.getCert_token());
                        CommonUtils.sendAuthResult(10004, authInfo.getCert_token());
                        break;
                }
                break;
        }
        super.showErrorAlert(error);
    }

    /**
     * 弹出退出验证确认
     */
    public void confirmExit() {
        // Confirming the dialog leads to finishWithResult(10005) through onExitConfirmed.
        this.showConfirmDialogOnUi(null, getString(R.string.tips_exit_flow_auth), null, null, true, view -> onExitConfirmed(view), null);
    }

    /**
     * 退出验证
     *
     * @param view
     */
    private void onExitConfirmed(View view) {
        finishWithResult(10005);
    }

    /**
     * 关闭当前界面，并回传认证结果码
     */
    private void finishWithResult(int errorCode) {
        int from = startType;
        switch (from) {
            case AuthCodes.CODE_104:
            case AuthCodes.CODE_110:
                TPAuthInfo authInfo = (TPAuthInfo) this.authInfo;
                // A type other than 1 or 2 sends nothing, but the activity still finishes.
                switch (authInfo.getType()) {
                    // 通过scheme方式或者回调的方式
                    case 2:
                        // 需要通过广播接收token结果
                        CommonUtils.sendBroadcastResult(authInfo.getTp_rec_action(), errorCode, authInfo.getCert_token());
                        CommonUtils.sendAuthResult(errorCode, authInfo.getCert_token());
                        break;
                    case 1:
                        CommonUtils.sendSchemeResult(authInfo.getScheme(), errorCode, authInfo.getCert_token());
                        break;
                }
                break;
        }
        finish();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // On a fresh start the bundle is null and both fields are left as they are.
        if (savedInstanceState != null) {
            authEntity = savedInstanceState.getParcelable(AUTH_ENTITY_KEY);
            startType = savedInstanceState.getInt(AUTH_START_KEY);
        }
    }
}
