/*
 * Finds a Bluetooth printer through the printer SDK, pairs it if needed, connects, and prints a
 * bitmap captured from a view; it also posts occupant data to the server. searchPrinter starts the
 * print flow and takes the first device found. It then either calls createBond, whose result comes
 * back through BondStateReceiver and onBondSuccess, or goes straight to connectDevice. A
 * successful connection calls printBitmap. The steps share state through fields: sdkReady from the
 * SDK init callback, boundDevice for the device being paired, and anchorView for the view to
 * capture. detachView releases the connection, the receivers and the bitmap.
 */
package app.hotel.printer;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.WzApp;
import cn.gov.obdavio.ns.wz.career.hotel.entity.AddOccInfoBean;
import cn.gov.obdavio.ns.wz.career.hotel.entity.AddOccInfoResp;
import cn.gov.obdavio.ns.wz.career.hotel.entity.GetWaiterInfoResp;
import cn.gov.obdavio.ns.wz.career.hotel.entity.MessageRequestEntity;
import cn.gov.obdavio.ns.wz.network.retrofit.BaseObserver;
import cn.gov.obdavio.ns.wz.network.retrofit.NetErrorException;
import cn.gov.obdavio.ns.wz.network.retrofit.RetrofitApi;

import com.lanlavo.sdk.client.BluetoothApi;
import com.lanlavo.sdk.client.LanlavoApi;
import com.lanlavo.sdk.client.callback.printer.OnDevConnStatusListener;
import com.lanlavo.sdk.client.callback.printer.OnDevFoundListener;
import com.lanlavo.sdk.client.callback.printer.OnDevPrintStatusListener;
import com.lanlavo.sdk.device.DeviceInfo;
import com.lanlavo.sdk.device.LanlavoDevice;

import app.ui.base.BasePresenter;
import app.login.LoginState;
import app.util.Logger;
import app.util.CommonUtils;
import app.util.BitmapHelper;
import app.util.JsonUtils;
import app.util.ToastUtils;

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Drives Lanlavo printer discovery, pairing, connection and printing of a captured view, and
 * uploads occupant records.
 */
public class PrinterPresenter
		extends BasePresenter<PrinterView> {

	/**
	 * Last captured bitmap, kept in a field so detachView can recycle it.
	 */
	private Bitmap printBitmap;
	private View anchorView;
	/**
	 * Written only by onSdkInit; until that callback reports success, searchPrinter refuses to
	 * scan and shows the init-failed toast.
	 */
	private boolean sdkReady = false;
	private IntentFilter bondFilter;
	private BondStateReceiver bondReceiver;
	/**
	 * Device waiting for a pairing result. While its referent is live, onDevFoundTimeout treats
	 * pairing as in progress and shows no not-found alert. searchPrinter clears it at the start of
	 * every search.
	 */
	private WeakReference<BluetoothDevice> boundDevice;
	private String sdkInitMessage;
	/**
	 * Held in fields so detachView can drop both SDK listeners.
	 */
	private OnDevPrintStatusListener printStatusListener;
	private OnDevFoundListener deviceFoundListener;

	/**
	 * Registers Bluetooth with the SDK and starts SDK init; the outcome is recorded by onSdkInit.
	 */
	public PrinterPresenter(PrinterView view) {
		super(view);
		BluetoothApi.registerBT(WzApp.getInstance());
		LanlavoApi.init(WzApp.getInstance(), this::onSdkInit);//打印SDK初始化
	}

	/**
	 * Connects by address, passing 30 to the SDK as its connect limit. Success moves straight on
	 * to printing. Each failure callback hides the loading dialog and shows the connect-failed
	 * text, appending the SDK's code and message where the callback supplies them.
	 */
	private void connectDevice(String address) {
		view.showLoadingRes(R.string.loading_connecting);
		//连接打印机
		BluetoothApi.connDevice(address, 30, new OnDevConnStatusListener() {
			@Override
			public void onDevConnSuccess(
					DeviceInfo deviceInfo, int i, String s, String s1) {
				// Each SDK callback returns early when view is null, so nothing touches the UI
				// once the view is gone.
				if (view == null) {
					return;
				}
				Logger.debug("printer", "onDevConnSuccess: " + i + "\t" + s + "\t" +
				                  s1);
				view.hideLoadingDialog();
				printBitmap();
			}

			@Override
			public void onDevConnFailed(int i, String s) {
				if (view == null) {
					return;
				}
				Logger.debug("printer", "onDevConnFailed: " + i + "\t" + s);
				view.hideLoadingDialog();
				view.showErrorMessage(
						WzApp.getInstance().getString(R.string.text_coonecting_ble_fail) +
						"\n" + s + "\t" + i);
			}

			@Override
			public void onDevConnTimeout() {
				if (view == null) {
					return;
				}
				view.hideLoadingDialog();
				view.showErrorMessage(
						WzApp.getInstance().getString(R.string.text_coonecting_ble_fail)
				);
			}

			@Override
			public void onDevVerificationFailed(
					String s, int i, String s1) {
				if (view == null) {
					return;
				}
				view.hideLoadingDialog();
				view.showErrorMessage(
						WzApp.getInstance().getString(R.string.text_coonecting_ble_fail) +
						"\n" + s + "\t" + i + "\t" + s1);
			}
		});
	}

	/**
	 * Builds the filter and receiver only once and reuses them on later pairings. Registration is
	 * on the application context, so the receiver outlives the screen unless detachView
	 * unregisters it.
	 */
	private void registerBondReceiver() {
		if (bondFilter == null) {
			bondFilter = new IntentFilter(
					BluetoothDevice.ACTION_BOND_STATE_CHANGED);
			bondFilter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
		}
		if (bondReceiver == null) {
			bondReceiver = new BondStateReceiver(this);
		}
		WzApp.getInstance().registerReceiver(bondReceiver, bondFilter);
	}

	/**
	 * Stores the init result for searchPrinter to check; the error message is kept alongside it.
	 */
	private void onSdkInit(boolean initSuccess, String errorMsg) {
		sdkReady = initSuccess;
		sdkInitMessage = errorMsg;
		Logger.log("LanlavoApi.init: " + initSuccess + "\t" + errorMsg);
	}

	/**
	 * Shared failure path for onBondSuccess and BondStateReceiver.
	 */
	private void showBindFailed() {
		view.hideLoadingDialog();
		view.showErrorAlert(R.string.text_device_bound_fail);
	}

	/**
	 * Captures anchorView at print time, not at search time, so the output shows the view's
	 * current contents. A null or recycled capture ends after hiding the dialog, with no error
	 * shown.
	 */
	private void printBitmap() {
		printBitmap = BitmapHelper.captureView(anchorView);
		if (printBitmap == null || printBitmap.isRecycled()) {
			view.hideLoadingDialog();
			return;
		}
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		printBitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
		view.showLoadingRes(R.string.text_printing);
		// Per its log text, onDevDataSendFinish means the data was handed off, not that printing
		// is done. The view is told the print finished at that point, and onDevPrintFinish adds
		// nothing.
		printStatusListener = new OnDevPrintStatusListener() {
			@Override
			public void onDevDataSendFinish() {
				super.onDevDataSendFinish();
				if (view == null) {
					return;
				}
				Logger.debug("发送数据到系统，未打印完毕");
				view.hideLoadingDialog();
				view.onPrintFinished();
			}

			@Override
			public void onDevPrintFinish() {
				super.onDevPrintFinish();
			}

			@Override
			public void onDevDataSendFailed(int statusCode, String msg) {
				super.onDevDataSendFailed(statusCode, msg);
				if (view == null) {
					return;
				}
				Logger.debug("onDevStatusChanged:" + statusCode, msg);
				// Codes -5, -4, -3 and any unlisted code disconnect, hide the dialog and show a
				// blocking alert. -2 and -1 only show a short error and keep the connection and
				// dialog as they are.
				switch (statusCode) {
					case -5:
						BluetoothApi.disconnDevice();
						view.hideLoadingDialog();
						view.showErrorAlert(R.string.text_printer_close_cover);
						break;
					case -4:
						BluetoothApi.disconnDevice();
						view.hideLoadingDialog();
						view.showErrorAlert(R.string.text_printer_over_heat);
						break;
					case -3:
						BluetoothApi.disconnDevice();
						view.hideLoadingDialog();
						view.showErrorAlert(R.string.text_printer_leak_paper);
						break;
					case -2:
					case -1:
						view.showErrorRes(R.string.text_printer_low_power);
						break;
					default:
						BluetoothApi.disconnDevice();
						view.hideLoadingDialog();
						view.showErrorAlert(msg);
				}
			}
		};
		BluetoothApi.printImg(printBitmap, printStatusListener);
	}


	/**
	 * Rechecks the bond state on the stored device instead of trusting the caller. A cleared
	 * reference or any state other than BOND_BONDED counts as failure.
	 */
	public void onBondSuccess() {
		if (boundDevice != null && boundDevice.get() != null &&
		    boundDevice.get().getBondState() ==
		    BluetoothDevice.BOND_BONDED) {
			Logger.debug("printer", "onBoundSuc: " + boundDevice.get()
			                                              .getBondState());
			connectDevice(boundDevice.get().getAddress());
		} else {
			Logger.debug("printer", "onBoundFail");
			showBindFailed();
		}
	}

	/**
	 * Drops any current connection and pending pairing before searching. A failed SDK init or a
	 * failed BluetoothApi.init stops here with a toast.
	 */
	public void searchPrinter(View anchor) {
		if (BluetoothApi.isConnected()) {
			BluetoothApi.disconnDevice();
		}
		if (boundDevice != null) {
			boundDevice.clear();
		}
		boolean initSucc = BluetoothApi.init(WzApp.getInstance());
		Logger.log("searchBt: " + initSucc);
		if (!sdkReady || !initSucc) {
			view.hideLoadingDialog();
			ToastUtils.showLongRes(R.string.str_device_init_fail);
			return;
		}

		if (BluetoothApi.isConnected()) {
			printBitmap();
			return;
		}

		anchorView = anchor;
		view.showLoadingRes(R.string.text_searching_ble);
		// Only list.get(0) is used. An empty list, or a first device with an empty address, is
		// reported as no printer found.
		deviceFoundListener = new OnDevFoundListener() {
			@Override
			public void onDevFound(List<LanlavoDevice> list) {
				super.onDevFound(list);
				Logger.debug("printer", "onDevFound");
				if (view == null) {
					return;
				}
				Logger.debug("deviceList = " + list.toString());
				//批量搜索结束
				if (list.size() <= 0) {//没找到
					view.hideLoadingDialog();
					view.showErrorAlert(R.string.tx_no_search_printer_result);
				} else {
					//搜索结束后连接列表中的第一个设备
					LanlavoDevice device = list.get(0);
					final BluetoothDevice btDevice = device.getBtDevice();
					if (TextUtils.isEmpty(btDevice.getAddress())) {//没找到
						view.hideLoadingDialog();
						view.showErrorAlert(
								R.string.tx_no_search_printer_result);
					} else {
						// Stops the scan before pairing or connecting, so later scan callbacks do
						// not start a second attempt.
						BluetoothApi.stopSearchDevice();
						// An unpaired device is paired first: boundDevice is set before createBond
						// so the receiver can find it when the broadcast arrives.
						if (!device.isBonded()) {
							//未配对的设备先配对，结果由广播回调
							boundDevice =
									new WeakReference<>(btDevice);
							registerBondReceiver();
							btDevice.createBond();
						} else {
							connectDevice(btDevice.getAddress());
						}
					}

				}
			}

			@Override
			public void onDevFoundTimeout() {
				super.onDevFoundTimeout();
				Logger.debug("printer", "onDevFoundTimeout");
				if (view == null) {
					return;
				}
				// A pending pairing suppresses the timeout alert, because the bond broadcast will
				// report the outcome.
				if (boundDevice != null && boundDevice.get() != null) {
					//配对中
					return;
				}
				if (!BluetoothApi.isConnected()) {
					view.hideLoadingDialog();
					view.showErrorAlert(R.string.tx_no_search_printer_result);
				}
			}
		};

		// 5 is passed to the SDK as the search limit.
		BluetoothApi.searchDevice(deviceFoundListener, 5);

	}

	/**
	 * Disconnects and unregisters SDK Bluetooth before clearing UI references. The bond receiver
	 * is unregistered only if one was created and CommonUtils reports it registered, because
	 * Context.unregisterReceiver throws IllegalArgumentException for a receiver that is not
	 * registered.
	 */
	@Override
	public void detachView() {
		deviceFoundListener = null;//搜索的监听
		printStatusListener = null;//打印状态的监听
		if (BluetoothApi.isConnected()) {
			BluetoothApi.disconnDevice();
		}
		BluetoothApi.unregisterBT(WzApp.getInstance());
		if (bondReceiver != null &&
		    CommonUtils.hasBroadcastReceiver(
				    BluetoothDevice.ACTION_BOND_STATE_CHANGED)) {
			WzApp.getInstance().unregisterReceiver(bondReceiver);
		}
		anchorView = null;
		if (printBitmap != null && !printBitmap.isRecycled()) {
			printBitmap.recycle();
		}
		printBitmap = null;
		super.detachView();

	}

	/**
	 * Static, with a weak presenter reference, so the registered receiver does not keep the
	 * presenter alive.
	 */
	public static final class BondStateReceiver
			extends BroadcastReceiver {

		private final WeakReference<PrinterPresenter> presenterRef;

		public BondStateReceiver(
				PrinterPresenter presenter) {
			this.presenterRef = new WeakReference<>(presenter);
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			Logger.debug("printer", "DeviceBoundBroadcast: " + intent.getAction());
			// Pairing-request broadcasts match the filter but are only logged; only bond-state
			// changes act.
			if (!BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(
					intent.getAction())) {
				return;
			}
			final PrinterPresenter presenter =
					this.presenterRef.get();
			if (presenter == null ||
			    presenter.boundDevice == null) {
				return;
			}
			final BluetoothDevice boundDevice =
					presenter.boundDevice.get();
			if (boundDevice != null) {
				Logger.debug("printer",
				           "device.getBondState(): " +
				                                boundDevice
						                                .getBondState());

				// BOND_BONDED hands off to onBondSuccess, which rechecks the state. BOND_NONE is a
				// failure. Intermediate states such as BOND_BONDING are ignored, and the receiver
				// waits for the next broadcast.
				if (boundDevice.getBondState() ==
				    BluetoothDevice.BOND_BONDED) {//绑定成功
					if (this.presenterRef.get() != null) {
						this.presenterRef.get().onBondSuccess();

					}
				} else if (boundDevice.getBondState() ==
				           BluetoothDevice.BOND_NONE) {
					if (this.presenterRef.get() != null) {
						this.presenterRef.get().showBindFailed();
					}
				}
			} else {
				if (this.presenterRef.get() != null) {
					this.presenterRef.get().showBindFailed();
				}
			}
		}
	}

	/**
	 * Copies the hotel fields into a new request bean and sets hotel_type to 0 when noPrint is
	 * true and 1 otherwise. It adds location and login token, serializes the bean to JSON and
	 * posts it. noPrint is passed back to the view on success; failure hides the dialog and shows
	 * the server message.
	 */
	public void addOccupant(AddOccInfoBean.OccupantInfoBean occupantInfo,
			GetWaiterInfoResp.HotelListBean hotelInfo, double latitude,
			double longitude, boolean noPrint) {
		AddOccInfoBean.HotelBean hotelBean =
				new AddOccInfoBean.HotelBean();
		hotelBean.setHotel_name(hotelInfo.getHotel_name());
		hotelBean.setCardID(hotelInfo.getCardID());
		hotelBean.setCheck_state(
				hotelInfo.getCheck_state());
		hotelBean.setHotel_id(hotelInfo.getHotel_id());
		hotelBean.setHotel_p_id(hotelInfo.getHotel_p_id());
		hotelBean.setMobile(hotelInfo.getMobile());
		hotelBean.setP_name(hotelInfo.getP_name());
		hotelBean.setPosition(hotelInfo.getPosition());
		hotelBean.setWork_code(hotelInfo.getWork_code());
		hotelBean.setHotel_type(noPrint ? 0 : 1);
		hotelBean.setHotelw_id(hotelInfo.getHotelw_id());
		AddOccInfoBean addOccInfoBean = new AddOccInfoBean();
		addOccInfoBean.setOccupant_info(occupantInfo);
		addOccInfoBean.setLatitude(latitude);
		addOccInfoBean.setLongitude(longitude);
		addOccInfoBean.setLogin_token(
				LoginState.getInstance().getLoginToken());
		addOccInfoBean.setHotel(hotelBean);

		subscribe(RetrofitApi.getInstance()
		                     .getRetrofitNetService()
		                     .addOccInfo(
				                     JsonUtils.obtain()
				                               .toJson(addOccInfoBean)),
				new BaseObserver<AddOccInfoResp>() {
					@Override
					public void onSuccess(
							AddOccInfoResp resp) {
						view.onAddOccupantSuccess(noPrint);
					}

					@Override
					public void onFailure(
							NetErrorException netErrorException) {
						view.hideLoadingDialog();
						view.showErrorAlert(
								netErrorException.getErrorMsg());
					}
				});

	}

	/**
	 * 上传住宿人信息
	 */
	public void submitOccupantInfo2(String itemId, String value) {

		// Wraps a single item id and value pair with the login token into the request entity.
		MessageRequestEntity.OccupantInfoEntity occupantInfo =
				new MessageRequestEntity.OccupantInfoEntity(
						itemId, value, 2);
		MessageRequestEntity mre = new MessageRequestEntity(
				LoginState.getInstance().getLoginToken(),
				"0", occupantInfo);

		subscribe(RetrofitApi.getInstance()
		                     .getRetrofitNetService()
		                     .submitOccupantInfo(
				                     JsonUtils.obtain()
				                               .toJson(mre)),
				new BaseObserver<Object>(view, true) {
					@Override
					public void onFailure(
							NetErrorException netErrorException) {
						view.showErrorAlert(
								netErrorException.getErrorMsg());
					}

					@Override
					public void onSuccess(Object data) {
						view.onOccupantSubmitted();
					}
				});

	}
}
