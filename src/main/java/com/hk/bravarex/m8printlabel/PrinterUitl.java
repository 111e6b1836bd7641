/*
 * Builds fixed-width text lines for a receipt printer by padding with spaces, measuring width in
 * GB2312 bytes so that a Chinese character takes two columns and an ASCII character one. Most
 * methods first call init on the printer inside a try block. If that throws, for example because
 * the shared CommPrinterConnectActivity.mPrinter is null, they show a toast, store a new
 * CommBluetoothOperation in the shared field and start device selection instead of printing.
 * DataTable rows are laid out in one of two ways: printDataColumn uses one gap size worked out
 * from the first row, and printDataColumn2 uses weighted columns through printColumnTitle2, where
 * text wider than its column wraps onto following lines by recursion.
 */
package com.hk.bravarex.m8printlabel;

import android.content.Context;
import android.widget.Toast;

import com.android.print.sdk.Barcode;
import com.android.print.sdk.PrinterInstance;
import com.hk.calnovan.hktable.DataRow;
import com.hk.calnovan.hktable.DataTable;

import java.nio.charset.Charset;

public class PrinterUitl {

	// 打印偏左对齐
	public final static int ALIGN_LEFT = 1;
	// 打印偏右对齐
	public final static int ALIGN_RIGHT = 3;
	// 打印居中对齐
	public final static int ALIGN_CENTER = 2;

	private static final int LEFT_TEXT_MAX_LENGTH = 5;

	private static final int LEFT_LENGTH = 16;

	private static final int RIGHT_LENGTH = 16;
	// 一行打印16个汉字
	public final static int LINE_BYTE_SIZE_32 = 32;
	// 一行打印24个汉字
	public final static int LINE_BYTE_SIZE_48 = 48;

	/**
	 * 打印第一行数据的货号、名称、尺码、颜色
	 * 
	 * @param table
	 * @param mPrinter
	 */
	public static void printText(DataTable table, PrinterInstance mPrinter) {
		// Only the first row of the table is read, so the table must hold at least one row. Unlike
		// most methods here, init is not wrapped in a try block, so a failure reaches the caller.
		mPrinter.init();
		mPrinter.setPrinter(13, 1);
		mPrinter.printText("货号:" + table.rows.get(0).get("MaterialCode"));
		mPrinter.setPrinter(1, ALIGN_LEFT);
		mPrinter.printText("名称:" + table.rows.get(0).get("MaterialShortName"));
		mPrinter.setPrinter(1, ALIGN_LEFT);
		mPrinter.printText("尺码:" + table.rows.get(0).get("SizeName"));
		mPrinter.setPrinter(1, ALIGN_LEFT);
		mPrinter.printText("颜色:" + table.rows.get(0).get("ColorName"));
		mPrinter.setPrinter(1, ALIGN_RIGHT);
	}

	/**
	 * 
	 * funtion:打印仓库流水号
	 * 
	 * @param context
	 * @param dt
	 */
	public static void printTableText(Context context, DataTable dt) {
		try {
			// This local variable serves only the connection check; the printing below reads the
			// static CommPrinterConnectActivity.mPrinter directly, which is the same object.
			PrinterInstance mPrinter = CommPrinterConnectActivity.mPrinter;
			mPrinter.init();
		} catch (Exception e) {
			System.out.println("Exception:--------------------->"
					+ e.getMessage());
			Toast.makeText(context, "未连接打印机!", Toast.LENGTH_SHORT).show();
			CommPrinterConnectActivity.myOpertion = new CommBluetoothOperation(
					context, CommPrinterConnectActivity.mHandler);
			CommPrinterConnectActivity.myOpertion.chooseDevice();
			return;
		}

		// Prints one line per row with that row's "type" value; an empty table prints only the
		// asterisk separator.
		for (int i = 0; i < dt.getRowsCount(); i++) {
			DataRow dr = dt.getRows().get(i);

			CommPrinterConnectActivity.mPrinter.setPrinter(0, 1);
			CommPrinterConnectActivity.mPrinter.setPrinter(17, 15);
			CommPrinterConnectActivity.mPrinter.setPrinter(16, 18);
			CommPrinterConnectActivity.mPrinter.printText(dr.get("type"));
		}
		CommPrinterConnectActivity.mPrinter.printText("*******************************");
		CommPrinterConnectActivity.mPrinter.setPrinter(1, ALIGN_RIGHT);
	}

	private static int getBytesLength(String msg) {
		// Example: "AB" is 2 bytes and a two-character Chinese string is 4 bytes, so the padding
		// math treats one Chinese character as two columns.
		return msg.getBytes(Charset.forName("GB2312")).length;
	}

	/**
	 * 打印一行数据
	 * 
	 * @param context
	 * @param str
	 *            内容
	 * @param ALIGN
	 *            打印的对齐方式
	 * @param length
	 *            一行的字节数
	 */
	public static void printOneData(Context context, String str, int ALIGN,
			int length) {
		try {
			PrinterInstance mPrinter = CommPrinterConnectActivity.mPrinter;
			mPrinter.init();
		} catch (Exception e) {
			System.out.println("Exception:--------------------->"
					+ e.getMessage());
			Toast.makeText(context, "未连接打印机!", Toast.LENGTH_SHORT).show();
			CommPrinterConnectActivity.myOpertion = new CommBluetoothOperation(
					context, CommPrinterConnectActivity.mHandler);
			CommPrinterConnectActivity.myOpertion.chooseDevice();
			return;
		}
		CommPrinterConnectActivity.mPrinter.init();
		StringBuilder sb = new StringBuilder();
		// Values other than 1, 2 and 3 leave sb empty, so an empty line is printed.
		switch (ALIGN) {
		case 1:
			// 左对齐
			sb.append(str);
			break;
		case 2:
			// 居中对齐
			int middleLenght = (length - getBytesLength(str)) / 2;
			for (int i = 0; i < middleLenght; i++) {
				sb.append(" ");
			}
			sb.append(str);
			for (int i = 0; i < middleLenght; i++) {
				sb.append(" ");
			}
			break;
		case 3:
			// 右对齐
			middleLenght = length - getBytesLength(str);
			for (int i = 0; i < middleLenght; i++) {
				sb.append(" ");
			}
			sb.append(str);
			break;
		}

		// 设置字体大小
		CommPrinterConnectActivity.mPrinter.setPrinter(17, 12);
		CommPrinterConnectActivity.mPrinter.setPrinter(16, 18);

		System.out.println("|" + sb.toString() + "|");
		CommPrinterConnectActivity.mPrinter.printText(sb.toString());// 打印
		CommPrinterConnectActivity.mPrinter.setPrinter(1,
				ALIGN_LEFT);
	}

	/**
	 * Prints each row of data as the values of the columns named in cellArr, in that order,
	 * separated by equal runs of spaces.
	 */
	public static void printDataColumn(Context context,
			PrinterInstance mPrinter, DataTable data, String[] cellArr,
			int line_byte) {
		try {
			mPrinter.init();
		} catch (Exception e) {
			System.out.println("PrinterUitl.printColumnTitle2:---------"
					+ "------------>" + e.getMessage());
			Toast.makeText(context, "未连接打印机!", Toast.LENGTH_SHORT).show();
			CommPrinterConnectActivity.myOpertion = new CommBluetoothOperation(
					context, CommPrinterConnectActivity.mHandler);
			CommPrinterConnectActivity.myOpertion.chooseDevice();
			return;
		}

		if (data != null && data.getRowsCount() > 0) {

			// 整个数据的 总长度
			int SumLength = 0;
			// 计算总长度
			for (int i = 0; i < cellArr.length; i++) {
				// Only the first row's widths are summed, so every later row reuses the gap
				// computed from it, whatever its own lengths.
				SumLength = SumLength
						+ getBytesLength(data.rows.get(0).get(cellArr[i]));
			}

			// Example: line_byte 32 with first-row values of 3, 5 and 2 bytes gives SumLength 10,
			// DiffLength 22 and a gap of 22/2 = 11 spaces. If the values exceed line_byte, the gap
			// is negative and no spaces are added.
			int DiffLength = line_byte - SumLength;

			// 中间的间隙
			int middleLenght = DiffLength / (cellArr.length - 1);

			// 循环打印数据部分
			for (int i = 0; i < data.getRowsCount(); i++) {
				StringBuilder sb = new StringBuilder();
				DataRow dr = data.rows.get(i);
				// 拼接数据
				for (int j = 0; j < cellArr.length; j++) {
					sb.append(dr.get(cellArr[j]));

					// 符合 字符串中间的间隙 的要求
					if (j == cellArr.length - 1) {
						break;
					}

					// 拼接间隙
					for (int k = 0; k < middleLenght; k++) {
						sb.append(" ");
					}
				}
				// 打印数据
				System.out.println("|" + sb.toString() + "|");
				mPrinter.printText(sb.toString());// 打印
				mPrinter.setPrinter(1, ALIGN_LEFT);
			}
		}
	}

	/**
	 * 
	 * funtion:简单解决第一列比第二列字数多多少的处理
	 * 
	 * @param context
	 * @param data
	 * @param cellArr
	 * @param widthArr
	 * @param line_byte
	 */
	public static void printDataColumn2(Context context, DataTable data,
			String[] cellArr, int[] widthArr, int line_byte) {
		try {
			PrinterInstance mPrinter = CommPrinterConnectActivity.mPrinter;
			mPrinter.init();
		} catch (Exception e) {
			System.out.println("Exception:--------------------->"
					+ e.getMessage());
			Toast.makeText(context, "未连接打印机!", Toast.LENGTH_SHORT).show();
			CommPrinterConnectActivity.myOpertion = new CommBluetoothOperation(
					context, CommPrinterConnectActivity.mHandler);
			CommPrinterConnectActivity.myOpertion.chooseDevice();
			return;
		}

		// 循环数据
		for (int i = 0; i < data.getRowsCount(); i++) {
			DataRow dr = data.rows.get(i);
			// 填充数据
			String[] childArr = new String[cellArr.length];
			for (int j = 0; j < cellArr.length; j++) {

				// 在表名数组长度范围内
				childArr[j] = dr.get(cellArr[j]);

			}
			printColumnTitle2(context, childArr, widthArr, line_byte);
		}
	}

	/**
	 * funtion:能够处理 所有项目都非常的长的适应处理
	 * 
	 * @param context
	 * @param stringNumsRead
	 *            各列的内容
	 * @param widthArr
	 *            各列的权重
	 * @param line_byte
	 *            一行的字节数
	 */
	public static void printColumnTitle2(Context context,
			String[] stringNumsRead, int[] widthArr, int line_byte) {
		PrinterInstance mPrinter;
		try {
			mPrinter = CommPrinterConnectActivity.mPrinter;
			mPrinter.init();
		} catch (Exception e) {
			System.out.println("Exception:--------------------->"
					+ e.getMessage());
			Toast.makeText(context, "未连接打印机!", Toast.LENGTH_SHORT).show();
			CommPrinterConnectActivity.myOpertion = new CommBluetoothOperation(
					context, CommPrinterConnectActivity.mHandler);
			CommPrinterConnectActivity.myOpertion.chooseDevice();
			return;
		}

		// 生成 新字符串数组对象
		String[] stringNums2 = new String[stringNumsRead.length];

		// 生成字符串拼接对象
		StringBuilder sb = new StringBuilder();

		// 针对 所给定的权重 赋值
		if (widthArr == null) {
			// Without weights, every column gets weight 1 and all columns share the line equally.
			widthArr = new int[stringNumsRead.length];
			for (int j = 0; j < stringNumsRead.length; j++) {
				widthArr[j] = 1;
			}
		}

		// 给定的权重赋值前 ,计算总权重
		int widthSum = 0;

		// widthArr needs an entry for every column, since widthArr[i] is read for each column
		// index. Example: weights {2,1,1} and line_byte 32 give widthSum 4 and cell widths 16, 8
		// and 8 bytes; integer division can leave a row a few bytes short of line_byte.
		for (int i = 0; i < widthArr.length; i++) {
			widthSum += widthArr[i];
		}

		// 填充数据
		for (int i = 0; i < stringNumsRead.length; i++) {

			// 根据所给的权重计算要打印的文字最小长度
			int EveryCellLength = widthArr[i] * line_byte / widthSum;

			// 再根据最小长度计算 之间的间隙长度
			int middleLenght = widthArr[i] * line_byte / widthSum;

			// 把数据填到正确位置
			if (stringNumsRead[i] == null) {
				// 根据间隙长度填空格
				for (int k = 0; k < EveryCellLength; k++) {
					// A null cell, including a column that finished on an earlier line, becomes a
					// full cell width of spaces so later columns stay aligned.
					sb.append(" ");
				}

				continue;
			}

			// 如果数据比间隙长度要长就做相关处理
			if (getBytesLength(stringNumsRead[i]) >= middleLenght) {

				// 获得 若是截取 间隙长度,所需要 的 新字符串的截取位置
				int newStrLenth = 0;
				int number = 0;
				// Adds up character bytes until they reach the cell width. The text before index j
				// is printed and the text from j onward moves to the next line, so the printed
				// part is narrower than the cell, except that at least one character is always
				// printed even if it alone fills the cell. Text that exactly fills the cell is still
				// split. Example: with an 8-byte cell, "ABCDEFGHIJ" reaches 8 at j=7, so "ABCDEFG"
				// plus one space prints now and "HIJ" prints next.
				for (int j = 0; j < stringNumsRead[i].length(); j++) {

					number = number
							+ getBytesLength(String.valueOf(stringNumsRead[i]
									.toCharArray()[j]));

					// 记录 字符串 根据 间隙时需要替换掉的数量
					if (number >= middleLenght) {
						newStrLenth = Math.max(j, 1);
						break;
					}
				}

				// 获取截掉间隙长度后的新字符串
				String newString = stringNumsRead[i].substring(newStrLenth,
						stringNumsRead[i].length());

				// 获取小标为字符串 i的间隙长度之后的字符,用于构造
				stringNums2[i] = newString.isEmpty() ? null : newString;

				// The caller's array is overwritten in place with the part that fits. The
				// remainder was saved in stringNums2 and is printed on the next line.
				stringNumsRead[i] = stringNumsRead[i].substring(0, newStrLenth);

				// 添加数据
				sb.append(stringNumsRead[i]);

				// 获取间隙长度
				EveryCellLength = middleLenght
						- getBytesLength(stringNumsRead[i]);

				// 根据间隙长度填空格
				for (int k = 0; k < EveryCellLength; k++) {
					// Pads the printed head out to the cell width; in the "ABCDEFGHIJ" example
					// this is 8 - 7 = 1 space.
					sb.append(" ");
				}
				continue;
			}

			// 添加数据
			sb.append(stringNumsRead[i]);

			// 获取间隙长度
			middleLenght = EveryCellLength
					- getBytesLength(stringNumsRead[i]);

			// 根据间隙长度填空格
			for (int k = 0; k < middleLenght; k++) {
				// Text shorter than its cell is printed whole and padded to the cell width,
				// leaving no remainder. For example, "ABC" in an 8-byte cell gets 5 spaces.
				sb.append(" ");
			}
		}
		StringBuilder sb2 = new StringBuilder();

		// sb2 is a row of line_byte spaces written only to standard output above the row, as a
		// width ruler; it is never sent to the printer.
		for (int i = 0; i < line_byte; i++) {
			sb2.append(" ");
		}

		System.out.println("|" + sb2.toString() + "|");
		System.out.println("|" + sb.toString() + "|");

		mPrinter.printText(sb.toString());// 打印
		mPrinter.setPrinter(1, ALIGN_LEFT);

		// isLun表示是否还有未打印完的内容
		boolean isLun = false;
		// 说明需要分行处理
		for (int i = 0; i < stringNums2.length; i++) {

			// Any saved remainder means another line is needed.
			if (stringNums2[i] != null) {
				// 说明需要改变打印的位置
				isLun = true;
				continue;
			}
		}

		// The next line prints the remainders in the same columns, with finished columns left
		// blank. Each level removes at least one character from every unfinished text, so the
		// recursion ends after at most as many lines as the longest text has characters.
		if (isLun) {
			// 开始递归
			printColumnTitle2(context, stringNums2, widthArr, line_byte);
		}

	}

	/**
	 * 
	 * funtion:打印指定一维码
	 * 
	 * @param barcode
	 * @param mPrinter
	 */
	public static void printBarCode(String barcode, PrinterInstance mPrinter) {

		// No init or connection check is done here, so mPrinter must be non-null and connected.
		// Only the barcode content varies; the other Barcode parameters are fixed.
		mPrinter.setPrinter(13, 1);

		Barcode barcodeObj = new Barcode((byte) 73, 2,
				150, 2, barcode);

		mPrinter.printBarCode(barcodeObj);
	}

}
