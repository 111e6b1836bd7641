/*
 * Data access for the BillMaster table, the header rows of bills. It inherits connection handling
 * and the insert and replace helpers from DBHelper, and maps rows to and from BillMaster through
 * the bean's own cursor constructor and content values. The public methods each open their own
 * database handle and close it before returning. The two-argument update and insert take a handle
 * from the caller, so several writes can share one transaction. The saveFromTable method commits a
 * whole DataTable batch at once.
 */
package com.hk.bravarex.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.hk.bravarex.pojo.BillMaster;
import com.hk.calnovan.base.Util;
import com.hk.calnovan.hktable.DataRow;
import com.hk.calnovan.hktable.DataTable;

import java.util.ArrayList;

public class BillMasterDao extends DBHelper<BillMaster>{

	public BillMasterDao(Context context) {
		super(context);
	}

	@Override
	protected String setTableName() {
		return BillMaster.class.getSimpleName();
	}

	@Override
	public ContentValues iniContentValues(BillMaster pojo) {
		return pojo.initContentValues();
	}

	@Override
	public void insertIni(BillMaster pojo) {
	}

	@Override
	public BillMaster initJavaBean(Cursor cursor) {
		return new BillMaster(cursor);
	}
	
	/**
	 * 按条件查询单据列表
	 * **/
    public DataTable getBillList(String CompanyID,String BillNo,String BillTypeID,String InStockID,String ObjectID,String BusinessStatus,String BeginTime,String EndTime){
        
    	SQLiteDatabase db = getReadableDatabase();   
    	
    	StringBuilder builder = new StringBuilder();
    	
    	builder.append(" SELECT a.BillNo,a.BillStatusName,c.StockName,d.StockName ObjectName,a.MoveModeName,a.OperatorName,a.BillDate,a.Checker,a.CheckDate,a.BusinessStatus,b.Qty ");
    	builder.append(" FROM BillMaster a ");
    	builder.append(" LEFT JOIN vwBillMasterInfo b ON a.CompanyID = b.CompanyID AND a.BillNo = b.BillNo AND a.BillTypeID = b.BillTypeID ");
    	builder.append(" LEFT JOIN StockInfo c ON a.CompanyID = c.CompanyID AND a.StockID = c.StockID");
    	builder.append(" LEFT JOIN StockInfo d ON a.CompanyID = d.CompanyID AND a.ObjectID = d.StockID");
    	builder.append(" WHERE a.CompanyID = ? ");

		// Stays empty when BillNo is blank so that its "? = ''" placeholder evaluates true.
		String copy = "";
		
		if (Util.isNull(BillNo))
		{
			builder.append(" AND ? = '' ");
		}
		else
		{
			builder.append(" AND a.BillNo like ?");
			copy = "%"+BillNo+"%";
		}
	
		builder.append(" AND a.BillTypeID = ? ");
		builder.append(" AND a.StockID = ?");
		
		if (Util.isNull(ObjectID))
		{
			// A null ObjectID is turned into "" so that its placeholder matches the "? = ''"
			// clause.
			ObjectID = "";
			builder.append(" AND ? = '' ");
		}
		else
		{
			builder.append("  AND a.ObjectID = ? ");
		}

		// Status "0" also matches rows whose BusinessStatus was never set (NULL).
		if ("0".equalsIgnoreCase(BusinessStatus)){
			builder.append(" AND (a.BusinessStatus = ? OR a.BusinessStatus IS NULL)");
		}
		else{
			builder.append(" AND a.BusinessStatus = ?");
		}
		// Both date bounds are inclusive and always applied.
		builder.append(" AND a.BillDate >= ? AND a.BillDate <= ?");
		
		return getTableBySql(builder.toString(), new String[] { 
				CompanyID, copy , BillTypeID ,InStockID,ObjectID,BusinessStatus,BeginTime,EndTime});
    }
    
    /**
	 * 扫描更新单据状态
	 * @param CompanyID
	 * @param BillNo
	 * @param BillTypeID 
	 */
	public void UpdateBusinessStatus(String CompanyID,String BillNo,String BillTypeID){
		SQLiteDatabase db = getWritableDatabase();   
    	
    	StringBuilder builder = new StringBuilder();
    	
    	builder.append("UPDATE BillMaster SET BusinessStatus = '2' ");
    	builder.append(" WHERE CompanyID = ? AND BillNo = ? AND BillTypeID = ? ");

		db.beginTransaction();
		try
		{
			db.execSQL(builder.toString(), new String[] { CompanyID,BillNo,BillTypeID });
			db.setTransactionSuccessful();
		}
		catch (Exception e)
		{
			System.out.println("调拨出库单扫描更新单据状态失败!"+ e.toString());
		}
		finally
		{
			db.endTransaction();
			db.close();
		}
	}
	
    @Override
	public ArrayList<BillMaster> getList() {
		return getListAsSQL("Select * from " + tableName, null);
	}

	@Override
	public ArrayList<BillMaster> getListAsSQL(String sql, String[] arr) {
		SQLiteDatabase db = getReadableDatabase();  
		Cursor cursor = db.rawQuery(sql, arr);
		ArrayList<BillMaster> itemList = new ArrayList<BillMaster>();
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			itemList.add(initJavaBean(cursor));
			cursor.moveToNext();
		}
		cursor.close();
		db.close();
		return itemList;
	}

	@Override
	public BillMaster getOneAsSQL(String sql, String[] arr) {
		SQLiteDatabase db = getReadableDatabase();  
		Cursor cursor = db.rawQuery(sql, arr);
		try {
			if ((cursor != null) && (cursor.getCount() > 0)) {
				cursor.moveToFirst();
				return initJavaBean(cursor);
			}
		} finally {
			cursor.close();
			db.close();
		}
		return null;
	}

	/**
	 * Opens and closes its own handle and returns the number of rows changed.
	 */
	public int update(BillMaster pojo)
	{
		SQLiteDatabase db = getWritableDatabase();
		int flag = update(db, pojo);
		db.close();
		return flag;
	}

	/**
	 * Matches on CompanyID and BillNo only, so every row with that pair is overwritten whatever
	 * its BillTypeID.
	 */
	public int update(SQLiteDatabase db, BillMaster pojo)
	{
		System.out.println("===update=== " + tableName + " BillNo:" + pojo.BillNo);
		int flag = db.update(tableName, iniContentValues(pojo), "CompanyID=? and BillNo=?", new String[] {
				pojo.CompanyID, pojo.BillNo});
		return flag;
	}

	@Override
	public long insert(BillMaster pojo)
	{
		// Set to -1 if the insert throws.
		long result = 0;
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try
		{
			result = insert(db, pojo);
			db.setTransactionSuccessful();
		}
		catch (Exception ex)
		{
			result = -1;
			ex.printStackTrace();
		}
		finally
		{
			db.endTransaction();
			db.close();
		}
		return result;
	}
		
	/**
	 * 修改或插入单据信息,任一行失败则整批回滚
	 * @param dt
	 * @return
	 */
	public boolean saveFromTable(DataTable dt)
	{
		System.out.println("BillMaster.updateByModifyDTM:begin!");
		boolean result = true;
		if (DataTable.isNull(dt)) {
			System.out.println("BillMaster.updateByModifyDTM:NoData!");
		} else {
			SQLiteDatabase db = getWritableDatabase();
			db.beginTransaction();
			try
			{
				for (DataRow dr : dt.rows)
				{	
					if (-1  == this.replace(db, new BillMaster(dr)))
					{
						result = false;
						System.out.println("BillSize.saveFromTable:插入数据失败!");
						return result;
					}
				}
				db.setTransactionSuccessful();
			}
			catch (Exception ex)
			{
				result = false;
				System.out.println("BillMaster.updateByModifyDTM:" + ex.getMessage());
			}
			finally
			{
				db.endTransaction();
				db.close();
			}
		}
		return result;
	}
}
