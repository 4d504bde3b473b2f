/*
 * A text view that works as a countdown button. It first shows the first label. startTimer then
 * runs a CountDownTimer whose ticks write the remaining whole intervals plus a suffix and keep the
 * view disabled. When the timer ends, the view is enabled again and shows the finish label. The
 * timer is built once, on the first startTimer, so the length and the tick interval handed to
 * CountDownTimer are fixed then. onTick still divides by the current timeInterval field, and reset
 * cancels the timer and restores the first label and the enabled state.
 */
package cn.gov.obdavio.ns.wz.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

public class CountDownTextView extends AppCompatTextView {
    private TextCountDownTimer timer;
    private String firstTxShow;
    private String finishTxShow;
    private int finishTime;
    private int timeInterval;

    public CountDownTextView(Context context) {
        this(context, null);
    }

    public CountDownTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDefaults();
    }

    /**
     * The defaults are a 60,000 ms countdown ticking every 1,000 ms. setText runs last because it
     * reads firstTxShow, which must be set first.
     */
    private void initDefaults() {
        setFinishTxShow("重新获取");
        setFirstTxShow("获取验证码");
        setFinishTime(60000);
        setTimeInterval(1000);
        setText(firstTxShow);
    }

    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    public void reset() {
        cancelTimer();
        setText(firstTxShow);
        setEnabled(true);
    }

    /**
     * The same timer object is reused, so a later call restarts the countdown from its full length
     * with the values captured at the first call.
     */
    public void startTimer() {
        if (timer == null) {
            timer = new TextCountDownTimer(finishTime, timeInterval);
        }
        timer.start();
    }

    public void setFinishTime(int finishTime) {
        this.finishTime = finishTime;
    }

    public void setFinishTxShow(@StringRes int finishTxShow) {
        this.finishTxShow = getResources().getString(finishTxShow);
    }

    public void setFinishTxShow(String finishTxShow) {
        this.finishTxShow = finishTxShow;
    }

    public void setFirstTxShow(@StringRes int firstTxShow) {
        this.firstTxShow = getResources().getString(firstTxShow);
    }

    public void setFirstTxShow(String firstTxShow) {
        this.firstTxShow = firstTxShow;
    }

    public void setTimeInterval(int timeInterval) {
        this.timeInterval = timeInterval;
    }

    public class TextCountDownTimer extends CountDownTimer {
        public TextCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            // This disables the view as soon as the timer is built, which happens only on the
            // first startTimer.
            setEnabled(false);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division by the current timeInterval: 59,980 ms left with 1,000 ms intervals
            // shows 59.
            String s = millisUntilFinished / timeInterval + "秒后重试";
            setText(s);
            setEnabled(false);
        }

        @Override
        public void onFinish() {
            setEnabled(true);
            setText(finishTxShow);
        }
    }
}
