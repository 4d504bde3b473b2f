/*
 * Lets the user enter a new PIN on a single page and hands it back to the caller, together with
 * the portrait string the activity was started with. The PIN page slides in 400 ms after creation,
 * and the keyboard opens when the slide ends. On completion the activity sets RESULT_OK with both
 * values and finishes. The header back area asks for confirmation and then finishes without
 * setting a result.
 */
package cn.gov.obdavio.ns.wz.ui;

import android.app.Activity;
import android.content.Intent;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.util.KeyboardHelper;
import cn.gov.obdavio.ns.wz.ui.page.InputHideNumPage;
import cn.gov.obdavio.ns.wz.widget.dialog.MyConfirmDialog;
import app.util.CommonUtils;
import callback.DoneCallback;

public class ResetPwActivity extends Activity {
    public static final int REQUEST_RESET_CODE = 0x460;
    //根布局和页面容器
    @BindView(R.id.fl_parent)
    public FrameLayout parentFl;
    @BindView(R.id.rl_page)
    public RelativeLayout pageRl;
    //键盘
    @BindView(R.id.keyboard)
    public KeyboardView kbView;
    private KeyboardHelper keyboardHelper;
    //隐藏码页面
    private InputHideNumPage hideNumPage;

    //用于接收提交时人像数据
    private String portraitBase64;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_rzm);
        ButterKnife.bind(this);

        // Read once at creation and only passed through to the result; null if the caller sent no
        // such extra.
        portraitBase64 = getIntent().getStringExtra("portrait_base64");
        //1.键盘初始化
        keyboardHelper = new KeyboardHelper(ResetPwActivity.this, kbView);
        //2.显示输入隐藏码Page
        initHideNumPage();
    }

    //显示隐藏码页面
    private void initHideNumPage() {
        // Called only from onCreate, so the page is built once per activity instance.
        if (hideNumPage == null) {
            // onComplete returns the PIN under rzm and the portrait string under portrait_base64
            // with RESULT_OK, then finishes.
            hideNumPage = new InputHideNumPage(ResetPwActivity.this, keyboardHelper, pageRl, parentFl, false) {
                @Override
                public void onComplete(@NonNull String pin) {
                    //返回登录页面,
                    Intent intent = new Intent();
                    intent.putExtra("rzm", pin);
                    intent.putExtra("portrait_base64", portraitBase64);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            };
            pageRl.addView(hideNumPage);
        }

        //显示动画
        hideNumPage.setVisibility(View.VISIBLE);

        // The container stays hidden until the slide ends, so the page doesn't show before it
        // animates in.
        pageRl.setVisibility(View.INVISIBLE);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //执行动画
                pageRl.startAnimation(CommonUtils.createSlideAnimationWithListener(new DoneCallback() {
                    @Override
                    public void onDone() {
                        // The keyboard is opened only after the slide, then the container is made
                        // visible.
                        keyboardHelper.show(1);
                        pageRl.setVisibility(View.VISIBLE);
                    }
                }));
            }
        }, 400);
    }

    //点击“返回”
    @OnClick(R.id.nav_back)
    void onBackHome(View v) {
        // A confirmed exit never calls setResult, so the caller receives Android's default
        // cancelled result.
        MyConfirmDialog dialog = new MyConfirmDialog(ResetPwActivity.this);
        dialog.setDialogMessage(R.string.need_exit_reset_pswd);
        dialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        dialog.show();
    }
}
