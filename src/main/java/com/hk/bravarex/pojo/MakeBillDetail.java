/*
 * Holds one goods line of a shipping bill (company, bill number, outgoing stock, material, size,
 * barcode and quantity) and converts it between a cursor, a DataRow and ContentValues. The two
 * loading constructors walk colums in order. initContentValues instead reflects over the declared
 * fields and uses each field name as the key. A renamed field would be saved under its new name
 * while colums still reads the old one.
 */
package com.hk.bravarex.pojo;

import android.content.ContentValues;
import android.database.Cursor;

import com.hk.calnovan.hktable.DataRow;

import java.lang.reflect.Field;

public class MakeBillDetail extends BaseTableBean {

	/**
	 * Captures the Field objects, not their values, so initContentValues sees the values current
	 * at call time; the static colums is included as well.
	 */
	Field[] fields = this.getClass().getDeclaredFields();

	/**
	 * 数据列列名集
	 */
	public static String[] colums = { "CompanyID", "AppBillNo", "OutStockID",
			"MaterialID", "MaterialCode", "MaterialShortName", "SizeID",
			"SizeName", "BarCode", "Qty" };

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
	 * MaterialID VARCHAR2(38) 商品ID 是 A99_Material.MaterialID
	 */
	public String MaterialID;
	/**
	 * MaterialCode S VARCHAR2(38) 商品编码
	 */
	public String MaterialCode;
	/**
	 * MaterialShortName VARCHAR2(38) 商品名称
	 */
	public String MaterialShortName;
	/**
	 * SizeID VARCHAR2(38) 商品尺码ID 是 A01_Size.SizeID
	 */
	public String SizeID;
	/**
	 * SizeName VARCHAR2(38) 商品尺码名称
	 */
	public String SizeName;
	/**
	 * BarCode VARCHAR2(38) 商品条码 是
	 */
	public String BarCode;
	/**
	 * Qty INTEGER 商品数量 是
	 */
	public Integer Qty;

	public MakeBillDetail() {
		super();
	}

	public MakeBillDetail(Cursor cursor) {
		int index = 0;
		this.CompanyID = getStr(cursor, colums[index++]);
		this.AppBillNo = getStr(cursor, colums[index++]);
		this.OutStockID = getStr(cursor, colums[index++]);
		this.MaterialID = getStr(cursor, colums[index++]);
		this.MaterialCode = getStr(cursor, colums[index++]);
		this.MaterialShortName = getStr(cursor, colums[index++]);
		this.SizeID = getStr(cursor, colums[index++]);
		this.SizeName = getStr(cursor, colums[index++]);
		this.BarCode = getStr(cursor, colums[index++]);
		// Qty is the only integer column and is last in colums.
		this.Qty = getInt(cursor, colums[index++]);

	}

	public MakeBillDetail(DataRow dr) {
		int index = 0;
		this.CompanyID = getStr(dr, colums[index++]);
		this.AppBillNo = getStr(dr, colums[index++]);
		this.OutStockID = getStr(dr, colums[index++]);
		this.MaterialID = getStr(dr, colums[index++]);
		this.MaterialCode = getStr(dr, colums[index++]);
		this.MaterialShortName = getStr(dr, colums[index++]);
		this.SizeID = getStr(dr, colums[index++]);
		this.SizeName = getStr(dr, colums[index++]);
		this.BarCode = getStr(dr, colums[index++]);
		this.Qty = getInt(dr, colums[index++]);
	}

	/**
	 * A null Integer is put as 0 and a null String as "", so the result never carries null values.
	 */
	public ContentValues initContentValues() {

		ContentValues cv = new ContentValues();
		// Prints every Field object to standard output before any values are collected.
		for (int i = 0; i < this.fields.length; i++) {
			System.out.print(this.fields[i]);
		}
		for (int i = 0; i < fields.length; i++) {

			Field field = fields[i];

			// Lets get read each field without a Java access check.
			field.setAccessible(true);

			try {
				System.out.println("Name:" + field.getName() + " Type:"
						+ field.getType() + " Value:" + field.get(this));

				// The check uses the declared type, so an Integer field takes this branch even
				// when its value is null; with Qty null the entry becomes ("Qty", 0).
				if (field.getType().equals(Integer.class)) {
					if (null == field.get(this)) {
						cv.put(field.getName(), 0);
					} else {
						cv.put(field.getName(),
								((Integer) field.get(this)).intValue());
					}

				}

				if (field.getType().equals(Long.class)) {
					if (null == field.get(this)) {
						cv.put(field.getName(), 0);
					} else {
						cv.put(field.getName(),
								((Long) field.get(this)).longValue());
					}

				}

				// Array fields such as colums and fields fall through every branch and are left
				// out of cv.
				if (field.getType().equals(String.class)) {
					if (null == field.get(this)) {
						cv.put(field.getName(), "");
					} else {
						cv.put(field.getName(), (String) field.get(this));
					}

				}

			} catch (IllegalAccessException e) {
				// An access failure on one field is printed and the loop moves on, so that key is
				// simply absent from cv.
				e.printStackTrace();
			}

		}
		return cv;
	}

}
