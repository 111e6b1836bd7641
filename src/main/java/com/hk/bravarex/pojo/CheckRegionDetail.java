/*
 * One scanned barcode line within a check region, linked by CheckRegionID to a CheckRegion id,
 * moved between a cursor and ContentValues through the five names in columns.
 */
package com.hk.bravarex.pojo;

import android.content.ContentValues;
import android.database.Cursor;

public class CheckRegionDetail extends BaseTableBean {

	public Integer id;
	public Integer CheckRegionID;
	public String BarCode;
	public Integer Qty;
	public Long time;

	public static String [] columns = {"id","CheckRegionID","BarCode","Qty","time"};

	public CheckRegionDetail() {

	}

	public CheckRegionDetail(Cursor cursor) {
		int index = 0;
		this.id = getInt(cursor,columns[index++]);
		this.CheckRegionID = getInt(cursor,columns[index++]);
		this.BarCode = getStr(cursor,columns[index++]);
		this.Qty = getInt(cursor,columns[index++]);
		this.time = getLong(cursor,columns[index++]);
	}


	/**
	 * Writes all five fields as they stand, nulls included, in the same order the constructor
	 * reads them.
	 */
	public ContentValues iniContentValues() {
		ContentValues cv = new ContentValues();

		int index = 0;
		cv.put(columns[index++], id);
		cv.put(columns[index++], CheckRegionID);
		cv.put(columns[index++], BarCode);
		cv.put(columns[index++], Qty);
		cv.put(columns[index++], time);

		return cv;
	}
}
