/*
 * Base activity that registers itself with ActivityStackUtils for its lifetime and owns a
 * LoadingDialog that callers on any thread can show or hide. A call made on the thread with id 1
 * acts on the dialog at once. A call from any other thread posts a sticky ActivityEvent aimed at
 * this class, which onLoadingDialogEvent applies on the main thread. Delivery needs the bus
 * registration held between onStart and onStop, so events posted while stopped wait and are
 * applied at the next onStart. onDestroy drops any that are left.
 */
package cn.gov.obdavio.ns.wz.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import cn.gov.obdavio.ns.wz.event.ActivityEvent;
import app.setting.share.LoadingDialog;
import app.util.ActivityStackUtils;

public class BaseActivity extends Activity {

    public LoadingDialog loadingDialog;
    /**
     * Both events are built once and reused for every post. They are aimed at the runtime class
     * (getClass), so a subclass instance only reacts to events for its own class.
     */
    public ActivityEvent showLoadingEvent;
    public ActivityEvent hideLoadingEvent;

    /**
     * 当前上下文
     */
    protected Context activityContext = null;
    protected Context appContext = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initState();
        super.onCreate(savedInstanceState);
        ActivityStackUtils.addActivity(this);
        activityContext = this;
        appContext = getApplicationContext();
    }

    private void initState() {
        initLoading();
    }

    private void initLoading() {
        loadingDialog = new LoadingDialog(BaseActivity.this);
        showLoadingEvent = new ActivityEvent().setTarget(getClass()).markShow();
        hideLoadingEvent = new ActivityEvent().setTarget(getClass()).markHide();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onLoadingDialogEvent(ActivityEvent event) {
        // A null target reaches every registered activity. Otherwise the Class must match exactly,
        // so a parent or child class of the target ignores the event.
        if (event.getTarget() == null || getClass().equals(event.getTarget())) {
            // The sticky copy is removed before the state check, so an event dropped because the
            // activity is finishing is not replayed at the next register.
            EventBus.getDefault().removeStickyEvent(event);
            if (isFinishing() || isDestroyed() || activityContext == null) {
                return;
            }
            if (event.isShow()) {
                loadingDialog.show();
            } else {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * 线程休眠
     *
     * @param time 休眠时间
     */
    protected void sleep(int time) {
        try {
            Thread.sleep(time);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public void showLoading() {
        if (isFinishing() || isDestroyed() || activityContext == null) {
            return;
        }
        if (Thread.currentThread().getId() == 1) {
            loadingDialog.show();
        } else {
            // EventBus keeps one sticky event per type. If a show and then a hide are posted while
            // the activity is stopped, only the hide survives, and that hide is what onStart
            // delivers.
            EventBus.getDefault().postSticky(showLoadingEvent);
        }
    }

    public void hideLoading() {
        if (isFinishing() || isDestroyed() || activityContext == null) {
            return;
        }
        if (Thread.currentThread().getId() == 1) {
            loadingDialog.dismiss();
        } else {
            EventBus.getDefault().postSticky(hideLoadingEvent);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with unregister(this) in onStop. Handlers marked sticky also receive the latest sticky
        // event of their type when registration happens.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Unregistering here means events posted after onStop stay sticky until the activity
        // starts again.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStackUtils.removeActivity(this);
        // Removes a leftover show or hide of this instance only if it is still the stored sticky
        // ActivityEvent, so it can't reach another activity later.
        EventBus.getDefault().removeStickyEvent(showLoadingEvent);
        EventBus.getDefault().removeStickyEvent(hideLoadingEvent);
    }
}
