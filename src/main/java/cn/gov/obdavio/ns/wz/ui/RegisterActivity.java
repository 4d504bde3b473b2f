/*
 * Runs sign-up as a sequence of steps inside one activity: identity details, then a PIN, then a
 * face liveness capture in a separate activity, then submission to the server. Each step is a page
 * view added once to pageRl and reused afterwards. currentPage records the step being shown, and
 * showMask hides it when its covering animation ends before the callback opens the next step. The
 * camera permission is checked through the PermissionsDispatcher companion before the capture
 * starts. The capture result leads either to the success page, which submits registerBean, or to
 * the failure page, which offers a retry.
 */
package cn.gov.obdavio.ns.wz.ui;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.util.KeyboardHelper;
import app.util.PermissionUtils;
import cn.gov.obdavio.ns.wz.network.ApiClient;
import cn.gov.obdavio.ns.wz.network.RetCode;
import cn.gov.obdavio.ns.wz.network.bean.request.RegisterRQBean;
import cn.gov.obdavio.ns.wz.ui.page.CapturePortraitFailPage;
import cn.gov.obdavio.ns.wz.ui.page.CapturePortraitSuccPage;
import cn.gov.obdavio.ns.wz.ui.page.InputHideNumPage;
import cn.gov.obdavio.ns.wz.ui.page.RegInputSfPage;
import cn.gov.obdavio.ns.wz.ui.widget.TitleText;
import app.wz.ui.picker.LoadingAnimationSet;
import callback.DoneCallback;
import cn.gov.obdavio.ns.wz.ui.widget.dialog.ItemDialog;

import com.dravelin.CTID.facelivedetection.CTIDLiveDetectActivity;
import app.util.Logger;
import app.util.CommonUtils;
import app.util.ToastUtils;
import cn.gov.obdavio.ns.wz.util.DialogUtils;
import permissions.dispatcher.OnPermissionDenied;

@RuntimePermissions
public class RegisterActivity extends BaseActivity implements View.OnTouchListener {
    /**
     * Request code used by startLiveDetect and handed to the failure page's enableRetry;
     * onActivityResult acts only on results that carry it.
     */
    private static final int REQUEST_CODE_LIVE_DETECT = 10;

    //键盘
    @BindView(R.id.keyboard)
    public KeyboardView kv;
    /**
     * Shared by the identity and PIN pages so both drive the same KeyboardView; it is created in
     * initData before any page is built with it.
     */
    private KeyboardHelper keyboardHelper;
    //跟布局和动画布局
    @BindView(R.id.fl_parent)
    public FrameLayout parentFl;
    @BindView(R.id.rl_page)
    public RelativeLayout pageRl;
    /**
     * Main-thread handler that delays page slide-ins; created at field init, so it uses the looper
     * of the thread that constructs the activity.
     */
    private Handler handler = new Handler();
    private TranslateAnimation slideAnimation;


    //页面list
    //用户输入身份证Page
    private RegInputSfPage sfInputPage;
    //用户设置认证码Page
    private InputHideNumPage hideNumPage;
    //拍照Page
    private CapturePortraitSuccPage portraitSuccessPage;
    //拍照失败Page
    private CapturePortraitFailPage portraitFailPage;

    /**
     * Root layout; it has this activity as touch listener only while the identity page is showing.
     */
    @BindView(R.id.activity_register)
    public LinearLayout registerLayout;

    //记录当前page
    private View currentPage;

    //遮罩动画
    private LoadingAnimationSet maskAnim;

    //头部标题
    @BindView(R.id.title_step_first)
    public TitleText title_sf_info;
    @BindView(R.id.title_step_second)
    public TitleText title_set_rzm;
    @BindView(R.id.title_step_face_detect)
    public TitleText title_face_detect;

    //数据数据
    private RegisterRQBean registerBean;

    //头部右侧TV
    @BindView(R.id.nav_more)
    public ImageView navTv;
    @BindView(R.id.nav_back)
    public LinearLayout navBack;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Fills the @BindView fields; initData reads kv, navTv and navBack, so this must run
        // first.
        ButterKnife.bind(this);

        initData();
    }

    /**
     * Prepares state for the whole flow and opens the identity page with a 400 ms delay;
     * keyboardHelper must exist before showSfPage, because the identity page is constructed with
     * it.
     */
    private void initData() {
        slideAnimation =  CommonUtils.createSlideAnimation();

        //初始化用户输入信息
        registerBean = new RegisterRQBean();

        //设置键盘辅助对象
        keyboardHelper = new KeyboardHelper(this, kv);

        // The right-hand header icon is not used in this flow, while the back area stays available
        // so backLoginPage can offer to leave.
        navTv.setVisibility(View.INVISIBLE);
        navBack.setVisibility(View.VISIBLE);

        //先显示身份page
        showSfPage(400);
    }

    /*
    //显示身份信息输入页，参数为延时毫秒数。
     */
    private void showSfPage(int delay) {
        //如果已经存在，直接显示。否则实例化相关对象。
        if (sfInputPage == null) {
            // Built only on the first call and kept in pageRl; later calls reuse this instance and
            // rely on reset below instead of a new one.
            sfInputPage = new RegInputSfPage(RegisterActivity.this, keyboardHelper) {
                //当用户确认点击下一页时候回调。
                //由子类实现跳转到下一页
                @Override
                public void onInfoReady(RegInputSfPage.SfInfoBean info) {
                    // Copies the entered details into registerBean before the mask runs, so
                    // submitRegister later sends them.
                    registerBean.getFromSfBean(info);

                    //加载动画
                    showMask(new Callback() {
                        @Override
                        public void onFinished() {
                            //显示下一布局
                            showHideNumPage();
                        }
                    });

                }
            };
            //添加此view到页面容器
            pageRl.addView(sfInputPage);
        }

        //添加触摸事件
        registerLayout.setOnTouchListener(this);

        // The root was just given this activity as touch listener, so taps outside the fields
        // close the keyboard through onTouch; any keyboard left open from the PIN page is closed
        // here.
        keyboardHelper.hideKeyboard();
        // Runs on every display, including a tap on the first title and a return after a failed
        // registration.
        sfInputPage.reset();
        //置current page
        currentPage = sfInputPage;
        updateTitleState(title_sf_info);
        //提前显示page，但是隐藏遮罩
        sfInputPage.setVisibility(View.VISIBLE);
        // The page is made visible but its container hidden, so nothing shows until the slide
        // ends; with delay 400 (first entry) the slide starts after 400 ms, with 0 it is posted at
        // once.
        pageRl.setVisibility(View.INVISIBLE);

        //延时展示当前界面
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //显示当前pagerl，并移除动画坐标
                pageRl.startAnimation(CommonUtils.createSlideAnimationWithListener(new DoneCallback() {
                    @Override
                    public void onDone() {
                        pageRl.setVisibility(View.VISIBLE);
                    }
                }));
            }
        }, delay);
    }

    /*
    *  第二个界面——输入隐藏码
    *  进入条件：完成信息输入
     */
    private void showHideNumPage() {
        //显示输入隐藏号码界面
        if (hideNumPage == null) {
            // Created on the first visit and reused afterwards; onComplete stores the PIN and,
            // once the mask ends, asks the permissions dispatcher to check the camera before the
            // liveness capture.
            hideNumPage = new InputHideNumPage(RegisterActivity.this, keyboardHelper, pageRl, parentFl, false) {
                @Override
                public void onComplete(@NonNull String pin) {
                    // Stored before the mask so the PIN is in registerBean when submitRegister
                    // sends it.
                    registerBean.setHashPswd(pin);
                    //显示遮罩，结束后检查相机权限
                    showMask(new Callback() {
                        @Override
                        public void onFinished() {
                            //检查相机权限后进入活体检测
                            RegisterActivityPermissionsDispatcher.initStateWithCheck(RegisterActivity.this);
                        }
                    });
                }
            };
            pageRl.addView(hideNumPage);
        }

        currentPage = hideNumPage;
        // Runs on each visit, including the return after a cancelled liveness capture.
        hideNumPage.clearInput();

        // Removes the root touch listener set by the identity page, so a tap outside no longer
        // hides the keyboard this page opens.
        registerLayout.setOnTouchListener(null);

        hideNumPage.setVisibility(View.VISIBLE);
        updateTitleState(title_set_rzm);

        keyboardHelper.hideKeyboard();


        // The keyboard is hidden first and opened with show(1) only when the slide ends, so it
        // doesn't appear before the page is in place.
        pageRl.startAnimation(CommonUtils.createSlideAnimationWithListener(new DoneCallback() {
            @Override
            public void onDone() {
                keyboardHelper.show(1);
            }
        }));
    }

    //---------Touch Event--------------//
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only touches on the root layout close the keyboard; returning false leaves the event
        // unconsumed.
        switch (v.getId()) {
            case R.id.activity_register:
                keyboardHelper.hideKeyboard();
                break;
        }
        return false;
    }

    //活体检测-------
    //活体检测拍照回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A RESULT_OK return for this request code is handled below; any other return for it while
        // the PIN page is current brings that page back.
        if (requestCode == REQUEST_CODE_LIVE_DETECT && resultCode == Activity.RESULT_OK) {
            // With RESULT_OK but no intent, nothing is shown or changed.
            if (data != null) {
                Bundle result = data.getBundleExtra("result");
                // The reason text is read before branching so that both failure paths below can
                // show it.
                boolean checkPass = result.getBoolean("check_pass");
                String badReason = result.getString("mBadReason");
                //先隐藏当前拍照page
                pageRl.setVisibility(View.INVISIBLE);

                if (checkPass) {
                    //检查缩略图，数据流
                    byte[] compressedBytes = result.getByteArray("pic_thumbnail");
                    // Both arrays must be present; if either is null the capture counts as failed
                    // even though check_pass was true.
                    byte[] jpgData = result.getByteArray("encryption");
                    //如果两个数据有一个为空代表有问题，重新拍照
                    if(compressedBytes == null || jpgData == null) {
                        Logger.debug("抱歉！您的动作不符合");
                        showPortraitFail(badReason);
                        return;
                    }
                    Logger.debug("照片采集成功");
                    // Only the encryption array is stored and displayed; the thumbnail array
                    // serves just as the presence check above.
                    showPortraitSuccess(jpgData);
                } else {
                    showPortraitFail(badReason);
                }
            }
        } else if (requestCode == REQUEST_CODE_LIVE_DETECT && currentPage == hideNumPage) {
            // The mask has already set the PIN page GONE, so showHideNumPage makes it visible
            // again and slides it back in.
            showHideNumPage();
        }
    }

    /*
    * 拍照成功以后，进入拍照成功界面，并提交注册。
     */
    private void showPortraitSuccess(byte[] compressedBytes) {
        //必须先把验证失败移除
        if (currentPage == portraitFailPage) {
            // A retry starts from the failure page, which stays VISIBLE in pageRl unless hidden
            // here and would sit together with the success page.
            portraitFailPage.setVisibility(View.GONE);
        }

        //显示拍照成功页面
        if (portraitSuccessPage == null) {
            // Built once and kept in pageRl for later captures.
            portraitSuccessPage = new CapturePortraitSuccPage(RegisterActivity.this);
            pageRl.addView(portraitSuccessPage);
        }

        //更新当前页面
        currentPage = portraitSuccessPage;

        //更新用户注册数据
        registerBean.setPortrait(compressedBytes);
        //用户显示
        portraitSuccessPage.setBitmap(compressedBytes);
        updateTitleState(title_face_detect);
        //显示该页面，动画显示

        portraitSuccessPage.setVisibility(View.VISIBLE);

        //提交注册
        submitRegister();

        // The container was hidden in onActivityResult and becomes visible only when this slide
        // ends, 400 ms after the posting.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //显示当前pagerl，并移除动画坐标
                pageRl.startAnimation(CommonUtils.createSlideAnimationWithListener(new DoneCallback() {
                    @Override
                    public void onDone() {
                        pageRl.setVisibility(View.VISIBLE);
                    }
                }));
            }
        }, 400);
    }

    //提交注册信息
    private void submitRegister() {
        // Sends the whole registerBean. Code 0 shows a summary dialog whose confirm button
        // finishes the activity; any other code shows a tip and masks back to the identity page,
        // keeping registerBean as it is.
        ApiClient.register(registerBean, new ApiClient.ApiCallback() {
            @Override
            public void onResponse(int code, String msg) {
                hideLoading();
                switch (code) {
                    case 0:
                        new ItemDialog(RegisterActivity.this)
                            .setTitleResource(R.string.registe_success)
                            .addItem("姓名", registerBean.getFullName())
                            .addItem("身份证", registerBean.getIdNum())
                            .addItem("手机号", registerBean.getMobile())
                            .setConfirmListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finish();
                                }
                            })
                            .show();
                        break;

                    // CertDismatch and AlreadySignedUp differ from the default branch only in the
                    // tip text; all three return to showSfPage(0).
                    case RetCode.CertDismatch:
                        DialogUtils.showTip(RegisterActivity.this, R.string.cert_dismatch);
                        showMask(new Callback() {
                            @Override
                            public void onFinished() {
                                showSfPage(0);
                            }
                        });
                        break;

                    case RetCode.AlreadySignedUp:
                        DialogUtils.showTip(RegisterActivity.this, R.string.tips_already_signup);
                        showMask(new Callback() {
                            @Override
                            public void onFinished() {
                                showSfPage(0);
                            }
                        });
                        break;

                    default:
                        DialogUtils.showTip(RegisterActivity.this, R.string.registe_fail);
                        showMask(new Callback() {
                            @Override
                            public void onFinished() {
                                showSfPage(0);
                            }
                        });
                }
            }

            @Override
            public void onFailure(Exception e) {
                // A transport failure ends the same way as a rejected code: an error dialog, the
                // mask, then the identity page without delay.
                DialogUtils.showNetworkError(RegisterActivity.this);
                showMask(new Callback() {
                    @Override
                    public void onFinished() {
                        showSfPage(0);
                    }
                });
            }
        });
    }

    /*
    * 拍照失败以后，进入拍照失败界面。
     */
    private void showPortraitFail(String failText) {
        //显示拍照失败页面
        if (portraitFailPage == null) {
            // Built once and kept in pageRl; later failures reuse it with new text.
            portraitFailPage = new CapturePortraitFailPage(RegisterActivity.this);
            pageRl.addView(portraitFailPage);
        }

        //更新当前page
        currentPage = portraitFailPage;
        //修改头部
        updateTitleState(title_face_detect);
        //重构CaptureProtraitPage
        portraitFailPage.enableRetry(REQUEST_CODE_LIVE_DETECT, failText);
        // The reason text comes straight from the liveness bundle and is null when the bundle has
        // no mBadReason; the button is re-enabled on every display.
        portraitFailPage.setBtnEnable(true);
        //先隐藏页面容器
        pageRl.setVisibility(View.INVISIBLE);

        //延时显示
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //执行动画
                pageRl.startAnimation(CommonUtils.createSlideAnimationWithListener(new DoneCallback() {
                    @Override
                    public void onDone() {
                        // Unlike the success page, the failure page becomes visible only once the
                        // slide ends, together with its container.
                        portraitFailPage.setVisibility(View.VISIBLE);
                        pageRl.setVisibility(View.VISIBLE);
                    }
                }));
            }
        }, 400);
    }

    /**
     * Starts the liveness activity for a result; the same bundle is sent both nested under mSet
     * and as top-level extras.
     */
    private void startLiveDetect() {
        Intent intent = new Intent();
        intent.setClass(RegisterActivity.this, CTIDLiveDetectActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("mIdCodStr", "");
        intent.putExtra("mSet", bundle);
        intent.putExtras(bundle);
        //开启 拍照 界面
        startActivityForResult(intent, REQUEST_CODE_LIVE_DETECT);
    }

    /**
     * Tapping the first title jumps back to the identity page from any step: the mask hides
     * currentPage, then showSfPage(0) shows the page again without delay.
     */
    @OnClick(R.id.title_step_first)
    public void onInputRegInfo(View v) {
        keyboardHelper.hideKeyboard();
        showMask(new Callback() {
            @Override
            public void onFinished() {
                //显示sf基本信息page
                showSfPage(0);
            }
        });
    }

    //返回到登录界面
    @OnClick(R.id.nav_back)
    public void backLoginPage() {
        showExitDialog();
    }

    /**
     * Reached through the dispatcher once the camera permission is granted; if hasPermissions
     * still reports it missing, a settings dialog is shown and no capture starts.
     */
    @NeedsPermission(Manifest.permission.CAMERA)
    public void initState() {
        if (PermissionUtils.hasPermissions(Manifest.permission.CAMERA)) {
            startLiveDetect();
        } else {
            PermissionUtils.showSettingsDialogForResIdWithListener(RegisterActivity.this, R.string.denied_permission_camera, null);
        }
    }

    @OnShowRationale(Manifest.permission.CAMERA)
    public void showCameraRationale(final PermissionRequest request) {
        // Confirming the notice lets the PermissionRequest go on to ask for the permission.
        DialogUtils.showTip(this, R.string.request_camera_tips, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                request.proceed();
            }
        });
    }

    /**
     * Called by the dispatcher when the camera permission is refused; it only shows a toast and
     * reopens no page, so the user can tap the first title or leave.
     */
    @OnPermissionDenied(Manifest.permission.CAMERA)
    public void initLoading() {
        ToastUtils.showToastRes(R.string.request_camera_tips);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the grant results so the dispatcher can call initState on grant or initLoading
        // on denial.
        RegisterActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /*
    * 显示遮罩，在遮罩完全覆盖正常xian显示后执行回调。
     */
    public interface Callback {
        /**
         * Runs once the mask animation ends and the outgoing page is already GONE.
         */
        public void onFinished();
    }

    //对每一页的回调。传入回到方法
    private void showMask(final Callback callback) {
        // One LoadingAnimationSet is reused. Each call replaces its end listener, so only the latest
        // callback runs.
        if (maskAnim == null) {
            // currentPage must be non-null when the animation ends; showSfPage sets it during
            // onCreate, before any path that reaches here.
            maskAnim = new LoadingAnimationSet();
        }
        maskAnim.setListener(new DoneCallback() {

            @Override
            public void onDone() {
                //隐藏
                currentPage.setVisibility(View.GONE);
                callback.onFinished();
            }
        });

        //移动
        maskAnim.reset();
        // reset lets the same animation object start over from its beginning every time it is run
        // on parentFl.
        parentFl.startAnimation(maskAnim);
    }

    /**
     * The passed title gets state 10; title_sf_info gets 12 whenever it isn't the passed one, and
     * each other title gets 11. Example: for title_face_detect the states are 12, 11, 10. Any
     * other argument changes nothing.
     */
    private void updateTitleState(TitleText title) {
        if (title == title_sf_info) {
            title_sf_info.setState(10);
            title_set_rzm.setState(11);
            title_face_detect.setState(11);
        } else if (title == title_set_rzm) {
            title_sf_info.setState(12);
            title_set_rzm.setState(10);
            title_face_detect.setState(11);
        } else if (title == title_face_detect) {
            title_sf_info.setState(12);
            title_set_rzm.setState(11);
            title_face_detect.setState(10);
        }
    }


    @Override
    public void onBackPressed() {
        // Back never closes the activity directly; it goes through the same confirm dialog as the
        // header back area.
        showExitDialog();
    }

    private void showExitDialog() {
        // finish is the confirm action of this dialog.
        DialogUtils.showConfirm(RegisterActivity.this, R.string.exit_register, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
