/*
 * Pages through the officer's QR scan history and looks up avatars for single records.
 * reloadFirstPage and loadNextPage share the pageIndex and loading fields: loading blocks
 * overlapping requests, and pageIndex tracks the last page asked for and is stepped back on
 * failure. Results pass through handleRecords, which clears loading and tells the view whether the
 * rows belong to the first page.
 */
package app.police.examinetask;

import cn.gov.obdavio.ns.wz.career.police.entity.request.AvatarRequestEntity;
import cn.gov.obdavio.ns.wz.career.police.entity.request.BasePoliceBean;
import cn.gov.obdavio.ns.wz.career.police.entity.request.PoliceHistoryRequestEntity;
import cn.gov.obdavio.ns.wz.career.police.entity.response.AvatarResponseEntity;
import cn.gov.obdavio.ns.wz.career.police.entity.response.QrCodeScannedBean;
import cn.gov.obdavio.ns.wz.career.police.entity.response.QrCodeScannedRecordResponseEntity;
import cn.gov.obdavio.ns.wz.network.retrofit.BaseObserver;
import cn.gov.obdavio.ns.wz.network.retrofit.NetErrorException;
import cn.gov.obdavio.ns.wz.network.retrofit.RetrofitApi;

import app.login.LoginState;
import app.ui.list.ListPresenter;
import app.util.JsonUtils;

import java.util.ArrayList;

public class QrScanRecordPresenter extends ListPresenter<QrScanRecordView> {
    /**
     * Initialized from getFirstPage, which this class overrides to return 1; reloadFirstPage also
     * resets it to 1 directly.
     */
    private int pageIndex = getFirstPage();
    private boolean loading = false;

    public QrScanRecordPresenter(QrScanRecordView view) {
        super(view);
    }

    private void requestRecords(int pageIndex, double lat, double lng) {
        // Each request asks for getPageSize() records, 10, at the given page number.
        PoliceHistoryRequestEntity request = new PoliceHistoryRequestEntity(LoginState.getInstance().getLoginToken(), pageIndex, getPageSize());
        subscribe(RetrofitApi.getInstance().getRetrofitNetService().getPoliceQrCodeScannedRecordCall(JsonUtils.obtain().toJson(request)), new BaseObserver<QrCodeScannedRecordResponseEntity>() {
            @Override
            public void onSuccess(QrCodeScannedRecordResponseEntity response) {
                ArrayList<QrCodeScannedBean> newList = response.getData();
                // 展示查询结果
                handleRecords(newList);
            }

            @Override
            public void onFailure(NetErrorException e) {
                // The parameter pageIndex is the page that failed. The field is moved back to the
                // page before it, so the next loadNextPage asks for the same page again. Example:
                // page 3 fails, the field becomes 2, and the next call requests 3. A failed first
                // page leaves the field at 1.
                loading = false;
                if (pageIndex > QrScanRecordPresenter.this.getFirstPage()) {
                    QrScanRecordPresenter.this.pageIndex = pageIndex - 1;
                }
                if (e.getRetCode() == 3007 || e.getRetCode() == 3009) {
                    view.showErrorWithHome(e.getErrorMsg(), e.getRetCode());
                } else {
                    view.showErrorAlert(e.getErrorMsg());
                }
            }
        });
    }

    private void handleRecords(ArrayList<QrCodeScannedBean> records) {
        // An empty or null list on a later page only ends the refresh, with no rows added.
        if (records == null || records.size() == 0) {
            if (pageIndex == getFirstPage()) {
                view.onErrorData();
                LoginState.getInstance().setNiaExtra(null);
            } else {
                view.onRefreshComplete();
            }
        } else {
            if (pageIndex == getFirstPage()) {
                view.onEmptyData();
            }
            view.showData(records, pageIndex == getFirstPage(), false);
        }
        // loading is cleared only after the view has been updated, so a request started from
        // inside those callbacks is refused as too frequent.
        loading = false;
    }

    /**
     * On success the avatar is stored on the bean in place and the item is redrawn. Failures other
     * than 3007, 3009 and -10000 still redraw the item without an avatar, so the view learns the
     * lookup has ended either way. isLastHead is passed through unchanged.
     */
    public void fetchAvatar(QrCodeScannedBean qrCodeScanedBean, boolean isLastHead, double lat, double lng) {
        BasePoliceBean requestEntity = new AvatarRequestEntity(LoginState.getInstance().getLoginToken(), qrCodeScanedBean.getId());
        requestEntity.setLatitude(lat);
        requestEntity.setLongitude(lng);
        subscribe(RetrofitApi.getInstance().getRetrofitNetService().getavatarbyidnumCall(JsonUtils.obtain().toJson(requestEntity)), new BaseObserver<AvatarResponseEntity>(view, true) {
            @Override
            public void onSuccess(AvatarResponseEntity response) {
                qrCodeScanedBean.setHeadStr(response.getAvatar());
                view.updateRecordItem(qrCodeScanedBean, isLastHead);
            }

            @Override
            public void onFailure(NetErrorException e) {
                if (e.getRetCode() == 3007 || e.getRetCode() == 3009) {
                    view.showErrorWithHome(e.getErrorMsg(), e.getRetCode());
                } else if(e.getRetCode() == -10000){
                    view.showErrorAlert(e.getErrorMsg());
                } else {
                    view.updateRecordItem(qrCodeScanedBean, isLastHead);
                }
            }
        });
    }

    public void loadNextPage(double lat, double lng) {
        // A call made while a request is outstanding is refused and does not advance pageIndex.
        if (loading) {
            view.onRefreshTooFrequent();
            return;
        }
        loading = true;
        pageIndex++;
        requestRecords(pageIndex, lat, lng);
    }

    public void reloadFirstPage(double lat, double lng) {
        if (loading) {
            view.onRefreshTooFrequent();
            return;
        }
        loading = true;
        view.showRefreshing();
        pageIndex = 1;
        requestRecords(1, lat, lng);
    }

    @Override
    public int getPageSize() {
        return 10;
    }

    @Override
    public int getFirstPage() {
        return 1;
    }
}
