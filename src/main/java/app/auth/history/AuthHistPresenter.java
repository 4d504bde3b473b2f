/*
 * Pages through the authentication history and feeds the rows to a list view. refresh resets to
 * page 0 and loadNextPage advances one page; both go through loadPage, which posts a JSON
 * AuthHistBean asking for ten items per page. The loading flag is shared by both entry points and
 * the callbacks, so only one request runs at a time. pageIndex moves before each request and is
 * rolled back when a later page fails.
 */
package app.auth.history;

import cn.gov.obdavio.ns.wz.auth.entity.req.AuthHistBean;
import cn.gov.obdavio.ns.wz.auth.entity.resp.AuthHistResp;
import cn.gov.obdavio.ns.wz.network.retrofit.BaseObserver;
import cn.gov.obdavio.ns.wz.network.retrofit.NetErrorException;
import cn.gov.obdavio.ns.wz.network.retrofit.RetrofitApi;
import cn.gov.obdavio.ns.wz.network.RetCode;

import app.ui.list.ListPresenter;
import app.ui.list.ListView2;
import app.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class AuthHistPresenter extends ListPresenter<ListView2<AuthHistResp.HistoryBean.LogPageBean.ListBean>> {
    private static final int START_PAGE = 0;
    private static final int PAGE_STEP = 1;

    /**
     * Starts at 0, so calling loadNextPage without a refresh first asks for page 1.
     */
    private int pageIndex = getFirstPage();
    private boolean loading = false;

    public AuthHistPresenter(ListView2<AuthHistResp.HistoryBean.LogPageBean.ListBean> view) {
        super(view);
    }

    @Override
    public int getPageSize() {
        return 10;
    }

    @Override
    public int getFirstPage() {
        return START_PAGE;
    }

    private void loadPage(int page) {
        AuthHistBean reqAuthHistBean = new AuthHistBean();
        // Flag 0 results are read through getHistory, while TaskRecordPresenter sends flag 1 to
        // the same endpoint and reads getTask.
        reqAuthHistBean.setFlag(0);
        reqAuthHistBean.setPage_num(page);
        reqAuthHistBean.setPage_size(getPageSize());
        String req = JsonUtils.obtain().toJson(reqAuthHistBean);

        subscribe(RetrofitApi.getInstance().getRetrofitNetService().authHist(req), new BaseObserver<AuthHistResp>(null, false) {
            @Override
            public void onSuccess(AuthHistResp authHistResp) {
                handleResponse(authHistResp);
            }

            @Override
            public void onFailure(NetErrorException e) {
                // 4106 is treated as an empty history
                if(e.getRetCode()==RetCode.NoMoreItems){
                    handleResponse(null);
                }else{
                    // Undoes the step made by loadNextPage so that a retry asks for the same page;
                    // for example, a failed page 3 leaves pageIndex at 2. loading is cleared here
                    // because this path never reaches handleResponse.
                    if (pageIndex != getFirstPage()) {
                        pageIndex -= PAGE_STEP;
                    }
                    loading = false;
                    view.showErrorAlert(e.getErrorMsg());
                }
            }
        });
    }

    private void handleResponse(AuthHistResp authHistResp) {
        // A null response, a missing history or log_page, or an empty log_page all count as no
        // data; a NoMoreItems failure arrives here as null.
        if (authHistResp == null || authHistResp.getHistory() == null || authHistResp.getHistory().getLog_page() == null || authHistResp.getHistory().getLog_page().size() == 0) {
            if (pageIndex == getFirstPage()) {
                view.onErrorData();
            } else {
                view.onRefreshComplete();
            }
        } else {
            if (pageIndex == getFirstPage()) {
                view.onEmptyData();
            }
            List<AuthHistResp.HistoryBean.LogPageBean.ListBean> historyBeanList = new ArrayList<>();
            // Each log_page group carries its own list, and the groups are flattened in order into
            // one list.
            for (int i = 0; i < authHistResp.getHistory().getLog_page().size(); i++) {
                historyBeanList.addAll(authHistResp.getHistory().getLog_page().get(i).getList());
            }
            // The second argument is true only for page 0 results.
            view.showData(historyBeanList, pageIndex == getFirstPage(), false);
        }
        // Cleared after every outcome that reaches this method, including the NoMoreItems path, so
        // that later calls are not refused.
        loading = false;

    }


    public void loadNextPage() {
        if (loading) {
            view.onRefreshTooFrequent();
            return;
        }
        loading = true;
        pageIndex += PAGE_STEP;
        loadPage(pageIndex);
    }


    public void refresh() {
        if (loading) {
            view.onRefreshTooFrequent();
            return;
        }
        loading = true;
        view.showRefreshing();
        // Jumps straight back to page 0, whatever page was loaded last.
        pageIndex = START_PAGE;
        loadPage(pageIndex);
    }


}
