/*
 * Receives JPush callbacks and turns each push into in-app navigation or EventBus events. The
 * integer push_type is read from the notification extras JSON, or from a custom message body, and
 * picks a handler. onNotifyMessageArrived mostly posts events for the screen already showing.
 * onNotifyMessageOpened brings the app forward, either by reordering the current activity to the
 * front or by launching StartActivity or MainActivity with a StartIntent code and an IntentData
 * bean. Handlers share ActivityStack.currentActivity(), the WzApp context and the default
 * EventBus, where sticky posts reach an activity that registers after it is brought forward.
 */
package cn.gov.obdavio.ns.wz.jpush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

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
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import app.login.LoginState;
import app.events.NotificationMsgEvent;
import app.ui.base.ActivityStack;
import holder.AuthHolder;
import holder.AuthResultHolder;
import holder.ExpressSenderHolder;
import holder.HotelAuthHolder;
import holder.PopupAuthResultHolder;
import holder.WxAuthHolder;
import cn.gov.obdavio.ns.wz.career.nia.entity.NiaStateEvent;
import app.util.CommonUtils;
import app.util.CrashReporter;
import app.util.DeviceUtils;
import app.util.Logger;
import app.util.LoginUtils;

import org.greenrobot.eventbus.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class JMessageReceiver extends JPushMessageReceiver {
    private final String authPackageName = "cn.example.auth";

    public JMessageReceiver() {
    }


    /**
     * 重启并通知消息
     *
     * @param pushMessage
     */
    private void restartAndPostEvent(String pushMessage) {
        // Does nothing when no activity is on the stack or the message is empty, so an opened
        // notification without push_type never launches the app through this path.
        Activity currentActivity = ActivityStack.currentActivity();
        if (currentActivity != null && !TextUtils.isEmpty(pushMessage)) {
            // 通知消息
            EventBus.getDefault().postSticky(new NotificationMsgEvent(pushMessage));
            // 重启
            Intent intent = new Intent(WzApp.getContext(), currentActivity.getClass());
            // The event is posted sticky before the activity starts, so the resumed screen
            // receives it whenever it registers. NEW_TASK is required because the start comes from
            // the application context rather than an Activity. REORDER_TO_FRONT reuses the
            // existing instance instead of stacking a copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            WzApp.getContext().startActivity(intent);
        }
    }

    /**
     * 快递员
     *
     * @param notificationExtras
     */
    private void handleExpressSender(String notificationExtras) {
        // A null bean from fromJson ends the method with no navigation.
        ExpressSenderJBean senderJBean = CommonUtils.fromJson(notificationExtras, ExpressSenderJBean.class);
        if (senderJBean != null) {

            // parseData is called once, ahead of both branches, so the logged, posted and launched
            // bean has already been through it.
            senderJBean.parseData();
            Logger.log("sender:" + senderJBean.toString());

            Activity currentActivity = ActivityStack.currentActivity();
            if (currentActivity != null) {
                // 将当前的Activity置顶
                Intent intent = new Intent(WzApp.getContext(), currentActivity.getClass());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                WzApp.getContext().startActivity(intent);

                // Posted sticky after the activity start, so the reordered screen still gets it
                // even if its subscriber registers only on resume.
                EventBus.getDefault().postSticky(new ExpressSenderHolder(senderJBean));
            } else {
                // 启动StartActivity，再跳转
                Intent startIntent = new Intent(WzApp.getContext(), StartActivity.class);
                // With no running screen to subscribe, the bean travels as the IntentData extra
                // next to StartIntent code 101 instead of as an event.
                startIntent.putExtra("StartIntent", 101);
                startIntent.putExtra("IntentData", senderJBean);
                startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                WzApp.getContext().startActivity(startIntent);
            }
        }
    }

    /**
     * 认证酒店
     *
     * @param notificationExtras
     */
    private void handleAuthHotel(String notificationExtras, int notificationId) {
        // 当用户处于后台时才进行处理，前台则弹窗提示
        if (DeviceUtils.isAppInForeground(WzApp.getContext())) {
            // In the foreground, onNotifyMessageArrived has already posted a non-sticky
            // HotelAuthHolder through postAuthHotelEvent, so returning here avoids a second popup
            // event.
            return;
        }

        AuthHotelJBean authHotelJBean = CommonUtils.fromJson(notificationExtras, AuthHotelJBean.class);
        if (authHotelJBean != null) {

            // When no activity is on the stack, nothing is launched or posted, unlike the express
            // and auth handlers, which fall back to StartActivity.
            Activity currentActivity = ActivityStack.currentActivity();
            if (currentActivity != null) {
                // 将当前的Activity置顶
                Intent intent = new Intent(WzApp.getContext(), currentActivity.getClass());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                WzApp.getContext().startActivity(intent);

                // 用事件处理弹窗
                authHotelJBean.parseData();
                EventBus.getDefault().postSticky(new HotelAuthHolder(authHotelJBean, notificationId));
            }
        }
    }

    /**
     * 认证
     *
     * @param notificationExtras
     */
    private void handleAuth(String notificationExtras) {
        // Same shape as handleExpressSender but without parseData. An existing activity is
        // reordered to the front and receives a sticky AuthHolder; otherwise StartActivity is
        // launched with code 104 and the bean.
        AuthJBean authJBean = CommonUtils.fromJson(notificationExtras, AuthJBean.class);
        if (authJBean != null) {
            Activity currentActivity = ActivityStack.currentActivity();
            if (currentActivity != null) {
                // 将当前的Activity置顶
                Intent intent = new Intent(WzApp.getContext(), currentActivity.getClass());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                WzApp.getContext().startActivity(intent);

                EventBus.getDefault().postSticky(new AuthHolder(authJBean));
            } else {
                // 启动StartActivity，再跳转
                Intent startIntent = new Intent(WzApp.getContext(), StartActivity.class);
                startIntent.putExtra("StartIntent", 104);
                startIntent.putExtra("IntentData", authJBean);
                startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                WzApp.getContext().startActivity(startIntent);
            }
        }
    }

    /**
     * 认证结果
     *
     * @param notificationExtras
     * @param notificationId
     * @param notificationContent
     */
    private void handleAuthResult(String notificationExtras, int notificationId, String notificationContent) {
        // 当用户处于后台时才进行处理，前台则弹窗提示
        if (DeviceUtils.isAppInForeground(WzApp.getContext())) {
            // In the foreground, the arrival callback already posted an AuthResultHolder through
            // postAuthResultEvent, so the tap adds nothing.
            return;
        }

        AuthResultJBean authResultJBean = CommonUtils.fromJson(notificationExtras, AuthResultJBean.class);
        if (authResultJBean != null) {

            Activity currentActivity = ActivityStack.currentActivity();
            if (currentActivity != null) {
                // 将当前的Activity置顶
                Intent intent = new Intent(WzApp.getContext(), currentActivity.getClass());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                WzApp.getContext().startActivity(intent);

                // 用事件处理弹窗
                authResultJBean.parseData();
                // The notification's visible text becomes the data bean's title, set only after
                // parseData has run, the same order used in postAuthResultEvent.
                authResultJBean.getDataBean().setTitle(notificationContent);
                EventBus.getDefault().postSticky(new AuthResultHolder(authResultJBean, notificationId));
            }
        }
    }

    private void handleQrCodeScanned(String notificationExtras) {
        // The payload is nested: the examineRecord string inside the extras is itself parsed as
        // JSON into QrCodeScannedBean.
        String qrCodeStr = getExamineRecord(notificationExtras);
        QrCodeScannedBean qrCodeScannedBean = CommonUtils.fromJson(qrCodeStr, QrCodeScannedBean.class);
        Activity activity = ActivityStack.currentActivity();
        if (activity != null){   // 当前有Activity

            // Unlike the other handlers, a live app is sent to MainActivity rather than the
            // current screen. CLEAR_TOP closes activities above an existing MainActivity, and the
            // bean goes as an extra with code 105 instead of an EventBus event.
            Intent intent = new Intent(WzApp.getContext(), MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.putExtra("StartIntent", 105);
            intent.putExtra("IntentData", qrCodeScannedBean);
            WzApp.getContext().startActivity(intent);

        }else {

            // The cold path uses the same code 105 and extra but enters through StartActivity.
            Intent startIntent = new Intent(WzApp.getContext(), StartActivity.class);
            startIntent.putExtra("StartIntent", 105);
            startIntent.putExtra("IntentData", qrCodeScannedBean);
            startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            WzApp.getContext().startActivity(startIntent);

        }
    }

    /**
     * 微信认证
     *
     * @param notificationExtras
     */
    private void handleWxAuth(String notificationExtras) {
        // Mirrors handleAuth, using WxAuthHolder and StartActivity code 102.
        WxAuthJBean wxAuthJBean = CommonUtils.fromJson(notificationExtras, WxAuthJBean.class);
        if (wxAuthJBean != null) {
            Activity currentActivity = ActivityStack.currentActivity();
            if (currentActivity != null) {
                // 将当前的Activity置顶
                Intent intent = new Intent(WzApp.getContext(), currentActivity.getClass());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                WzApp.getContext().startActivity(intent);

                EventBus.getDefault().postSticky(new WxAuthHolder(wxAuthJBean));
            } else {
                // 启动StartActivity，再跳转
                Intent startIntent = new Intent(WzApp.getContext(), StartActivity.class);
                startIntent.putExtra("StartIntent", 102);
                startIntent.putExtra("IntentData", wxAuthJBean);
                startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                WzApp.getContext().startActivity(startIntent);
            }
        }
    }

    /**
     * Returns -1 for empty extras, malformed JSON or a missing push_type key, and -1 matches no
     * PushType code, so callers treat the push as untyped. getInt also accepts a numeric string,
     * so {"push_type":"3"} yields 3 just like {"push_type":3}.
     */
    private int getPushType(String notificationExtras) {
        if (TextUtils.isEmpty(notificationExtras)) {
            return -1;
        }
        try {
            JSONObject dataJson = new JSONObject(notificationExtras);
            return dataJson.getInt("push_type");
        } catch (JSONException e) {
            e.printStackTrace();
            CrashReporter.reportException(e);
        }
        return -1;
    }

    /**
     * Same error handling as getPushType, but returns null instead of -1 when recordNum is absent
     * or the JSON cannot be parsed.
     */
    private String getRecordNum(String notificationExtras) {
        if (TextUtils.isEmpty(notificationExtras)) {
            return null;
        }
        try {
            JSONObject dataJson = new JSONObject(notificationExtras);
            return dataJson.getString("recordNum");
        } catch (JSONException e) {
            e.printStackTrace();
            CrashReporter.reportException(e);
        }
        return null;
    }

    /**
     * Returns the examineRecord field as a string. It returns null for empty extras, and also for
     * unparsable extras or a missing key after reporting the exception.
     */
    private String getExamineRecord(String notificationExtras) {
        if (TextUtils.isEmpty(notificationExtras)) {
            return null;
        }
        try {
            JSONObject dataJson = new JSONObject(notificationExtras);
            return dataJson.getString("examineRecord");
        } catch (JSONException e){
            e.printStackTrace();
            CrashReporter.reportException(e);
        }
        return null;
    }

    /**
     * 应用内处理认证信息推送
     */
    private void handleAuthInApp(String notificationExtras, int notificationId) {
        // Acts only in the foreground, clearing the tray entry and posting a sticky AuthHolder to
        // the visible screen. In the background the notification stays, and a later tap is handled
        // by handleAuth.
        if (DeviceUtils.isAppInForeground(WzApp.getContext())) {
            // 清除通知栏
            JPushInterface.clearNotificationById(WzApp.getContext(), notificationId);
            // 当前显示的Activity
            Activity currentActivity = ActivityStack.currentActivity();
            // 解析数据
            AuthJBean authJBean = CommonUtils.fromJson(notificationExtras, AuthJBean.class);
            // 通知应用内消息
            if (authJBean != null && currentActivity != null) {
                EventBus.getDefault().postSticky(new AuthHolder(authJBean));
            }
        }
    }

    /**
     * 微信认证通知栏提示
     *
     * @param notificationExtras
     */
    private void handleWxAuthNotification(String notificationExtras, int notificationId) {
        // Acts only when the user has notifications disabled: the tray entry is cleared, a sticky
        // WxAuthHolder is posted and the current activity is brought to the front. With
        // notifications enabled nothing happens here, and delivery waits for the tap.
        if (!CommonUtils.areNotificationsEnabled()) {
            // 清除通知栏
            JPushInterface.clearNotificationById(WzApp.getContext(), notificationId);
            // 当前显示的Activity
            Activity currentActivity = ActivityStack.currentActivity();
            // 解析数据
            WxAuthJBean wxAuthJBean = CommonUtils.fromJson(notificationExtras, WxAuthJBean.class);
            // 通知应用内消息
            if (wxAuthJBean != null && currentActivity != null) {
                EventBus.getDefault().postSticky(new WxAuthHolder(wxAuthJBean));
                // 将当前的Activity置顶
                Intent intent = new Intent(WzApp.getContext(), currentActivity.getClass());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                WzApp.getContext().startActivity(intent);
            }
        }
    }

    /**
     * 将认证酒店事件发送给应用内处理
     *
     * @param notificationExtras
     * @param notificationId
     */
    private void postAuthHotelEvent(String notificationExtras, int notificationId) {
        // Uses a plain post, not postSticky, so only subscribers registered at this moment receive
        // it. The event is not replayed for a screen that registers later.
        AuthHotelJBean authHotelJBean = CommonUtils.fromJson(notificationExtras, AuthHotelJBean.class);
        if (authHotelJBean != null) {
            authHotelJBean.parseData();
            EventBus.getDefault().post(new HotelAuthHolder(authHotelJBean, notificationId));
        }
    }

    /**
     * 将认证结果事件发送给应用内处理
     *
     * @param notificationExtras
     * @param notificationContent
     */
    private void postAuthResultEvent(String notificationExtras, int notificationId, String notificationContent) {
        // Runs whether or not the app is in the foreground, and like postAuthHotelEvent posts
        // non-sticky, so it reaches only screens already subscribed.
        AuthResultJBean authResultJBean = CommonUtils.fromJson(notificationExtras, AuthResultJBean.class);
        if (authResultJBean != null) {
            authResultJBean.parseData();
            authResultJBean.getDataBean().setTitle(notificationContent);
            EventBus.getDefault().post(new AuthResultHolder(authResultJBean, notificationId));
        }
    }

    /**
     * 将提示信息事件发送给应用内处理
     *
     * @param pushMessage
     * @param notificationId
     */
    private void postAuthAlert(String pushMessage, int notificationId) {
        // Acts only in the foreground, and only for a non-empty message with a non-zero
        // notification id. The tray entry is cleared before the text is posted sticky, and in the
        // background the notification is left for the user to open.
        if (DeviceUtils.isAppInForeground(WzApp.getContext())) {
            if (!TextUtils.isEmpty(pushMessage) && notificationId != 0) {
                // 清除通知栏
                JPushInterface.clearNotificationById(WzApp.getContext(), notificationId);

                EventBus.getDefault().postSticky(new NotificationMsgEvent(pushMessage));
            }
        }
    }

    private void handleLoginState(String pushContent) {
        LoginStateJBean loginStateBean = CommonUtils.fromJson(pushContent, LoginStateJBean.class);
        if (loginStateBean != null) {
            // Without a local device id to compare, the push cannot be matched against this
            // device, so it is ignored.
            String curDeviceId = DeviceUtils.getImei();
            if (TextUtils.isEmpty(curDeviceId)){
                return;
            }
            Logger.log("loginStateBean:"+loginStateBean.toString());
            // The session is cleared only when the push names a device, that device differs from
            // this one and a login token is present. For example, device_id "A" pushed to device
            // "B" while logged in ends the local session; the same id, or no token, leaves it
            // alone.
            if (!TextUtils.isEmpty(loginStateBean.getDevice_id()) && !loginStateBean.getDevice_id().equals(curDeviceId) && !TextUtils.isEmpty(LoginState.getInstance().getLoginToken())) {
                LoginUtils.clearSession(loginStateBean,true);
            }
        }
    }

    private void updateRecordNum(String notificationExtras){
        // A missing or unreadable recordNum stores null. The sticky NiaStateEvent is posted either
        // way, so a subscriber that registers later still receives the change notice.
        String recordNum = getRecordNum(notificationExtras);
        LoginState.getInstance().setNiaExtra(recordNum);
        EventBus.getDefault().postSticky(new NiaStateEvent());
    }

    /**
     * 将请求弹窗式认证结果事件发送给应用内处理
     *
     * @param notificationExtras
     * @param notificationId
     */
    private void postPopuAuthResult(String notificationExtras, int notificationId) {
        // Parses the extras as PopuAuthResultJBean, runs parseData and posts a non-sticky
        // PopupAuthResultHolder. Tapping this type later does nothing, so arrival is its only
        // delivery.
        PopuAuthResultJBean wxAuthJBean = CommonUtils.fromJson(notificationExtras, PopuAuthResultJBean.class);
        if (wxAuthJBean != null) {
            wxAuthJBean.parseData();
            EventBus.getDefault().post(new PopupAuthResultHolder(wxAuthJBean, notificationId));
        }
    }

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        Logger.log("接收到自定义推送，无通知栏提示");
        String pushContent = customMessage.message;
        // Custom messages show no notification, and only LOGIN_STATE is acted on here; every other
        // type, including -1, is ignored.
        int pushType = getPushType(pushContent);
        if (pushType == PushType.LOGIN_STATE) {
            handleLoginState(pushContent);
        }
    }

    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        super.onMultiActionClicked(context, intent);
        Logger.log(" 用户点击了通知栏按钮");
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        Logger.log("接收到推送通知");

        String pushContent = notificationMessage.notificationExtras;
        String title = notificationMessage.notificationContent;
        int pushType = getPushType(pushContent);
        int notificationId = notificationMessage.notificationId;
        Logger.log("默认的     pushType:       "+pushType);
        Logger.log("默认的     pushContent:       "+pushContent);
        Logger.log("默认的     title:       :"+title);

        // 应用在前台时清除通知栏
        if (DeviceUtils.isAppInForeground(WzApp.getContext())){
            JPushInterface.clearNotificationById(WzApp.getContext(), notificationId);
        }

        if (pushType != -1) {
            switch (pushType) {
                // Login state is acted on only through onMessage, so as a notification it needs no
                // work.
                case PushType.LOGIN_STATE:    //处理登录状态  不需要弹通知
                    break;
                case PushType.AUTH:    // 应用内收到的认证信息
                    handleAuthInApp(pushContent, notificationId);
                    break;
                case PushType.POPU_AUTH_RESULT:
                    postPopuAuthResult(pushContent, notificationId);
                    break;
                // Both result codes, 3 and 9, fall through to the same handler.
                case PushType.AUTH_RESULT:
                    // 认证结果
                case PushType.AUTH_RESULT_ALT:
                    // 认证结果
                    postAuthResultEvent(pushContent, notificationId, title);
                    break;
                case PushType.AUTH_HOTEL:
                    // 酒店认证
                    postAuthHotelEvent(pushContent, notificationId);
                    break;
                case PushType.WX_AUTH:
                    // 微信认证
                    handleWxAuthNotification(pushContent, notificationId);
                    break;
                // On arrival only the record number is stored; navigation for this type happens
                // when the notification is opened.
                case PushType.QR_CODE_SCANNED:
                    updateRecordNum(pushContent);
                    break;
                // EXPRESS_SENDER and any unknown code reach this branch and do nothing on arrival.
                default:
                    break;
            }
        } else {
            // 没有推送类型时，通知应用内消息
            postAuthAlert(title, notificationId);
        }
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        Logger.log("通知栏消息被打开");

        String title = notificationMessage.notificationContent;
        String pushContent = notificationMessage.notificationExtras;
        int notificationId = notificationMessage.notificationId;
        // Tap handling mostly navigates: each typed case brings a screen forward and hands over a
        // bean. A missing push_type reopens the current activity with the text.
        int pushType = getPushType(pushContent);

        Logger.log("点击通知栏       pushType:      "+pushType);
        Logger.log("点击通知栏       pushContent:    "+pushContent);
        Logger.log("点击通知栏       title:    "+title);
        if (pushType != -1) {
            switch (pushType) {
                // This is the only opened case that clears its own notification before navigating.
                case PushType.QR_CODE_SCANNED:

                    // 清除通知栏
                    JPushInterface.clearNotificationById(WzApp.getContext(), notificationId);
                    handleQrCodeScanned(pushContent);
                    break;

                // Already delivered on arrival by postPopuAuthResult, so the tap adds nothing.
                case PushType.POPU_AUTH_RESULT:
                    break;
                case PushType.AUTH_RESULT:
                    // 认证结果
                case PushType.AUTH_RESULT_ALT:
                    // 认证结果
                    handleAuthResult(pushContent, notificationId, title);
                    break;
                case PushType.AUTH_HOTEL:
                    // 酒店认证
                    handleAuthHotel(pushContent, notificationId);
                    break;
                case PushType.WX_AUTH:
                    // 微信认证
                    handleWxAuth(pushContent);
                    break;
                case PushType.EXPRESS_SENDER:
                    // 快递员
                    handleExpressSender(pushContent);
                    break;
                case PushType.AUTH:
                    // 认证
                    handleAuth(pushContent);
                    break;
                // There is no default branch, so unknown codes are ignored on tap.
                case PushType.LOGIN_STATE:
                    // 处理登录状态, 不需要弹通知
                    break;

            }
        } else {
            // 重启当前Activity，并通知消息
            restartAndPostEvent(title);
        }
    }

    /**
     * 推送消息类型
     */
    public class PushType {
        /**
         * These codes are compared in switch cases against the push_type from getPushType. Its -1,
         * used for untyped or unparsable pushes, matches none of them.
         */
        public static final int LOGIN_STATE = 1;
        /**
         * 认证结果
         */
        public static final int AUTH_RESULT = 3;
        /**
         * 微信认证
         */
        public static final int WX_AUTH = 4;
        /**
         * 快递员
         */
        public static final int EXPRESS_SENDER = 5;
        /**
         * 认证
         */
        public static final int AUTH = 6;
        /**
         * 弹窗式认证结果
         */
        public static final int POPU_AUTH_RESULT = 7;
        /**
         * 酒店认证
         */
        public static final int AUTH_HOTEL = 8;
        /**
         * 认证结果
         */
        public static final int AUTH_RESULT_ALT = 9;

        // 二维码扫描提示
        public static final int QR_CODE_SCANNED = 10;
    }
}
