/*
 * Lists paired Bluetooth devices, turns the adapter on or off, and starts a connection to the
 * device the user taps. The connection runs through the static myOpertion on a separate thread
 * while this screen finishes; nothing in this class assigns myOpertion, so it must be set before a
 * row is tapped. Results come back as numbered messages to the static mHandler, which toasts them
 * with the static context and, on success, stores the connected printer in the static mPrinter.
 * These statics outlive any single instance of the activity.
 */
package com.hk.bravarex.m8printlabel;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.print.sdk.PrinterInstance;
import com.hk.bravarex.BaseActivity;
import com.hk.bravarex.R;
import com.hk.bravarex.pojo.BlueToothDevice;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class CommPrinterConnectActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
	/**
	 * Request code that CommBluetoothOperation.chooseDevice uses when launching this screen.
	 */
	public final static int CONNECT_DEVICE = 11;
	/**
	 * Intent extra key for the chosen device address; CommBluetoothOperation.open reads it back.
	 */
	public static String EXTRA_DEVICE_ADDRESS = "device_address";

	@BindView(R.id.m8_PrinterConn_List)
	ListView listView;

	@BindView(R.id.m8_PrintConn_openBlueTooth)
	Button vOpenBlueTooth;
	@BindView(R.id.m8_PrintConn_GetDevices)
	Button vGetBondDevices;

	List<BlueToothDevice> mList;
	BlueToothDevicesAdapter mAdapter;
	BluetoothAdapter bluetoothAdapter;
	/**
	 * Set at the end of onCreate, so toasts from mHandler use the most recently created instance.
	 */
	static Context context;
	public static PrinterInstance mPrinter;
	public static IPrinterOpertion myOpertion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m8_printer_connect);
		ButterKnife.bind(this);
		init();
		listView.setOnItemClickListener(this);
		context = this;
	}

	private void init() {
		mList = new ArrayList<>();
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		// Without a Bluetooth adapter, init returns early, leaving the list empty and the button
		// labels unchanged.
		if (bluetoothAdapter == null) {
			return;
		}
		if (bluetoothAdapter.isEnabled()) {
			System.out.println("蓝牙打开");
			vOpenBlueTooth.setText(getResStr(R.string.m8_printlabel_blooth_close));
		}
		getBlueToothDevices();
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	private void getBlueToothDevices() {
		// A null set only shows an error toast; an empty set leaves mAdapter unset, so no adapter
		// is attached.
		Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
		if (pairedDevices == null) {
			toast(getResStr(R.string.m8_printlabel_pair_error));
		} else if (pairedDevices.size() > 0) {
			for (Iterator<BluetoothDevice> it = pairedDevices.iterator(); it.hasNext();) {
				BluetoothDevice device = it.next();
				BlueToothDevice obj = new BlueToothDevice();
				obj.setName(device.getName());
				obj.setAddress(device.getAddress());
				mList.add(obj);
			}
			mAdapter = new BlueToothDevicesAdapter(this, mList);
			listView.setAdapter(mAdapter);
		}
	}

	private void openOrCloseBlueTooth() {
		if (null != bluetoothAdapter) {
			if (!bluetoothAdapter.isEnabled()) {
				// Enabling goes through the system ACTION_REQUEST_ENABLE screen, whereas disabling
				// calls disable() directly.
				Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
				startActivity(intent);
				vGetBondDevices.setEnabled(true);
				vOpenBlueTooth.setText(getResStr(R.string.m8_printlabel_blooth_close));
			} else {
				bluetoothAdapter.disable();
				vOpenBlueTooth.setText(getResStr(R.string.m8_printlabel_blooth_open));
			}
		} else {
			toast(getResStr(R.string.m8_printlabel_nosupport_error));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Hands the tapped device's address to myOpertion.open on a new thread and finishes
		// without waiting for the result.
		String address = mList.get(position).address;
		final Intent intent = new Intent();
		intent.putExtra(EXTRA_DEVICE_ADDRESS, address);
		new Thread(new Runnable() {
			public void run() {
				myOpertion.open(intent);
			}
		}).start();
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.m8_PrintConn_openBlueTooth:
			openOrCloseBlueTooth();
			break;
		case R.id.m8_PrintConn_GetDevices:
			// A refresh needs Bluetooth on; it clears the shared list and reads the paired devices
			// into it again.
			if (!bluetoothAdapter.isEnabled()) {
				playStop();
				toast(getResStr(R.string.m8_printlabel_blooth_noopen));
			} else {
				mList.clear();
				listView.setAdapter(mAdapter);
				getBlueToothDevices();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Bound to the looper of the thread that first loads this class. Code 101 fetches the printer
	 * from myOpertion and toasts success, 102 toasts failure, 103 closed, 104 no connection, and
	 * other codes are ignored.
	 */
	public static Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 101:
				mPrinter = myOpertion.getPrinter();
				System.out.println("CommPrinterConnectActivity.handleMessage:   SUCCESS");
				Toast.makeText(context, "连接成功", Toast.LENGTH_SHORT).show();
				break;
			case 103:
				Toast.makeText(context, "连接已关闭", Toast.LENGTH_SHORT).show();
				break;
			case 102:
				System.out.println("CommPrinterConnectActivity.handleMessage:   FAILED");
				Toast.makeText(context, "连接失败", Toast.LENGTH_SHORT).show();
				break;
			case 104:
				Toast.makeText(context, "无连接", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}

		}

	};

}
