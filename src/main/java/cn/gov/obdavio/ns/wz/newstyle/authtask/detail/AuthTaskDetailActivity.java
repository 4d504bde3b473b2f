/*
 * Shows one authorization task passed in through the intent and lets the user start authorization
 * for it again. initData reads the task from the "IntentData" extra into authPage and fills the
 * labels; the next button asks the presenter to check the task's cert token. The presenter answers
 * in showCertTokenResult, which either calls startAuth at once or only after a tips dialog is
 * confirmed. startAuth then either routes by the task's auth mode or hands a request to the
 * presenter. Every branch that opens another screen also calls finish().
 */
package cn.gov.obdavio.ns.wz.newstyle.authtask.detail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.auth.entity.req.NiaAuthRequestEntity;
import cn.gov.obdavio.ns.wz.auth.entity.resp.AuthHistResp;
import cn.gov.obdavio.ns.wz.auth.entity.resp.CheckCertTokenEntity;
import cn.gov.obdavio.ns.wz.base.BaseMvpActivity;
import cn.gov.obdavio.ns.wz.global.entity.TPAuthInfo;
import cn.gov.obdavio.ns.wz.main.entity.resp.GetAuthInfoV2Resp;
import cn.gov.obdavio.ns.wz.newstyle.auth.mode.Auth22Activity;
import cn.gov.obdavio.ns.wz.newstyle.auth.mode.Auth66Activity;
import cn.gov.obdavio.ns.wz.newstyle.auth.mode.Auth79Activity;
import cn.gov.obdavio.ns.wz.newstyle.common.authresult.NewAuthResultActivity;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;

import app.setting.share.ProtocolDialog;
import app.auth.certtoken.CertTokenPresenter;
import app.auth.certtoken.CertTokenView;
import app.login.LoginState;
import app.util.ToastUtils;

/**
 * Acts as the CertTokenView for the presenter built in createPresenter, so check and auth results
 * come back through the overridden view methods below.
 */
public class AuthTaskDetailActivity
        extends BaseMvpActivity<CertTokenPresenter>
        implements CertTokenView {

    @BindView(R.id.toolbar)
    public AuthToolBar toolbar;
    @BindView(R.id.tv_auth_way)
    public TextView tvAuthWay;
    @BindView(R.id.tv_auth_scene)
    public TextView tvAuthScene;
    @BindView(R.id.tv_auth_source)
    public TextView tvAuthSource;
    @BindView(R.id.tv_auth_mode)
    public TextView tvAuthMode;
    @BindView(R.id.tv_create_time)
    public TextView tvCreateTime;
    @BindView(R.id.tv_expire_time)
    public TextView tvExpireTime;
    @BindView(R.id.btn_next)
    public Button btnNext;
    @BindView(R.id.tv_auth_grade)
    public TextView tvAuthGrade;
    @BindView(R.id.copyright)
    public TextView copyright;

    /**
     * Set once in initData from the launching intent; the button click, startAuth and
     * routeByAuthMode all read it, so none of them may run before initData.
     */
    private AuthHistResp.TaskBean.AuthPageBean authPage;

    /**
     * Static entry used by the tips dialog's confirm callback to run startAuth on the given
     * activity with the token from the cert-token check.
     */
    public static void retryAuthFromDialog(AuthTaskDetailActivity context, String token) {
        context.startAuth(token);
    }

    /**
     * Picks the next step from the task's auth mode: 16 and 64 send a new-auth request to the
     * presenter, 79, 31 and 15 open Auth79Activity, 22 opens Auth22Activity, 18 and 66 open
     * Auth66Activity. Any other value shows the unsupported-mode message, e.g. mode 7 is formatted
     * into that text.
     */
    private void routeByAuthMode(AuthHistResp.TaskBean.AuthPageBean data) {
        switch (data.getAuth_mode()) {
            case 16:
            case 64:
                // Copies the task's identity fields and its mode into the bean the presenter
                // takes; the checks below then replace any null or empty field with the logged-in
                // user's value, so a task with an empty ID number is sent with LoginState's.
                GetAuthInfoV2Resp.AuthInfoBean infoBean = new GetAuthInfoV2Resp.AuthInfoBean();
                infoBean.setFull_name(data.getFull_name());
                infoBean.setId_num(data.getId_num());
                infoBean.setCert_token(data.getCert_token());
                infoBean.setId_start_date(data.getId_start_date());
                infoBean.setId_end_date(data.getId_end_date());
                infoBean.setMode(data.getAuth_mode());
                // 修补数据
                if (TextUtils.isEmpty(data.getFull_name()))
                    infoBean.setFull_name(LoginState.getInstance().getFullName());
                if (TextUtils.isEmpty(data.getId_num()))
                    infoBean.setId_num(LoginState.getInstance().getIdNum());
                if (TextUtils.isEmpty(data.getId_start_date()))
                    infoBean.setId_start_date(LoginState.getInstance().getIdStartDate());
                if (TextUtils.isEmpty(data.getId_end_date()))
                    infoBean.setId_end_date(LoginState.getInstance().getIdEndDate());

                // This branch starts no activity and does not finish, so the screen stays open
                // while the presenter handles the request.
                presenter.authNewAuth(infoBean, null);

                break;
            case 79:
            case 31:
            case 15:
                // 跳转到79
                Intent intent79 = new Intent(this, Auth79Activity.class);
                // The task itself goes under "IntentData" with StartIntent 101; startNiaAuth uses
                // the same key for a request entity with 108.
                intent79.putExtra("StartIntent", 101);
                intent79.putExtra("IntentData", data);
                startActivity(intent79);
                // Closing here means going back from the auth screen does not return to this
                // detail page.
                finish();
                break;
            case 22:
                // 跳转到22
                Intent intent22 = new Intent(this, Auth22Activity.class);
                intent22.putExtra("StartIntent", 101);
                intent22.putExtra("IntentData", data);
                startActivity(intent22);
                finish();
                break;
            case 18:
            case 66:
                // 跳转到66
                Intent intent66 = new Intent(this, Auth66Activity.class);
                intent66.putExtra("StartIntent", 101);
                intent66.putExtra("IntentData", data);
                startActivity(intent66);
                finish();
                break;
            default:
                showErrorMessage(String.format(getString(R.string.format_int_unsupport_auth_mode), data.getAuth_mode()), null);
                break;
        }
    }

    @OnClick(R.id.btn_next)
    public void onViewClicked() {
        // Only starts the token check; the auth itself begins in showCertTokenResult, which
        // receives the token that startAuth needs.
        presenter.checkCertToken(authPage.getCert_token());
    }

    /**
     * Routes locally by the task's auth mode only when the logged-in card type equals "101";
     * otherwise a request built from the task's cert token and the checked token goes to the
     * presenter.
     */
    private void startAuth(String token) {
        // With the literal first, a null card type simply fails the test and takes the else
        // branch.
        if ("101".equals(LoginState.getInstance().getCardType()))
            routeByAuthMode(authPage);
        else {
            NiaAuthRequestEntity requestEntity = new NiaAuthRequestEntity(authPage.getCert_token(), token);
            presenter.requestNiaAuth(requestEntity, null);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_auth_task_detail;
    }

    @Override
    public boolean isOnlineEnabled() {
        return true;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Without the task extra nothing on this screen can work, so the user gets a toast and the
        // activity closes; the return keeps the label code below from running with a null
        // authPage.
        if (getIntent() == null || !getIntent().hasExtra("IntentData")) {
            ToastUtils.showLongRes(R.string.text_unknow_error);
            finish();
            return;
        }

        authPage = getIntent().getParcelableExtra("IntentData");

        copyright.setText(String.format(getString(R.string.copyright), "4.2.8"));
        // Labels are filled straight from the task's fields, with its role shown as the auth way.
        tvAuthWay.setText(authPage.getRole());
        tvAuthScene.setText(authPage.getAuth_scene_str());
        tvAuthSource.setText(authPage.getSource_name());
        tvAuthMode.setText(authPage.getAuth_mode_str());
        tvCreateTime.setText(authPage.getAuth_start_time());
        tvExpireTime.setText(authPage.getAuth_expire_time());
        tvAuthGrade.setText(authPage.getAuth_grade());
    }

    @Override
    public void initView() {
        toolbar.setTitle(R.string.title_history_detail);
        // The toolbar's back button just finishes the activity.
        toolbar.setOnLeftButtonClickListener(this::onToolbarBack);
    }

    @Override
    public CertTokenPresenter createPresenter() {
        return new CertTokenPresenter<>(this);
    }

    @Override
    public void startNiaAuth(NiaAuthRequestEntity entity, TPAuthInfo authInfo) {
        Intent intent66 = new Intent(this, Auth66Activity.class);
        intent66.putExtra("StartIntent", 108);
        intent66.putExtra("IntentData", entity);
        startActivity(intent66);
        finish();
    }

    @Override
    public void showAuthError(String msg, TPAuthInfo info) {

    }

    @Override
    public void showAuthResult(String simpleText, String fullData, TPAuthInfo info) {
        Intent resultIntent = new Intent(this, NewAuthResultActivity.class);
        resultIntent.putExtra("result_bundle_key", simpleText);
        resultIntent.putExtra("mode_bundle_key", 64);
        resultIntent.putExtra("error_bundle_key", fullData);
        startActivity(resultIntent);
        finish();
    }

    @Override
    public void showCertTokenResult(CheckCertTokenEntity entity, String token) {
        // 生效时间，验证模式，需要校验条件
        if (entity.getAuth_tips_info() == null) {
            startAuth(token);
            return;
        }

        if (!checkAuthMode(entity.getMode(),
                LoginState.getInstance().getIdStartDate(),
                LoginState.getInstance().getIdEndDate(),
                null))
            return;

        showAuthTips(
                entity.getAuth_tips_info(),
                new ProtocolDialog.ProtocolListener() {
                    @Override
                    public void onConfirm() {
                        // Confirm reruns startAuth with the token captured from this callback;
                        // cancel does nothing and leaves the user on this screen.
                        retryAuthFromDialog(AuthTaskDetailActivity.this, token);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    private void onToolbarBack(View view) {
        finish();
    }
}
