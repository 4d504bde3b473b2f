/*
 * Runs a three-step authentication: read an ID badge, enter an auth code, then capture a portrait
 * in ReadyLvdtActivity, and finally submit the request through the presenter. initData checks the
 * launch intent and builds authEntity from the start type and the "IntentData" parcelable. Both
 * step fragments share one container, and switchFragment shows one while hiding the other.
 * onIdInfoRead, onAuthCodeInput and onLvdtResult each add their part to authEntity in that order,
 * and the last one pushes it. showRegisterStatus then passes the outcome to NewAuthResultActivity
 * and closes this screen.
 */
package cn.gov.obdavio.ns.wz.newstyle.auth.mode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.auth.entity.req.newauth.IdInfo;
import cn.gov.obdavio.ns.wz.auth.entity.req.newauth.NewAuthRequestEntity;
import cn.gov.obdavio.ns.wz.auth.entity.resp.AuthHistResp;
import cn.gov.obdavio.ns.wz.global.entity.TPAuthInfo;
import cn.gov.obdavio.ns.wz.main.entity.resp.GetAuthInfoV2Resp;
import cn.gov.obdavio.ns.wz.newstyle.common.authresult.NewAuthResultActivity;
import cn.gov.obdavio.ns.wz.newstyle.common.badge.BadgeReadFragment;
import cn.gov.obdavio.ns.wz.newstyle.common.lvdt.ReadyLvdtActivity;
import cn.gov.obdavio.ns.wz.newstyle.entity.req.UnloginUserInfoBean;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;
import cn.gov.obdavio.ns.wz.widget.StepIndicator;

import app.license.ByteArrayStore;
import app.util.Base64Utils;
import app.util.PrefixValidator;
import app.util.ToastUtils;
import authui.AuthActivity;
import authui.AuthBasePresenter;
import authui.AuthBaseView;

import java.util.ArrayList;
import java.util.List;

public class Auth79Activity extends AuthActivity<AuthBasePresenter<AuthBaseView>>
        implements BadgeReadFragment.IdInfoListener, AuthPswInputFragment.AuthCodeListener {

    /**
     * Created fresh on first launch, or found again by tag after recreation, so they point at the
     * fragments the manager really holds.
     */
    private BadgeReadFragment badgeFragment;
    private AuthPswInputFragment pswFragment;
    /**
     * Bundle key under which idInfo survives recreation; no other step data is saved under its own
     * key here.
     */
    private static final String ID_INFO_KEY = "idInfoEntityKey";
    @BindView(R.id.toolbar)
    public AuthToolBar toolbar;
    @BindView(R.id.stepIndicator)
    public StepIndicator stepIndicator;
    @BindView(R.id.fragment_container)
    public FrameLayout fragmentContainer;
    /**
     * Badge data kept apart from authEntity because it is saved in onSaveInstanceState and read
     * again by showRegisterStatus to fill the unlogged-user bean.
     */
    private IdInfo idInfo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_base_stepindictor;
    }


    /**
     * The simple class names used as tags are the only way the else branch finds the fragments
     * after recreation, so both paths must use the same tags. The code fragment gets
     * SHOULD_POP_KEYBOARD false so its initView does not pop the keyboard while the badge step is
     * on screen.
     */
    private void initFragments(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            pswFragment = new AuthPswInputFragment();
            badgeFragment = new BadgeReadFragment();
            Bundle args = new Bundle();
            args.putBoolean(AuthPswInputFragment.SHOULD_POP_KEYBOARD, false);
            pswFragment.setArguments(args);
            addFragment(R.id.fragment_container, pswFragment, AuthPswInputFragment.class.getSimpleName());
            addFragment(R.id.fragment_container, badgeFragment, BadgeReadFragment.class.getSimpleName());
        } else {
            pswFragment = (AuthPswInputFragment) getSupportFragmentManager()
                    .findFragmentByTag(AuthPswInputFragment.class.getSimpleName());
            badgeFragment = (BadgeReadFragment) getSupportFragmentManager()
                    .findFragmentByTag(BadgeReadFragment.class.getSimpleName());
        }
    }


    @Override
    public AuthBasePresenter<AuthBaseView> createPresenter() {
        return new AuthBasePresenter<>(this);
    }

    /**
     * Registered in a field initializer, so registration happens while the activity is being
     * constructed, before it starts, as the result API requires.
     */
    private final ActivityResultLauncher<Intent> resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> onLvdtResult(result));

    private void onToolbarBackClick(View v) {
        onBackPressed();
    }

    /**
     * The portrait bytes come from ByteArrayStore rather than from the result intent. A null or
     * empty cache sends the indicator back to step 1 with a toast. Any result other than RESULT_OK
     * also returns to step 1 and calls onFragmentShow, which clears and refocuses the code field
     * so the code can be typed again.
     */
    private void onLvdtResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            // 启动子Activity成功后的回调数据
            byte[] cache = ByteArrayStore.getCache();
            if (cache != null && cache.length != 0) {
                authEntity.setPortrait(Base64Utils.encode(cache));
                showLoadingText(getString(R.string.loading_default_message));
                presenter.pushNewAuth(authEntity);
            } else {
                stepIndicator.setCurrentStepPosition(1);
                ToastUtils.showShortCenterRes(R.string.text_lvdt_fail);
            }
        } else {
            if (pswFragment != null && pswFragment.isAdded()) {
                pswFragment.onFragmentShow();
            }
            stepIndicator.setCurrentStepPosition(1);
        }
    }


    // 按启动方式初始化认证请求实体
    private void prepareAuthEntity() {
        // Each case casts authInfo to the type expected for that start type and copies its cert
        // token and mode. If the parcelable has a different type, the cast throws
        // ClassCastException. Case 54 reads the extra again and fixes the mode at 79.
        authEntity = new NewAuthRequestEntity();
        switch (startType) {
            case 54:
                authInfo = getIntent().getParcelableExtra("IntentData");
                authEntity.setMode(79);
                break;
            case 101:
                AuthHistResp.TaskBean.AuthPageBean authPageBean = (AuthHistResp.TaskBean.AuthPageBean) authInfo;
                authEntity.setCertToken(authPageBean.getCert_token());
                authEntity.setMode(authPageBean.getAuth_mode());
                break;
            case 107:
                GetAuthInfoV2Resp.AuthInfoBean infoBean = (GetAuthInfoV2Resp.AuthInfoBean) authInfo;
                authEntity.setCertToken(infoBean.getCert_token());
                authEntity.setMode(infoBean.getMode());
                authEntity.setMode(infoBean.getMode());
                break;
            case 105:
                GetAuthInfoV2Resp.AuthInfoBean applyTestBean = (GetAuthInfoV2Resp.AuthInfoBean) authInfo;
                authEntity.setCertToken(applyTestBean.getCert_token());
                authEntity.setMode(applyTestBean.getMode());
                break;
            case 104:
                TPAuthInfo tpAuthInfo = (TPAuthInfo) authInfo;
                authEntity.setCertToken(tpAuthInfo.getCert_token());
                authEntity.setMode(tpAuthInfo.getResp().getAuth_info().getMode());
                break;
            default:
                // finish() is called before the throw, so the activity is already closing when the
                // exception leaves.
                finish();
                throw new IllegalArgumentException("\u8be5\u542f\u52a8\u65b9\u5f0f\u672a\u5904\u7406");
        }
    }

    @Override
    public void showRegisterStatus(String data, String errorMsg, int from) {
        // Every launch carries the result data, mode, error message and origin. For start type
        // 104, the origin is replaced with 1004 and the TPAuthInfo is attached.
        Intent intent = new Intent(this, NewAuthResultActivity.class);
        intent.putExtra("result_bundle_key", data);
        intent.putExtra("mode_bundle_key", authEntity.getMode());
        intent.putExtra("error_bundle_key", errorMsg);
        intent.putExtra("start_bundle_key", from);
        // The unlogged user's data is forwarded only when data passes the prefix check for 79, the
        // start type is 107 and from is not -1.
        if (PrefixValidator.isValidPrefix(data, 79) && startType == 107 && from != -1) {
            UnloginUserInfoBean unloginUserInfoBean = new UnloginUserInfoBean();
            unloginUserInfoBean.setIdNum(idInfo.getIdNum());
            unloginUserInfoBean.setFullName(idInfo.getFullName());
            unloginUserInfoBean.setIdType("101");
            unloginUserInfoBean.setHeadStr(authEntity.getPortrait());
            intent.putExtra("auth_info_bundle_key", unloginUserInfoBean);
        }
        if (startType == 104) {
            intent.putExtra("start_bundle_key", 1004);
            intent.putExtra("tp_bundle_key", (TPAuthInfo) authInfo);
        }
        startActivity(intent);
        finish();
    }

    /**
     * Listeners are set here for both new and recovered fragments. AuthPswInputFragment clears its
     * listener in onDetach, so it has to be set again after each attach.
     */
    @Override
    public void onAfterInit() {
        super.onAfterInit();
        badgeFragment.setListener(this);
        pswFragment.setListener(this);
    }

    /**
     * A fresh start needs both "StartIntent" and "IntentData" extras and a start type of 107, 105,
     * 104 or 101; anything else shows a toast and finishes early. On recreation, only idInfo is
     * read back from the bundle. Unless it returned early, the method ends on the badge step.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            if (intent == null || !intent.hasExtra("StartIntent") || !intent.hasExtra("IntentData")) {
                ToastUtils.showLongRes(R.string.text_unknow_error);
                finish();
                return;
            }
            startType = intent.getIntExtra("StartIntent", -1);
            if (startType != 107 && startType != 105
                    && startType != 104 && startType != 101) {
                ToastUtils.showLongRes(R.string.text_unknow_error);
                finish();
                return;
            }
            authInfo = intent.getParcelableExtra("IntentData");
            prepareAuthEntity();
        } else {
            idInfo = savedInstanceState.getParcelable(ID_INFO_KEY);
        }
        initFragments(savedInstanceState);
        switchFragment(badgeFragment);
    }

    /**
     * Only the fragment that is not the target is hidden. Custom animations apply to the
     * operations added after them, so going to the code step slides in from the right, and going
     * back to the badge step slides in from the left.
     */
    public void switchFragment(Fragment targetFragment) {
        final FragmentTransaction transaction = beginFragmentTransaction();
        if (!(targetFragment instanceof BadgeReadFragment) && badgeFragment != null) {
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.setCustomAnimations(R.anim.anim_fragment_right_in, R.anim.anim_fragment_left_out);
            transaction.hide(badgeFragment);
        }
        if (!(targetFragment instanceof AuthPswInputFragment) && pswFragment != null) {
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.setCustomAnimations(R.anim.anim_fragment_left_in, R.anim.anim_fragment_right_out);
            transaction.hide(pswFragment);
        }
        transaction.show(targetFragment);
        transaction.commit();
        // currentFragment is updated after commit, so it names the fragment just requested even
        // though the transaction runs asynchronously.
        currentFragment = targetFragment;
    }

    @Override
    public void onIdInfoRead(IdInfo iInfo) {
        // The same IdInfo goes to the field, for saving and for the result screen, and into the
        // request.
        idInfo = iInfo;
        authEntity.setIdInfo(iInfo);
        if (pswFragment != null) {
            // With the arguments cleared, a later run of the fragment's initView defaults to
            // popping the keyboard.
            pswFragment.setArguments(null);
            switchFragment(pswFragment);
        }
    }

    @Override
    public void initView() {
        toolbar.setOnLeftButtonClickListener(this::onToolbarBackClick);
        // The titles are stored in order, so indices 0, 1 and 2 match the positions passed to
        // setCurrentStepPosition elsewhere, where 1 is the code step and 2 is the portrait step.
        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.label_read_idcard));
        titles.add(getString(R.string.label_check_rzm));
        titles.add(getString(R.string.label_capture_portrait));
        stepIndicator.setTitles(titles);
        toolbar.setShowButtonLine(true);
        toolbar.setTitle(getString(R.string.title_auth));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // idInfo may be null if the badge has not been read yet; it is then restored as null.
        outState.putParcelable(ID_INFO_KEY, idInfo);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onAuthCodeInput(String data) {
        // Moves the indicator to the portrait step before launching; onLvdtResult moves it back to
        // step 1 on failure or cancel.
        authEntity.setAuthCode(data);
        stepIndicator.setCurrentStepPosition(2);
        resultLauncher.launch(new Intent(this, ReadyLvdtActivity.class));
    }

}
