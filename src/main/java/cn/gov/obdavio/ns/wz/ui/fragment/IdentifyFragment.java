/*
 * Runs a three-step identity check inside one fragment: it reads an ID card over a Bluetooth link,
 * takes a check code typed on an on-screen keyboard, then captures a live portrait and uploads it.
 * Worker threads do the blocking work (the scan request, the card read and the upload). They
 * report back through two Handlers, stepHandler for the scan and card stages and resultHandler for
 * the upload outcome, and these switch pages inside pageRl. identityModel carries data from step
 * to step: command bytes, card response, encrypted payload, portrait and token. authType, read
 * from the launching intent, decides where the token comes from and how the host activity is
 * finished.
 */
package cn.gov.obdavio.ns.wz.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.WzApp;
import cn.gov.obdavio.ns.wz.event.ActivityEvent;
import app.util.CommonUtils;
import callback.DoneCallback;
import cn.gov.obdavio.ns.wz.util.DialogUtils;
import cn.gov.obdavio.ns.wz.util.KeyboardHelper;
import app.util.Logger;
import cn.gov.obdavio.ns.wz.entity.ExpScanResBean;
import cn.gov.obdavio.ns.wz.entity.LoginState;
import cn.gov.obdavio.ns.wz.auth.entity.AuthQrCode;
import cn.gov.obdavio.ns.wz.entity.TemEntity;
import cn.gov.obdavio.ns.wz.network.ApiClient;
import cn.gov.obdavio.ns.wz.network.auth.AuthOrderService;
import cn.gov.obdavio.ns.wz.network.auth.IdentityModel;
import cn.gov.obdavio.ns.wz.network.bean.request.NewExpodrBean;
import cn.gov.obdavio.ns.wz.network.bean.response.ExpressOrderBean;
import cn.gov.obdavio.ns.wz.network.task.AuthRequestThread;
import cn.gov.obdavio.ns.wz.ui.page.CapturePortraitFailPage;
import cn.gov.obdavio.ns.wz.ui.page.CapturePortraitSuccPage;
import cn.gov.obdavio.ns.wz.ui.page.FailPage;
import cn.gov.obdavio.ns.wz.ui.page.SuccPage;
import cn.gov.obdavio.ns.wz.ui.widget.HideNumEditText;
import cn.gov.obdavio.ns.wz.ui.widget.TitleText;
import app.wz.ui.picker.LoadingAnimationSet;
import cn.gov.obdavio.ns.wz.widget.dialog.MyAlertDialog;

import com.cardreader.model.ReadResult;
import com.cardreader.impl.CardCommandSender;
import com.cardreader.impl.PortraitCipherImpl;
import com.cardreader.api.PortraitCipher;
import com.bluetooth.connection.BluetoothLink;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.dravelin.CTID.facelivedetection.CTIDLiveDetectActivity;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class IdentifyFragment extends Fragment implements View.OnClickListener, View.OnTouchListener {

    /**
     * Request code for the live-detection activity, 0x0065 (101 decimal); onActivityResult acts
     * only on results that carry it, and the retry button on the failure page sends the same code
     * again.
     */
    private static final int REQUEST_CODE_LIVE_DETECT = 0x0065;

    @BindView(R.id.step_first_title)
    public TitleText firstStep;
    @BindView(R.id.step_second_title)
    public TitleText secondStep;
    @BindView(R.id.step_third_title)
    public TitleText thirdStep;

    @BindView(R.id.fl_parent)
    public FrameLayout parentFl;
    @BindView(R.id.rl_page)
    public RelativeLayout pageRl;
    @BindView(R.id.nav_back)
    public LinearLayout navBack;
    @BindView(R.id.nav_more)
    public ImageView navMore;


    private View rootView;
    private IdentityModel identityModel;

    private View readIdcardPage, checkRzmPage;
    private AnimationDrawable readIdcardAnim;
    private KeyboardHelper keyboardHelper;

    /**
     * Bluetooth link used by the card-read loop; showDialog and onDestroy disconnect it. Only the
     * one- and two-argument constructors set it.
     */
    private BluetoothLink callback;

    /**
     * Shared between the card-read worker thread and the UI thread; the back-button confirmation
     * and onDestroy clear it to end the read loop after its current pass.
     */
    private boolean looping = true;

    /**
     * Set by the card-read thread before it sends message 4, and read by stepHandler to choose the
     * next screen: 0 opens the check-code page, 2 shows a tip that leads back to the Bluetooth
     * fragment, and -1 (link dropped or user exit) only stops the animation.
     */
    private int errorType = 0;
    /**
     * Page that showConfirmDialog hides once its animation ends, so each step must set it before
     * the next transition starts.
     */
    private View currentPage;

    /**
     * Created with the no-argument Handler constructor, so it runs on the looper of the thread
     * that builds the fragment; worker threads post here to get back onto that thread.
     */
    private Handler stepHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Message 1 comes from startScan after requestRandom returns, so the loading
                    // indicator shown in onCreateView is dropped here whether or not the scan
                    // succeeded.
                    hideLoading();
                    if (scanEntity.isSuccess()) {
                        readIdcardPage.setVisibility(View.VISIBLE);
                        // The card read starts only after the slide-in animation ends, so the page
                        // is on screen before the reading animation runs.
                        Animation pageAnimation = CommonUtils.createSlideAnimationWithListener(new DoneCallback() {
                            @Override
                            public void onDone() {
                                readIdCard();
                            }
                        });
                        pageRl.startAnimation(pageAnimation);
                    } else {
                        showDialog(scanEntity.getErrorMessage());
                    }
                    break;
                case 2:
                    // Message 2 means identityModel.init left the model not ready; the dialog's
                    // button disconnects and returns to the Bluetooth fragment.
                    showDialog(identityModel.getFailReason());
                    break;
                case 3:
                    readIdcardAnim.stop();
                    showDialog("未找到网上副本");
                    break;
                case 4:
                    readIdcardAnim.stop();
                    if (errorType == 0) {
                        // Status 0 path: the confirm animation hides the card-read page, then
                        // showCheckPage brings in the check-code step.
                        showConfirmDialog(new DoneCallback() {
                            @Override
                            public void onDone() {
                                showCheckPage();
                            }
                        });
                    } else if (errorType == 2) {
                        DialogUtils.showTip(getActivity(), R.string.tips_not_find_net_fuben,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Clears the shared TemEntity before the Bluetooth
                                        // fragment replaces this one, so the next attempt starts
                                        // without stale scan data.
                                        TemEntity.clearInstance();
                                        FragmentTransaction transaction = getFragmentManager().beginTransaction();
                                        transaction.replace(R.id.fragment_container_79, new ConnBlueToothFragment());
                                        transaction.commit();
                                    }
                                });
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public IdentifyFragment() {
    }

    /**
     * Both constructors with arguments set the service code to 79 and create the IdentityModel.
     * With the no-argument constructor, identityModel and callback stay null.
     */
    @SuppressLint("ValidFragment")
    public IdentifyFragment(BluetoothLink callback) {
        this.callback = callback;
        identityModel = new IdentityModel();
        identityModel.setServiceCode(79);
    }

    /**
     * Non-null only when the three-argument constructor was used; onCreateView then runs the scan
     * request before reading the card.
     */
    private AuthOrderService scanEntity;
    /**
     * Stays -1 unless the launching intent carries "Auth79Type". uploadPortrait acts on 1 and 2;
     * any other value leaves the token empty, so the activity closes.
     */
    private int authType = -1;

    @SuppressLint("ValidFragment")
    public IdentifyFragment(BluetoothLink callback, AuthOrderService scanEntity) {
        this.callback = callback;
        identityModel = new IdentityModel();
        this.scanEntity = scanEntity;
        identityModel.setServiceCode(79);
        identityModel.setOrderNo(scanEntity.getOrderNo());
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Resolves the string resource through the application context, so the text can be built even
     * when the fragment is detached.
     */
    private void finishWithErrorRes(@StringRes int errorRes) {
        finishWithError(WzApp.getContext().getString(errorRes));
    }

    /**
     * The failure is returned with RESULT_OK, so the caller has to look for the "error" extra to
     * tell it from a success.
     */
    private void finishWithError(String error) {
        Intent data = new Intent();
        data.putExtra("error", error);
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_identify, container, false);
        ButterKnife.bind(this, rootView);

        // Only a value other than -1 overwrites authType; a missing extra keeps the field's
        // default of -1.
        int type = getActivity().getIntent().getIntExtra("Auth79Type", -1);
        if (type != -1) {
            authType = type;
        }

        initNav();

        // The card-read page starts hidden and becomes currentPage; whichever branch below runs
        // makes it visible before the read starts.
        readIdcardPage = LayoutInflater.from(getActivity())
                .inflate(R.layout.page_read_idcard, pageRl, false);
        readIdcardAnim = (AnimationDrawable) ((ImageView) readIdcardPage.findViewById(R.id.anim_read_idcard))
                .getDrawable();
        readIdcardPage.setVisibility(View.GONE);
        pageRl.addView(readIdcardPage);

        currentPage = readIdcardPage;

        // With a scan entity the slide-in waits for stepHandler message 1 after the scan; without
        // one the page slides in and the card read starts at once.
        if (scanEntity != null) {
            showLoading();
            startScan();
        } else {
            readIdcardPage.setVisibility(View.VISIBLE);
            Animation pageAnimation = CommonUtils.createSlideAnimationWithListener(new DoneCallback() {
                @Override
                public void onDone() {
                    readIdCard();
                }
            });
            pageRl.startAnimation(pageAnimation);
        }

        return rootView;
    }

    private void initNav() {
        navMore.setVisibility(View.GONE);
        navBack.setVisibility(View.VISIBLE);
        navBack.setOnClickListener(this);

        // The first step title is marked active while the card is being read.
        setStepState(firstStep);
    }

    private void startScan() {

        new Thread(new Runnable() {
            @Override
            public void run() {

                // Blocking call, so it runs on its own thread; its outcome is read later through
                // scanEntity.isSuccess() in stepHandler.
                scanEntity.requestRandom();

                Message message = new Message();
                message.what = 1;
                stepHandler.sendMessage(message);
            }
        }).start();
    }

    private void readIdCard() {
        // The animation keeps running until stepHandler gets message 3 or 4 and stops it.
        readIdcardAnim.start();
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (scanEntity != null) {
                    scanEntity.getOrderNo();
                }

                // The model must be initialised and ready before its command bytes are used; if
                // not, message 2 ends the step with its fail reason.
                identityModel.init();

                if (!identityModel.isReady()) {
                    Message message = new Message();
                    message.what = 2;
                    stepHandler.sendMessage(message);
                } else {

                    CardCommandSender sender = null;
                    short len = 0;
                    ReadResult result = null;
                    looping = true;
                    // Sends the card command repeatedly while looping is true and the link is
                    // connected. Statuses 0 and 2 store the payload, disconnect, and end the loop
                    // with errorType 0 or 2. Statuses 1 and 3, or any other value, leave looping
                    // true, so the command is sent again. A lost connection ends the loop with
                    // errorType -1.
                    while (looping) {
                        if (callback.isConnected()) {
                            sender = new CardCommandSender();

                            byte[] cmd = identityModel.getCommandBytes();
                            // The length is cast to short, so it is correct only for commands up
                            // to 32767 bytes.
                            len = (short) cmd.length;
                            result = sender.send(callback, len, cmd, 1);

                            switch (result.getStatus()) {
                                case 0:
                                    Logger.log("");

                                    Logger.log("" +
                                            result.getCode() +
                                            result.getStatus() +
                                            result.getLength() +
                                            Arrays.toString(result.getPayload()) + "\n");

                                    // The card payload is stored in the model before the link is
                                    // closed; the check-code step later reads the command bytes
                                    // from the same model.
                                    identityModel.setResponse(result.getPayload());
                                    callback.disconnect();
                                    looping = false;
                                    errorType = 0;
                                    break;

                                case 1:
                                    Logger.log("");
                                    break;

                                case 2:
                                    Logger.log("未找到网上副本");
                                    Logger.log("" +
                                            result.getCode() +
                                            result.getStatus() +
                                            result.getLength() +
                                            Arrays.toString(result.getPayload()) + "\n");

                                    // Status 2 also keeps the payload, but errorType 2 makes
                                    // stepHandler show the tip that leads back to the Bluetooth
                                    // fragment instead of opening the check-code page.
                                    identityModel.setResponse(result.getPayload());
                                    callback.disconnect();
                                    looping = false;
                                    errorType = 2;
                                    break;

                                case 3:
                                    Logger.log("");
                                    break;
                            }
                        } else {
                            looping = false;
                            errorType = -1;
                        }
                    }

                    // Sent whatever way the loop ended, so stepHandler always stops the reading
                    // animation and then branches on errorType.
                    stepHandler.sendEmptyMessage(4);
                }
            }
        }).start();
    }

    /**
     * Builds the check-code page each time it is called. The page is added hidden and the step-two
     * title is set only after the slide-in ends, and then the custom keyboard opens.
     */
    private void showCheckPage() {
        checkRzmPage = LayoutInflater.from(getActivity())
                .inflate(R.layout.page_check_rzm, pageRl, false);

        HideNumEditText edt8Rzm = (HideNumEditText) checkRzmPage.findViewById(R.id.edt8_rzm);
        // The touch listener shows the custom keyboard instead of the system one; see onTouch.
        edt8Rzm.setOnTouchListener(this);
        edt8Rzm.setOnCompleteInputListener(new HideNumEditText.OnCompleteInputListener() {
            @Override
            public void onComplete(final String input) {
                showConfirmDialog(new DoneCallback() {
                    @Override
                    public void onDone() {
                        // Runs after the confirm animation has hidden the check-code page. It
                        // encrypts the model's command bytes together with the typed code, stores
                        // the result as the model's payload, and moves on to live detection.
                        keyboardHelper.hideKeyboard();

                        byte[] cmd = identityModel.getCommandBytes();
                        short len = (short) cmd.length;
                        PortraitCipher cipher = new PortraitCipherImpl();
                        // getBytes() uses the platform default charset, so the key material
                        // depends on it for any non-ASCII input.
                        byte[] checkCode = input.getBytes();
                        Logger.log(input.getBytes().length + "");
                        byte[] payload = cipher.encrypt(len, cmd, checkCode);

                        identityModel.setPayload(payload);

                        setStepState(thirdStep);
                        startLiveDetect();
                    }
                });
            }

            @Override
            public void onRecomplete(String checkCodeText) {

            }

            @Override
            public void onIncomplete() {

            }
        });

        KeyboardView gridKeyboard = (KeyboardView) rootView.findViewById(R.id.kbView);
        // keyboardHelper is created here and no earlier, so onTouch and the input callback rely on
        // showCheckPage having run first.
        keyboardHelper = new KeyboardHelper(getActivity(), gridKeyboard);
        keyboardHelper.attach(edt8Rzm);

        pageRl.addView(checkRzmPage);
        // Set before the animation as well as in its listener, so a confirm dialog started during
        // the slide hides this page.
        currentPage = checkRzmPage;

        Animation enterAnim = CommonUtils.createSlideAnimationWithListener(new DoneCallback() {
            @Override
            public void onDone() {
                currentPage = checkRzmPage;
                currentPage.setVisibility(View.VISIBLE);
                setStepState(secondStep);
                keyboardHelper.show(1);
            }
        });
        pageRl.startAnimation(enterAnim);
    }

    /**
     * Launched from the fragment so the result comes back to this fragment's onActivityResult; the
     * bundle is attached both under "mSet" and as top-level extras.
     */
    private void startLiveDetect() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), CTIDLiveDetectActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putString("", "");
        intent.putExtra("mSet", mBundle);
        intent.putExtras(mBundle);
        startActivityForResult(intent, REQUEST_CODE_LIVE_DETECT);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.log("" + requestCode + resultCode + ",detect79:200");
        if (requestCode == REQUEST_CODE_LIVE_DETECT) {

            // A cancelled activity or missing data counts as a capture failure with no reason. A
            // pass also needs both the thumbnail and the encrypted bytes, and only the encrypted
            // bytes go on to the success page and the upload.
            if (resultCode == Activity.RESULT_OK && data != null) {
                Bundle result = data.getBundleExtra("result");
                boolean checkStatus = result.getBoolean("check_pass");
                String mBadReason =
                        result.getString("mBadReason");
                if (checkStatus) {
                    byte[] imgBytes = result.getByteArray("pic_thumbnail");
                    byte[] encryptBytes = result.getByteArray("encryption");
                    if (imgBytes != null && encryptBytes != null) {
                        Logger.log("照片采集成功");
                        showPortraitSuccess(encryptBytes);
                    } else {
                        Logger.log("抱歉！您的动作不符合");
                        showPortraitFail(requestCode, mBadReason);
                    }
                } else {
                    Logger.e(mBadReason);
                    showPortraitFail(requestCode, mBadReason);
                }
            } else {
                showPortraitFail(requestCode, null);
            }
        }
    }


    private CapturePortraitFailPage portraitFailPage;

    /**
     * The failure page is created and added once, then reused on each failure. Its retry button
     * disables itself and relaunches detection with the same request code, so the new result comes
     * back through onActivityResult again.
     */
    private void showPortraitFail(final int requestCode, final String mBadReason) {
        if (portraitFailPage == null) {
            portraitFailPage = new CapturePortraitFailPage(getActivity());
            pageRl.addView(portraitFailPage);
        }

        portraitFailPage.enableRetry(requestCode, mBadReason);
        setStepState(thirdStep);
        portraitFailPage.setFragmetnBtnClick(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        v.setEnabled(false);
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), CTIDLiveDetectActivity.class);
                        Bundle mBundle = new Bundle();
                        // Unlike startLiveDetect, the retry intent carries the bundle only as
                        // top-level extras, not under "mSet".
                        mBundle.putString("", "");
                        intent.putExtras(mBundle);
                        Logger.log("Fragment重新启动人脸采集：" + requestCode);
                        startActivityForResult(intent, requestCode);
                    }
                });
        portraitFailPage.setBtnEnable(true);
        Logger.log("setEnable:");
        currentPage = portraitFailPage;
    }

    private void showPortraitSuccess(byte[] bytes) {
        // Removing and nulling the failure page means a later failure builds a fresh one rather
        // than showing this one again.
        if (portraitFailPage != null) {
           pageRl.removeView(portraitFailPage);
            portraitFailPage = null;
        }

        CapturePortraitSuccPage portraitSuccPage = new CapturePortraitSuccPage(getActivity());
        portraitSuccPage.setBitmap(bytes);
        pageRl.addView(portraitSuccPage);

        currentPage = portraitSuccPage;

        // The upload starts straight away with the same bytes shown on the success page.
        uploadPortrait(bytes);
    }


    //根据鉴权类型来判断是快件鉴权还是身份服务鉴权
    private void uploadPortrait(byte[] bytes) {
        showLoading();

        identityModel.setPortrait(bytes);

        // Stays null for an authType other than 1 or 2, or when no shared scan result exists,
        // which leads to the tip that closes the activity.
        String token = null;
        //身份服务扫码
        if (authType == 1) {
            AuthQrCode qrReq = TemEntity.getInstance().getNorScanResBean();
            if (qrReq != null) {
                token = qrReq.getToken();
            }
            Logger.log("qrEntity:" + qrReq);
            //快件服务扫码
        } else if (authType == 2) {
            ExpScanResBean expReq = ExpScanResBean.getInstance();
            // For the express flow the portrait is also stored Base64-encoded in the shared
            // ExpScanResBean, which resultHandler later turns into the order request.
            expReq.setPortrait_base64(Base64.encodeToString(bytes, Base64.DEFAULT));
            Logger.log("setPortrait:" + bytes.length);
            token = expReq.getToken();
            Logger.log("expEntity:" + expReq.getExpodrid());
        }


        if (TextUtils.isEmpty(token)) {

            DialogUtils.showTip(getActivity(),
                    "",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getActivity().finish();
                        }
                    });
        } else {
            identityModel.setToken(token);
            // The login name and ID number go with the request; a JSONException only prints a
            // stack trace, and the thread is still started with whatever fields were put.
            JSONObject obj = new JSONObject();
            try {
                obj.put("full_name", LoginState.getInstance().getFull_name());
                obj.put("id_num", LoginState.getInstance().getId_num());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            AuthRequestThread requestThread =
                    new AuthRequestThread(identityModel, obj, resultHandler);
            requestThread.start();
        }
    }

    /**
     * The callback returns false, so Handler.handleMessage also runs after it. For authType 1,
     * message 2592 leads to the success page; for authType 2, it places the express order and
     * finishes the activity with the parsed response.
     */
    private Handler resultHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 2592: {
                    if (authType == 1) {
                        showConfirmDialog(new DoneCallback() {
                            @Override
                            public void onDone() {
                                showSuccess();
                            }
                        });
                        hideLoading();
                    } else if (authType == 2) {
                        ExpScanResBean expReq = ExpScanResBean.getInstance();
                        if (expReq != null) {
                            NewExpodrBean request = new NewExpodrBean();
                            request.getData(expReq);
                            // Both callbacks end the activity on success or failure, except a null
                            // parsed response or a detached fragment, which leaves it open with
                            // loading hidden.
                            ApiClient.createExpressOrder(request, new ApiClient.ApiCallback() {
                                @Override
                                public void onFailure(Exception e) {
                                    // hideLoading is not called on this path because the activity
                                    // is finished straight away.
                                    finishWithErrorRes(R.string.tips_net_error);

                                }

                                @Override
                                public void onResponse(int statusCode, String response) {
                                    hideLoading();
                                    try {
                                        Gson gson = new Gson();
                                        ExpressOrderBean resBean =
                                                gson.fromJson(response, ExpressOrderBean.class);
                                        if (resBean != null) {
                                            Intent intent = new Intent();
                                            intent.putExtra("result", resBean);
                                            if (getActivity() != null) {
                                                getActivity().setResult(Activity.RESULT_OK, intent);
                                                getActivity().finish();
                                            }
                                        }
                                    } catch (JsonSyntaxException e) {
                                        e.printStackTrace();
                                        finishWithError("");
                                    }
                                }
                            });
                        } else {
                            hideLoading();
                            finishWithError("");
                        }
                    }
                    break;
                }
                case 2593: {
                    hideLoading();
                    if (authType == 1) {
                        //识别有自己的提示界面
                        final String reason = (String) msg.obj;
                        showConfirmDialog(new DoneCallback() {
                            @Override
                            public void onDone() {
                                showFail(reason);
                            }
                        });
                    } else if (authType == 2) {
                        String msgg = (String) msg.obj;
                        // For the express flow a four-character reason whose first two characters
                        // are '0' and whose third is not (for example "0012") finishes with an
                        // empty error; any other reason, such as "0001" or "1234", finishes with
                        // the portrait-mismatch message.
                        if (msgg.length() == 4 && msgg.charAt(0) == '0'
                                && msgg.charAt(1) == '0' && msgg.charAt(2) != '0') {
                            finishWithError("");
                        }else {
                            finishWithError("人像校验失败，请确保人像跟本人身份信息吻合！");
                        }

                    }
                    break;
                }
                case 163: {
                    hideLoading();
                    // Message 163 carries its error text in msg.obj, and closing the tip finishes
                    // the activity.
                    String errorMessage = (String) msg.obj;
                    DialogUtils.showTip(getActivity(),
                            errorMessage,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getActivity().finish();
                                }
                            });
                    break;
                }
                default:
                    break;
            }

            return false;
        }
    });

    private SuccPage succPage;

    /**
     * The page and its captcha item are built and added only on the first call; later calls reuse
     * them, show the button again and replay the slide animation.
     */
    public void showSuccess() {
        if (succPage == null) {
            succPage = new SuccPage(getActivity());
            succPage.setBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            });
            succPage.addCaptchaItem();
            pageRl.addView(succPage);
        }
        succPage.showButton();
        currentPage = succPage;
        Animation exitAnim = CommonUtils.createSlideAnimation();
        pageRl.startAnimation(exitAnim);
    }

    private FailPage failPage;

    /**
     * Reuses one FailPage; each call refreshes the shown reason and makes the page visible again
     * before the slide animation.
     */
    public void showFail(String reason) {
        if (failPage == null) {
            failPage = new FailPage(getActivity());
            failPage.setBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            });
            pageRl.addView(failPage);
        }
        failPage.showGroupThree(reason);
        failPage.setVisibility(View.VISIBLE);
        currentPage = failPage;
        Animation exitAnim = CommonUtils.createSlideAnimation();
        pageRl.startAnimation(exitAnim);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_back:
                DialogUtils.showConfirm(getActivity(),
                        R.string.tips_exit_detect,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Stops the card-read loop before finishing, and errorType -1
                                // makes a late message 4 do nothing beyond stopping the animation.
                                looping = false;
                                errorType = -1;
                                getActivity().finish();
                            }
                        });
                break;
        }
    }

    /**
     * Plays the loading animation on the whole parent layout. When it ends, the current page is
     * hidden first and then the callback brings in the next page. Nothing happens if the fragment
     * is detached.
     */
    private void showConfirmDialog(final DoneCallback callback) {
        if (getActivity() != null) {
            LoadingAnimationSet loadingPage = new LoadingAnimationSet();
            loadingPage.setListener(new DoneCallback() {
                @Override
                public void onDone() {
                    currentPage.setVisibility(View.GONE);
                    callback.onDone();
                }
            });
            // reset() lets the same kind of animation be played again from the start.
            loadingPage.reset();
            parentFl.startAnimation(loadingPage);
        }
    }

    public interface StepCallback {
        void onStep();
    }

    /**
     * Returning true for the check-code field consumes the touch, so the field does not get the
     * event itself and only the custom keyboard opens; touches on other views pass through.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean consume = false;
        switch (v.getId()) {
            case R.id.edt8_rzm:
                keyboardHelper.show(1);
                consume = true;
                break;
            default:
                consume = false;
                break;
        }
        return consume;
    }

    /**
     * Replaces this fragment in the container with a new ConnBlueToothFragment, so the flow
     * restarts from the Bluetooth connection step.
     */
    private void backToBluetooth() {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container_79, new ConnBlueToothFragment());
        transaction.commit();
    }

    private void hideLoading() {
        // Sticky events stay on the default EventBus, so a subscriber that registers later still
        // gets the latest show or hide state.
        EventBus.getDefault().postSticky(new ActivityEvent().markHide());
    }

    private void showLoading() {
        EventBus.getDefault().postSticky(new ActivityEvent().markShow());
    }

    private void showDialog(String message) {
        MyAlertDialog dialog = new MyAlertDialog(getActivity());
        dialog.setMessageText(message);
        dialog.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disconnects before leaving, so the Bluetooth fragment starts with the link
                // closed.
                callback.disconnect();
                backToBluetooth();
            }
        });
        dialog.show();
    }


    /**
     * The chosen title gets state 10 and the other two get state 11; a title that is none of the
     * three changes nothing.
     */
    private void setStepState(TitleText titleText) {
        if (titleText == firstStep) {
            firstStep.setState(10);
            secondStep.setState(11);
            thirdStep.setState(11);
        } else if (titleText == secondStep) {
            firstStep.setState(11);
            secondStep.setState(10);
            thirdStep.setState(11);
        } else if (titleText == thirdStep) {
            firstStep.setState(11);
            secondStep.setState(11);
            thirdStep.setState(10);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the card-read loop after its current pass and closes the Bluetooth link when the
        // fragment is destroyed.
        looping = false;
        callback.disconnect();
    }

}
