/*
 * Pages through the logged-in user's examine records, ten per page, starting at page 1.
 * loadNextPage and reloadFirstPage set the loading flag and advance or reset page before calling
 * loadHistory. The flag is cleared again only in showRecords or in the request's failure branch,
 * so overlapping requests are refused with onRefreshTooFrequent. loadAvatar separately fetches one
 * record's avatar and hands the record back to the view.
 */
package app.police.exam.history;

import cn.gov.obdavio.ns.wz.career.police.entity.request.AvatarRequestEntity;
import cn.gov.obdavio.ns.wz.career.police.entity.request.BasePoliceBean;
import cn.gov.obdavio.ns.wz.career.police.entity.request.PoliceHistoryRequestEntity;
import cn.gov.obdavio.ns.wz.career.police.entity.response.AvatarResponseEntity;
import cn.gov.obdavio.ns.wz.career.police.entity.response.DataEntity;
import cn.gov.obdavio.ns.wz.career.police.entity.response.ExamineRecordsEntity;
import cn.gov.obdavio.ns.wz.career.police.entity.response.PoliceHistoryResponseEntity;
import cn.gov.obdavio.ns.wz.network.retrofit.BaseObserver;
import cn.gov.obdavio.ns.wz.network.retrofit.NetErrorException;
import cn.gov.obdavio.ns.wz.network.retrofit.RetrofitApi;

import app.login.LoginState;
import app.ui.list.ListPresenter;
import app.util.JsonUtils;
import app.util.UserPrefKeys;

import java.util.ArrayList;
import java.util.List;

public class ExamHistoryPresenter extends ListPresenter<ExamHistoryView> {
    /**
     * Number of the page most recently requested. The paging methods share it, and showRecords
     * reads it to tell a first-page load from a later one.
     */
    private int page;
    /**
     * True while a history request started by loadNextPage or reloadFirstPage is in flight.
     */
    private boolean loading;
    public ExamHistoryPresenter(ExamHistoryView view) {
        super(view);
        page=getFirstPage();
        loading=false;
    }

    @Override
    public int getPageSize() {
        return 10;
    }

    @Override
    public int getFirstPage() {
        return 1;
    }

    /**
     * A null or empty list calls onErrorData on the first page and onRefreshComplete on later
     * pages. A non-empty first page calls onEmptyData before the data is shown.
     */
    private void showRecords(List<DataEntity> list) {

        if (list == null || list.size() == 0) {
            //记录为空
            if (page == getFirstPage()) {
                //第一页加载
                view.onErrorData();
            } else {
                //分页加载完成
                view.onRefreshComplete();
            }
        } else {

            if (page == getFirstPage()) {
                view.onEmptyData();
            }


            List<ExamineRecordsEntity> records = new ArrayList<>();
            // Each DataEntity adds its examineRecords in turn, so the view gets one flat list in
            // response order.
            for (DataEntity data : list) {
                records.addAll(data.getExamineRecords());
                data.getCount();

            }
            // The second argument is true only for the first page, such as page 1 after
            // reloadFirstPage, and false from page 2 onward.
            view.showData(records, page == getFirstPage(), false);
        }

        loading = false;
    }

    /**
     * On success the record's headStr is replaced with the returned avatar. On any failure other
     * than 3007, 3009 or -10000, the record is still shown with its headStr unchanged.
     */
    public void loadAvatar(final ExamineRecordsEntity item,double lat, double lon){
        BasePoliceBean bean = new AvatarRequestEntity(LoginState.getInstance().getLoginToken(),
                item.getId()
        );
        bean.setLongitude(lon);
        bean.setLatitude(lat);
        subscribe(RetrofitApi.getInstance().getRetrofitNetService().getavatarbyidnumCall(JsonUtils.obtain().toJson(bean)),
                new BaseObserver<AvatarResponseEntity>(view,true) {
                    @Override
                    public void onSuccess(AvatarResponseEntity entity) {
                        item.setHeadStr(entity.getAvatar());
                        view.showAvatar(item);
                    }

                    @Override
                    public void onFailure(NetErrorException e) {
                        if(e.getRetCode()==3007||e.getRetCode()==3009){
                            view.showErrorWithHome(e.getErrorMsg(),e.getRetCode());
                        }else if(e.getRetCode()==-10000){
                            view.showErrorAlert(e.getErrorMsg());
                        }else {
                            view.showAvatar(item);
                        }
                    }
                });

    }
    /**
     * Uses the token from UserPrefKeys, not LoginState, and an observer built without the view.
     */
    public void loadHistory(final int pageNow,double lat,double lon) {
        BasePoliceBean tempBean = new PoliceHistoryRequestEntity(UserPrefKeys.getLoginToken(),
                pageNow,
                getPageSize()
        );
        tempBean.setLatitude(lat);
        tempBean.setLongitude(lon);
        subscribe(RetrofitApi.getInstance().getRetrofitNetService().getExamineRecordListCall(
                JsonUtils.obtain().toJson(tempBean)),
                new BaseObserver<PoliceHistoryResponseEntity>() {
                    @Override
                    public void onSuccess(PoliceHistoryResponseEntity entity) {
                        showRecords(entity.getData());
                    }

                    @Override
                    public void onFailure(NetErrorException e) {
                        // The flag is cleared so a retry can start, and page steps back so the
                        // retry asks for the failed page again.
                        loading = false;
                        if (pageNow > getFirstPage()) {
                            page = pageNow - 1;
                        }
                        if(e.getRetCode()==3007||e.getRetCode()==3009){
                            view.showErrorWithHome(e.getErrorMsg(),e.getRetCode());
                        }else {
                            view.showErrorAlert(e.getErrorMsg());
                        }

                    }
                });
    }

    /**
     * 依据 loading锁加载下一页
     */
    public void loadNextPage(double lat,double lon) {
        if (loading) {
            view.onRefreshTooFrequent();
        } else {
            loading = true;
            // Pre-increment: with page at 1 this requests page 2. If that request fails, onFailure
            // sets page back to 1.
            loadHistory(++page,lat, lon);
        }
    }

    /**
     * Refused like loadNextPage while a request is loading. Otherwise it shows the refreshing
     * state and resets page to 1, so the next loadNextPage asks for page 2.
     */
    public void reloadFirstPage(double lat,double lon) {
        if (loading) {
            view.onRefreshTooFrequent();
        } else {
            loading = true;
            view.showRefreshing();
            //从第一页加载数据
            loadHistory(page = getFirstPage(),lat,lon);
        }

    }
}
