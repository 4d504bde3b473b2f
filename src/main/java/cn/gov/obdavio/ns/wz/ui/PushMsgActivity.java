/*
 * Base activity that turns push-related bus events into dialogs while one of its subclasses is in
 * the foreground. Every handler is sticky and runs on the main thread. Each handler removes its
 * sticky event before acting, so an event handled once, or ignored, is not replayed to the next
 * activity that registers in onStart. The WeChat cert and sender checks drop their events when
 * LoginState reports no login. Handlers test the runtime class to refresh a QrMainActivity list or
 * to reset MainActivity. On other screens, the offline dialog reopens MainActivity and finishes
 * the current one.
 */
package cn.gov.obdavio.ns.wz.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.WzApp;
import cn.gov.obdavio.ns.wz.torvetor2.TorveTorActivity;
import cn.gov.obdavio.ns.wz.event.ExpSenderEvent;
import cn.gov.obdavio.ns.wz.event.ExpSuccEvent;
import cn.gov.obdavio.ns.wz.event.CertResEvent;
import cn.gov.obdavio.ns.wz.event.OfflineEvent;
import app.events.NotificationMsgEvent;
import cn.gov.obdavio.ns.wz.event.WxCertEvent;
import cn.gov.obdavio.ns.wz.entity.LoginState;
import cn.gov.obdavio.ns.wz.network.ApiClient;
import cn.gov.obdavio.ns.wz.network.bean.request.PushBackRQBean;
import cn.gov.obdavio.ns.wz.reciver.bean.JPushCertResBean;
import cn.gov.obdavio.ns.wz.reciver.bean.JPushExpSenderBean;
import cn.gov.obdavio.ns.wz.reciver.bean.JPushWxCertBean;
import cn.gov.obdavio.ns.wz.ui.widget.dialog.ItemDialog;
import cn.gov.obdavio.ns.wz.widget.dialog.MyAlertDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import app.util.DataMasker;
import app.util.CommonUtils;
import app.util.DateUtils;
import cn.gov.obdavio.ns.wz.util.DialogUtils;

/**
 * Description:处理接收到推送后的消息通知 push message
 */
public class PushMsgActivity extends BaseActivity {

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onWxPushCert(final WxCertEvent event) {
        // Removed before the login check, so a request that arrives while logged out is discarded
        // rather than kept for later.
        EventBus.getDefault().removeStickyEvent(event);
        if (event.getBean() != null) {
            if (LoginState.getInstance().isLogin()) {
                final JPushWxCertBean certBean = event.getBean();
                ItemDialog dialog = new ItemDialog(this);
                // An empty company name falls back to a generic title instead of showing an empty
                // name.
                dialog.setTitleText(TextUtils.isEmpty(certBean.getComp_name()) ? "来自微信公众号的认证请求" : ("来自" + certBean.getComp_name() + "的认证请求"));
                dialog.addItem(getString(R.string.name), DataMasker.maskName(certBean.getFull_name()));
                dialog.addItem(getString(R.string.lable_sfz), DataMasker.maskIdNum(certBean.getId_num()));
                dialog.addItem(getString(R.string.detect_type), "实名+实人");
                dialog.addButtons("取消", "去认证", null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //跳转主界面开始认证
                        Intent i = new Intent(PushMsgActivity.this, MainActivity.class);
                        // The same MainNewItType key carries 112 from the offline path below, so
                        // its value tells MainActivity which kind of launch this is.
                        i.putExtra("MainNewItType", 111);
                        i.putExtra("MainWxCert", certBean);
                        startActivity(i);
                    }
                });
                dialog.show();
            }
        }
    }

    //接收认证结果通知
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onCertResEvent(CertResEvent event) {
        // Removes the sticky event by type rather than by instance, so any stored CertResEvent is
        // cleared. This handler is also not gated on login.
        EventBus.getDefault().removeStickyEvent(CertResEvent.class);
        final JPushCertResBean bean = event.getBean();
        if (bean != null) {
            new ItemDialog(PushMsgActivity.this).setTitleText("认证成功")
                    .addItem("姓名", DataMasker.maskName(bean.getDataBean().getFullname()))
                    .addItem("身份证号", DataMasker.maskIdNum(bean.getDataBean().getIdNum()))
                    .addItem("处理时间", DateUtils.formatDate("yyyy年MM月dd日HH:mm:ss", DateUtils.parse("yyyyMMddHHmmss", bean.getDataBean().getCertTime())))
                    .addItem("认证类型", CommonUtils.getModeName(bean.getDataBean().getCertMode()))
                    .show();
            // On QrMainActivity the list is refreshed by running initState and then initLoading.
            if (this instanceof QrMainActivity) {
                //更新列表
                ((QrMainActivity) this).initState();
                ((QrMainActivity) this).initLoading();
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onOfflineEvent(OfflineEvent event) {
        // Unlike the cert and sender events, an offline event shows its dialog whether or not the
        // user is logged in.
        EventBus.getDefault().removeStickyEvent(event);
        showOfflineDialog(event.getMessage());
    }


    //快递生成成功
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void NewExpSuccEvent(ExpSuccEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        if (event.getBean() != null) {
            //并更新列表
            if (this instanceof QrMainActivity) {
                ((QrMainActivity) this).initLoading();
            }
            // The tip appears on every subclass, after a QrMainActivity has reloaded its list.
            DialogUtils.showTip(this, "快递单创建成功！");

        }
    }

    //验证寄件人信息
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void ExpSenderConfirmEvent(ExpSenderEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        final JPushExpSenderBean senderBean = event.getBean();
        if (senderBean != null && senderBean.getData() != null) {
            if (LoginState.getInstance().isLogin()) {
                ItemDialog dialog = new ItemDialog(this);
                dialog.addItem("来源", senderBean.getDataBean().getOrigin());
                dialog.addItem("姓名", senderBean.getDataBean().getSendernm());
                dialog.addItem("快递编号", senderBean.getDataBean().getSenderidno());
                dialog.addItem("联系方式", senderBean.getDataBean().getSenderphone());
                dialog.setTitleText("寄件人身份确认");
                // One request object is prepared before the dialog opens, with origin and ywlsh
                // copied from the push. Each button only sets confirm on it and sends it.
                final PushBackRQBean pushBack = new PushBackRQBean();
                pushBack.setOrigin(senderBean.getDataBean().getOrigin());
                pushBack.setYwlsh(senderBean.getDataBean().getYwlsh());
                dialog.addButtons("拒绝", "确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //拒绝
                        pushBack.setConfirm(1);
                        sendPushBackRequest(pushBack);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirm sends 0, while the reject button above sends 1.
                        pushBack.setConfirm(0);
                        sendPushBackRequest(pushBack);
                    }
                });
                dialog.show();
            }
        }
    }

    /**
     * A null body sends nothing.
     */
    private void sendPushBackRequest(PushBackRQBean body) {
        if (body != null) {
            ApiClient.pushBack(getClass(), body, new ApiClient.ApiCallback() {
                @Override
                public void onFailure(Exception e) {
                    DialogUtils.showNetworkError(PushMsgActivity.this);
                }

                @Override
                public void onResponse(int code, String data) {
                    hideLoading();
                    // Any code other than 0 counts as a failure and shows the same network-error
                    // dialog as a transport failure.
                    if (code != 0) {
                        DialogUtils.showNetworkError(PushMsgActivity.this);
                    }
                }
            });
        }
    }

    /**
     * 接收推送消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onShowNotificationMsg(NotificationMsgEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        String msg = event.getMessage();
        // A null or empty message is ignored, and no tip is shown.
        if (!TextUtils.isEmpty(msg)) {
            DialogUtils.showTip(this, msg);
        }
    }

    /**
     * 掉线处理
     */
    public void showDefaultOfflineDialog() {
        // Passing null makes showOfflineDialog use the default offline text.
        showOfflineDialog(null);
    }

    /**
     * 显示掉线消息
     *
     * @param msg 掉线提示，为空时使用默认提示
     */
    public void showOfflineDialog(String msg) {
        // Both null and "" fall back to the default text, which is read through the application
        // context.
        if (TextUtils.isEmpty(msg)) {
            msg = WzApp.getContext().getString(R.string.off_line_tips);
        }
        // A QrMainActivity reloads its list before the dialog appears.
        if (this instanceof QrMainActivity) {
            ((QrMainActivity) this).initLoading();
        } else if (this instanceof TorveTorActivity) {

        }
        new MyAlertDialog(this).setMessageText(msg).setOnButtonClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // On MainActivity the page is reset in place: history page removed, menu closed,
                // then back home.
                if (PushMsgActivity.this instanceof MainActivity) {
                    ((MainActivity) PushMsgActivity.this).removeHistoryPage();//清除数据Clear data(Reset main page).
                    ((MainActivity) PushMsgActivity.this).dismissMoreMenu();
                    ((MainActivity) PushMsgActivity.this).resetToHome();
                } else {
                    // Type 112 and MainOffline=true go to MainActivity. This activity then
                    // finishes so it isn't left below the new main page.
                    Intent i = new Intent(PushMsgActivity.this, MainActivity.class);
                    i.putExtra("MainNewItType", 112);
                    i.putExtra("MainOffline", true);
                    startActivity(i);
                    finish();
                }
            }
        }).show();
    }

}
