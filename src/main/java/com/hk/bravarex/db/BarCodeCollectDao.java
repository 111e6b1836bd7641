/*
 * Stores and reads barcodes collected for a bill and task in the BarCodeCollect table, keyed by
 * the BillNo and TaskNo pair. The read methods return DataTable results: either the raw collected
 * rows, or those rows joined to the barcode, material, size and card tables. clear removes rows
 * for a whole bill or for one bill-task pair. saveFromTable replaces the whole set for one pair
 * inside a single transaction.
 */
package com.hk.bravarex.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.hk.calnovan.hktable.DataRow;
import com.hk.calnovan.hktable.DataTable;

public class BarCodeCollectDao extends CommDao {
	public BarCodeCollectDao(Context contex) {
		super(contex);
	}

	@Override
	protected String setTableName() {
		return "BarCodeCollect";
	}

	public static String getTableName() {
		return "BarCodeCollect";
	}

	/**
	 * Passes an empty TaskNo, so only rows saved with an empty TaskNo are returned, not rows saved
	 * under any other task.
	 */
	public DataTable getFromBillNo(String BillNo) {
		return getDetail(BillNo, "");
	}

	public DataTable getDetail(String BillNo, String TaskNo) {
		String sql = "Select BillNo,TaskNo,BarCode,SourceQty,ScanQty,ModifyDTM"
				+ " From BarCodeCollect Where BillNo = ? And TaskNo = ?";
		return getTableBySql(sql, new String[] { BillNo, TaskNo });
	}

	/**
	 * 根据单据号和任务号获取已采集条码的商品信息
	 */
	public DataTable getMatSizeInfo(String BillNo, String TaskNo) {
		// Every join is LEFT, so a collected barcode with no MatSizeBarcode match still comes
		// back, with null product, size and card columns.
		String sql = " SELECT b.BarCode, b.MaterialID, b.SizeID, c.CardID, c.MaterialCode, c.MaterialShortName, c.ProRetailPrice, d.SizeName, e.CardName "
				+ " FROM   BarCodeCollect a   "
				+ "     LEFT JOIN MatSizeBarcode b ON a.BarCode = b.BarCode  "
				+ "     LEFT JOIN MatInfo c ON b.MaterialID = c.MaterialID   "
				+ "     LEFT JOIN SizeInfo d ON b.SizeID = d.SizeID   "
				+ "     LEFT JOIN CardInfo e ON c.CardId = e.CardID "
				+ " Where BillNo = ? And TaskNo = ?";
		return getTableBySql(sql, new String[] { BillNo, TaskNo });
	}

	public void clear(String BillNo) {
		String sqlDelete = "Delete From BarCodeCollect Where BillNo = ?";
		execSQL(sqlDelete, new String[] { BillNo });
	}

	public void clear(String BillNo, String TaskNo) {
		String sqlDelete = "Delete From BarCodeCollect Where BillNo = ? And TaskNo = ?";
		execSQL(sqlDelete, new String[] { BillNo, TaskNo });
	}

	public boolean saveFromTable(String BillNo, String TaskNo, DataTable dt) {
		System.out.println("BarCodeCollect.saveFromTable:Begin!");
		if (DataTable.isNull(dt)) {
			System.out.println("BarCodeCollect.saveFromTable:NoData!");
			return true;
		}
		SQLiteDatabase db;
		db = getWritableDatabase();
		// The delete and all inserts share one transaction: if any step throws, endTransaction
		// runs without setTransactionSuccessful, and the old rows for the pair survive.
		db.beginTransaction();
		try {
			String sqlDelete = "Delete From BarCodeCollect Where BillNo = ? And TaskNo = ?";
			db.execSQL(sqlDelete, new String[] { BillNo, TaskNo });

			// ModifyDTM is stamped by SQLite at insert time in local time, so any ModifyDTM column
			// in dt is ignored.
			String sqlInsert = "Insert into BarCodeCollect "
					+ "(BillNo,TaskNo,BarCode,SourceQty,ScanQty,ModifyDTM) "
					+ "Values (?,?,?,?,?,datetime('now','localtime'))";
			SQLiteStatement stmt = db.compileStatement(sqlInsert);
			try {
				for (DataRow dr : dt.rows) {
					// bindString rejects null, so if dr.get returns null for BarCode, SourceQty or
					// ScanQty, the whole save aborts and the method returns false.
					stmt.bindString(1, BillNo);
					stmt.bindString(2, TaskNo);
					stmt.bindString(3, dr.get("BarCode"));
					stmt.bindString(4, dr.get("SourceQty"));
					stmt.bindString(5, dr.get("ScanQty"));
					stmt.execute();
					// Clearing the bindings lets the one compiled statement be reused for the next
					// row.
					stmt.clearBindings();
				}
			} finally {
				stmt.close();
			}
			System.out.println("BarCodeCollect.saveFromTable:Success!");
			db.setTransactionSuccessful();
		} catch (Exception e) {
			System.out.println("BarCodeCollect.saveFromTable:" + e.getMessage());
			return false;
		} finally {
			db.endTransaction();
			db.close();
		}
		return true;
	}
}
