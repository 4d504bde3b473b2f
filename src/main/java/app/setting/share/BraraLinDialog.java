/*
 * Shows a dialog with a person's portrait, masked name, sex text and an optional label icon, drawn
 * over a tiled watermark made from the logged-in user's masked name and ID number. The constructor
 * builds the window and views first, then renders the watermark once by briefly adding a separate
 * view to the WindowManager. bindData later fills the views and stores labelType. Tapping the
 * label opens an explanation popup placed just above it, which a two-second LabelCountDownTimer
 * closes. Detaching from the window recycles the portrait bitmap, closes the popup and cancels the
 * timer.
 */
package app.setting.share;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.newstyle.entity.resp.GetLabelbyCertTokenResp;
import cn.gov.obdavio.ns.wz.widget.ExplainBadgePopupView;

import app.wz.ui.picker.PickerPopupWindow;
import app.wz.ui.picker.TiledWatermarkDrawable;
import app.login.LoginState;
import app.util.BitmapHelper;
import app.util.Base64Utils;
import app.util.CommonUtils;
import app.util.DataMasker;
import app.util.DensityUtils;
import app.util.Logger;

public class BraraLinDialog extends Dialog implements View.OnClickListener {

    private ConstraintLayout rootLayout;

    private ImageView portraitView;
    private ImageView labelView;
    private TextView nameView;
    private TextView sexView;
    private Button nextButton;

    private Bitmap portraitBitmap;
    private Drawable occupiedDrawable;
    private Drawable lowWarningDrawable;
    private Drawable highWarningDrawable;
    private String labelType;

    /**
     * Created on the first explanation popup and reused; each start() schedules onFinish about
     * 2000 ms later.
     */
    private LabelCountDownTimer countDownTimer;

    private ExplainBadgePopupView explainView;
    private PickerPopupWindow explainPopup;

    /**
     * Right edge of the visible window frame, written once by the first global layout pass; it
     * stays 0 until then and feeds the popup width when that is first computed.
     */
    private int screenWidth;

    public BraraLinDialog(@NonNull Context context) {
        super(context, R.style.dialog_style);

        // initWindow must run first because the watermark callback sets the background on
        // rootLayout, which initViews assigns.
        initWindow(context);
        showWatermark(context);
    }

    private void initWindow(Context context) {
        Window window = getWindow();
        // Touches outside the dialog window go to the windows behind it instead of being consumed
        // here.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        // Also asks for ACTION_OUTSIDE events when touches land beyond the window bounds.
        window.setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_trusted_label, null);
        setContentView(view);
        // Full width and only as tall as the inflated content; this is set after setContentView.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        initViews(view);

        occupiedDrawable = ContextCompat.getDrawable(context, R.drawable.ic_auth_occupied);
        lowWarningDrawable = ContextCompat.getDrawable(context, R.drawable.ic_label_warning_low_big);
        highWarningDrawable = ContextCompat.getDrawable(context, R.drawable.ic_label_warning_hight_big);


        // 记录窗口可见区域的宽度
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rectWindow = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(rectWindow);
                // Only the right edge is kept, and the listener removes itself so the width comes
                // from the first layout pass alone.
                screenWidth = rectWindow.right;
                getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

    }

    private void initViews(View view) {
        rootLayout = view.findViewById(R.id.cst_dialog);
        portraitView = view.findViewById(R.id.img_portrait);
        labelView = view.findViewById(R.id.ic_label);
        nameView = view.findViewById(R.id.tv_name);
        sexView = view.findViewById(R.id.tv_sex);
        nextButton = view.findViewById(R.id.btn_next);
        nextButton.setOnClickListener(this);
        labelView.setOnClickListener(this);
    }


    private void showWatermark(Context context) {
        // Inflated without a parent; it is measured and laid out only after addView attaches it to
        // its own window below.
        final LinearLayout waterView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_water, null);
        TextView nameView = waterView.findViewById(R.id.tv_name);
        TextView idCardView = waterView.findViewById(R.id.tv_idCardNum);
        nameView.setText(DataMasker.maskName(LoginState.getInstance().getFullName()));
        // Card type "101" is masked with maskIdCard; every other type, including null, uses
        // maskMiddle.
        if ("101".equals(LoginState.getInstance().getCardType())) {
            idCardView.setText(DataMasker.maskIdCard(LoginState.getInstance().getIdNum()));
        } else {
            idCardView.setText(DataMasker.maskMiddle(LoginState.getInstance().getIdNum()));
        }
        final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The temporary window is neither focusable nor touchable, so it takes no input while it
        // exists.
        windowManager.addView(waterView, new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSLUCENT));

        waterView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so that the capture and removeView run only once, even if more
                // layout passes happen before removal.
                waterView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                Bitmap bitmap = BitmapHelper.captureView(waterView);
                if (bitmap != null) {
                    // The captured image is tiled as the dialog background; if capture returns
                    // null the background stays unchanged, but the temporary view is still
                    // removed.
                    TiledWatermarkDrawable drawable = new TiledWatermarkDrawable(context, -30, bitmap);
                    rootLayout.setBackground(drawable);
                }
                windowManager.removeView(waterView);
            }
        });
    }

    private void showExplain(View anchor) {
        // The popup view is created once and its message replaced on each show.
        if (explainView == null) {
            explainView = new ExplainBadgePopupView(anchor.getContext());
        }

        // labelType "1" uses the red-label text; "2", null or any other value uses the
        // yellow-label text.
        if ("1".equals(labelType)) {
            explainView.setMessage(R.string.text_explain_red_label);
        } else {
            explainView.setMessage(R.string.text_explain_yellow_label);
        }

        int height = CommonUtils.measureView(explainView).getHeight();
        int weight = anchor.getWidth();
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        // Example with density 3, anchor at window x 600 and y 400, anchor width 60 and measured
        // popup height 200: x = 600 + 30 - 18 = 612 and y = 400 - 200 + 42 = 242, so the popup
        // sits above the anchor, shifted 14dp down to overlap it.
        int x = location[0] + weight / 2 - DensityUtils.dp2px(anchor.getContext(), 6);
        int y = location[1] - height + DensityUtils.dp2px(anchor.getContext(), 14);

        int[] locationText = new int[2];
        anchor.getLocationInWindow(locationText);



        // Created once, so the width below comes from screenWidth and the anchor position at the
        // first show only; later shows reuse it.
        if (explainPopup == null) {
            explainPopup = new PickerPopupWindow(anchor.getContext());
            explainPopup.setContentView(explainView);
            explainPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // Example with screenWidth 1080, density 3 and anchor x 700: 540 - 90 - (700 - 540) -
            // 41 = 249 pixels, so an anchor further right gives a narrower popup.
            explainPopup.setWidth((screenWidth/2) - DensityUtils.dp2px(anchor.getContext(), 30)-((locationText[0])-((screenWidth/2))) - 41);

        }
        explainPopup.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);

        // Created lazily and restarted on each show, closing the popup about two seconds later.
        if (countDownTimer == null) {
            countDownTimer = new LabelCountDownTimer(2000, 1000);
        }
        countDownTimer.start();
    }

    public void bindData(GetLabelbyCertTokenResp labelbyCertTokenResp) {

        // A null or empty portrait string and a Base64 decode that yields no bytes both fall back
        // to the placeholder drawable.
        if (TextUtils.isEmpty(labelbyCertTokenResp.getPortrait())) {
            portraitView.setImageDrawable(occupiedDrawable);
        } else {
            byte[] portraitData = Base64Utils.decodeBase64(labelbyCertTokenResp.getPortrait());
            if (portraitData.length == 0) {
                portraitView.setImageDrawable(occupiedDrawable);
            } else {
                // Kept in a field so onDetachedFromWindow can recycle it; decodeByteArray returns
                // null for bytes it cannot decode, which clears the image.
                portraitBitmap = BitmapFactory.decodeByteArray(portraitData, 0, portraitData.length);
                portraitView.setImageBitmap(portraitBitmap);
            }
        }

        // Stored for showExplain, which picks the explanation text from it.
        labelType = labelbyCertTokenResp.getType();
        // A null type is mapped to "" because a switch on a null String throws
        // NullPointerException; unknown types hide the icon but keep its space because INVISIBLE
        // is used.
        switch (labelType == null ? "" : labelType) {
            case "1":
                labelView.setVisibility(View.VISIBLE);
                labelView.setImageDrawable(highWarningDrawable);
                break;
            case "2":
                labelView.setVisibility(View.VISIBLE);
                labelView.setImageDrawable(lowWarningDrawable);
                break;
            default:
                labelView.setVisibility(View.INVISIBLE);
                break;

        }

        nameView.setText(DataMasker.maskName(labelbyCertTokenResp.getFullName()));

        // Sex code 1 gets the first text, and every other value, including 0, gets the second.
        sexView.setText(1 == labelbyCertTokenResp.getSex() ? "男" : "女");


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                cancel();
                break;
            case R.id.ic_label:
                // Ignores taps while the popup is already on screen; showExplain creates
                // explainView just before explainPopup, so a non-null explainView means the popup
                // exists too.
                if (explainView != null) {
                    if (explainPopup.isShowing()) {
                        return;
                    }
                }
                showExplain(v);

                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only logs the window width attribute and the visible frame; no state changes here.
        Logger.log("label", "dialog width: " + getWindow().getAttributes().width);
        Rect rectWindow = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rectWindow);
        Logger.log("label", "dialog rectWindow: " + rectWindow.right, rectWindow.bottom, rectWindow.top, rectWindow.left);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Recycling is skipped for a bitmap that is already recycled, and the field is cleared so
        // a second detach leaves it alone.
        if (portraitBitmap != null) {
            if (!portraitBitmap.isRecycled()) {
                portraitBitmap.recycle();
            }
        }
        portraitBitmap = null;
        if (explainPopup != null) {
            if (explainPopup.isShowing()) {
                explainPopup.dismiss();
            }
        }
        // Cancelling keeps a pending onFinish from running after the dialog has left the window.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }


    /**
     * Counts down with no per-tick work; only onFinish acts, closing the explanation popup if it
     * is still shown.
     */
    public class LabelCountDownTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call to {@link #start()}
         *                          until the countdown is done and {@link #onFinish()} is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public LabelCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            // 计时结束后关闭说明弹窗
            if (explainPopup != null && explainPopup.isShowing()) {
                explainPopup.dismiss();
            }
        }
    }
}
