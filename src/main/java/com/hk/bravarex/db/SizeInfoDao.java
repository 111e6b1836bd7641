/*
 * Maps SizeInfo objects to and from rows of a table named after the SizeInfo class, on top of the
 * generic DBHelper base. iniContentValues and initJavaBean are the two directions of the same
 * four-column mapping. update rewrites one row by SizeID on a database the caller supplies, while
 * saveFromTable opens its own handle and writes a whole DataTable in a single transaction.
 */
package com.hk.bravarex.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.hk.bravarex.pojo.SizeInfo;
import com.hk.calnovan.hktable.DataRow;
import com.hk.calnovan.hktable.DataTable;

public class SizeInfoDao extends DBHelper<SizeInfo> {

    public SizeInfoDao(Context context) {
        super(context);
    }

    @Override
    protected String setTableName() {
        return SizeInfo.class.getSimpleName();
    }

    /**
     * Returns the same name as setTableName, but statically, so the table name is available
     * without constructing a DAO or having a Context.
     */
    public static String getTableName() {
        return SizeInfo.class.getSimpleName();
    }

    @Override
    public ContentValues iniContentValues(SizeInfo pojo) {
        ContentValues values = new ContentValues();
        values.put("SizeID", pojo.SizeID);
        values.put("SizeCode", pojo.SizeCode);
        values.put("SizeName", pojo.SizeName);
        values.put("ModifyDTM", pojo.ModifyDTM);
        return values;
    }

    @Override
    public void insertIni(SizeInfo pojo) {

    }

    @Override
    public SizeInfo initJavaBean(Cursor cursor) {
        SizeInfo pojo = new SizeInfo();
        pojo.SizeID = cursor.getString(cursor.getColumnIndex("SizeID"));
        pojo.SizeCode = cursor.getString(cursor.getColumnIndex("SizeCode"));
        pojo.SizeName = cursor.getString(cursor.getColumnIndex("SizeName"));
        pojo.ModifyDTM = cursor.getString(cursor.getColumnIndex("ModifyDTM"));
        return pojo;
    }

    /**
     * Works on the caller's open database and does not close it, so it can run inside a caller's
     * transaction. Returns the number of rows changed, which is 0 when no row has that SizeID.
     */
    public int update(SQLiteDatabase db, SizeInfo pojo) {
        System.out.println("===update=== " + tableName + " SizeID:" + pojo.SizeID);
        int result = db.update(tableName, iniContentValues(pojo), "SizeID=?",
                new String[]{pojo.SizeID + ""});
        return result;
    }

    /**
     * Returns true when DataTable.isNull reports no data, since nothing is attempted. A row whose
     * replace returns -1, or any exception, makes it false.
     */
    public boolean saveFromTable(DataTable dt) {
        boolean success = true;
        System.out.println("MatInfo.updateByModifyDTM:begin!");
        if (DataTable.isNull(dt)) {
            System.out.println("MatInfo.updateByModifyDTM:NoData!");
        } else {
            SQLiteDatabase db = getWritableDatabase();
            db.beginTransaction();
            try {
                for (DataRow dr : dt.rows) {
                    if (-1 == replace(db, new SizeInfo(dr))) {
                        success = false;
                        System.out.println("SizeInfo.updateByModifyDTM:插入数据失败!");
                        break;
                    }
                }
                // a failed row rolls back the whole batch
                if (success) {
                    db.setTransactionSuccessful();
                }
            } catch (Exception e) {
                // An exception leaves the transaction unmarked, so endTransaction below discards
                // every row written so far.
                success = false;
                System.out.println("SizeInfo.updateByModifyDTM:" + e.getMessage());
            } finally {
                // Runs on every path, so the transaction is always ended and the handle closed,
                // even after an exception.
                db.endTransaction();
                db.close();
            }
        }
        return success;
    }

}
