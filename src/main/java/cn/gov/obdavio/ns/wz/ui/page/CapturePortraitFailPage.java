/*
 * Shows the page after a failed face capture and offers a retry. enableRetry stores the request
 * code, re-enables the retry button and scrolls the tips into view. A click on that button checks
 * camera permission and then starts CTIDLiveDetectActivity for a result under that code, so the
 * host activity receives the outcome through its onActivityResult. The views are bound with
 * ButterKnife right after the layout is inflated into this page.
 */
package cn.gov.obdavio.ns.wz.ui.page;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.gov.obdavio.ns.wz.R;
import app.util.PermissionUtils;

import com.dravelin.CTID.facelivedetection.CTIDLiveDetectActivity;

/**
 * 拍照失败界面
 *
 */
@SuppressLint("ViewConstructor")
public class CapturePortraitFailPage extends RelativeLayout {

    @BindView(R.id.failed_tip_1)
    TextView failedTip1;

    @BindView(R.id.failed_tip_2)
    TextView failedTip2;

    @BindView(R.id.failed_tip_3)
    TextView failedTip3;
    @BindView(R.id.btn_detect_again)
    public Button mBtnCapturnAgain;

    @BindView(R.id.scrollView)
    public ScrollView scrollView;

    /**
     * Set only by enableRetry and passed to startActivityForResult, so the host can match the
     * returned result to this retry.
     */
    private int requestCode;

    private Activity activity;

    public CapturePortraitFailPage(Activity activity) {
        super(activity);
        this.activity = activity;
        init();
    }

    private void init() {
        inflate(activity, R.layout.page_detect_face_fail, this);
        // Binding must come after inflate, since the required views exist only once the layout has
        // been added to this page.
        ButterKnife.bind(this);
    }

    /**
     * 高亮显示“动作”两个字
     */
    private void highlightActionText() {
        SpannableStringBuilder sp = new SpannableStringBuilder(failedTip3.getText());
        ForegroundColorSpan fcs = new ForegroundColorSpan(Color.RED);
        StyleSpan sspan = new StyleSpan(Typeface.BOLD);
        String str = failedTip3.getText().toString();
        // Only the first occurrence of the two characters is colored red, and if they are absent
        // the text stays as it was. When the word starts at index 3, the span covers indexes 3 to
        // 5, end exclusive.
        int index = str.indexOf("动作");
        if (index != -1) {
            sp.setSpan(fcs, index, index + "动作".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            failedTip3.setText(sp);
        }
    }


    @OnClick(R.id.btn_detect_again)
    public void onCaptureAgain(View view) {
        if (PermissionUtils.hasPermissions(Manifest.permission.CAMERA)) {
            // The button is disabled before the launch, so further taps do nothing until
            // enableRetry turns it back on.
            setBtnEnable(false);
            launchDetection();
        } else {
            PermissionUtils.showSettingsDialogForResIdWithListener(activity, R.string.denied_permission_camera, null);
        }
    }

    private void launchDetection() {

        String mIdCardNumber = "";

        Intent intent;
        Bundle bundle;
        intent = new Intent();
        intent.setClass(activity, CTIDLiveDetectActivity.class);//跳转指定的界面
        bundle = new Bundle();
        bundle.putString("mIdCodStr", mIdCardNumber);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);

    }

    public void setBtnEnable(boolean enable) {
        mBtnCapturnAgain.setEnabled(enable);
    }

    /**
     * Replaces the click listener that the binding installed, so after this call a click no longer
     * runs onCaptureAgain.
     */
    public void setFragmetnBtnClick(OnClickListener mListener) {
        mBtnCapturnAgain.setOnClickListener(mListener);

    }

    public void enableRetry(int requestCode, String msg) {
        this.requestCode = requestCode;
        setBtnEnable(true);
        // The scroll to the bottom runs 2000 ms after this call, posted on the scroll view's UI
        // queue.
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        }, 2000);
    }
}
