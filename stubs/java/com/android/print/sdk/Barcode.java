// Stand-in for the vendor's Bluetooth printer SDK (com.android.print.sdk), which cannot be had.
package com.android.print.sdk;

/**
 * A one-dimensional barcode to print. The type is the ESC/POS symbology byte (73 is CODE128); the
 * three ints (bar width, height, position of the readable text) only shape the bars on paper.
 */
public class Barcode {
    private final byte type;
    private final String content;

    public Barcode(byte type, int width, int height, int textPosition, String content) {
        this.type = type;
        this.content = content;
    }

    /** How the barcode shows in PrinterInstance.PRINTED, e.g. "[CODE128] SO001". */
    String toText() {
        String name = type == 73 ? "CODE128" : "BARCODE " + type;
        return "[" + name + "] " + content;
    }
}
