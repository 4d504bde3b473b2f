/*
 * Lists the user's authorization tasks and lets them open a task's details or start authorization
 * again from a row. The presenter reloads tasks on every resume and whenever isRefreshAllowed is
 * called. A plain row click opens AuthTaskDetailActivity with that item, while a click on a row's
 * state view stores the item in taskPage and asks the presenter to check its cert token. The
 * result then runs through showCertTokenResult and startAuth into the same mode routing as the
 * detail screen. None of the navigation here calls finish, so the list stays behind the screens it
 * opens.
 */
package cn.gov.obdavio.ns.wz.newstyle.authtask.record;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.auth.entity.req.NiaAuthRequestEntity;
import cn.gov.obdavio.ns.wz.auth.entity.resp.AuthHistResp;
import cn.gov.obdavio.ns.wz.auth.entity.resp.CheckCertTokenEntity;
import cn.gov.obdavio.ns.wz.global.entity.TPAuthInfo;
import cn.gov.obdavio.ns.wz.main.entity.resp.GetAuthInfoV2Resp;
import cn.gov.obdavio.ns.wz.newstyle.auth.mode.Auth22Activity;
import cn.gov.obdavio.ns.wz.newstyle.auth.mode.Auth66Activity;
import cn.gov.obdavio.ns.wz.newstyle.auth.mode.Auth79Activity;
import cn.gov.obdavio.ns.wz.newstyle.authtask.detail.AuthTaskDetailActivity;
import cn.gov.obdavio.ns.wz.newstyle.common.authresult.NewAuthResultActivity;
import cn.gov.obdavio.ns.wz.record.BaseRecordActivity;

import app.setting.share.ProtocolDialog;
import app.auth.task.TaskRecordAdapter;
import app.auth.task.TaskRecordPresenter;
import app.auth.task.TaskRecordView;
import app.login.LoginState;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * toolbar and tvTips come from BaseRecordActivity; this class supplies the adapter, the presenter
 * and the flags that turn on row and child clicks and turn off load-more.
 */
public class AuthTaskRecordActivity
        extends BaseRecordActivity<TaskRecordPresenter, TaskRecordAdapter, AuthHistResp.TaskBean.AuthPageBean>
        implements TaskRecordView {

    /**
     * Holds the last row whose state view was clicked; it stays null until the first such click,
     * and startAuth reads it when the token check result arrives.
     */
    private AuthHistResp.TaskBean.AuthPageBean taskPage;

    /**
     * Static entry used by the tips dialog's confirm callback to run startAuth on the given
     * activity with the checked token.
     */
    public static void retryAuthFromDialog(AuthTaskRecordActivity context, String token) {
        context.startAuth(token);
    }

    /**
     * Same mode mapping as the detail screen: 16 and 64 go to the presenter, 79, 31 and 15 to
     * Auth79Activity, 22 to Auth22Activity, 18 and 66 to Auth66Activity, and anything else, e.g.
     * mode 7, to the unsupported-mode message.
     */
    private void routeByAuthMode(AuthHistResp.TaskBean.AuthPageBean data) {
        switch (data.getAuth_mode()) {
            case 16:
            case 64:
                // Empty task fields are filled from LoginState below, so the request always
                // carries the user's own values where the task has none.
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

                // Unlike the other branches no activity is started here; the request goes to the
                // presenter.
                presenter.authNewAuth(infoBean, null);

                break;
            case 79:
            case 31:
            case 15:
                // 跳转到79
                Intent intent79 = new Intent(this, Auth79Activity.class);
                // Same extras as the detail screen sends for this mode: StartIntent 101 with the
                // task under "IntentData".
                intent79.putExtra("StartIntent", 101);
                intent79.putExtra("IntentData", data);
                startActivity(intent79);
                break;
            case 22:
                // 跳转到22
                Intent intent22 = new Intent(this, Auth22Activity.class);
                intent22.putExtra("StartIntent", 101);
                intent22.putExtra("IntentData", data);
                startActivity(intent22);
                break;
            case 18:
            case 66:
                // 跳转到66
                Intent intent66 = new Intent(this, Auth66Activity.class);
                intent66.putExtra("StartIntent", 101);
                intent66.putExtra("IntentData", data);
                startActivity(intent66);
                break;
            default:
                showErrorMessage(String.format(getString(R.string.format_int_unsupport_auth_mode), data.getAuth_mode()), null);
                break;
        }
    }

    private void startAuth(String token) {
        // startAuth only knows which task to start from taskPage, so a result arriving before any
        // state view was clicked shows the generic error instead.
        if (taskPage == null) {
            showErrorMessage(getString(R.string.text_unknow_error), null);
            return;
        }

        // The literal comes first, so a null card type takes the else branch rather than throwing.
        if ("101".equals(LoginState.getInstance().getCardType()))
            routeByAuthMode(taskPage);
        else {
            NiaAuthRequestEntity requestEntity = new NiaAuthRequestEntity(taskPage.getCert_token(), token);
            presenter.requestNiaAuth(requestEntity, null);
        }
    }

    @Override
    public boolean isItemClickEnabled() {
        return true;
    }

    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        switch (view.getId()) {
            default:
                break;
            case R.id.tv_auth_state:
                if (adapter.getData().size() <= position ||
                        !(adapter.getData().get(position) instanceof AuthHistResp.TaskBean.AuthPageBean))
                    break;
                taskPage = (AuthHistResp.TaskBean.AuthPageBean) adapter.getData().get(position);
                // taskPage is set just above because showCertTokenResult, which answers this
                // check, relies on it.
                presenter.checkCertToken(taskPage.getCert_token());
                break;
        }
    }

    @Override
    public boolean isRefreshAllowed() {
        presenter.loadTasks();
        return true;
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return false;
    }

    @Override
    public boolean isLoadMoreBlocked() {
        return false;
    }

    @Override
    public TaskRecordAdapter createAdapter() {
        return new TaskRecordAdapter();
    }

    @Override
    public boolean isOnlineEnabled() {
        return true;
    }

    @Override
    public TaskRecordPresenter createPresenter() {
        return new TaskRecordPresenter(this);
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        if (adapter.getData().size() <= position ||
                !(adapter.getData().get(position) instanceof AuthHistResp.TaskBean.AuthPageBean))
            return;

        AuthHistResp.TaskBean.AuthPageBean item = (AuthHistResp.TaskBean.AuthPageBean) adapter.getData().get(position);
        Intent intent = new Intent(this, AuthTaskDetailActivity.class);
        intent.putExtra("IntentData", item);
        startActivity(intent);
    }

    @Override
    public boolean isItemChildClickEnabled() {
        return true;
    }

    @Override
    public void initView() {
        super.initView();

        toolbar.setTitle(R.string.title_auth_task);
        // The empty-list tip formats this screen's title into the no-history text.
        tvTips.setText(String.format(getString(R.string.format_no_history), getString(R.string.title_auth_task)));
    }

    @Override
    public void startNiaAuth(NiaAuthRequestEntity entity, TPAuthInfo authInfo) {
        Intent intent66 = new Intent(this, Auth66Activity.class);
        intent66.putExtra("StartIntent", 108);
        intent66.putExtra("IntentData", entity);
        startActivity(intent66);
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.loadTasks();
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
                        // Confirm reruns startAuth with this callback's token; cancel leaves the
                        // list as it is.
                        retryAuthFromDialog(AuthTaskRecordActivity.this, token);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    @Override
    public void showTaskCount() {
        // not implement
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_base_record;
    }
}
