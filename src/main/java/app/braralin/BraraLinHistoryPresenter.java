/*
 * Loads the label history list one page of ten at a time and drives a ListView2 with the rows and
 * refresh states. refresh and loadMore set the shared pageIndex and the loading flag before
 * calling requestPage. The flag stays set until showRecords or a failure clears it, so a second
 * call in between only gets onRefreshTooFrequent.
 */
package app.braralin;

import cn.gov.obdavio.ns.wz.career.police.entity.request.PoliceHistoryRequestEntity;
import cn.gov.obdavio.ns.wz.network.retrofit.BaseObserver;
import cn.gov.obdavio.ns.wz.network.retrofit.NetErrorException;
import cn.gov.obdavio.ns.wz.network.retrofit.RetrofitApi;
import cn.gov.obdavio.ns.wz.newstyle.entity.resp.TrusedLabelHistoryResp;
import cn.gov.obdavio.ns.wz.newstyle.entity.resp.BraraLinRecordDetail;
import cn.gov.obdavio.ns.wz.network.RetCode;

import app.ui.list.ListPresenter;
import app.ui.list.ListView2;
import app.util.JsonUtils;
import app.util.UserPrefKeys;

public class BraraLinHistoryPresenter extends ListPresenter<ListView2<BraraLinRecordDetail>> {
    /**
     * The page currently requested or last loaded; pages are counted from 1.
     */
    private int pageIndex = getFirstPage();
    private boolean loading = false;

    public BraraLinHistoryPresenter(ListView2<BraraLinRecordDetail> view) {
        super(view);
    }

    private void requestPage(int pageIndex) {
        PoliceHistoryRequestEntity requestEntity = new PoliceHistoryRequestEntity(UserPrefKeys.getLoginToken(),
                pageIndex, getPageSize());
        String json = JsonUtils.obtain().toJson(requestEntity);
        BaseObserver<TrusedLabelHistoryResp> observer = new BaseObserver<TrusedLabelHistoryResp>(null, false) {
            @Override
            public void onSuccess(TrusedLabelHistoryResp result) {
                showRecords(result);
            }

            @Override
            public void onFailure(NetErrorException error) {
                // 4106 按无数据处理
                if (error.getRetCode() == RetCode.NoMoreItems) {
                    showRecords(null);
                } else {
                    // The parameter shadows the field, so the field is rolled back through
                    // BraraLinHistoryPresenter.this. For example, a failed load of page 4 resets
                    // it to 3, and the next loadMore asks for page 4 again.
                    if (pageIndex > getFirstPage()) {
                        BraraLinHistoryPresenter.this.pageIndex = pageIndex - 1;
                    }
                    loading = false;
                    view.showErrorAlert(error.getErrorMsg());
                }
            }
        };
        subscribe(RetrofitApi.getInstance().getRetrofitNetService().getLabelHistoryRecordCall(json), observer);
    }

    private void showRecords(TrusedLabelHistoryResp result) {
        // A null, missing or empty page list calls onErrorData when it is page 1, and only
        // onRefreshComplete on a later page.
        if (result == null || result.getPage_data() == null || result.getPage_data().size() == 0) {
            if (pageIndex == getFirstPage()) {
                view.onErrorData();
            } else {
                view.onRefreshComplete();
            }
        } else {
            if (pageIndex == getFirstPage()) {
                view.onEmptyData();
            }
            // The second argument is true only for page 1; the third is always false.
            view.showData(result.getPage_data(), pageIndex == getFirstPage(), false);
        }
        // Cleared on every branch, including the no-more-items failure, which arrives here with a
        // null result.
        loading = false;
    }

    public void loadMore() {
        if (loading) {
            view.onRefreshTooFrequent();
        } else {
            loading = true;
            pageIndex++;
            requestPage(pageIndex);
        }
    }

    public void refresh() {
        if (loading) {
            view.onRefreshTooFrequent();
        } else {
            loading = true;
            view.showRefreshing();
            pageIndex = 1;
            requestPage(pageIndex);
        }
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
