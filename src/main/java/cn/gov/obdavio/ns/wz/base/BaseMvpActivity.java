/*
 * Abstract base screen for the MVP pattern that the app's activities extend. onCreate builds the
 * presenter from the subclass factory, binds views, attaches the optional online, global and
 * location controllers as lifecycle observers, and then runs the setup hooks in a fixed order.
 * Most dialog requests are posted to messageHandler and run later on the UI thread; the loading
 * and confirm dialogs are reused single instances, while item and announce dialogs are new per
 * call and collected in lists. releaseOnExit drops pending posts, detaches the presenter and
 * cancels every tracked dialog. Back presses go first to a visible keyboard view and its fragment
 * handlers, then to a double-press exit check.
 */
package cn.gov.obdavio.ns.wz.base;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.cache.CacheManager;
import app.data.DataManager;
import app.login.LoginState;
import app.setting.share.ProtocolDialog;
import app.setting.share.BottomItemDialog;
import app.setting.share.LoadingDialog;
import app.ui.base.ActivityStack;
import app.ui.base.BasePresenter;
import app.ui.base.BaseView;
import app.util.CrashReporter;
import app.util.ErrorLogger;
import app.util.KeyboardUtils;
import app.util.Logger;
import app.util.LoginUtils;
import app.util.PermissionUtils;
import app.util.JsonUtils;
import app.util.ToastUtils;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.WzApp;
import cn.gov.obdavio.ns.wz.global.control.GlobalController;
import cn.gov.obdavio.ns.wz.global.control.LocationController;
import cn.gov.obdavio.ns.wz.global.control.OnlineController;
import cn.gov.obdavio.ns.wz.global.control.PermissionController;
import cn.gov.obdavio.ns.wz.main.entity.resp.AuthTipsInfoEntity;
import cn.gov.obdavio.ns.wz.newstyle.login.LoginCacheMainActivity;
import cn.gov.obdavio.ns.wz.newstyle.login.LoginDefaultMainActivity;
import cn.gov.obdavio.ns.wz.newstyle.newhome.MainActivity;
import cn.gov.obdavio.ns.wz.newstyle.newhome.MineFragment;
import cn.gov.obdavio.ns.wz.widget.More3PointsView;
import cn.gov.obdavio.ns.wz.widget.dialog.AnnounceDialog;
import cn.gov.obdavio.ns.wz.widget.dialog.ItemDialog;
import cn.gov.obdavio.ns.wz.widget.dialog.MyConfirmDialog;

import com.noober.background.BackgroundLibrary;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

public abstract class BaseMvpActivity<P extends BasePresenter> extends BaseActivity implements BaseView, LocationController.LocationCallback, PermissionController.PermissionCallback {
    /**
     * Two seconds in milliseconds, the same window that handleExit writes as the literal 2000L.
     */
    public static final int DOUBLE_CLICK_INTERVAL = 2 * 1000;
    /**
     * Bundle key that links onSaveInstanceState, which stores the current fragment's tag, to
     * onCreate, which reads it back.
     */
    private static final String KEY_CURRENT_FRAGMENT = "saveCurrentFragment";
    private static final int RESERVED_CODE = 0x1202;
    @Deprecated
    public static final int LEGACY_REQUEST_CODE = 0x3012;

    /**
     * Set by ButterKnife.bind in onCreate and released and nulled in releaseOnExit.
     */
    private Unbinder unbinder;
    /**
     * Assigned before views are bound or any init hook runs, so initView and initData can already
     * use it. It is nulled in releaseOnExit, so code that runs after exit must not assume it is
     * present.
     */
    public P presenter;

    /**
     * A single instance shared by showPolicyDialog and showConfirmDialog. Each call overwrites the
     * text and listeners of whatever that instance showed before.
     */
    public MyConfirmDialog confirmDialog;
    public LoadingDialog loadingDialog;
    public ProtocolDialog authTipsDialog;
    public BottomItemDialog moreMenuDialog;
    /**
     * Created on first use. Every item dialog shown is appended and stays in the list until
     * releaseOnExit cancels and clears them all.
     */
    public List<ItemDialog> itemDialogs;
    public List<AnnounceDialog> announceDialogs;

    public int statusBarColor = R.color.white;
    private PermissionController permissionController;
    /**
     * Non-null only when shouldWatchProviders() returned true during initControllers, so every use
     * here checks it for null first.
     */
    public LocationController locationController;

    /**
     * Wall-clock time of the last back press that showed the exit toast. It starts at 0, so the
     * first press always counts as the first of a pair.
     */
    public long lastBackPressTime;
    public Fragment currentFragment;
    /**
     * Keys are the tags passed to putFragmentBackHandler, but onBackPressed looks up the current
     * fragment's simple class name. A handler is only found when it was registered under that
     * class name.
     */
    private HashMap<String, BackHandler> fragmentBackHandlers;
    /**
     * Both stay 0.0 until onLocationUpdated delivers the first fix.
     */
    private double latitude, longitude;

    /**
     * Cache filled by loadRegisterTypes.
     */
    private LinkedHashMap<String, String> registerTypes;
    private LinkedHashMap<String, String> cachedRegisterTypes;

    /**
     * Registered in a field initializer, so it exists before onCreate, when the Activity Result
     * API still allows registration. Every result is routed to onSettingsResult, whatever its
     * result code.
     */
    public ActivityResultLauncher<Intent> activityResultLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onSettingsResult);

    @Override
    public boolean isOnceMode() {
        return true;
    }

    @Override
    public boolean isPermissionGranted() {
        return false;
    }

    @Override
    public boolean isNetworkAvailable() {
        return true;
    }

    /**
     * Called once in onCreate. The result is stored in presenter.
     */
    public abstract P createPresenter();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        BackgroundLibrary.inject(this);
        // A non-null bundle means the activity is being recreated. super.onCreate has already
        // restored the fragments, so findFragmentByTag can find the one saved earlier.
        if (savedInstanceState != null) {
            LoginUtils.restoreLoginState();
            String savedTag = savedInstanceState.getString(KEY_CURRENT_FRAGMENT);
            if (!TextUtils.isEmpty(savedTag)) {
                currentFragment = getSupportFragmentManager().findFragmentByTag(savedTag);
            }
        }
        // Binding happens before initView so the bound view fields are filled when subclass setup
        // runs.
        unbinder = ButterKnife.bind(this);
        initControllers();
        initView();
        initData(savedInstanceState);
        onAfterInit();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        LoginState loginState = LoginState.getInstance();
        if (!"101".equals(loginState.getCardType())) {
            if (loginState.isLoggedIn()) {
                loginState.notifyUserChanged();
            }
        } else if (loginState.isLoggedIn()) {
            loginState.notifyLoginIdTypeChanged();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // A fragment added without a tag yields a null tag. onCreate's isEmpty check then skips
        // the lookup and currentFragment stays null.
        if (null != currentFragment) {
            outState.putString(KEY_CURRENT_FRAGMENT, currentFragment.getTag());
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Empty hook that runs last in onCreate, after initData.
     */
    public void onAfterInit() {
    }

    /**
     * Each flag is read once, here. Changing what a subclass returns later does not add or remove
     * a controller. Observers added during onCreate still receive the lifecycle events that
     * follow.
     */
    public void initControllers() {
        if (isOnlineEnabled()) {
            getLifecycle().addObserver(new OnlineController(this));
        }
        if (isGlobalEnabled()) {
            getLifecycle().addObserver(new GlobalController(this));
        }
        if (shouldWatchProviders()) {
            locationController = new LocationController(this, this);
            getLifecycle().addObserver(locationController);
        }
    }

    public boolean isGlobalEnabled() {
        return true;
    }

    public abstract boolean isOnlineEnabled();

    @Override
    public boolean shouldWatchProviders() {
        return false;
    }

    /**
     * Keeps one handler per tag; the newest registration wins.
     */
    public void putFragmentBackHandler(String tag, BackHandler handler) {
        if (fragmentBackHandlers == null) {
            fragmentBackHandlers = new HashMap<>();
        }
        // 清理上次残留
        fragmentBackHandlers.remove(tag);
        fragmentBackHandlers.put(tag, handler);
    }

    @Override
    public void onBackPressed() {
        if (null != keyboardView && keyboardView.getVisibility() == View.VISIBLE) {
            if (null != currentFragment && null != fragmentBackHandlers
                    && fragmentBackHandlers.containsKey(currentFragment.getClass().getSimpleName())) {
                Logger.debug("zca", "current: " + currentFragment.getClass().getSimpleName());
                BackHandler backHandler = fragmentBackHandlers.get(currentFragment.getClass().getSimpleName());
                // A map entry whose value is null falls through to hiding the keyboard.
                if (null != backHandler) {
                    backHandler.onBackPressed();
                    return;
                }
            }
            keyboardView.setVisibility(View.INVISIBLE);
        } else {
            handleExit();
        }
    }

    // Finishes directly when other activities remain, otherwise requires a second press within 2 seconds
    public void handleExit() {
        if (ActivityStack.getActivityCount() > 1) {
            finish();
        } else {
            long currentTimeMillis = System.currentTimeMillis();
            // Example: lastBackPressTime is 0 and a press comes at 10000 ms. 10000 > 2000, so the
            // toast shows and 10000 is stored. A press at 11500 gives 1500 ≤ 2000, so the app
            // exits. A press at 13000 instead gives 3000, which shows the toast again.
            if (currentTimeMillis - lastBackPressTime > 2000L) {
                ToastUtils.showShort(getString(R.string.str_double_click_exit));
                lastBackPressTime = currentTimeMillis;
            } else {
                ToastUtils.cancel();
                // The global caches are released only on this final-exit path, not when finish()
                // closes one of several stacked screens.
                CacheManager.getInstance().release();
                DataManager.getInstance().release();
                super.onBackPressed();
            }
        }
    }

    @Override
    public void showLoadingText(String message) {
        if (isFinishing()) return;
        // Showing is posted rather than run inline. Posts still queued when releaseOnExit runs
        // are dropped.
        messageHandler.post(() -> showLoadingDialog(message));
    }

    @Override
    public void showDefaultLoading() {
        if (isFinishing()) return;
        // Resolves the default loading text and hands it to showLoadingText, which does the
        // posting.
        showLoadingText(getString(R.string.loading));
    }

    @Override
    public void hideLoadingDialog() {
        // Posted to the same handler as showLoadingText, so a show followed by a hide runs in that
        // order. It has no isFinishing check, so a hide is still queued while the activity
        // finishes.
        messageHandler.post(() -> dismissLoadingDialog());
    }

    @Override
    public void showErrorAlert(int msgRes) {
        // Both a 0 id and an id that getString cannot resolve fall back to the null path, which
        // shows the default server-error text.
        if (msgRes == 0) {
            showErrorAlert(null);
        } else {
            try {
                showErrorAlert(getString(msgRes));
            } catch (Exception e) {
                showErrorAlert(null);
            }
        }
    }

    @Override
    public void showErrorAlert(String errMessage) {
        // A null or empty message is replaced by the server-error string. The dialog has no cancel
        // button and no OK listener.
        showErrorMessage(TextUtils.isEmpty(errMessage) ? getString(R.string.text_server_error) : errMessage, null);
    }

    @Override
    public void showTip(String errMsg, int requestCode, boolean isCancelDisabled) {
        // Uses an announce dialog with the cancel button shown and no listeners. isCancelDisabled
        // is passed through as the back-key flag.
        showErrorDialog(errMsg, requestCode, null, null, isCancelDisabled);
    }

    @Override
    public void launchIntent(Intent intent) {
        // Starting through the launcher means the result comes back to onSettingsResult.
        activityResultLauncher.launch(intent);
    }

    @Override
    public int getPermissionCount() {
        return statusBarColor;
    }

    public void showErrorRes(@StringRes int id, View.OnClickListener listener) {
        showErrorWithCancel(getString(id), listener, null);
    }

    public void showErrorMessage(String errMessage, View.OnClickListener listener) {
        showErrorWithCancel(errMessage, listener, null);
    }

    @Override
    public void showErrorWithHome(String errMessage, int icon) {
        // The icon argument is not used. Pressing OK closes every activity above MainActivity.
        showErrorMessage(errMessage, v -> ActivityStack.finishActivitiesUntil(MainActivity.class));
    }

    public void showErrorWithCancel(String errMessage, View.OnClickListener listener,
                                    View.OnClickListener canceller) {
        // The cancel button is shown only when a canceller is supplied. An error dialog with only
        // a listener has a single button.
        showConfirmDialogOnUi(null, errMessage, null, null,
                canceller != null ? true : false, listener, canceller);
    }

    public void showErrorDialog(String errMsg, int requestCode, View.OnClickListener okListener,
                                View.OnClickListener cancelListener, boolean isCancelDisabled) {
        showAnnounceDialogOnUi(null, errMsg, requestCode, null, null,
                isCancelDisabled, true, okListener, cancelListener);
    }

    /**
     * Only the finishing check runs at call time; the dialog is built later on the handler. Each
     * call creates a separate AnnounceDialog, so several can be on screen at once.
     */
    public void showAnnounceDialogOnUi(String title, String content, int code, String okText,
                                       String cancelText, boolean disabledBack, boolean showCancel,
                                       View.OnClickListener okListener,
                                       View.OnClickListener cancelListener) {
        if (isFinishing()) return;
        messageHandler.post(() -> {
            showAnnounceDialog(okText, cancelText, disabledBack, content,
                    okListener, cancelListener, code, showCancel, title);
        });
    }

    /**
     * All callers share confirmDialog. If it is already showing when the post runs, its text and
     * listeners are replaced in place and show is skipped.
     */
    public void showConfirmDialogOnUi(String title, String content, String okText,
                                      String cancelText, boolean showCancel,
                                      View.OnClickListener okListener,
                                      View.OnClickListener cancelListener) {
        if (isFinishing()) return;
        messageHandler.post(() -> {
            showConfirmDialog(content, title, okText, cancelText,
                    okListener, cancelListener, showCancel);
        });
    }

    public void hideConfirmDialog() {
        // Posting keeps the hide after any confirm shows already queued on messageHandler.
        messageHandler.post(() -> dismissConfirmDialog());
    }

    public void showLvdtFailDialog() {
        showConfirmDialogOnUi(getString(R.string.text_lvdt_fail),
                getString(R.string.text_lvdt_fail_detail), null, null, false, null, null);
    }

    public void showLvdtFailCode(int code) {
        showLvdtFailDetail(code, null);
    }

    /**
     * An empty detail falls back to the default failure text. The code is appended in parentheses,
     * for example detail "X" and code 5 give "X(5)". The fixed locale keeps the number formatting
     * the same on every device.
     */
    public void showLvdtFailDetail(int code, String detail) {
        if (TextUtils.isEmpty(detail)) {
            detail = getString(R.string.text_lvdt_fail_detail);
        }
        showConfirmDialogOnUi(getString(R.string.text_lvdt_fail),
                String.format(Locale.CHINA, "%s(%d)", detail, code), null, null, false, null, null);
    }

    @Override
    public void onLocationUpdated(double latitude, double longitude) {
        // Only stores the last fix; getLatitude and getLongitude return these values.
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void stopLocation2() {
        if (locationController != null) {
            locationController.requestLocation();
        }
    }

    public void showLocationTip() {
        showLocationTip(getString(R.string.please_open_your_gps));
    }

    /**
     * Without a location controller the message is silently dropped.
     */
    public void showLocationTip(String message) {
        if (locationController != null) {
            locationController.showGpsDisabledDialog(message);
        }
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        // Code 0 comes from requestPermissions(String...), as in BaseMvpFragment.
        if (requestCode == 0) {
            onPermissionsGranted();
        }
        if (locationController != null) {
            locationController.onPermissionResult(requestCode);
        }
    }

    /**
     * Empty hook that subclasses override; onPermissionGranted calls it only for code 0.
     */
    public void onPermissionsGranted() {
    }

    /**
     * Called after a permission request was refused.
     */
    public void onPermissionDenied() {
    }

    @Override
    public void onPermissionError(Exception e) {
        CrashReporter.reportException(e);
        ErrorLogger.log(e);
        showErrorMessage(getResources().getString(R.string.hint_permission_granted_unknown_error), this::onExitClick);
    }

    @SuppressLint("CheckResult")
    public void requestPermissions(int requestCode, String... permissions) {
        if (permissionController == null) {
            permissionController = new PermissionController(this, this);
            getLifecycle().addObserver(permissionController);
        }
        permissionController.request(requestCode, permissions);
    }

    public void requestPermissions(String... permissions) {
        // Code 0 is the one that triggers the onPermissionsGranted hook.
        requestPermissions(0, permissions);
    }

    // Below Android 6.0 permissions are granted at install time
    public boolean hasPermissions(String... permissions) {
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        // The loop stops at the first permission not granted. An empty argument list returns true.
        // checkSelfPermission returns 0 for PERMISSION_GRANTED.
        boolean granted = true;
        for (String permission : permissions) {
            granted = androidx.core.content.ContextCompat.checkSelfPermission(this, permission) == 0;
            if (!granted) {
                break;
            }
        }
        return granted;
    }

    public boolean checkAuthMode(int authMode, String startDate, String endDate, View.OnClickListener listener) {
        // Example: card type other than "101" with authMode 31 shows the unsupported-mode error
        // and returns false. Because 22 and 31 are rejected here, the date check below sees them
        // only for card type "101".
        if (!"101".equals(LoginState.getInstance().getCardType()) && (authMode == 31 || authMode == 22 || authMode == 79)) {
            showErrorMessage(getString(R.string.format_int_unsupport_auth_mode, authMode), listener);
            return false;
        }
        // Modes outside 16, 18, 22 and 31 need no date check and pass. For example, authMode 5
        // returns true.
        if (authMode != 16 && authMode != 18 && authMode != 22 && authMode != 31) {
            return true;
        }
        // The check fails only when all four dates, two from the arguments and two from the stored
        // login, are empty. Any single date lets it pass.
        if (TextUtils.isEmpty(startDate) && TextUtils.isEmpty(endDate)
                && TextUtils.isEmpty(LoginState.getInstance().getIdStartDate())
                && TextUtils.isEmpty(LoginState.getInstance().getIdEndDate())) {
            showErrorMessage(getString(R.string.text_id_avaliable_date_empty), listener);
            return false;
        }
        return true;
    }

    public void showLoginExpired(String message) {
        // An empty message uses the built-in text. The logged-in flag is cleared before the
        // dialog, so onLoginClick sees the user as logged out and opens a login screen.
        String tip = TextUtils.isEmpty(message)
                ? "\u767b\u5f55\u72b6\u6001\u5df2\u5931\u6548\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55" : message;
        LoginState.getInstance().setLoggedIn(false);
        showErrorMessage(tip, this::onLoginClick);
    }

    public LinkedHashMap<String, String> loadRegisterTypes() {
        // Only a non-empty cached map is returned. An empty parse result makes the next call read
        // the asset again.
        if (registerTypes != null && registerTypes.size() != 0) {
            return registerTypes;
        }
        try {
            InputStream input = getAssets().open("register_type.json");
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            // Copies the asset in 1024-byte chunks until read returns -1.
            while (true) {
                int read = input.read(buffer);
                if (read == -1) {
                    break;
                }
                output.write(buffer, 0, read);
            }
            // ByteArrayOutputStream.toString() decodes with the platform default charset.
            String json = output.toString();
            registerTypes = JsonUtils.getInstance().fromJson(json, LinkedHashMap.class);
            output.close();
            input.close();
            return registerTypes;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @SuppressLint("CommitTransaction")
    public FragmentTransaction beginFragmentTransaction() {
        return getSupportFragmentManager().beginTransaction();
    }

    public void addFragment(@IdRes int containerId, Fragment fragment, String tag) {
        FragmentTransaction transaction = beginFragmentTransaction();
        // Only MineFragment gets the right-in, left-out animation; other fragments are added
        // without one.
        if (fragment instanceof MineFragment) {
            transaction.setTransition(4097);
            transaction.setCustomAnimations(R.anim.anim_fragment_right_in, R.anim.anim_fragment_left_out);
        }
        transaction.add(containerId, fragment, tag);
        // commit() is asynchronous, so the fragment is not attached when this method returns.
        // currentFragment is not updated here.
        transaction.commit();
    }

    public void showSimpleConfirmDialog(String content, String okText, String cancelText,
                                        View.OnClickListener okListener, View.OnClickListener cancelListener) {
        // No title, and the cancel button is always shown.
        showConfirmDialogOnUi(null, content, okText, cancelText, true, okListener, cancelListener);
    }

    /**
     * Runs directly rather than through messageHandler, so it must be called on the UI thread. It
     * reuses confirmDialog with the policy area visible; a later showConfirmDialog hides that area
     * again.
     */
    public void showPolicyDialog() {
        if (isFinishing()) return;
        if (confirmDialog == null)
            confirmDialog = new MyConfirmDialog(this);
        confirmDialog.setDialogMessage(getString(R.string.text_policy_dialog));
        confirmDialog.setDialogTitle(getString(R.string.title_policy_dialog));
        confirmDialog.setRightButtonText(getString(R.string.text_agree));
        confirmDialog.setLeftButtonText(getString(R.string.text_not_agree));
        confirmDialog.setRightClickListener(this::onAgreePolicy);
        // Not agreeing only closes the dialog through its own button handling, since no listener
        // is attached.
        confirmDialog.setLeftClickListener(null);
        confirmDialog.setLeftButtonVisible(true);
        confirmDialog.setPolicyVisible(true);
        if (!confirmDialog.isShowing())
            confirmDialog.show(isNetworkAvailable());
    }

    private void onAgreePolicy(View v) {
        // Marks the policy as accepted, then starts the deferred app setup, requests storage
        // permissions and finally starts the crash SDK.
        LoginState.getInstance().setFirstLaunch(false);
        WzApp.initAfterAgree();
        LoginUtils.setShouldShowPolicy(false);
        requestPermissions(PermissionUtils.requestCode, PermissionUtils.storagePermissions);
        CrashReporter.initCrashSdk(getApplicationContext());
    }

    public void showAuthTips(AuthTipsInfoEntity entity, ProtocolDialog.ProtocolListener listener) {
        if (isFinishing()) return;
        // A null entity skips the dialog and confirms at once, so listener must be non-null in
        // that case.
        if (entity == null) {
            listener.onConfirm();
            return;
        }
        if (authTipsDialog == null) {
            authTipsDialog = new ProtocolDialog(this);
        }
        // The single dialog is rebound on every call. If it is already showing, only its content
        // and listener change.
        authTipsDialog.bindEntity(entity);
        authTipsDialog.setListener(listener);
        if (!authTipsDialog.isShowing()) {
            authTipsDialog.show();
        }
    }

    public void showItemDialogRes(@StringRes int titleRes, @StringRes int okRes, @StringRes int cancelRes, boolean isCancelDisabled,
                                  View.OnClickListener okListener, View.OnClickListener cancelListener,
                                  ItemDialog.ItemRow... itemRows) {
        // Resolves the title from resources; the button ids are passed through unresolved.
        showItemDialog(getString(titleRes), okRes, cancelRes, isCancelDisabled,
                okListener, cancelListener, itemRows);
    }

    public void showItemDialog(String title, @StringRes int okRes, @StringRes int cancelRes, boolean isCancelDisabled,
                               View.OnClickListener okListener, View.OnClickListener cancelListener,
                               ItemDialog.ItemRow... itemRows) {
        if (isFinishing()) return;
        // A new dialog is created per call and tracked so releaseOnExit can cancel it.
        ItemDialog dialog = new ItemDialog(this);
        dialog.setTitle(title);
        dialog.setItems(itemRows);
        dialog.setButtons(okRes, cancelRes, isCancelDisabled, okListener, cancelListener);
        dialog.show(isNetworkAvailable());
        if (itemDialogs == null) {
            itemDialogs = new ArrayList<>();
        }
        itemDialogs.add(dialog);
    }

    /**
     * Runs on messageHandler, posted from showAnnounceDialogOnUi.
     */
    private void showAnnounceDialog(String okText, String cancelText, boolean disabledBack,
                                    String content, View.OnClickListener okListener,
                                    View.OnClickListener cancelListener, int requestCode,
                                    boolean showCancel, String title) {
        AnnounceDialog dialog = new AnnounceDialog(this);
        dialog.setRightText(okText);
        dialog.setLeftText(cancelText);
        // disabledBack is passed as the cancelable flag, with the same value.
        dialog.setCancelable(disabledBack);
        dialog.setMessage(content);
        dialog.setConfirmListener(okListener);
        dialog.setCancelListener(cancelListener);
        dialog.setAnnounceId(requestCode);
        dialog.setLeftVisible(showCancel);
        dialog.setDialogTitle(title);
        dialog.show(isNetworkAvailable());
        if (announceDialogs == null) {
            announceDialogs = new ArrayList<>();
        }
        announceDialogs.add(dialog);
    }

    private void showConfirmDialog(String content, String title, String okText, String cancelText,
                                   View.OnClickListener okListener, View.OnClickListener cancelListener,
                                   boolean showCancel) {
        if (confirmDialog == null)
            confirmDialog = new MyConfirmDialog(this);
        confirmDialog.setDialogMessage(content);
        confirmDialog.setDialogTitle(title);
        confirmDialog.setRightButtonText(okText);
        confirmDialog.setLeftButtonText(cancelText);
        confirmDialog.setRightClickListener(okListener);
        confirmDialog.setLeftClickListener(cancelListener);
        confirmDialog.setLeftButtonVisible(showCancel);
        confirmDialog.setPolicyVisible(false);
        if (!confirmDialog.isShowing())
            confirmDialog.show(isNetworkAvailable());
    }

    private void dismissConfirmDialog() {
        if (null != confirmDialog && confirmDialog.isShowing()) {
            confirmDialog.cancel();
        }
    }

    /**
     * An empty text keeps whatever message the reused dialog showed last.
     */
    private void showLoadingDialog(String text) {
        if (loadingDialog == null)
            loadingDialog = new LoadingDialog(this);
        if (!TextUtils.isEmpty(text))
            loadingDialog.setMessage(text);
        loadingDialog.show(isNetworkAvailable());
    }

    private void dismissLoadingDialog() {
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
    }

    /**
     * The dismiss listener is attached only when the dialog is first created. The options are set
     * after show, so a menu that is already open is refreshed with the new builder.
     */
    public void showMoreMenu(More3PointsView.PopupMenuBuilder builder) {
        if (isFinishing()) return;
        if (moreMenuDialog == null) {
            moreMenuDialog = new BottomItemDialog(this);
            moreMenuDialog.setListener(this::dismissMoreMenu);
        }
        if (!moreMenuDialog.isShowing()) {
            moreMenuDialog.show();
        }
        moreMenuDialog.setOptions(builder);
    }

    private void dismissMoreMenu() {
        moreMenuDialog.dismiss();
    }

    public void hideSoftInput() {
        KeyboardUtils.hideSoftInput(this);
    }

    @Override
    public void releaseOnExit() {
        super.releaseOnExit();
        messageHandler.removeCallbacksAndMessages(null);
        if (unbinder != null) {
            unbinder.unbind();
        }
        unbinder = null;
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
        if (fragmentBackHandlers != null) {
            fragmentBackHandlers.clear();
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
        loadingDialog = null;
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.cancel();
        }
        confirmDialog = null;
        if (authTipsDialog != null && authTipsDialog.isShowing()) {
            authTipsDialog.cancel();
        }
        authTipsDialog = null;
        if (moreMenuDialog != null && moreMenuDialog.isShowing()) {
            moreMenuDialog.cancel();
        }
        moreMenuDialog = null;
        if (itemDialogs != null && itemDialogs.size() > 0) {
            // Cancels only the dialogs still showing, then empties the list, so the dialog
            // references are not kept after exit.
            Iterator<ItemDialog> iterator = itemDialogs.iterator();
            while (iterator.hasNext()) {
                ItemDialog dialog = iterator.next();
                if (dialog != null && dialog.isShowing()) {
                    dialog.cancel();
                }
            }
            itemDialogs.clear();
        }
        itemDialogs = null;
        if (announceDialogs != null && announceDialogs.size() > 0) {
            Iterator<AnnounceDialog> iterator = announceDialogs.iterator();
            while (iterator.hasNext()) {
                AnnounceDialog dialog = iterator.next();
                if (dialog != null && dialog.isShowing()) {
                    dialog.cancel();
                }
            }
            announceDialogs.clear();
        }
        announceDialogs = null;
    }

    /**
     * Empty hook for subclasses.
     */
    public void onViewAttached() {
    }

    public void onViewDetached() {
    }

    /**
     * Implemented by fragments that want the back press while the keyboard view is visible,
     * registered through putFragmentBackHandler.
     */
    public interface BackHandler {
        void onBackPressed();
    }

    /**
     * Used as the OK action of the permission-error dialog.
     */
    private void onExitClick(View v) {
        finish();
    }

    private void onLoginClick(View view) {
        // Returns to MainActivity first. The login screen opens only when no longer logged in: the
        // default one when no id number is stored, the cached one otherwise.
        ActivityStack.finishActivitiesUntil(MainActivity.class);
        LoginState state = LoginState.getInstance();
        if (state.isLoggedIn()) return;
        String idNum = state.getIdNum();
        if (TextUtils.isEmpty(idNum)) {
            startActivity(new Intent(this, LoginDefaultMainActivity.class));
        } else {
            startActivity(new Intent(this, LoginCacheMainActivity.class));
        }
    }

    /**
     * Runs for every launcher result, whatever its code, and restarts location only when a
     * controller exists.
     */
    private void onSettingsResult(ActivityResult result) {
        if (locationController != null) {
            locationController.restartLocationIfEnabled();
        }
    }
}
