/*
 * Reads and rewrites the detail lines of one outbound bill in the MoveBillDetail table, keyed by
 * company, out-stock and app bill number. One query returns the raw lines and another joins them
 * to barcode, material, size and card lookups, both as DataTables. SaveBillDetail replaces all of
 * a bill's lines inside a single transaction.
 */
package com.hk.bravarex.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.hk.bravarex.pojo.MoveBillDetail;
import com.hk.calnovan.hktable.DataTable;

import java.util.ArrayList;

public class MoveBillDetailDao extends DBHelper<MoveBillDetail> {


	public MoveBillDetailDao(Context context) {
		super(context);
	}

	/**
	 * The table name is the simple class name, so renaming MoveBillDetail would point this DAO at
	 * another table.
	 */
	protected String setTableName() {
		return MoveBillDetail.class.getSimpleName();
	}

	@Override
	public MoveBillDetail initJavaBean(Cursor cursor) {
		return new MoveBillDetail(cursor);
	}

	@Override
	public ContentValues iniContentValues(MoveBillDetail pojo) {
		return pojo.initContentValues();
	}

	@Override
	public void insertIni(MoveBillDetail pojo) {
	}

	public DataTable getBillDetail(String CompanyID, String AppBillNo, String StockID) {
		// Only BarCode and Qty come from the table; the material, price, size and card columns are
		// empty-string constants. The argument array is ordered CompanyID, StockID, AppBillNo to
		// match the placeholders, which is not the method's parameter order.
		String sql = " Select BarCode, Qty, '' MaterialID, '' MaterialCode, '' MaterialShortName, '' ProRetailPrice, '' SizeName, '' CardName" +
				" From MoveBillDetail a" +
				" WHERE a.CompanyID = ? AND a.OutStockID= ? AND a.AppBillNo = ? ";
		return getTableBySql(sql, new String[]{CompanyID, StockID, AppBillNo});
	}

	public DataTable getBillDetailExtends(String CompanyID, String AppBillNo, String StockID) {
		// The LEFT JOINs keep every detail row. A barcode missing from MatSizeBarcode gives nulls
		// for all selected columns, b.BarCode included. Qty is not selected here.
		String sql = " SELECT b.BarCode, b.MaterialID, b.SizeID, c.CardID, c.MaterialCode, c.MaterialShortName, c.ProRetailPrice, d.SizeName, e.CardName " +
				" FROM   MoveBillDetail a " +
				"       LEFT JOIN MatSizeBarcode b ON a.BarCode = b.BarCode " +
				"      LEFT JOIN MatInfo c ON b.MaterialID = c.MaterialID " +
				"       LEFT JOIN SizeInfo d ON b.SizeID = d.SizeID " +
				"       LEFT JOIN CardInfo e ON c.CardId = e.CardID " +
				" WHERE a.CompanyID = ? AND a.OutStockID= ? AND a.AppBillNo = ? ";
		return getTableBySql(sql, new String[]{CompanyID, StockID, AppBillNo});
	}

	/**
	 * An empty list still commits the delete, leaving the bill with no lines. The database is
	 * closed in finally, so each call opens its own connection.
	 */
	public void SaveBillDetail(String CompanyID, String AppBillNo, String StockID, ArrayList<MoveBillDetail> list) {
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			// The delete and all inserts share one transaction. If any insert throws,
			// endTransaction rolls back the delete too, and the failure is shown.
			db.beginTransaction();
			//删除出库单明细
			this.delete(db, "CompanyID = ? AND OutStockID = ? AND AppBillNo = ?", new String[]{CompanyID, StockID, AppBillNo});
			for (MoveBillDetail obj : list) {
				this.insert(db, obj);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			showError("出库单明细保存失败!" + e.toString());
		} finally {
			db.endTransaction();
			db.close();
		}
	}

}
