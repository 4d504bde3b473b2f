/*
 * Runs the online copy download against a card reader over a Bluetooth link. On first view
 * creation a worker thread asks AuthOrderService for a random challenge. While the link is
 * connected, it then sends that challenge to the card until the card returns result 0, whose ID
 * verification data is submitted back to the service. The worker reports to the handler: message 2
 * shows a success tip and message 1 an error dialog with the service's message, and both close the
 * activity when dismissed. onDestroy clears running so the polling loop ends.
 */
package cn.gov.obdavio.ns.wz.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.network.auth.AuthOrderService;
import cn.gov.obdavio.ns.wz.widget.dialog.MyAlertDialog;

import com.idcard.result.ReadResult;
import com.idcard.command.CardCommandSender;
import com.cardreader.bluetooth.BluetoothLink;

import java.util.Arrays;
import app.util.Logger;
import cn.gov.obdavio.ns.wz.util.DialogUtils;

public class FubenDownloadFragment extends Fragment {

	/**
	 * Either the link handed over by the connect step or, with the no-arg constructor, a new link
	 * created here.
	 */
	private BluetoothLink bluetooth;
	/**
	 * Created on the worker thread and read by the handler when showing an error, so it is set
	 * before any message is posted.
	 */
	private AuthOrderService cardUnlocker;
	private Thread worker;
	/**
	 * Volatile because onDestroy on the UI thread clears it while the worker polls it.
	 */
	private volatile boolean running;

	public FubenDownloadFragment() {
		bluetooth = new BluetoothLink();
	}

	@SuppressLint("ValidFragment")
	public FubenDownloadFragment(BluetoothLink bluetooth) {
		this.bluetooth = bluetooth;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_unlock, container, false);

		ImageView iv = (ImageView) rootView.findViewById(R.id.unlock_anim);
		AnimationDrawable animation = (AnimationDrawable) iv.getDrawable();
		animation.start();

		// Keeps a second worker from starting when the view is recreated while this instance still
		// holds its thread.
		if (worker == null) {
			startUnlocking();
		}

		return rootView;
	}

	private void startUnlocking() {
		worker = new Thread(new Runnable() {
			@Override
			public void run() {
				cardUnlocker = new AuthOrderService();
				cardUnlocker.requestRandom();
				boolean initResult = cardUnlocker.isSuccess();
				if (!initResult) {	//初始化失败时提示错误
					// Failure to get a random ends the worker before the loop, so the dialog shows
					// the service's error.
					Message message = new Message();
					message.what = 1;
					handler.sendMessage(message);
					return;
				}else{
					Logger.debug("随机数:" + Arrays.toString(cardUnlocker.getRandom()));
				}
				running = true;
				while (running) {
					if (bluetooth.isConnected()) {
						byte[] command = cardUnlocker.getRandom();
						// The sender takes the length as a short; the whole random is sent as the
						// command.
						short commandLen = (short) command.length;
						ReadResult readResult = new CardCommandSender().sendCommand(bluetooth, commandLen, command, 0);
						// Only code 0 stops the loop; codes 1 (place or replace the card), 2 (no
						// online copy found) and 3 (signature check failed), by their log text,
						// keep polling, and any other code is passed over the same way.
						switch (readResult.getResultCode()) {
							case 0:
								Logger.debug("读取数据");
								Logger.debug(
										"DN数据:" + readResult.getDn()
										+ "\n返回结果:" + readResult.getResultCode()
										+ "\n副本路经:" + readResult.getCopyPath()
										+ "\nID验证数据：" + Arrays.toString(readResult.getIdVerifyData()) + "\n");
								cardUnlocker.setIdVerifyData(readResult.getIdVerifyData());	//传递id验证数据
								cardUnlocker.submit();
								running = false;
								break;
							case 1:
								Logger.debug("line 114 at UnlockFragment-->run: :请放卡或重新放卡");
								break;
							case 2:
								Logger.debug("未找到网上副本");
								Logger.debug(
										"DN数据:" + readResult.getDn()
												+ "\n返回结果:" + readResult.getResultCode()
												+ "\n副本路经:" + readResult.getCopyPath()
												+ "\nID验证数据：" + Arrays.toString(readResult.getIdVerifyData()) + "\n");
								break;
							case 3:
								Logger.debug("验签失败");
								break;
						}
					}
				}

				// Whether the loop ended by result 0 or by onDestroy, the service's isSuccess
				// picks between the success tip and the error dialog.
				if (cardUnlocker.isSuccess()){
					handler.sendEmptyMessage(2);
				}else{
					handler.sendEmptyMessage(1);
				}
			}
		});

		worker.start();
	}

	private void disconnect() {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				cardUnlocker.submit();
				Message message = new Message();
				message.what = 3;
				handler.sendMessage(message);
			}
		});
		thread.start();
	}

	@Override
	public void onDestroy() {
		if (worker != null) {
			// This only signals the thread; the thread is neither interrupted nor joined, so a
			// send in progress still completes.
			running = false;
			worker = null;
		}
		super.onDestroy();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what){
				case 1:
					// The activity may be gone by the time the worker posts; then nothing is
					// shown.
					if (FubenDownloadFragment.this.getActivity() == null) {
						break;
					}
					String errorInfo = FubenDownloadFragment.this.cardUnlocker.getErrorMessage();
					// Fallback text when the service gives no message.
					if (errorInfo == null){
						errorInfo = "错误异常";
					}
					MyAlertDialog dialog = new MyAlertDialog(FubenDownloadFragment.this.getActivity());
					dialog.setMessageText(errorInfo);
					dialog.setOnButtonClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							FubenDownloadFragment.this.getActivity().finish();
						}
					});
					dialog.show();
					break;
				case 2:
					if (FubenDownloadFragment.this.getActivity() != null){
						DialogUtils.showTip(FubenDownloadFragment.this.getActivity(), "副本下载成功", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								FubenDownloadFragment.this.getActivity().finish();
							}
						});
					}
					break;
			}
		}
	};
}
