/*
 * Screen for choosing between the standard and the care page mode. initView reads the saved mode
 * and checks the matching radio button. initData installs a listener that, on each change, posts a
 * PageModeEvent, saves the mode and returns to MainActivity. The listener has to be installed
 * after that initial check; otherwise restoring the saved choice would fire it and navigate away
 * at once.
 */
package cn.gov.obdavio.ns.wz.newstyle.mode;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import app.ui.base.BasePresenter;
import app.util.SecurePrefs;

import butterknife.BindView;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.base.BaseMvpActivity;
import cn.gov.obdavio.ns.wz.newstyle.entity.event.PageModeEvent;
import cn.gov.obdavio.ns.wz.newstyle.newhome.MainActivity;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;

import org.greenrobot.eventbus.EventBus;

public class PageModeActivity extends BaseMvpActivity {
    @BindView(R.id.toolbar) public AuthToolBar toolbar;
    @BindView(R.id.group_PageMode) public RadioGroup radioGroup;
    @BindView(R.id.standard_mode) public RadioButton standardMode;
    @BindView(R.id.care_mode) public RadioButton careMode;

    /**
     * Preference key shared by the read in initView and the writes in the listener; 0 stands for
     * standard mode and 1 for care mode.
     */
    private static final String PAGE_MODE = "page_mode";

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public boolean isOnlineEnabled() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mode;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.standard_mode:
                        // Posting the event tells registered subscribers about the change now;
                        // saving it keeps the choice across restarts.
                        EventBus.getDefault().post(new PageModeEvent(0));
                        SecurePrefs.putValue(PAGE_MODE, 0);
                        Intent mainActivity = new Intent(PageModeActivity.this, MainActivity.class);
                        // CLEAR_TOP finishes the activities above an existing MainActivity in the
                        // task, this one included, and brings MainActivity back to the front.
                        mainActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(mainActivity);
                        break;
                    case R.id.care_mode:
                        EventBus.getDefault().post(new PageModeEvent(1));
                        SecurePrefs.putValue(PAGE_MODE, 1);
                        Intent careMainActivity = new Intent(PageModeActivity.this, MainActivity.class);
                        careMainActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(careMainActivity);
                        break;
                }
            }
        });
    }

    @Override
    public void initView() {
        toolbar.setOnLeftButtonClickListener(view -> onBackClick(view));
        toolbar.setTitle(R.string.page_mode);
        // When nothing is stored, the default 0 selects standard mode; any stored value other than
        // 0 checks care mode.
        if (((int) SecurePrefs.getValue(PAGE_MODE, 0)) == 0) {
            standardMode.setChecked(true);
        } else {
            careMode.setChecked(true);
        }
    }
    private void onBackClick(View view) {
        finish();
    }
}
