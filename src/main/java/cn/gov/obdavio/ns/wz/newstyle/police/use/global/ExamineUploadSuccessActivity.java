/*
 * Result screen shown after an upload. Without a "failResultKey" extra it shows the finished
 * message; with one it shows the failure message plus the reason from that extra. It finishes with
 * a result code for the caller: 1001 to continue examining, 1002 to go to records, or
 * RESULT_CANCELED for system back or the toolbar's left button.
 */
package cn.gov.obdavio.ns.wz.newstyle.police.use.global;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.ui.base.BasePresenter;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.base.BaseMvpActivity;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;

/**
 * 上传成功显示结果页
 */
public class ExamineUploadSuccessActivity extends BaseMvpActivity {

    @BindView(R.id.toolbar)
    public AuthToolBar toolbar;
    @BindView(R.id.tv_main_result)
    public TextView tvMainResult;
    @BindView(R.id.btn_continueExamine)
    public Button btnContinueExamine;
    @BindView(R.id.btn_toRecord)
    public Button btnToRecord;
    @BindView(R.id.tv_fail_reason)
    public TextView tvFailReason;

    /**
     * Custom result codes that differ from RESULT_OK (-1) and RESULT_CANCELED (0), so all three
     * outcomes can be told apart.
     */
    public static final int RESULT_CONTINUE_EXAMINE = 1001;
    public static final int RESULT_TO_RECORD = 1002;
    public static final String FAIL_RESULT_KEY = "failResultKey";

    @Override
    public int getLayoutId() {
        return R.layout.activity_examine_upload_success;
    }


    /**
     * No presenter is used by this screen.
     */
    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initData(final Bundle savedInstanceState) {
        // Only the presence of the extra picks the failure branch, so an extra holding null still
        // shows the failure state with an empty reason. setSelected marks which of the two states
        // tvMainResult is showing.
        if (getIntent() == null || !getIntent().hasExtra(FAIL_RESULT_KEY)) {
            tvMainResult.setSelected(true);
            tvMainResult.setText(getString(R.string.text_police_examine_finish));
            tvFailReason.setVisibility(View.GONE);
        } else {
            tvMainResult.setSelected(false);
            tvMainResult.setText(getString(R.string.text_police_examine_fail));
            tvFailReason.setText(getIntent().getStringExtra(FAIL_RESULT_KEY));
            tvFailReason.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initView() {
        toolbar.setTitle(R.string.title_police_examine_result);
        toolbar.setOnLeftButtonClickListener(v -> onLeftButtonClicked(v));
    }

    private void onLeftButtonClicked(final View v) {
        onBackPressed();
    }

    /**
     * System back and the toolbar button both end here with the cancelled result.
     */
    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    public boolean isOnlineEnabled() {
        return false;
    }


    /**
     * Each button sets its own code before finishing.
     */
    @OnClick({R.id.btn_continueExamine, R.id.btn_toRecord})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_continueExamine:
                setResult(RESULT_CONTINUE_EXAMINE);
                finish();
                break;
            case R.id.btn_toRecord:
                setResult(RESULT_TO_RECORD);
                finish();
                break;
        }
    }
}
