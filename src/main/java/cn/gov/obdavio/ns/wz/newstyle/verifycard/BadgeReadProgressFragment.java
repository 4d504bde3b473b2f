/*
 * Shows card-reading progress as an animated percentage bar on top of BadgeReadFragment, and hands
 * the read IdInfo to a listener once the bar fills. Progress reports arrive through showStepError,
 * which moves to the UI thread and calls updateProgress. A value of 0 resets the screen, and
 * higher values raise mTargetProgress and start ProgressTicker on the shared handler. The ticker
 * climbs two points per run toward that target and pauses just past it, so later reports keep it
 * moving. At 100 it passes the IdInfo last stored by showIdInfo to the listener, or shows an error
 * and resets.
 */
package cn.gov.obdavio.ns.wz.newstyle.verifycard;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.auth.entity.req.newauth.IdInfo;
import cn.gov.obdavio.ns.wz.newstyle.common.badge.BadgeReadFragment;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class BadgeReadProgressFragment extends BadgeReadFragment {
    /**
     * Delay between ticks when isLocationDenied() returns false; 50 ticks of 2 points each fill
     * the bar in about 10 seconds.
     */
    private static final int BACKGROUND_DELAY_MS = 200;
    /**
     * Delay used when isLocationDenied() returns true, so 50 ticks fill the bar in about one
     * second.
     */
    private static final int FOREGROUND_DELAY_MS = 20;

    @BindView(R.id.btn_next)
    public Button btnNext;
    @BindView(R.id.llProgress)
    public LinearLayout llProgress;
    @BindView(R.id.progress)
    public ProgressBar progress;
    @BindView(R.id.tvProgress)
    public TextView tvProgress;
    @BindView(R.id.tv_tips)
    public TextView tvTips;

    private ProgressTicker progressTicker;
    /**
     * Read from the arguments in onViewCreated and used to pick which tip strings and button label
     * are shown; it stays false when no arguments are set.
     */
    public boolean verifyCardType;
    private WeakReference<BadgeReadProgressFragment> selfRef;
    public static final String VERIFY_CARD_TYPE_KEY = "isVerifyCardType";

    /**
     * Set by showIdInfo or restored from saved state; it must be non-null when the bar reaches
     * 100, or the listener is not called.
     */
    private IdInfo mIdInfo;
    private static final String SAVE_ID_INFO_KEY = "save_id_info_entity_key";
    private ProgressListener mProgressListener;
    /**
     * Highest accepted progress report; the ticker keeps rescheduling while the bar is at or below
     * it.
     */
    private int mTargetProgress;
    /**
     * True while a tick chain is scheduled. updateProgress checks it so only one chain runs, and
     * the ticker drops a tick once it has been cleared.
     */
    private volatile boolean mProgressRunning = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_badge_read_with_progress;
    }

    @Override
    public void showIdInfo(IdInfo idInfo) {
        mIdInfo = idInfo;
    }

    public interface ProgressListener {
        void onProgressComplete(IdInfo idInfo);
    }

    @Override
    public void showStep(int step) {
        super.showStep(step);
        // Each step change also resets the bar to 0% and brings back the next button.
        showStepError(0);
    }

    /**
     * Holds the fragment only through a WeakReference, so a tick waiting in the handler queue does
     * not keep the fragment reachable.
     */
    public static class ProgressTicker implements Runnable {
        public final WeakReference<BadgeReadProgressFragment> mSelfRef;

        public ProgressTicker(WeakReference<BadgeReadProgressFragment> badgeReadProgressFragmentWeakReference) {
            mSelfRef = badgeReadProgressFragmentWeakReference;
        }

        @Override
        public void run() {
            // Ends quietly once the fragment has been collected.
            if (mSelfRef == null || mSelfRef.get() == null) {
                return;
            }
            BadgeReadProgressFragment badgeReadProgressFragment = mSelfRef.get();
            // A reset through updateProgress(0) clears the flag, so a tick that is already running
            // ends here without moving the bar.
            if (!badgeReadProgressFragment.mProgressRunning) {
                return;
            }
            // Moves the bar two points per tick and shows the new value as text, for example 42%.
            badgeReadProgressFragment.progress.setProgress(badgeReadProgressFragment.progress.getProgress() + 2);
            String progressText = String.format(Locale.CHINA, "%d%%", badgeReadProgressFragment.progress.getProgress());
            badgeReadProgressFragment.tvProgress.setText(progressText);
            badgeReadProgressFragment.progress.setProgress(badgeReadProgressFragment.progress.getProgress());

            if (badgeReadProgressFragment.progress.getProgress() >= 100) {
                // stays set so that no further ticks are posted once the bar is full
                badgeReadProgressFragment.mProgressRunning = true;
                badgeReadProgressFragment.reading = false;

                // Finishing needs both a listener and an IdInfo; without either, an unknown-error
                // alert is shown and the screen goes back to 0%.
                if (badgeReadProgressFragment.mProgressListener != null && badgeReadProgressFragment.mIdInfo != null) {
                    badgeReadProgressFragment.mProgressListener.onProgressComplete(badgeReadProgressFragment.mIdInfo);
                } else {
                    badgeReadProgressFragment.showErrorAlert(badgeReadProgressFragment.getString(R.string.text_unknow_error));
                    badgeReadProgressFragment.showStepError(0);
                }
                return;
            }

            // Ticking continues while the bar is at or below the target. With target 40 and the
            // bar at 38, the bar moves to 40 and reschedules, then moves to 42 and falls through,
            // so it can pass the target by 2 before it waits for a higher report.
            if (badgeReadProgressFragment.progress.getProgress() <= badgeReadProgressFragment.mTargetProgress) {
                if (badgeReadProgressFragment.isLocationDenied()) {
                    badgeReadProgressFragment.handler.postDelayed(this, FOREGROUND_DELAY_MS);
                } else {
                    badgeReadProgressFragment.handler.postDelayed(this, BACKGROUND_DELAY_MS);
                }
                return;
            }
            // Clearing the flag lets the next accepted report in updateProgress start a new tick
            // chain.
            badgeReadProgressFragment.mProgressRunning = false;
        }
    }

    @Override
    public void initView() {
        super.initView();
        llProgress.setVisibility(View.INVISIBLE);
        btnNext.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        // Clears the listener along with the views, so onProgressComplete is not delivered to it
        // afterwards.
        mProgressListener = null;
        selfRef = null;
        super.onDestroyView();
    }

    public void setProgressListener(ProgressListener progressListener) {
        mProgressListener = progressListener;
    }

    @Override
    public void showStepError(int progressValue) {
        super.showStepError(progressValue);
        // Does no UI work once the activity is finishing; otherwise runOnUiThread lets this be
        // called from any thread.
        if (activity.isFinishing()) return;
        activity.runOnUiThread(() -> updateProgress(progressValue));
    }

    @Override
    public void showAuthResult() {
        super.showAuthResult();
        // After the result is shown, the bar is reset to 0%.
        showStepError(0);
    }

    @Override
    public void showPhotoPreview() {
    }

    private void updateProgress(int progressValue) {
        // Every report, a reset included, hides the loading dialog through the handler.
        handler.post(this::hideLoading);
        // A value of 0 stops the ticker, removes any pending tick and restores the idle layout:
        // next button shown, bar hidden and set to 0%.
        if (progressValue == 0) {
            mProgressRunning = false;
            handler.removeCallbacks(progressTicker);
            btnNext.setVisibility(View.VISIBLE);
            llProgress.setVisibility(View.INVISIBLE);
            if (verifyCardType) {
                tvTips.setText(getString(R.string.text_idcard_verify_normal_1));
            } else {
                tvTips.setText(getString(R.string.text_idcard_verify_decode_cloud_1));
            }
            progress.setProgress(0);
            tvProgress.setText("0%");
            return;
        }

        btnNext.setVisibility(View.INVISIBLE);
        llProgress.setVisibility(View.VISIBLE);
        if (verifyCardType) {
            tvTips.setText(getString(R.string.text_idcard_verify_normal_2));
        } else {
            tvTips.setText(getString(R.string.text_idcard_verify_decode_cloud_2));
        }
        // A report raises the target only when it is at least both the current target and the
        // bar's value, and the bar is under 100. Lower reports just keep the reading layout. A new
        // chain starts 10 ms later only if none is running.
        if (progressValue >= mTargetProgress && progressValue >= progress.getProgress() && progress.getProgress() < 100) {
            mTargetProgress = progressValue;
            if (!mProgressRunning) {
                mProgressRunning = true;
                handler.postDelayed(progressTicker, 10);
            }
        }
    }

    private void hideLoading() {
        activity.hideLoadingDialog();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Saves the IdInfo so a recreated fragment can still complete when the bar fills.
        outState.putParcelable(SAVE_ID_INFO_KEY, mIdInfo);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new ticker bound to this fragment is created with each new view.
        selfRef = new WeakReference<>(this);
        progressTicker = new ProgressTicker(selfRef);
        if (getArguments() != null) {
            // Without arguments, verifyCardType stays false and the layout's own texts stay in
            // place.
            verifyCardType = getArguments().getBoolean(VERIFY_CARD_TYPE_KEY);
            if (verifyCardType) {
                tvTips.setText(getString(R.string.text_idcard_verify_normal_1));
                btnNext.setText(getString(R.string.text_idcard_verify_normal_3));
            } else {
                tvTips.setText(getString(R.string.text_idcard_verify_decode_cloud_1));
                btnNext.setText(getString(R.string.text_idcard_verify_decode_cloud_3));
            }
        }

        if (savedInstanceState != null) {
            mIdInfo = savedInstanceState.getParcelable(SAVE_ID_INFO_KEY);
        }
    }

}
