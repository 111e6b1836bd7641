/*
 * Data access for BillSize, the per-size quantity lines of a bill. It gives a per-line summary
 * joined to material info, and it expands each bill line into one ScanMat per barcode and size for
 * scanning, carrying the required quantity. It also saves downloaded rows in bulk with one
 * transaction. Row mapping for BillSize goes through the bean, while ScanMat rows are built by
 * getMatSizeFromCursor.
 */
package com.hk.bravarex.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.hk.bravarex.pojo.BaseTableBean;
import com.hk.bravarex.pojo.BillSize;
import com.hk.bravarex.pojo.ScanMat;
import com.hk.calnovan.hktable.DataRow;
import com.hk.calnovan.hktable.DataTable;

import java.util.ArrayList;

public class BillSizeDao  extends DBHelper<BillSize>
{

	public BillSizeDao(Context context) {
		super(context);
	}

	@Override
	protected String setTableName() {
		return BillSize.class.getSimpleName();
	}

	@Override
	public BillSize initJavaBean(Cursor cursor) {
		return new BillSize(cursor);
	}

	@Override
	public ContentValues iniContentValues(BillSize pojo) {
		return pojo.initContentValues();
	}

	@Override
	public void insertIni(BillSize pojo) {}
	
	/**
	 * Collapses all sizes of a bill line into one row per Sequence, with Qty as the sum over
	 * sizes. The join to MatInfo is a LEFT JOIN, so a material missing there still yields a row
	 * with null code and name.
	 */
	public DataTable getBillDetailByBillNo(String CompanyID,String BillNo,String BillTypeID){
		
		StringBuilder builder = new StringBuilder();
		
		builder.append(" SELECT a.Sequence,a.MaterialID,b.MaterialCode,b.MaterialShortName,SUM(a.Qty) Qty ");
		builder.append(" FROM BillSize a ");
		builder.append(" LEFT JOIN MatInfo b ON a.MaterialID = b.MaterialID ");
		builder.append(" WHERE a.CompanyID = ? AND a.BillNo = ? AND a.BillTypeID = ? ");
		builder.append(" GROUP BY a.CompanyID,a.BillNo,a.BillTypeID,a.Sequence");
		
		return getTableBySql(builder.toString(), new String[]{
				CompanyID,BillNo,BillTypeID
		});
	}
	
	/**
	 * The inner query pairs each distinct bill line with every barcode and size that vwScanMat
	 * lists for its material. The outer LEFT JOIN then looks up the bill's own quantity for that
	 * exact size. For example, a line for a material with sizes S1, S2 and S3, where the bill
	 * holds 5 of S1, gives three rows with ReqQty 5, 0 and 0. Qty is a constant 0 that starts each
	 * scan count.
	 */
	public ArrayList<ScanMat> getMatSizeByBillNo(String CompanyID,String BillNo,String BillTypeID){
		
		SQLiteDatabase db = getReadableDatabase();   
		
		StringBuilder builder = new StringBuilder();
		ArrayList<ScanMat> mList = new ArrayList<ScanMat>();
		
		builder.append(" SELECT a.Sequence,a.BarCode,a.MaterialID,a.MaterialCode,a.MaterialShortName,a.SizeID,a.SizeName,0 AS Qty,IFNULL(c.Qty,0) AS ReqQty FROM ");
		builder.append(" (SELECT DISTINCT a.CompanyID,a.BillNo,a.BillTypeID,a.Sequence,b.BarCode,b.MaterialID,b.MaterialCode,b.MaterialShortName,b.SizeID,b.SizeName FROM ");
		builder.append(" BillSize a Left JOIN vwScanMat b ON a.MaterialID = b.MaterialID ");
		builder.append(" WHERE a.CompanyID =? AND a.BillNo = ? AND a.BillTypeID = ?  ) a ");
		builder.append(" LEFT JOIN BillSize c ON a.CompanyID = c.CompanyID AND a.BillNo = c.BillNo AND a.BillTypeID = c.BillTypeID");
		builder.append(" AND a.Sequence = c.Sequence AND a.MaterialID = c.MaterialID AND a.SizeID = c.SizeID ");
		
		Cursor cursor = db.rawQuery(builder.toString(), new String[]{
				CompanyID,BillNo,BillTypeID
		});
		
		cursor.moveToFirst();
		while (!cursor.isAfterLast())
		{
			mList.add(this.getMatSizeFromCursor(cursor));
			cursor.moveToNext();
		}
		cursor.close();
		db.close();
		return mList;
	}
	
	/**
	 * Reads the columns by name, so each name must match an alias in the SELECT of
	 * getMatSizeByBillNo.
	 */
	public ScanMat getMatSizeFromCursor(Cursor cursor){
		
		ScanMat obj = new ScanMat();
		obj.Sequence = BaseTableBean.getStr(cursor, "Sequence");
		obj.BarCode = BaseTableBean.getStr(cursor, "BarCode");
		obj.MaterialCode = BaseTableBean.getStr(cursor, "MaterialCode");
		obj.MaterialShortName = BaseTableBean.getStr(cursor, "MaterialShortName");
		obj.MaterialID = BaseTableBean.getStr(cursor, "MaterialID");
		obj.SizeName = BaseTableBean.getStr(cursor, "SizeName");
		obj.SizeID = BaseTableBean.getStr(cursor, "SizeID");
		obj.ReqQty = BaseTableBean.getInt(cursor, "ReqQty");
		obj.Qty = BaseTableBean.getInt(cursor,"Qty");
		
		return obj;
	}
	
	/**
	 * 修改或插入单据尺码明细,任一行失败则整批回滚
	 * @param dt
	 * @return
	 */
	public boolean saveFromTable(DataTable dt)
	{
		System.out.println("BillSize.updateByModifyDTM:begin!");
		boolean result = true;
		if (DataTable.isNull(dt)) {
			System.out.println("BillSize.updateByModifyDTM:NoData!");
		} else {
			SQLiteDatabase db = getWritableDatabase();
			db.beginTransaction();
			try
			{
				for (DataRow dr : dt.rows)
				{	
					if (-1  == this.replace(db, new BillSize(dr)))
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
				System.out.println("BillSize.saveFromTable:" + ex.getMessage());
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
