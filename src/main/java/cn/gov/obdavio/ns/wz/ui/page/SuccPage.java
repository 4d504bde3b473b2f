/*
 * Builds a success page that lists check rows: each row pairs a label in the left column with a
 * right-aligned success text in the right column. Construction inflates the layout, binds the
 * views and adds the real-name and face rows, and addCaptchaItem can add a third row. The button's
 * click wrapper disables the button before the caller's listener runs, and showButton enables it
 * again and makes the page visible.
 */
package cn.gov.obdavio.ns.wz.ui.page;

import android.content.Context;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.gov.obdavio.ns.wz.R;
import app.util.DeviceUtils;

/**
 * Access绑定统一过程的success的界面
 */

public class SuccPage extends RelativeLayout {
    private Context context;
    @BindView(R.id.ll_left)
    LinearLayout llLeft;
    @BindView(R.id.ll_right)
    LinearLayout llRight;
    @BindView(R.id.btn_success)
    Button btnSuccess;

    /**
     * Every TextView in both columns shares this one instance, so rows in the two columns keep the
     * same height and margin and stay level. It is created in setupViews, so addItem relies on
     * setupViews having run first.
     */
    private LinearLayout.LayoutParams layoutParams;

    private static final String SUCCESS_LABEL = "成功";

    private static final String REAL_NAME_LABEL = "实名校验：";
    private static final String FACE_LABEL = "人像校验：";
    private static final String CAPTCHA_LABEL = "认证码校验：";

    public SuccPage(Context context) {
        this(context, null);
    }

    public SuccPage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuccPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    private void init() {
        inflate(context, R.layout.page_success, this);
        ButterKnife.bind(this);
        setupViews();
    }

    /**
     * 设置界面
     */
    private void setupViews() {
        // getDensity returns an int, so the margin below is a whole multiple of it; with a density
        // of 3 the bottom margin is 48 pixels.
        int dp8 = DeviceUtils.getDensity();
        // One LayoutParams instance is shared by every row added later, so all rows get the same
        // size and a bottom margin of 16 times the density.
        layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(0, 0, 0, 16 * dp8);
        addItem(REAL_NAME_LABEL);
        addItem(FACE_LABEL);
    }

    public void addCaptchaItem() {
        addItem(CAPTCHA_LABEL);
    }

    /**
     * 增加一个文字和提示
     *
     * @param label 文字
     */
    public void addItem(String label) {
        // A null or empty label adds nothing to either column, so the two columns keep equal row
        // counts.
        if (!TextUtils.isEmpty(label)) {
            TextView leftText = new TextView(context);
            leftText.setLayoutParams(layoutParams);
            leftText.setText(label);

            // The left and right views are added in the same call, so row n on the left always
            // sits beside row n on the right.
            llLeft.addView(leftText);

            TextView rightText = new TextView(context);
            rightText.setLayoutParams(layoutParams);
            rightText.setText(SUCCESS_LABEL);
            rightText.setGravity(Gravity.END);

            llRight.addView(rightText);
        }
    }

    /**
     * 设置按钮文字
     *
     * @param btnText 文字
     */
    public void setBtnText(String btnText) {
        // Null or empty text leaves the button's current label in place.
        if (!TextUtils.isEmpty(btnText)) {
            btnSuccess.setText(btnText);
        }
    }

    /**
     * 设置按钮文字
     *
     * @param id 资源
     */
    public void setBtnText(@StringRes int id) {
        // The string resource is resolved and passed to the String overload, so an empty resource
        // string is ignored too.
        setBtnText(context.getString(id));
    }

    /**
     * 设置点击事件
     *
     * @param listener 监听器
     */
    public void setBtnListener(final OnClickListener listener) {
        // A null listener leaves any earlier listener on the button unchanged.
        if (listener != null) {
            btnSuccess.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button disables itself before the listener runs, so further taps are
                    // ignored until showButton enables it again.
                    v.setEnabled(false);
                    listener.onClick(v);
                }
            });
        }
    }

    /**
     * 显示该界面
     */
    public void showButton() {
        btnSuccess.setEnabled(true);
        setVisibility(View.VISIBLE);
    }

}
