/*
 * Carries one per-size quantity line of a bill, keyed by bill, sequence, material, size and stock,
 * between a cursor, a DataRow and ContentValues. The constructors read colums by position.
 * initContentValues writes every declared Integer, Long or String field under its own name, so the
 * nine data fields double as column names.
 */
package com.hk.bravarex.pojo;

import android.content.ContentValues;
import android.database.Cursor;

import com.hk.calnovan.hktable.DataRow;

import java.lang.reflect.Field;

public class BillSize extends BaseTableBean {

	Field[] fields = this.getClass().getDeclaredFields();

	String[] colums = {"CompanyID","BillNo","BillTypeID","Sequence","MaterialID","SizeID","StockID","Qty","ModifyDTM"};

	public String CompanyID;
	public String BillNo;
	public String BillTypeID;
	public String Sequence;
	public String MaterialID;
	public String SizeID;
	public String StockID;
	public Integer Qty;
	public String ModifyDTM;

	public BillSize() {

	}
	public BillSize(Cursor cursor) {
		int index = 0;
		CompanyID = getStr(cursor,colums[index++]);
		BillNo = getStr(cursor,colums[index++]);
		BillTypeID = getStr(cursor,colums[index++]);
		Sequence = getStr(cursor,colums[index++]);
		MaterialID = getStr(cursor,colums[index++]);
		SizeID = getStr(cursor,colums[index++]);
		StockID = getStr(cursor,colums[index++]);
		// Qty is the only numeric column and is read with getInt while the rest use getStr;
		// Sequence is read and written as text.
		Qty = getInt(cursor,colums[index++]);
		ModifyDTM = getStr(cursor,colums[index++]);
	}


	public BillSize(DataRow dr) {
		int index = 0;
		CompanyID = getStr(dr,colums[index++]);
		BillNo = getStr(dr,colums[index++]);
		BillTypeID = getStr(dr,colums[index++]);
		Sequence = getStr(dr,colums[index++]);
		MaterialID = getStr(dr,colums[index++]);
		SizeID = getStr(dr,colums[index++]);
		StockID = getStr(dr,colums[index++]);
		Qty = getInt(dr,colums[index++]);
		ModifyDTM = getStr(dr,colums[index++]);
	}


	public ContentValues initContentValues() {
		ContentValues cv = new ContentValues();

		// Each pass compares the field's declared type with the three handled types; a field that
		// matches none, such as the two arrays, adds nothing to cv.
		for (int i = 0; i < fields.length; i++) {

			Field field = fields[i];

			field.setAccessible(true);

			try {
				// Logs each field's name, type and current value to standard output before it is
				// stored.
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

				// No field here is a Long, so this branch adds nothing for this class.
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
