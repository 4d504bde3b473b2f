/*
 * Loads pages of check-in records, fetches an occupant's portrait and autograph images, and
 * submits an occupant's id number against a record's serial number. Each request is a JSON body
 * that carries the login token from LoginState. The loading flag lets only one list load run at a
 * time. Image and submit requests have no such guard and report straight to the view.
 */
package hotel.occupant.checkin;

import cn.gov.obdavio.ns.wz.career.hotel.entity.AddOccInfoBean;
import cn.gov.obdavio.ns.wz.career.hotel.entity.CheckListEntity;
import cn.gov.obdavio.ns.wz.career.hotel.entity.DownLoadImageRequestEntity;
import cn.gov.obdavio.ns.wz.career.hotel.entity.DownloadImagResponseEntity;
import cn.gov.obdavio.ns.wz.career.hotel.entity.HotelMessageRequestEntity;
import cn.gov.obdavio.ns.wz.career.hotel.entity.MessageRequestEntity;
import cn.gov.obdavio.ns.wz.network.retrofit.BaseObserver;
import cn.gov.obdavio.ns.wz.network.retrofit.NetErrorException;
import cn.gov.obdavio.ns.wz.network.retrofit.RetrofitApi;

import app.login.LoginState;
import app.ui.base.BasePresenter;
import app.util.JsonUtils;

import java.util.List;

public class CheckInPresenter extends BasePresenter<CheckInView> {
    /**
     * True while a list request is running. loadCheckInList sets it, showList clears it after a
     * successful response, and onFailure clears it after an error.
     */
    private boolean loading = false;



    public CheckInPresenter(CheckInView view) {
        super(view);
    }

    public void loadCheckInList(int page){
        // A call made while a load is running is refused with onRefreshTooFrequent instead of
        // being queued, and no request is sent.
        if (loading) {
            view.onRefreshTooFrequent();
            return;
        }
        view.showRefreshing();
        loading = true;
        HotelMessageRequestEntity messageRequestEntity = new HotelMessageRequestEntity(LoginState.getInstance().getLoginToken(),page);
        // This observer gets no view, so the list path handles refreshing state and errors itself,
        // through showRefreshing and the view calls below.
        subscribe(RetrofitApi.getInstance().getRetrofitNetService().checkInList(JsonUtils.obtain().toJson(messageRequestEntity)), new BaseObserver<CheckListEntity>() {
            @Override
            public void onSuccess(CheckListEntity item) {
                showList(item.getCheckin_list());
            }

            @Override
            public void onFailure(NetErrorException e) {
                loading = false;
                switch (e.getRetCode()){
                    case 7013:
                        view.showErrorAlert(e.getErrorMsg());
                        break;
                    default:
                        view.showErrorAlert(e.getErrorMsg());
                        break;
                }
            }
        });
    }

    public void downloadImages(AddOccInfoBean item){
        // The occupant's portrait and autograph addresses are sent with the login token. The
        // returned images are written into the same item, which is then passed to
        // onImagesDownloaded, so the caller's object is changed in place.
        DownLoadImageRequestEntity downLoadImageRequestEntity = new DownLoadImageRequestEntity(item.getOccupant_info().getPortrait_addr(),item.getOccupant_info().getAutograph_addr(),LoginState.getInstance().getLoginToken());
        subscribe(RetrofitApi.getInstance().getRetrofitNetService().downloadImage(JsonUtils.obtain().toJson(downLoadImageRequestEntity)), new BaseObserver<DownloadImagResponseEntity>(view,true) {
            @Override
            public void onSuccess(DownloadImagResponseEntity response) {
                item.getOccupant_info().setPortrait(response.getPortrait());
                item.getOccupant_info().setAutograph(response.getAutograph());
                view.onImagesDownloaded(item);
            }

            @Override
            public void onFailure(NetErrorException e) {
                view.showErrorAlert(e.getErrorMsg());
            }
        });
    }

    public void submitOccupantInfo(AddOccInfoBean item,String idNum){
        MessageRequestEntity.OccupantInfoEntity occupantInfo = new MessageRequestEntity.OccupantInfoEntity(idNum,item.getOccupant_info().getSerial_number());
        // Pairs the given id number with the record's serial number and sends them with the login
        // token and the fixed value "1". A success only calls onSubmitSuccess, because its
        // response body is ignored.
        MessageRequestEntity requestEntity = new MessageRequestEntity(LoginState.getInstance().getLoginToken(),"1",occupantInfo);
        subscribe(RetrofitApi.getInstance().getRetrofitNetService().submitOccupantInfo(JsonUtils.obtain().toJson(requestEntity)), new BaseObserver(view,true) {
            @Override
            public void onSuccess(Object item) {
                view.onSubmitSuccess();
            }

            @Override
            public void onFailure(NetErrorException e) {
                view.showErrorAlert(e.getErrorMsg());
            }
        });
    }

    private void showList(List<AddOccInfoBean> list){
        if (list == null || list.size() == 0){
            view.onErrorData();
        }else {
            view.onEmptyData();
            view.showData(list, true, false);
        }
        // Reset after the view has been updated, so a new load can start once this page is shown.
        loading = false;
    }
}
