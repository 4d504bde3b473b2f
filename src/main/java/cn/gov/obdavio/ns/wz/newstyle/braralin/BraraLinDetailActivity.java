/*
 * Shows one record passed in the launching Intent under "data": the portrait decoded from Base64,
 * a label icon chosen by label type, the masked name, sex and creation time, all filled in
 * initData once the views are bound. Tapping the label icon opens a small explanation popup placed
 * above the icon, which closes itself after two seconds. initData ends by building a watermark
 * from the logged-in user's masked name and ID number. A view is briefly attached to the window so
 * it gets a layout pass, captured to a bitmap, tiled as the content background and then removed.
 * releaseOnExit frees the portrait bitmap and the popup.
 */
package cn.gov.obdavio.ns.wz.newstyle.braralin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.base.BaseMvpActivity;
import cn.gov.obdavio.ns.wz.newstyle.entity.resp.BraraLinRecordDetail;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;
import cn.gov.obdavio.ns.wz.widget.ExplainBadgePopupView;

import app.ui.base.BasePresenter;
import app.login.LoginState;
import app.wz.ui.picker.PickerPopupWindow;
import app.wz.ui.picker.TiledWatermarkDrawable;
import app.util.Base64Utils;
import app.util.BitmapHelper;
import app.util.CommonUtils;
import app.util.DataMasker;
import app.util.DensityUtils;
import app.util.ToastUtils;

import java.lang.ref.WeakReference;

//此活动允许我们动态添加水印
public class BraraLinDetailActivity extends BaseMvpActivity {

    @BindView(R.id.toolbar)
    public AuthToolBar toolbar;

    @BindView(R.id.img_portrait)
    public ImageView imgPortrait;
    @BindView(R.id.ic_label)
    public ImageView imgLabelLevel;
    @BindView(R.id.tv_name)
    public TextView tvName;
    @BindView(R.id.tv_sex)
    public TextView tvSex;
    @BindView(R.id.tv_createTime)
    public TextView tvCreateTime;

    /**
     * Kept so releaseOnExit can recycle it; null when the placeholder drawable is shown or when
     * decoding fails.
     */
    private Bitmap portraitBitmap;
    /**
     * Set in initData and read by showExplainPopup to pick the explanation text.
     */
    private String labelType;
    /**
     * Created on the first tap and reused afterwards; it is set once as popupWindow's content
     * view.
     */
    private ExplainBadgePopupView explainPopup;
    private PickerPopupWindow popupWindow;
    private int reserved;

    @Override
    public void initView() {
        toolbar.setTitle(R.string.title_detail);
        toolbar.setOnLeftButtonClickListener(this::onBackClicked);
    }

    @Override
    public boolean isOnlineEnabled() {
        return false;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceSate) {
        // A missing extra and a null parcel both end the screen with a generic error toast, and
        // the return stops the code from filling views with no data.
        if (getIntent() == null || !getIntent().hasExtra("data")) {
            ToastUtils.showShortRes(R.string.text_unknow_error);
            finish();
            return;
        }
        BraraLinRecordDetail data = getIntent().getParcelableExtra("data");
        if (data == null) {
            ToastUtils.showShortRes(R.string.text_unknow_error);
            finish();
            return;
        }
        // An empty string and a Base64 value that decodes to zero bytes both fall back to the
        // placeholder drawable.
        if (TextUtils.isEmpty(data.getPortrait())) {
            imgPortrait.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_auth_occupied));
        } else {
            final byte[] photoBytes = Base64Utils.decode(data.getPortrait());
            if (photoBytes.length == 0) {
                imgPortrait.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_auth_occupied));
            } else {
                // decodeByteArray returns null for bytes it cannot decode, so portraitBitmap may
                // stay null here.
                portraitBitmap = BitmapFactory.decodeByteArray(photoBytes, 0, photoBytes.length);
                imgPortrait.setImageBitmap(portraitBitmap);
            }
        }
        labelType = data.getLabelType();
        // Null is mapped to "" so the string switch does not throw. Any value other than "1" or
        // "2" hides the icon with INVISIBLE, which still keeps its layout space.
        switch (labelType == null ? "" : labelType) {
            case "1":
                imgLabelLevel.setVisibility(View.VISIBLE);
                imgLabelLevel.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_label_warning_hight_big));
                break;
            case "2":
                imgLabelLevel.setVisibility(View.VISIBLE);
                imgLabelLevel.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_label_warning_low_big));
                break;
            default:
                imgLabelLevel.setVisibility(View.INVISIBLE);
        }
        tvName.setText(DataMasker.maskName(data.getFullName()));
        // Only a sex value of 1 shows the first label; every other value, including 0, shows the
        // second.
        tvSex.setText((1 == data.getSex()) ? "男" : "女");
        tvCreateTime.setText(data.getCreateTime());
        // Runs last, after the data views are filled, and only when a record was found.
        addWatermark();
    }

    @Override
    public void releaseOnExit() {
        super.releaseOnExit();
        // The isRecycled check prevents a second recycle, and the field is nulled so the bitmap
        // cannot be drawn after recycling.
        if (portraitBitmap != null && !portraitBitmap.isRecycled()) {
            portraitBitmap.recycle();
        }
        portraitBitmap = null;
        // Dismissing here keeps a showing popup from outliving the activity window.
        if (popupWindow != null && popupWindow.isShowing())
            popupWindow.dismiss();
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    /**
     * Posted by showExplainPopup with a two-second delay; it checks isShowing because the popup
     * may already be closed by then.
     */
    private void dismissExplainPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private void showExplainPopup(View anchor) {
        if (explainPopup == null) {
            explainPopup = new ExplainBadgePopupView(anchor.getContext());
        }
        switch (labelType) {
            case "1":
                explainPopup.setMessage(R.string.text_explain_red_label);
                break;
            case "2":
            default:
                explainPopup.setMessage(R.string.text_explain_yellow_label);
        }
        // The popup is measured before it is shown so its height can lift it above the anchor.
        // Example: anchor at window (100, 500), width 40, popup height 60, 2 px per dp: x = 100 +
        // 20 - 12 = 108, y = 500 - 60 + 28 = 468.
        int modifiedHeight = CommonUtils.measureView(explainPopup).getHeight();
        int anchorWidth = anchor.getWidth();
        int x = anchorWidth / 2;
        int y = modifiedHeight;
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        x = location[0] + x - DensityUtils.dp2px(anchor.getContext(), 6.0F);
        y = location[1] + (-y) + DensityUtils.dp2px(anchor.getContext(), 14.0F);
        anchor.getLocationInWindow(new int[2]);
        //创建弹出窗口
        if (popupWindow == null) {
            // Built once with a fixed 140 dp width and wrapped height; later taps reuse it and
            // only the message text changes.
            popupWindow = new PickerPopupWindow(anchor.getContext());
            popupWindow.setContentView(explainPopup);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setWidth(DensityUtils.dp2px(anchor.getContext(), 140.0F));
        }
        // Gravity 0 makes x and y plain window coordinates taken from the computed anchor
        // position.
        popupWindow.showAtLocation(anchor, 0, x, y);
        messageHandler.postDelayed(this::dismissExplainPopup, 2000L);
    }

    /**
     * Returns the inherited activityRef so the watermark listener can pass the activity as the
     * drawable's Context.
     */
    public static WeakReference getActivityReference(BraraLinDetailActivity activity) {
        return activity.activityRef;
    }

    private void addWatermark() {
        // Inflated with no parent, so the view has no size until it is attached; adding it to the
        // window below gives it a layout pass.
        final LinearLayout waterMask = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.view_water, null);
        final TextView tvIdCardNum = (TextView) waterMask.findViewById(R.id.tv_idCardNum);
        TextView tvName = (TextView) waterMask.findViewById(R.id.tv_name);
        tvName.setText(DataMasker.maskName(LoginState.getInstance().getFullName()));
        if ("101".equals(LoginState.getInstance().getCardType())) {
            tvIdCardNum.setText(DataMasker.maskIdCardNumber(LoginState.getInstance().getIdNum()));
        } else {
            tvIdCardNum.setText(DataMasker.maskCertificateNumber(LoginState.getInstance().getIdNum()));
        }
        //将水印附加到窗口
        final WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        //水印窗口不获取焦点也不接收触摸
        final int BACK_FLAGS = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        // A wrap-content, translucent application window is enough to measure and lay out the
        // watermark view; the listener removes it again.
        wm.addView(waterMask, new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                BACK_FLAGS, PixelFormat.TRANSLUCENT));
        //在上面的视图通过布局编写后得到其位图
        waterMask.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes the capture run only once, even though later
                // layouts would call it again.
                waterMask.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                //从上述布局创建平铺水印
                final Bitmap bitmap = BitmapHelper.captureView(waterMask);
                if (bitmap != null) {
                    // The tiled drawable is built from the captured bitmap with -30 as its second
                    // argument. It is only applied when the content layout is found.
                    final TiledWatermarkDrawable drawable = new TiledWatermarkDrawable(
                            (Context) getActivityReference(BraraLinDetailActivity.this).get(),
                            -30, bitmap);
                    final ConstraintLayout contentLayout = (ConstraintLayout) findViewById(R.id.cst_detail_content);
                    if (contentLayout != null) {
                        contentLayout.setBackground(drawable);
                    }
                }
                // Runs whether or not the capture succeeded, so the temporary window view does not
                // stay attached.
                wm.removeView(waterMask);
            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_trusted_label_detail;
    }

    @OnClick(R.id.ic_label)
    public void onViewClicked(View view) {
        // Skips showing again while a popup from an earlier tap is still visible.
        if (explainPopup != null && popupWindow.isShowing())
            return;
        showExplainPopup(view);
    }
}
