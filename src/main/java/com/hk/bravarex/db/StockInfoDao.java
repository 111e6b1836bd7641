/*
 * Stores StockInfo records in a table named after the class and reads them back. The column
 * mapping is delegated to StockInfo itself through its Cursor and DataRow constructors and
 * initContentValues. The lookups filter by company and leave out one stock per company.
 * saveFromTable loads a whole DataTable inside one transaction.
 */
package com.hk.bravarex.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.hk.bravarex.pojo.StockInfo;
import com.hk.calnovan.hktable.DataRow;
import com.hk.calnovan.hktable.DataTable;

import java.util.ArrayList;

public class StockInfoDao extends DBHelper<StockInfo> {
    public StockInfoDao(Context context) {
        super(context);
    }

    @Override
    protected String setTableName() {
        return StockInfo.class.getSimpleName();
    }

    @Override
    public StockInfo initJavaBean(Cursor cursor) {
        return new StockInfo(cursor);
    }

    @Override
    public ContentValues iniContentValues(StockInfo pojo) {
        return pojo.initContentValues();
    }

    @Override
    public void insertIni(StockInfo pojo) {

    }

    /**
     * Matches StockCode and StockName by prefix, and SQLite's LIKE ignores ASCII case by default.
     * Each value gets a trailing %, so an empty string matches any non-null value, while a null
     * argument becomes the text "null%". The stock whose StockID is the company ID followed by
     * eight zeros is excluded; for company 12 that is 1200000000.
     */
    public ArrayList<StockInfo> getStockInfoListNoLostStock(String CompanyID, String StockCode, String StockName) {
        ArrayList<StockInfo> l;
        l = getListAsSQL("SELECT CompanyID,StockID,StockCode,StockName FROM " + tableName
                + " WHERE CompanyID = ? AND StockID <> ? AND StockCode LIKE ? AND StockName LIKE ? ", new String[]{CompanyID, CompanyID + "00000000", StockCode + "%", StockName + "%"});
        return l;
    }

    /**
     * Applies the same exclusion as the list version without the name filters and returns the
     * result as a DataTable.
     */
    public DataTable getStockInfoTableNoLostStock(String CompanyID) {
        String sql;
        DataTable dt;
        sql = "SELECT CompanyID,StockID,StockCode,StockName FROM " + tableName
                + " WHERE CompanyID = ? AND StockID <> ? ";
        dt = getTableBySql(sql, new String[]{CompanyID, CompanyID + "00000000"});
        return dt;
    }

    public StockInfo getOneByStockID(String StockID) {
        String sql;
        sql = "SELECT CompanyID,StockID,StockCode,StockName FROM " + tableName + " where StockID = ?";
        return getOneAsSQL(sql, new String[]{StockID});
    }

    /**
     * Each row becomes a StockInfo through its DataRow constructor and is written with replace on
     * the single writable handle. The first -1 stops the loop and leaves the transaction
     * uncommitted. An input for which DataTable.isNull is true returns true without opening the
     * database.
     */
    public boolean saveFromTable(DataTable dt) {
        boolean success = true;
        System.out.println("StockInfo.saveFromTable:begin!");
        if (DataTable.isNull(dt)) {
            System.out.println("StockInfo.saveFromTable:NoData!");
        } else {
            SQLiteDatabase db = this.getWritableDatabase();
            db.beginTransaction();
            try {
                for (DataRow dr : dt.rows) {
                    if (-1 == this.replace(db, new StockInfo(dr))) {
                        success = false;
                        System.out.println("StockInfo.saveFromTable:插入数据失败!");
                        break;
                    }
                }

                if (success) {
                    db.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
                }

            } catch (Exception ex) {
                // An exception from a row constructor or from replace also leaves the transaction
                // unmarked, so endTransaction rolls everything back.
                success = false;
                System.out.println("StockInfo.saveFromTable:" + ex.getMessage());
            } finally {
                db.endTransaction(); // 处理完成
                db.close();
            }
        }
        return success;
    }
}
