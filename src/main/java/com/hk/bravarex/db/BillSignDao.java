/*
 * Data access for the BillSign table, which records which bills have already been signed for per
 * company, bill type and stock. It checks for an existing sign record, inserts a single record in
 * its own transaction, and saves downloaded rows in bulk. Mapping goes through BillSign's cursor
 * constructor and content values, and database work is delegated to DBHelper.
 */
package com.hk.bravarex.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.hk.bravarex.pojo.BillSign;
import com.hk.calnovan.hktable.DataRow;
import com.hk.calnovan.hktable.DataTable;

public class BillSignDao extends DBHelper<BillSign>{

	public BillSignDao(Context context) {
		super(context);
	}

	@Override
	protected String setTableName() {
		return BillSign.class.getSimpleName();
	}

	@Override
	public BillSign initJavaBean(Cursor cursor) {
		return new BillSign(cursor);
	}

	@Override
	public ContentValues iniContentValues(BillSign pojo) {
		return pojo.initContentValues();
	}

	@Override
	public void insertIni(BillSign pojo) {}

	/**
	 * 通过单据编号和仓库ID查询是否已经收货过
	 * */
	public BillSign getBillNo(String CompanyID,String BillNo,String BillTypeID,String StockID){
		String sql = "SELECT CompanyID,BillNo,BillTypeID,StockID,ModifyDTM" + " FROM BillSign"
				+ " WHERE CompanyID = ? AND BillNo = ? AND BillTypeID = ? AND StockID = ?";

		return getOneAsSQL(sql, new String[] { CompanyID,BillNo,BillTypeID,StockID });
	}
	
	 /**
     * 插入收货记录表
     * **/
	public boolean insertData(BillSign pojo){
		// Stays false unless the insert returns something other than -1.
		boolean bl = false;
		SQLiteDatabase db = getWritableDatabase();
		try
		{
			// Success means insert threw nothing and did not return -1. On an exception
			// the transaction rolls back.
			db.beginTransaction();
			
			if (-1 != insert(db, pojo))
			{
				bl = true;
				db.setTransactionSuccessful();
			}
		}
		catch (Exception e)
		{
			bl = false;
			System.out.println("调拨出库单签收时,数据出错" + e.toString());
		}
		finally
		{
			db.endTransaction();
			db.close();
		}
		return bl;
	}
	
	/**
	 * 修改或插入签收信息,任一行失败则整批回滚
	 * @param dt
	 * @return
	 */
	public boolean saveFromTable(DataTable dt)
	{
		System.out.println("BillSign.updateByModifyDTM:begin!");
		boolean result = true;
		if (DataTable.isNull(dt)) {
			System.out.println("BillSign.updateByModifyDTM:NoData!");
		} else {
			SQLiteDatabase db = getWritableDatabase();
			db.beginTransaction();
			try
			{
				for (DataRow dr : dt.rows)
				{					
					
					if (-1  == this.replace(db, new BillSign(dr)))
					{
						result = false;
						System.out.println("BillSign.saveFromTable:插入数据失败!");
						return result;
					}
				}
				db.setTransactionSuccessful();
			}
			catch (Exception ex)
			{
				result = false;
				System.out.println("BillSign.saveFromTable:" + ex.getMessage());
			}
			finally
			{
				db.endTransaction();
				// Runs after the transaction has ended and closes the cursor at once without
				// reading its rows.
				db.rawQuery("select * from BillSign", new String[]{}).close();
				db.close();
			}
		}
		return result;
	}
}
