/*
 * A button that swaps itself for a progress bar while a CountDownTimer moves the bar from a start
 * value to an end value over a given time. Only one timer is kept; a new animation or reset
 * cancels the previous one. The bar and button views come from an inflated layout bound by
 * ButterKnife. getProgress reports -1 while the button is showing. When an animation that ends at
 * 100 finishes, the finish callback runs.
 */
package cn.gov.obdavio.ns.wz.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.gov.obdavio.ns.wz.R;

import callback.ErrorCallback;
import app.util.Logger;

public class ProgressButton extends FrameLayout {
    @BindView(R.id.progress)
    public ProgressBar progressbar;
    @BindView(R.id.btn)
    public Button btn;
    @BindView(R.id.layout_progress_button)
    public FrameLayout layoutProgressButton;

    private static final int MAX_PROGRESS = 100;
    private CountDownTimer countDownTimer;
    private OnClickListener btnClickListener;
    private ErrorCallback progressFinishListener;

    public ProgressButton(@NonNull Context context) {
        this(context, null);
    }

    public ProgressButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflation must come before binding, since ButterKnife looks up the progress, btn and
     * layout_progress_button ids among the inflated children.
     */
    public ProgressButton(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.progress_button, this);
        ButterKnife.bind(this);
        // Clicks go through onBtnClick, so a listener set later, or none at all, is picked up at
        // click time.
        btn.setOnClickListener(v -> onBtnClick(v));
    }

    private void onBtnClick(View v) {
        if (btnClickListener != null) {
            btnClickListener.onClick(v);
        }
    }

    /**
     * Unlike reset, this keeps the timer reference and leaves the bar visible at whatever value it
     * had reached.
     */
    public void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public void reset() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        progressbar.setProgress(0);

        progressbar.setVisibility(GONE);
        btn.setVisibility(VISIBLE);
    }

    /**
     * Both values must lie in 0..100 with end not below start. Otherwise the call returns at once
     * and leaves any running animation and the visibility unchanged.
     */
    public void animateProgress(int start, int end, long allTime, long interval) {
        int diff = end - start;
        if (diff < 0 || start < 0 || start > MAX_PROGRESS || end < 0 || end > MAX_PROGRESS) {
            return;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        progressbar.setVisibility(VISIBLE);
        btn.setVisibility(GONE);
        // An equal start and end just shows the bar at that value with no timer.
        if (start == end) {
            progressbar.setProgress(start);
            return;
        }

        Logger.log("ProgressButton:增加量：" + diff + ",all time:" + allTime + ",interval:" + interval);

        countDownTimer = new CountDownTimer(allTime, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Linear interpolation truncated to int. With start 20, end 80 and allTime 3000, a
                // tick at 1500 ms left gives 20 + 0.5 × 60 = 50.
                progressbar.setProgress((int) (start + ((allTime - millisUntilFinished) / (double) allTime) * diff));
            }

            @Override
            public void onFinish() {
                Logger.log("ProgressButton:最终进度：" + end);
                // Ticks need not land exactly on allTime, so the end value is set here to make
                // sure the bar reaches it.
                progressbar.setProgress(end);
                if (end == MAX_PROGRESS && progressFinishListener != null) {
                    progressFinishListener.onError();
                }

            }
        }.start();

    }

    public FrameLayout getLayoutProgressButton() {
        return layoutProgressButton;
    }

    /**
     * -1 signals that the button, not the bar, is on screen. This holds after reset, and before
     * any animation if the layout starts the bar hidden.
     */
    public int getProgress() {
        if (progressbar.getVisibility() == VISIBLE) {
            return progressbar.getProgress();
        } else {
            return -1;
        }
    }

    public void setBtnClickListener(OnClickListener btnClickListener) {
        this.btnClickListener = btnClickListener;
    }

    public void setBtnText(@StringRes int res) {
        btn.setText(res);
    }

    public void setBtnText(String res) {
        btn.setText(res);
    }

    public void setProgressFinishListener(ErrorCallback progressFinishListener) {
        this.progressFinishListener = progressFinishListener;
    }
}
