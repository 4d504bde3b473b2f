/*
 * Routes JPush broadcasts to the app. Each custom message or notification carries a JSON payload
 * whose integer push_type picks a handler, and each handler turns the payload into a bean and
 * posts it as a sticky EventBus event. Custom messages handle login-state (1) and new-express (2)
 * pushes, received notifications handle cert results (3), and opened notifications handle wx-cert
 * (4) and exp-sender (5). A payload with no readable push_type gets -1: on receipt, a foreground
 * alert is moved into the app, and on opening, the top activity is brought forward to show it.
 */
package cn.gov.obdavio.ns.wz.reciver;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.List;

import cn.gov.obdavio.ns.wz.WzApp;
import cn.gov.obdavio.ns.wz.event.CertResEvent;
import cn.gov.obdavio.ns.wz.event.ExpSenderEvent;
import cn.gov.obdavio.ns.wz.event.ExpSuccEvent;
import cn.gov.obdavio.ns.wz.event.OfflineEvent;
import app.events.NotificationMsgEvent;
import cn.gov.obdavio.ns.wz.event.WxCertEvent;
import app.util.DeviceUtils;
import cn.gov.obdavio.ns.wz.entity.LoginState;
import cn.gov.obdavio.ns.wz.reciver.bean.JPushCertResBean;
import cn.gov.obdavio.ns.wz.reciver.bean.JPushExpSenderBean;
import cn.gov.obdavio.ns.wz.jpush.entity.LoginStateJBean;
import cn.gov.obdavio.ns.wz.reciver.bean.JPushNewExpressBean;
import cn.gov.obdavio.ns.wz.reciver.bean.JPushWxCertBean;
import cn.gov.obdavio.ns.wz.ui.StartActivity;
import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import app.util.Logger;
import app.util.CommonUtils;
import app.util.ActivityStackUtils;
import cn.gov.obdavio.ns.wz.util.AppPrefs;

public class JPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // Registration broadcasts land in the empty branch and are ignored, as is any action not
        // matched below.
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            // 注册广播无需处理
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            logMessage(intent);
            // Custom messages carry their JSON under EXTRA_MESSAGE, while notifications carry it
            // under EXTRA_EXTRA, so the branches read different keys.
            String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
            int type = getPushType(message);
            // Only login-state and new-express types are acted on here; any other value, including
            // -1, is dropped after logging.
            switch (type) {
                case PushType.loginState:
                    handleLoginState(message);
                    break;
                case PushType.newExpress:
                    handleNewExpress(message);
                    break;
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            logNotification(intent);
            String message = bundle.getString(JPushInterface.EXTRA_EXTRA);
            int type = getPushType(message);
            // Cert results are acted on as soon as the notification arrives, with no tap needed;
            // -1 means the notification has no usable push_type and is treated as a plain alert.
            switch (type) {
                case PushType.certResult:
                    handleCertResult(message);
                    break;
                case -1:
                    clearNotificationAlert(intent);
                    break;
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            // Opened notifications skip logNotification; the payload and its resolved type are
            // logged in one line instead.
            String message = bundle.getString(JPushInterface.EXTRA_EXTRA);
            int type = getPushType(message);
            Logger.log("pushMsg:" + message + ",type:" + type);
            // Wx-cert and exp-sender pushes act only when the user taps the notification, because
            // both bring a screen forward; an untyped notification brings back the top activity
            // with its alert text.
            switch (type) {
                case PushType.wxCert:
                    handleWxCert(message);
                    break;
                case PushType.expSender:
                    handleExpSender(message);
                    break;
                case -1:
                    relaunchWithAlert(intent);
            }

        }
    }

    //点击通知后把当前界面带到前台并显示通知内容
    private void relaunchWithAlert(Intent intent) {
        if (null == intent || null == intent.getExtras()) {
            return;
        }
        Bundle bundle = intent.getExtras();
        String alert = bundle.getString(JPushInterface.EXTRA_ALERT);
        Activity topActivity = ActivityStackUtils.getTopActivity();
        // Nothing is started when the activity stack is empty or the alert text is empty.
        if (null != topActivity && !TextUtils.isEmpty(alert)) {
            // The event is sticky and posted before the activity is restarted, so that activity
            // still receives it when it subscribes again.
            EventBus.getDefault().postSticky(new NotificationMsgEvent(alert));
            Intent intent1 = new Intent(WzApp.getContext(), topActivity.getClass());
            // REORDER_TO_FRONT moves the existing instance of that activity to the top instead of
            // stacking a new one, and NEW_TASK is needed because the start comes from the
            // application context rather than an activity.
            intent1.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
            WzApp.getContext().startActivity(intent1);
        }
    }

    //app在前台时弹出的消息从toast变成alter在屏幕上面
    private void clearNotificationAlert(Intent intent) {
        // When the app is in the background, the system notification is left as it is.
        if (DeviceUtils.isAppInForeground(WzApp.getContext())) {
            if (null == intent || null == intent.getExtras()) {
                return;
            }
            Bundle bundle = intent.getExtras();
            String alert = bundle.getString(JPushInterface.EXTRA_ALERT);
            int notifyId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            if (!TextUtils.isEmpty(alert)) {
                // getInt returns 0 when the id extra is missing, so a zero id means there is
                // nothing to clear; with a non-zero id the text goes to the app as an event and
                // the system copy is removed, so the user sees it once.
                if (notifyId != 0) {
                    EventBus.getDefault().postSticky(new NotificationMsgEvent(alert));
                    JPushInterface.clearNotificationById(WzApp.getContext(), notifyId);
                }
            }

        }
    }

    /**
     * Cert results are decoded in two steps: the outer payload gives a bean whose data field is
     * itself a JSON string, and parseData turns that into the nested DataBean before posting. If
     * fromJson yields null, nothing is posted.
     */
    private void handleCertResult(String message) {
        JPushCertResBean certBean = CommonUtils.fromJson(message, JPushCertResBean.class);
        if (certBean != null) {
            certBean.parseData();
            EventBus.getDefault().postSticky(new CertResEvent(certBean));
        }
    }

    /**
     * The new-express bean has no nested data string, so it is posted exactly as parsed.
     */
    private void handleNewExpress(String message) {
        JPushNewExpressBean jPushNewExpressBean = CommonUtils.fromJson(message, JPushNewExpressBean.class);
        if (jPushNewExpressBean != null) {
            EventBus.getDefault().postSticky(new ExpSuccEvent(jPushNewExpressBean));
        }
    }

    /**
     * Parsing data first means the bean already holds its DataBean when it is handed to the event
     * or parcelled into the StartActivity extra.
     */
    private void handleExpSender(String message) {
        JPushExpSenderBean expSenderBean = CommonUtils.fromJson(message, JPushExpSenderBean.class);
        if (expSenderBean != null) {
            expSenderBean.parseData();
            Logger.log("sender:" + expSenderBean.toString());
            Activity topActivity = ActivityStackUtils.getTopActivity();
            // With an activity alive, the bean travels by sticky event and that activity is
            // brought forward; with an empty stack, StartActivity is launched with StartType 12
            // and the Parcelable bean as the SenderConfirm extra.
            if (null != topActivity) {
                EventBus.getDefault().postSticky(new ExpSenderEvent(expSenderBean));
                Intent intent = new Intent(WzApp.getContext(), topActivity.getClass());
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
                WzApp.getContext().startActivity(intent);
            } else {
                Intent intent = new Intent(WzApp.getContext(), StartActivity.class);
                intent.putExtra("StartType", 12);
                intent.putExtra("SenderConfirm", expSenderBean);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
                WzApp.getContext().startActivity(intent);
            }
        }
    }

    /**
     * Same flow as handleExpSender but with StartType 11 and the WxCert extra; this bean has no
     * nested data to parse.
     */
    private void handleWxCert(String message) {
        JPushWxCertBean wxCertBean = CommonUtils.fromJson(message, JPushWxCertBean.class);
        if (wxCertBean != null) {
            Activity topActivity = ActivityStackUtils.getTopActivity();
            if (null != topActivity) {
                EventBus.getDefault().postSticky(new WxCertEvent(wxCertBean));
                Intent intent = new Intent(WzApp.getContext(), topActivity.getClass());
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
                WzApp.getContext().startActivity(intent);
            } else {
                Intent intent = new Intent(WzApp.getContext(), StartActivity.class);
                intent.putExtra("StartType", 11);
                intent.putExtra("WxCert", wxCertBean);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
                WzApp.getContext().startActivity(intent);
            }
        }
    }

    /**
     * Clears the login when the push names a device_id other than this device's id, then posts an
     * OfflineEvent.
     */
    private void handleLoginState(String message) {
        LoginStateJBean loginStateBean = null;
        // Gson is called directly so that a malformed payload is caught here and only leaves the
        // bean null, which skips the rest.
        try {
            loginStateBean = new Gson().fromJson(message, LoginStateJBean.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        // Nothing happens unless a user is logged in and the local device id is readable; an empty
        // local id skips the check rather than logging out.
        if (loginStateBean != null && LoginState.getInstance().isLogin()) {
            String deviceId = DeviceUtils.getImei();
            if (!TextUtils.isEmpty(deviceId)) {
                Logger.log("loginStateBean:" + loginStateBean.toString());
                // A null device_id skips the logout, but an empty one differs from any non-empty
                // local id and so still counts as another device. Example: local id A and push id
                // B lead to clearLogin and an OfflineEvent. The placeholders below only fill blank
                // fields.
                if (loginStateBean.getDevice_id() != null && !loginStateBean.getDevice_id().equals(deviceId)) {
                    if (TextUtils.isEmpty(loginStateBean.getDevice_id())) {
                        loginStateBean.setDevice_id("未知设备");
                    }
                    if (TextUtils.isEmpty(loginStateBean.getLogin_time())) {
                        loginStateBean.setLogin_time("未知时间");
                    }
                    AppPrefs.clearLogin();
                    Logger.log(message);
                    String phone_model = loginStateBean.getPhone_model();
                    // The model string is kept only when it starts with iphone or iPhone; for a
                    // null or any other model, phone_version is used instead. Example: "iPhone 12"
                    // is kept, while any model not starting that way is replaced by the version
                    // field.
                    if (phone_model == null || (!phone_model.startsWith("iphone") && !phone_model.startsWith("iPhone"))) {
                        phone_model = loginStateBean.getPhone_version();
                    }
                    // Posted sticky after clearLogin, so whichever screen subscribes next still
                    // receives the device label and login time.
                    EventBus.getDefault().postSticky(new OfflineEvent(phone_model, loginStateBean.getLogin_time()));
                }
            }
        }
    }

    private void logNotification(Intent intent) {
        Bundle bundle = intent.getExtras();
        Logger.log("收到了通知\n" + bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE) + ",alert:"
                + bundle.getString(JPushInterface.EXTRA_ALERT) + "\nextras:" + bundle.getString(JPushInterface.EXTRA_EXTRA)
                + ",type:" + bundle.getString(JPushInterface.EXTRA_CONTENT_TYPE)
                + "action：" + intent.getAction());
    }

    private void logMessage(Intent intent) {
        Bundle bundle = intent.getExtras();
        Logger.log(bundle.getString(JPushInterface.EXTRA_TITLE) + "," + bundle.getString(JPushInterface.EXTRA_MESSAGE)
                + "," + bundle.getString(JPushInterface.EXTRA_EXTRA)
                + "," + bundle.getString(JPushInterface.EXTRA_CONTENT_TYPE)
        );
    }

    /**
     * Returns push_type as an int, or -1 when the payload is null or empty, is not a JSON object,
     * or has no push_type that JSONObject.getInt can read as a number; getInt also accepts a
     * numeric string such as "3".
     */
    private int getPushType(String message) {
        if (!TextUtils.isEmpty(message)) {
            try {
                JSONObject jsonObject = new JSONObject(message);
                return jsonObject.getInt("push_type");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return -1;//-1表示没有可识别的push_type
    }


    /**
     * Values of push_type that onReceive switches on; getPushType returns -1 for an unreadable
     * type, so no constant here may use -1.
     */
    public class PushType {
        final static int loginState = 1;
        final static int newExpress = 2;
        final static int certResult = 3;
        final static int wxCert = 4;
        final static int expSender = 5;
    }

    /**
     * From API 21 up, the check is delegated to DeviceUtils; on older versions, the package of the
     * top activity in the most recent running task is compared with this app's package.
     */
    public static boolean isAppForeground(final Context context) {
        if (Build.VERSION.SDK_INT > 20) {
            return DeviceUtils.isAppInForeground(context);
        } else {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
            ActivityManager.RunningTaskInfo info = tasks.get(0);
            if ((info.topActivity.getPackageName().equals(context.getPackageName()))) {
                return true;
            } else {
                return false;
            }
        }
    }
}
