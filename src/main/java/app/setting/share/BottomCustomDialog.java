/*
 * A bottom dialog whose body is a view supplied by the caller, shown inside a container in the
 * layout, with Cancel and Confirm buttons below it. Both buttons close the dialog with cancel.
 * Only Confirm then calls the ConfirmListener. Touches outside the dialog do not close it.
 */
package app.setting.share;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.gov.obdavio.ns.wz.R;

/**
 * 从底部Dialog,自定义布局，底部只有Cancel和Confirm
 */
public class BottomCustomDialog extends BaseBottomDialog implements View.OnClickListener {

    private LinearLayout customContainer;
    private ConfirmListener confirmListener;


    public BottomCustomDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_bottom_custom;
    }

    @Override
    public void initViews(Context context) {
        customContainer = contentView.findViewById(R.id.custom_view);
        TextView tvCancel = contentView.findViewById(R.id.tv_cancel);
        TextView tvConfirm = contentView.findViewById(R.id.tv_next);

        tvCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);

        setCanceledOnTouchOutside(false);
    }

    /**
     * A null view is ignored and the current content stays. Otherwise any earlier view is removed
     * first, so the container holds at most one custom view.
     */
    public void setCustomView(View view) {
        if (view == null)
            return;
        customContainer.removeAllViews();
        customContainer.addView(view);
    }

    public void setConfirmListener(ConfirmListener onConfirmListener) {
        this.confirmListener = onConfirmListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                BottomCustomDialog.this.cancel();
                break;
            case R.id.tv_next:
                // The dialog is cancelled before the listener runs, so the callback happens while
                // the dialog is already closing. The Cancel button never calls the listener.
                BottomCustomDialog.this.cancel();
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Called only by the Confirm button, after cancel.
     */
    public interface ConfirmListener {
        void onConfirm();
    }
}
