/*
 * Base fragment for screens hosted by a BaseMvpActivity: it binds views, owns a presenter and
 * forwards loading, error and tip calls to the host, skipping them once the host is finishing.
 * onAttach registers with the host; onCreateView builds the presenter and root view, binds them,
 * then runs initView, initData and initListeners in that order. A weak-referenced MessageHandler
 * routes messages to handleFragmentMessage until the view is destroyed. Permission requests go
 * through RxPermissions and end in the permission hooks or a dialog pointing to settings; onDetach
 * tears down handler, presenter and root view.
 */
package app.ui.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.WzApp;
import cn.gov.obdavio.ns.wz.base.BaseMvpActivity;
import cn.gov.obdavio.ns.wz.newstyle.login.LoginCacheMainActivity;
import cn.gov.obdavio.ns.wz.newstyle.login.LoginDefaultMainActivity;
import cn.gov.obdavio.ns.wz.newstyle.newhome.MainActivity;

import app.login.LoginState;
import app.util.DeviceUtils;
import app.util.KeyboardUtils;
import app.util.LoginUtils;
import app.util.PermissionUtils;

import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseMvpFragment<P extends BasePresenter> extends BaseFragment implements FragmentContract, BaseMvpActivity.BackHandler {
    public final int flag = 0x00;
    public View rootView;
    public WeakReference<Activity> activityRef;
    public WeakReference<BaseMvpFragment> fragmentRef;
    public BaseMvpActivity activity;
    /**
     * Built in onCreateView around fragmentRef, so clearing that reference in onDestroyView stops
     * message delivery.
     */
    public MessageHandler handler;
    public P presenter;
    private Unbinder unbinder;
    public Disposable permissionDisposable;
    public static final int PERMISSION_REQUEST_CODE = 12306;


    /**
     * Results that arrive once the host is finishing are dropped. A denial that can still show a
     * rationale goes to onPermissionRefused; a permanent denial leads to a dialog instead.
     */
    private void handlePermissionResult(int requestCode, Permission permissionAction) throws Exception {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (permissionAction.granted) {
            if (requestCode == 0) {
                onPermissionsGranted();
            } else {
                onPermissionsDenied(requestCode);
            }
        } else if (permissionAction.shouldShowRequestPermissionRationale) {
            onPermissionRefused();
        } else {
            // The combined result's name is split on commas and each trimmed name is checked
            // again, so the dialog lists only permissions still denied.
            ArrayList<String> grantResultList = new ArrayList<>();
            String[] permissionArray = permissionAction.name.split(",");
            for (String permission : permissionArray) {
                String trimmed = permission.trim();
                if (WzApp.getInstance()
                         .checkCallingOrSelfPermission(trimmed) == PackageManager.PERMISSION_DENIED) {
                    grantResultList.add(trimmed);
                }
            }
            // One listener opens the app's settings through PermissionUtils and the other falls
            // back to onPermissionRefused.
            activity.showSimpleConfirmDialog(
                    getResources().getString(R.string.hint_goto_setting_open_permission, DeviceUtils.buildPermissionDescription(grantResultList)),
                    getResources().getString(R.string.dialog_btn_confirm),
                    getResources().getString(R.string.dialog_btn_cancel),
                    this::openPermissionSettings,
                    this::requestPermissionAgain);
        }
    }

    private void finishOnCancel(View view) {
        activity.finish();
    }

    private void openPermissionSettings(View view) {
        PermissionUtils.openSettings(activity);
    }

    private void requestPermissionAgain(View view) {
        onPermissionRefused();
    }


    /**
     * Returns true and calls showPolicyDialog only when LoginUtils reports a login. Otherwise it
     * returns false with no side effect.
     */
    public boolean ensureNetworkAvailable() {
        if (!LoginUtils.isLoggedIn()) {
            return false;
        } else {
            activity.showPolicyDialog();
            return true;
        }
    }

    /**
     * Empty hooks for subclasses; requestPermissions reports its outcome through these three
     * methods.
     */
    public void onPermissionsGranted() {
    }

    public void onPermissionsDenied(int requestCode) {
    }

    public void onPermissionRefused() {
    }

    @Override
    public void onBackPressed() {

    }


    @Override
    public void showLoadingText(String toast) {
        if (activity != null && !activity.isFinishing()) activity.showLoadingText(toast);
    }

    @Override
    public void showErrorAlert(int resId) {
        if (activity != null && !activity.isFinishing()) activity.showErrorAlert(resId);
    }

    @Override
    public void showTip(String string, int mode, boolean close) {
        if (activity != null && !activity.isFinishing()) activity.showTip(string, mode, close);
    }

    @SuppressLint("CheckResult")
    public void requestPermissions(int code, String... permissions) {
        try {
            permissionDisposable = new RxPermissions(this)
                    .requestEachCombined(permissions)
                    .subscribe(permission -> handlePermissionResult(code, permission));
        } catch (Exception e) {
            e.printStackTrace();
            if (activity != null && !activity.isFinishing()) {
                activity.showErrorMessage(getResources().getString(R.string.hint_permission_granted_unknown_error), this::finishOnCancel);
            }
        }
    }

    @Override
    public void showDefaultLoading() {
        if (activity != null && !activity.isFinishing()) activity.showDefaultLoading();
    }

    /**
     * Uses request code 0, the only code for which a grant reaches onPermissionsGranted.
     */
    public void requestPermissions(String... permissions) {
        requestPermissions(0, permissions);
    }

    @Override
    public void hideLoadingDialog() {
        if (activity == null) return;
        activity.hideLoadingDialog();
    }

    public void showMessageDialog(String message) {
        if (activity != null && !activity.isFinishing()) {
            activity.showConfirmDialogOnUi(null, message, null, null, false, null, null);
        }
    }

    @Override
    public void showErrorAlert(String text) {
        if (activity != null && !activity.isFinishing()) activity.showErrorAlert(text);
    }


    @Override
    public void showErrorWithHome(String message, int code) {
        if (activity != null && !activity.isFinishing()) {
            // Dismissing finishes activities from the top down until a MainActivity is on top, or
            // all of them if none is on the stack.
            activity.showErrorMessage(message, view -> ActivityStack.finishActivitiesUntil(MainActivity.class));
        }

    }

    /**
     * Default gives no presenter; onCreateView calls this only while presenter is null.
     */
    public P createPresenter() {
        return null;
    }

    public void initListeners() {

    }


    public void hideSoftInput() {

        KeyboardUtils.hideSoftInput(activity);
    }


    /**
     * Static and holding only a weak reference, so queued messages don't keep a destroyed fragment
     * alive; messages that arrive after the reference clears are dropped.
     */
    public static class MessageHandler extends Handler {
        public WeakReference<BaseMvpFragment> fragmentRef;

        public MessageHandler(WeakReference<BaseMvpFragment> fragmentRef) {
            this.fragmentRef = fragmentRef;
        }

        @Override
        public void handleMessage(Message msg) {
            if (fragmentRef != null && fragmentRef.get() != null) {
                fragmentRef.get()
                           .handleFragmentMessage(fragmentRef.get(), msg);
            }
        }
    }


    public void handleFragmentMessage(Fragment mFragment, Message msg) {

    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Precondition: the host context must be a BaseMvpActivity, otherwise this cast throws
        // ClassCastException.
        activityRef = new WeakReference<>((BaseMvpActivity) context);
        activity = (BaseMvpActivity) activityRef.get();
        // The key is the simple class name, so two instances of one fragment class use the same
        // key.
        activity.putFragmentBackHandler(this.getClass()
                                               .getSimpleName(), this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        fragmentRef = new WeakReference<>(this);
        handler = new MessageHandler(fragmentRef);
        // Presenter and root view survive view recreation: each is built only when null, and only
        // onDetach resets them.
        if (presenter == null) {
            presenter = createPresenter();
        }

        if (rootView == null) {
            rootView = activity.getLayoutInflater()
                               .inflate(getLayoutId(), container, false);

        }
        // Binding runs on every onCreateView, even when rootView is reused, and comes before
        // initView so bound fields are set when it runs.
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        initData(savedInstanceState);
        initListeners();
        return rootView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (fragmentRef != null) {
            fragmentRef.clear();
        }

        if (unbinder != null) {
            unbinder.unbind();
        }
        // Ends a pending permission request so its result can't reach a fragment without a view.
        if (permissionDisposable != null && !permissionDisposable.isDisposed()) {
            permissionDisposable.dispose();
        }
    }


    @Override
    public void onDetach() {
        if (handler != null) {
            // Passing null removes every pending callback and message for this handler.
            handler.removeCallbacksAndMessages(null);
        }
        if (presenter != null) {
            // detachView nulls the presenter's view and disposes its subscriptions; nulling
            // presenter makes the next onCreateView create a fresh one.
            presenter.detachView();
            presenter = null;
        }
        // Forces a new inflation if the fragment is attached again.
        rootView = null;
        super.onDetach();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // onHiddenChanged can fire before onCreateView or while the host closes; both hooks are
        // skipped then.
        if (rootView == null || activity == null || activity.isFinishing()) return;
        if (hidden) {
            onFragmentHide();
        } else {
            onFragmentShow();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    /**
     * Returns false at once when ensureNetworkAvailable shows its dialog. Otherwise returns true
     * if LoginState reports a login; if not, it opens LoginDefaultMainActivity when getIdNum is
     * empty or LoginCacheMainActivity when it is not, and returns false.
     */
    public boolean isLoggedIn() {
        if (ensureNetworkAvailable()) {
            return false;
        }
        if (LoginState.getInstance()
                      .isLoggedIn()) {
            return true;
        } else {
            if (TextUtils.isEmpty(LoginState.getInstance()
                                            .getIdNum())) {
                startActivity(new Intent(activity, LoginDefaultMainActivity.class));
            } else {
                startActivity(new Intent(activity, LoginCacheMainActivity.class));
            }
            return false;
        }
    }

    /**
     * Called from onHiddenChanged when the fragment becomes visible; subclasses must implement it.
     */
    public abstract void onFragmentShow();

    public void onFragmentHide() {

    }


}
