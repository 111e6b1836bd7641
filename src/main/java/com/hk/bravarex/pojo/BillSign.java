/*
 * Holds one bill sign record (company, bill number, bill type, stock and modify time) and moves it
 * between a database cursor, a DataRow and Android ContentValues. Both loading constructors read
 * the five names in colums in order. initContentValues ignores colums and builds the map by
 * reflection over the declared fields, so the field names must match the column names.
 */
package com.hk.bravarex.pojo;

import android.content.ContentValues;
import android.database.Cursor;

import com.hk.calnovan.hktable.DataRow;

import java.lang.reflect.Field;

public class BillSign extends BaseTableBean {

	/**
	 * Built per instance from this class's own declared fields, so it includes fields and colums
	 * themselves; initContentValues skips both because it only matches Integer, Long and String
	 * types.
	 */
	Field[] fields = this.getClass().getDeclaredFields();

	String[] colums = {"CompanyID","BillNo","BillTypeID","StockID","ModifyDTM"};

	public String CompanyID;
	public String BillNo;
	public String BillTypeID;
	public String StockID;
	public String ModifyDTM;

	public BillSign() {

	}
	/**
	 * The index walks colums in order, so each assignment must stay paired with the name at the
	 * same position.
	 */
	public BillSign(Cursor cursor) {
		int index = 0;
		CompanyID = getStr(cursor,colums[index++]);
		BillNo = getStr(cursor,colums[index++]);
		BillTypeID = getStr(cursor,colums[index++]);
		StockID = getStr(cursor,colums[index++]);
		ModifyDTM = getStr(cursor,colums[index++]);
	}

	public BillSign(DataRow dr) {
		int index = 0;
		CompanyID = getStr(dr,colums[index++]);
		BillNo = getStr(dr,colums[index++]);
		BillTypeID = getStr(dr,colums[index++]);
		StockID = getStr(dr,colums[index++]);
		ModifyDTM = getStr(dr,colums[index++]);
	}


	/**
	 * Null values are replaced rather than stored: a null String becomes "" and a null Integer or
	 * Long becomes 0, so an unset BillNo is written as an empty string.
	 */
	public ContentValues initContentValues() {
		ContentValues cv = new ContentValues();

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
