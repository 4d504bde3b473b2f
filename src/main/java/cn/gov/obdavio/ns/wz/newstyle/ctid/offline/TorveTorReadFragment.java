/*
 * Card-reading screen that shows a Next button and tip text until a read starts, then swaps to a
 * progress row that animates toward values reported through updateProgress. A ProgressTicker
 * posted on handler advances the bar by 2 every 10 ms until it passes the latest target, so
 * reported jumps appear as steady steps. The running flag keeps a single chain of ticks posted at
 * a time. Reaching 100 calls ReadCallback.onReadFinished, and a Next click changes the tip and
 * calls onNextClicked.
 */
package cn.gov.obdavio.ns.wz.newstyle.ctid.offline;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.gov.obdavio.ns.wz.R;

import app.ui.base.BaseMvpFragment;

public class TorveTorReadFragment extends BaseMvpFragment {
    @BindView(R.id.btn_next)
    public Button btnNext;
    @BindView(R.id.tv_tips)
    public TextView tvTips;
    @BindView(R.id.progress)
    public ProgressBar progress;
    @BindView(R.id.tvProgress)
    public TextView tvProgress;
    @BindView(R.id.llProgress)
    public LinearLayout llProgress;

    private ReadCallback callback;

    /**
     * True while a ticker chain is posted; it also stays true after 100 is reached, so no new
     * chain starts until updateProgress(0) resets it.
     */
    private boolean running = false;

    /**
     * Highest value accepted since the last reset; the ticker keeps stepping while the bar is at
     * or below it.
     */
    private int targetProgress;

    public void setCallback(ReadCallback callback) {
        this.callback = callback;
    }

    public interface ReadCallback {
        void onNextClicked();

        void onReadFinished();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_auth_term_read;
    }

    @Override
    public void initView() {

    }

    @Override
    public void onFragmentShow() {

    }

    /**
     * Zero resets the screen to its idle state and cancels any pending tick; any other value shows
     * the progress row and may raise the target.
     */
    public void updateProgress(int progressanim) {
        if (progressanim == 0) {
            handler.removeCallbacks(ticker);
            btnNext.setVisibility(View.VISIBLE);
            llProgress.setVisibility(View.INVISIBLE);
            tvTips.setText(R.string.text_badge_read_tips);
            progress.setProgress(0);
            tvProgress.setText("0%");
            running = false;
            targetProgress = 0;
        } else {
            btnNext.setVisibility(View.INVISIBLE);
            llProgress.setVisibility(View.VISIBLE);

            //有新的进度可以运行
            boolean canRun = false;
            // Accepts only values that don't move backwards, and only while the bar is under 100.
            // Example: with target 40 and bar at 42, an update of 30 is ignored and 60 becomes the
            // new target.
            if (progressanim >= targetProgress && progressanim >= progress.getProgress() && progress.getProgress() < 100) {
                canRun = true;
            }

            if (canRun) {
                targetProgress = progressanim;
                // A chain that is already posted reads targetProgress on its next tick, so it
                // picks up the new target without a second one being started.
                if (!running) {
                    running = true;
                    handler.postDelayed(ticker, 10);
                }

            }
        }


    }

    public class ProgressTicker implements Runnable {
        @Override
        public void run() {
            progress.setProgress(progress.getProgress() + 2);
            tvProgress.setText(progress.getProgress() + "%");
            progress.setProgress(progress.getProgress());
            if (progress.getProgress() >= 100) {
                running = true;
                if (callback != null) callback.onReadFinished();
            } else if (progress.getProgress() <= targetProgress) {
                handler.postDelayed(this, 10);
            } else {
                // Clearing the flag lets the next larger updateProgress start a new chain.
                running = false;
            }
        }
    }

    private final ProgressTicker ticker = new ProgressTicker();

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @OnClick(R.id.btn_next)
    public void onViewClicked() {
        // Only the tip changes here; the button stays visible until the first nonzero progress
        // arrives.
        tvTips.setText(R.string.text_reading_card_info);
        if (callback != null) callback.onNextClicked();
    }
}
