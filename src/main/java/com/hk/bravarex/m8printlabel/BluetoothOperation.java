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

/**
 * Bluetooth printer connection of one screen, like CommBluetoothOperation but keeping its own
 * printer: the device is chosen in PrinterConnectActivity, which answers result 1 with the address
 * under "device_address". The outcome reaches the caller's handler: 101 connected and 102 failed
 * (from BluetoothPort), 103 closed (from the printer), 104 no printer to reconnect to.
 */
public class BluetoothOperation implements IPrinterOpertion {
	private PrinterInstance mPrinter;
	private Context mContext;
	private BluetoothAdapter mAdapter;
	private String address;
	private Handler mHandler;
	private IntentFilter filter;
	private boolean hasRegDisconnectReceiver;

	public BroadcastReceiver myReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			// Only the drop of this printer's own device closes it; the printer reports 103.
			if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(intent.getAction()) && device != null
					&& device.getAddress().equalsIgnoreCase(address) && mPrinter != null) {
				mPrinter.closeConnection();
				mPrinter = null;
			}
		}
	};

	public BluetoothOperation(Context mContext, Handler mHandler) {
		this.mContext = mContext;
		this.mHandler = mHandler;
		this.mAdapter = BluetoothAdapter.getDefaultAdapter();
		filter = new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECTED);
		mContext.registerReceiver(myReceiver, filter);
		hasRegDisconnectReceiver = true;
	}

	@Override
	public void open(Intent data) {
		// Runs on a worker thread of the caller.
		address = data.getStringExtra(PrintLabelActivity.EXTRA_DEVICE_ADDRESS);
		BluetoothPort port = new BluetoothPort();
		// Messages reach the caller only once the printer below is stored.
		Handler relay = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				synchronized (BluetoothOperation.this) {
					mHandler.sendMessage(Message.obtain(msg));
				}
			}
		};
		synchronized (this) {
			mPrinter = port.btConnnect(mContext, address, mAdapter, relay);
		}
	}

	@Override
	public void btAutoConn(Context context, Handler mHandler) {
		BluetoothPort port = new BluetoothPort();
		mPrinter = port.btAutoConn(context, mAdapter, mHandler);
		if (mPrinter == null) {
			// 104: 无连接
			mHandler.obtainMessage(104).sendToTarget();
		}
	}

	@Override
	public void close() {
		if (mPrinter != null) {
			mPrinter.closeConnection();
			mPrinter = null;
		}
		if (hasRegDisconnectReceiver) {
			mContext.unregisterReceiver(myReceiver);
			hasRegDisconnectReceiver = false;
		}
	}

	@Override
	public void chooseDevice() {
		Intent intent = new Intent(mContext, PrinterConnectActivity.class);
		((Activity) mContext).startActivityForResult(intent, PrintLabelActivity.CONNECT_DEVICE);
	}

	/**
	 * Null until connected, and again once the printer is closed.
	 */
	@Override
	public PrinterInstance getPrinter() {
		if (mPrinter != null && !mPrinter.isConnected())
			return null;
		return mPrinter;
	}
}
