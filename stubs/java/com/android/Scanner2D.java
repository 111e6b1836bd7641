// Stand-in for the 2D soft-decoder SDK (com.android.Scanner2D) that BarcodeJNI uses, which cannot
// be had. There is no decoder off the device: doOpen reports that it did not open, so BarcodeJNI
// takes its hardware path, and the other calls do nothing.
package com.android;

public class Scanner2D {

    public Scanner2D(BarcodeJNI.ScanCallBack callBack) {
    }

    public boolean doOpen() {
        return false;
    }

    public void doClose() {
    }

    public void doStart() {
    }

    public void doStop() {
    }
}
