package app.lanlavo.bluetooth;

import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Message;

import app.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import receive.ReceiveBuffer;

import sdk.util.CodecUtils;

/**
 * 
 * The thread for receiving and sending data of bluetooth.
 * 
 */
public class BluetoothIoThread extends Thread {
	private static final String tag = CodecUtils.buildLogTag(BluetoothIoThread.class);

	private final BluetoothSocket socket;
	private volatile boolean running = false;

	private final Handler handler;
	private final InputStream input;
	private final OutputStream output;

	/**
	 * 类构造器
	 *
	 * @param socket {@link BluetoothSocket}
	 * @param handler {@link Handler}
	 */
	public BluetoothIoThread(BluetoothSocket socket, Handler handler) {
		this.socket = socket;
		this.handler = handler;

		InputStream tmpIn = null;
		OutputStream tmpOut = null;

		try {
			tmpIn = socket.getInputStream();
			tmpOut = socket.getOutputStream();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}

		input = tmpIn;
		output = tmpOut;
	}

	/** {@inheritDoc} */
	@Override
	public void run() {
		// Set only here, so write() drops data until this thread runs and again after cancel().
		running = true;
		byte[] buffer = new byte[1024];
		int length = 0;

		Message message = new Message();
		// 54: streams ready
		message.what = 54;
		handler.sendMessage(message);

		while (running) {
			try {
				if (input != null) {
					length = input.read(buffer);
					// Only the bytes just read are copied, because the buffer is reused by the
					// next read.
					byte[] data = CodecUtils.copyOfRange(buffer, 0, length);
					Logger.e("BT.Lanlavo --> [From] " + CodecUtils.bytesToHex(data));

					/*
					 * 将接收到的数据转交给接收缓冲处理
					 */
					if (data.length > 0)
						ReceiveBuffer.onReceived(data);
				}
			} catch (IOException ioe) {
				String msg = "Exception: " + ioe.toString();
				ioe.printStackTrace();
				// A read error, including the one caused by cancel() closing the socket, ends the
				// loop. Only a link lost while still running is reported, as 55.
				if (running) {
					handler.sendEmptyMessage(55);
				}
				break;
			}
		}
	}

	public void cancel() {
		running = false;
		interrupt();
		try {
			// Closing the socket unblocks a pending read, which the interrupt alone does not do.
			socket.close();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
	}

	public void write(byte[] data) {
		if (running == false)
			return;

		try {
			output.write(data);
			output.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
