/*
 * An announcement dialog built on BaseDialog, with a title, a message that may contain tappable
 * links, and confirm and cancel buttons. Confirm stores the announcement id in SecurePrefs, then
 * dismisses and calls the caller's listener, so only confirmed announcements are stored. Cancel
 * only dismisses and calls its listener. Most text setters substitute a default string resource
 * for empty input, and the left button can be hidden together with its separator view.
 */
package cn.gov.obdavio.ns.wz.widget.dialog;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.gov.obdavio.ns.wz.R;

import app.setting.share.BaseDialog;
import app.util.SecurePrefs;

public class AnnounceDialog extends BaseDialog {

    @BindView(R.id.dialog_title)
    public TextView mDialogTitle;

    @BindView(R.id.dialog_message)
    public TextView mDialogMessage;

    @BindView(R.id.btn_right)
    public TextView mBtnRight;

    @BindView(R.id.btn_left)
    public TextView mBtnLeft;

    @BindView(R.id.view_vertical_space_fourth)
    public View viewSperate;
    
    private View.OnClickListener cancelListener;
    private View.OnClickListener confirmListener;
    /**
     * 0 means no id, and confirm then stores nothing.
     */
    private int announceId;

    public AnnounceDialog(Context context) {
        super(context);

        setContentView(R.layout.dialog_announce);
        ButterKnife.bind(this);

        // The handlers read the listener fields at click time, so the listener setters may be
        // called after construction.
        mBtnRight.setOnClickListener((View v) -> {
            handleConfirmClick(v);
        });

        mBtnLeft.setOnClickListener((View v) -> {
            handleCancelClick(v);
        });
    }

    /**
     * The id is saved before dismiss and before the listener, so the caller's listener runs with
     * the id already stored.
     */
    private void handleConfirmClick(View view) {
        saveShownAnnounceId();
        dismiss();
        if (confirmListener != null) {
            confirmListener.onClick(view);
        }
    }

    private void handleCancelClick(View view) {
        dismiss();
        if (cancelListener != null) {
            cancelListener.onClick(view);
        }
    }

    private void saveShownAnnounceId() {
        // An id of 0 counts as unset.
        if (announceId == 0) return;

        try {
            SecurePrefs.putValue("currentHadShowedAnnounceId", announceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The flag is negated before it reaches BaseDialog.show(boolean): show(true) calls
     * super.show(false).
     */
    @Override
    public void show(boolean isCancel) {
        super.show(!isCancel);
    }

    public int getAnnounceId() {
        return announceId;
    }

    public void setAnnounceId(int announceId) {
        this.announceId = announceId;
    }

    /**
     * 0 is not a valid resource id, so the default cancel text is used instead of a lookup that
     * would throw Resources.NotFoundException.
     */
    public void setLeftText(@StringRes int resId) {
        // 如果传入无效的resId，显示默认文本
        if (resId == 0) {
            mBtnLeft.setText(R.string.dialog_btn_cancel);
        }
        else {
            mBtnLeft.setText(resId);
        }
    }

    public void setLeftText(String text) {
        if (TextUtils.isEmpty(text)) {
            mBtnLeft.setText(R.string.dialog_btn_cancel);
        }
        else {
            mBtnLeft.setText(text);
        }
    }

    /**
     * The separator follows the button, so no stray line remains when the left button is gone.
     */
    public void setLeftVisible(boolean isVisible) {
        mBtnLeft.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        viewSperate.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }


    public AnnounceDialog setCancelListener(View.OnClickListener listener) {
        // 只接受有效的传入参数
        if (listener != null) {
            cancelListener = listener;
        }

        return this;
    }

    public AnnounceDialog setMessage(@StringRes int resId) {
        mDialogMessage.setText(resId);
        return this;
    }

    public AnnounceDialog setMessage(SpannableStringBuilder text) {
        // Empty text leaves the current message unchanged. LinkMovementMethod makes clickable
        // spans respond to taps, and the transparent highlight hides the tint on a tapped span.
        if (!TextUtils.isEmpty(text)) {
            mDialogMessage.setMovementMethod(LinkMovementMethod.getInstance());
            mDialogMessage.setText(text);
            mDialogMessage.setHighlightColor(getContext().getResources().getColor(android.R.color.transparent));
        }
        return this;
    }

    public AnnounceDialog setMessage(String message) {
        // 如果参数为空，提示未知错误
        if (TextUtils.isEmpty(message)) {
            message = getContext().getString(R.string.text_unknow_error);
        }
        mDialogMessage.setText(message);
        return this;
    }

    public void setRightText(@StringRes int resId) {
        // 如果传入无效的resId，显示默认文本
        if (resId == 0) {
            mBtnRight.setText(R.string.dialog_btn_confirm);
        }
        else {
            mBtnRight.setText(resId);
        }
    }

    public void setRightText(String text) {
        if (TextUtils.isEmpty(text)) {
            mBtnRight.setText(R.string.dialog_btn_confirm);
        }
        else {
            mBtnRight.setText(text);
        }
    }

    public AnnounceDialog setConfirmListener(View.OnClickListener listener) {
        confirmListener = listener;
        return this;
    }

    /**
     * A null or empty title falls back to the default title resource.
     */
    public void setDialogTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            mDialogTitle.setText(R.string.dialog_title_default);
        }
        else {
            mDialogTitle.setText(title);
        }
    }
}
