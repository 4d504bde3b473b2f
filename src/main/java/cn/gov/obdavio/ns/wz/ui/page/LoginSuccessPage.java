/*
 * Shows the logged-in user's masked name, ID and mobile number and the state of the fuben, which
 * is either a fixed normal label or a clickable red download prompt. showLoginState fills the
 * views from a LoginState; tapping the prompt disables it and calls the subclass's
 * onFubenDownloadRequested. The main button's action comes from outside through
 * setBtnClickListener.
 */
package cn.gov.obdavio.ns.wz.ui.page;

import android.content.Context;
import android.graphics.Color;
import androidx.core.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.entity.LoginState;
import app.util.DataMasker;

public abstract class LoginSuccessPage extends RelativeLayout {

    @BindView(R.id.tv_user_name)
    public TextView nameTx;
    @BindView(R.id.tv_user_id)
    public TextView idnumTx;
    @BindView(R.id.tv_user_mobile)
    public TextView mobileTx;
    @BindView(R.id.tv_fuben_state)
    public TextView fubenStateTx;
    @BindView(R.id.btn_to_qrmain)
    public Button toQrMainBtn;

    private int fubenStateColor;

    public LoginSuccessPage(Context context) {
        super(context);
        initView(context);
    }

    public LoginSuccessPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LoginSuccessPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View.inflate(context, R.layout.page_login_success, this);
        ButterKnife.bind(this);
        fubenStateColor = ContextCompat.getColor(context, R.color.textHint);
    }

    public void showLoginState(LoginState loginState) {
        // A null or logged-out state returns before any view changes, so the page keeps whatever
        // it showed before.
        if (loginState == null || !loginState.isLogin()) return;
        nameTx.setText(DataMasker.maskName(loginState.getFull_name()));
        idnumTx.setText(DataMasker.maskIdNum(loginState.getId_num()));
        mobileTx.setText(DataMasker.maskPhone(loginState.getMobilenum()));
        // When the fuben exists, the label turns grey and disabled so it can't be tapped;
        // otherwise the red prompt is enabled.
        if (loginState.isFubenExist()) {
            fubenStateTx.setText("正常");
            fubenStateTx.setTextColor(fubenStateColor);
            fubenStateTx.setEnabled(false);
        } else {
            fubenStateTx.setText(R.string.fuben_state_download);
            fubenStateTx.setTextColor(Color.RED);
            fubenStateTx.setEnabled(true);
        }
    }

    @OnClick(R.id.tv_fuben_state)
    public void onDownFubenTips(View view) {
        // The prompt is disabled before the request so repeat taps don't start more downloads; it
        // is enabled again only by showLoginState when the fuben is still missing.
        view.setEnabled(false);
        onFubenDownloadRequested();
    }

    /**
     * Replaces any listener already on the main button.
     */
    public void setBtnClickListener(View.OnClickListener clickListener) {
        toQrMainBtn.setOnClickListener(clickListener);
    }

    public abstract void onFubenDownloadRequested();

}
