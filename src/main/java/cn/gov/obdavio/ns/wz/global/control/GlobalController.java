/*
 * Attaches to one activity as a lifecycle observer and subscribes to EventBus between ON_START and
 * ON_STOP. It handles two sticky events: a tip that is shown only on the page whose name matches
 * the event key, and a third-party auth request that is shown as a confirmation dialog. The
 * activity is held weakly, and both handlers return early when it is gone or finishing. Auth
 * outcomes go back to the requesting app as a scheme result when type is 1, otherwise as a
 * broadcast plus sendAuthResult. The codes used are 10005, 10006 and 10012.
 */
package cn.gov.obdavio.ns.wz.global.control;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.base.BaseMvpActivity;
import cn.gov.obdavio.ns.wz.global.entity.TPAuthInfo;
import cn.gov.obdavio.ns.wz.main.entity.resp.GetAuthInfoV2Resp;
import cn.gov.obdavio.ns.wz.newstyle.map.MapActivity;
import cn.gov.obdavio.ns.wz.newstyle.newhome.MainActivity;
import cn.gov.obdavio.ns.wz.widget.dialog.ItemDialog;

import app.login.LoginState;
import app.eventbus.EventSubscriber;
import app.events.AuthInfoEvent;
import app.events.KeyValuePair;
import app.util.CommonUtils;
import app.util.DataMasker;
import app.setting.share.ProtocolDialog;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GlobalController implements EventSubscriber, LifecycleObserver {
    /**
     * The activity may be collected at any time, so each call to get() can return null.
     */
    private WeakReference<BaseMvpActivity> activityRef;

    public GlobalController(BaseMvpActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void registerEvent() {
        // The guard matters because EventBus throws if the same subscriber is registered twice,
        // for example when ON_START fires again after ON_STOP.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void unregisterEvent() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Because this is sticky, an event posted before this activity reached ON_START is still
     * delivered when it registers. Handling runs on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void eventAnnounceInfo(KeyValuePair kv) {
        if (activityRef.get() == null || activityRef.get().isFinishing()) {
            return;
        }
        // An event with an empty key is consumed and dropped without showing anything.
        if (TextUtils.isEmpty(kv.getKey())) {
            EventBus.getDefault().removeStickyEvent(kv);
        } else if (kv.getKey().equals(CommonUtils.getPageName(activityRef.get()))) {
            EventBus.getDefault().removeStickyEvent(kv);
            // Map pages show the text through setTipAction. Every other page uses showTip.
            if (activityRef.get() instanceof MapActivity) {
                ((MapActivity) activityRef.get()).setTipAction(true, kv.getValue());
            } else {
                activityRef.get().showTip(kv.getValue(), 0, false);
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void eventTPAuth(final AuthInfoEvent body) {
        if (activityRef.get() == null || activityRef.get().isFinishing()) {
            return;
        }
        // The request is consumed before any dialog appears, so re-registering after the next
        // ON_START does not show it again.
        EventBus.getDefault().removeStickyEvent(body);
        final TPAuthInfo tpAuthInfo = body.getTpAuthInfo();
        GetAuthInfoV2Resp.AuthInfoBean bean = tpAuthInfo.getResp().getAuth_info();

        // If either the name or the id number is missing, all four identity fields are replaced
        // from the login state, including the id dates.
        if (TextUtils.isEmpty(bean.getFull_name()) || TextUtils.isEmpty(bean.getId_num())) {
            bean.setFull_name(LoginState.getInstance().getFullName());
            bean.setId_num(LoginState.getInstance().getIdNum());
            bean.setId_start_date(LoginState.getInstance().getIdStartDate());
            bean.setId_end_date(LoginState.getInstance().getIdEndDate());
            tpAuthInfo.getResp().setAuth_info(bean);
        }
        // The ctidappl type takes the credential-opening path, which skips the login, id-match and
        // auth-mode checks below.
        boolean isCtidApplAuth = "ctidappl".equals(bean.getAuth_type());
        String title;
        int confirmBtnTextId;
        if (isCtidApplAuth) {
            // The requester label uses the app name if present, otherwise the company name,
            // otherwise "未知". For example, an empty app name with company "X" gives "来自 X …".
            title = "来自 " + (TextUtils.isEmpty(tpAuthInfo.getApp_name()) ? TextUtils.isEmpty(bean.getComp_name()) ?
                    "未知" : bean.getComp_name() : tpAuthInfo.getApp_name()) + " 的开通微警凭证请求";
            confirmBtnTextId = R.string.dialog_btn_open_now;
        } else {
            // With no stored id or no active login, the request ends with a retry dialog that
            // reports 10012.
            if (TextUtils.isEmpty(LoginState.getInstance().getIdNum()) || !LoginState.getInstance().isLoggedIn()) {
                showRetryDialog(tpAuthInfo, activityRef.get().getString(R.string.str_confirm_login_to_continue), 10012);
                return;
            }
            // A logged-in user whose id differs from the requested id number gets the same 10012
            // outcome.
            if (!LoginState.getInstance().getIdNum().equals(bean.getId_num())) {
                showRetryDialog(tpAuthInfo, activityRef.get().getString(R.string.str_confirm_login_to_continue), 10012);
                return;
            }
            // A false result stops the request here. The listener passed in reports 10006 to the
            // requester when it is clicked.
            if (!activityRef.get().checkAuthMode(bean.getMode(), bean.getId_start_date()
                    , bean.getId_end_date(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tpAuthInfo.getType() == 1) {
                        CommonUtils.sendSchemeResult(tpAuthInfo.getScheme(), 10006, tpAuthInfo.getCert_token());
                    } else {
                        CommonUtils.sendBroadcastResult(tpAuthInfo.getTp_rec_action(), 10006,
                                tpAuthInfo.getCert_token());
                        CommonUtils.sendAuthResult(10006, tpAuthInfo.getCert_token());
                    }
                }
            })) {
                return;
            }
            title = "来自 " + (TextUtils.isEmpty(tpAuthInfo.getApp_name()) ? TextUtils.isEmpty(bean.getComp_name()) ?
                    "未知" : bean.getComp_name() : tpAuthInfo.getApp_name()) + " 的认证请求";
            confirmBtnTextId = R.string.dialog_btn_auth_now;
        }

        // Four rows; the ctidappl flow has no auth-mode row, so it gets three.
        ItemDialog.ItemRow[] rows = new ItemDialog.ItemRow[isCtidApplAuth ? 3 : 4];
        // The name and id number are masked before display. The grade is shown unmasked.
        rows[0] = new ItemDialog.ItemRow(activityRef.get().getString(R.string.left_name), DataMasker.maskName(bean.getFull_name()));
        rows[1] = new ItemDialog.ItemRow(activityRef.get().getString(R.string.left_auth_grade), bean.getGrade());
        rows[2] = new ItemDialog.ItemRow(activityRef.get().getString(R.string.left_card_id), DataMasker.maskMiddle(bean.getId_num()));
        if (!isCtidApplAuth) {
            rows[3] = new ItemDialog.ItemRow(activityRef.get().getString(R.string.left_auth_mode), bean.getMode_str());
        }
        // The first listener reports 10005, the same code the protocol dialog's onCancel sends.
        // The second listener continues to showAuthPrompt.
        activityRef.get().showItemDialog(title, R.string.dialog_btn_cancel, confirmBtnTextId, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tpAuthInfo.getType() == 1) {
                    CommonUtils.sendSchemeResult(tpAuthInfo.getScheme(), 10005, tpAuthInfo.getCert_token());
                } else {
                    CommonUtils.sendBroadcastResult(tpAuthInfo.getTp_rec_action(), 10005, tpAuthInfo.getCert_token());
                    CommonUtils.sendAuthResult(10005, tpAuthInfo.getCert_token());
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAuthPrompt(body, tpAuthInfo, v);
            }
        }, rows);

    }

    /**
     * Shows msg and, when its button is clicked, reports resultCode through the same channel the
     * request arrived on. A type of 1 means a scheme result; any other type means a broadcast plus
     * sendAuthResult.
     */
    private void showRetryDialog(final TPAuthInfo info, String msg, final int resultCode) {
        activityRef.get().showErrorMessage(msg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (info.getType() == 1) {
                    CommonUtils.sendSchemeResult(info.getScheme(), resultCode, info.getCert_token());
                } else {
                    CommonUtils.sendBroadcastResult(info.getTp_rec_action(), resultCode, info.getCert_token());
                    CommonUtils.sendAuthResult(resultCode, info.getCert_token());
                }
            }
        });
    }

    /**
     * If the event carries tips info, a protocol dialog must be confirmed before authentication
     * continues, and cancelling it reports 10005. Otherwise it continues at once. Continuing means
     * an existing MainActivity gets the request through onNewIntent with code 52, while any other
     * activity starts MainActivity with START_TP_AUTH and also passes the response object.
     */
    private void showAuthPrompt(final AuthInfoEvent cachedEvent, final TPAuthInfo tpAuthInfo, View v) {
        if (cachedEvent.getAuthTipsInfo() != null) {
            ProtocolDialog protocolDialog = new ProtocolDialog(activityRef.get());
            protocolDialog.show();
            protocolDialog.bindEntity(cachedEvent.getAuthTipsInfo());
            protocolDialog.setListener(new ProtocolDialog.ProtocolListener() {
                @Override
                public void onConfirm() {
                    if (activityRef.get() instanceof MainActivity) {
                        Intent intent = new Intent();
                        intent.putExtra("IntentData", tpAuthInfo);
                        intent.putExtra("NewIntent", 52);
                        ((MainActivity) activityRef.get()).onNewIntent(intent);
                    } else {
                        Intent authIntent = new Intent(activityRef.get(), MainActivity.class);
                        authIntent.putExtra("IntentData", tpAuthInfo);
                        authIntent.putExtra("IntentData2", tpAuthInfo.getResp());
                        authIntent.putExtra("StartIntent", MainActivity.START_TP_AUTH);

                        activityRef.get().startActivity(authIntent);
                    }
                }

                @Override
                public void onCancel() {
                    if (tpAuthInfo.getType() == 1) {
                        CommonUtils.sendSchemeResult(tpAuthInfo.getScheme(), 10005, tpAuthInfo.getCert_token());
                    } else {
                        CommonUtils.sendBroadcastResult(tpAuthInfo.getTp_rec_action(), 10005, tpAuthInfo.getCert_token());
                        CommonUtils.sendAuthResult(10005, tpAuthInfo.getCert_token());
                    }
                }
            });
        } else {
            // This branch repeats the onConfirm steps above, without a protocol dialog first.
            if (activityRef.get() instanceof MainActivity) {
                Intent intent = new Intent();
                intent.putExtra("IntentData", tpAuthInfo);
                intent.putExtra("NewIntent", 52);
                ((MainActivity) activityRef.get()).onNewIntent(intent);
            } else {
                Intent authIntent = new Intent(activityRef.get(), MainActivity.class);
                authIntent.putExtra("IntentData", tpAuthInfo);
                authIntent.putExtra("IntentData2", tpAuthInfo.getResp());
                authIntent.putExtra("StartIntent", MainActivity.START_TP_AUTH);

                activityRef.get().startActivity(authIntent);
            }
        }
    }
}
