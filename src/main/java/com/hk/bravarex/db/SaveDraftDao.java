/*
 * Stores scanned barcode quantities as draft rows of a bill in the SaveDraft table. Drafts are
 * read by BillNo. They are saved either by deleting the bill's drafts, or one box's drafts, and
 * then inserting the scanned list, or by replacing rows one at a time. Each batch write runs in
 * its own transaction.
 */
package com.hk.bravarex.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.hk.bravarex.pojo.SaveDraft;
import com.hk.bravarex.pojo.ScanMat;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SaveDraftDao extends DBHelper<SaveDraft> {


	public SaveDraftDao(Context context) {
		super(context);
	}

	protected String setTableName() {
		return (SaveDraft.class.getSimpleName());
	}

	@Override
	public SaveDraft initJavaBean(Cursor cursor) {
		return new SaveDraft(cursor);
	}

	/**
	 * Static form of the table name, usable without an instance; it must stay equal to
	 * setTableName.
	 */
	public static String getTableName() {
		return (SaveDraft.class.getSimpleName());
	}

	@Override
	public ContentValues iniContentValues(SaveDraft pojo) {
		return pojo.iniContentValues();
	}

	@Override
	public void insertIni(SaveDraft pojo) {
		// Fills time with the current epoch milliseconds only when it is null or 0.
		if (pojo.time == null || 0 == pojo.time) {
			pojo.time = new Date().getTime();
		}
	}

	//查询单据草稿
	public List<SaveDraft> getBillDraftByBillNo(String BillNo) {
		String sql = " SELECT * FROM  " + tableName + "  Where BillNo= ?";
		return getListAsSQL(sql, new String[]{BillNo});
	}

	/**
	 * 保存产品的size 颜色 数量到相应单据的草稿表
	 */
	public void replaceDrafts(String BillNo, ArrayList<ScanMat> list) {
		// The delete runs first and outside the insert transaction.
		deleteDrafts(BillNo);
		insertByMatSizeQty(BillNo, list);
	}

	/***********************************************
	 * 保存产品的size 颜色 数量到相应单据的草稿表
	 **/
	public void  replaceBoxDrafts(String BillNo, String Sequence, ArrayList<ScanMat> list)
	{
		// Only drafts with this Sequence are removed, but the whole list is then inserted,
		// whatever Sequence each item carries.
		deleteBoxDrafts(BillNo,Sequence);
		insertByMatSizeQty(BillNo, list);
	}

	/**
	 * 保存草稿
	 */
	public long doReplace(String BillNo, ArrayList<ScanMat> list) {
		// Returns the row id of the last replace, or -1 for an empty list. On an exception the
		// transaction rolls back, though res may still hold an id from an earlier row. TaskID is
		// always written as an empty string.
		long res = -1;
		SQLiteDatabase db = this.getWritableDatabase();
		db.beginTransaction();
		try {
			for (ScanMat obj : list) {
				ContentValues cv = new ContentValues();
				cv.put("BillNo", BillNo);
				cv.put("Sequence", obj.Sequence);
				cv.put("BarCode", obj.BarCode);
				cv.put("Qty", obj.Qty);
				cv.put("remark", obj.remark);
				cv.put("TaskID", "");
				res = db.replace(tableName, null, cv);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
			db.close();
		}
		return res;
	}


	public void deleteDrafts(String BillNo) {
		String whereCause = " BillNo=? ";
		delete(whereCause, new String[]{BillNo});
	}

	public void deleteBoxDrafts(String BillNo, String Sequence) {
		String whereCause = " BillNo=? and Sequence=?";
		delete(whereCause, new String[]{BillNo, Sequence});
	}

	public void insertByMatSizeQty(String BillNo, ArrayList<ScanMat> list) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.beginTransaction();
		try {
			for (ScanMat obj : list) {
				// Only Sequence, BarCode and Qty are carried over from each ScanMat. Any failure
				// rolls back every insert in the batch.
				final SaveDraft draft = new SaveDraft(BillNo, obj.Sequence, obj.BarCode, obj.Qty);
				insert(db, draft);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
			db.close();
		}
	}
}
