/*
 * Lists verification outcomes on a failure page. A result string of four characters is read
 * position by position, and each check puts a label in the left column and 成功 or 失败 in the right
 * one. showGroupTwo shows the real-name and portrait checks, and showGroupThree adds the
 * authentication-code check. Both re-enable the button, which disables itself again on each click
 * before calling the listener given to setBtnListener.
 */
package cn.gov.obdavio.ns.wz.ui.page;

import android.content.Context;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.gov.obdavio.ns.wz.R;
import app.util.DeviceUtils;
import app.util.Logger;

/**
 * 失败界面
 *
 */
public class FailPage extends RelativeLayout {

    /**
     * 显示数据分组的键名
     */
    private static final String KEY_ITEMS2 = "items2";
    /**
     * 显示数据分组的键名--包含了认证码校验
     */
    private static final String KEY_ITEMS3 = "items3";

    private static final String LABEL_REAL_NAME = "实名校验：";
    private static final String LABEL_PORTRAIT = "人像校验：";
    private static final String LABEL_CAPTCHA = "认证码校验：";
    private static final String TEXT_SUCCESS = "成功";
    private static final String TEXT_FAIL = "失败";

    /**
     * 显示的数据分组
     *
     * @see FailPage#KEY_ITEMS2
     * @see FailPage#KEY_ITEMS3
     */
    @interface ItemKey {
    }

    @BindView(R.id.ll_left)
    LinearLayout llLeft;
    @BindView(R.id.ll_right)
    LinearLayout llRight;
    @BindView(R.id.btn_fail)
    Button btnFail;

    private Context context;
    /**
     * 普通字体颜色
     */
    private int normalColor;
    /**
     * 提示字体颜色
     */
    private int hintColor;
    /**
     * Shared by every row TextView in both columns, so the label and value of a row get the same
     * width, height and bottom margin.
     */
    private LinearLayout.LayoutParams rowParams;

    public FailPage(Context context) {
        this(context, null);
    }

    public FailPage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FailPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        init();
    }

    private void init() {
        inflate(context, R.layout.page_fail, this);
        ButterKnife.bind(this);

        rowParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The bottom margin is 16 times the value DeviceUtils.getDensity returns, so a value of 3
        // gives 48 pixels.
        int rowHeight = DeviceUtils.getDensity();
        rowParams.setMargins(0, 0, 0, rowHeight * 16);
        normalColor = ContextCompat.getColor(context, R.color.textDef);
        hintColor = ContextCompat.getColor(context, R.color.textHint);
    }

    /**
     * @see #KEY_ITEMS2
     */
    public void showGroupTwo(String rawData){
        btnFail.setEnabled(true);
        showResults(KEY_ITEMS2, rawData);
    }

    /**
     * @see #KEY_ITEMS3
     */
    public void showGroupThree(String rawData){
        btnFail.setEnabled(true);
        showResults(KEY_ITEMS3, rawData);
    }

    /**
     * 显示校验结果
     *
     * @param items 显示数据分组-指定键名
     * @param captcha 四位校验结果，每位为'0'表示通过
     */
    public void showResults(@ItemKey String items, String captcha){
        // The raw result is logged before any check, so a null string is logged as "null".
        Logger.debug(""+captcha);

        if(items == null || captcha == null)
                return;

        // Any other length shows nothing, and the fourth character is never read. For example,
        // "0100" with KEY_ITEMS3 gives 实名校验 成功, 人像校验 失败 and 认证码校验 成功, while KEY_ITEMS2 stops after
        // the first two rows.
        if(captcha.length() == 4){
            boolean nameFlag = captcha.charAt(0) == '0';    // 实名校验是否通过
            boolean portraitFlag = captcha.charAt(1) == '0';// 人像校验是否通过
            // Rows are only appended and nothing clears llLeft or llRight, so each call adds rows
            // below those already shown.
            addRow(LABEL_REAL_NAME, nameFlag);
            addRow(LABEL_PORTRAIT, portraitFlag);
            if (KEY_ITEMS3.equals(items)) {
                boolean captchaFlag = captcha.charAt(2) == '0';// 认证码校验是否通过
                addRow(LABEL_CAPTCHA, captchaFlag);
            }
        }
    }

    /**
     * 增加一条结果展示
     *
     * @param label 标签
     * @param succ  成功还是失败
     */
    private void addRow(String label, boolean succ) {
        // An empty or null label adds no row to either column, which keeps the two columns aligned
        // row for row.
        if (!TextUtils.isEmpty(label)) {
            TextView tvLabel = new TextView(context);
            tvLabel.setLayoutParams(rowParams);
            tvLabel.setText(label);
            // Passed checks use the hint color and failed ones the normal color, on both the label
            // and the value.
            tvLabel.setTextColor(succ ? hintColor : normalColor);
            llLeft.addView(tvLabel);

            TextView tvValue = new TextView(context);
            tvValue.setLayoutParams(rowParams);
            tvValue.setText(succ ? TEXT_SUCCESS : TEXT_FAIL);
            tvValue.setTextColor(succ ? hintColor : normalColor);
            tvValue.setGravity(Gravity.END);
            llRight.addView(tvValue);
        }
    }

    public void setBtnListener(final OnClickListener listener){
        btnFail.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling first means further taps do nothing until showGroupTwo or
                // showGroupThree enables the button again. A null listener still leaves the button
                // disabled.
                v.setEnabled(false);    // 禁用按钮
                if(listener != null)
                    listener.onClick(v);
            }
        });
    }

}
