/*
 * Reads and writes bill check master records in a table named after BillCheckMaster, mapping rows
 * through the BillCheckMaster cursor and DataRow constructors. Lookups fetch one record by BillNo,
 * or lists filtered by a BillDate range and a FirstAuditBillStatus condition. update rewrites a
 * record keyed by CompanyID and BillNo, and saveFromTable writes a DataTable in one transaction.
 */
package com.hk.bravarex.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.hk.bravarex.pojo.BillCheckMaster;
import com.hk.calnovan.hktable.DataRow;
import com.hk.calnovan.hktable.DataTable;

import java.util.ArrayList;

public class BillCheckMasterDao extends DBHelper<BillCheckMaster> {
	public BillCheckMasterDao(Context contex) {
		super(contex);
	}

	@Override
	protected String setTableName() {
		return BillCheckMaster.class.getSimpleName();
	}

	@Override
	public ContentValues iniContentValues(BillCheckMaster pojo) {
		return pojo.iniContentValues();
	}

	@Override
	public BillCheckMaster initJavaBean(Cursor cursor) {
		return new BillCheckMaster(cursor);
	}

	@Override
	public void insertIni(BillCheckMaster pojo) {
	}

	public BillCheckMaster getByBillNo(String BillNo) {
		// Matches on BillNo alone, unlike update, which also requires CompanyID.
		String sql = " Select * From " + tableName + " Where BillNo=? ";
		return getOneAsSQL(sql, new String[] { BillNo });
	}

	public ArrayList<BillCheckMaster> getListWithBillDate(String CompanyID, String StockID, String beginTime,
			String endTime, String FirstAuditBillStatus) {
		SQLiteDatabase db = getReadableDatabase();
		// FirstAuditBillStatus is a caller-supplied SQL condition fragment
		String sql = "select * from  " + tableName + " where CompanyID=?"
				+ " and BillStatus = '4' and StockID=? and BillDate>=?"
				+ " and BillDate<=?" + "  and FirstAuditBillStatus " + FirstAuditBillStatus;

		// String.valueOf turns a null argument into the text "null" instead of passing null to
		// rawQuery. The date bounds are inclusive and compared as stored.
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(CompanyID), String.valueOf(StockID),
				String.valueOf(beginTime), String.valueOf(endTime) });
		ArrayList<BillCheckMaster> mList = new ArrayList<BillCheckMaster>();
		// On an empty result, moveToFirst leaves the cursor after the last row, so the loop is
		// skipped and an empty list is returned.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			mList.add(initJavaBean(cursor));
			cursor.moveToNext();
		}
		cursor.close();
		db.close();
		return mList;
	}
	
	public ArrayList<BillCheckMaster> getListWithBillDate(String beginTime,
			String endTime, String FirstAuditBillStatus) {
		SQLiteDatabase db = getReadableDatabase();
		// Unlike the overload above, this one filters by neither company, stock nor BillStatus.
		String sql = "select * from " + tableName + " where BillDate>=?"
				+ " and BillDate<=? and FirstAuditBillStatus "+FirstAuditBillStatus;
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(beginTime), String.valueOf(endTime) });
		ArrayList<BillCheckMaster> mList = new ArrayList<BillCheckMaster>();
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			mList.add(initJavaBean(cursor));
			cursor.moveToNext();
		}
		cursor.close();
		db.close();
		return mList;
	}

	/**
	 * Opens and closes its own handle; the overload below leaves the handle open so a caller can
	 * run several updates inside one transaction.
	 */
	public int update(BillCheckMaster pojo) {
		SQLiteDatabase db = getWritableDatabase();
		int result = update(db, pojo);
		db.close();
		return result;
	}

	public int update(SQLiteDatabase db, BillCheckMaster pojo) {
		String tag = "===update=== " + tableName + " BillNo:" + pojo.BillNo;
		System.out.println(tag);
		String where = "CompanyID=? and BillNo=?";
		String whereArgs[] = new String[] { pojo.CompanyID, pojo.BillNo };
		ContentValues values = iniContentValues(pojo);
		// Returns the number of rows changed, which is 0 when no record has this CompanyID and
		// BillNo.
		return db.update(tableName, values, where, whereArgs);
	}

	public boolean saveFromTable(DataTable dt) {
		System.out.println("BillCheckMaster.saveFromTable:begin!");
		if (DataTable.isNull(dt)) {
			System.out.println("BillCheckMaster.saveFromTable:NoData!");
			return true;
		}
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			for (DataRow dr : dt.rows) {
				BillCheckMaster base = new BillCheckMaster(dr);
				// A -1 from replace or any exception returns false, and the finally then rolls
				// back every row written by this call.
				long x = replace(db, base);
				if (-1 == x) {
					System.out.println("BillCheckMaster.saveFromTable:插入数据失败!");
					return false;
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			System.out.println("BillCheckMaster.saveFromTable:" + e.getMessage());
			return false;
		} finally {
			db.endTransaction();
			db.close();
		}
		return true;
	}
}
