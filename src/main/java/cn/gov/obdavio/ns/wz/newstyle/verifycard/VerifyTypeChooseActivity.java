/*
 * Entry screen that offers three choices: verify a card, identify a card, or read an introduction.
 * The toolbar's right title opens the record list. The two card actions start their activity only
 * when LocationUtils.isGpsEnabled reports GPS on; otherwise a location tip asks the user to enable
 * it. The screen has no presenter and does not require being online.
 */
package cn.gov.obdavio.ns.wz.newstyle.verifycard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.ui.base.BasePresenter;
import app.util.LocationUtils;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.badge.BadgeIntroduceActivity;
import cn.gov.obdavio.ns.wz.base.BaseMvpActivity;
import cn.gov.obdavio.ns.wz.newstyle.verifycard.record.VerifyCardRecordActivity;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;

public class VerifyTypeChooseActivity extends BaseMvpActivity {

    @BindView(R.id.toolbar)
    public AuthToolBar toolbar;

    @BindView(R.id.tv_verify_card)
    public TextView tvVerifyCard;
    @BindView(R.id.tv_identify_card)
    public TextView tvIdentifyCard;
    @BindView(R.id.tv_know_more)
    public TextView tvKnowMore;
    @BindView(R.id.copyright)
    public TextView copyright;

    /**
     * Returning null means this screen runs without a presenter; nothing here calls one.
     */
    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public boolean isOnlineEnabled() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_verify_card_main;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        this.copyright.setText(String.format(getString(R.string.copyright), "4.2.8"));
    }

    @Override
    public void initView() {
        this.toolbar.setTitle(R.string.title_verify_main);
        // The left button goes through onBackPressed, so it behaves exactly like the system back
        // key.
        this.toolbar.setOnLeftButtonClickListener((View v) -> onBackClicked(v));
        this.toolbar.setOnRightTitleClickListener((View v) -> onRecordClicked(v));
    }

    private void onRecordClicked(View v) {
        this.startActivity(new Intent(this, VerifyCardRecordActivity.class));
    }

    private void onBackClicked(View v) {
        this.onBackPressed();
    }

    /**
     * The generated binding routes clicks on all three ids here, and the switch chooses the
     * destination by view id.
     */
    @OnClick({R.id.tv_verify_card, R.id.tv_identify_card, R.id.tv_know_more})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_verify_card:
                // activityRef is inherited from the base class. The GPS check gates both card
                // flows in the same way.
                if (LocationUtils.isGpsEnabled(this.activityRef.get())) {
                    this.startActivity(new Intent(this, VerifyCardActivity.class));
                } else {
                    this.showLocationTip(getString(R.string.badge_please_open_your_gps));
                }
                break;
            case R.id.tv_identify_card:
                if (LocationUtils.isGpsEnabled(this.activityRef.get())) {
                    this.startActivity(new Intent(this, IdentifyCardActivity.class));
                } else {
                    this.showLocationTip(getString(R.string.badge_please_open_your_gps));
                }
                break;
            // The introduction needs no location, so it opens without the GPS check.
            case R.id.tv_know_more:
                this.startActivity(new Intent(this, BadgeIntroduceActivity.class));
                break;
        }
    }
}
