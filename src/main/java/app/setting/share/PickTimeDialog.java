/*
 * A bottom date picker dialog with a title, a confirm button and a cancel button. Back presses and
 * outside taps do not close it. Every click that onClick handles ends in cancel, and confirm first
 * sends the picker's date to the listener. resetSelection and restoreSelection switch the picker
 * into its start mode or end mode.
 */
package app.setting.share;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.widget.dialog.PickTimeView;

public class PickTimeDialog extends Dialog implements View.OnClickListener {

    private TextView sureView;

    private PickTimeView pickTimeView;

    private TextView titleView;

    public PickTimeDialog(@NonNull Context context) {
        super(context, R.style.dialog_style);
        initView(context);
    }

    private void initView(Context context) {
        @SuppressLint("InflateParams")
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_pick_time, null, false);
        setContentView(v);
        // Together with the next line, this leaves the two buttons as the only way to close the
        // dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        final Window window = getWindow();
        if (window == null) {
            // Without a window, this return also skips initViews, so every view field stays unset.
            return;
        }
        window.setWindowAnimations(R.style.DateDialogAnim);
        WindowManager.LayoutParams layoutParams =
                window.getAttributes();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        layoutParams.gravity = Gravity.BOTTOM;

        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The navigation bar starts hidden. The listener below puts back the immersive-sticky
        // flags each time the system bars become visible again.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        window.getDecorView().setOnSystemUiVisibilityChangeListener(visibility ->
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY));

        // The bottom gravity set on layoutParams takes effect only once it is written back here.
        window.setAttributes(layoutParams);


        initViews(v);
    }

    private void initViews(View view) {
        sureView = view.findViewById(R.id.tv_sure);
        pickTimeView = view.findViewById(R.id.pick_time_view);
        TextView cancelView = view.findViewById(R.id.textView_cancel);
        titleView = view.findViewById(R.id.tv_title);

        cancelView.setOnClickListener(this);
        sureView.setOnClickListener(this);
    }

    @Override
    public void cancel() {
        super.cancel();

    }

    @Override
    public void onClick(View v) {
        // The clicked view is compared by identity. The only other registered view is the cancel
        // button, which skips straight to cancel.
        if (v == sureView) {
            String selectedDate = pickTimeView.getCalendarDate();
            if (listener != null)
                listener.onDateSelected(selectedDate);
        }
        // Runs for both buttons, after the listener on confirm.
        cancel();


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    public void setListener(OnDateSelectListener listener) {
        this.listener = listener;
    }

    private OnDateSelectListener listener;

    public void resetSelection() {
        // Passes straight to the picker's start mode.
        pickTimeView.enableStartMode();
    }

    public void restoreSelection() {
        // Passes straight to the picker's end mode.
        pickTimeView.enableEndMode();
    }

    /**
     * A call with a String argument uses this overload rather than Dialog.setTitle(CharSequence),
     * so it sets the layout's title view and not the window title. A null or empty title leaves
     * the current text unchanged.
     */
    public void setTitle(String title) {
        if (TextUtils.isEmpty(title))
            return;
        titleView.setText(title);
    }

    public interface OnDateSelectListener {
        /**
         * Receives the picker's date exactly as getCalendarDate returns it.
         */
        void onDateSelected(String dateString);
    }
}
