/*
 * Holds one saved scan draft line and maps it to and from database rows through colums, whose
 * index order both the Cursor constructor and iniContentValues follow.
 */
package com.hk.bravarex.pojo;

import android.content.ContentValues;
import android.database.Cursor;

public class SaveDraft
{
	public Integer id;
	public String BillNo;
	public String TaskID = "";
	public String Sequence = "";
	public String Barcode;
	public Integer Qty;
	public Long time;
	public String remark;

	/**
	 * The key "BarCode" differs in case from the field Barcode; the column name, not the field
	 * name, is what is stored and read.
	 */
	static public String[] colums = new String[] { "id", "BillNo", "TaskID",
			"Sequence", "BarCode", "Qty", "time", "remark" };

	/**
	 * id, time and remark stay null and TaskID stays "" until the caller sets them.
	 */
	public SaveDraft(String BillNo, String Sequence, String Barcode, Integer Qty)
	{
		this.BillNo = BillNo;
		this.Sequence = Sequence;
		this.Barcode = Barcode;
		this.Qty = Qty;
	}

	/**
	 * id and Qty come through getInt and time through getLong, so after this constructor they are
	 * boxed primitives and never null.
	 */
	public SaveDraft(Cursor cursor)
	{
		int i=0;
		this.id = cursor.getInt(cursor.getColumnIndex(colums[i++]));
		this.BillNo = cursor.getString(cursor.getColumnIndex(colums[i++]));
		this.TaskID = cursor.getString(cursor.getColumnIndex(colums[i++]));
		this.Sequence = cursor.getString(cursor.getColumnIndex(colums[i++]));
		this.Barcode = cursor.getString(cursor.getColumnIndex(colums[i++]));
		this.Qty = cursor.getInt(cursor.getColumnIndex(colums[i++]));
		this.time = cursor.getLong(cursor.getColumnIndex(colums[i++]));
		this.remark = cursor.getString(cursor.getColumnIndex(colums[i++]));
	}

	public ContentValues iniContentValues()
	{
		ContentValues cv = new ContentValues();
		int i = 0;
		// Each put uses the next colums entry, so the order of these lines must match the array
		// exactly.
		cv.put(colums[i++], id);
		cv.put(colums[i++], BillNo);
		cv.put(colums[i++], TaskID);
		cv.put(colums[i++], Sequence);
		cv.put(colums[i++], Barcode);
		cv.put(colums[i++], Qty);
		cv.put(colums[i++], time);
		cv.put(colums[i++], remark);
		return cv;
	}
}
