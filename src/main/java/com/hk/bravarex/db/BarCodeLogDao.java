/*
 * Keeps a log of scanned barcodes and quantities in the BarCodeLog table, which is named after the
 * BarCodeLog class. insertDB appends one entry stamped with the current local time, selectDB reads
 * a time window, and deleteDB empties the table. Each of these opens and closes its own database
 * handle.
 */
package com.hk.bravarex.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.hk.bravarex.pojo.BarCodeLog;
import com.hk.calnovan.hktable.DataTable;

public class BarCodeLogDao extends DBHelper<BarCodeLog> {
	public BarCodeLogDao(Context contex) {
		super(contex);
	}

	@Override
	protected String setTableName() {
		return BarCodeLog.class.getSimpleName();
	}

	public static String getTableName() {
		return BarCodeLog.class.getSimpleName();
	}

	@Override
	public void insertIni(BarCodeLog pojo) {
	}

	@Override
	public ContentValues iniContentValues(BarCodeLog pojo) {
		ContentValues cv = new ContentValues();
		cv.put("BarCode", pojo.BarCode);
		cv.put("Qty", pojo.Qty);
		cv.put("ModifyDTM", pojo.ModifyDTM);
		return cv;
	}

	@Override
	public BarCodeLog initJavaBean(Cursor cursor) {
		BarCodeLog pojo = new BarCodeLog();
		return pojo;
	}


	public void insertDB(String BarCode, String Qty) {
		SQLiteDatabase db = this.getWritableDatabase();

		// datetime('now','localtime') yields text of the form YYYY-MM-DD HH:MM:SS, so selectDB's
		// range works as a text comparison only when its bounds use the same form.
		String sqlInsert = "Insert into BarCodeLog"
				+ "(BarCode, Qty, ModifyDTM)"
				+ "Values(?,?, datetime('now','localtime'))";
		db.execSQL(sqlInsert, new String[] { BarCode, Qty });
		db.close(); // Closing database connection
	}

	public DataTable selectDB(String BeginTime, String EndTime) {
		SQLiteDatabase db = this.getWritableDatabase();

		// Both bounds are inclusive, and the newest entries come first.
		String sqlInsert = "select * from BarCodeLog Where ModifyDTM >= ? and ModifyDTM <= ? order by ModifyDTM desc";
		DataTable dt = getTableBySql(sqlInsert, new String[] { BeginTime,
				EndTime });
		db.close(); // Closing database connection
		return dt;
	}
	public void deleteDB(){
		SQLiteDatabase db = this.getWritableDatabase();
		String sqlInsert = "delete from BarCodeLog";
		db.execSQL(sqlInsert);
		db.close(); // Closing database connection
	}
}
