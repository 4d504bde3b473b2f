/*
 * Shows a countdown in a text view as remaining seconds, minutes or hours, depending on a mode
 * read from the styleable. Callers set finishTime (total length) and timeInterval (tick length)
 * before startTimer, which builds the inner CountDownTimer once and starts it. Each tick formats
 * millisUntilFinished into a single number. On finish the text becomes 0, the finish listener runs
 * and finished turns true. Detaching from the window cancels the timer and drops the listener.
 */
package cn.gov.obdavio.ns.wz.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import cn.gov.obdavio.ns.wz.R;

import app.util.Logger;

public class SmsCountDownTextView extends AppCompatTextView {

    /**
     * Total countdown length in milliseconds, passed to CountDownTimer; it is read only when
     * startTimer creates a new timer.
     */
    private long finishTime;

    /**
     * Tick length in milliseconds; it is also the divisor in onTick, so it must be non-zero before
     * the timer starts.
     */
    private long timeInterval;

    private OnCountDownFinishListener finishListener;

    public interface OnCountDownFinishListener {
        void onFinish();
    }

    private int padFlag;

    private CountDownTextTimer timer;


    public SmsCountDownTextView(Context context) {
        this(context, null);
    }

    private int mode;

    private boolean finished;

    public SmsCountDownTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmsCountDownTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SmsCountDownTextView);

        // mode at index 0 picks seconds, minutes or hours formatting in onTick; padFlag at index 1
        // defaults to 0.
        mode = typedArray.getInt(0, 0);
        padFlag = typedArray.getInteger(1, 0);
        typedArray.recycle();
    }

    public class CountDownTextTimer extends CountDownTimer {
        public CountDownTextTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            String timeStr = "";
            long subSecondTime, time;
            switch (mode) {
                case 0:
                    // A partial interval rounds up: with timeInterval 1000 and 4300 ms left, time
                    // is 4 with a nonzero remainder, so 5 is shown. Seconds wrap modulo 60, and a
                    // rounded-up 60 is shown as 0.
                    subSecondTime = millisUntilFinished % timeInterval;
                    time = millisUntilFinished / timeInterval;
                    if (subSecondTime != 0) {
                        timeStr = time % 60 + 1 + "";
                        if (timeStr.equals("60")) {
                            timeStr = "0";
                        }
                    } else {
                        timeStr = time % 60 + "";
                    }
                    break;
                case 1:
                    subSecondTime = millisUntilFinished % timeInterval;
                    time = millisUntilFinished / timeInterval;
                    if (subSecondTime != 0) {
                        // Minutes part of the rounded-up count: with 3,599,500 ms left and a 1000
                        // interval, time 3599 becomes 3600, and 3600/60 = 60 wraps to 0.
                        timeStr = (time + 1) / 60 % 60  + "";
                    } else {
                        timeStr = time / 60 % 60 + "";
                    }
                    break;
                case 2:
                    subSecondTime = millisUntilFinished % timeInterval;
                    time = millisUntilFinished / timeInterval;
                    if (subSecondTime != 0) {
                        // Whole hours, with no wrap: 7,200,000 ms gives time 7200 exactly, and
                        // 7200/60/60 = 2.
                        timeStr = (time + 1) / 60 / 60 + "";
                    } else {
                        timeStr = time / 60 / 60 + "";
                    }
                    break;


            }

            setText(timeStr);


        }


        @Override
        public void onFinish() {

            // The final text is 0 in every mode. finished is set after the listener runs, so the
            // listener still sees isFinished as false.
            setText("0");
            Logger.debug("zca", "onCountDownFinishListener != null：" + (finishListener != null));
            if (finishListener != null) {
                finishListener.onFinish();
            }
            finished = true;

        }
    }

    public void setFinishTime(long finishTime) {
        this.finishTime = finishTime;
    }

    public void setOnCountDownFinishListener(OnCountDownFinishListener listener) {
        finishListener = listener;
    }

    public void setTimeInterval(long timeInterval) {
        this.timeInterval = timeInterval;
    }

    /**
     * Nulling the timer makes the next startTimer build a new one from the current finishTime and
     * timeInterval.
     */
    public void cancelTimer() {

        if (timer != null) {
            timer.cancel();
            timer = null;
        }

    }

    public boolean isFinished() {
        return finished;
    }

    public void startTimer() {
        // An existing timer is reused, so new finishTime or timeInterval values apply only after
        // cancelTimer; start on a reused timer restarts the full countdown.
        if (timer == null) {
            timer = new CountDownTextTimer(finishTime, timeInterval);
        }
        finished = false;
        timer.start();

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelTimer();
        setOnCountDownFinishListener(null);
    }
}
