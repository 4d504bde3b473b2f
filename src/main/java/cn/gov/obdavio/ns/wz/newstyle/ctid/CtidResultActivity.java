/*
 * Shows the outcome of a verification passed in the "data" Parcelable extra. Two payload types are
 * accepted, and each is turned into a selected or unselected result image, a headline and a tip
 * line. With no extra at all, a generic failure with an unknown-error tip is shown. No presenter
 * is used, and both the Next button and the back path set RESULT_OK, so the caller sees the same
 * result whichever way the user leaves.
 */
package cn.gov.obdavio.ns.wz.newstyle.ctid;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.torvetor.entity.CtidResEntity;
import cn.gov.obdavio.ns.wz.base.BaseMvpActivity;
import cn.gov.obdavio.ns.wz.newstyle.entity.notdecod.GetCtidResResp;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;

import app.ui.base.BasePresenter;

public class CtidResultActivity extends BaseMvpActivity {

    @BindView(R.id.toolbar)
    public AuthToolBar toolbar;
    @BindView(R.id.img_result)
    public ImageView imgResult;
    @BindView(R.id.tv_result)
    public TextView tvResult;
    @BindView(R.id.tv_tips)
    public TextView tvTips;
    @BindView(R.id.btn_next)
    public Button btnNext;

    /**
     * Starts true and is set to false only in the failure branches of the two display methods.
     */
    private boolean success = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ctid_result;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initView() {
        toolbar.setOnLeftButtonClickListener(v -> onNavigateBack(v));
        toolbar.setTitle(R.string.mc_torvetor);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (getIntent() != null && getIntent().hasExtra("data")) {
            Parcelable data = getIntent().getParcelableExtra("data");
            // An extra of any other type leaves the views as the layout defines them.
            if (data instanceof CtidResEntity) {
                showResult((CtidResEntity) data);
            } else if (data instanceof GetCtidResResp) {
                showCtidResResult((GetCtidResResp) data);
            }
        } else {
            // The unselected image state is the failure state, as in the failure branches below.
            imgResult.setSelected(false);
            tvResult.setText(getString(R.string.format_retcode_sender_submit_fail1));
            tvTips.setText(getString(R.string.text_unknow_error));
        }

    }

    private void showCtidResResult(GetCtidResResp result) {
        String ret = result.getCtidRes().getStatus();
        boolean noError = false;
        // Only statuses "0", "00" and "11" count as success; e.g. "11" shows the first-success
        // tip, while "12" is a failure. The status must be non-null, since equals is called on it.
        if (ret.equals("0") || ret.equals("00") || ret.equals("11")) noError = true;
        if (noError) {
            tvResult.setText(result.getCtidRes().getMsg());
            imgResult.setSelected(true);
            // "00" picks the repeat-verification tip; "0" and "11" get the first-success tip.
            if (ret.equals("00")) {
                tvTips.setText(getString(R.string.text_ctid_result_again));
            } else {
                tvTips.setText(getString(R.string.text_ctid_result_first_suc));
            }
        } else {
            success = false;
            imgResult.setSelected(false);
            // On failure the server message moves to the tip line and the headline becomes the
            // generic failure text, the reverse of the success layout.
            tvTips.setText(result.getCtidRes().getMsg());
            tvResult.setText(getString(R.string.text_ctid_result_fail));
        }

    }

    private void showResult(CtidResEntity data) {
        // Here success comes from getIsSuccess() == 0, and the status only chooses the tip; e.g.
        // isSuccess 0 with status "00" shows the repeat tip, and isSuccess 1 is a failure whatever
        // the status.
        boolean noError = data.getIsSuccess() == 0;
        String ret = data.getStatus();
        imgResult.setSelected(noError);

        if (noError) {
            tvResult.setText(data.getMsg());
            if (ret.equals("00")) {
                tvTips.setText(getString(R.string.text_ctid_result_again));
            } else {
                tvTips.setText(getString(R.string.text_ctid_result_first_suc));
            }
        } else {
            success = false;
            tvTips.setText(data.getMsg());
            tvResult.setText(getString(R.string.text_ctid_result_fail));
        }
    }

    private void onNavigateBack(View v) {
        onBackPressed();
    }

    @Override
    public boolean isOnlineEnabled() {
        return false;
    }

    @OnClick(R.id.btn_next)
    public void onViewClicked() {
        // Matches onBackPressed, so both ways out report RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        super.onBackPressed();
    }
}
