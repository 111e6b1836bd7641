/*
 * Manages one Bluetooth printer connection through the print SDK's BluetoothPort and reports
 * progress as numbered messages to a handler. The constructor registers a receiver for
 * ACL-disconnect broadcasts, tracked by the static hasRegDisconnectReceiver flag that all
 * instances share. close unregisters that receiver, and getPrinter registers it again when it
 * returns a connected printer. open connects to the address chosen in CommPrinterConnectActivity,
 * btAutoConn connects without a chosen address, and chooseDevice launches that activity for a
 * result.
 */
package com.hk.bravarex.m8printlabel;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.print.sdk.PrinterInstance;
import com.android.print.sdk.bluetooth.BluetoothPort;

public class CommBluetoothOperation implements IPrinterOpertion {
	private PrinterInstance mPrinter;
	private Context mContext;
	private BluetoothAdapter mAdapter;
	private String address;
	private Handler mHandler;
	private IntentFilter filter;
	private BluetoothDevice mDevice;
	/**
	 * Static, so it tracks registration across instances; each register or unregister call in this
	 * class updates it.
	 */
	public static boolean hasRegDisconnectReceiver;

	public BroadcastReceiver myReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			final String action = intent.getAction();
			final BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			// The printer is closed only when the disconnected device has the connected address,
			// but 103 is sent for any ACL disconnect, including one with no device extra.
			if (action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)) {
				if (device != null) {
					if (mPrinter != null && mPrinter.isConnected() && device.getAddress().equals(address))
						close();
				}
				// 103: 连接已关闭
				mHandler.obtainMessage(103).sendToTarget();
			}
		}
	};

	public CommBluetoothOperation(Context mContext, Handler mHandler) {
		this.mContext = mContext;
		this.mHandler = mHandler;
		this.mAdapter = BluetoothAdapter.getDefaultAdapter();
		filter = new IntentFilter();
		filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
		this.mContext.registerReceiver(myReceiver, filter);
		hasRegDisconnectReceiver = true;
	}

	@Override
	public void open(Intent data) {
		// The intent must carry extras with the address under the key shared with
		// CommPrinterConnectActivity.
		address = data.getExtras().getString(CommPrinterConnectActivity.EXTRA_DEVICE_ADDRESS);
		BluetoothPort port = new BluetoothPort();
		// Messages reach the caller only once the printer below is stored.
		Handler relay = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Message.obtain(msg) forwards a copy because the looper recycles the original
				// once handleMessage returns.
				synchronized (CommBluetoothOperation.this) {
					mHandler.sendMessage(Message.obtain(msg));
				}
			}
		};
		synchronized (this) {
			this.mPrinter = port.btConnnect(mContext, address, mAdapter, relay);
		}
	}

	@Override
	public void close() {
		// Closes the printer held in CommPrinterConnectActivity's static field and clears that
		// field, then drops the disconnect receiver if it is registered.
		if (CommPrinterConnectActivity.mPrinter != null) {
			System.out.println("CommBluetoothOperation.close:---->");
			CommPrinterConnectActivity.mPrinter.closeConnection();
			CommPrinterConnectActivity.mPrinter = null;

		}
		if (hasRegDisconnectReceiver) {
			System.out.println("CommBluetoothOperation.close:---->2");
			mContext.unregisterReceiver(myReceiver);
			hasRegDisconnectReceiver = false;
		}
	}

	/**
	 * mContext must be an Activity for the cast; the result comes back to that activity's
	 * onActivityResult with request code CONNECT_DEVICE.
	 */
	public void chooseDevice() {
		Intent intent = new Intent(mContext, CommPrinterConnectActivity.class);
		((Activity) mContext).startActivityForResult(intent, CommPrinterConnectActivity.CONNECT_DEVICE);
	}

	/**
	 * Returns mPrinter even when it is null or disconnected; the receiver is registered again only
	 * for a connected printer.
	 */
	public PrinterInstance getPrinter() {
		if (mPrinter != null && mPrinter.isConnected())
			if (hasRegDisconnectReceiver == false) {
				mContext.registerReceiver(myReceiver, filter);
				hasRegDisconnectReceiver = true;
			}
		return mPrinter;
	}

	@Override
	public void btAutoConn(Context context, Handler mHandler) {
		BluetoothPort port = new BluetoothPort();
		// Replaces mPrinter with the auto-connect result; when that is null, 104 goes to the
		// handler passed here, not to the constructor's handler.
		mPrinter = port.btAutoConn(context, mAdapter, mHandler);
		if (mPrinter == null) {
			// 104: 无连接
			mHandler.obtainMessage(104).sendToTarget();
		}
	}

}
