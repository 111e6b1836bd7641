/*
 * One counting region of a check bill, loaded from a cursor and written back through ContentValues
 * for the six names in columns. countQty, sumQty, CheckStatus and checked live only in memory and
 * are never written by iniContentValues.
 */
package com.hk.bravarex.pojo;

import android.content.ContentValues;
import android.database.Cursor;

public class CheckRegion extends BaseTableBean {

	public Integer id;
	public String CompanyID;
	public String BillNo;
	public Integer CheckType = 1;
	public String RegionID;
	public Long time;

	public int countQty;//计数的商品数量
	public int sumQty;//实体店的所有商品数
	public Integer CheckStatus = 0;//0正常，1同一区域跨天，2 。。。
	public boolean checked = true;

	public static String [] columns = {"id","CompanyID","BillNo","CheckType","RegionID","time"};

	public CheckRegion() {

	}

	public CheckRegion(Cursor cursor) {
		int index = 0;
		this.id = getInt(cursor,columns[index++]);
		this.CompanyID = getStr(cursor,columns[index++]);
		this.BillNo = getStr(cursor,columns[index++]);
		this.CheckType = getInt(cursor,columns[index++]);
		this.RegionID = getStr(cursor,columns[index++]);
		this.time = getLong(cursor,columns[index++]);

		// These two are read by name outside columns because they are not among the six stored
		// fields.
		countQty = getIntWithCheck(cursor,"countQty");
		sumQty = getIntWithCheck(cursor,"sumQty");
	}


	public ContentValues iniContentValues() {
		ContentValues cv = new ContentValues();

		int index = 0;
		// id is written even when null, so the map always carries an id key.
		cv.put(columns[index++], id);
		cv.put(columns[index++], CompanyID);
		cv.put(columns[index++], BillNo);
		cv.put(columns[index++], CheckType);
		cv.put(columns[index++], RegionID);
		cv.put(columns[index++], time);

		return cv;
	}
}
