package cn.gov.obdavio.ns.wz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import cn.gov.obdavio.ns.wz.R;

/**
 * Time left until a given moment as hours, minutes and seconds (layout view_message_count_down:
 * SmsCountDownTextView tv_hour, tv_minute and tv_second, in modes 2, 1 and 0).
 */
public class MessageCountDownView extends LinearLayout {
    private static final long TICK_MILLIS = 1000;

    private SmsCountDownTextView hourView;
    private SmsCountDownTextView minuteView;
    private SmsCountDownTextView secondView;

    public MessageCountDownView(Context context) {
        this(context, null);
    }

    public MessageCountDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageCountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_message_count_down, this, true);
        hourView = findViewById(R.id.tv_hour);
        minuteView = findViewById(R.id.tv_minute);
        secondView = findViewById(R.id.tv_second);
    }

    /**
     * Starts counting down to the given time in milliseconds, replacing any earlier countdown.
     */
    public void setDate(long timeMillis) {
        long remaining = timeMillis - System.currentTimeMillis();
        start(hourView, remaining);
        start(minuteView, remaining);
        start(secondView, remaining);
    }

    private void start(SmsCountDownTextView view, long remaining) {
        view.cancelTimer();
        view.setFinishTime(remaining);
        view.setTimeInterval(TICK_MILLIS);
        view.startTimer();
    }

    /**
     * All three parts end together; the seconds part reports it.
     */
    public void setCountDownFinishListener(OnCountDownFinishListener listener) {
        secondView.setOnCountDownFinishListener(listener == null ? null : listener::onFinish);
    }

    public interface OnCountDownFinishListener {
        void onFinish();
    }
}
