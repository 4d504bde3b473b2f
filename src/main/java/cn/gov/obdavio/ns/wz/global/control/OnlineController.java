/*
 * Reacts to push-derived events posted on the default EventBus by acting on one host activity: it
 * shows dialogs, starts activities or refreshes the current page. The covered events are hotel
 * authentication, authentication results, authentication requests, WeChat authentication requests,
 * login-state changes and QR scans. Registration follows the host lifecycle (ON_START to ON_STOP),
 * so sticky events posted while the page was stopped arrive on the next start. Every handler first
 * checks that the activity still exists and is not finishing, then removes its sticky event so it
 * is handled once. Request-type pushes require a logged-in state and otherwise show the
 * login-expired prompt.
 */
package cn.gov.obdavio.ns.wz.global.control;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.WzApp;
import cn.gov.obdavio.ns.wz.base.BaseMvpActivity;
import cn.gov.obdavio.ns.wz.global.entity.TPAuthInfo;
import cn.gov.obdavio.ns.wz.jpush.entity.AuthHotelJBean;
import cn.gov.obdavio.ns.wz.jpush.entity.AuthJBean;
import cn.gov.obdavio.ns.wz.jpush.entity.AuthResultJBean;
import cn.gov.obdavio.ns.wz.jpush.entity.LoginStateJBean;
import cn.gov.obdavio.ns.wz.jpush.entity.WxAuthJBean;
import cn.gov.obdavio.ns.wz.main.StartActivity;
import cn.gov.obdavio.ns.wz.main.entity.resp.AuthTipsInfoEntity;
import cn.gov.obdavio.ns.wz.newstyle.auth.mode.Auth66Activity;
import cn.gov.obdavio.ns.wz.newstyle.authtask.record.AuthTaskRecordActivity;
import cn.gov.obdavio.ns.wz.newstyle.newhome.MainActivity;
import cn.gov.obdavio.ns.wz.newstyle.police.use.task.ExamineTaskRecordActivity;
import cn.gov.obdavio.ns.wz.newstyle.showqrode.ScanQRCodeDetailActivity;
import cn.gov.obdavio.ns.wz.widget.dialog.ItemDialog;
import cn.jpush.android.api.JPushInterface;

import app.util.ActivityStackUtils;
import cn.gov.obdavio.ns.wz.career.nia.entity.NiaStateEvent;
import holder.AuthHolder;
import holder.HotelAuthHolder;
import holder.AuthResultHolder;
import holder.WxAuthHolder;
import app.login.LoginState;
import app.eventbus.EventSubscriber;
import app.events.HotelAuthSuccessEvent;
import app.events.LoginStateEvent;
import app.util.CommonUtils;
import app.util.DateUtils;
import app.util.JsonUtils;
import app.util.Logger;
import app.util.DataMasker;
import app.util.LoginUtils;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 全局的在线事件控制器
 */

public class OnlineController implements EventSubscriber, LifecycleObserver {


    /**
     * The Activity ref.
     */
    private WeakReference<BaseMvpActivity> activityRef;

    /**
     * Instantiates a new Online controller.
     *
     * @param baseActivity the base activity
     */
    public OnlineController(BaseMvpActivity baseActivity) {
        // A weak reference keeps the controller from holding the activity alive; get() can return
        // null once it is collected, which the handlers check but the private helpers do not.
        activityRef = new WeakReference<>(baseActivity);
    }

    /**
     * Register event.
     */
    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void registerEvent() {
        // EventBus throws when the same subscriber registers twice, so the check keeps repeated
        // ON_START calls harmless; registering also delivers the latest sticky event of each
        // subscribed type.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Unregister event.
     */
    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void unregisterEvent() {
        // Guarded so an ON_STOP without a matching registration does nothing; after this, sticky
        // events wait until the next ON_START.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * When some activity is on the stack, its class is brought to the front instead of starting a
     * new flow; otherwise the app restarts through StartActivity carrying the auth info.
     */
    private void relaunchAuthFlow(TPAuthInfo tpAuthInfo, AuthTipsInfoEntity authTipsInfoEntity) {
        Activity activity = ActivityStackUtils.getTopActivity();
        if (activity != null) {
            // Built from the application context, which is not an activity, so
            // FLAG_ACTIVITY_NEW_TASK is required; REORDER_TO_FRONT reuses an existing instance
            // rather than stacking a copy.
            Intent intent = new Intent(WzApp.getContext(), activity.getClass());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            WzApp.getContext().startActivity(intent);
        } else {
            // Launch code 104 with the auth info as IntentData is how StartActivity is told what
            // to resume.
            Intent intent = new Intent(activityRef.get(), StartActivity.class);
            intent.putExtra("StartIntent", 104);
            intent.putExtra("IntentData", tpAuthInfo);
            activityRef.get().startActivity(intent);
        }
    }

    /**
     * Dialog callback for the hotel request; the clicked view is ignored and the auth task record
     * list is opened.
     */
    private void openAuthTaskRecord(View view) {
        Intent intent = new Intent(activityRef.get(), AuthTaskRecordActivity.class);
        activityRef.get().startActivity(intent);
    }

    /**
     * Dialog callback for the auth-result dialog: if the host is the QR detail page, it asks that
     * page to request a QR code again, then removes the push notification whose id was captured
     * when the dialog was built.
     */
    private void clearNotificationAndCloseScan(int notifyId, View v) {
        if (activityRef.get() instanceof ScanQRCodeDetailActivity) {
            ((ScanQRCodeDetailActivity) activityRef.get()).requestQrCode();
        }
        JPushInterface.clearNotificationById(activityRef.get(), notifyId);
    }

    /**
     * Callback for the confirm dialog in eventJPAuth; like openAuthTaskRecord, it ignores the view
     * and opens the task record list.
     */
    private void openAuthTaskRecordFromDialog(View v) {
        Intent intent = new Intent(activityRef.get(), AuthTaskRecordActivity.class);
        activityRef.get().startActivity(intent);
    }

    /**
     * Launch code 102 with the whole push bean as IntentData lets the auth page start the
     * WeChat-originated request directly.
     */
    private void openWxAuthPage(WxAuthJBean wxAuthJBean, View v) {
        Intent intent = new Intent(activityRef.get(), Auth66Activity.class);
        intent.putExtra("StartIntent", 102);
        intent.putExtra("IntentData", wxAuthJBean);
        activityRef.get().startActivity(intent);
    }

    /**
     * Event auth hotel.
     *
     * @param authHotelBean the auth hotel bean
     */
    @SuppressWarnings("unused")
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void eventAuthHotel(HotelAuthHolder authHotelBean) {
        // Returning before removeStickyEvent leaves the event sticky, so it is delivered again
        // when a live activity's controller registers.
        if (activityRef.get() == null ||
                activityRef.get().isFinishing()) return;
        // Without removal, every later ON_START registration would redeliver the same push and
        // show the dialog again.
        EventBus.getDefault().removeStickyEvent(authHotelBean);
        // The notification is cleared as soon as the event is consumed, for every push type, not
        // only type 8.
        JPushInterface.clearNotificationById(activityRef.get(), authHotelBean.getIndex());
        AuthHotelJBean jBean = authHotelBean.getHotel();
        // Only push type 8 is acted on; any other type is consumed and dropped.
        if (jBean.getPush_type() == 8) {
            // A request is meaningless without a session, so the user is told they are offline
            // instead of seeing the request.
            if (!LoginState.getInstance().isLoggedIn()) {
                activityRef.get().showLoginExpired(
                        activityRef.get().getString(R.string.tips_offline));
                return;
            }
            if (jBean.getDataBean() == null) return;
            Logger.debug("DataBean:" + JsonUtils.getInstance().toJson(jBean.getDataBean()));
            switch (jBean.getDataBean().getOperating_type()) {
                case "HotelCpdl":
                    // Name and ID rows come from the local login state (masked), while grade and
                    // mode come from the push payload.
                    ItemDialog.ItemRow[] itemRows = new ItemDialog.ItemRow[]{
                            new ItemDialog.ItemRow(
                                    activityRef.get().getString(R.string.left_name),
                                    DataMasker.maskName(LoginState.getInstance().getFullName())),
                            new ItemDialog.ItemRow(
                                    activityRef.get().getString(R.string.left_id),
                                    DataMasker.maskIdNum(LoginState.getInstance().getIdNum())),
                            new ItemDialog.ItemRow(
                                    activityRef.get().getString(R.string.left_auth_grade),
                                    jBean.getDataBean().getAuth_grade()),
                            new ItemDialog.ItemRow(
                                    activityRef.get().getString(R.string.left_auth_mode),
                                    jBean.getDataBean().getMode_str())
                    };
                    // openAuthTaskRecord is passed as the dialog's callback, so acting on the
                    // dialog leads to the task record list rather than to a direct auth page.
                    activityRef.get().showItemDialog("来自 旅业系统 的认证请求",
                            R.string.dialog_btn_cancel, R.string.dialog_btn_auth_now,
                            true, null, this::openAuthTaskRecord, itemRows);
                    break;
                case "HotelCpdlSuccess":
                    // Re-posted as sticky with the notification index, so a subscriber registering
                    // later still receives the success.
                    EventBus.getDefault().postSticky(new HotelAuthSuccessEvent(jBean, authHotelBean.getIndex()));
                    break;
                default:
                    break;
            }

        }

        return;
    }

    /**
     * Event auth result.
     *
     * @param authRtJBean the auth rt j bean
     */
    @SuppressWarnings("unused")
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void eventAuthResult(AuthResultHolder authRtJBean) {
        // Same liveness guard; the event stays sticky if no usable activity exists.
        if (activityRef.get() == null ||
                activityRef.get().isFinishing()) return;
        EventBus.getDefault().removeStickyEvent(authRtJBean);
        // The data bean is read without a push-type check; its authType and certRes choose which
        // rows appear.
        AuthResultJBean.DataBean certResultBean = authRtJBean.getResult().getDataBean();

        ItemDialog.ItemRow[] itemRows = null;

        // For ShareAuth results the certRes code picks the rows; all other auth types get the full
        // five-row layout.
        if (certResultBean.getAuthType().equals("ShareAuth")) {
            switch (certResultBean.getCertRes()) {
                // Result 0 shows the full set: masked name, masked card ID, time, grade and mode.
                case 0:
                    itemRows = new ItemDialog.ItemRow[]{
                            new ItemDialog.ItemRow(
                                    activityRef.get().getString(R.string.left_name),
                                    DataMasker.maskName(certResultBean.getFullname())),
                            new ItemDialog.ItemRow(
                                    activityRef.get().getString(R.string.left_card_id),
                                    DataMasker.maskIdNum(certResultBean.getIdNum())),
                            new ItemDialog.ItemRow(
                                    activityRef.get().getString(R.string.left_auth_time),
                                    DateUtils.format(DateUtils.DISPLAY_FORMAT,
                                            DateUtils.parse(DateUtils.SERVER_FORMAT, certResultBean.getCertTime()).getTime())),
                            new ItemDialog.ItemRow(
                                    activityRef.get().getString(R.string.left_auth_grade),
                                    certResultBean.getAuthGrade()),
                            new ItemDialog.ItemRow(
                                    activityRef.get().getString(R.string.left_auth_mode),
                                    certResultBean.getModeStr())
                    };
                    break;
                // Result -100 shows only one row, labelled as the start time but filled from
                // certTime.
                case -100:
                    itemRows = new ItemDialog.ItemRow[]{
                            new ItemDialog.ItemRow(
                                    activityRef.get().getString(R.string.left_start_time),
                                    DateUtils.format(DateUtils.DISPLAY_FORMAT,
                                            DateUtils.parse(DateUtils.SERVER_FORMAT, certResultBean.getCertTime()).getTime())),
                    };
                    break;
                // Any other ShareAuth result drops the identity rows and keeps only time, grade
                // and mode.
                default:
                    itemRows = new ItemDialog.ItemRow[]{
                            new ItemDialog.ItemRow(
                                    activityRef.get().getString(R.string.left_auth_time),
                                    DateUtils.format(DateUtils.DISPLAY_FORMAT,
                                            DateUtils.parse(DateUtils.SERVER_FORMAT, certResultBean.getCertTime()).getTime())),
                            new ItemDialog.ItemRow(
                                    activityRef.get().getString(R.string.left_auth_grade),
                                    certResultBean.getAuthGrade()),
                            new ItemDialog.ItemRow(
                                    activityRef.get().getString(R.string.left_auth_mode),
                                    certResultBean.getModeStr())
                    };
                    break;
            }
        } else {
            // Every time row here and above is produced by parsing certTime with SERVER_FORMAT and
            // formatting the resulting millis with DISPLAY_FORMAT.
            itemRows = new ItemDialog.ItemRow[]{
                    new ItemDialog.ItemRow(
                            activityRef.get().getString(R.string.left_name),
                            DataMasker.maskName(certResultBean.getFullname())),
                    new ItemDialog.ItemRow(
                            activityRef.get().getString(R.string.left_card_id),
                            DataMasker.maskIdNum(certResultBean.getIdNum())),
                    new ItemDialog.ItemRow(
                            activityRef.get().getString(R.string.left_auth_time),
                            DateUtils.format(DateUtils.DISPLAY_FORMAT,
                                    DateUtils.parse(DateUtils.SERVER_FORMAT, certResultBean.getCertTime()).getTime())),
                    new ItemDialog.ItemRow(
                            activityRef.get().getString(R.string.left_auth_grade),
                            certResultBean.getAuthGrade()),
                    new ItemDialog.ItemRow(
                            activityRef.get().getString(R.string.left_auth_mode),
                            certResultBean.getModeStr())
            };
        }


        // The index is copied into a local so the lambda captures a plain int instead of the
        // holder.
        int cachePushId = authRtJBean.getIndex();
        // Zero button ids and false are passed, and the notification is cleared only through the
        // callback, unlike the hotel handler, which clears it immediately.
        activityRef.get().showItemDialog(certResultBean.getTitle(),
                0, 0, false, null,
                (View v) -> {
                    clearNotificationAndCloseScan(cachePushId, v);
                }, itemRows
        );

    }

    /**
     * Event jp auth.
     *
     * @param jpAuthBean the jp auth bean
     */
    @SuppressWarnings("unused")
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void eventJPAuth(AuthHolder jpAuthBean) {
        // Same liveness guard as the other handlers.
        if (activityRef.get() == null ||
                activityRef.get().isFinishing()) return;
        EventBus.getDefault().removeStickyEvent(jpAuthBean);
        AuthJBean jBean = jpAuthBean.getAuth();
        // Only push type 6 is handled; the login check comes after the type check, so other types
        // never prompt.
        if (jBean.getPush_type() == 6) {
            Logger.debug("cardType      " + LoginUtils.getCardType());
            if (!LoginState.getInstance().isLoggedIn()) {
                activityRef.get().showLoginExpired(
                        activityRef.get().getString(R.string.tips_offline));
                return;
            }
            Logger.debug("token:" + jBean.getCert_token());
            String cert_token = jBean.getCert_token();

            // On the main page the cert token is handed straight to onNewIntent with code 51; the
            // Intent is never started, it only carries data.
            if (activityRef.get() instanceof MainActivity) {
                Intent intent = new Intent();
                intent.putExtra("IntentData", cert_token);
                intent.putExtra("NewIntent", 51);
                ((MainActivity) activityRef.get()).onNewIntent(intent);
            } else {
                // Any other page gets a confirm dialog instead, and its callback opens the task
                // record list.
                activityRef.get().showConfirmDialogOnUi(null,
                        "您有认证请求待完成",
                        activityRef.get().getString(R.string.dialog_btn_go_2_auth),
                        activityRef.get().getString(R.string.dialog_btn_cancel),
                        true,
                        this::openAuthTaskRecordFromDialog,
                        null);
            }
        }

        return;
    }

    /**
     * Event jp wx auth.
     *
     * @param jpAuthBean the jp auth bean
     */
    @SuppressWarnings("unused")
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void eventJPWxAuth(WxAuthHolder jpAuthBean) {
        // Same liveness guard; the event remains sticky if the activity is gone or finishing.
        if (activityRef.get() == null ||
                activityRef.get().isFinishing()) return;
        EventBus.getDefault().removeStickyEvent(jpAuthBean);
        WxAuthJBean jBean = jpAuthBean.getWxAuth();
        // Only push type 4 is handled.
        if (jBean.getPush_type() == 4) {
            if (!LoginState.getInstance().isLoggedIn()) {
                activityRef.get().showLoginExpired(
                        activityRef.get().getString(R.string.tips_offline));
                return;
            }

            //默认公众号
            String companyName = jBean.getComp_name();
            // TextUtils.isEmpty covers both null and an empty string, so either falls back to the
            // default label.
            if (TextUtils.isEmpty(companyName)) {
                companyName = "微信公众号";
            }

            // Unlike the hotel dialog, name and ID come from the push payload, and the mode row is
            // the name for mode 66.
            ItemDialog.ItemRow[] itemRows = new ItemDialog.ItemRow[]{
                    new ItemDialog.ItemRow(
                            activityRef.get().getString(R.string.left_name), DataMasker.maskName(jBean.getFull_name())),
                    new ItemDialog.ItemRow(
                            activityRef.get().getString(R.string.left_id), DataMasker.maskIdNum(jBean.getId_num())),
                    new ItemDialog.ItemRow(
                            activityRef.get().getString(R.string.left_auth_mode),
                            CommonUtils.getModeName(66)),
            };

            // The lambda captures jBean, so the confirm action opens the auth page with this exact
            // push.
            activityRef.get().showItemDialog("来自 " + companyName + " 的认证请求",
                    R.string.dialog_btn_cancel, R.string.dialog_btn_auth_now,
                    true, null, v -> openWxAuthPage(jBean, v), itemRows);

        }

        return;
    }

    /**
     * Event offline.
     *
     * @param offlineBean the offline bean
     */
    @SuppressWarnings("unused")
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void eventOffline(LoginStateEvent offlineBean) {
        // Same liveness guard; the event stays sticky for the next registered controller.
        if (activityRef.get() == null ||
                activityRef.get().isFinishing()) return;
        EventBus.getDefault().removeStickyEvent(offlineBean);
        // A null payload means no detail is known, so the generic offline text is shown.
        if (offlineBean.getLoginState() == null) {
            activityRef.get().showLoginExpired(
                    activityRef.get().getString(R.string.tips_offline));
        } else {
            LoginStateJBean jBean = offlineBean.getLoginState();
            // Only push type 1 produces the detailed message; other types are consumed with no
            // dialog.
            if (jBean.getPush_type() == 1) {
                // The device name defaults to phone_version; a model starting with "iphone" or
                // "iPhone" replaces it, e.g. model "iPhone X" gives "iPhone X", while a null model
                // keeps phone_version.
                String deviceName = jBean.getPhone_version();
                if (jBean.getPhone_model() != null && (jBean.getPhone_model().startsWith("iphone")
                        || jBean.getPhone_model().startsWith("iPhone"))) {
                    deviceName = jBean.getPhone_model();
                }
                String message;
                // A card type of "101" selects the id-card wording; any other value, including
                // null, selects the other format; both take login time and device name.
                if ("101".equals(LoginState.getInstance().getCardType())) {
                    message = activityRef.get().getString(R.string.format_str_offline_id_card,
                            jBean.getLogin_time(), deviceName);
                } else {
                    message = activityRef.get().getString(R.string.format_str_offline_nia,
                            jBean.getLogin_time(), deviceName);
                }

                activityRef.get().showLoginExpired(message);
            }
        }
        return;
    }

    /**
     * Event police qr code scanned
     *
     * @param jpAuthBean the scanned event
     */
    @SuppressWarnings("unused")
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void eventPoliceQrCodeScanned(NiaStateEvent jpAuthBean) {
        // Same liveness guard as the other handlers; removal happens only once a usable activity
        // exists.
        if (activityRef.get() == null ||
                activityRef.get().isFinishing()) return;
        // The scan push only refreshes the home badge on MainActivity or reloads the examine task
        // list; on any other page it is consumed with no effect.
        EventBus.getDefault().removeStickyEvent(jpAuthBean);
        if (activityRef.get() instanceof MainActivity) {
            ((MainActivity) activityRef.get()).updateHomeBadge();
        } else if (activityRef.get() instanceof ExamineTaskRecordActivity) {
            ((ExamineTaskRecordActivity) activityRef.get()).onRefresh();
        }
    }
}
