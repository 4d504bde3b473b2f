/*
 * Shows the signed-in user's masked name, ID number and avatar, plus a QR code that the server
 * builds for the selected auth mode and the device location. initView saves the screen brightness
 * and sets its own, which releaseOnExit restores; it also sizes the code and loads animations. The
 * first update with nonzero coordinates calls requestQrCode, and the presenter answers through
 * showQrCode or showQrError. onViewClicked switches authMode and refetches under a per-button
 * 5-second throttle, toggles full-screen from the QR image, and starts the avatar flow, which ends
 * in onAvatarUpdated. The click handler, the full-screen methods and onBackPressed share the
 * fullScreen and showMoreExpanded flags.
 */
package cn.gov.obdavio.ns.wz.newstyle.showqrode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.base.BaseMvpActivity;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;
import cn.gov.obdavio.ns.wz.ui.widget.RoundImageView;

import app.setting.share.HintGifDialog;
import user.avatar.AvatarPresenter;
import user.avatar.AvatarView;
import app.util.DataMasker;
import app.util.CommonUtils;
import app.util.DeviceUtils;
import app.util.Base64Utils;
import app.util.ToastUtils;
import app.util.DensityUtils;
import app.login.LoginState;
import app.common.imagepicker.LvdtContract;

/**
 * Implements AvatarView so the presenter from createPresenter can call back with QR and avatar
 * results.
 */
public class ScanQRCodeDetailActivity extends BaseMvpActivity<AvatarPresenter> implements AvatarView,
        CompoundButton.OnCheckedChangeListener {

    // 二维码页面使用的屏幕亮度
    private static final int QR_SCREEN_BRIGHTNESS = 123;

    // 用户信息
    @BindView(R.id.toolbar)
    public AuthToolBar toolbar;
    @BindView(R.id.iv_avatar)
    public RoundImageView ivAvatar;
    @BindView(R.id.tv_name)
    public TextView tvName;
    @BindView(R.id.tv_id_num)
    public TextView tvIdNum;

    // 二维码
    @BindView(R.id.iv_qrcode)
    public ImageView ivQrcode;
    @BindView(R.id.tv_refresh)
    public TextView tvRefresh;
    @BindView(R.id.tx_scan_this_code)
    public TextView txScanThisCode;
    @BindView(R.id.tv_tips_one)
    public TextView tvTipsOne;

    // 认证模式
    @BindView(R.id.ic_showMore)
    public ImageView icShowMoreAuthMode;// 展开和收起更多功能的箭头图标
    @BindView(R.id.view_showMoreAuthMode)
    public View viewShowMoreAuthMode;// 展开和收起更多功能的点击区域
    @BindView(R.id.group_showMoreAuthMode)
    public View groupShowMoreAuthMode;// "展开和收起更多功能"组
    @BindView(R.id.rb_auth_mode64)
    public RadioButton rbAuthMode64;
    @BindView(R.id.rb_auth_mode66)
    public RadioButton rbAuthMode66;
    @BindView(R.id.rb_auth_mode22)
    public RadioButton rbAuthMode22;
    @BindView(R.id.rb_auth_mode79)
    public RadioButton rbAuthMode79;
    @BindView(R.id.group_commonAuthMode)
    public Group groupCommonAuthMode;// 常用认证模式组


    @BindView(R.id.layout_content)
    public LinearLayout layoutContent;
    @BindView(R.id.scrollView)
    public ScrollView scrollView;

    @BindView(R.id.group_extraAuthMode)
    public Group groupExtraAuthMode;// 仅"101"账号展开时显示的扩展认证模式组
    @BindView(R.id.group_FullScreenHide)
    public Group groupFullScreenHide;// 全屏展示二维码时隐藏的元素组

    // 父布局
    @BindView(R.id.cst_parent)
    public ConstraintLayout cstParent;

    /**
     * The four animations are loaded once by loadAnimations during initView; the full-screen
     * methods and the expand arrow reuse them.
     */
    private ScaleAnimation scaleFullAnimation;
    private ScaleAnimation scaleHideAnimation;
    private Animation rotateDownAnimation;
    private Animation rotateUpAnimation;
    // 二维码尺寸，单位像素px
    private int qrCodeSize;

    // 防止按钮重复点击的时间间隔
    private final long clickIntervalMillis = 5000;
    /**
     * Together with lastClickedViewId this is the throttle state read and written only by
     * isRepeatedClick; only the last tapped button's time is kept.
     */
    private long lastClickTime;
    // 上一次按钮点击的ID
    private int lastClickedViewId = -1;
    //300秒（5分钟）
    private static final long QR_CODE_VALID_DURATION = 5 * 60 * 1000;
    /**
     * initView converts this with DensityUtils.dp2px into qrCodeSize, so the bitmap keeps the same
     * physical size across screen densities.
     */
    private static final int QR_CODE_SIZE_DP = 260;
    // 当前生成的二维码位图
    private Bitmap qrCodeBitmap;
    // 当前显示的头像位图
    private Bitmap avatarBitmap;
    // 暂存等待提交到服务器的头像字节数组
    private byte[] pendingAvatarBytes;
    // 用于选取头像的 Activity 结果启动器
    private final ActivityResultLauncher<String> avatarPickerLauncher;

    // 标记定位是否首次成功，首次成功后自动请求一次二维码
    private boolean awaitingFirstLocation = true;
    // 进入页面前的屏幕亮度
    private int savedBrightness;
    // 标记是否全屏显示二维码
    public boolean fullScreen = false;
    // 标记"展开和收起更多功能"组是否已展开，默认为收起状态
    private boolean showMoreExpanded = false;
    // 当前登录账号是否为"101"类型，是则展开时同时显示扩展认证模式组
    private boolean extraAuthModeAvailable = false;
    // 正在使用的出示码模式
    private int authMode;

    /**
     * The launcher is registered in the constructor because registerForActivityResult must be
     * called before the activity is started.
     */
    public ScanQRCodeDetailActivity() {
        // 注册头像选择 Activity 结果启动器，选图成功后回调 onAvatarPicked
        avatarPickerLauncher = registerForActivityResult(new LvdtContract(), this::onAvatarPicked);
    }

    @Override
    public boolean shouldWatchProviders() {
        return true;
    }

    @Override
    public AvatarPresenter createPresenter() {
        return new AvatarPresenter(this);
    }

    /**
     * The default mode uses the same "101" pair (66, otherwise 146) as the rb_auth_mode66 branch,
     * so the first code matches that button.
     */
    @Override
    public void initData(Bundle extra) {
        if ("101".equals(LoginState.getInstance().getCardType())) {
            authMode = 66;
        } else {
            authMode = 146;
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_qrcode_detail;
    }

    /**
     * Bitmaps are recycled and the fields nulled so that no recycled bitmap is kept after exit;
     * the brightness saved in initView is then restored.
     */
    @Override
    public void releaseOnExit() {
        if (qrCodeBitmap != null && !qrCodeBitmap.isRecycled()) {
            qrCodeBitmap.recycle();
        }
        qrCodeBitmap = null;

        if (avatarBitmap != null && !avatarBitmap.isRecycled()) {
            avatarBitmap.recycle();
        }
        avatarBitmap = null;

        DeviceUtils.setScreenBrightness(this, savedBrightness);
        super.releaseOnExit();
    }

    @Override
    public boolean isOnceMode() {
        return false;
    }

    @Override
    public boolean isPermissionGranted() {
        return true;
    }

    /**
     * 初始化界面：用户信息、头像、屏幕亮度、二维码尺寸和动画，并开始定位
     */
    @Override
    public void initView() {
        // Computed once here; the expand/collapse branch and exitFullScreen read it to decide
        // whether the extra group is ever shown.
        String loginAccountGrade = LoginState.getInstance().getCardType();
        extraAuthModeAvailable = "101".equals(loginAccountGrade);

        toolbar.setOnLeftButtonClickListener(this::onLeftButtonClick);
        toolbar.setTitle(R.string.title_qrcode);
        tvName.setText(DataMasker.maskName(LoginState.getInstance().getFullName()));
        if ("101".equals(LoginState.getInstance().getCardType())) {
            tvIdNum.setText(DataMasker.maskIdCard(LoginState.getInstance().getIdNum()));
        } else {
            tvIdNum.setText(DataMasker.maskIdNumber(LoginState.getInstance().getIdNum()));
        }
        // The stored avatar is a Base64 string; decodeByteArray returns null for bytes it cannot
        // decode, and then the layout's default image stays.
        String avatarB64 = LoginState.getInstance().getAvatarImg();
        if (!TextUtils.isEmpty(avatarB64)) {
            byte[] avatarB = Base64.decode(avatarB64, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(avatarB, 0, avatarB.length);
            if (bitmap != null && !bitmap.isRecycled()) {
                ivAvatar.setImageBitmap(bitmap);
            }
        }

        // 每次进来改变当前手机亮度，退出时恢复亮度
        savedBrightness = DeviceUtils.getScreenBrightness();
        // savedBrightness is read before this call, so releaseOnExit puts back the value from
        // before the page opened.
        DeviceUtils.setScreenBrightness(ScanQRCodeDetailActivity.this, QR_SCREEN_BRIGHTNESS);

        // 设置二维码宽高
        qrCodeSize = DensityUtils.dp2px(QR_CODE_SIZE_DP);
        loadAnimations();

        stopLocation2();
    }

    @Override
    public boolean isOnlineEnabled() {
        return true;
    }

    /**
     * 点击左侧返回按钮，关闭当前页面
     *
     * @param v 点击的视图
     */
    private void onLeftButtonClick(View v) {
        finish();
    }

    /**
     * 处理用户选图后的结果：显示加载框，延迟300ms后上传头像
     *
     * @param imageBytes 选取图片的字节数组，为 null 或空时直接忽略
     */
    private void onAvatarPicked(byte[] imageBytes) {
        // Empty picks return before showDefaultLoading, so no loading dialog is opened for them.
        if (imageBytes == null || imageBytes.length == 0) return;
        // The loading dialog opens first, and the bytes are kept so onAvatarUpdated can show the
        // new image once the server confirms; the upload starts 300 ms later on messageHandler.
        showDefaultLoading();
        pendingAvatarBytes = imageBytes;
        messageHandler.postDelayed(() -> uploadAvatar(imageBytes), 300);
    }

    /**
     * 上传头像：将图片字节数组转换为 Base64 字符串后发起请求
     *
     * @param imageBytes 待上传的图片字节数组
     */
    private void uploadAvatar(byte[] imageBytes) {
        // The encoded string goes to presenter.updateAvatar, which answers through onAvatarUpdated
        // or showAvatarError.
        String base64 = Base64Utils.encode(imageBytes);
        presenter.updateAvatar(base64);
    }

    /**
     * 启动头像选择
     *
     * @param v 点击的视图
     */
    private void launchAvatarPicker(View v) {
        // The contract's input type is String, and null is passed as that input.
        avatarPickerLauncher.launch(null);
    }

    /**
     * 滚动到底部
     */
    private void scrollToBottom() {
        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
    }

    /**
     * 定位回调：首次定位成功后自动请求一次二维码
     *
     * @param longitude 经度
     * @param latitude  纬度
     */
    @Override
    public void onLocationUpdated(double longitude, double latitude) {
        super.onLocationUpdated(longitude, latitude);
        // Either coordinate equal to 0.0 counts as a failed fix, for example (120.5, 0.0);
        // awaitingFirstLocation then stays true, so a later valid fix still triggers the first
        // request.
        if (getLongitude() == 0.0 || getLatitude() == 0.0) {
            ToastUtils.showLongRes(R.string.resp_location_fail);
        } else if (awaitingFirstLocation) {
            // The flag is cleared before requesting, so later location updates never refetch;
            // after this, new codes come only from the buttons.
            awaitingFirstLocation = false;
            requestQrCode();
        }
    }

    /**
     * 按当前出示码模式向服务器请求二维码
     */
    public void requestQrCode() {
        // Skips the request once the activity is finishing.
        if (isFinishing()) return;
        presenter.getQrCode(authMode, getLongitude(), getLatitude());
    }

    /**
     * 展示请求得到的二维码内容字符串生成的二维码，并设置到界面上
     *
     * @param code 二维码字符串内容
     */
    @Override
    public void showQrCode(String code) {
        // The previous bitmap is recycled before being replaced, so only one QR bitmap is held;
        // the ImageView is updated only when generation returns a usable bitmap.
        if (qrCodeBitmap != null && !qrCodeBitmap.isRecycled()) {
            qrCodeBitmap.recycle();
        }
        qrCodeBitmap = CommonUtils.createQrCodeWithLogo(code, qrCodeSize, null);
        if (qrCodeBitmap != null && !qrCodeBitmap.isRecycled()) {
            ivQrcode.setImageBitmap(qrCodeBitmap);
        }
    }

    /**
     * 加载二维码全屏和隐藏动画，以及按钮的展开和缩收动画
     */
    private void loadAnimations() {
        // The cast requires these two animation resources to be scale animations; any other root
        // type throws ClassCastException here.
        scaleFullAnimation = (ScaleAnimation) AnimationUtils.loadAnimation(this, R.anim.anim_qrcode_scale_full);
        scaleHideAnimation = (ScaleAnimation) AnimationUtils.loadAnimation(this, R.anim.anim_qrcode_scale_hide);
        rotateDownAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_icon_rotate_2_down);
        rotateUpAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_icon_ratoate_2_up);
    }

    /**
     * 头像、二维码、内容区、认证模式按钮、刷新和"展开更多"的统一点击事件处理
     *
     * @param view 被点击的控件，按其ID区分
     */
    @OnClick({R.id.view_showMoreAuthMode, R.id.iv_qrcode, R.id.tx_scan_this_code,
            R.id.rb_auth_mode64, R.id.rb_auth_mode66, R.id.rb_auth_mode22, R.id.rb_auth_mode79,
            R.id.layout_content,
            R.id.tv_refresh,
            R.id.iv_avatar})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.view_showMoreAuthMode:
                // Toggles the auth-mode groups; the extra group is touched only for "101"
                // accounts, so other accounts never see it.
                if (!showMoreExpanded) {
                    // 当前尚未展开，则展开
                    icShowMoreAuthMode.startAnimation(rotateDownAnimation);

                    // 是否展示扩展认证模式组
                    if (extraAuthModeAvailable) {
                        groupExtraAuthMode.setVisibility(View.VISIBLE);
                    }
                    groupCommonAuthMode.setVisibility(View.VISIBLE);
                    showMoreExpanded = true;// 标记展开与收缩状态
                } else {
                    // 当前已经展开，则收起
                    icShowMoreAuthMode.startAnimation(rotateUpAnimation);

                    // 是否隐藏扩展认证模式组
                    if (extraAuthModeAvailable) {
                        groupExtraAuthMode.setVisibility(View.GONE);
                    }
                    groupCommonAuthMode.setVisibility(View.GONE);
                    showMoreExpanded = false;// 标记展开与收缩状态
                }
                //展示或者隐藏完成后向下滚动到底部
                messageHandler.postDelayed(this::scrollToBottom, 300);// 延迟300毫秒，等待布局调整
                break;

            case R.id.iv_qrcode: // 二维码
                // 点击二维码进行全屏显示，再次点击恢复
                if (!fullScreen) {
                    enterFullScreen();
                } else {
                    exitFullScreen();
                }
                break;
            case R.id.rb_auth_mode64:
                // Returns early with a toast when the same button is tapped again within 5
                // seconds, so no request is sent and the checked state is not reset.
                if (isRepeatedClick(view.getId())) {
                    ToastUtils.showShortText(getString(R.string.hint_reflash_qrcode));
                    return;
                }
                // The other three mode buttons are unchecked by hand, leaving only the tapped mode
                // checked.
                rbAuthMode22.setChecked(false);
                rbAuthMode66.setChecked(false);
                rbAuthMode79.setChecked(false);
                // This button maps to 64 for "101" accounts and to 144 otherwise.
                if ("101".equals(LoginState.getInstance().getCardType())) {
                    authMode = 64;
                } else {
                    authMode = 144;
                }
                presenter.getQrCode(authMode, getLongitude(), getLatitude());
                break;
            case R.id.rb_auth_mode79:
                if (isRepeatedClick(view.getId())) {
                    ToastUtils.showShortText(getString(R.string.hint_reflash_qrcode));
                    return;
                }
                rbAuthMode22.setChecked(false);
                rbAuthMode64.setChecked(false);
                rbAuthMode66.setChecked(false);
                // Mode 79 is used unchanged for every account type.
                authMode = 79;
                presenter.getQrCode(authMode, getLongitude(), getLatitude());
                break;
            case R.id.rb_auth_mode66:
                if (isRepeatedClick(view.getId())) {
                    ToastUtils.showShortText(getString(R.string.hint_reflash_qrcode));
                    return;
                }
                rbAuthMode22.setChecked(false);
                rbAuthMode64.setChecked(false);
                rbAuthMode79.setChecked(false);
                if ("101".equals(LoginState.getInstance().getCardType())) {
                    authMode = 66;
                } else {
                    authMode = 146;
                }
                presenter.getQrCode(authMode, getLongitude(), getLatitude());
                break;
            case R.id.rb_auth_mode22:
                if (isRepeatedClick(view.getId())) {
                    ToastUtils.showShortText(getString(R.string.hint_reflash_qrcode));
                    return;
                }
                rbAuthMode64.setChecked(false);
                rbAuthMode66.setChecked(false);
                rbAuthMode79.setChecked(false);
                // Mode 22 is used unchanged for every account type.
                authMode = 22;
                presenter.getQrCode(authMode, getLongitude(), getLatitude());
                break;
            case R.id.tv_refresh: // 点击"刷新"
                // Refresh shares the same throttle and refetches with the current authMode.
                if (isRepeatedClick(view.getId())) {
                    ToastUtils.showShortText(getString(R.string.hint_reflash_qrcode));
                    return;
                }
                requestQrCode();
                break;

            case R.id.layout_content: // 全屏时点击内容区退出全屏
                // Tapping the content area only leaves full screen; outside full screen it does
                // nothing.
                if (fullScreen) {
                    exitFullScreen();
                }
                break;
            case R.id.iv_avatar: // 点击头像弹出更换头像确认框
                // The picker opens only from the dialog's confirm action.
                showConfirmDialogOnUi(null, getString(R.string.tips_update_avatar), null, null, true, v -> launchAvatarPicker(v), null);
                break;
        }
    }

    /**
     * 按钮 5 秒内防重复点击的统一处理
     *
     * @param clikedViewId 当前点击按钮的ID，用于判断是否连续点击同一个按钮
     * @return 同一个按钮在 5 秒内再次点击时返回 true，否则 false
     */
    private boolean isRepeatedClick(int clikedViewId) {
        // Example: refresh tapped at t=0 returns false and records 0; at t=3000 it returns true
        // and keeps 0; at t=6000, 6000-0 ≥ 5000 returns false and records 6000. Tapping another
        // button in between replaces the tracked ID, so the sequence A, B, A passes every time.
        // The initial -1 matches no view ID, so the first tap always passes.
        long currentMillis = System.currentTimeMillis();

        // 如果上一次点击的不是这个按钮，则允许新的点击
        if (clikedViewId != lastClickedViewId) {
            lastClickedViewId = clikedViewId;
            lastClickTime = currentMillis;
            return false;
        }

        // 同一个按钮连续点击，检查 5 秒间隔
        if (currentMillis - lastClickTime < clickIntervalMillis) {
            return true;// 是重复点击，不做数据请求
        } else {
            lastClickTime = currentMillis;
            return false;// 间隔已满，认为是正常点击
        }
    }

    /**
     * 进入全屏模式，放大二维码显示
     * <p>隐藏标题栏、全屏隐藏元素组，以及已展开的认证模式组</p>
     */
    private void enterFullScreen() {
        // 背景色（白）
        layoutContent.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        // 隐藏全屏展示二维码时需隐藏的元素组
        groupFullScreenHide.setVisibility(View.INVISIBLE);

        // 隐藏顶部标题栏
        toolbar.setVisibility(View.INVISIBLE);

        // 已展开时隐藏认证模式组
        if (showMoreExpanded) {
            // showMoreExpanded is left unchanged, so exitFullScreen can restore exactly the groups
            // that were open.
            groupCommonAuthMode.setVisibility(View.GONE);
            groupExtraAuthMode.setVisibility(View.GONE);
        }

        // 播放放大动画
        ivQrcode.startAnimation(scaleFullAnimation);

        // 状态栏颜色设为白色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !DeviceUtils.isStatusBarColorFixed()) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.white));
        }

        fullScreen = true;
    }

    /**
     * 退出全屏模式，恢复正常的页面显示
     * <p>标题栏、全屏隐藏元素组、已展开的认证模式组依次恢复</p>
     */
    private void exitFullScreen() {
        // Reverses enterFullScreen step by step, going back to the main background and status bar
        // color.
        layoutContent.setBackgroundColor(ContextCompat.getColor(this, R.color.main));
        groupFullScreenHide.setVisibility(View.VISIBLE);
        toolbar.setVisibility(View.VISIBLE);

        // 已展开时恢复认证模式组
        if (showMoreExpanded) {
            groupCommonAuthMode.setVisibility(View.VISIBLE);
            if (extraAuthModeAvailable) {
                groupExtraAuthMode.setVisibility(View.VISIBLE);
            }
        }

        ivQrcode.startAnimation(scaleHideAnimation);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !DeviceUtils.isStatusBarColorFixed()) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.main));
        }

        fullScreen = false;
    }

    @Override
    public void onBackPressed() {
        // In full screen the first back press only restores the normal layout, and a second press
        // closes the page.
        if (fullScreen) {
            exitFullScreen();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 弹出提示弹框
     */
    @SuppressWarnings("unused")
    private void showQrCodeTipDialog() {
        HintGifDialog dialog = new HintGifDialog(this);
        dialog.show();
    }

    @Override
    public void showQrError(String message) {
            // Passes the presenter's QR error text to the base class's error display.
            showErrorMessage(message, null);
    }

    @Override
    public void showAvatarError(String error) {
        showErrorMessage(error, null);
    }

    @Override
    public void onAvatarUpdated() {
        // Recycles the old avatar bitmap, then decodes the bytes saved by onAvatarPicked; an empty
        // or undecodable result leaves the ImageView as it was.
        showErrorRes(R.string.tips_update_avatar_success, null);
        if (avatarBitmap != null && !avatarBitmap.isRecycled()) {
            avatarBitmap.recycle();
        }
        if (pendingAvatarBytes != null && pendingAvatarBytes.length != 0) {
            avatarBitmap = BitmapFactory.decodeByteArray(pendingAvatarBytes, 0, pendingAvatarBytes.length);
            if (avatarBitmap != null && !avatarBitmap.isRecycled()) {
                ivAvatar.setImageBitmap(avatarBitmap);
            }
        }
    }

    // 未使用
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }
}
