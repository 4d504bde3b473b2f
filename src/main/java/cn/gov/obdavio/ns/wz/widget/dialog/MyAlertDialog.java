/*
 * A deprecated, non-cancelable alert with a title, a message and one button, styled by
 * widget_dialog. Setters return the dialog so calls can chain. Pressing the button closes the
 * dialog and then calls the listener set with setOnButtonClickListener. show declines to open when
 * the dialog's context leads to a finishing activity.
 */
package cn.gov.obdavio.ns.wz.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.gov.obdavio.ns.wz.R;

@Deprecated
public class MyAlertDialog extends Dialog {
    @BindView(R.id.alert_title)
    public TextView mAlertTitle;

    @BindView(R.id.alert_msg)
    public TextView mAlertMsg;

    @BindView(R.id.alert_btn)
    public Button mAlertBtn;

    @BindView(R.id.layout_alert_dialog)
    public LinearLayout layoutAlertDialog;
    private View.OnClickListener confirmListener;

    public MyAlertDialog(Context context) {
        super(context, R.style.widget_dialog);
        setContentView(R.layout.dialog_alert);
        ButterKnife.bind(this);
        // Only the button or code can close it; back presses and outside taps do nothing.
        setCancelable(false);
        // confirmListener is read on each click, so a listener set after construction still
        // applies.
        mAlertBtn.setOnClickListener((view)->{
            dismiss();
            if (confirmListener != null) {
                confirmListener.onClick(view);
            }
        });
    }

    public MyAlertDialog hideButton(){
        // INVISIBLE keeps the button's space in the layout, unlike GONE.
        mAlertBtn.setVisibility(View.INVISIBLE);
        return this;
    }

    public TextView getTitleView(){
        return mAlertTitle;
    }

    public ViewGroup getContentLayout(){
        return layoutAlertDialog;
    }

    public MyAlertDialog setButtonTextRes(@StringRes int buttonTextRes){
        mAlertBtn.setText(buttonTextRes);
        return this;
    }

    public MyAlertDialog setButtonText(String buttonText){
        // Null or empty text restores the default confirm label.
        if (!TextUtils.isEmpty(buttonText)){
            mAlertBtn.setText(buttonText);
        } else {
            mAlertBtn.setText(R.string.dialog_btn_confirm);
        }
        return this;
    }

    public MyAlertDialog setOnButtonClickListener(View.OnClickListener confirmListener){
        this.confirmListener = confirmListener;
        return this;
    }

    public MyAlertDialog setMessageRes(@StringRes int messageResourceId){
        mAlertMsg.setText( messageResourceId );
        return this;
    }

    public MyAlertDialog setMessage(SpannableStringBuilder mgs){
        // An empty message is ignored and the old text stays. The movement method lets clickable
        // spans respond to taps, and the transparent highlight hides the colour flash on tap.
        if ( !TextUtils.isEmpty(mgs)) {
            mAlertMsg.setMovementMethod(LinkMovementMethod.getInstance());
            mAlertMsg.setText(mgs);
            mAlertMsg.setHighlightColor(
                    getContext().getResources().getColor( android.R.color.transparent ));
        }
        return this;
    }

    public MyAlertDialog setMessageText(String msg){
        mAlertMsg.setText( msg);
        return this;
    }

    public MyAlertDialog setTitle(String title){
        if ( !TextUtils.isEmpty(title)) {
            mAlertTitle.setText(title);
        } else {
            // A null or empty title falls back to the default title string.
            mAlertTitle.setText(R.string.dialog_title_default);
        }
        return this;
    }

    public MyAlertDialog addIcon( @DrawableRes int drawableResId) {
        ImageView iconView = new ImageView(getContext());
        iconView.setImageResource( drawableResId);
        // Index 0 places the icon before every other child of the content layout.
        layoutAlertDialog.addView( iconView, 0);
        return this;
    }

    @Override
    public void show() {
        // skip showing when the host activity is finishing
        Context context = getContext();
        // Unwraps one ContextWrapper layer, because a dialog built with a theme wraps the context
        // it was given.
        if (context instanceof ContextWrapper){
            context = ((ContextWrapper) context).getBaseContext();
        }
        // Showing on a finishing activity is skipped; any other context shows normally.
        if (context instanceof Activity){
            if (((Activity) context).isFinishing())
                return;
        }
        super.show();
    }
}
