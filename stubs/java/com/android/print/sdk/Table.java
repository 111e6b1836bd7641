// Stand-in for the vendor's Bluetooth printer SDK (com.android.print.sdk), which cannot be had.
package com.android.print.sdk;

import java.nio.charset.Charset;

/**
 * A one-row table to print: the text is split into cells by the given regular expression, and
 * each cell is padded to its column width, counted in GB2312 bytes like the app's own lines.
 */
public class Table {
    private final String column;
    private final String regularExpression;
    private final int[] columnWidth;
    private boolean alignRight;

    public Table(String column, String regularExpression, int[] columnWidth) {
        this.column = column;
        this.regularExpression = regularExpression;
        this.columnWidth = columnWidth;
    }

    public void setColumnAlignRight(boolean alignRight) {
        this.alignRight = alignRight;
    }

    /** The row as it comes out on paper, trailing blanks dropped. */
    String toText() {
        String[] cells = column.split(regularExpression);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < cells.length; i++) {
            int width = i < columnWidth.length ? columnWidth[i] : 0;
            int pad = Math.max(0, width - cells[i].getBytes(Charset.forName("GB2312")).length);
            // The first column stays left; with setColumnAlignRight the others are padded before.
            if (alignRight && i > 0) appendSpaces(sb, pad).append(cells[i]);
            else appendSpaces(sb.append(cells[i]), pad);
        }
        return sb.toString().replaceAll("\\s+$", "");
    }

    private static StringBuilder appendSpaces(StringBuilder sb, int n) {
        for (int i = 0; i < n; i++) sb.append(' ');
        return sb;
    }
}
