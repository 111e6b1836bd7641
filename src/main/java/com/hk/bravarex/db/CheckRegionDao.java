/*
 * Data access for CheckRegion, the regions recorded against a bill during a check, and their
 * CheckRegionDetail rows. It adds a region only when that company, bill and region ID is not yet
 * present. It lists the regions of a bill with counts and totals from their details. It deletes a
 * batch of regions together with their details in a single transaction, and updates by the numeric
 * id.
 */
package com.hk.bravarex.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.hk.bravarex.pojo.CheckRegion;
import com.hk.calnovan.base.Util;

import java.util.ArrayList;
import java.util.Date;

public class CheckRegionDao extends DBHelper<CheckRegion>
{
	public CheckRegionDao(Context context)
	{
		super(context);
	}
	
	public static String getTableName()
	{
		return CheckRegion.class.getSimpleName();
	}
	@Override
	protected String setTableName()
	{
		return CheckRegion.class.getSimpleName();
	}

	@Override
	public ContentValues iniContentValues(CheckRegion Obj)
	{
		return Obj.iniContentValues();
	}
	
	/**
	 * Stamps the record with the current time in epoch milliseconds when its time is unset or
	 * zero.
	 */
	@Override
	public void insertIni(CheckRegion obj)
	{
		if (obj.time == null || 0 ==  obj.time)
			obj.time = new Date().getTime();
	}
	
	@Override
	public CheckRegion initJavaBean(Cursor cursor){
		return new CheckRegion(cursor);
	}

	/***
	 * 保存分区记录
	 * @param CompanyID
	 * @param billNo
	 * @param regionID
	 * @return
	 */
	public String addRegion(String CompanyID,String billNo,String regionID) {
		CheckRegion item = getByRegionID(CompanyID,billNo, regionID);
		if (null == item) {
			item = new CheckRegion();
			item.CompanyID = CompanyID;
			item.BillNo = billNo;
			item.RegionID = regionID;
			insert(item);
			return "";
		} else {
			return "分区已存在!";
		}
	}
	
	/**
	 * 删除一条数据
	 * @param pojo
	 * @return
	 */
	public int delete(CheckRegion pojo){
		return deleteByID(pojo.id);
	}
	
	/**
     * 删除整批数据
     * **/
	public int deleteRegion(ArrayList<CheckRegion> list){
		
        SQLiteDatabase db = getWritableDatabase();

        StringBuilder builderMaster = new StringBuilder();
        StringBuilder builderDetail = new StringBuilder();
        builderMaster.append("DELETE FROM CheckRegion WHERE id IN (");
		builderDetail.append(" DELETE FROM CheckRegionDetail WHERE CheckRegionID IN (");
             
        db.beginTransaction();
        
        try
        {
                for (int i = 0; i < list.size(); i++ )
                {
                	// The last id closes the parenthesis instead of adding a comma. With an empty
                	// list this branch never runs, so the statement is left unclosed.
                	if (i == list.size()-1){
                		builderMaster.append(Util.sqlPF(list.get(i).id.toString()) + ")");
                		builderDetail.append(Util.sqlPF(list.get(i).id.toString())+")");
                		break;
                	}
                	builderMaster.append(Util.sqlPF(list.get(i).id.toString()) +",");
                	builderDetail.append(Util.sqlPF(list.get(i).id.toString()) +",");
                }

                db.execSQL(builderMaster.toString());
                db.execSQL(builderDetail.toString());
                db.setTransactionSuccessful();
        }
        catch (Exception ex)
        {
        	System.out.println("删除分区失败:" + ex.toString());
        	return 0;
        }

        finally
        {
                db.endTransaction();
                db.close();
        }
        // 1 when the deletes ran, 0 when they failed (e.g. an empty list).
        return 1;
	}


	public CheckRegion getByRegionID(String CompanyID,String billno, String regionID) {
		String sql = "select * from " + tableName + " where CompanyID = ? and billno=? and RegionID=?";
		return getOneAsSQL(sql, new String[]{CompanyID,billno, regionID});
	}
	/**
	 * COUNT(b.Qty) counts only non-null detail quantities, and SUM is NULL for a region with no
	 * details. For example, details of 2 and 3 give countQty 2 and sumQty 5, while a region with
	 * no details gives 0 and NULL.
	 */
	public ArrayList<CheckRegion> getByBillNo(String CompanyID,String billno) {

		String sql =
				" SELECT a.id, a.CompanyID, a.BillNo, a.CheckType, a.RegionID, a.time, count(b.Qty) countQty, sum(b.Qty) sumQty "
				+" FROM     CheckRegion a "
				+" LEFT JOIN CheckRegionDetail b ON a.id = b.CheckRegionID "
                +" WHERE    a.CompanyID = ? and a.BillNo = ? "
				+" GROUP BY a.id, a.CompanyID, a.BillNo, a.CheckType, a.RegionID, a.time ";
		return getListAsSQL(sql, new String[]{CompanyID,billno});
	}
	@Override
	public CheckRegion getById(int id) {
		// The int id is placed directly into the SQL text, and the query runs through the
		// single-argument getOneAsSQL overload.
		String sql = "select * from " + tableName + " where id=" + id;
		return getOneAsSQL(sql);
	}

	/**
	 * Matches on the numeric id as a string argument and returns the number of rows changed.
	 */
	public int update(CheckRegion obj)
	{
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = iniContentValues(obj);
		int flag = db.update(tableName, values, "id=?", new String[] {
				"" + obj.id});
		db.close();
		return flag;
	}

}
