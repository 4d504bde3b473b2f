/*
 * Runs a two-step authentication flow. The user first enters a code in AuthPswInputFragment, then
 * ReadyLvdtActivity is launched to capture a portrait, and the combined request goes to the
 * presenter through pushNewAuth. initData checks the launching Intent's StartIntent value (101,
 * 104, 105 or 107) and its IntentData, and buildAuthRequest then fills authEntity from that data,
 * falling back to LoginState. onAuthCodeInput stores the code and starts the capture, and
 * onLvdtResult adds the Base64 portrait before pushing. When showRegisterStatus is called, it
 * forwards the outcome to NewAuthResultActivity and closes this screen, while stepIndicator tracks
 * which of the two steps is current.
 */
package cn.gov.obdavio.ns.wz.newstyle.auth.mode;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.login.LoginState;
import app.license.ByteArrayStore;
import app.util.Base64Utils;
import app.util.DensityUtils;
import app.util.PrefixValidator;
import app.util.ToastUtils;

import authui.AuthActivity;
import authui.AuthBasePresenter;
import authui.AuthBaseView;

import butterknife.BindView;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.auth.entity.req.newauth.IdInfo;
import cn.gov.obdavio.ns.wz.auth.entity.req.newauth.NewAuthRequestEntity;
import cn.gov.obdavio.ns.wz.auth.entity.resp.AuthHistResp;
import cn.gov.obdavio.ns.wz.global.entity.TPAuthInfo;
import cn.gov.obdavio.ns.wz.main.entity.resp.GetAuthInfoV2Resp;
import cn.gov.obdavio.ns.wz.newstyle.common.authresult.NewAuthResultActivity;
import cn.gov.obdavio.ns.wz.newstyle.common.lvdt.ReadyLvdtActivity;
import cn.gov.obdavio.ns.wz.newstyle.entity.req.UnloginUserInfoBean;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;
import cn.gov.obdavio.ns.wz.widget.StepIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the fragment's AuthCodeListener so the entered code reaches onAuthCodeInput.
 */
public class Auth22Activity extends AuthActivity<AuthBasePresenter<AuthBaseView>> implements AuthPswInputFragment.AuthCodeListener {
    @BindView(R.id.toolbar)
    public AuthToolBar toolbar;
    @BindView(R.id.stepIndicator)
    public StepIndicator stepIndicator;
    @BindView(R.id.fragment_container)
    public FrameLayout fragmentContainer;
    /**
     * Registered while the activity is being constructed, because the Activity Result API requires
     * registration before the activity reaches STARTED; each result is handled by onLvdtResult.
     */
    private final ActivityResultLauncher<Intent> lvdtLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onLvdtResult);
    /**
     * Either created fresh or looked up by tag in initFragment; it can stay null if that lookup
     * finds nothing after recreation, and the null checks below allow for this.
     */
    private AuthPswInputFragment authPswFragment = null;

    @Override
    public AuthBasePresenter<AuthBaseView> createPresenter() {
        return new AuthBasePresenter<>(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The extras are read and the request built only on first creation; on recreation this
        // whole block is skipped.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            // Both extras are required; a null Intent or either missing extra ends the screen with
            // a generic error toast.
            if (intent == null || !intent.hasExtra("StartIntent")
                    || !intent.hasExtra("IntentData")) {
                ToastUtils.showLongRes(R.string.text_unknow_error);
                finish();
                return;
            }
            startType = intent.getIntExtra("StartIntent", -1);
            // Only these four start types have a branch in buildAuthRequest; any other value,
            // including the -1 default returned when the extra isn't an int, is rejected.
            if (startType != 101 && startType != 107 &&
                    startType != 104 && startType != 105) {
                ToastUtils.showLongRes(R.string.text_unknow_error);
                finish();
                return;
            }
            // The concrete class of IntentData depends on startType and is cast accordingly in
            // buildAuthRequest.
            authInfo = intent.getParcelableExtra("IntentData");
            buildAuthRequest();
        }
        // Runs on both first creation and recreation, so the fragment and its listener are set up
        // either way.
        initFragment(savedInstanceState);
    }

    private void initFragment(Bundle savedInstanceState) {
        // A recreated activity gets its fragments back from the FragmentManager, so adding again
        // would create a second copy; the existing one is found by the same tag instead.
        if (savedInstanceState == null) {
            authPswFragment = new AuthPswInputFragment();
            addFragment(R.id.fragment_container, authPswFragment,
                    AuthPswInputFragment.class.getSimpleName());
        } else {
            authPswFragment = (AuthPswInputFragment) getSupportFragmentManager().findFragmentByTag(
                    AuthPswInputFragment.class.getSimpleName());
        }
        // The listener is set again on every path, including for a restored fragment.
        if (authPswFragment != null) {
            authPswFragment.setListener(this);
        }
        switchFragment(authPswFragment, false);
    }

    /**
     * Shows the given fragment in one committed transaction. Only when the target is some other
     * fragment is the code-input fragment hidden, with isNext choosing the left-in/right-out
     * animation pair and false the right-in/left-out pair. When called with the code-input
     * fragment itself, it just shows it.
     */
    public void switchFragment(Fragment to, boolean isNext) {
        FragmentTransaction transaction = beginFragmentTransaction();
        if (!(to instanceof AuthPswInputFragment) && authPswFragment != null) {
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            if (isNext) {
                transaction.setCustomAnimations(R.anim.anim_fragment_left_in, R.anim.anim_fragment_right_out);
            } else {
                transaction.setCustomAnimations(R.anim.anim_fragment_right_in, R.anim.anim_fragment_left_out);
            }
            transaction.hide(authPswFragment);
        }
        transaction.show(to);
        transaction.commit();
    }

    @Override
    public void initView() {
        // The toolbar's left button behaves like the system back action.
        toolbar.setOnLeftButtonClickListener(this::onBackClicked);
        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.label_check_rzm));
        titles.add(getString(R.string.label_capture_portrait));
        stepIndicator.setTitles(titles);
        toolbar.setShowButtonLine(true);
        toolbar.setTitle(getString(R.string.title_auth));
        // Step 0 is code entry and step 1 is the portrait capture, matching the order of the
        // titles above.
        stepIndicator.setCurrentStepPosition(0);
        // The cast expects the indicator's parent in activity_base_stepindictor to be a
        // RelativeLayout; the margins inset it by 80dp on each side.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) stepIndicator.getLayoutParams();
        layoutParams.setMarginStart(DensityUtils.dp2px(this, 80.0F));
        layoutParams.setMarginEnd(DensityUtils.dp2px(this, 80.0F));
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    @Override
    public void onAuthCodeInput(String authCode) {
        authEntity.setAuthCode(authCode);
        stepIndicator.setCurrentStepPosition(1);
        lvdtLauncher.launch(new Intent(this, ReadyLvdtActivity.class));
    }

    /**
     * The captured bytes do not come in the result Intent; they are read from ByteArrayStore's
     * cache. An OK result with no bytes counts as a failed capture and returns to step 0. A non-OK
     * result also returns to the code step and tells the fragment, if still attached, that it is
     * shown again.
     */
    private void onLvdtResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            byte[] data = ByteArrayStore.getCache();
            if (data == null || data.length == 0) {
                stepIndicator.setCurrentStepPosition(0);
                ToastUtils.showShortCenterRes(R.string.text_lvdt_fail);
            } else {
                stepIndicator.setCurrentStepPosition(1);
                authEntity.setPortrait(Base64Utils.encode(data));
                showLoadingText(getString(R.string.loading_default_message));
                presenter.pushNewAuth(authEntity);
            }
        } else {
            if (authPswFragment != null && authPswFragment.isAdded()) {
                authPswFragment.onFragmentShow();
            }
            stepIndicator.setCurrentStepPosition(0);
        }
    }

    /**
     * Copies the certificate token, the mode and the identity fields out of the
     * start-type-specific IntentData into a new authEntity. The fallback rules differ per case:
     * 101 and 105 take a blank id number or name from LoginState, 105 and 107 take blank start or
     * end dates from it, 101 always uses the LoginState dates, and 104 uses them only when the
     * logged-in id number matches the response.
     */
    private void buildAuthRequest() {
        authEntity = new NewAuthRequestEntity();
        IdInfo idInfo = new IdInfo();
        switch (startType) {
            case 101: {
                // Each cast must match the start type; an IntentData of another class throws
                // ClassCastException here.
                AuthHistResp.TaskBean.AuthPageBean pageBean = (AuthHistResp.TaskBean.AuthPageBean) authInfo;
                authEntity.setCertToken(pageBean.getCert_token());
                authEntity.setMode(pageBean.getAuth_mode());
                idInfo.setIdNum(TextUtils.isEmpty(pageBean.getId_num()) ?
                        LoginState.getInstance().getIdNum() : pageBean.getId_num());
                idInfo.setFullName(TextUtils.isEmpty(pageBean.getFull_name()) ?
                        LoginState.getInstance().getFullName() : pageBean.getFull_name());
                idInfo.setIdStartDate(LoginState.getInstance().getIdStartDate());
                idInfo.setIdEndDate(LoginState.getInstance().getIdEndDate());
                break;
            }
            case 107: {
                GetAuthInfoV2Resp.AuthInfoBean infoBean = (GetAuthInfoV2Resp.AuthInfoBean) authInfo;
                idInfo.setFullName(infoBean.getFull_name());
                idInfo.setIdNum(infoBean.getId_num());
                idInfo.setIdStartDate(TextUtils.isEmpty(infoBean.getId_start_date()) ?
                        LoginState.getInstance().getIdStartDate() : infoBean.getId_start_date());
                idInfo.setIdEndDate(TextUtils.isEmpty(infoBean.getId_end_date()) ?
                        LoginState.getInstance().getIdEndDate() : infoBean.getId_end_date());
                authEntity.setCertToken(infoBean.getCert_token());
                authEntity.setMode(infoBean.getMode());
                break;
            }
            case 104:
                TPAuthInfo tpAuthInfo = (TPAuthInfo) authInfo;
                authEntity.setCertToken(tpAuthInfo.getCert_token());
                authEntity.setMode(tpAuthInfo.getResp().getAuth_info().getMode());
                idInfo.setIdNum(tpAuthInfo.getResp().getAuth_info().getId_num());
                idInfo.setFullName(tpAuthInfo.getResp().getAuth_info().getFull_name());
                // Example: if LoginState's id number equals the response's id_num, both dates come
                // from LoginState; otherwise both come from the response.
                idInfo.setIdStartDate(LoginState.getInstance().getIdNum().equals(tpAuthInfo.getResp().getAuth_info().getId_num()) ?
                        LoginState.getInstance().getIdStartDate() : tpAuthInfo.getResp().getAuth_info().getId_start_date());
                idInfo.setIdEndDate(LoginState.getInstance().getIdNum().equals(tpAuthInfo.getResp().getAuth_info().getId_num()) ?
                        LoginState.getInstance().getIdEndDate() : tpAuthInfo.getResp().getAuth_info().getId_end_date());
                break;
            case 105:
                GetAuthInfoV2Resp.AuthInfoBean authInfoBean = (GetAuthInfoV2Resp.AuthInfoBean) authInfo;
                authEntity.setCertToken(authInfoBean.getCert_token());
                authEntity.setMode(authInfoBean.getMode());
                idInfo.setIdNum(TextUtils.isEmpty(authInfoBean.getId_num()) ?
                        LoginState.getInstance().getIdNum() : authInfoBean.getId_num());
                idInfo.setFullName(TextUtils.isEmpty(authInfoBean.getFull_name()) ?
                        LoginState.getInstance().getFullName() : authInfoBean.getFull_name());
                idInfo.setIdStartDate(TextUtils.isEmpty(authInfoBean.getId_start_date()) ?
                        LoginState.getInstance().getIdStartDate() : authInfoBean.getId_start_date());
                idInfo.setIdEndDate(TextUtils.isEmpty(authInfoBean.getId_end_date()) ?
                        LoginState.getInstance().getIdEndDate() : authInfoBean.getId_end_date());
                break;
            // initData filters out every other start type before calling this method, so this
            // branch is not taken from there.
            default:
                break;
        }
        authEntity.setIdInfo(idInfo);
    }

    @Override
    public void showRegisterStatus(String authCode, String authMode, int startStatus) {
        Intent intent = new Intent(this, NewAuthResultActivity.class);
        intent.putExtra("result_bundle_key", authCode);
        intent.putExtra("mode_bundle_key", authEntity.getMode());
        intent.putExtra("error_bundle_key", authMode);
        // User data is added only for start type 107, and only when authCode passes the
        // PrefixValidator check with 22 and startStatus isn't -1. It carries the identity, id type
        // 101 and the Base64 portrait.
        if (PrefixValidator.isValidPrefix(authCode, 22) && startStatus != -1) {
            if (startType == 107) {
                intent.putExtra("start_bundle_key", startStatus);
                UnloginUserInfoBean userInfoBean = new UnloginUserInfoBean();
                userInfoBean.setIdNum(authEntity.getIdInfo().getIdNum());
                userInfoBean.setFullName(authEntity.getIdInfo().getFullName());
                userInfoBean.setIdType("101");
                userInfoBean.setHeadStr(authEntity.getPortrait());
                intent.putExtra("auth_info_bundle_key", userInfoBean);
            }
        }
        // Start type 104 always gets start value 1004 and its TPAuthInfo back, regardless of the
        // prefix check.
        if (startType == 104) {
            intent.putExtra("start_bundle_key", 1004);
            intent.putExtra("tp_bundle_key", (TPAuthInfo) authInfo);
        }
        startActivity(intent);
        // Finishing removes this screen, so going back from the result screen does not return
        // here.
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_base_stepindictor;
    }
}
