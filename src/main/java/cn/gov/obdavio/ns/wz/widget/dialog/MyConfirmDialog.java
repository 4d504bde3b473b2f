/*
 * Confirmation dialog with a title, a message, a left and a right button, and two optional policy
 * links. The constructor inflates the layout, binds the views through ButterKnife and routes both
 * button clicks to private handlers. Each handler cancels the dialog and then runs the caller's
 * listener for that side, if one is set. Callers set text, visibility and listeners through
 * setters, some of which return the dialog for chaining. setPolicyVisible(true) turns the two
 * policy views into tappable links that open a web page through CommonUtils.
 */
package cn.gov.obdavio.ns.wz.widget.dialog;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.gov.obdavio.ns.wz.R;

import app.setting.share.BaseDialog;
import app.util.CommonUtils;

/**
 * @description 自定义dialog
 */
public class MyConfirmDialog extends BaseDialog {

    /**
     * Filled by ButterKnife.bind in the constructor from the dialog_confirm layout; these fields
     * are null before binding and after the binding is unbound.
     */
    @BindView(R.id.dialog_title)
    public TextView mDialogTitle;
    @BindView(R.id.dialog_message)
    public TextView mDialogMessage;
    @BindView(R.id.btn_right)
    public TextView mBtnRight;
    @BindView(R.id.btn_left)
    public TextView mBtnLeft;
    @BindView(R.id.tv_server_policy)
    public TextView tvServerPolicy;
    @BindView(R.id.tv_private_policy)
    public TextView tvPrivatePolicy;
    /**
     * Separator next to the left button; setLeftButtonVisible shows and hides it together with
     * that button.
     */
    @BindView(R.id.view_vertical_space_fourth)
    public View viewSperate;

    /**
     * Caller callbacks that run after the dialog is cancelled. Each one is cleared after a single
     * click, so it has to be set again before the dialog is shown again.
     */
    private View.OnClickListener leftClickListener;
    private View.OnClickListener rightClickListener;


    public MyConfirmDialog(Context context) {
        super(context);
        // The content view must be set before ButterKnife.bind, because the binding looks views up
        // in the window's decor view. The two listener lines below need the bound buttons.
        setContentView(R.layout.dialog_confirm);
        ButterKnife.bind(this);
        this.mBtnRight.setOnClickListener(MyConfirmDialog.this::onRightClick);
        this.mBtnLeft.setOnClickListener(MyConfirmDialog.this::onLeftClick);
    }

    /**
     * Shows the privacy policy view and makes its whole text one clickable span. Each call to
     * setPolicyVisible(true) runs this again and replaces the earlier text and span.
     */
    private void initPrivacyPolicy() {
        tvPrivatePolicy.setVisibility(View.VISIBLE);
        final String title = getContext().getString(R.string.title_private_policy);
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(title);
        // The span runs from 0 to the title's length, so a tap anywhere on the text triggers it.
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing if text is inserted at either edge.
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                tvPrivatePolicy.setHighlightColor(ContextCompat.getColor(getContext(), R.color.transparent)); //点击后背景色的改变
                // The book-title brackets are stripped from the resource text, so the opened page
                // gets the bare title; for example 《X》 becomes X.
                String titleA = title.replace("《", "").replace("》", "");
                String url = "https://policy.example/agreement/privacy.html";
                CommonUtils.openWebPage(getContext(), titleA, url);

            }

            /**
             * 更改链接部分的显示格式
             */
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ContextCompat.getColor(getContext(), R.color.protocol_color));
                ds.setUnderlineText(false); //是否下划线
            }
        }, 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvPrivatePolicy.setText(ssb);
        // LinkMovementMethod is what passes touches on to the ClickableSpan. Without it the link
        // is drawn but taps do nothing.
        tvPrivatePolicy.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Same construction as initPrivacyPolicy, but for the service policy view and its own page
     * address.
     */
    private void initServerPolicy() {
        tvServerPolicy.setVisibility(View.VISIBLE);
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        final String title = getContext().getString(R.string.title_server_policy);
        ssb.append(title);
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                tvServerPolicy.setHighlightColor(ContextCompat.getColor(getContext(), R.color.transparent)); //点击后背景色的改变
                String titleA = title.replace("《", "").replace("》", "");
                String url = "https://policy.example/agreement/user.html";
                CommonUtils.openWebPage(getContext(), titleA, url);

            }

            /**
             * 更改链接部分的显示格式
             */
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ContextCompat.getColor(getContext(), R.color.protocol_color));
                ds.setUnderlineText(false); //是否下划线
            }
        }, 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvServerPolicy.setText(ssb);
        tvServerPolicy.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Cancels the dialog first, then notifies the caller, then drops the listener, so a repeated
     * tap on the button does not run it a second time.
     */
    private void onRightClick(View v) {
        cancel();
        if (rightClickListener != null) {
            rightClickListener.onClick(v);
        }
        rightClickListener = null;
    }

    /**
     * Mirrors onRightClick for the left button and leftClickListener.
     */
    private void onLeftClick(View v) {
        cancel();
        if (leftClickListener != null) {
            leftClickListener.onClick(v);
        }
        leftClickListener = null;
    }

    /**
     * 参数取反后交给父类
     */
    @Override
    public void show(boolean flag) {
        super.show(!flag);
    }

    /**
     * 左边的按钮文本
     *
     * @param buttonTextId default : {@link R.string#dialog_btn_cancel}
     */
    public void setLeftButtonText(@StringRes int buttonTextId) {
        // 0 is never a valid string resource id, so it selects the default cancel text.
        if (buttonTextId == 0) {
            mBtnLeft.setText(R.string.dialog_btn_cancel);
        } else {
            mBtnLeft.setText(buttonTextId);
        }
    }

    /**
     * Null or empty text falls back to the default cancel text instead of leaving a blank button.
     */
    public void setLeftButtonText(String buttonText) {
        if (TextUtils.isEmpty(buttonText)) {
            mBtnLeft.setText(R.string.dialog_btn_cancel);
        } else {
            mBtnLeft.setText(buttonText);
        }
    }


    /**
     * The separator follows the left button, so hiding the button leaves no stray divider beside
     * the right button.
     */
    public void setLeftButtonVisible(boolean visible) {
        mBtnLeft.setVisibility(visible ? View.VISIBLE : View.GONE);
        viewSperate.setVisibility(!visible ? View.GONE : View.VISIBLE);
    }


    public MyConfirmDialog setLeftClickListener(View.OnClickListener listener) {
        leftClickListener = listener;
        return this;
    }

    public MyConfirmDialog setDialogMessage(@StringRes int messageId) {
        mDialogMessage.setText(messageId);
        return this;
    }

    /**
     * A null or empty builder leaves the current message unchanged. Otherwise link movement is
     * turned on, so any ClickableSpan inside the builder responds to taps.
     */
    public MyConfirmDialog setDialogMessageSpannable(SpannableStringBuilder builder) {
        if (!TextUtils.isEmpty(builder)) {
            mDialogMessage.setMovementMethod(LinkMovementMethod.getInstance());
            mDialogMessage.setText(builder);
            mDialogMessage.setHighlightColor(getContext().getResources().getColor(android.R.color.transparent)); //设置点击后的颜色为透明，否则会一直出现高亮
        }
        return this;
    }

    /**
     * A null or empty message shows the unknown-error string instead of a blank body.
     */
    public MyConfirmDialog setDialogMessage(String message) {
        mDialogMessage.setText(TextUtils.isEmpty(message) ?
                getContext().getString(R.string.text_unknow_error)
                : message);
        return this;
    }


    /**
     * Passing true rebuilds both link texts on every call. Passing false only sets both views to
     * GONE and leaves their text as it is.
     */
    public void setPolicyVisible(boolean visible) {
        if (visible) {
            initServerPolicy();
            initPrivacyPolicy();
        } else {
            tvPrivatePolicy.setVisibility(View.GONE);
            tvServerPolicy.setVisibility(View.GONE);
        }
    }

    /**
     * 设置右边的按钮的文本
     */
    public void setRightButtonText(@StringRes int buttonTextId) {
        // Uses the same fallback rule as setLeftButtonText, but falls back to the confirm text.
        if (buttonTextId == 0) {
            mBtnRight.setText(R.string.dialog_btn_confirm);
        } else {
            mBtnRight.setText(buttonTextId);
        }
    }

    public void setRightButtonText(String buttonText) {
        if (TextUtils.isEmpty(buttonText)) {
            mBtnRight.setText(R.string.dialog_btn_confirm);
        } else {
            mBtnRight.setText(buttonText);
        }
    }


    public MyConfirmDialog setRightClickListener(View.OnClickListener listener) {
        rightClickListener = listener;
        return this;
    }


    /**
     * A null or empty title shows the default title resource.
     */
    public void setDialogTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            mDialogTitle.setText(R.string.dialog_title_default);
        } else {
            mDialogTitle.setText(title);
        }
    }
}
