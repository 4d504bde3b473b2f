/*
 * Base for the app's screens: it chooses the theme and system bar styling, tracks a custom
 * on-screen keyboard, hides keyboards when a touch lands outside the focused field, and registers
 * each activity with ActivityStack. onCreate runs setup in a fixed order: theme, layout, idle
 * handler, fragment callback, keyboard listener, bar styling. releaseOnExit undoes the handler,
 * callback, keyboard and stack entry. Subclasses plug in through getLayoutId, onActivityMessage
 * and onIdleQueue, and both handlers reach the activity only through one shared weak reference.
 */
package cn.gov.obdavio.ns.wz.base;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;
import cn.gov.obdavio.ns.wz.widget.CheckEditText;
import cn.gov.obdavio.ns.wz.widget.KeyboardEditText;

import app.ui.base.ActivityStack;
import app.ui.base.FragmentContract;
import app.ui.base.PermissionView;
import app.util.DeviceUtils;
import app.util.Logger;

import java.lang.ref.WeakReference;

public abstract class BaseActivity extends AppCompatActivity implements FragmentContract, PermissionView {
    /**
     * Created in onCreate and added to the main thread's idle queue; releaseOnExit removes it.
     */
    public IdleQueueHandler idleHandler;
    public WeakReference<Activity> activityRef = new WeakReference<>(this);
    /**
     * Uses the no-argument Handler constructor, so it is bound to the looper of the thread that
     * creates the activity.
     */
    public ActivityMessageHandler messageHandler = new ActivityMessageHandler(activityRef);
    /**
     * Set only when the content contains R.id.view_keyboard; null otherwise and after
     * releaseOnExit.
     */
    public KeyboardView keyboardView;
    public FrameLayout contentLayout;
    /**
     * True only for the three layouts listed in onCreate; it gates the posted bottom padding in
     * setupImmersiveStatusBar.
     */
    private boolean needsStatusPadding;
    /**
     * Window y of the custom keyboard's top, less the navigation bar height when
     * isPermissionGranted() is true; 0 until measured.
     */
    private int keyboardTop;
    /**
     * -1 means not measured; getBottomMargin fills it and onRestart resets it.
     */
    private int cachedBottomMargin = -1;
    /**
     * Registered recursively, so child fragments count too; each new fragment view retries the
     * keyboard lookup, because the keyboard may sit in a fragment's layout.
     */
    private final FragmentManager.FragmentLifecycleCallbacks fragmentCallback = new FragmentManager.FragmentLifecycleCallbacks() {
        @Override
        public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v, @Nullable Bundle savedInstanceState) {
            super.onFragmentViewCreated(fm, f, v, savedInstanceState);
            BaseActivity.onFragmentViewCreated(BaseActivity.this);
        }
    };

    public static void onFragmentViewCreated(BaseActivity activity) {
        activity.registerKeyboardListener();
    }

    private void hideSoftKeyboard(View target) {
        try {
            InputMethodManager methodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // 如果输入法在窗口上已经显示，则隐藏
            if (methodManager == null) {
                return;
            }
            if (methodManager.isActive() && methodManager.isAcceptingText()) {
                methodManager.hideSoftInputFromWindow(target.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call that finds a keyboard adds another listener, and each one stays until it sees the
     * keyboard on screen. Example: with screen height 1920 and isPermissionGranted() false, a
     * keyboard at y 1920 keeps listening, while one at y 1200 sets keyboardTop to 1200 and stops.
     */
    private void registerKeyboardListener() {
        // Also sets contentLayout, which setupImmersiveStatusBar and applyBottomPadding read, so
        // this must run before them.
        contentLayout = getWindow().getDecorView().findViewById(android.R.id.content);
        if (contentLayout.findViewById(R.id.view_keyboard) != null) {
            keyboardView = contentLayout.findViewById(R.id.view_keyboard);
            keyboardView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int[] location = new int[2];
                    keyboardView.getLocationInWindow(location);
                    keyboardTop = location[1];
                    if (isPermissionGranted()) {
                        keyboardTop -= DeviceUtils.getNavigationBarHeightIfShown();
                    }
                    if (keyboardTop < computeScreenHeight()) { //检测到键盘显示后，注销监听，停止刷新
                        keyboardView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        getSupportFragmentManager().unregisterFragmentLifecycleCallbacks(fragmentCallback);
                    }
                }
            });
        }
    }

    private int computeScreenHeight() {
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    private void registerFragmentCallback() {
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(fragmentCallback, true);
    }

    private void applyBottomPadding() {
        // Replaces all four paddings, so left, top and right become 0.
        contentLayout.setPadding(0, 0, 0, getBottomMargin());
    }

    public void setupImmersiveStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setSystemUiVisibility replaces the whole flag set. setLightStatusBar, called after
            // this in onCreate, only adjusts the light status bar flag on top of these.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            getWindow().setStatusBarColor(Color.TRANSPARENT); //顶部状态栏，你可以修改为别的颜色
            // The top padding moves the toolbar's content below the transparent status bar that
            // now overlaps it; the view with this id must be an AuthToolBar.
            if (findViewById(R.id.toolbar) != null) { //处理toolbar与statusbar
                ((AuthToolBar) findViewById(R.id.toolbar)).setPadding(0, DeviceUtils.getStatusBarHeight(), 0, 0);
            }
            if (contentLayout != null && needsStatusPadding) {
                // Posted so it runs after layout, when getBottomMargin can read the visible frame
                // and content height.
                contentLayout.post(() -> applyBottomPadding());
            }
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    public void setLightStatusBar(boolean enable) {
        View decorView = getWindow().getDecorView();
        // Either branch keeps the other visibility flags. Enabling does nothing below M; disabling
        // clears the light flag and adds LAYOUT_STABLE.
        if (enable) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        } else {
            decorView.setSystemUiVisibility((decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_STABLE) & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * Bounds are exclusive, so a touch exactly on an edge counts as outside. Example: an EditText
     * at (100, 200) sized 300 by 80 holds only 100 < x < 400 and 200 < y < 280, so x 100 returns
     * true. A focused view that is not an EditText counts as touched outside.
     */
    public boolean isTouchOutsideEditText(View v, MotionEvent event) {
        if (v instanceof EditText) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return true;
    }

    /**
     * Runs from onPause when finishing and again from onDestroy, so each step must tolerate a
     * second call; the keyboardView null check covers its own step.
     */
    @Override
    public void releaseOnExit() {
        Looper.myQueue().removeIdleHandler(idleHandler);
        getSupportFragmentManager().unregisterFragmentLifecycleCallbacks(fragmentCallback);//释放监听内存
        if (keyboardView != null) {
            keyboardView.onDetachedFromWindow();
            keyboardView = null;
        }
        ActivityStack.removeActivity(this);
    }

    /**
     * The event always reaches super; this method only decides whether to hide keyboards and clear
     * focus first.
     */
    @CallSuper
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // keyboardTop stops updating once the layout listener removes itself, so this test keeps
        // the last measured position.
        if (!isFinishing() && keyboardView != null && keyboardTop > 0) { //自定义键盘已显示
            float y = event.getY();
            if (y > keyboardTop) {
                // 触摸位于键盘区域内时，不隐藏键盘
                return super.dispatchTouchEvent(event);
            }
        }
        View v = getCurrentFocus();
        // Acting only on ACTION_UP hides once per tap; both the custom keyboard and the system IME
        // are hidden because either may be showing.
        if (v != null && event.getAction() == MotionEvent.ACTION_UP) { //强制隐藏键盘
            if (isTouchOutsideEditText(v, event)) {
                if (v instanceof KeyboardEditText) {
                    KeyboardEditText keyboardEditText = (KeyboardEditText) v;
                    keyboardEditText.hideKeyboard();
                }
                hideSoftKeyboard(v);
                v.clearFocus();
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView to apply to this window.
        if (isPermissionGranted()) {
            setTheme(R.style.DrawerNormalTheme);
        }
        super.onCreate(savedInstanceState);
        // A layout id of 0 leaves setting the content view to the subclass.
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
            if (getLayoutId() == R.layout.activity_base_stepindictor ||
                    getLayoutId() == R.layout.activity_login_cache ||
                    getLayoutId() == R.layout.activity_login_default) {
                needsStatusPadding = true;
            }
        }
        // Added before the launcher check below, so even an instance that finishes at once has a
        // handler for releaseOnExit to remove.
        idleHandler = new IdleQueueHandler(activityRef);
        Looper.myQueue().addIdleHandler(idleHandler);
        // A launcher start that is not its task's root means the task already holds other
        // activities, so this extra copy closes.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                finish();
                // The early return skips the callbacks, the bar setup and
                // ActivityStack.pushActivity, but onDestroy still runs releaseOnExit.
                return;
            }
        }
        //监听fragment
        registerFragmentCallback();
        //addOnGlobalLayoutListener for observe soft keyboard visibility
        registerKeyboardListener();
        //沉浸式状态栏
        if (isPermissionGranted()) {
            setupImmersiveStatusBar();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // getPermissionCount() is used here as a color resource id for both bars.
            getWindow().setStatusBarColor(ContextCompat.getColor(this, getPermissionCount()));
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, getPermissionCount()));
        }
        // Runs after the bar setup and keeps its visibility flags.
        setLightStatusBar(isNetworkAvailable());
        ActivityStack.pushActivity(activityRef.get());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseOnExit();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only KeyboardEditText gets its custom keyboard hidden and only CheckEditText gets the
        // system IME hidden; any other focused view just loses focus.
        View view = getCurrentFocus();
        if (view != null) {
            if (view instanceof KeyboardEditText) {
                KeyboardEditText editText = (KeyboardEditText) view;
                editText.hideKeyboard();
            } else if (view instanceof CheckEditText) {
                hideSoftKeyboard(view);
            }
            view.clearFocus();
        }
        // Releasing here stops the idle and fragment callbacks as soon as finishing starts, before
        // onDestroy.
        if (isFinishing()) {
            releaseOnExit();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Makes the next getBottomMargin call measure again instead of reusing the value from
        // before the activity stopped.
        cachedBottomMargin = -1;
    }

    /**
     * Returns the navigation bar height when the visible frame plus the status bar is shorter than
     * the content view, else 0. Example: visible 1800, status bar 60 and content 1920 give 1860 <
     * 1920, so the bar height is returned and cached. Only that branch caches, so a 0 from the
     * comparison or the caught exception is measured again next call.
     */
    public int getBottomMargin() {
        if (!isPermissionGranted()) {
            return 0;
        }
        if (cachedBottomMargin != -1) {
            Logger.log("zca", "getBottomViewMarginValue actionBarHeight != -1");
            return cachedBottomMargin;
        }
        View rootView = getWindow().getDecorView();
        View content = rootView.findViewById(android.R.id.content);
        Rect r = new Rect();
        try {
            rootView.getWindowVisibleDisplayFrame(r);
        } catch (ClassCastException e) {
            e.printStackTrace();
            return 0;
        }
        int usableViewHeight = r.height();
        Logger.log("zca", "getBottomViewMarginValue: " + usableViewHeight, content.getHeight(), DeviceUtils.getStatusBarHeight());
        if (usableViewHeight + DeviceUtils.getStatusBarHeight() < content.getHeight()) {
            cachedBottomMargin = DeviceUtils.getNavigationBarHeightIfShown();
            return cachedBottomMargin;
        }
        return 0;
    }

    /**
     * Called by messageHandler for each message that arrives while the activity is alive and not
     * finishing; empty by default.
     */
    public void onActivityMessage(Activity activity, Message msg) {

    }

    /**
     * Returning false removes the idle handler after this call, so by default it runs once; return
     * true to run each time the queue goes idle.
     */
    public boolean onIdleQueue() {
        return false;
    }

    /**
     * Drops messages once the activity is collected or finishing; the referenced activity must be
     * a BaseActivity for the cast.
     */
    public static class ActivityMessageHandler extends Handler {
        public WeakReference<Activity> activityRef;

        public ActivityMessageHandler(WeakReference<Activity> activity) {
            activityRef = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            Activity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                ((BaseActivity) activity).onActivityMessage(activity, msg);
            }
        }
    }

    public static class IdleQueueHandler implements MessageQueue.IdleHandler {

        private final WeakReference<Activity> activityRef;

        public IdleQueueHandler(WeakReference<Activity> activityRef) {
            this.activityRef = activityRef;
        }

        @Override
        public boolean queueIdle() {
            if (activityRef.get() instanceof BaseActivity && activityRef.get() != null) {
                BaseActivity activity = (BaseActivity) activityRef.get();
                return activity.onIdleQueue();
            }
            return false;
        }
    }
}
