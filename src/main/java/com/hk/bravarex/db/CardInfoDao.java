/*
 * Data access for the CardInfo table. It finds cards by ID, lists them, and upserts rows from a
 * DataTable. It overrides the list and single-row queries to build CardInfo beans from cursors.
 * For the upsert, it first tries an update keyed on CardID and falls back to an insert when no row
 * was changed, with the whole batch in one transaction.
 */
package com.hk.bravarex.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.hk.bravarex.pojo.CardInfo;
import com.hk.calnovan.hktable.DataRow;
import com.hk.calnovan.hktable.DataTable;

import java.util.ArrayList;

public class CardInfoDao extends DBHelper<CardInfo>
{
	public CardInfoDao(Context context)
	{
		super(context);
	}

	/**
	 * Static copy of the table name that callers can use without an instance; it must stay equal
	 * to setTableName.
	 */
	public static String getTableName()
	{
		return "CardInfo";
	}
	@Override
	protected String setTableName()
	{
		return "CardInfo";
	}
	
	public ContentValues iniContentValues(CardInfo Obj) {
		ContentValues cv =Obj.iniContentValues();
		return cv;
	}
	
	public void insertIni(CardInfo obj) {
		;
	}
	
	public CardInfo initJavaBean(Cursor cursor)
	{
		return new CardInfo(cursor);
	}
	
	/**
	 * Looks up by the ID column, not CardID; the result is null when nothing matches.
	 */
	public CardInfo getByID(String ID)
	{
		return getOneAsSQL(" Select * From " + tableName + " Where ID=? ", new String[]{ID});
	}
	
	/**
	 * 修改或插入卡信息:先按CardID更新,未更新到则插入;任一行失败则整批回滚
	 * @param dt
	 * @return
	 */
	public boolean saveFromTable(DataTable dt)
	{
		System.out.println("MatInfo.updateByModifyDTM:begin!");
		boolean result = true;
		if (DataTable.isNull(dt)) {
			System.out.println("MatInfo.updateByModifyDTM:NoData!");
		} else {
			SQLiteDatabase db = getWritableDatabase();
			db.beginTransaction();
			try
			{
				for (DataRow dr : dt.rows) {					
					if (update(db, new CardInfo(dr)) > 0) continue;
					if (-1  != this.insert(db, new CardInfo(dr))) continue;
					result = false;
					System.out.println("MatInfo.updateByModifyDTM:插入数据失败!");
					return result;
				}
				db.setTransactionSuccessful();
			}
			catch (Exception ex)
			{
				result = false;
				System.out.println("MatInfo.updateByModifyDTM:" + ex.getMessage());
			}
			finally
			{
				db.endTransaction();
				db.close();
			}
		}
		return result;
	}

	public ArrayList<CardInfo> getList() {
		return getListAsSQL("Select * from " + tableName, null);
	}

	/**
	 * Walks the cursor from the first row to past the last; with no rows it returns an empty list.
	 */
	public ArrayList<CardInfo> getListAsSQL(String sql, String[] arr) {
		SQLiteDatabase db = getReadableDatabase();  
		Cursor cursor = db.rawQuery(sql, arr);
		ArrayList<CardInfo> itemList = new ArrayList<CardInfo>();
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			itemList.add(initJavaBean(cursor));
			cursor.moveToNext();
		}
		cursor.close();
		db.close();
		return itemList;
	}

	/**
	 * Returns the first row only, or null when the query is empty; the cursor and database are
	 * closed in every case.
	 */
	public CardInfo getOneAsSQL(String sql, String[] arr) {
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
	 * Opens and closes its own handle and returns how many rows were changed.
	 */
	public int update(CardInfo obj)
	{
		SQLiteDatabase db = getWritableDatabase();
		int flag = update(db,obj);
		db.close();
		return flag;
	}
	public int update(SQLiteDatabase db, CardInfo obj)
	{
		System.out.println("===update=== " + tableName + " CardID:" + obj.CardID);
		ContentValues values = iniContentValues(obj);
		// CardID is turned into a string by concatenation so that it can be bound as a selection
		// argument.
		int flag = db.update(tableName, values, "CardID=?", new String[] {
				"" + obj.CardID});
		return flag;
	}

}
