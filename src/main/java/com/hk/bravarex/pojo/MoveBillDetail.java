/*
 * Holds one line of a move bill (company, bill number, outgoing stock, barcode and quantity) and
 * converts it between a cursor, a DataRow and ContentValues. Loading walks the five names in
 * colums. Saving reflects over the declared fields, so the field names serve as column keys.
 */
package com.hk.bravarex.pojo;

import android.content.ContentValues;
import android.database.Cursor;

import com.hk.calnovan.hktable.DataRow;

import java.lang.reflect.Field;

public class MoveBillDetail extends BaseTableBean {

	Field[] fields = this.getClass().getDeclaredFields();

	/**
	 * 数据列列名集
	 */
	public static String[] colums = {"CompanyID","AppBillNo","OutStockID","BarCode","Qty"};

	/**
	 * CompanyID VARCHAR2(38) 企业ID 是
	 */
	public String CompanyID;
	/**
	 * AppBillNo VARCHAR2(38) 发货单据号 是 A38_AppBill.BillNo
	 */
	public String AppBillNo;
	/**
	 * OutStockID VARCHAR2(38) 仓库ID 是 A01_Stock.StockID
	 */
	public String OutStockID;
	/**
	 * BarCode VARCHAR2(38) 商品条码（筐条码） 是
	 */
	public String BarCode;
	/**
	 * Qty INTEGER 商品数量 是
	 */
	public Integer Qty;

	public MoveBillDetail() {
		super();
	}

	public MoveBillDetail(Cursor cursor) {
		int index = 0;
		this.CompanyID = getStr(cursor,colums[index++]);
		this.AppBillNo = getStr(cursor, colums[index++]);
		this.OutStockID = getStr(cursor, colums[index++]);
		this.BarCode = getStr(cursor, colums[index++]);
		// Qty comes through getInt and the others through getStr.
		this.Qty = getInt(cursor, colums[index++]);
	}

	public MoveBillDetail(DataRow dr) {
		int index = 0;
		this.CompanyID = getStr(dr,colums[index++]);
		this.AppBillNo = getStr(dr, colums[index++]);
		this.OutStockID = getStr(dr, colums[index++]);
		this.BarCode = getStr(dr, colums[index++]);
		this.Qty = getInt(dr, colums[index++]);
	}

	/**
	 * Every Integer field becomes an int with null mapped to 0, and every String field keeps its
	 * value with null mapped to "". A line with BarCode set and Qty unset yields BarCode plus
	 * ("Qty", 0).
	 */
	public ContentValues initContentValues() {

		ContentValues cv = new ContentValues();
		// Prints the Field objects themselves, one after another with no separators.
		for (int i = 0; i < this.fields.length; i++) {
			System.out.print(this.fields[i]);
		}
		for (int i = 0; i < fields.length; i++) {

			Field field = fields[i];

			field.setAccessible(true);

			try {
				System.out.println("Name:" + field.getName() + " Type:"
						+ field.getType() + " Value:" + field.get(this));

				if (field.getType().equals(Integer.class)) {
					if (null == field.get(this)) {
						cv.put(field.getName(), 0);
					} else {
						cv.put(field.getName(),
								((Integer) field.get(this)).intValue());
					}

				}

				// No Long field is declared here, so this branch never adds an entry.
				if (field.getType().equals(Long.class)) {
					if (null == field.get(this)) {
						cv.put(field.getName(), 0);
					} else {
						cv.put(field.getName(),
								((Long) field.get(this)).longValue());
					}

				}

				if (field.getType().equals(String.class)) {
					if (null == field.get(this)) {
						cv.put(field.getName(), "");
					} else {
						cv.put(field.getName(), (String) field.get(this));
					}

				}

			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}

		}
		return cv;
	}

}
