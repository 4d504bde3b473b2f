/*
 * Serves as the launch screen and as an entry point for two push-driven cases chosen by the
 * StartType extra. When the intent brought an already running task to the front, the pushed data
 * is posted as sticky EventBus events and the activity finishes at once. Otherwise it waits 1800
 * ms, starts MainActivity with the data and a start type, then finishes.
 */
package cn.gov.obdavio.ns.wz.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import org.greenrobot.eventbus.EventBus;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.event.ExpSenderEvent;
import cn.gov.obdavio.ns.wz.event.WxCertEvent;
import cn.gov.obdavio.ns.wz.reciver.bean.JPushExpSenderBean;
import cn.gov.obdavio.ns.wz.reciver.bean.JPushWxCertBean;

public class StartActivity extends BaseActivity {
    public static final String EXTRA_START_TYPE = "StartType";
    public static final int START_TYPE_WX_CERT = 11;
    public static final int START_TYPE_SENDER_CONFIRM = 12;

    public static final String EXTRA_WX_CERT = "WxCert";
    public static final String EXTRA_SENDER_CONFIRM = "SenderConfirm";
    private JPushWxCertBean wxCertBean;
    private JPushExpSenderBean senderConfirmBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before initLoading, which reads the beans filled here.
        initState();

        setContentView(R.layout.activity_start);

        initLoading();
    }

    private void initState() {
        Intent intent = getIntent();

        // A StartType of 11 reads the WxCert extra and 12 reads the SenderConfirm extra; any other
        // value, or none (default -1), leaves both beans null.
        int startType = intent.getIntExtra(EXTRA_START_TYPE, -1);
        switch (startType) {
            case START_TYPE_WX_CERT:
                wxCertBean = intent.getParcelableExtra(EXTRA_WX_CERT);
                break;
            case START_TYPE_SENDER_CONFIRM:
                senderConfirmBean = intent.getParcelableExtra(EXTRA_SENDER_CONFIRM);
                break;
            default:
                break;
        }
    }

    private void initLoading() {
        int flag = getIntent().getFlags();
        //如果flags表示应用已在运行，直接发送事件
        if ((flag & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            if (wxCertBean != null) {
                EventBus.getDefault().postSticky(new WxCertEvent(wxCertBean));
            }

            if (senderConfirmBean != null) {
                EventBus.getDefault().postSticky(new ExpSenderEvent(senderConfirmBean));
            }
            //直接finish
            finish();
        } else {
            //延时跳转到主页
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    intent.setClass(StartActivity.this, MainActivity.class);
                    // initState fills at most one bean, so at most one of these branches sets
                    // MainStartType: 101 with MainWxCert or 102 with MainSenderConfirm; with
                    // neither, no start type is added.
                    if (wxCertBean != null) {
                        intent.putExtra("MainStartType", 101);
                        intent.putExtra("MainWxCert", wxCertBean);
                    }

                    if (senderConfirmBean != null) {
                        intent.putExtra("MainStartType", 102);
                        intent.putExtra("MainSenderConfirm", senderConfirmBean);
                    }
                    StartActivity.this.startActivity(intent);
                    StartActivity.this.finish();
                }
            }, 1800L);
        }
    }

    /**
     * The empty body ignores back, so the splash can't be closed before the delayed start of
     * MainActivity.
     */
    @Override
    public void onBackPressed() {

    }
}
