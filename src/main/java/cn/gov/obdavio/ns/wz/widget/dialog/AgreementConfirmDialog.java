/*
 * A non-cancelable confirmation dialog with a title, a message, two buttons, an agreement checkbox
 * and a text link that opens the agreement page through CommonUtils.openWebPage. ButterKnife binds
 * the views in the constructor, and the wrapper listeners are installed once there. The caller's
 * listeners are stored in fields and read at click time, so the setters work before or after show.
 * Both buttons dismiss the dialog before calling the caller's listener, and show does nothing over
 * a finishing activity.
 */
package cn.gov.obdavio.ns.wz.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.gov.obdavio.ns.wz.R;

import app.util.CommonUtils;

public class AgreementConfirmDialog extends Dialog {
    @BindView(R.id.agreement_checkbox)
    public CheckBox agreementCheckbox;
    @BindView(R.id.agreement_textView)
    public TextView agreementTextView;
    @BindView(R.id.dialog_title)
    public TextView mDialogTitle;
    @BindView(R.id.dialog_message)
    public TextView mDialogMessage;
    @BindView(R.id.btn_right)
    public Button mBtnRight;
    @BindView(R.id.btn_left)
    public Button mBtnLeft;
    private View.OnClickListener rightListener;
    private View.OnClickListener leftListener;
    private CompoundButton.OnCheckedChangeListener checkedListener;
    /**
     * Default agreement address; setAgreementUrl can replace it before the link is tapped.
     */
    private String agreementUrl = "https://portal.example/agreement/recharge.htm";

    public AgreementConfirmDialog(Context context) {
        super(context, R.style.widget_dialog);
        // The content must be set before ButterKnife.bind, because binding looks the views up
        // under the window's decor view.
        setContentView(R.layout.dialog_confirm_agreement);
        ButterKnife.bind(this);
        // Back presses and outside taps cannot close it; only the two buttons do, through dismiss.
        setCancelable(false);
        mBtnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller's listener runs after the dialog is already dismissed.
                dismiss();
                if (rightListener != null) {
                    rightListener.onClick(v);
                }
            }
        });
        mBtnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (leftListener != null) {
                    leftListener.onClick(v);
                }
            }
        });
        // Forwards every check change, including ones made by code, to whichever listener is set
        // when the change happens.
        agreementCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (checkedListener != null) {
                    checkedListener.onCheckedChanged(buttonView, isChecked);
                }
            }
        });

        agreementTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads agreementUrl at tap time, so setAgreementUrl takes effect even after the
                // dialog is built.
                CommonUtils.openWebPage(agreementTextView.getContext(), "羊城通卡充值服务协议", agreementUrl );
            }
        });
    }

    public void setAgreementUrl(String urlString) {
        // Null is ignored and keeps the previous address; an empty string is accepted.
        if (urlString == null) {
            return;
        }

        agreementUrl = urlString;
    }

    public AgreementConfirmDialog setCheckedListener(CompoundButton.OnCheckedChangeListener listener) {
        checkedListener = listener;
        return this;
    }

    public void setLeftText(@StringRes int resId) {
        mBtnLeft.setText(resId);
    }

    public void setLeftText(String text) {
        mBtnLeft.setText(text);
    }

    public AgreementConfirmDialog setLeftListener(View.OnClickListener listener) {
        leftListener = listener;
        return this;
    }

    public AgreementConfirmDialog setMessage(@StringRes int resId) {
        mDialogMessage.setText(resId);
        return this;
    }

    public AgreementConfirmDialog setMessage(String message) {
        mDialogMessage.setText(message);

        return this;
    }

    /**
     * Changes both the enabled flag and the text color; enableRightButton reverses both.
     */
    public void disableRightButton() {
        mBtnRight.setEnabled(false);
        mBtnRight.setTextColor(ContextCompat.getColor(getContext(), R.color.app_gray));
    }

    public void enableRightButton() {
        mBtnRight.setEnabled(true);
        mBtnRight.setTextColor(ContextCompat.getColor(getContext(), R.color.main));
    }

    public void setRightText(@StringRes int resId) {
        mBtnRight.setText(resId);
    }

    public void setRightText(String text) {
        mBtnRight.setText(text);
    }

    public AgreementConfirmDialog setRightListener(View.OnClickListener listener) {
        rightListener = listener;
        return this;
    }

    @Override
    public void show() {
        // Only one wrapper layer is removed. If what remains is a finishing Activity, the call
        // returns without showing; otherwise the dialog is shown as usual.
        Context context = getContext();
        // the dialog's context is a wrapper around the host
        if (context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }

        if(context instanceof Activity) {
            Activity currentActivity = (Activity)context;
            if(currentActivity.isFinishing())  return;
        }

        super.show();
    }
}
