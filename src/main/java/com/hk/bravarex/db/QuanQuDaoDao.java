/*
 * Keeps bill numbers per company and stock in the Quanqudao table, each with an isRead value and a
 * ModifyDTM stamp. Rows are added by insert or replace, read from a date onward, and pruned before
 * a date. getAll joins every stored bill number into one string.
 */
package com.hk.bravarex.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.hk.calnovan.hktable.DataTable;

public class QuanQuDaoDao extends CommDao {

    public QuanQuDaoDao(Context context) {
        super(context);
    }

    @Override
    protected String setTableName() {
        return "Quanqudao";
    }


    public String getAll(String barcode) {
        // Example: rows A and B give "A\nB\n", and an empty table gives an empty string. Rows are
        // read for all companies and stocks.
        String sql = "Select billNo From Quanqudao";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, new String[]{});
        String count = "";
        if (cursor.moveToFirst()) {
            do {
                count += cursor.getString(0) + "\n";
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return count;
    }


    public DataTable getByDate(String CompanyId, String StockID, String date) {
        // This method uses ModifyDTM >= date and doDel uses < date, so for the same company, stock
        // and date the two select complementary rows.
        String sql = "select "
                + "* from "
                + "Quanqudao"
                + " where CompanyID=? and StockID=? and ModifyDTM>=?";
        return getTableBySql(sql, new String[]{CompanyId, StockID, date});
    }


    public void doDel(String CompanyId, String StockID, String date) {
        String sql = "delete from "
                + tableName
                + " where CompanyID=? and StockID=? and ModifyDTM<? ";
        SQLiteDatabase db = this.getReadableDatabase();
        db.execSQL(sql, new String[]{CompanyId, StockID, date});
        db.close();
    }


    /**
     * Returns the new row id, or -1 if the insert fails.
     */
    public long doInsert(String CompanyId, String StockID, String billNo, String isRead, String date) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = getContentValues(CompanyId, StockID, billNo, isRead, date);
        long result = db.insert("Quanqudao", null, cv);
        return result;
    }


    ContentValues getContentValues(String CompanyID, String StockID, String billNo, String isRead, String date) {
        ContentValues values = new ContentValues();
        values.put("billNo", billNo);
        values.put("isRead", isRead);
        values.put("CompanyID", CompanyID);
        values.put("StockID", StockID);
        values.put("ModifyDTM", date);
        return values;
    }

    public long doReplace(String CompanyId, String StockID, String billNo, String isRead, String date) {
        ContentValues cv = getContentValues(CompanyId, StockID, billNo, isRead, date);
        // SQLiteDatabase.replace removes any row that conflicts on a unique constraint before
        // inserting. Returns the row id, or -1 on failure.
        long value = this.getWritableDatabase().replace("Quanqudao", null, cv);
        return value;
    }


}
