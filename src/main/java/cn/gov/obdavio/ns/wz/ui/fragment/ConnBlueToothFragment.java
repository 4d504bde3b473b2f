/*
 * Gets a Bluetooth card reader link connected, then hands that link to the next step of the flow.
 * Creating the view starts the animation and checks the adapter. A missing adapter shows a tip
 * that closes the activity. A disabled adapter triggers an enable request, whose result returns
 * through onActivityResult. An enabled adapter starts a background connect loop. When the loop
 * ends without a cancel, it posts message 1 to the handler, which swaps in the next fragment
 * carrying the same link; onDestroy sets cancelled so the loop stops without posting.
 */
package cn.gov.obdavio.ns.wz.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.network.auth.AuthOrderService;

import com.cardreader.bluetooth.BluetoothLink;

import java.util.Set;
import app.util.Logger;
import cn.gov.obdavio.ns.wz.util.DialogUtils;

public class ConnBlueToothFragment extends Fragment {
	/**
	 * Static, so the guard covers every instance. The worker sets it, and the loop clears it when
	 * it ends.
	 */
	private static boolean connecting = false;
	private BluetoothLink bluetooth;
	private AnimationDrawable animation;
	
	/**
	 * Chosen at construction; true sends the flow to the copy download step instead of the auth or
	 * unlock steps.
	 */
	private boolean downloadMode;
	/**
	 * Bound to the looper of the thread that constructs the fragment, so message 1 from the worker
	 * runs showNextFragment there rather than on the worker.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if ( msg.what == 1 ){
				showNextFragment(bluetooth);		//连接完成，进入下一步
			}
		}
	};
	/**
	 * Volatile because the UI thread writes it in onDestroy while the worker reads it on each
	 * pass.
	 */
	private volatile boolean cancelled = false;
	
	public ConnBlueToothFragment() {
	}
	
	@SuppressLint("ValidFragment")
	public ConnBlueToothFragment(boolean downloadMode) {
		this.downloadMode = downloadMode;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_read, container, false);
		
		// A new link on every view creation; this same object is later passed to whichever
		// fragment comes next.
		bluetooth = new BluetoothLink();
		
		ImageView bluetoothAnim = (ImageView) rootView.findViewById(R.id.blue_tooth_anim);
    	animation = (AnimationDrawable) bluetoothAnim.getDrawable();
    	animation.start();
		
		checkBluetooth(getActivity());
		
		return rootView;
	}
	
	public void checkBluetooth(Context context){
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter == null) {
			DialogUtils.showTip(context, "您的设备不找不到蓝牙设备或者驱动！", new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							if (getActivity() != null){
								getActivity().finish();
							}
						}
					});
		} else {
			if (!adapter.isEnabled()) {
				Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
				// Request code 1 is matched in onActivityResult, which connects on RESULT_OK and
				// finishes the activity on RESULT_CANCELED.
				startActivityForResult(intent, 1);  	//申请开启蓝牙
			} else {
				connectBluetooth();	//蓝牙已经开启，直接连接
			}
		}
	}
	
	private void connectBluetooth(){
		if (connecting){
			return;		//阻止反复连接
		}
		// Cleared before each start so the new worker is not stopped by an earlier cancel.
		cancelled = false;
		
		Thread bluetoothWorker = new Thread(new Runnable() {
			@Override
			public void run() {
				connecting = true;
				boolean continueRetry = true;
				while (continueRetry && !cancelled) {
					if (bluetooth.isConnected()){
						Logger.debug("已连接蓝牙设备");
						return;
					}
					String address = "";
					// Only the first device the bonded set yields is tried, and a set has no
					// defined order.
					Set<BluetoothDevice> pairedDevices = BluetoothAdapter.getDefaultAdapter().getBondedDevices();
					for (BluetoothDevice device : pairedDevices) {
						address = device.getAddress();
						Logger.debug("address:" + address);
						break;
					}
					try {
						// A true result from connect ends the loop; false or an exception leaves
						// continueRetry as it was, and the loop tries again at once.
						continueRetry = !bluetooth.connect(address);  //连接蓝牙
						if (continueRetry){
							Logger.debug("连接失败");
						}else{
							Logger.debug("连接成功");
						}
					} catch (Exception e) {
						e.printStackTrace();
						Logger.debug(e.getLocalizedMessage() + address);
					}
				}
				// Reached after a successful connect or a cancel; a cancelled run leaves the
				// animation alone and posts nothing, so no fragment swap follows a destroy.
				connecting = false;
				if (!cancelled){
					animation.stop();
					handler.sendEmptyMessage(1);
				}
			}
		});
		bluetoothWorker.start();
	}
	
	private void showNextFragment(BluetoothLink bluetooth) {
		FragmentTransaction transation = getFragmentManager().beginTransaction();
		// Three targets: download mode goes to FubenDownloadFragment; otherwise an existing auth
		// order leads to IdentifyFragment, tagged "identify" and committed allowing state loss,
		// and no order leads to UnlockFragment.
		if (downloadMode){
			transation.replace(R.id.fragment_container_79, new FubenDownloadFragment(bluetooth));
			transation.commit();
		}else{
			if(AuthOrderService.hasAuthOrder()){
				transation.replace(R.id.fragment_container_79, new IdentifyFragment(bluetooth), "identify");
				transation.commitAllowingStateLoss();
			}else{
				transation.replace(R.id.fragment_container_79, new UnlockFragment(bluetooth));
				transation.commit();
			}
		}
	}
	
	@Override
	public void onDestroy() {
		// The worker reads this only at the top of each pass, so a connect already in progress
		// runs to its end first.
		cancelled = true;	//结束连接线程
		super.onDestroy();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Other request codes, and result codes other than these two, fall through with no action.
		if (requestCode == 1 /* REQUEST_ENABLE */) {
			switch ( resultCode ){
				case Activity.RESULT_OK :
					Toast.makeText(getActivity(), "蓝牙已经开启", Toast.LENGTH_SHORT).show();
					connectBluetooth();
					break;
				case Activity.RESULT_CANCELED :
					Toast.makeText(getActivity(), "蓝牙开启被拒绝", Toast.LENGTH_SHORT).show();
					getActivity().finish();
					break;
			}
		}
	}
}
