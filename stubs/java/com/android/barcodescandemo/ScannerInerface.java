// Stand-in for the iData scanner SDK (com.android.barcodescandemo), which cannot be had.
// Off the device there is no scan service to drive, so every call does nothing; codes reach the
// app as the android.intent.action.SCANRESULT broadcast (extra "value") BaseScanActivity listens to.
package com.android.barcodescandemo;

import android.content.Context;

public class ScannerInerface {

    public ScannerInerface(Context context) {
    }

    /** Would power the scan head on. */
    public void open() {
    }

    /** Would switch the output: 0 types the code into the focused field, 1 sends the broadcast. */
    public void setOutputMode(int mode) {
    }
}
