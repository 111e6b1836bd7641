/*
 * Declares the printer connection operations: open to a chosen device, auto-connect, close, device
 * selection, and fetching the current printer instance.
 */
package com.hk.bravarex.m8printlabel;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.android.print.sdk.PrinterInstance;

public interface IPrinterOpertion {
	public void open(Intent data);

	public void btAutoConn(Context context, Handler mHandler);

	public void close();

	public void chooseDevice();

	public PrinterInstance getPrinter();
}
