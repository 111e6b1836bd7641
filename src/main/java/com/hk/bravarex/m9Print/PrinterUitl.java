/*
 * Static routines that send a fixed layout of text, a table or a barcode to a PrinterInstance
 * given by the caller. Every method except printBarCode first calls init and then alternates
 * printText with setPrinter calls. The array and table arguments are read by fixed index or column
 * name, so callers must fill them in that exact order. printSmallTicket lays out a retail receipt
 * in order: header, item lines, totals, then a fixed closing message.
 */
package com.hk.bravarex.m9Print;

import com.android.print.sdk.Barcode;
import com.android.print.sdk.PrinterInstance;
import com.android.print.sdk.Table;
import com.hk.calnovan.base.Util;
import com.hk.calnovan.hktable.DataRow;
import com.hk.calnovan.hktable.DataTable;

public class PrinterUitl {
	
	public static void printString(String str,PrinterInstance mPrinter) {
		mPrinter.init();
	
		// Prints a right-aligned Table named "col" with the shown widths before the text itself.
		Table table = new Table("col","223",new int[]{58,58});
		table.setColumnAlignRight(true);
		
		mPrinter.printTable(table);
		
		mPrinter.printText(str);
		mPrinter.setPrinter(1, 1);
		mPrinter.setPrinter(1, 3);
	}

	/**
	 * Reads only row 0 of the table; any further rows are ignored.
	 */
	public static void printText(DataTable table,PrinterInstance mPrinter) {
		mPrinter.init();
		mPrinter.setPrinter(13, 1);
		mPrinter.printText("货号:"+table.rows.get(0).get("MaterialCode"));
		mPrinter.setPrinter(1, 1);
		mPrinter.printText("名称:"+table.rows.get(0).get("MaterialShortName"));
		mPrinter.setPrinter(1, 1);
		mPrinter.printText("尺码:"+table.rows.get(0).get("SizeName"));
		mPrinter.setPrinter(1, 1);
		mPrinter.printText("颜色:"+table.rows.get(0).get("ColorName"));
		mPrinter.setPrinter(1, 3);
		
	}
	
	/**
	 * 发货单据打印
	 */
	public static void printSend(String[] arr, PrinterInstance mPrinter) {
		mPrinter.init();
		mPrinter.setPrinter(13, 1);
		mPrinter.printText("单号:"+arr[0]);
		mPrinter.setPrinter(1, 1);
		mPrinter.printText("收货人:"+arr[1]);
		mPrinter.setPrinter(1, 1);
		mPrinter.printText("手机:"+arr[2]);
		mPrinter.setPrinter(1, 1);
		mPrinter.printText("固话:"+arr[3]);
		mPrinter.setPrinter(1, 1);
		mPrinter.printText("邮编:"+arr[4]);
		mPrinter.setPrinter(1, 1);
		mPrinter.printText("地址:"+arr[5]);
		mPrinter.setPrinter(1, 1);
		mPrinter.printText("物流方式:"+arr[6]);
		mPrinter.setPrinter(1, 1);
		mPrinter.printText("物流公司:"+arr[7]);
		mPrinter.setPrinter(1, 1);
		mPrinter.printText("是否开发票:"+arr[8]);
		mPrinter.setPrinter(1, 1);
		mPrinter.printText("备注:"+arr[9]);
		mPrinter.setPrinter(1, 3);
	}
	
	/**
	 * 零售单小票打印
	 */
	public static void printSmallTicket(DataTable dtPrint, String[] arr,PrinterInstance mPrinter) {
		mPrinter.init();
		mPrinter.setPrinter(1, 3);
		mPrinter.printText(arr[0]);
		mPrinter.setPrinter(1, 1);
		mPrinter.printText("单号:"+arr[1]);
		mPrinter.setPrinter(1, 1);
		mPrinter.printText("收银员:"+arr[2]);
		mPrinter.setPrinter(1, 1);
		mPrinter.printText(arr[3]);
		mPrinter.setPrinter(1, 1);
		mPrinter.printText("会员卡号:"+arr[4]);
		mPrinter.setPrinter(1, 1);
		mPrinter.printText("积分余额:"+arr[5]);
		mPrinter.setPrinter(1, 1);
		// 分隔线（下划线字符）
		byte [] barry = new byte[]{95,95,95,95,95,95,95,95,95,95,95,95,95,95,95,95,95,95,95,95,
				95,95,95,95,95,95,95,95,95,95,95};
		// Built once from the byte array with the platform default charset and reused for every
		// separator line below.
		String value = new String(barry);
		mPrinter.printText(value);
		mPrinter.setPrinter(1, 1);
		
		mPrinter.printText("品名     尺码     数量     金额");
		mPrinter.setPrinter(1, 1);
		mPrinter.printText(value);
		mPrinter.setPrinter(1, 1);
		for(int i=0;i<dtPrint.getRowsCount();i++){
		
			DataRow dr = dtPrint.getRows().get(i);
			System.out.println(i+"table.getRows().get(i)");
			// Name, size, quantity and sale amount go out as separate printText calls with
			// trailing spaces; the setPrinter call after them ends the item's first line.
			mPrinter.printText(dr.get("MaterialShortName")+" ");
			mPrinter.printText(dr.get("SizeName")+" ");
			mPrinter.printText(dr.get("PickQty")+" ");
			mPrinter.printText(dr.get("balaPrice"));
			mPrinter.setPrinter(1, 1);	
			mPrinter.printText("售:"+dr.get("Price")+" ");
			// Discount is recomputed as Price minus balaPrice, e.g. Price "120" and balaPrice "90"
			// give 30.0 before Util.moneyFormat. It is written back into the row, so the value
			// GetPrintData copied from DiscountPrice is replaced, and dr, the same row, prints the
			// new value.
			double DiscountPrice=Util.toDouble(dtPrint.getRows().get(i).get("Price" ))-Util.toDouble(dtPrint.getRows().get(i).get("balaPrice"));
			dtPrint.getRows().get(i).set("Discount", "" + Util.moneyFormat(DiscountPrice));
			System.out.println("-------原价:-----------"+dr.get("Price"));
			System.out.println("-------售:-----------"+dr.get("balaPrice"));
			System.out.println("-------折:-----------"+dr.get("Discount"));
			mPrinter.printText("折:"+dr.get("Discount")+" ");
			mPrinter.printText(arr[6]);
			mPrinter.setPrinter(1, 1);
			mPrinter.printText(value);
		}
		mPrinter.printText("仟  佰  拾  元  角  分");
		mPrinter.setPrinter(1, 1);
		// Counts detail rows, not quantities: two rows with PickQty 3 and 1 print 2.
		mPrinter.printText("共计"+dtPrint.getRowsCount()+"件商品");
		mPrinter.setPrinter(1, 1);
		mPrinter.printText("应收金额:"+arr[7]);
		mPrinter.setPrinter(1, 1);
		mPrinter.printText(value);
		mPrinter.printText("储值卡:           赠送:.00");
		mPrinter.setPrinter(1, 1);
		mPrinter.printText("刷卡:.00         积分抵现:.00");
		mPrinter.setPrinter(1, 1);
		
		mPrinter.printText("优惠劵金额:");
		mPrinter.setPrinter(1, 1);
		mPrinter.printText("收款:"+arr[7]+"  找零:.00");
		mPrinter.setPrinter(1, 1);
		mPrinter.printText(value);
		mPrinter.setPrinter(0, 1);
		mPrinter.setPrinter(13, 1);
		mPrinter.setPrinter(1, 1);
		mPrinter.printText("谢谢惠顾!");
		mPrinter.setPrinter(1, 1);
		mPrinter.printText("请妥善保管此收银条.");
		mPrinter.setPrinter(1, 1);
		mPrinter.printText("退换货品以此收银条为凭.");
		mPrinter.setPrinter(1, 1);
		mPrinter.printText("祝您购物愉快!");
		mPrinter.setPrinter(1, 1);
		mPrinter.printText("Thank you for your shopping");
		mPrinter.setPrinter(1, 1);
		mPrinter.printText("at our store!");
		mPrinter.setPrinter(1, 1);
		mPrinter.printText("Please Keep this receipt");
		mPrinter.setPrinter(1, 1);
		mPrinter.printText("as proof of");
		mPrinter.setPrinter(1, 1);
		mPrinter.printText("porchase return or exchange.");
		mPrinter.setPrinter(1, 1);
		mPrinter.printText(" Have a nice day!");
		mPrinter.setPrinter(1, 3);
	}
	
	/**
	 * 打印条形码
	 */
	public static void printBarCode(String barcode,PrinterInstance mPrinter) {
		// There is no init call here, so the barcode uses whatever printer state earlier commands
		// left in place.
		mPrinter.setPrinter(13, 1);
		Barcode barcode0 =
				new Barcode((byte) 73,2,150,2,barcode);
		mPrinter.printBarCode(barcode0);
	}
}
