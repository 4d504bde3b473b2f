/*
 * Lists examine records page by page, and a boolean intent extra switches it between ordinary
 * records and reservation records. In ordinary mode, refresh, load-more, idle reload and item
 * clicks each first require an available location service and non-zero coordinates, and otherwise
 * stop location instead of calling the presenter. In reservation mode those checks are skipped,
 * although the current coordinates are still passed to the presenter. An ordinary item is opened
 * only after presenter.loadAvatar calls back into showAvatar, while a reservation item opens
 * PoliceRecordDetailActivity directly.
 */
package cn.gov.obdavio.ns.wz.newstyle.police.use.record;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.career.police.entity.response.ExamineRecordsEntity;
import cn.gov.obdavio.ns.wz.record.BaseRecordActivity;

import app.police.examine.LocationHolder;
import app.police.exam.history.ExamHistoryPresenter;
import app.police.exam.history.ExamHistoryView;
import app.police.exam.history.ExamRecordAdapter;
import app.util.LocationUtils;
import app.util.ToastUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;

public class PoliceRecordActivity extends BaseRecordActivity<ExamHistoryPresenter, ExamRecordAdapter, ExamineRecordsEntity> implements ExamHistoryView {
    private boolean isReservation = false;
    /**
     * The string value matches PoliceRecordDetailActivity.reservationCheckTypeKey, which is how
     * the detail screen reads the flag put under this key.
     */
    public static final String reservationCheckTypeKey = "saveIsReservationCheckTypeKey";

    @Override
    public boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    public boolean isRefreshAllowed() {
        // On refusal the refresh indicator is ended via onRefreshComplete so it does not keep
        // spinning. On success the first page is requested here as a side effect before returning
        // true.
        if (!isReservation
                && (!LocationUtils.isLocationAvailable(activityRef.get())
                || getLatitude() == 0d || getLongitude() == 0d)) {

            onRefreshComplete();
            stopLocation2();
            return false;
        }

        presenter.reloadFirstPage(getLatitude(), getLongitude());
        return true;
    }

    @Override
    public boolean isLoadMoreBlocked() {
        // With no presenter yet it returns false without requesting anything. It returns true only
        // after the next page has been requested.
        if (null == presenter) {
            return false;
        }

        if (!isReservation
                && (!LocationUtils.isLocationAvailable(activityRef.get())
                || LocationHolder.getLatitude() == 0d
                || LocationHolder.getLongitude() == 0d)) {

            ToastUtils.showShortText(getString(R.string.toast_no_location_data_check_network));
            stopLocation2();
            return false;
        }

        presenter.loadNextPage(LocationHolder.getLatitude(), LocationHolder.getLongitude());
        return true;
    }

    @Override
    public boolean isItemClickEnabled() {
        return true;
    }

    @Override
    public boolean isItemChildClickEnabled() {
        return false;
    }

    @Override
    public boolean shouldWatchProviders() {
        return true;
    }

    @Override
    public ExamRecordAdapter createAdapter() {
        return new ExamRecordAdapter();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        if (getIntent() != null) {
            // The mode flag defaults to false (ordinary records) when the extra is missing.
            isReservation = getIntent().getBooleanExtra(reservationCheckTypeKey, false);
        }
    }

    @Override
    public ExamHistoryPresenter createPresenter() {
        return new ExamHistoryPresenter(this);
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View v, int position) {
        final Object object = adapter.getData().get(position);

        // instanceof is also false for a null entry, so null and foreign items are ignored.
        if (!(object instanceof ExamineRecordsEntity)) {
            return;
        }

        final ExamineRecordsEntity entity = (ExamineRecordsEntity) adapter.getData().get(position);

        if (!isReservation) {
            if (!LocationUtils.isLocationAvailable(activityRef.get())
                    || getLatitude() == 0d || getLongitude() == 0d) {
                stopLocation2();
                return;
            }
            presenter.loadAvatar(entity, getLatitude(), getLongitude());
            return;
        }

        final Intent intent = new Intent(this, PoliceRecordDetailActivity.class);
        intent.putExtra("data", entity);
        // Only this path forwards the reservation flag; the showAvatar path omits it, so the
        // detail screen shows the ordinary layout.
        intent.putExtra(reservationCheckTypeKey, isReservation);
        startActivity(intent);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_base_record;
    }

    @Override
    public boolean isOnlineEnabled() {
        return true;
    }

    @Override
    public boolean isOnceMode() {
        return false;
    }

    @Override
    public void showAvatar(ExamineRecordsEntity entity) {
        final Intent intent = new Intent(this, PoliceRecordDetailActivity.class);
        intent.putExtra("data", entity);
        startActivity(intent);
    }

    @Override
    public void initView() {
        super.initView();
        toolbar.setTitle(R.string.label_police_history);
        // The same history label fills the placeholder in the empty-list tip format.
        tvTips.setText(String.format(getString(R.string.format_no_history), getString(R.string.label_police_history)));
    }

    @Override
    public void onStart() {
        super.onStart();
        stopLocation2();
    }

    @Override
    public boolean onIdleQueue() {
        if (!isReservation
                && (!LocationUtils.isLocationAvailable(activityRef.get())
                || LocationHolder.getLatitude() == 0d
                || LocationHolder.getLongitude() == 0d)) {

            // Ends a refresh spinner that would otherwise be left running, since no reload is
            // issued on this path.
            if (null != layoutSwipeRefresh && layoutSwipeRefresh.isRefreshing()) {
                layoutSwipeRefresh.setRefreshing(false);
            }

            ToastUtils.showShortText(getString(R.string.toast_no_location_data_check_network));
            return super.onIdleQueue();
        }

        // Either path returns the base class's onIdleQueue value, so this override only adds the
        // reload or the warning.
        presenter.reloadFirstPage(LocationHolder.getLatitude(), LocationHolder.getLongitude());
        return super.onIdleQueue();
    }
}
