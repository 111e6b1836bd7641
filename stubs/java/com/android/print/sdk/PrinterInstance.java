// Stand-in for the vendor's Bluetooth printer SDK (com.android.print.sdk), which cannot be had.
// Written from the app's calls alone: it keeps what would come out on paper in PRINTED.
package com.android.print.sdk;

import android.os.Handler;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A connected printer. Text is buffered into the current line until a print-and-feed command;
 * every finished, non-blank line, barcode and table row is appended to {@link #PRINTED}.
 * Commands the app sends: 0 print the line (feed by dots), 1 print the line and feed n lines,
 * 13 alignment, 16 font mode, 17 font size. Formatting commands change nothing in PRINTED.
 */
public class PrinterInstance {
    private static final String TAG = "PrinterInstance";

    /** What every printer of this process has printed, in order. Tests read and clear it. */
    public static final List<String> PRINTED = Collections.synchronizedList(new ArrayList<String>());

    private final String address;
    private final Handler handler;
    private final StringBuilder line = new StringBuilder();
    private volatile boolean connected = true;

    /** Used by BluetoothPort once the link is up. */
    public PrinterInstance(String address, Handler handler) {
        this.address = address;
        this.handler = handler;
    }

    public boolean isConnected() {
        return connected;
    }

    /** Closes the link and reports 103 (connection closed) to the handler given at connect. */
    public void closeConnection() {
        if (!connected) return;
        connected = false;
        synchronized (line) {
            line.setLength(0);
        }
        Log.i(TAG, "closed " + address);
        if (handler != null) handler.obtainMessage(103).sendToTarget();
    }

    /** Resets the printer, which also drops any text not yet printed. */
    public void init() {
        synchronized (line) {
            line.setLength(0);
        }
    }

    public void setPrinter(int command, int value) {
        // 0 and 1 print the buffered line; the extra lines 1 feeds are blank paper.
        if (command == 0 || command == 1) flush();
    }

    /** Text is buffered; a '\n' in it ends a line. */
    public void printText(String text) {
        if (!connected) {
            Log.w(TAG, "not connected, dropped: " + text);
            return;
        }
        String s = String.valueOf(text);
        synchronized (line) {
            int start = 0;
            int nl;
            while ((nl = s.indexOf('\n', start)) >= 0) {
                line.append(s, start, nl);
                flush();
                start = nl + 1;
            }
            line.append(s, start, s.length());
        }
    }

    public void printBarCode(Barcode barcode) {
        if (!connected) {
            Log.w(TAG, "not connected, dropped barcode " + barcode.toText());
            return;
        }
        flush();
        print(barcode.toText());
    }

    public void printTable(Table table) {
        if (!connected) {
            Log.w(TAG, "not connected, dropped a table");
            return;
        }
        flush();
        print(table.toText());
    }

    private void flush() {
        String text;
        synchronized (line) {
            text = line.toString();
            line.setLength(0);
        }
        if (connected && text.trim().length() > 0) print(text);
    }

    private void print(String item) {
        Log.i(TAG, address + ": " + item);
        PRINTED.add(item);
    }
}
