/*
 * Pages through the ID-card authentication history and pushes the rows to a list view. refresh()
 * resets to page 0 and loadMore() steps one page ahead; both then call requestHistory, which sends
 * flag 0, the page index and a page size of 10. A reply, or a "no more items" failure, goes to
 * applyHistory, which flattens the groups and hands them to the view. The shared loading flag
 * blocks a second request until the current one has been handled.
 */
package app.auth.history2;

import cn.gov.obdavio.ns.wz.auth.entity.req.AuthHistBean;
import cn.gov.obdavio.ns.wz.badge.idcard.entity.AuthIdCardHisResp;
import cn.gov.obdavio.ns.wz.network.retrofit.BaseObserver;
import cn.gov.obdavio.ns.wz.network.retrofit.NetErrorException;
import cn.gov.obdavio.ns.wz.network.retrofit.RetrofitApi;
import cn.gov.obdavio.ns.wz.network.RetCode;

import app.ui.list.ListPresenter;
import app.ui.list.ListView2;

import app.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class AuthIdCardHistoryPresenter extends ListPresenter<ListView2<AuthIdCardHisResp.DataBean.HisBean.ListBean>> {

    private static final int DEFAULT_STEP = 1;
    private static final int FIRST_PAGE_NUM = 0;
    /**
     * Current page index, starting at 0. It is advanced before a request is sent and stepped back
     * if that request fails.
     */
    private int pageNum;

    public AuthIdCardHistoryPresenter(ListView2<AuthIdCardHisResp.DataBean.HisBean.ListBean> view) {
        super(view);
        pageNum = getFirstPage();
    }


    @Override
    public int getPageSize() {
        return 10;
    }

    @Override
    public int getFirstPage() {
        return FIRST_PAGE_NUM;
    }

    /**
     * Set by refresh() and loadMore(). It is cleared only in applyHistory or in the failure
     * branch, so each request must reach one of them.
     */
    private boolean loading = false;

    private void requestHistory(int pageIndex) {
        AuthHistBean bean = new AuthHistBean();
        bean.setFlag(0);
        bean.setPage_num(pageIndex);
        bean.setPage_size(getPageSize());
        subscribe(RetrofitApi.getInstance().getRetrofitNetService().authIdCardHis(
                JsonUtils.obtain().toJson(bean)
        ), new BaseObserver<AuthIdCardHisResp>(null, false) {
            @Override
            public void onSuccess(AuthIdCardHisResp entry) {
                applyHistory(entry);
            }

            @Override
            public void onFailure(NetErrorException netEx) {
                // A "no more items" code is handled like an empty reply, so applyHistory also
                // settles the end of the list and clears loading.
                if (netEx.getRetCode() == RetCode.NoMoreItems) {  //没有数据
                    applyHistory(null);
                } else {
                    // Rolls the page back so the next loadMore asks for the same page again. For
                    // example, if page 2 fails, pageNum drops to 1 and the next call requests page
                    // 2. It never goes below 0.
                    if (pageNum > FIRST_PAGE_NUM) {
                        pageNum -= DEFAULT_STEP;
                    }
                    loading = false;
                    view.showErrorAlert(netEx.getErrorMsg());
                }
            }
        });
    }

    private void applyHistory(AuthIdCardHisResp histResp) {
        // A null at any level, or an empty group list, counts as no data.
        if (histResp == null || histResp.getData() == null || histResp.getData().getHis() == null || histResp.getData().getHis().size() == 0) {
            if (pageNum == FIRST_PAGE_NUM) {
                view.onErrorData();
            } else {
                view.onRefreshComplete();
            }
        } else {
            if (pageNum == FIRST_PAGE_NUM) {
                view.onEmptyData();
            }
            // Merges each group's entries into one flat list. For example, groups of 3 and 2
            // entries give 5 rows.
            List<AuthIdCardHisResp.DataBean.HisBean.ListBean> list = new ArrayList<>();
            for (int i = 0; i < histResp.getData().getHis().size(); i++) {
                list.addAll(histResp.getData().getHis().get(i).getList());
            }
            // The second argument is true only for page 0; the third is always false here.
            view.showData(list, pageNum == FIRST_PAGE_NUM, false);
        }
        loading = false;
    }

    public void loadMore() {
        if (loading) {
            view.onRefreshTooFrequent();
            return;
        }
        loading = true;
        // From page 0, the first loadMore requests page 1.
        pageNum += DEFAULT_STEP;
        requestHistory(pageNum);
    }

    public void refresh() {
        if (loading) {
            view.onRefreshTooFrequent();
            return;
        }
        loading = true;
        view.showRefreshing();
        pageNum = FIRST_PAGE_NUM;
        requestHistory(pageNum);
    }
}
