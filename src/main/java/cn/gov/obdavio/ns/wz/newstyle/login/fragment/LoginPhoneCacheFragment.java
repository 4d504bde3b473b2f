/*
 * Shows a remembered phone number for SMS login and asks LoginCacheMainActivity for a login code.
 * initView reads the mobile number from LoginState and shows it masked. Once the network check
 * passes, the get-code button builds an SmsPinBean with that number and the purpose "login" and
 * passes it to requestSmsPin. Registration, switching login type and switching account are handed
 * to the same activity.
 */
package cn.gov.obdavio.ns.wz.newstyle.login.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.main.entity.req.SmsPinBean;
import cn.gov.obdavio.ns.wz.newstyle.login.LoginCacheMainActivity;

import app.ui.base.BaseMvpFragment;
import app.login.LoginState;
import app.util.DataMasker;

public class LoginPhoneCacheFragment extends BaseMvpFragment {
    @BindView(R.id.tv_phoneNum)
    public TextView tvPhoneNum;
    @BindView(R.id.btn_getPhoneCode)
    public Button btnGetPhoneCode;
    @BindView(R.id.textView_registerOnlineIdCard)
    public TextView textViewRegisterOnlineIdCard;
    @BindView(R.id.textView_registerAccount)
    public TextView textViewRegisterAccount;
    @BindView(R.id.tv_switchAccount)
    public TextView tvSwitchAccount;
    @BindView(R.id.tv_switchType)
    public TextView tvSwitchType;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_login_phone_cache;
    }

    @Override
    public void initView() {
        "101".equals(LoginState.getInstance().getCardType());
        // Read once in initView, so a later change in LoginState shows only after the view is
        // initialised again.
        String mobile = LoginState.getInstance().getMobileNum();
        tvPhoneNum.setText(DataMasker.maskPhone(mobile));
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }


    @OnClick(value = {R.id.btn_getPhoneCode, R.id.textView_registerOnlineIdCard, R.id.textView_registerAccount,
            R.id.tv_switchType, R.id.tv_switchAccount})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_getPhoneCode:
                if (ensureNetworkAvailable()) return;
                // Called directly, so the SMS request is built here without asking for any
                // permission first.
                onPermissionsGranted();
                break;
            case R.id.textView_registerOnlineIdCard:
                if (ensureNetworkAvailable()) return;
                ((LoginCacheMainActivity) activity).gotoCtidChoose();
                break;
            case R.id.textView_registerAccount:
                if (ensureNetworkAvailable()) return;
                ((LoginCacheMainActivity) activity).gotoRegister();
                break;
            // Switching type or account skips the network check that the other actions apply.
            case R.id.tv_switchType:
                ((LoginCacheMainActivity) activity).showMorePopup();
                break;
            case R.id.tv_switchAccount:
                ((LoginCacheMainActivity) activity).gotoLoginDefault();
                break;
        }
    }

    @Override
    public void onFragmentShow() {

    }

    @Override
    public void onPermissionsGranted() {
        // The base behaviour runs before the SMS request is built.
        super.onPermissionsGranted();
        SmsPinBean entity = new SmsPinBean();
        // The number comes from LoginState at request time, not from tvPhoneNum, which holds only
        // the masked text.
        entity.setMobile_num(LoginState.getInstance().getMobileNum());
        // The purpose is fixed to "login" for every code requested from this screen.
        entity.setPurpose("login");
        ((LoginCacheMainActivity) activity).requestSmsPin(entity);
    }
}
