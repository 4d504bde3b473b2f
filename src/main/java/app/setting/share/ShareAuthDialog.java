/*
 * Lets the user pick a share duration from a time selector and then confirm or cancel; the latest
 * value the selector reports is kept in selectedDuration and handed to OnShareConfirmListener when
 * the share view is pressed.
 */
package app.setting.share;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.widget.ShareTimeSelectView;

import app.util.Logger;

public class ShareAuthDialog extends BaseDialog implements View.OnClickListener, ShareTimeSelectView.OnTimeChangeListener {

    private OnShareConfirmListener listener;
    /**
     * Default used when the selector never reports a change: 3 * 60 * 60 = 10800.
     */
    private long selectedDuration = 3 * 60 * 60;

    public ShareAuthDialog(@NonNull Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_share_auth, null);
        setContentView(view);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setDimAmount(0);
        // Transparent, undimmed, full-screen window, so only the inflated layout draws anything.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_share).setOnClickListener(this);

        ShareTimeSelectView timeSelectView = view.findViewById(R.id.sv_time);
        timeSelectView.setOnTimeChangeListener(this);
    }

    public void setOnShareListener(OnShareConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Share tells the listener first; the cancel view only dismisses.
        if (v.getId() == R.id.tv_share) {
            if (listener != null) {
                Logger.log("share time:" + selectedDuration);
                listener.onShareConfirmed(selectedDuration);
            }
        }

        dismiss();
    }

    @Override
    public void onTimeChanged(long second) {
        // Overwrites the pending value; nothing is sent until share is pressed.
        selectedDuration = second;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public interface OnShareConfirmListener {
        void onShareConfirmed(long second);
    }
}
