/*
 * Handles an incoming third-party authentication link. It checks the URI and its query parameters,
 * asks the server for the auth record tied to the cert token, and reports the outcome to the
 * caller or passes a usable request on. A link whose scheme, host and path exactly match the
 * checked values is authType 1 and answers through the caller's scheme. Any other URI is authType
 * 2 and answers by broadcast plus an auth result. A record with status 0 is stored in
 * AuthInfoHolder and handed to MainActivity, either as a sticky event or through StartActivity.
 */
package cn.gov.obdavio.ns.wz.main;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.global.entity.TPAuthInfo;
import cn.gov.obdavio.ns.wz.main.entity.resp.AuthTipsInfoEntity;
import cn.gov.obdavio.ns.wz.main.entity.resp.GetAuthInfoV2Resp;
import cn.gov.obdavio.ns.wz.network.retrofit.BaseObserver;
import cn.gov.obdavio.ns.wz.network.retrofit.NetErrorException;
import cn.gov.obdavio.ns.wz.network.retrofit.RetrofitApi;
import cn.gov.obdavio.ns.wz.network.retrofit.RxSchedulers;
import cn.gov.obdavio.ns.wz.newstyle.entity.req.GetAuthInfoBean;
import cn.gov.obdavio.ns.wz.newstyle.newhome.MainActivity;

import authinfo.AuthInfoHolder;
import app.ui.base.ActivityStack;
import app.events.AuthInfoEvent;
import app.util.CommonUtils;
import app.util.JsonUtils;
import app.setting.share.LoadingDialog;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import org.greenrobot.eventbus.EventBus;

/**
 * 处理第三方认证请求的中转界面
 * 根据链接参数查询认证信息，并把结果回传给调用方或转交主界面
 */
public class TPAuthActivity extends Activity {
    /**
     * Created lazily by showLoading and reused; releaseResources cancels it and drops the
     * reference.
     */
    public LoadingDialog loadingDialog;
    /**
     * 1 for the exactly matching link and 2 for any other URI; the response callbacks read it to
     * pick the reply channel.
     */
    private int authType;
    /**
     * Created on the first subscribe and disposed in releaseResources, so responses arriving after
     * teardown are not delivered.
     */
    private CompositeDisposable compositeDisposable;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        final Uri uri = intent.getData();
        // A launch without data has nothing to process and closes without replying.
        if (uri == null) {
            finish();
            return;
        }
        String tpRecAction = "";
        String scheme = "";
        String certToken;
        String appName;
        String schemeScheme = uri.getScheme();
        final String schemeHost = uri.getHost();
        final String schemePath = uri.getPath();
        // Any URI that fails one of the checks, including an empty scheme, host or path, is
        // handled as type 2 and read with snake_case parameter names.
        if (TextUtils.isEmpty(schemeScheme) || TextUtils.isEmpty(schemeHost) || TextUtils.isEmpty(schemePath) || !TextUtils.equals(schemeScheme, "wiiauth") || !TextUtils.equals(schemeHost, "auth.netid.example") || !TextUtils.equals(schemePath, "/tpauth")) {
            authType = 2;
            certToken = uri.getQueryParameter("cert_token");
            appName = uri.getQueryParameter("app_name");
            tpRecAction = uri.getQueryParameter("rec_action");
            // A missing token or app name is answered with 10006 through sendBroadcastResult
            // rather than the delayed variant, plus a delayed auth result, and the screen closes
            // before any request.
            if (TextUtils.isEmpty(certToken) || TextUtils.isEmpty(appName)) {
                CommonUtils.sendBroadcastResult(tpRecAction, 10006, certToken);
                CommonUtils.sendAuthResultDelayed(10006, certToken, true);
                finish();
                return;
            }
        } else {
            //通过scheme方式认证
            authType = 1;
            //认证请求携带的唯一标识
            certToken = uri.getQueryParameter("certToken");
            //调用方名称
            appName = uri.getQueryParameter("appName");
            //回传结果使用的scheme
            scheme = uri.getQueryParameter("scheme");
            // Here the only reply goes to the caller's scheme, which is empty if the link lacked
            // that parameter.
            if (TextUtils.isEmpty(certToken) || TextUtils.isEmpty(appName)) {
                CommonUtils.sendSchemeResultDelayed(scheme, 10006, certToken, true);
                finish();
                return;
            }
        }
        // Only the reply field of the chosen channel is filled; the other stays an empty string.
        requestAuthInfo(tpRecAction, scheme, certToken, appName);
    }

    private void requestAuthInfo(String tpRecAction, String scheme, String certToken, String appName) {
        // The dialog stays up until a response or a failure arrives; both callbacks dismiss it
        // first.
        showLoading(getString(R.string.loading_default_message));
        final GetAuthInfoBean baseBody = new GetAuthInfoBean();
        baseBody.setCert_token(certToken);
        // The request body is a GetAuthInfoBean holding only the cert token, serialised to a JSON
        // string.
        subscribe(RetrofitApi.getInstance().getRetrofitNetService().getAuthInfoV2(JsonUtils.obtain().toJson(baseBody)), new BaseObserver<GetAuthInfoV2Resp>() {
            @Override
            public void onSuccess(GetAuthInfoV2Resp resp) {
                dismissLoading();
                // 根据结果进行处理
                if (resp.getAuth_info() == null) {
                    if (2 == authType) {
                        CommonUtils.sendBroadcastResultDelayed(tpRecAction, 10001, certToken, true);
                        CommonUtils.sendAuthResultDelayed(10001, certToken, true);
                    } else {
                        CommonUtils.sendSchemeResultDelayed(scheme, 10001, certToken, true);
                    }
                    finish();
                    return;
                }
                // Status mapping: 0 continues the flow, 1 and 2 reply 10003, 3 replies 10012, and
                // anything else replies 10001. Every non-zero status closes the screen after
                // replying.
                final int certTokenStatus = resp.getAuth_info().getCert_token_status();
                switch (certTokenStatus) {
                    case 0:
                        TPAuthInfo authInfo = new TPAuthInfo();
                        authInfo.setResp(resp);
                        authInfo.setApp_name(appName);
                        authInfo.setCert_token(certToken);
                        authInfo.setTp_rec_action(tpRecAction);
                        authInfo.setScheme(scheme);
                        authInfo.setType(authType);

                        AuthInfoHolder.setAuthInfo(authInfo);
                        dispatchAuthInfo(authInfo, resp.getAuth_info().getAuth_tips_info());
                        return;
                    case 1:
                    case 2:
                        if (2 == authType) {
                            CommonUtils.sendBroadcastResultDelayed(tpRecAction, 10003, certToken, true);
                            CommonUtils.sendAuthResultDelayed(10003, certToken, true);
                        } else {
                            CommonUtils.sendSchemeResultDelayed(scheme, 10003, certToken, true);
                        }
                        finish();
                        return;
                    case 3:
                        if (2 == authType) {
                            CommonUtils.sendBroadcastResultDelayed(tpRecAction, 10012, certToken, true);
                            CommonUtils.sendAuthResultDelayed(10012, certToken, true);
                        } else {
                            CommonUtils.sendSchemeResultDelayed(scheme, 10012, certToken, true);
                        }
                        finish();
                        return;
                    default:
                        if (2 == authType) {
                            CommonUtils.sendBroadcastResultDelayed(tpRecAction, 10001, certToken, true);
                            CommonUtils.sendAuthResultDelayed(10001, certToken, true);
                        } else {
                            CommonUtils.sendSchemeResultDelayed(scheme, 10001, certToken, true);
                        }
                        finish();
                        return;
                }
            }

            @Override
            public void onFailure(NetErrorException e) {
                //请求失败时也会带上原有的字段回传
                dismissLoading();
                // Failure codes map differently: -10000 replies 10004, 1 and 2 reply 10003, and
                // all others 10001. For type 2, the -10000 case sends the auth result before the
                // broadcast, the reverse of the other branches.
                switch (e.getRetCode()) {
                    case -10000:
                        if (2 == authType) {
                            CommonUtils.sendAuthResultDelayed(10004, certToken, true);
                            CommonUtils.sendBroadcastResultDelayed(tpRecAction, 10004, certToken, true);
                        } else {
                            CommonUtils.sendSchemeResultDelayed(scheme, 10004, certToken, true);
                        }
                        break;
                    case 1:
                    case 2:
                        if (2 == authType) {
                            CommonUtils.sendBroadcastResultDelayed(tpRecAction, 10003, certToken, true);
                            CommonUtils.sendAuthResultDelayed(10003, certToken, true);
                        } else {
                            CommonUtils.sendSchemeResultDelayed(scheme, 10003, certToken, true);
                        }
                        break;
                    default:
                        if (2 == authType) {
                            CommonUtils.sendBroadcastResultDelayed(tpRecAction, 10001, certToken, true);
                            CommonUtils.sendAuthResultDelayed(10001, certToken, true);
                        } else {
                            CommonUtils.sendSchemeResultDelayed(scheme, 10001, certToken, true);
                        }
                        break;
                }
                // Closes after any failure, once the caller has been sent its reply.
                finish();
            }
        });
    }

    private void dispatchAuthInfo(TPAuthInfo authInfo, AuthTipsInfoEntity tips) {
        // If MainActivity is on top, it receives the sticky event directly. Otherwise
        // StartActivity gets the record and tips as TYPE_TP_AUTH extras and forwards them to
        // MainActivity, or re-posts the same event if it is brought to the front.
        if (ActivityStack.currentActivity() instanceof MainActivity) {
            EventBus.getDefault().postSticky(new AuthInfoEvent(authInfo, tips));
        } else {

            Intent intent = new Intent(this, StartActivity.class);
            intent.putExtra("StartIntent", StartActivity.TYPE_TP_AUTH);
            intent.putExtra("IntentData", authInfo);
            intent.putExtra("IntentData2", tips);
            startActivity(intent);
        }
        finish();
    }


    @Override
    public void onDestroy() {
        // releaseResources can run twice, from onStop while finishing and again here. The nulled
        // dialog reference and RxJava's idempotent dispose make the second run a no-op.
        releaseResources();
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Releasing in onStop while finishing cancels the dialog and pending request without
        // waiting for onDestroy.
        if (isFinishing()) {
            releaseResources();
        }
    }

    private void releaseResources() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
        loadingDialog = null;
        CompositeDisposable compositeDisposable_ = compositeDisposable;
        if (compositeDisposable_ != null) {
            compositeDisposable_.dispose();
        }
    }

    /**
     * Every call adds to one shared CompositeDisposable, so disposing it cancels all outstanding
     * requests together; anything added after disposal is disposed at once.
     */
    public void subscribe(Observable<?> observable, BaseObserver observer) {
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        final BaseObserver o = observable.compose(RxSchedulers.io_main()).subscribeWith(observer);
        compositeDisposable.add(o);
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
    }

    public void showLoading(String message) {
        // No dialog is shown while the activity is finishing.
        if (isFinishing()) return;
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        // An already visible dialog only gets its message updated, so repeated calls reuse the one
        // dialog instead of stacking new ones.
        if (loadingDialog.isShowing()) {
            if (message != null && !TextUtils.isEmpty(message)) {
                loadingDialog.setMessage(message);
            }
            return;
        }
        loadingDialog.show(true);
        if (message != null && !TextUtils.isEmpty(message)) {
            loadingDialog.setMessage(message);
        }
    }
}
