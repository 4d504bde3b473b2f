/*
 * Shows the check-in history for one hotel of a waiter whose info arrives in the launching Intent,
 * and reloads the list through CheckInPresenter on resume, on refresh and after a successful
 * submit. Tapping a record either asks the presenter to download its images, after which
 * onImagesDownloaded opens HotelCheckinActivity with the waiter info and the record, or opens a
 * room dialog whose confirmed phone number is submitted back through the presenter. The hotelId
 * read in initData is the state every reload uses.
 */
package cn.gov.obdavio.ns.wz.newstyle.hotel.record;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.career.hotel.entity.AddOccInfoBean;
import cn.gov.obdavio.ns.wz.career.hotel.entity.GetWaiterInfoResp;
import cn.gov.obdavio.ns.wz.newstyle.hotel.checkin.HotelCheckinActivity;
import cn.gov.obdavio.ns.wz.record.BaseRecordActivity;
import cn.gov.obdavio.ns.wz.widget.dialog.HotelRoomDialog;

import app.util.Logger;
import app.util.JsonUtils;
import app.util.ToastUtils;

import hotel.occupant.checkin.CheckInPresenter;
import hotel.occupant.checkin.CheckInView;
import hotel.occupant.checkin.HotelHistoryAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * The type arguments give the base record screen its presenter, list adapter and row type; hotelId
 * stays 0 when the waiter has no hotels, and that 0 is still passed to every reload.
 */
public class HotelRecordActivity extends BaseRecordActivity<CheckInPresenter, HotelHistoryAdapter, AddOccInfoBean>
        implements CheckInView {

    private int hotelId;
    private GetWaiterInfoResp waiterInfo;
    private HotelRoomDialog roomDialog;


    @Override
    public int getLayoutId() {
        return R.layout.activity_base_record;
    }

    @Override
    public boolean isRefreshAllowed() {
        // Answering this query also starts a reload for hotelId, so each check fetches the list
        // again before returning true.
        presenter.loadCheckInList(hotelId);
        return true;
    }

    @Override
    public HotelHistoryAdapter createAdapter() {
        return new HotelHistoryAdapter();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Without the waiter extra there is no hotel to load, so the screen shows a generic error
        // and closes.
        if (getIntent() != null && getIntent().hasExtra("IntentData")) {
            waiterInfo = getIntent().getParcelableExtra("IntentData");
            // An absent or empty hotel list leaves hotelId at its default of 0.
            if (waiterInfo != null && waiterInfo.getHotel_list() != null && waiterInfo.getHotel_list().size() > 0) {
                // the first hotel of the waiter is used
                hotelId = waiterInfo.getHotel_list().get(0).getHotelw_id();
            }
        } else {
            ToastUtils.showLongRes(R.string.text_unknow_error);
            finish();
        }
    }

    @Override
    public CheckInPresenter createPresenter() {
        return new CheckInPresenter(this);
    }

    @Override
    public boolean isOnlineEnabled() {
        return true;
    }

    @Override
    public void releaseOnExit() {
        // A dialog still on screen is cancelled and the reference dropped before the base teardown
        // runs, so a later click would build a new one.
        if (roomDialog != null && roomDialog.isShowing()) {
            roomDialog.cancel();
        }
        roomDialog = null;
        super.releaseOnExit();
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return false;
    }

    @Override
    public boolean isLoadMoreBlocked() {
        return false;
    }

    @Override
    public boolean isItemChildClickEnabled() {
        return false;
    }

    @Override
    public boolean isItemClickEnabled() {
        return true;
    }

    @Override
    public void onSubmitSuccess() {
        // Reloads so the rows show the record after a submit made from the room dialog.
        presenter.loadCheckInList(hotelId);
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // Rows are type-checked before the cast; only book status 1 and 101 lead anywhere, and any
        // other status does nothing.
        if (adapter.getData().get(position) instanceof AddOccInfoBean) {
            AddOccInfoBean bean = (AddOccInfoBean) adapter.getData().get(position);
            Logger.debug("zca", "target: " + JsonUtils.obtain().toJson(bean));
            AddOccInfoBean.OccupantInfoBean occupantInfoBean = bean.getOccupant_info();
            int status = occupantInfoBean.getBook_status();
            switch (status) {
                case 1:
                    this.presenter.downloadImages(bean);
                    break;
                case 101:
                    // For status 101 the first hotel's explore_user flag picks the path: 0 goes
                    // straight to the image download, any other value asks for room and phone
                    // confirmation first.
                    if (waiterInfo.getHotel_list().get(0).getExplore_user() == 0) {
                        this.presenter.downloadImages(bean);
                    } else {
                        // One dialog is created lazily and reused across clicks; setData and the
                        // listener are set again on each click so they refer to the tapped row.
                        if (roomDialog == null) {
                            roomDialog = new HotelRoomDialog(this);
                        }
                        if (!roomDialog.isShowing()) {
                            roomDialog.show();
                        }
                        roomDialog.setData(occupantInfoBean.getFull_name(), occupantInfoBean.getPhone_num(), occupantInfoBean.getRoom_num());
                        roomDialog.setOnRoomConfirmListener(phone -> {
                            confirmRoomPhone(bean, phone);
                        });
                    }
                    break;
            }
        }
    }


    @Override
    public void onImagesDownloaded(AddOccInfoBean bean) {
        // A null record opens nothing; otherwise the check-in screen gets both the waiter info and
        // the record, flagged as coming from this history.
        if (bean != null) {
            Intent intent = new Intent(this, HotelCheckinActivity.class);
            intent.putExtra("IntentData", waiterInfo);
            intent.putExtra("IntentData2", bean);
            intent.putExtra("isFromRecord", true);
            startActivity(intent);
        }
    }

    @Override
    public void initView() {
        super.initView();
        toolbar.setTitle(R.string.text_hotel_record);
        // The empty-state tip inserts this screen's title into the shared no-history format
        // string.
        tvTips.setText(String.format(getString(R.string.format_no_history), getString(R.string.text_hotel_record)));
    }

    @Override
    public void onResume() {
        super.onResume();
        //进入页面强制刷新
        presenter.loadCheckInList(hotelId);
    }

    //确认房间和手机号码
    private void confirmRoomPhone(AddOccInfoBean bean, String newPhone) {
        // Sends the tapped record with the phone entered in the dialog; onSubmitSuccess reloads
        // the list when the presenter reports success.
        this.presenter.submitOccupantInfo(bean, newPhone);
    }
}
