/*
 * Shows a remembered account for face login and turns a finished liveness check into a login
 * request. onStart reads the card type and id number from LoginState, uses "101" when the type is
 * empty, and masks the number for display. The login button asks the hosting
 * LoginCacheMainActivity for camera permission. The liveness result then returns to
 * onActivityResult under request code 12306, which Base64-encodes the captured bytes and sends
 * either a LoginByFaceBean or a NiaLoginRequestEntity, depending on idType. Other buttons hand
 * navigation to the activity, and idType is only set once onStart has run.
 */
package cn.gov.obdavio.ns.wz.newstyle.login.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.WzApp;
import cn.gov.obdavio.ns.wz.main.entity.req.LoginByFaceBean;
import cn.gov.obdavio.ns.wz.newstyle.login.LoginCacheMainActivity;
import cn.gov.obdavio.ns.wz.niaauth.entity.request.NiaLoginRequestEntity;

import app.ui.base.BaseMvpFragment;
import app.license.ByteArrayStore;
import app.login.LoginState;
import app.util.Base64Utils;
import app.util.DataMasker;
import app.util.FileUtils;
import app.util.LoginUtils;
import app.util.Logger;
import app.util.VersionUtils;

public class LoginFaceCacheFragment extends BaseMvpFragment implements View.OnLongClickListener {
    @BindView(R.id.icon)
    public ImageView icon;
    @BindView(R.id.tv_cardNum)
    public TextView tvCardNum;
    @BindView(R.id.btn_login)
    public Button btnLogin;
    @BindView(R.id.tv_switchType)
    public TextView tvSwitchType;
    @BindView(R.id.textView_registerOnlineIdCard)
    public TextView textViewRegisterOnlineIdCard;
    @BindView(R.id.textView_registerAccount)
    public TextView textViewRegisterAccount;
    @BindView(R.id.tv_switchAccount)
    public TextView tvSwitchAccount;

    /**
     * Card type copied from LoginState in onStart, "101" when that is empty; it picks both the
     * masking style and which login request onActivityResult builds.
     */
    private String idType;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_login_face_cache;
    }

    @Override
    public void initView() {
        // A long press on the icon goes to onLongClick below, which shows build information.
        icon.setOnLongClickListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    /**
     * Returns the value from the most recent onStart, or null if onStart has not run yet.
     */
    public String getIdType() {
        return idType;
    }

    /**
     * Every handled id hands off to LoginCacheMainActivity; the three actions that reach the
     * server check the network first, while switching type or account does not.
     */
    @OnClick(value = {R.id.btn_login, R.id.textView_registerOnlineIdCard, R.id.textView_registerAccount, R.id.tv_switchType, R.id.tv_switchAccount})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                // A true result from ensureNetworkAvailable ends the click before anything is
                // handed to the activity.
                if (ensureNetworkAvailable()) return;
                // The cast assumes the host is LoginCacheMainActivity and would throw
                // ClassCastException under any other host.
                if (activityRef.get() != null) {
                    ((LoginCacheMainActivity) activity).requestCameraPermission();
                }
                break;
            case R.id.textView_registerOnlineIdCard:
                if (ensureNetworkAvailable()) return;
                if (activityRef.get() != null) {
                    ((LoginCacheMainActivity) activity).gotoCtidChoose();
                }
                break;
            case R.id.textView_registerAccount:
                if (ensureNetworkAvailable()) return;
                if (activityRef.get() != null) {
                    ((LoginCacheMainActivity) activity).gotoRegister();
                }
                break;
            case R.id.tv_switchType:
                if (activityRef.get() != null) {
                    ((LoginCacheMainActivity) activity).showMorePopup();
                }
                break;
            case R.id.tv_switchAccount:
                if (activityRef.get() != null) {
                    ((LoginCacheMainActivity) activity).gotoLoginDefault();
                }
                break;
        }
    }

    @Override
    public void onFragmentShow() {

    }

    /**
     * Takes the id number from LoginUtils.getLastId() rather than from LoginState, pairs it with
     * the Base64 portrait and hands the bean to loginFace.
     */
    private void loginWithFaceData(String base64) {
        LoginByFaceBean bean = new LoginByFaceBean();
        bean.setId_num(LoginUtils.getLastId());
        bean.setPortrait_base64(base64);
        ((LoginCacheMainActivity) activity).loginFace(bean);
    }

    /**
     * Builds an NIA request in mode "niaface" with the LoginState id number; the portrait is set
     * after construction.
     */
    private void loginWithNiaFace(String base64) {
        NiaLoginRequestEntity entity = new NiaLoginRequestEntity("niaface", LoginState.getInstance().getIdNum());
        entity.setPortrait(base64);

        ((LoginCacheMainActivity) activity).loginNia(entity);
    }

    @Override
    @Deprecated
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Stays -1 unless the request code matches, and is then used only for logging and the
        // reported fail code.
        int result = -1;
        // 活体检测返回
        if (requestCode == 12306) {
            // Any other request code skips this whole block and falls through to the generic fail
            // dialog at the end.
            result = resultCode;
            if (resultCode == Activity.RESULT_OK) {
                // The captured image is read from the shared ByteArrayStore cache, not from the
                // Intent; null or zero-length bytes count as a failed check.
                byte[] n = ByteArrayStore.getCache();
                if (n == null || n.length == 0) {
                    activity.showLvdtFailDialog();
                    return;
                }
                // With idType "101" the face-login path is used; every other value, including a
                // custom type, goes to the NIA path.
                if ("101".equals(idType)) {
                    loginWithFaceData(Base64Utils.encode(n));
                } else {
                    loginWithNiaFace(Base64Utils.encode(n));
                }
                // Returning here keeps the generic fail dialog below from also showing after a
                // login request is sent.
                return;
            } else {
                Logger.error("zca", "lvdt error: " + result);
                // For result codes 4, 6 and 7 the liveness license file under the app's external
                // Documents directory is deleted before reporting; other codes are only reported.
                if (result == 4 || result == 6 || result == 7) {
                    // 清除活体检测授权文件
                    FileUtils.deleteFile(WzApp.getInstance().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)
                            + "/sensetime/WZ_SenseID_Liveness.lic");
                }

                // Shows the raw code to the user, e.g. resultCode 6 first deletes the license file
                // and then calls showLvdtFailCode(6).
                activity.showLvdtFailCode(result);
                return;
            }

        }
        // Reached only when the request code is not 12306.
        activity.showLvdtFailDialog();
    }

    @Override
    public boolean onLongClick(View view) {
        // Opens a "VersionInfo" dialog with a confirm button, showing the text from
        // VersionUtils.getBuildInfo().
        activity.showItemDialog("VersionInfo", 0, R.string.dialog_btn_confirm, false,
                null, null, VersionUtils.getBuildInfo());
        // Returning false reports the long press as not consumed.
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Read again on every onStart, so a card type changed in LoginState shows when the user
        // returns to this screen.
        idType = LoginState.getInstance().getCardType();
        if (TextUtils.isEmpty(idType)) {
            idType = "101";
        }

        String idNum = LoginState.getInstance().getIdNum();
        // An empty id number leaves the label untouched; type "101" uses maskIdCard and every
        // other type uses maskMiddle.
        if (!TextUtils.isEmpty(idNum)) {
            tvCardNum.setText(idType.equals("101") ?
                    DataMasker.maskIdCard(idNum) : DataMasker.maskMiddle(idNum));
        }
    }
}
