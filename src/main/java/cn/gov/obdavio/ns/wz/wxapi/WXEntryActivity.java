package cn.gov.obdavio.ns.wz.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.gov.obdavio.ns.wz.WzApp;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import app.cache.ResultCache;

/**
 * WeChat calls back here after an authorisation. The error code and the auth code are stored in
 * ResultCache, where the page that started the request reads them when it resumes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * The state sent with the last request, if its sender set one; a reply carrying another
     * state is refused.
     */
    private static String authState;

    public static void setAuthState(String state) {
        authState = state;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!WzApp.getWxApi().handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (!WzApp.getWxApi().handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            SendAuth.Resp authResp = (SendAuth.Resp) resp;
            if (authState != null && !authState.equals(authResp.state)) {
                ResultCache.save(BaseResp.ErrCode.ERR_AUTH_DENIED, null);
            } else {
                ResultCache.save(authResp.errCode, authResp.code);
            }
            authState = null;
        }
        finish();
    }
}
