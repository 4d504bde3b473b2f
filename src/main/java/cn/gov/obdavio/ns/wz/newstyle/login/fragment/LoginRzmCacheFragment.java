/*
 * Password login for a remembered account. The id number stored in LoginState is shown masked, and
 * the login button is enabled only while the password passes its minimum-length check. A login tap
 * sends the stored id number and the typed password to LoginCacheMainActivity: card type "101"
 * goes to verifyAndLogin, any other type goes to loginWithCredentials along with the type. Other
 * taps open password recovery, registration, the login-type popup or the default login screen.
 */
package cn.gov.obdavio.ns.wz.newstyle.login.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.ui.base.BaseMvpFragment;
import app.login.LoginState;
import app.util.DataMasker;
import app.util.Logger;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.newstyle.forgetpsw.ForgetPswActivity;
import cn.gov.obdavio.ns.wz.newstyle.login.LoginCacheMainActivity;
import cn.gov.obdavio.ns.wz.widget.CheckEditText;
import cn.gov.obdavio.ns.wz.widget.KeyboardEditText;

public class LoginRzmCacheFragment extends BaseMvpFragment implements
	CheckEditText.OnCheckListener {

    @BindView(R.id.tv_cardNum) public TextView tvCardNum;
    @BindView(R.id.edt_password) public KeyboardEditText edtPassword;
    @BindView(R.id.tv_forget)
    public TextView tvForget;
    @BindView(R.id.rl_input)
    public RelativeLayout rlInput;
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
     * Card type of the remembered account, filled in initView. An empty stored value is replaced
     * by "101".
     */
    private String cardType;

    @Override
    public int getLayoutId() {
	return R.layout.fragment_login_rzm_cache;
    }

    @Override
    public void initData(Bundle args) {

    }

    @Override
    public void onMinLengthChecked(boolean isPass) {
	// Only the minimum-length result gates the login button; the other check results are ignored.
	btnLogin.setEnabled(isPass);
    }

    @Override
    public void onNameChecked(boolean isPass) {

    }

    @Override
    public void onIdCardChecked(boolean isPass) {

    }

    @Override
    public void onBackPressed() {
	if (edtPassword != null && edtPassword.hasFocus()) {
	    // Focus is logged here and again after clearing, so the debug log shows whether clearFocus
	    // took effect.
	    Logger.debug("zca", "onBackPress " + " edtPassword");
	    edtPassword.hideKeyboard();
	    edtPassword.clearFocus();
	}
	if (edtPassword != null)
	    Logger.debug("zca", "edtPassword hasFocus: "
		    + edtPassword.hasFocus());
    }

    @Override
    public void onPermissionsGranted() {
	super.onPermissionsGranted();

	// The constant is on the left, so a null cardType (initView not yet run) does not throw; it
	// takes the else branch and passes null as the type.
	if ("101".equals(cardType)) {
	    ((LoginCacheMainActivity) activity).verifyAndLogin(LoginState
		    .getInstance().getIdNum(), edtPassword.getText().toString());
	} else
	    ((LoginCacheMainActivity) activity).loginWithCredentials(LoginState
		    .getInstance().getIdNum(), edtPassword.getText().toString(),
		    cardType);
    }

    @Override
    public void initView() {
	// A null or empty stored type becomes "101", which then selects maskIdCard below and
	// verifyAndLogin on login.
	cardType = LoginState.getInstance().getCardType();
	if (TextUtils.isEmpty(cardType))
	    cardType = "101";
	String num = LoginState.getInstance().getIdNum();
	// With no stored number, the text view keeps whatever text the layout gave it.
	if (!TextUtils.isEmpty(num))
	    tvCardNum.setText(cardType.equals("101") ? DataMasker
		    .maskIdCard(num) : DataMasker.maskMiddle(num));

	// Registers for the password field's check results, of which only onMinLengthChecked acts.
	edtPassword.setOnCheckListener(this);
    }

    @Override
    public void onFragmentShow() {

    }

    @Override
    public void onCodeChecked(boolean isPass) {

    }

    @OnClick({ R.id.btn_login, R.id.tv_forget,
	    R.id.textView_registerOnlineIdCard, R.id.textView_registerAccount,
	    R.id.tv_switchType, R.id.tv_switchAccount })
    public void onViewClicked(View view) {
	switch (view.getId()) {
	case R.id.btn_login:
	    if (ensureNetworkAvailable())
		return;
	    onPermissionsGranted();
	    break;
	case R.id.tv_forget:
	    if (ensureNetworkAvailable())
		return;
	    // Passes a boolean extra keyed "IntentData" set to true.
	    activity.startActivity(
		    new Intent(activity, ForgetPswActivity.class)
			    .putExtra("IntentData", true));
	    break;
	case R.id.textView_registerOnlineIdCard: // 证件注册
	    if (ensureNetworkAvailable())
		return;
	    ((LoginCacheMainActivity) activity).gotoCtidChoose();
	    break;
	case R.id.textView_registerAccount: // 普通注册
	    if (ensureNetworkAvailable())
		return;
	    ((LoginCacheMainActivity) activity).gotoRegister();
	    break;
	// No network check here, so the popup opens even when the network check would fail.
	case R.id.tv_switchType: // 切换登录方式
	    ((LoginCacheMainActivity) activity).showMorePopup();
	    break;
	case R.id.tv_switchAccount: // 切换账号
	    ((LoginCacheMainActivity) activity).gotoLoginDefault();
	    break;
	}
    }

    @Override
    public void onFixedLengthChecked(boolean isPass) {

    }

    @Override
    public void onPhoneChecked(boolean isPass) {

    }

    @Override
    public void onTextChecked(boolean isPass) {

    }

    @Override
    public void onNotEmptyChecked(boolean isPass) {

    }
}
