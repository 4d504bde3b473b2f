/*
 * Routes JPush broadcasts by action. Registration ids are only logged, and custom messages with
 * push type 1 can end the local login session. Arriving notifications either post EventBus events
 * (several of them sticky) or clear the tray entry. Opened notifications bring the app forward and
 * pass the parsed payload either to the current activity through EventBus or to
 * StartActivity/MainActivity through the "StartIntent"/"IntentData" extras. Every path keys on the
 * payload's "push_type" field, where -1 stands for absent or unparseable and is handled as an
 * alert. The paths share the activity stack, the default EventBus and LoginState.
 */
package cn.gov.obdavio.ns.wz.jpush;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.login.LoginState;
import app.events.NotificationMsgEvent;
import holder.AuthHolder;
import holder.AuthResultHolder;
import holder.ExpressSenderHolder;
import holder.HotelAuthHolder;
import holder.PopupAuthResultHolder;
import holder.WxAuthHolder;
import cn.gov.obdavio.ns.wz.career.nia.entity.NiaStateEvent;
import app.util.ActivityStackUtils;
import app.util.CommonUtils;
import app.util.CrashReporter;
import app.util.DeviceUtils;
import app.util.Logger;
import app.util.LoginUtils;
import app.util.UserPrefKeys;
import cn.gov.obdavio.ns.wz.WzApp;
import cn.gov.obdavio.ns.wz.career.police.entity.response.QrCodeScannedBean;
import cn.gov.obdavio.ns.wz.jpush.entity.AuthHotelJBean;
import cn.gov.obdavio.ns.wz.jpush.entity.AuthJBean;
import cn.gov.obdavio.ns.wz.jpush.entity.AuthResultJBean;
import cn.gov.obdavio.ns.wz.jpush.entity.ExpressSenderJBean;
import cn.gov.obdavio.ns.wz.jpush.entity.LoginStateJBean;
import cn.gov.obdavio.ns.wz.jpush.entity.PopuAuthResultJBean;
import cn.gov.obdavio.ns.wz.jpush.entity.WxAuthJBean;
import cn.gov.obdavio.ns.wz.main.StartActivity;
import cn.gov.obdavio.ns.wz.newstyle.newhome.MainActivity;
import cn.jpush.android.api.JPushInterface;

import org.greenrobot.eventbus.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
@Deprecated
public class JPushReceiver extends BroadcastReceiver {

    /**
     * Codes compared with the payload's push_type; TYPE_1 is acted on only in custom messages,
     * TYPE_7 only when a notification arrives, and TYPE_5 only when one is opened.
     */
    public class PushType {
        /**
         * 登录状态
         */
        public static final int TYPE_1 = 1;
        /**
         * 远程认证
         */
        public static final int TYPE_3 = 3;
        /**
         * 微信认证
         */
        public static final int TYPE_4 = 4;
        /**
         * 快递员认证
         */
        public static final int TYPE_5 = 5;
        /**
         * 认证
         */
        public static final int TYPE_6 = 6;
        /**
         * 弹窗认证结果
         */
        public static final int TYPE_7 = 7;
        /**
         * 酒店认证
         */
        public static final int TYPE_8 = 8;
        /**
         * 认证结果
         */
        public static final int TYPE_9 = 9;
        /**
         * 审核记录
         */
        public static final int TYPE_10 = 10;
    }

    /**
     * 处理告警提示
     */
    private void handleAlertIntent(Intent intent) {
        // Runs only for opened notifications whose push_type is -1, so the payload JSON is not
        // read here, only the alert text.
        if (intent == null || intent.getExtras() == null) return;
        String alert = intent.getExtras().getString(JPushInterface.EXTRA_ALERT);

        // With no activity in the stack, or with an empty alert, nothing is posted or started.
        Activity currentActivity = ActivityStackUtils.getCurrentActivity();
        if (currentActivity != null && !TextUtils.isEmpty(alert)) {
            EventBus.getDefault().post(new NotificationMsgEvent(alert));
            Intent mIntent = new Intent(WzApp.getContext(), currentActivity.getClass());
            // NEW_TASK is needed because the start comes from the application context rather than
            // an activity; REORDER_TO_FRONT brings an existing instance of the class forward
            // instead of stacking a copy.
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            WzApp.getContext().startActivity(mIntent);
        }
    }

    /**
     * 处理快递员认证
     */
    private void handleExpressSender(String pushContent) {
        // A null bean, from an empty or unparseable payload, ends the method with no navigation at
        // all.
        ExpressSenderJBean bean = CommonUtils.fromJson(pushContent, ExpressSenderJBean.class);
        if (bean != null) {
            // The bean is parsed before it is logged and posted, so both the log line and
            // subscribers see the parsed form.
            bean.parseData();
            Logger.log("sender:" + bean.toString());

            Activity currentActivity = ActivityStackUtils.getCurrentActivity();
            if (currentActivity != null) {
                Intent mIntent = new Intent(WzApp.getContext(), currentActivity.getClass());
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                WzApp.getContext().startActivity(mIntent);
                // The event is posted right after the start request, while the activity is being
                // brought forward.
                EventBus.getDefault().post(new ExpressSenderHolder(bean));
            } else {
                // Cold-start path: StartActivity gets code 101 and the bean, since no activity
                // exists to receive an event.
                Intent intent = new Intent(WzApp.getContext(), StartActivity.class);
                intent.putExtra("StartIntent", 101);
                intent.putExtra("IntentData", bean);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                WzApp.getContext().startActivity(intent);
            }
        }
    }

    /**
     * 处理酒店认证
     */
    private void handleAuthHotel(String pushContent, int notificationId) {
        // Only runs when the app is in the background; when it is in the foreground, the arrival
        // branch has already posted a sticky HotelAuthHolder for the same notification.
        if (DeviceUtils.isAppInForeground(WzApp.getContext())) return;
        AuthHotelJBean bean = CommonUtils.fromJson(pushContent, AuthHotelJBean.class);
        if (bean != null) {
            Activity currentActivity = ActivityStackUtils.getCurrentActivity();
            // Unlike handleAuth, there is no StartActivity fallback, so with an empty activity
            // stack the tap does nothing.
            if (currentActivity != null) {
                Intent mIntent = new Intent(WzApp.getContext(), currentActivity.getClass());
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                WzApp.getContext().startActivity(mIntent);

                // Here parseData runs after the start request, but still before the event is
                // posted.
                bean.parseData();
                EventBus.getDefault().post(new HotelAuthHolder(bean, notificationId));
            }
        }
    }

    /**
     * 处理认证
     */
    private void handleAuth(String pushContent) {
        // Shared by opened TYPE_6 notifications; the StartActivity fallback uses code 104.
        AuthJBean bean = CommonUtils.fromJson(pushContent, AuthJBean.class);
        if (bean != null) {
            Activity currentActivity = ActivityStackUtils.getCurrentActivity();
            if (currentActivity != null) {
                Intent mIntent = new Intent(WzApp.getContext(), currentActivity.getClass());
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                WzApp.getContext().startActivity(mIntent);
                EventBus.getDefault().post(new AuthHolder(bean));
            } else {
                Intent intent = new Intent(WzApp.getContext(), StartActivity.class);
                intent.putExtra("StartIntent", 104);
                intent.putExtra("IntentData", bean);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                WzApp.getContext().startActivity(intent);
            }
        }
    }

    /**
     * 处理远程认证
     */
    private void handleAuthResult(String pushContent, int notificationId, String extra) {
        // Background-only, mirroring handleAuthHotel; in the foreground, postAuthResult already
        // posted a sticky event on arrival.
        if (DeviceUtils.isAppInForeground(WzApp.getContext())) return;
        AuthResultJBean bean = CommonUtils.fromJson(pushContent, AuthResultJBean.class);
        if (bean != null) {
            Activity currentActivity = ActivityStackUtils.getCurrentActivity();
            if (currentActivity != null) {
                Intent mIntent = new Intent(WzApp.getContext(), currentActivity.getClass());
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                WzApp.getContext().startActivity(mIntent);

                bean.parseData();
                // The title is replaced with the extra argument, which onReceive fills with the
                // notification's alert text.
                bean.getDataBean().setTitle(extra);
                EventBus.getDefault().post(new AuthResultHolder(bean, notificationId));
            }
        }
    }

    /**
     * The JSON is read twice: first the "examineRecord" string is pulled out, then that string is
     * parsed into QrCodeScannedBean. The bean is not null-checked before it is put in the extras.
     */
    private void handleQrCodeScanned(String pushContent) {
        QrCodeScannedBean bean = CommonUtils.fromJson(parseExamineRecord(pushContent), QrCodeScannedBean.class);
        if (ActivityStackUtils.getCurrentActivity() != null) {
            Intent intent = new Intent(WzApp.getContext(), MainActivity.class);
            // CLEAR_TOP closes activities above an existing MainActivity, so the code 105 extras
            // reach the main screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.putExtra("StartIntent", 105);
            intent.putExtra("IntentData", bean);
            WzApp.getContext().startActivity(intent);
        } else {
            Intent intent = new Intent(WzApp.getContext(), StartActivity.class);
            intent.putExtra("StartIntent", 105);
            intent.putExtra("IntentData", bean);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            WzApp.getContext().startActivity(intent);
        }
    }

    /**
     * 处理微信认证
     */
    private void handleWxAuth(String pushContent) {
        // Same shape as handleAuth, with StartActivity code 102 for the cold-start path.
        WxAuthJBean bean = CommonUtils.fromJson(pushContent, WxAuthJBean.class);
        if (bean != null) {
            Activity currentActivity = ActivityStackUtils.getCurrentActivity();
            if (currentActivity != null) {
                Intent mIntent = new Intent(WzApp.getContext(), currentActivity.getClass());
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                WzApp.getContext().startActivity(mIntent);
                EventBus.getDefault().post(new WxAuthHolder(bean));
            } else {
                Intent intent = new Intent(WzApp.getContext(), StartActivity.class);
                intent.putExtra("StartIntent", 102);
                intent.putExtra("IntentData", bean);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                WzApp.getContext().startActivity(intent);
            }
        }
    }

    /**
     * Returns -1 for null or empty text, non-JSON text, or a missing or non-numeric push_type;
     * org.json's getInt also coerces numeric strings, so {"push_type":"9"} gives 9.
     */
    private int parsePushType(String jpushContent) {
        if (TextUtils.isEmpty(jpushContent)) return -1;
        try {
            JSONObject jsonObject = new JSONObject(jpushContent);
            return jsonObject.getInt("push_type");
        } catch (JSONException e) {
            e.printStackTrace();
            // Parse failures are reported but swallowed, so callers treat them as the alert case.
            CrashReporter.reportException(e);
        }
        return -1;
    }

    /**
     * getString coerces non-string values, so {"recordNum":12} yields "12"; a missing key yields
     * null after reporting.
     */
    private String parseRecordNum(String jpushContent) {
        if (TextUtils.isEmpty(jpushContent)) return null;
        try {
            JSONObject jsonObject = new JSONObject(jpushContent);
            return jsonObject.getString("recordNum");
        } catch (JSONException e) {
            e.printStackTrace();
            CrashReporter.reportException(e);
        }
        return null;
    }

    /**
     * Returns the nested record as text so that handleQrCodeScanned can deserialize it with
     * fromJson.
     */
    private String parseExamineRecord(String jpushContent) {
        if (TextUtils.isEmpty(jpushContent)) return null;
        try {
            JSONObject jsonObject = new JSONObject(jpushContent);
            return jsonObject.getString("examineRecord");
        } catch (JSONException e) {
            e.printStackTrace();
            CrashReporter.reportException(e);
        }
        return null;
    }

    /**
     * 前台时处理认证的通知
     */
    private void showAuthNotification(String pushContent, Bundle bundle) {
        if (!DeviceUtils.isAppInForeground(WzApp.getContext())) return;//如果前端不在前台,则不做任何响应

        // The tray entry is dropped because the event is shown inside the app instead; in the
        // background the entry stays, and handleAuth runs when it is tapped.
        int notificationId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
        JPushInterface.clearNotificationById(WzApp.getContext(), notificationId);

        Activity currentActivity = ActivityStackUtils.getCurrentActivity();
        AuthJBean bean = CommonUtils.fromJson(pushContent, AuthJBean.class);
        if (bean != null && currentActivity != null) {
            // The event is posted before the activity is brought forward, the reverse of the order
            // in handleAuth.
            EventBus.getDefault().post(new AuthHolder(bean));
            Intent mIntent = new Intent(WzApp.getContext(), currentActivity.getClass());
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            WzApp.getContext().startActivity(mIntent);
        }
    }

    /**
     * 处理微信认证的通知
     */
    private void showWxAuthNotification(String pushContent, Bundle bundle) {
        //如果用户允许通知,则不处理
        boolean enabled = CommonUtils.areNotificationsEnabled();
        // Unlike showAuthNotification, foreground state is not checked, so the in-app route runs
        // whenever system notifications are disabled.
        if (enabled) return;

        int notificationId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
        JPushInterface.clearNotificationById(WzApp.getContext(), notificationId);

        Activity currentActivity = ActivityStackUtils.getCurrentActivity();
        WxAuthJBean bean = CommonUtils.fromJson(pushContent, WxAuthJBean.class);
        if (bean != null && currentActivity != null) {
            EventBus.getDefault().post(new WxAuthHolder(bean));
            Intent mIntent = new Intent(WzApp.getContext(), currentActivity.getClass());
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            WzApp.getContext().startActivity(mIntent);
        }
    }

    /**
     * 发送酒店认证Event
     */
    private void postAuthHotel(String pushContent, int notificationId) {
        AuthHotelJBean bean = CommonUtils.fromJson(pushContent, AuthHotelJBean.class);
        if (bean != null) {
            bean.parseData();
            // A sticky post keeps the latest HotelAuthHolder, so a subscriber that registers
            // later, for example after the app is brought forward, still receives it.
            EventBus.getDefault().postSticky(new HotelAuthHolder(bean, notificationId));
        }
    }

    /**
     * 发送远程认证Event
     */
    private void postAuthResult(String pushContent, int notificationId, String extra) {
        AuthResultJBean bean = CommonUtils.fromJson(pushContent, AuthResultJBean.class);
        if (bean != null) {
            bean.parseData();
            // Same title override as handleAuthResult, so arrival-time and tap-time events carry
            // the alert text alike.
            bean.getDataBean().setTitle(extra);
            EventBus.getDefault().postSticky(new AuthResultHolder(bean, notificationId));
        }
    }

    /**
     * 清除告警的系统通知栏
     */
    private void clearAlertNotification(Bundle bundle) {
        // In the background the alert stays in the tray for the user to tap, which leads to
        // handleAlertIntent.
        if (!DeviceUtils.isAppInForeground(WzApp.getContext())) return;

        String alert = bundle.getString(JPushInterface.EXTRA_ALERT);
        int notificationId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
        // getInt yields 0 when the id extra is absent, so 0 is treated as "no notification to
        // clear".
        if (TextUtils.isEmpty(alert) || notificationId == 0) return;

        JPushInterface.clearNotificationById(WzApp.getContext(), notificationId);
        // The alert text is forwarded in-app after its tray entry is removed.
        EventBus.getDefault().post(new NotificationMsgEvent(alert));
    }

    private void handleLoginState(String jpushContent) {
        // Handles only custom messages of TYPE_1.
        LoginStateJBean loginStateBean = CommonUtils.fromJson(jpushContent, LoginStateJBean.class);
        if (loginStateBean == null) return;

        String deviceId = DeviceUtils.getImei();
        // Without a local device id there is nothing to compare against, so the session is kept.
        if (TextUtils.isEmpty(deviceId)) return;
        Logger.log("loginStateBean:" + loginStateBean.toString());
        // The session ends only when all three hold: the payload names a device, it differs from
        // this one, and a login token exists. For example, payload "A" with local "B" and a saved
        // token leads to clearSession(bean, true).
        if (!TextUtils.isEmpty(loginStateBean.getDevice_id()) && !loginStateBean.getDevice_id().equals(deviceId)
                && !TextUtils.isEmpty(UserPrefKeys.getLoginToken())) {
            LoginUtils.clearSession(loginStateBean, true);
        }
    }

    private void saveRecordNum(String pushContent) {
        // The record number is stored first (null if absent or unparseable), then NiaStateEvent
        // tells listeners to reread it from LoginState.
        LoginState.getInstance().setNiaExtra(parseRecordNum(pushContent));
        EventBus.getDefault().post(new NiaStateEvent());
    }

    private void postPopuAuthResult(String pushContent, int notificationId) {
        PopuAuthResultJBean bean = CommonUtils.fromJson(pushContent, PopuAuthResultJBean.class);
        if (bean != null) {
            bean.parseData();
            // A sticky post, so a popup can still show the result if its subscriber registers
            // after arrival.
            EventBus.getDefault().postSticky(new PopupAuthResultHolder(bean, notificationId));
        }
    }

    /**
     * Logs the fields of a custom message; the payload itself is in EXTRA_MESSAGE.
     */
    private void logMessageReceived(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            Logger.log(bundle.getString(JPushInterface.EXTRA_TITLE)
                    + "," + bundle.getString(JPushInterface.EXTRA_MESSAGE)
                    + "," + bundle.getString(JPushInterface.EXTRA_EXTRA)
                    + "," + bundle.getString(JPushInterface.EXTRA_CONTENT_TYPE));
        }
    }

    /**
     * Logs the notification fields; the JSON payload is in EXTRA_EXTRA.
     */
    private void logNotificationReceived(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            Logger.log("收到了通知"
                    + "\n" + bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE)
                    + ",alert:" + bundle.getString(JPushInterface.EXTRA_ALERT)
                    + "\nextras:" + bundle.getString(JPushInterface.EXTRA_EXTRA)
                    + ",type:" + bundle.getString(JPushInterface.EXTRA_CONTENT_TYPE)
                    + ",action：" + intent.getAction());
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // Broadcasts without extras are ignored for every action.
        if (bundle == null) return;

        // Read once for all actions; types 3 and 9 pass it on as the result title.
        String alert = intent.getExtras().getString(JPushInterface.EXTRA_ALERT);
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            Logger.log("[MyReceiver] 接收Registration Id : " + bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID));
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            logMessageReceived(intent);
            String jpushContent = bundle.getString(JPushInterface.EXTRA_MESSAGE);

            // Any other push_type in a custom message is ignored.
            int type = parsePushType(jpushContent);
            if (type == PushType.TYPE_1) {
                handleLoginState(jpushContent);
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            logNotificationReceived(intent);
            String pushContent = bundle.getString(JPushInterface.EXTRA_EXTRA);
            int type = parsePushType(pushContent);
            Logger.log("pushContent:" + pushContent);
            // Defaults to 0 when absent, which clearAlertNotification treats as nothing to clear.
            int notificationId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            //当前应用在前台，则清除相应的通知栏
            if (DeviceUtils.isAppInForeground(WzApp.getContext())) {
                // The same id as notificationId above; in the foreground, showAuthNotification and
                // clearAlertNotification clear it again.
                int id = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
                JPushInterface.clearNotificationById(WzApp.getContext(), id);
            }

            // Payloads without a usable push_type, including non-JSON text, take the alert path
            // and skip the switch.
            if (type == -1) {
                // 告警
                clearAlertNotification(bundle);
                return;
            }

            switch (type) {
                case PushType.TYPE_3:
                    // TYPE_3 and TYPE_9 share postAuthResult, and the notification's alert text
                    // becomes the title.
                    postAuthResult(pushContent, notificationId, alert);
                    break;
                case PushType.TYPE_4:
                    // 微信认证
                    showWxAuthNotification(pushContent, bundle);
                    break;
                // Couriers are handled only when the notification is opened.
                case PushType.TYPE_5:
                    // 快递员认证，不做处理
                    break;
                case PushType.TYPE_6:
                    // 认证
                    showAuthNotification(pushContent, bundle);
                    break;
                case PushType.TYPE_7:
                    postPopuAuthResult(pushContent, notificationId);
                    break;
                case PushType.TYPE_8:
                    // 酒店认证
                    postAuthHotel(pushContent, notificationId);
                    break;
                case PushType.TYPE_9:
                    // 认证结果
                    postAuthResult(pushContent, notificationId, alert);
                    break;
                // Having no break, this falls into default, which only breaks.
                case PushType.TYPE_10:
                    saveRecordNum(pushContent);
                default:
                    break;
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            // The payload again comes from EXTRA_EXTRA, matching the arrival branch.
            String pushContent = bundle.getString(JPushInterface.EXTRA_EXTRA);

            int type = parsePushType(pushContent);
            Logger.log("pushType:" + type);
            Logger.log("pushContent:" + pushContent);
            int notificationId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            if (type == -1) { // 告警
                // The whole intent is passed on because handleAlertIntent reads the alert from it
                // directly.
                handleAlertIntent(intent);
                return;
            }
            // TYPE_7 has no tap handling; it lands in default, leaving the sticky event from
            // arrival as its only effect.
            switch (type) {
                case PushType.TYPE_3:
                    handleAuthResult(pushContent, notificationId, alert);
                    break;
                case PushType.TYPE_4:
                    handleWxAuth(pushContent);
                    break;
                case PushType.TYPE_5:
                    // 快递员认证
                    handleExpressSender(pushContent);
                    break;
                case PushType.TYPE_6:
                    // 认证
                    handleAuth(pushContent);
                    break;
                case PushType.TYPE_8:
                    // 酒店认证
                    handleAuthHotel(pushContent, notificationId);
                    break;
                case PushType.TYPE_9:
                    handleAuthResult(pushContent, notificationId, alert);
                    break;
                case PushType.TYPE_10:
                    // The tray entry is removed before navigating, because this path never reaches
                    // a helper that clears it.
                    JPushInterface.clearNotificationById(WzApp.getContext(), notificationId);
                    handleQrCodeScanned(pushContent);
                    break;
                default:
                    break;
            }
        }
    }

}
