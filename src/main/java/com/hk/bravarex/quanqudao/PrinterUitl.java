/*
 * Formats and sends output to a PrinterInstance: a single-item label, one line per table row, and
 * a shipping slip with a barcode, consignee, address and a goods/quantity table. Column layout
 * pads text to a 32-byte line. Widths are measured by GB2312 byte length, so a Chinese character
 * takes two columns. printTest prints the barcode first and then a printTwoData line per detail
 * row. printTwoData and printThreeData only build strings; the caller must pass them to printText.
 */
package com.hk.bravarex.quanqudao;

import com.android.print.sdk.Barcode;
import com.android.print.sdk.PrinterInstance;
import com.hk.calnovan.hktable.DataRow;
import com.hk.calnovan.hktable.DataTable;

import java.nio.charset.Charset;

public class PrinterUitl {

    /**
     * Width of one printed line in bytes; printTwoData pads its two texts to this total.
     */
    private static final int LINE_BYTE_SIZE = 32;
    /**
     * Left and right halves of the line in printThreeData; the middle text is centred on the
     * boundary between them.
     */
    private static final int LEFT_LENGTH = 16;

    private static final int RIGHT_LENGTH = 16;

    /**
     * Limit counted in characters, not bytes, for the left column of printThreeData.
     */
    private static final int LEFT_TEXT_MAX_LENGTH=5;

    /**
     * Prints only the first row's code, name, size and colour; any other rows in dt are ignored.
     */
    public static void printText(DataTable dt, PrinterInstance mPrinter){
        mPrinter.init();
        mPrinter.setPrinter(13, 1);
        mPrinter.printText("货号:"+dt.rows.get(0).get("MaterialCode"));
        mPrinter.setPrinter(1, 1);
        mPrinter.printText("名称:"+dt.rows.get(0).get("MaterialShortName"));
        mPrinter.setPrinter(1, 1);
        mPrinter.printText("尺码:"+dt.rows.get(0).get("SizeName"));
        mPrinter.setPrinter(1, 1);
        mPrinter.printText("颜色:"+dt.rows.get(0).get("ColorName"));
        mPrinter.setPrinter(1, 3);
    }

    /**
     * Prints the type value of every row, repeating the same three setPrinter calls before each
     * row, then closes with a line of asterisks.
     */
    public static void printTableText(DataTable dt, PrinterInstance mPrinter){
        mPrinter.init();
        for (int i = 0; i < dt.getRowsCount(); i++) {
            DataRow dr = dt.getRows().get(i);
            mPrinter.setPrinter(0, 1);
            mPrinter.setPrinter(17, 15);
            mPrinter.setPrinter(16, 18);
            mPrinter.printText(dr.get("type"));
            System.out.println("===="+dr.get("type"));
        }
        mPrinter.printText("*******************************");
        mPrinter.setPrinter(1, 3);
    }


    public static void printTest(String Consigner, String Address, String BillNo
            , DataTable billDetail, PrinterInstance mPrinter){
        // The barcode heads the slip and encodes the same BillNo that is printed as text below it.
        printBarCode(BillNo, mPrinter);
        mPrinter.printText("单  号:" + BillNo+"\n");
        mPrinter.printText("收件人:" + Consigner+"\n");
        mPrinter.printText("地  址:" + Address+"\n");
        mPrinter.printText("--------------------------------\n");
        // The newline is part of the right text, so it counts in the padding and takes one byte of
        // the 32.
        mPrinter.printText(printTwoData("商品", "数量"+"\n"));
        for (int i = 0; i < billDetail.getRowsCount(); i++) {
            mPrinter.printText(printTwoData(billDetail.rows.get(i).get("MaterialShortName"),
                    billDetail.rows.get(i).get("scanQty")+"\n"));
        }
        mPrinter.setPrinter(1, 3);
    }

    private static int getBytesLength(String msg) {
        // Byte length in GB2312. For example "商品" gives 4 and "数量\n" gives 5.
        return msg.getBytes(Charset.forName("GB2312")).length;
    }



    /**
     * @param leftText  左侧文本
     * @param rightText 右侧文本
     * @return 两列文本
     */

    public static String printTwoData(String leftText, String rightText) {

        StringBuilder sb = new StringBuilder();
        int leftTextLength = getBytesLength(leftText);
        int rightTextLength = getBytesLength(rightText);
        sb.append(leftText);
        // 计算两侧文字中间的空格
        int marginBetweenMiddleAndRight = LINE_BYTE_SIZE - leftTextLength - rightTextLength;

        // For "商品" and "数量\n" this is 32 - 4 - 5 = 23 spaces. If the two texts exceed 32 bytes the
        // count is negative, no spaces are added and the texts run together.
        for (int i = 0; i < marginBetweenMiddleAndRight; i++) {
            sb.append(" ");
        }
        sb.append(rightText);
        return sb.toString();
    }

    /**
     * @param leftText 左侧文本
     * @param middleText 中间文本
     * @param rightText 右侧文本
     * @return 三列文本(左中右)
     */

    public static String printThreeData(String leftText,String middleText, String rightText) {

        StringBuilder sb = new StringBuilder();
        // A 6-character name becomes its first 5 characters plus "..".
        if(leftText.length()>LEFT_TEXT_MAX_LENGTH){
            leftText=leftText.substring(0,LEFT_TEXT_MAX_LENGTH)+"..";
        }
        int leftTextLength = getBytesLength(leftText);
        int middleTextLength = getBytesLength(middleText);
        int rightTextLength = getBytesLength(rightText);

        sb.append(leftText);
        // 计算左侧文字和中间文字的空格长度
        int marginBetweenLeftAndMiddle = LEFT_LENGTH - leftTextLength - middleTextLength /2;

        // For left "abc" (3 bytes) and middle "10" (2 bytes) this gives 16 - 3 - 1 = 12 spaces.
        // Integer division drops the odd byte of an odd-width middle text.
        for (int i = 0; i < marginBetweenLeftAndMiddle; i++) {
            sb.append(" ");
        }

        sb.append(middleText);

        // 计算右侧文字和中间文字的空格长度
        int marginBetweenMiddleAndRight = RIGHT_LENGTH - middleTextLength / 2 - rightTextLength;

        // For middle "10" and right "9.9" this gives 16 - 1 - 3 = 12 spaces. The delete below
        // removes one trailing character: one of these spaces when the margin is positive,
        // otherwise the last character of middleText.
        for (int i = 0; i < marginBetweenMiddleAndRight; i++) {
            sb.append(" ");
        }
        sb.delete(sb.length() - 1, sb.length()).append(rightText);
        return sb.toString();
    }

    /**
     * 打印条形码
     */
    public static void printBarCode(String BillNo,PrinterInstance mPrinter) {
        // Sets the printer mode before the one-dimensional barcode of BillNo is sent to the SDK.
        mPrinter.setPrinter(13, 1);
        //一维码
        Barcode barcode0 = new Barcode((byte) 73, 2, 150, 2, BillNo);
        mPrinter.printBarCode(barcode0);
    }

}
