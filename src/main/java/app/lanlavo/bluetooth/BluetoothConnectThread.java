package app.lanlavo.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Message;

import app.util.Logger;

import java.io.IOException;
import java.util.UUID;

import sdk.util.CodecUtils;

/**
 *
 * Bluetooth connect thread.
 *
 */
public class BluetoothConnectThread extends Thread {
	private static final String tag = CodecUtils.buildLogTag(BluetoothConnectThread.class);

	private BluetoothSocket socket = null;
	private UUID uuid;
	private BluetoothAdapter adapter = null;
	private BluetoothDevice device = null;
	private boolean running = true;

	private Handler handler;

	/**
	 * 类构造器
	 *
	 * @param uuid {@link UUID}
	 * @param device {@link BluetoothDevice}
	 * @param adapter {@link BluetoothAdapter}
	 * @param handler {@link Handler}
	 */
	public BluetoothConnectThread(UUID uuid, BluetoothDevice device,
								  BluetoothAdapter adapter, Handler handler) {
		this.uuid = uuid;
		this.device = device;
		this.handler = handler;
		this.adapter = adapter;
	}

	/**
	 * 创建 socket
	 *
	 * @param uuid the uuid of socket.
	 * @param device the bluetooth device.
	 */
	private void createSocket(UUID uuid, BluetoothDevice device) {
		try {
			// Insecure RFCOMM needs no authenticated link key; a failure leaves socket null, and
			// run() then reports 55 to the handler and returns.
			this.socket = device.createInsecureRfcommSocketToServiceRecord(uuid);
		} catch (IOException e) {
			String msg = "Exception1: " + e.getMessage();
			e.printStackTrace();
		}
	}

	/**
	 * 断开连接
	 */
	private void disconnect() {
		// 55: disconnected
		handler.sendEmptyMessage(55);
		Logger.logConnection("Bluetooth_DISCONNECT");
		try {
			socket.close();
			socket = null;
		} catch (IOException e) {
			String msg = "Exception2 = " + e.toString();
			e.printStackTrace();
		}
	}

	public void reconnect() {
		if (device != null && adapter != null && handler != null) {
			running = true;
			// A Thread cannot be started twice, so reconnecting starts a fresh thread with the
			// same parameters.
			BluetoothConnectThread bluetoothConnectThread = new BluetoothConnectThread(this.uuid, this.device, this.adapter, this.handler);
			bluetoothConnectThread.start();
		}
	}

	/** {@inheritDoc} */
	@Override
	public void run() {
		// Discovery slows a connection attempt, so it is cancelled first.
		adapter.cancelDiscovery();

		// running is checked only once; cancel() before the thread gets here skips the attempt.
		if (running) {
			try {
				createSocket(uuid, device);
				if (socket == null) {
					// 55: disconnected
					handler.sendEmptyMessage(55);
					return;
				}

				// Blocks until connected or failed; any failure reports 55 and closes the socket.
				socket.connect();
				Message message = new Message();
				// 66: connected, obj carries the socket
				message.what = 66;
				message.obj = this.socket;
				handler.sendMessage(message);
				String msg = "CONNECTING -- socket: " + this.socket;
			} catch (Exception e) {
				String msg = "Exception1 = " + e.toString();
				disconnect();
			}
		}
	}

	public void cancel() {
		running = false;
		interrupt();
	}
}
