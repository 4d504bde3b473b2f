/*
 * Phone-number login screen. The phone field's check listener enables the send-code button only
 * while the number passes. Taps are dispatched by view id to the hosting LoginDefaultMainActivity.
 * Sending a code builds an SmsPinBean from the typed number with purpose "login" and hands it to
 * that activity's requestSmsPin. Every cast here throws ClassCastException if the fragment is
 * hosted by a different activity.
 */
package cn.gov.obdavio.ns.wz.newstyle.login.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.ui.base.BaseMvpFragment;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.main.entity.req.SmsPinBean;
import cn.gov.obdavio.ns.wz.newstyle.login.LoginDefaultMainActivity;
import cn.gov.obdavio.ns.wz.widget.CheckEditText;
import cn.gov.obdavio.ns.wz.widget.KeyboardEditText;

public class LoginPhoneDefaultFragment extends BaseMvpFragment implements
	CheckEditText.OnCheckListener {

    @BindView(R.id.edt_phoneNum) public KeyboardEditText edtPhoneNum;
    @BindView(R.id.btn_getPhoneCode)
    public Button btnGetPhoneCode;
    @BindView(R.id.tv_switchType)
    public TextView tvSwitchType;
    @BindView(R.id.textView_registerOnlineIdCard)
    public TextView textViewRegisterOnlineIdCard;
    @BindView(R.id.textView_registerAccount)
    public TextView textViewRegisterAccount;

    @Override
    public int getLayoutId() {
	return R.layout.fragment_login_phone_default;
    }

    @Override
    public void initData(Bundle args) {

    }

    @Override
    public void onBackPressed() {
	// The null check covers the period after the views are unbound. Only a focused field has a
	// keyboard to hide.
	if (edtPhoneNum != null && edtPhoneNum.hasFocus()) {
	    edtPhoneNum.hideKeyboard();
	    edtPhoneNum.clearFocus();
	}
    }

    @Override
    public void onPermissionsGranted() {
	super.onPermissionsGranted();
	// Takes the field's text exactly as typed; validation is left to onPhoneChecked gating the
	// button.
	SmsPinBean mBean = new SmsPinBean();
	mBean.setMobile_num(edtPhoneNum.getText().toString());
	mBean.setPurpose("login");
	((LoginDefaultMainActivity) activity).requestSmsPin(mBean);
    }

    @Override
    public void initView() {
	// Registers this fragment so that onPhoneChecked receives the phone field's result; the other
	// check callbacks stay empty.
	edtPhoneNum.setOnCheckListener(this);
    }

    @Override
    public void onFragmentShow() {

    }

    @Override
    public void onPhoneChecked(boolean isPass) {
	// Keeps the send-code button usable only while the phone check passes.
	btnGetPhoneCode.setEnabled(isPass);
    }

    @Override
    public void onNameChecked(boolean isPass) {

    }

    @Override
    public void onIdCardChecked(boolean isPass) {

    }

    @Override
    public void onCodeChecked(boolean isPass) {

    }

    @OnClick({ R.id.btn_getPhoneCode,
	    R.id.textView_registerOnlineIdCard, R.id.textView_registerAccount,
	    R.id.tv_switchType })
    public void onViewClicked(View view) {
	switch (view.getId()) {
	case R.id.btn_getPhoneCode: // 发送短信验证码
	    // When ensureNetworkAvailable returns true the tap is dropped. Only the login-type menu
	    // case below skips this check.
	    if (ensureNetworkAvailable())
		return;
	    // Called directly rather than through a permission request, so each tap that passes the
	    // network check sends a code request.
	    onPermissionsGranted();
	    break;
	case R.id.textView_registerOnlineIdCard: // 证件注册
	    if (ensureNetworkAvailable())
		return;
	    ((LoginDefaultMainActivity) activity).openCtidChooseType();
	    break;
	case R.id.textView_registerAccount: // 普通注册
	    if (ensureNetworkAvailable())
		return;
	    ((LoginDefaultMainActivity) activity).openRegister();
	    break;
	case R.id.tv_switchType: // 切换登录方式
	    ((LoginDefaultMainActivity) activity).showLoginTypeMenu();
	    break;
	}
    }

    @Override
    public void onFixedLengthChecked(boolean isPass) {

    }

    @Override
    public void onMinLengthChecked(boolean isPass) {

    }

    @Override
    public void onTextChecked(boolean isPass) {

    }

    @Override
    public void onNotEmptyChecked(boolean isPass) {

    }
}
