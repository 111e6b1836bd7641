/*
 * Persists the check-condition materials for a bill through the generic DBHelper, converting
 * between BillCheckCondition objects, cursors and ContentValues. getBillConditionList reads the
 * material IDs for one company and bill, and saveFromTable writes a DataTable row by row.
 */
package com.hk.bravarex.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.hk.bravarex.pojo.BillCheckCondition;
import com.hk.calnovan.hktable.DataRow;
import com.hk.calnovan.hktable.DataTable;

public class BillCheckConditionDao extends DBHelper<BillCheckCondition> {
	public BillCheckConditionDao(Context contex) {
		super(contex);
	}

	@Override
	protected String setTableName() {
		return BillCheckCondition.class.getSimpleName();
	}

	@Override
	public BillCheckCondition initJavaBean(Cursor cursor) {
		return new BillCheckCondition(cursor);
	}

	@Override
	public ContentValues iniContentValues(BillCheckCondition pojo) {
		return pojo.iniContentValues();
	}

	@Override
	public void insertIni(BillCheckCondition pojo) {
	}

	/**
	 * 从数据库获取指定公司和单据的盘点条件商品。
	 **/
	public DataTable getBillConditionList(String CompanyID, String BillNo) {
		StringBuilder builder = new StringBuilder();
		builder.append(" SELECT MaterialID FROM BillCheckCondition");
		builder.append(" WHERE CompanyID = ? AND BillNo = ?");
		// Only the MaterialID column is returned, one row per stored condition.
		return getTableBySql(builder.toString(), new String[] { CompanyID, BillNo });
	}

	/**
	 * 保存数据，逐行替换写入，任一行失败则不提交
	 * 
	 */
	public boolean saveFromTable(DataTable dt) {
		System.out.println("BillCheckCondition.updateByModifyDTM:begin!");
		if (DataTable.isNull(dt)) {
			System.out.println("BillCheckCondition.updateByModifyDTM:NoData!");
			return true;
		}
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			for (DataRow dr : dt.rows) {
				BillCheckCondition base = new BillCheckCondition(dr);
				// A result of -1 from replace is treated as failure. Returning from inside the try
				// still runs the finally, which ends the transaction without marking it
				// successful, so none of the rows written so far are kept.
				long x = replace(db, base);
				if (-1 == x) {
					System.out.println("BillCheckCondition.saveFromTable:插入数据失败!");
					return false;
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			System.out.println("BillCheckCondition.updateByModifyDTM:" + e.getMessage());
			return false;
		} finally {
			db.endTransaction();
			db.close();
		}
		return true;
	}
}
