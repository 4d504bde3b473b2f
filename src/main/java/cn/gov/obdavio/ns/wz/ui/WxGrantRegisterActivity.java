/*
 * Runs a registration screen that starts with WeChat authorization. onCreate reads the
 * registration type from the intent, sends the auth request and builds the first page. The reply
 * arrives later as a sticky WxAuthEvent, whose union id fills the identity form, either from the
 * launching intent or from a server lookup. For the normal type the form leads to an auth-code
 * page and ApiClient.register; for the complete-info type it leads to the camera permission, live
 * face detection and an updateAuthUser upload. All pages share the pageRl container and the
 * step-by-step registerBean, and currentPage records which page showTransition hides.
 */
package cn.gov.obdavio.ns.wz.ui;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

import android.Manifest;
import android.content.Intent;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.WzApp;
import cn.gov.obdavio.ns.wz.torvetor2.TorveTorActivity;
import cn.gov.obdavio.ns.wz.event.WxAuthEvent;
import cn.gov.obdavio.ns.wz.util.KeyboardHelper;
import app.util.PermissionUtils;
import cn.gov.obdavio.ns.wz.network.ApiClient;
import cn.gov.obdavio.ns.wz.network.RetCode;
import cn.gov.obdavio.ns.wz.network.bean.request.RegisterRQBean;
import cn.gov.obdavio.ns.wz.network.bean.request.UpdateAuthUserRQBean;
import cn.gov.obdavio.ns.wz.main.entity.resp.LoginResp;
import callback.DoneCallback;
import cn.gov.obdavio.ns.wz.ui.page.CapturePortraitFailPage;
import cn.gov.obdavio.ns.wz.ui.page.CapturePortraitSuccPage;
import cn.gov.obdavio.ns.wz.ui.page.InputHideNumPage;
import cn.gov.obdavio.ns.wz.ui.page.RegInputSfPage;
import cn.gov.obdavio.ns.wz.ui.widget.TitleText;
import app.wz.ui.picker.LoadingAnimationSet;
import cn.gov.obdavio.ns.wz.wxapi.WXEntryActivity;

import com.google.gson.Gson;
import com.dravelin.CTID.facelivedetection.CTIDLiveDetectActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.security.SecureRandom;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import app.util.LoginUtils;
import app.util.Logger;
import app.util.CommonUtils;
import app.util.ToastUtils;
import cn.gov.obdavio.ns.wz.util.AppPrefs;
import cn.gov.obdavio.ns.wz.util.DialogUtils;
import permissions.dispatcher.OnPermissionDenied;

@RuntimePermissions
public class WxGrantRegisterActivity extends BaseActivity implements View.OnTouchListener {
    public static final int REQ_CODE_FIRST = 1001;
    /**
     * Request code for TorveTorActivity, launched from the mismatch dialog; onActivityResult
     * registers with its data when the result code is 201.
     */
    public static final int REQ_AUTH_TERM = 1002;
    /**
     * Request code for the live face detection activity, also handed to the fail page so its retry
     * can use it.
     */
    private static final int REQ_LIVE_DETECT = 10;

    /**
     * Result codes for the caller: RESULT_COMPLETED after a complete-info upload succeeds,
     * RESULT_REGISTERED after the user dismisses the registration success tip.
     */
    public static final int RESULT_COMPLETED = 1100;
    public static final int RESULT_REGISTERED = 1200;

    public static final String REG_NORMAL = "RegNormal";
    public static final String EMPTY_VALUE = "";

    /**
     * Either REG_NORMAL or "RegCompleteInfo" once parseRegType accepts the intent; it stays null
     * for any other value, and then onCreate stops before authorization.
     */
    @RegTypeDef
    private String regType;
    /**
     * Request body filled across the steps: union id from the auth event, identity fields from the
     * form, auth code, portrait and register mode; uploadPortrait also copies it into its own
     * request.
     */
    private RegisterRQBean registerBean;

    /**
     * root layout, touching it hides the keyboard
     */
    @BindView(R.id.activity_register)
    public LinearLayout registerLayout;

    /**
     * indicator
     */
    @BindView(R.id.title_step_first)
    public TitleText firstTitle;
    @BindView(R.id.title_step_second)
    public TitleText secondTitle;

    /**
     * container of pages
     */
    @BindView(R.id.rl_page)
    public RelativeLayout pageRl;
    @BindView(R.id.fl_parent)
    public FrameLayout parentFl;
    private RegInputSfPage sfPage;
    private InputHideNumPage hideNumPage;
    private CapturePortraitSuccPage succPage;
    private CapturePortraitFailPage failPage;
    /**
     * The page shown now; showTransition and both portrait pages call setVisibility on it, so
     * showSfPage must have set it before they run.
     */
    private View currentPage;

    /**
     * transition animation
     */
    private LoadingAnimationSet slideAnim;

    /**
     * self-made keyboard
     */
    @BindView(R.id.keyboard)
    public KeyboardView keyboardView;
    /**
     * Created in initPages and used by every page, so keyboard calls need initPages to have run
     * first.
     */
    private KeyboardHelper keyboardHelper;

    //other part
    @BindView(R.id.nav_back)
    public LinearLayout navBack;
    @BindView(R.id.nav_more)
    public ImageView navMoreIcon;

    @BindView(R.id.nav_title)
    TextView navTitle;

    /**
     * Bound to the main looper so the delayed slide-in runnables touch views on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_register);
        ButterKnife.bind(this);

        // Titles are set before the type check, so a rejected type leaves them at their layout
        // defaults.
        initState();
        // A null type means parseRegType has already shown a toast and called finish, so no auth
        // request is sent and no pages are built.
        if (regType == null) {
            return;
        }
        // The auth request goes out before the pages exist; the reply comes back as a sticky
        // event, so it still reaches the subscriber after the form is built.
        startWxAuth(regType);
        initPages();
    }

    private void initState() {
        parseRegType();
        if (regType != null) {
            setTitlesByRegType(regType);
        }
    }

    /**
     * Sets the nav title and the second step's label for the given type; any other value changes
     * nothing.
     */
    private void setTitlesByRegType(@RegTypeDef String regType) {
        switch (regType) {
            case "RegCompleteInfo":
                navTitle.setText(R.string.complete_presonal_info);
                secondTitle.setText(R.string.title_face_detect);
                break;
            case REG_NORMAL:
                navTitle.setText(R.string.registe);
                secondTitle.setText(R.string.set_rzm);
            default:
                break;
        }
    }

    private void parseRegType() {
        // The bean is replaced before the type is checked, so it exists even when the type is
        // rejected.
        registerBean = new RegisterRQBean();
        Intent intent = getIntent();
        String type = intent.getStringExtra("RegType");
        if (REG_NORMAL.equals(type)) {
            regType = REG_NORMAL;
        } else if ("RegCompleteInfo".equals(type)) {
            regType = "RegCompleteInfo";
            // The complete-info type seeds the bean's password hash from a launching-intent extra.
            registerBean.setHashPswd(intent.getStringExtra(""));
        } else {
            ToastUtils.show(R.string.unknow_registe_type);
            finish();
        }
    }

    /**
     * step2. start wx auth
     */
    private void startWxAuth(@RegTypeDef String regType) {

        // The loading indicator stays up until the auth event handler, a server callback or a
        // failure path hides it.
        showLoading();

        WzApp wzApp = (WzApp) getApplication();
        IWXAPI wxApi = wzApp.getWxApi();
        boolean b = wxApi.isWXAppInstalled();
        // Without the WeChat app no request can be sent, so the screen closes after a toast.
        if (!b) {
            hideLoading();
            ToastUtils.show(R.string.not_install_wechat);
            finish();
            return;
        }
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        String timestamp = String.valueOf(System.currentTimeMillis());
        // The state joins the type, a random number from 0 to 9999 and the last five digits of the
        // current millis, e.g. "RegNormal", 4821 and ...34567 give "RegNormal482134567".
        req.state = regType + new SecureRandom().nextInt(10000) + timestamp.substring(timestamp.length() - 5, timestamp.length());
        // The state is stored on WXEntryActivity before sendReq is called.
        WXEntryActivity.setAuthState(req.state);
        wxApi.sendReq(req);
    }


    /**
     * step4. receive wx auth event
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onWxGrant2Register(WxAuthEvent event) {
        // Removing the sticky event stops EventBus from handing the same reply to a later
        // subscriber, such as a new instance of this screen.
        EventBus.getDefault().removeStickyEvent(event);
        /** check empty */
        if (!TextUtils.isEmpty(event.getUnionId()) && !TextUtils.isEmpty(event.getToken())) {
        } else {
            hideLoading();
            ToastUtils.show(R.string.please_use_weixin_auth);
            finish();
            return;
        }
        registerBean.setUnionIDCode(event.getUnionId());
        // Complete-info users are already known, so the form is filled from the launching intent's
        // LoginResp with no server call; the normal type asks the server by union id.
        if (regType.equals("RegCompleteInfo")) {
            hideLoading();
            final LoginResp rpBean = getIntent().getParcelableExtra("RegOldUserInfo");
            if (sfPage != null) {
                sfPage.fillForm(rpBean);
            }
        } else {
            ApiClient.postWxAuth(event.getUnionId(), new ApiClient.ApiCallback() {
                @Override
                public void onFailure(Exception e) {
                    hideLoading();
                    DialogUtils.showNetworkError(activityContext);
                }

                @Override
                public void onResponse(int resIndex, String res) {
                    hideLoading();
                    // Only result code 0 parses the reply into the form; other codes just hide
                    // loading and leave the form unfilled.
                    if (resIndex == 0 && sfPage != null) {
                        LoginResp rpBean = new Gson().fromJson(res, LoginResp.class);
                        sfPage.fillForm(rpBean);
                    }
                }
            });
        }
    }


    /**
     * Builds the keyboard helper first because every page needs it, then slides in the form after
     * 400 ms.
     */
    private void initPages() {
        keyboardHelper = new KeyboardHelper(this, keyboardView);
        navMoreIcon.setVisibility(View.INVISIBLE);
        navBack.setVisibility(View.VISIBLE);
        showSfPage(400, true);
    }

    /**
     * step 5.the first page. input self-info
     */
    private void showSfPage(int delayMillis, boolean isHideNum) {
        if (sfPage == null) {
            sfPage = new RegInputSfPage(this, keyboardHelper) {
                @Override
                public void onInfoReady(SfInfoBean rlInfo) {
                    // Copies the form into registerBean. The normal type then moves to the
                    // auth-code page, and the complete-info type goes through the camera
                    // permission to live detection.
                    WxGrantRegisterActivity.this.registerBean.getFromSfBean(rlInfo);
                    if (REG_NORMAL.equals(regType)) {
                        showTransition(new DoneCallback() {
                            @Override
                            public void onDone() {
                                showHideNumPage();
                            }
                        });
                    }
                    if ("RegCompleteInfo".equals(regType)) {
                        PermissionHelper.checkCameraAndDetectWithPermissionCheck(WxGrantRegisterActivity.this);
                    }
                }
            };
            // Each page is added to pageRl only once and is later only shown or hidden.
            pageRl.addView(sfPage);
        }
        // Touching the root hides the keyboard only while this page is up; showHideNumPage removes
        // the listener.
        registerLayout.setOnTouchListener(this);
        keyboardHelper.hideKeyboard();

        if (isHideNum) {
            registerBean.setRegister_mode("general");
            sfPage.reset();
        }
        // Re-enables the button when the form is already valid, e.g. after returning through the
        // step title without a reset.
        if (sfPage.isFormValid()) {
            sfPage.setBtnEnable(true);
        }
        currentPage = sfPage;
        updateStepState(firstTitle);
        sfPage.setVisibility(View.VISIBLE);
        // The container is hidden, then slides in after the delay and becomes visible only when
        // the animation reports done.
        pageRl.setVisibility(View.INVISIBLE);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pageRl.startAnimation(CommonUtils.createSlideAnimationWithListener(new DoneCallback() {
                    @Override
                    public void onDone() {
                        pageRl.setVisibility(View.VISIBLE);
                    }
                }));
            }
        }, delayMillis);
    }

    /**
     * step 6 .the second page. input hide number
     */
    private void showHideNumPage() {
        if (hideNumPage == null) {
            // On completion the entered number becomes both the password hash and the auth code,
            // and registration is sent at once.
            hideNumPage = new InputHideNumPage(this, keyboardHelper, pageRl, parentFl, true) {
                @Override
                public void onComplete(@NonNull String hideNumber) {
                    registerBean.setHashPswd(hideNumber);
                    registerBean.setAuth_Code(hideNumber);
                    submitRegister();
                }
            };
            pageRl.addView(hideNumPage);
        }
        currentPage = hideNumPage;
        // Input is cleared on every visit, so a return after a failed registration starts empty.
        hideNumPage.clearInput();
        registerLayout.setOnTouchListener(null);
        hideNumPage.setVisibility(View.VISIBLE);
        updateStepState(secondTitle);
        keyboardHelper.hideKeyboard();
        // The custom keyboard opens only after the slide animation finishes.
        pageRl.startAnimation(CommonUtils.createSlideAnimationWithListener(new DoneCallback() {
            @Override
            public void onDone() {
                keyboardHelper.show(1);
            }
        }));
    }

    /**
     * start live face detection
     */
    private void startLiveDetect() {
        Intent mIntent = new Intent();
        // The same bundle goes both into an extra named mSet and into the top-level extras.
        mIntent.setClass(this, CTIDLiveDetectActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("", "");
        mIntent.putExtra("mSet", bundle);
        mIntent.putExtras(bundle);
        startActivityForResult(mIntent, REQ_LIVE_DETECT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Any result other than 201 from TorveTorActivity only shows a toast; the current page is
        // left as it was.
        if (requestCode == REQ_AUTH_TERM) {
            if (resultCode == 201) {
                registerByTorveTor(intent);
            } else {
                ToastUtils.showText("副本申领不成功");
            }
            return;
        }

        if (requestCode == REQ_LIVE_DETECT) {
            // A cancelled detection or a missing result intent returns with no page change.
            if (resultCode == RESULT_OK && intent != null) {
            } else {
                return;
            }

            Bundle resultBundle = intent.getBundleExtra("result");
            //用户动作是否符合
            boolean checkPass = resultBundle.getBoolean("check_pass");
            //失败的原因
            String mBadReason = resultBundle.getString("mBadReason");
            // The container is hidden here so the portrait page can slide in.
            pageRl.setVisibility(View.INVISIBLE);
            if (checkPass) {
                //采集的照片缩略图
                byte[] thumb = resultBundle.getByteArray("pic_thumbnail");
                //加密的照片
                byte[] encryption = resultBundle.getByteArray("encryption");
                // A passed check is still treated as a failure unless both the thumbnail and the
                // encrypted photo are present.
                if (thumb != null && encryption != null) {
                    Logger.log("照片采集成功");
                    showPortraitSuccPage(encryption);
                } else {
                    Logger.log("抱歉！您的动作不符合");
                    showPortraitFailPage(mBadReason);
                }
            } else {
                showPortraitFailPage(mBadReason);
            }
        }
    }

    /**
     * fail page of portrait capture
     */
    private void showPortraitFailPage(String badReason) {
        // The previous page is hidden unless it is already the fail page; currentPage is non-null
        // here because detection starts only from the form or after registration.
        if (currentPage != failPage) {
            currentPage.setVisibility(View.GONE);
        }
        if (failPage == null) {
            failPage = new CapturePortraitFailPage(this);
            pageRl.addView(failPage);
        }
        currentPage = failPage;

        updateStepState(secondTitle);
        // Gives the fail page the detection request code and the failure reason for its retry.
        failPage.enableRetry(REQ_LIVE_DETECT, badReason);
        failPage.setBtnEnable(true);
        pageRl.setVisibility(View.INVISIBLE);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pageRl.startAnimation(CommonUtils.createSlideAnimationWithListener(new DoneCallback() {
                    @Override
                    public void onDone() {
                        failPage.setVisibility(View.VISIBLE);
                        pageRl.setVisibility(View.VISIBLE);
                    }
                }));
            }
        }, 400);
    }

    /**
     * succ page of portrait capture
     *
     * @param encryption portrait
     */
    private void showPortraitSuccPage(byte[] encryption) {
        // Same switch as the fail page; pageRl was already hidden in onActivityResult, so only the
        // slide-in is needed.
        if (currentPage != succPage) {
            currentPage.setVisibility(View.GONE);
        }
        if (succPage == null) {
            succPage = new CapturePortraitSuccPage(this);
            pageRl.addView(succPage);
        }
        currentPage = succPage;
        // The encrypted portrait is stored in registerBean before the upload copies the bean's
        // fields.
        registerBean.setPortrait(encryption);
        succPage.setBitmap(encryption);
        updateStepState(secondTitle);
        succPage.setVisibility(View.VISIBLE);
        // The upload starts right away, while the page animates in.
        uploadPortrait(encryption, regType);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pageRl.startAnimation(CommonUtils.createSlideAnimationWithListener(new DoneCallback() {
                    @Override
                    public void onDone() {
                        pageRl.setVisibility(View.VISIBLE);
                    }
                }));
            }
        }, 400);
    }

    /**
     * step last
     * register submit
     */
    private void submitRegister() {
        // Sends registerBean. A network failure resets the form and shows an error; code 0 shows
        // success. AlreadySignedUp starts live detection, so for the normal type the portrait
        // upload then shows the success tip. Other codes go to showErrorDialog without resetting
        // the form.
        ApiClient.register(registerBean, new ApiClient.ApiCallback() {
            @Override
            public void onFailure(Exception e) {
                showTransition(new DoneCallback() {
                    @Override
                    public void onDone() {
                        showSfPage(0, true);
                    }
                });
                DialogUtils.showNetworkError(WxGrantRegisterActivity.this);
            }

            @Override
            public void onResponse(int respIndex, String respContent) {
                hideLoading();

                switch (respIndex) {
                    case 0:
                        showRegisterSuccess(false);
                        break;
                    case RetCode.AlreadySignedUp:
                        PermissionHelper.checkCameraAndDetectWithPermissionCheck(WxGrantRegisterActivity.this);
                        break;
                    default:
                        showErrorDialog(respIndex, false);
                        break;
                }
            }
        });
    }


    /**
     * upload portrait
     *
     * @param portrait
     * @param regType  reg type
     */
    private void uploadPortrait(final byte[] portrait, @RegTypeDef final String regType) {
        // The update request takes its fields from registerBean and the given portrait; the
        // complete-info type also sets the cache-or-wechat flag to 0.
        UpdateAuthUserRQBean requestUpdateBean = new UpdateAuthUserRQBean();
        requestUpdateBean.getInfoFromRegBean(registerBean);
        requestUpdateBean.setPortrait(portrait);
        if ("RegCompleteInfo".equals(regType)) {
            requestUpdateBean.setCacheOrWechat(0);
        }

        ApiClient.updateAuthUser(requestUpdateBean, new ApiClient.ApiCallback() {
            @Override
            public void onFailure(Exception e) {
                showTransition(new DoneCallback() {
                    @Override
                    public void onDone() {
                        showSfPage(0, true);
                    }
                });
                DialogUtils.showNetworkError(WxGrantRegisterActivity.this);
            }

            @Override
            public void onResponse(int respIndex, String response) {
                hideLoading();
                switch (respIndex) {
                    case 0:
                        // The normal type ends with the registration success tip.
                        if (REG_NORMAL.equals(WxGrantRegisterActivity.this.regType)) {
                            showRegisterSuccess(false);
                        }
                        // The complete-info type saves the server reply as login info, returns
                        // RESULT_COMPLETED and closes.
                        if ("RegCompleteInfo".equals(WxGrantRegisterActivity.this.regType)) {
                            AppPrefs.saveLoginInfo(response);
                            WxGrantRegisterActivity.this.setResult(RESULT_COMPLETED);
                            WxGrantRegisterActivity.this.finish();
                        }
                        break;
                    default:
                        showErrorDialog(respIndex, false);
                        break;
                }
            }
        });
    }

    /**
     * register by torvetor certificate
     */
    private void registerByTorveTor(Intent intent) {
        // Registers in torvetor mode with the name, id number and portrait from TorveTorActivity's
        // result; one extra value is used as both the password hash and the auth code.
        registerBean.setRegister_mode("torvetor");
        registerBean.setFull_name(intent.getStringExtra("full_name"));
        registerBean.setId_num(intent.getStringExtra("id_num"));
        registerBean.setPortrait(intent.getByteArrayExtra("portrait"));
        String hashPswd = intent.getStringExtra("");
        registerBean.setHashPswd(hashPswd);
        registerBean.setAuth_Code(hashPswd);

        ApiClient.register(registerBean, new ApiClient.ApiCallback() {
            @Override
            public void onFailure(Exception e) {
                DialogUtils.showNetworkError(activityContext);
            }

            @Override
            public void onResponse(int respIndex, String response) {
                hideLoading();
                switch (respIndex) {
                    case 0:
                        showRegisterSuccess(true);
                        break;
                    // An existing account counts as success here too, and both show the torvetor
                    // variant of the success tip.
                    case RetCode.AlreadySignedUp:
                        showRegisterSuccess(true);
                        break;
                    default:
                        // isPrefix true means that returning to the form resets it, unlike the
                        // error path of submitRegister.
                        showErrorDialog(respIndex, true);
                        break;
                }
            }
        });
    }

    /**
     * Starts the slide back to the form first, then maps the code to a tip. isPrefix decides
     * whether the form is reset and marks the message.
     */
    private void showErrorDialog(int errorCode, final boolean isPrefix) {
        showTransition(new DoneCallback() {
            @Override
            public void onDone() {
                showSfPage(0, isPrefix);
            }
        });
        String errorString = "";

        switch (errorCode) {
            case RetCode.AlreadySignedUp:
                errorString = getString(R.string.string_tips_4005);
                break;
            case RetCode.CertDismatch:
                errorString = getString(R.string.cert_dismatch);
                break;
            case RetCode.CertTimeout:
                errorString = getString(R.string.cert_timeout);
                break;
            case RetCode.Mismatch:
                // A mismatch shows a choice dialog instead of a tip; confirming opens
                // TorveTorActivity with the typed name and id number, and its result returns under
                // REQ_AUTH_TERM.
                DialogUtils.showChoice(this, getString(R.string.string_tips_4109), "", "", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(WxGrantRegisterActivity.this, TorveTorActivity.class);
                        intent.putExtra("AtStartType", "StypeWxRegister");
                        intent.putExtra("AtRegisterName", registerBean.getFullName());
                        intent.putExtra("", registerBean.getIdNum());
                        startActivityForResult(intent, REQ_AUTH_TERM);
                    }
                }, null);
                return;
            case RetCode.InvalidIdnum:
                errorString = getString(R.string.string_tips_4151);
                break;
            case RetCode.GetUnionidFailed:
                errorString = getString(R.string.string_tips_4612);
                break;
            case 4614:
                errorString = getString(R.string.string_tips_4614);
                break;
            case RetCode.InvalidAuthCode:
                errorString = getString(R.string.string_tips_4640);
                break;
            default: //其他状态码
                errorString = errorString + errorCode + ")";
                break;
        }

        if ("RegCompleteInfo".equals(regType) && errorString.startsWith("")) {
            errorString = getString(R.string.info_update_fail) + "(" + errorCode + ")";
        }

        if (isPrefix) {
            errorString = EMPTY_VALUE + errorString;
        }

        DialogUtils.showTip(this, errorString);
    }

    /**
     * step last.
     * show register success
     */
    private void showRegisterSuccess(boolean isTorveTor) {
        // Slides back to a reset form, replaces the stored login data with the bean's id number,
        // portrait and name, and returns RESULT_REGISTERED only after the tip is dismissed.
        showTransition(new DoneCallback() {
            @Override
            public void onDone() {
                WxGrantRegisterActivity.this.showSfPage(0, true);
            }
        });
        LoginUtils.clearPrefs();
        AppPrefs.saveLoginInfo(registerBean.getIdNum(), registerBean.getPortrait(), registerBean.getFullName(), null);
        // The torvetor variant says that the auth code set during the copy application is the
        // final valid one.
        DialogUtils.showTip(WxGrantRegisterActivity.this, isTorveTor ? EMPTY_VALUE + "申领副本成功所设置的认证码作为最终有效认证码！" : EMPTY_VALUE, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_REGISTERED);
                finish();
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the root layout hides the keyboard; returning false leaves the touch unconsumed for
        // other handling.
        switch (v.getId()) {
            case R.id.activity_register:
                keyboardHelper.hideKeyboard();
                break;
        }
        return false;
    }

    /**
     * Jumps back to the form without a reset, so what was typed is kept.
     */
    @OnClick(R.id.title_step_first)
    public void onInputRegInfo(View view) {
        keyboardHelper.hideKeyboard();
        showTransition(new DoneCallback() {
            @Override
            public void onDone() {
                showSfPage(0, false);
            }
        });
    }

    @OnClick(R.id.nav_back)
    public void backLoginPage() {
        confirmExit();
    }

    /**
     * start live detection once the camera permission is granted
     */
    @NeedsPermission({Manifest.permission.CAMERA})
    public void checkCameraAndDetect() {
        if (PermissionUtils.isGranted(Manifest.permission.CAMERA)) {
            startLiveDetect();
        } else {
            PermissionUtils.showSettingsDialogForResIdWithListener(this, R.string.denied_permission_camera, null);
        }
    }

    @OnShowRationale({Manifest.permission.CAMERA})
    public void showCameraRationale(PermissionRequest request) {
        DialogUtils.showTip(this, R.string.request_camera_tips, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                request.proceed();
            }
        });
    }

    @OnPermissionDenied("android.permission.CAMERA")
    public void onCameraDenied() {
        ToastUtils.show(R.string.request_camera_tips);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing results to PermissionHelper is what runs the annotated grant, denial and
        // detection methods.
        PermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * show animation
     *
     * @param callback run after the animation ends
     */
    private void showTransition(final DoneCallback callback) {
        // A single animation set is reused; setListener replaces the previous callback, so only
        // the latest callback runs.
        if (slideAnim == null) {
            slideAnim = new LoadingAnimationSet();
        }
        slideAnim.setListener(new DoneCallback() {
            @Override
            public void onDone() {
                // The old page is hidden when the animation ends, before the callback shows the
                // next page.
                currentPage.setVisibility(View.GONE);
                callback.onDone();
            }
        });
        // Resetting lets the same animation instance play again from the start.
        slideAnim.reset();
        parentFl.startAnimation(slideAnim);
    }

    /**
     * update tab indicator state
     *
     * @param titleText tab to be set
     */
    private void updateStepState(TitleText titleText) {
        // The chosen tab gets state 10 in both branches and the other tab gets 11 or 12; any other
        // view leaves both unchanged.
        if (titleText == firstTitle) {
            firstTitle.setState(10);
            secondTitle.setState(11);
        } else if (titleText == secondTitle) {
            firstTitle.setState(12);
            secondTitle.setState(10);
        }
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }

    private void confirmExit() {
        // The screen closes only from the dialog's confirm click.
        DialogUtils.showConfirm(WxGrantRegisterActivity.this, R.string.exit_or_not, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WxGrantRegisterActivity.this.finish();
            }
        });
    }

    /**
     * Marker annotation with no members, placed on String fields and parameters that hold a
     * registration type.
     */
    public @interface RegTypeDef {
    }

}
