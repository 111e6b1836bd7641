// Stand-in for the vendor's Bluetooth printer SDK (com.android.print.sdk), which cannot be had.
// No socket is opened: a printer counts as reachable when Bluetooth is on and the address is valid.
package com.android.print.sdk.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.android.print.sdk.PrinterInstance;

/**
 * Connects to a Bluetooth printer and reports to the caller's Handler: 101 connected, 102 failed.
 * 101 comes a moment after the connected printer is returned, so a caller that stores the
 * returned printer has it before its handler asks for it.
 */
public class BluetoothPort {
    private static final String TAG = "BluetoothPort";
    private static final long CONNECT_REPORT_DELAY_MS = 200;
    private static volatile String lastAddress;

    /** Returns the connected printer, or null after reporting 102. */
    public PrinterInstance btConnnect(Context context, String mac, BluetoothAdapter adapter, Handler handler) {
        if (adapter == null || !adapter.isEnabled() || mac == null
                || !BluetoothAdapter.checkBluetoothAddress(mac)) {
            Log.w(TAG, "cannot connect to " + mac);
            handler.obtainMessage(102).sendToTarget();
            return null;
        }
        PrinterInstance printer = new PrinterInstance(mac, handler);
        lastAddress = mac;
        handler.sendMessageDelayed(handler.obtainMessage(101), CONNECT_REPORT_DELAY_MS);
        return printer;
    }

    /** Connects again to the printer last connected in this process; null when there is none. */
    public PrinterInstance btAutoConn(Context context, BluetoothAdapter adapter, Handler handler) {
        String mac = lastAddress;
        if (mac == null) return null;
        return btConnnect(context, mac, adapter, handler);
    }
}
