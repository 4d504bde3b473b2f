/*
 * Shows a returning user's masked name and avatar from the last saved login and starts face-based
 * login from a button. The constructor inflates and binds the layout, then loadUserInfo either
 * fills the views from LoginUtils or, when no saved login exists, hands off at once to the
 * subclass's switchAccount. A login tap first checks that DeviceUtils yields an IMEI, asking for
 * the phone-state permission if not, and otherwise asks MainActivity to open live detection. The
 * problem link opens a full-screen popup whose two labels pair by index with switchAccount and
 * register, both left to subclasses.
 */
package cn.gov.obdavio.ns.wz.ui.page;

import android.Manifest;
import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.main.entity.resp.LoginResp;
import cn.gov.obdavio.ns.wz.ui.MainActivity;
import android.widget.PopupWindow;
import cn.gov.obdavio.ns.wz.ui.widget.RoundImageView;
import cn.gov.obdavio.ns.wz.ui.widget.popu.More3PointsView;
import app.util.DataMasker;
import app.util.LoginUtils;
import app.util.DeviceUtils;
import app.util.ToastUtils;

@SuppressLint("ViewConstructor")
public abstract class LoginByFacePage extends RelativeLayout {

    private static final String SWITCH_ACCOUNT = "切换账号";
    private static final String REGISTER = "注册";
    private MainActivity activity;

    @BindView(R.id.img_avatar)
    RoundImageView imgAvatar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.tv_problem)
    TextView tvProblem;

    /**
     * Login data rebuilt by loadUserInfo from the last saved login; it stays null when there is
     * none, and getId_Num then returns null.
     */
    private LoginResp localSp;

    /**
     * initView must run before loadUserInfo, which writes into the bound tvName and imgAvatar.
     * When no last login exists, the subclass's switchAccount runs from here, before the
     * subclass's own constructor body.
     */
    public LoginByFacePage(MainActivity activity) {
        super(activity);
        this.activity = activity;
        initView();
        loadUserInfo();
    }

    public void loadUserInfo() {
        if (!LoginUtils.hasLastLogin()) {
            switchAccount();
        } else {
            localSp = LoginUtils.buildLoginResp();
            tvName.setText(DataMasker.maskName(localSp.getFull_name()));
            if (!TextUtils.isEmpty(localSp.getAvatar_img())) {
                // The avatar is held as Base64 text. Malformed Base64 makes Base64.decode throw
                // IllegalArgumentException, and bytes BitmapFactory can't decode give a null
                // bitmap, which leaves the image view empty.
                byte[] picByte = Base64.decode(localSp.getAvatar_img(), Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(picByte, 0, picByte.length);
                imgAvatar.setImageBitmap(bitmap);
            }
        }
    }

    private void initView() {
        View.inflate(activity, R.layout.page_login_by_face, this);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.btn_login, R.id.tv_problem})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                // An empty IMEI is treated as a missing phone-state permission: this tap only asks
                // for it and doesn't start detection, so the user taps again after granting.
                if (TextUtils.isEmpty(DeviceUtils.getImei())) {
                    requestPhonePermission();
                    return;
                }
                if (activity != null && !activity.isFinishing()) {
                    // Request code 110 is passed through to openLiveDetect; the call is skipped
                    // once the activity is finishing.
                    activity.openLiveDetect(110);
                }
                break;
            case R.id.tv_problem:
                showProblemMenu();
                break;
        }
    }

    private void requestPhonePermission() {
        ToastUtils.showToastRes(R.string.lack_permission_get_imei);
        if (activity != null && !activity.isFinishing()) {
            // Below API 23 there is no runtime request, so only the toast appears; otherwise the
            // answer returns to the activity under request code 115.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                activity.requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 115);
            }
        }
    }

    private void showProblemMenu() {
        final PopupWindow popup = new PopupWindow(activity);
        String[] problemStrs = getProblemStrs();
        View.OnClickListener[] problemListeners = getProblemListeners();
        More3PointsView problemView = new More3PointsView(activity, problemStrs, problemListeners) {
            @Override
            public void onCancel() {
                popup.dismiss();
            }
        };
        if (Build.BRAND.equals("GiONEE")) {
            problemView.setPadding(0, 0, 0, DeviceUtils.getNavigationBarHeightIfShown());
        }
        popup.setContentView(problemView);
        popup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popup.showAtLocation(tvProblem, Gravity.NO_GRAVITY, 0, 0);
    }

    private View.OnClickListener[] getProblemListeners() {
        // Order matters: index 0 pairs with SWITCH_ACCOUNT and index 1 with REGISTER from
        // getProblemStrs.
        return new View.OnClickListener[]{
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switchAccount();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        register();
                    }
                },
        };
    }

    private String[] getProblemStrs() {
        return new String[]{SWITCH_ACCOUNT, REGISTER};
    }

    public abstract void register();

    public abstract void switchAccount();

    public String getId_Num() {
        return localSp == null ? null : localSp.getId_num();
    }
}
