/*
 * Loads map parameters first and, only when that succeeds, asks the server for devices near the
 * current position, then reports the outcome through the view. The public entry point is
 * loadMapParameters; its success callback calls queryTorveTorNearby and passes on the filter time
 * from the parameters response, which reaches the view together with the location list. The
 * coordinate builder is the only state kept between calls.
 */
package app.torvetor.location;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.torvetor.entity.GetTorveTorBean;
import cn.gov.obdavio.ns.wz.network.retrofit.BaseObserver;
import cn.gov.obdavio.ns.wz.network.retrofit.NetErrorException;
import cn.gov.obdavio.ns.wz.network.retrofit.RetrofitApi;
import cn.gov.obdavio.ns.wz.newstyle.entity.notdecod.GetMapParameterResp;
import cn.gov.obdavio.ns.wz.newstyle.entity.notdecod.GetNotDecodeResp;

import app.ui.base.BasePresenter;
import app.util.JsonUtils;
import app.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 设备位置查询
 *
 */
public class TorveTorLocationPresenter extends BasePresenter<TorveTorView> {
    /**
     * Created on first use and cleared before each query, so it holds only the latest
     * "longitude,latitude" pair.
     */
    private StringBuilder coordinateBuilder;

    public TorveTorLocationPresenter(TorveTorView view) {
        super(view);
    }

    /**
     * Called only from the success callback of loadMapParameters; filterTime is passed to the view
     * unchanged.
     */
    private void queryTorveTorNearby(final long filterTime, double myLatitude, double myLongitude) {
        // Marks the view as loading before the request; every callback branch below sets loading
        // back to false.
        view.setLoadState(true, false);
        // 1、构造 GetTorveTorBean
        // 2、请求设备列表
        // 3、回调设备列表
        if (coordinateBuilder == null) {
            coordinateBuilder = new StringBuilder();
        }
        if (coordinateBuilder.length() != 0) {
            coordinateBuilder.delete(0, coordinateBuilder.length());
        }
        // Longitude comes first: latitude 30.5 and longitude 114.3 give "114.3,30.5".
        coordinateBuilder.append(myLongitude).append(",").append(myLatitude);

        GetTorveTorBean bean = new GetTorveTorBean(coordinateBuilder.toString());

        // The bean is serialized to JSON and sent as the sign argument of the request.
        String sign = JsonUtils.obtain().toJson(bean);
        subscribe(RetrofitApi.getInstance().getRetrofitNetService()
                .getTorveTorLocation(sign), new BaseObserver<GetNotDecodeResp>() {
            @Override
            public void onSuccess(GetNotDecodeResp data) {
                // A null response or a nonzero retCode ends loading with the error flag set and a
                // refresh-failure toast.
                if (data == null || data.getRetCode() != 0) {
                    view.setLoadState(false, true);
                    ToastUtils.showLongRes(R.string.format_retcode_refresh_fail);
                } else {
                    // An empty list also sets the error flag, but with a "no device nearby" toast
                    // instead of a failure message.
                    if (data.getMapLocationData().size() != 0) {
                        view.setLoadState(false, false);
                        view.showTorveTorList(filterTime, data.getMapLocationData());
                    } else {
                        view.setLoadState(false, true);
                        ToastUtils.showShortRes(R.string.torvetor_no_device_nearby);
                    }
                }

            }

            @Override
            public void onFailure(NetErrorException e) {
                view.setLoadState(false, true);
            }
        });
    }

    /**
     * 加载地图参数，成功后查询附近设备
     *
     * @param myLatitude  当前纬度
     * @param myLongitude 当前经度
     */
    public void loadMapParameters(final double myLatitude, final double myLongitude) {
        Map<String, String> map = new HashMap<>(1);
        // The request map holds this single entry, matching the initial capacity of 1.
        map.put("apiVersion", "1.1");
        subscribe(RetrofitApi.getInstance().getRetrofitNetService()
                .getMapParameterCall(map), new BaseObserver<GetMapParameterResp>() {
            @Override
            public void onSuccess(GetMapParameterResp data) {
                // A nonzero ret_code only shows a toast; the nearby query is not started.
                if (data.getRet_code() != 0) {
                    ToastUtils.showShortRes(R.string.toast_net_exception_refresh_torvetor_position_fail);
                } else {
                    queryTorveTorNearby(data.getFilter_time(), myLatitude, myLongitude);
                }
            }

            @Override
            public void onFailure(NetErrorException e) {
                ToastUtils.showShortRes(R.string.toast_net_exception_refresh_torvetor_position_fail);
            }
        });
    }

}
