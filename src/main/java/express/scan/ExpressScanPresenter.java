/*
 * Looks up a scanned barcode on the express service and asks the view to show the matching package
 * label. submitBarcode adds the courier's id number and name from LoginState to the barcode. It
 * wraps them with the login token under the "getPackageInfo" service name and sends them through
 * expBaseCall. The reply's ret_data is parsed into a QrCodeEntity and routed to either an error
 * alert or showExpressLabel. The printer view and activity go to PrinterPresenter, whose view
 * field receives the results.
 */
package express.scan;

import android.bluetooth.BluetoothAdapter;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.base.BaseMvpActivity;
import cn.gov.obdavio.ns.wz.career.express.entity.ExpSvcResp;
import cn.gov.obdavio.ns.wz.career.express.entity.QrCodeEntity;
import cn.gov.obdavio.ns.wz.network.retrofit.BaseObserver;
import cn.gov.obdavio.ns.wz.network.retrofit.NetErrorException;
import cn.gov.obdavio.ns.wz.network.retrofit.RetrofitApi;
import cn.gov.obdavio.ns.wz.newstyle.entity.req.ExpressBaseReqEntity;
import cn.gov.obdavio.ns.wz.newstyle.entity.req.ExpressScanQREntity;

import com.clj.fastble.data.BleDevice;

import app.express.printer.PrinterPresenter;
import app.express.printer.PrinterView;
import app.login.LoginState;
import app.util.JsonUtils;

import java.util.ArrayList;

public class ExpressScanPresenter extends PrinterPresenter {
    private BluetoothAdapter bluetoothAdapter2;
    private BaseMvpActivity activity2;
    private ArrayList<BleDevice> bleDevices = new ArrayList<BleDevice>();

    public ExpressScanPresenter(PrinterView printerView, BaseMvpActivity activity) {
        super(printerView, activity);
    }

    /**
     * barcode is final because the observer below copies it into the parsed entity after the reply
     * arrives.
     */
    public void submitBarcode(final String barcode) {
        ExpressScanQREntity qrEntity = new ExpressScanQREntity();
        qrEntity.setCourier_idno(LoginState.getInstance().getIdNum());
        qrEntity.setCourier_name(LoginState.getInstance().getFullName());
        qrEntity.setBarcode(barcode);

        ExpressBaseReqEntity expressBaseReqEntity = new ExpressBaseReqEntity();
        expressBaseReqEntity.setLogin_token(LoginState.getInstance().getLoginToken());
        expressBaseReqEntity.setExp_svc_name("getPackageInfo");
        expressBaseReqEntity.setReq_data(qrEntity);
        subscribe(RetrofitApi.getInstance().getRetrofitNetService().expBaseCall(JsonUtils.obtain().toJson(expressBaseReqEntity)),
                new BaseObserver<ExpSvcResp>(this.view, true) {
                    @Override
                    public void onSuccess(ExpSvcResp response) {
                        // ret_data is converted with toString and parsed again, and a null result
                        // is reported with the invalid-QR-code string resource.
                        QrCodeEntity codeEntity = JsonUtils.obtain().fromJsonClass(response.getRet_data().toString(), QrCodeEntity.class);
                        if (codeEntity == null) {
                            view.showErrorAlert(R.string.toast_invalid_qrcode);
                            return;
                        }
                        // A reply can reach onSuccess and still be refused: any ret_code other
                        // than 1 is shown as an alert with the entity's retmes text.
                        if (codeEntity.getRet_code() != 1) {
                            view.showErrorAlert(codeEntity.getRetmes());
                        } else {
                            // The submitted barcode is set on the entity before display, so the
                            // label shows the value that was scanned.
                            codeEntity.setBarcode(barcode);
                            view.showExpressLabel(codeEntity);
                        }
                    }

                    @Override
                    public void onFailure(NetErrorException e) {
                        // Transport or server errors are shown as an alert with the exception's
                        // message.
                        view.showErrorAlert(e.getErrorMsg());
                    }
                });
    }
}
