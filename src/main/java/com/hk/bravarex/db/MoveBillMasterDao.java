/*
 * Stores and queries the header rows of outbound bills in MoveBillMaster. Writes act on one bill
 * chosen by company and app bill number, with out-stock added when deleting, while
 * getBillListByStatus lists bills by whether ErpBillNo is empty. Deletion removes the header and
 * its MoveBillDetail lines in one transaction. Failures are printed to standard output rather than
 * thrown.
 */
package com.hk.bravarex.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.hk.bravarex.pojo.MoveBillMaster;
import com.hk.calnovan.hktable.DataTable;

public class MoveBillMasterDao extends DBHelper<MoveBillMaster> {


	public MoveBillMasterDao(Context context) {
		super(context);
	}

	protected String setTableName() {
		return MoveBillMaster.class.getSimpleName();
	}

	@Override
	public MoveBillMaster initJavaBean(Cursor cursor) {
		return new MoveBillMaster(cursor);
	}

	@Override
	public ContentValues iniContentValues(MoveBillMaster pojo) {
		return pojo.iniContentValues();
	}

	@Override
	public void insertIni(MoveBillMaster pojo) {
	}

	/**
	 * Returns false only if replace throws; in that case the transaction rolls back and the error
	 * is printed.
	 */
	public boolean replaceData(MoveBillMaster pojo) {
		boolean result = true;
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			db.beginTransaction();
			this.replace(db, pojo);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			result = false;
			System.out.print("出库单录入保存单据失败:" + e.toString());
		} finally {
			db.endTransaction();
			db.close();
		}
		return result;
	}

	/**
	 * Qty is bound as its text form through string concatenation. The return value is whatever
	 * execSQL in the base class returns.
	 */
	public String updateQty(String CompanyID, String AppBillNo, Integer Qty) {
		String sql = "Update MoveBillMaster set Qty = ? Where CompanyID = ? and AppBillNo = ? ";
		return this.execSQL(sql, new String[]{"" + Qty, CompanyID, AppBillNo});
	}

	public String updateErpBillNo(String CompanyID, String AppBillNo, String ErpBillNo) {
		String sql = "Update MoveBillMaster set ErpBillNo = ? Where CompanyID = ? and AppBillNo = ? ";
		return this.execSQL(sql, new String[]{ErpBillNo, CompanyID, AppBillNo});
	}

	public void DeleteBillByBillNo(String CompanyID, String AppBillNo, String StockID) {
		SQLiteDatabase db = this.getWritableDatabase();
		String sql = " DELETE FROM MoveBillDetail WHERE CompanyID = ? AND OutStockID = ? AND AppBillNo = ? ";
		try {
			db.beginTransaction();
			//删除出库单主表及明细
			this.delete(db, "CompanyID = ? AND OutStockID = ? AND AppBillNo = ?", new String[]{CompanyID, StockID, AppBillNo});
			// Runs on the same db after the header delete, so both deletes commit or roll back
			// together. Failures are printed, and the method returns normally.
			db.execSQL(sql, new String[]{CompanyID, StockID, AppBillNo});
			db.setTransactionSuccessful();
		} catch (Exception e) {
			System.out.print("出库单删除单据失败:" + e.toString());
		} finally {
			db.endTransaction();
			db.close();
		}
	}

	public MoveBillMaster GetBillInfoByBillNo(String CompanyID, String AppBillNo, String OutStockID) {

		// The placeholders bind CompanyID, OutStockID and AppBillNo in that order. The row is
		// mapped through getOneAsSQL.
		String sql = " SELECT CompanyID,MaualBillNo,AppBillNo,ErpBillNo,BillTypeID,InStockID,OutStockID,BillDate,Qty, IsScanType" +
				" FROM " + tableName +
				" WHERE CompanyID = ? AND OutStockID = ? AND AppBillNo = ? ";
		return this.getOneAsSQL(sql, new String[]{CompanyID, OutStockID, AppBillNo});
	}

	public DataTable getBillListByStatus(String CompanyID, String OutStockID, String BillStatus, String BeginTime, String EndTime) {
		StringBuilder builder = new StringBuilder();
		// IsScanType is normalised to the text '0' or '1', and NULL becomes '0'. Any value other
		// than 0 or 1 falls through the CASE to NULL. InStockName is NULL when no StockInfo row
		// matches.
		builder.append("SELECT a.CompanyID,a.MaualBillNo,a.AppBillNo,a.ErpBillNo,a.BillTypeID,a.InStockID,a.OutStockID,b.StockName InStockName,a.BillDate,a.Qty, (" +
				"case  when a.IsScanType is null then '0'" +
				"   when a.IsScanType = 1 then '1'" +
				"   when a.IsScanType = 0 then '0'" +
				" end) as IsScanType");
		builder.append(" FROM " + tableName + " a ");
		builder.append(" Left Join StockInfo b on a.InStockID = b.StockID ");

		// BillStatus "0" selects bills whose ErpBillNo is the empty string. Any other value, null
		// included, selects non-empty ones through > ''. A NULL ErpBillNo matches neither branch.
		// Both BillDate bounds are inclusive, and the newest bills come first.
		if ("0".equalsIgnoreCase(BillStatus)) {
			builder.append(" WHERE a.CompanyID = ?  AND a.OutStockID=? AND a.ErpBillNo = ''" +
					" AND a.BillDate >= ? AND a.BillDate <= ? ");
		} else {
			builder.append(" WHERE a.CompanyID = ?  AND a.OutStockID=? AND a.ErpBillNo > ''" +
					" AND a.BillDate >= ? AND a.BillDate <= ? ");
		}
		builder.append(" ORDER BY a.BillDate DESC");

		String sql = builder.toString();
		return getTableBySql(sql, new String[]{CompanyID, OutStockID, BeginTime, EndTime});
	}


	public void updateBillListByStatus(String CompanyID, String StockID) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Sets Qty to 0 for every bill of this company and out-stock whose ErpBillNo is empty, in
		// one transaction. Failures are printed, not thrown.
		String sql = " UPDATE MoveBillMaster set Qty = 0 WHERE CompanyID = ? AND OutStockID = ? And ErpBillNo = ''";
		try {
			db.beginTransaction();
			db.execSQL(sql, new String[]{CompanyID, StockID});
			db.setTransactionSuccessful();
		} catch (Exception e) {
			System.out.print("出库单删除单据失败:" + e.toString());
		} finally {
			db.endTransaction();
			db.close();
		}
	}
}
