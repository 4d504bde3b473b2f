/*
 * A bottom dialog that picks a start date and an end date. onStart sets the start date to today on
 * every show. The end date follows the PickTimeView through onTimeChanged and is read again from
 * the picker on confirm. Confirm passes both dates, as yyyyMMdd strings, to the listener and then
 * cancels the dialog. Tapping the end label moves the highlight color and marker icon from the
 * start label to the end label.
 */
package app.setting.share;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.widget.dialog.PickTimeView;

import app.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class PickTimeAllDialog extends Dialog implements View.OnClickListener, PickTimeView.OnTimeChangedListener {

    private TextView startTimeView;

    private TextView endTimeView;

    private TextView sureView;

    private PickTimeView pickTimeView;

    private TextView cancelView;

    /**
     * Both dates are empty until onStart and confirm fill them. When set, each holds eight digits:
     * year, month and day.
     */
    private String startDate = "";
    private String endDate = "";

    private ImageView startIconView;
    private ImageView endIconView;

    /**
     * mainColor marks the active label and defaultTextColor the inactive one.
     */
    private int mainColor;

    private int defaultTextColor;

    public PickTimeAllDialog(@NonNull Context context) {
        super(context, R.style.dialog_style);
        // All view setup finishes in the constructor, so setListener can be called any time before
        // confirm.
        initWindow(context);
    }

    private void initWindow(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_pick_time_all, null);
        setContentView(v);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams =
                window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(
                    ContextCompat.getColor(context, R.color.dialog_stateBar_color));
        }

        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.BottomDialogAnim);
        // The bottom gravity set on layoutParams takes effect only once it is written back here.
        window.setAttributes(layoutParams);

        mainColor = ContextCompat.getColor(context, R.color.main);
        defaultTextColor = ContextCompat.getColor(context, R.color.text_default_dark);

        initViews(v);
    }

    private void initViews(View view) {
        startTimeView = view.findViewById(R.id.tv_start_time);
        endTimeView = view.findViewById(R.id.tv_end_time);
        sureView = view.findViewById(R.id.tv_sure);
        pickTimeView = view.findViewById(R.id.pick_time_view);
        startIconView = view.findViewById(R.id.iv_start);
        endIconView = view.findViewById(R.id.iv_end);
        cancelView = view.findViewById(R.id.textView_cancel);

        cancelView.setOnClickListener(this);
        sureView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);

        pickTimeView.setOnSelectedChangeListener(this);
        // The picker starts in start mode. Nothing in this class changes its mode; the end-label
        // click only changes the labels' colors and icons.
        pickTimeView.enableStartMode();
    }

    private void setEndText(String endText) {
        if (endText == null || TextUtils.isEmpty(endText))
            return;
        endTimeView.setText(endText);
    }

    private void setStartText(String startText) {
        if (startText == null || TextUtils.isEmpty(startText))
            return;
        startTimeView.setText(startText);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.textView_cancel:
                cancel();
                break;
            case R.id.tv_sure:
                // endDate is replaced by the picker's current value, so the one saved in
                // onTimeChanged does not reach the listener unchanged.
                endDate = pickTimeView.getCalendarDate();
                if (listener != null)
                    listener.onTimeSelected(startDate, endDate);

                // Unlike Confirm in BottomCustomDialog, the listener runs here before cancel.
                cancel();
                break;
            case R.id.tv_end_time:
                startTimeView.setTextColor(defaultTextColor);
                endTimeView.setTextColor(mainColor);
                startIconView.setVisibility(View.INVISIBLE);
                endIconView.setVisibility(View.VISIBLE);
                // After the first tap the end label stays unclickable, and no code in this class
                // makes it clickable again.
                endTimeView.setClickable(false);

                break;
            default:
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs on every show, so the start date is reset to the current day each time. The
        // label shows the DateUtils-formatted text, while startDate keeps the raw yyyyMMdd string.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        startTimeView.setText(DateUtils.formatDateOrLongTerm(sdf.format(System.currentTimeMillis())));
        startDate = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(System.currentTimeMillis());
    }

    @Override
    public void onTimeChanged(PickTimeView v, long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        // time is in milliseconds and is formatted as yyyyMMdd, the same form as startDate.
        endDate = DateUtils.formatMillis(time, sdf);
    }

    //点击确定返回时间
    public void setListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Null until setListener is called. The confirm path checks for null before calling it.
     */
    private OnTimeSelectListener listener;

    public interface OnTimeSelectListener {
        /**
         * The second argument is the end date.
         */
        void onTimeSelected(String startDate, String complete);
    }
}
