/*
 * Loads the courier's express history page by page and feeds each page to a list view.
 * loadNextPage and reloadFirstPage share the pageIndex and loading fields, and the loading flag
 * turns away a second request while one is in flight. loadPage wraps the page number and the
 * user's identity in an expBaseCall request for the "loadHistoryList" service. The reply's
 * ret_data is parsed into a LoadHistoryListResp and handed to showHistory. A failed call clears
 * the flag and steps pageIndex back.
 */
package express.history;

import cn.gov.obdavio.ns.wz.career.express.entity.ExpSvcResp;
import cn.gov.obdavio.ns.wz.career.express.entity.LoadHistoryListResp;
import cn.gov.obdavio.ns.wz.network.retrofit.BaseObserver;
import cn.gov.obdavio.ns.wz.network.retrofit.NetErrorException;
import cn.gov.obdavio.ns.wz.network.retrofit.RetrofitApi;
import cn.gov.obdavio.ns.wz.newstyle.entity.req.ExpressBaseReqEntity;
import cn.gov.obdavio.ns.wz.newstyle.entity.req.ExpressRecordBean;

import app.login.LoginState;
import app.util.JsonUtils;

import app.ui.list.ListPresenter;
import app.ui.list.ListView2;

import java.util.List;

public class HistoryListPresenter extends ListPresenter<ListView2<LoadHistoryListResp.HistoryListBean>> {
    /**
     * The index starts at page 1, and because loadNextPage increments before it requests, the
     * first loadNextPage asks for page 2.
     */
    private int pageIndex = getFirstPage();
    // true while a page request is in flight
    private boolean loading;

    public HistoryListPresenter(ListView2<LoadHistoryListResp.HistoryListBean> listView) {
        super(listView);
        loading = false;
    }

    /**
     * Every branch ends by clearing loading, and whether pageIndex is still the first page tells
     * the view how to treat the list passed to showData.
     */
    private void showHistory(List<LoadHistoryListResp.HistoryListBean> list) {
        if (list == null || list.size() == 0) {
            if (pageIndex == getFirstPage()) {
                view.onErrorData();
            } else {
                view.onRefreshComplete();
            }
        } else {
            if (pageIndex == getFirstPage()) {
                view.onEmptyData();
            }
            view.showData(list, pageIndex == getFirstPage(), false);
        }
        loading = false;
    }

    @Override
    public int getFirstPage() {
        return 1;
    }

    @Override
    public int getPageSize() {
        return 10;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    /**
     * While a request is running the call is refused with onRefreshTooFrequent. Otherwise the
     * index is raised first, for example from 1 to 2, and that page is requested.
     */
    public void loadNextPage() {
        if (loading) {
            view.onRefreshTooFrequent();
            return;
        }
        loading = true;
        pageIndex++;
        loadPage(pageIndex);
    }

    /**
     * This resets to page 1 and shows the refreshing indicator before the request, under the same
     * in-flight guard as loadNextPage.
     */
    public void reloadFirstPage() {
        if (loading) {
            view.onRefreshTooFrequent();
            return;
        }
        loading = true;
        view.showRefreshing();
        pageIndex = getFirstPage();
        loadPage(pageIndex);
    }

    /**
     * This sends a page size of 10, the given index, and the user's full name and id number from
     * LoginState. Calling it directly skips the loading guard and never sets the flag.
     */
    public void loadPage(int pageIndex) {
        ExpressRecordBean recordBean = new ExpressRecordBean();
        recordBean.setPageSize(getPageSize());
        recordBean.setPageIndex(pageIndex);
        recordBean.setFull_name(LoginState.getInstance().getFullName());
        recordBean.setId_num(LoginState.getInstance().getIdNum());

        ExpressBaseReqEntity baseReqEntity = new ExpressBaseReqEntity();
        baseReqEntity.setLogin_token(LoginState.getInstance().getLoginToken());
        baseReqEntity.setExp_svc_name("loadHistoryList");
        baseReqEntity.setReq_data(recordBean);

        subscribe(RetrofitApi.getInstance().getRetrofitNetService().expBaseCall(JsonUtils.obtain().toJson(baseReqEntity)),
                new BaseObserver<ExpSvcResp>() {
                    @Override
                    public void onSuccess(ExpSvcResp response) {
                        // ret_data is converted with toString and parsed again. A null result
                        // skips showHistory, so loading has to be cleared here or every later load
                        // would be refused.
                        LoadHistoryListResp result =
                                JsonUtils.obtain().fromJsonClass(response.getRet_data().toString(), LoadHistoryListResp.class);
                        if (result == null) {
                            view.onErrorData();
                            loading = false;
                        } else {
                            showHistory(result.getHistoryList());
                        }
                    }

                    @Override
                    public void onFailure(NetErrorException e) {
                        // The flag is cleared so a retry can start after an error, and a failed
                        // later page is handed back so the next load asks for it again.
                        loading = false;
                        // The parameter shadows the field here: if page 3 fails, the field becomes
                        // 2, and the next loadNextPage raises it back to 3. A failed page 1 leaves
                        // the index unchanged.
                        if (pageIndex > HistoryListPresenter.this.getFirstPage()) {
                            HistoryListPresenter.this.pageIndex = pageIndex - 1;
                        }
                        view.showErrorAlert(e.getErrorMsg());
                    }
                });
    }
}
