/*
 * Shows the IdInfo from a successful read: name and ID number masked, portrait decoded from
 * Base64, and the validity period as a date range. Behind the details it draws a tiled watermark
 * made from the logged-in user's masked name and ID number. The watermark bitmap is rendered the
 * first time the fragment is shown and reused on later shows. The IdInfo is saved with the
 * instance state and shown again when the view is recreated, and the portrait bitmap is recycled
 * on detach.
 */
package cn.gov.obdavio.ns.wz.newstyle.verifycard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.auth.entity.req.newauth.IdInfo;

import app.ui.base.BaseMvpFragment;
import app.wz.ui.picker.TiledWatermarkDrawable;
import app.login.LoginState;
import app.util.BitmapHelper;
import app.util.Base64Utils;
import app.util.DataMasker;
import app.util.DateUtils;
import app.util.ImageUtils;

public class IdentifySuccessFragment extends BaseMvpFragment {
    private static final String SAVE_ID_INFO_KEY = "saveIdInfoEntityKey";

    @BindView(R.id.ll_card_id)
    public LinearLayout llCardId;
    @BindView(R.id.ll_address)
    public LinearLayout llAddress;
    @BindView(R.id.ll_department)
    public LinearLayout llDepartment;
    @BindView(R.id.ll_period)
    public LinearLayout llPeriod;
    @BindView(R.id.ll_other_name)
    public LinearLayout llOtherName;
    @BindView(R.id.ll_sex)
    public LinearLayout llSex;
    @BindView(R.id.ll_nation)
    public LinearLayout llNation;
    @BindView(R.id.ll_birth_date)
    public LinearLayout llBirthDate;
    @BindView(R.id.img_portrait)
    public ImageView imgPortrait;
    @BindView(R.id.scrollView)
    public ScrollView scrollView;
    @BindView(R.id.rl_content)
    public RelativeLayout rlContent;
    @BindView(R.id.tv_other_name)
    public TextView tvOtherName;
    @BindView(R.id.tv_sex)
    public TextView tvSex;
    @BindView(R.id.tv_card_id)
    public TextView tvCardId;
    @BindView(R.id.tv_nation)
    public TextView tvNation;
    @BindView(R.id.tv_birth_date)
    public TextView tvBirthDate;
    @BindView(R.id.tv_address)
    public TextView tvAddress;
    @BindView(R.id.tv_department)
    public TextView tvDepartment;
    @BindView(R.id.tv_peiod)
    public TextView tvPeiod;
    @BindView(R.id.tv_zhenni_tips)
    public TextView tvZhenniTips;

    /**
     * Kept so that later shows reuse the same drawable instead of building it again.
     */
    private TiledWatermarkDrawable watermarkDrawable;
    /**
     * Captured once from the watermark view; null until that view's first layout pass, or if the
     * capture fails.
     */
    private Bitmap mWaterBitmap;
    private Bitmap mPortraitBitmap;
    /**
     * Last IdInfo shown; it is saved and restored across recreation.
     */
    private IdInfo idInfo;

    private void showWatermark() {
        final LinearLayout watermarkView =
                (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.view_water, null);
        TextView tvName = watermarkView.findViewById(R.id.tv_name);
        TextView tvIdNum = watermarkView.findViewById(R.id.tv_idCardNum);

        tvName.setText(DataMasker.maskName(LoginState.getInstance().getFullName()));
        // Card type "101" uses maskIdCard; any other type, null included, uses maskMiddle.
        if ("101".equals(LoginState.getInstance().getCardType())) {
            tvIdNum.setText(DataMasker.maskIdCard(LoginState.getInstance().getIdNum()));
        } else {
            tvIdNum.setText(DataMasker.maskMiddle(LoginState.getInstance().getIdNum()));
        }

        // the view is briefly attached to the window only to be rendered into a bitmap
        final WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        // Not focusable and not touchable, so the temporary view takes no input while it is
        // attached.
        wm.addView(watermarkView, layoutParams);
        watermarkView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removes itself first so the capture runs only once, even if more layout passes
                // follow.
                watermarkView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mWaterBitmap = BitmapHelper.captureView(watermarkView);
                // If the capture fails, no background is set, and the next onFragmentShow renders
                // the watermark again.
                if (mWaterBitmap != null) {
                    watermarkDrawable = new TiledWatermarkDrawable(activity, -30, mWaterBitmap);
                    rlContent.setBackground(watermarkDrawable);
                }
                // The view is removed from the window whether or not the capture succeeded.
                wm.removeView(watermarkView);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_identify_detail;
    }


    public void showIdInfo(IdInfo idInfo) {
        // A null IdInfo leaves both the display and the stored value unchanged.
        if (idInfo == null) return;
        this.idInfo = idInfo;
        // The placeholder portrait is used when the Base64 text is empty, decodes to no bytes, or
        // does not decode to a bitmap.
        if (TextUtils.isEmpty(idInfo.getHeadStr())) {
            imgPortrait.setImageResource(R.drawable.ic_auth_occupied);
        } else {
            byte[] imgByte = Base64Utils.decode(idInfo.getHeadStr());
            if (imgByte.length != 0) {
                mPortraitBitmap = ImageUtils.decodeBitmap(imgByte);
                if (mPortraitBitmap != null) {
                    imgPortrait.setImageBitmap(mPortraitBitmap);
                } else {
                    imgPortrait.setImageResource(R.drawable.ic_auth_occupied);
                }
            } else {
                imgPortrait.setImageResource(R.drawable.ic_auth_occupied);
            }
        }
        tvOtherName.setText(DataMasker.maskName(idInfo.getFullName()));
        // "1" selects the male label; any other value, null included, shows the female label.
        tvSex.setText(getString("1".equals(idInfo.getSex()) ? R.string.text_sex_man : R.string.text_sex_women));
        tvNation.setText(idInfo.getNation());
        tvCardId.setText(DataMasker.maskIdCard(idInfo.getIdNum()));
        String chineseBirthDate = DateUtils.formatChineseDate(idInfo.getBirthDate());
        tvBirthDate.setText(chineseBirthDate);
        tvAddress.setText(idInfo.getAddress());
        tvDepartment.setText(idInfo.getDepartment());
        tvPeiod.setText(DateUtils.formatDateRange(idInfo.getIdStartDate(), idInfo.getIdEndDate()));
    }

    @Override
    public void onFragmentShow() {
        // The first show renders the watermark. Later shows reuse the bitmap and build the
        // drawable only if it is missing.
        if (mWaterBitmap == null) {
            showWatermark();
        } else {
            if (watermarkDrawable == null) {
                watermarkDrawable = new TiledWatermarkDrawable(activity, -30, mWaterBitmap);
            }
            rlContent.setBackground(watermarkDrawable);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {

    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Only the portrait is recycled here; the watermark bitmap is kept for later shows.
        if (mPortraitBitmap != null && !mPortraitBitmap.isRecycled()) {
            mPortraitBitmap.recycle();
        }
        mPortraitBitmap = null;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Stored under its own key, separate from the one the progress fragment uses.
        outState.putParcelable(SAVE_ID_INFO_KEY, idInfo);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (savedInstanceState != null) {
            idInfo = savedInstanceState.getParcelable(SAVE_ID_INFO_KEY);
            // Shows the restored IdInfo again; if none was saved, showIdInfo returns without
            // changing anything.
            showIdInfo(idInfo);
        }
    }
}
