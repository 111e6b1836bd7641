/*
 * Stores and reads the scanned barcode and quantity lines that belong to one check region, keyed
 * by CheckRegionID. Reads either return a DataTable through the inherited getTableBySql or build
 * ScanMat objects by hand from a raw cursor. Those reads left-join the barcode, material, size and
 * card tables, so a barcode with no match still comes back, just without product data. Writes
 * replace one region's lines in a single transaction, clear several regions at once, or update one
 * row by id. Each method here that opens a database itself closes it before returning, so calls do
 * not share a connection.
 */
package com.hk.bravarex.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.hk.bravarex.pojo.BaseTableBean;
import com.hk.bravarex.pojo.CheckRegion;
import com.hk.bravarex.pojo.CheckRegionDetail;
import com.hk.bravarex.pojo.ScanMat;
import com.hk.calnovan.base.Util;
import com.hk.calnovan.hktable.DataRow;
import com.hk.calnovan.hktable.DataTable;

import java.util.ArrayList;
import java.util.Date;

/**
 * 明细数据相关操作表
 */
public class CheckRegionDetailDao extends DBHelper<CheckRegionDetail> {

    public CheckRegionDetailDao(Context context) {
        super(context);
    }

    @Override
    public ContentValues iniContentValues(CheckRegionDetail pojo) {
        return pojo.iniContentValues();
    }

    @Override
    public CheckRegionDetail initJavaBean(Cursor cursor) {
        return new CheckRegionDetail(cursor);
    }

    /**
     * Returns only the stored BarCode and Qty; the other columns are constant blank strings, so
     * the table carries those product columns without any join.
     */
    public DataTable getCheckDetail(int CheckRegionID) {
        String sql = "Select BarCode, Qty, '' MaterialID, '' MaterialCode, '' MaterialShortName, '' ProRetailPrice, '' SizeName, '' CardName" +
                " From " + tableName + " Where CheckRegionID=?";
        return getTableBySql(sql, new String[]{"" + CheckRegionID});
    }

    //查询并返回所有的明细数据及商品信息
    public DataTable getCheckDetailExtends(int CheckRegionID) {
        // Unlike getScanMatList, this table has no Qty column but adds SizeID and CardID; it gives
        // one row per stored line, with nulls where a barcode, material, size or card has no
        // match.
        String sql = "SELECT b.BarCode, b.MaterialID, b.SizeID, c.CardID, c.MaterialCode," +
                " c.MaterialShortName, c.ProRetailPrice, d.SizeName, e.CardName FROM " +
                "  CheckRegionDetail a " +
                "       LEFT JOIN MatSizeBarcode b ON a.BarCode = b.BarCode " +
                "      LEFT JOIN MatInfo c ON b.MaterialID = c.MaterialID " +
                "       LEFT JOIN SizeInfo d ON b.SizeID = d.SizeID " +
                "       LEFT JOIN CardInfo e ON c.CardId = e.CardID WHERE  CheckRegionID = ? ";
        return getTableBySql(sql, new String[]{"" + CheckRegionID});
    }

    public ArrayList<CheckRegionDetail> getList(int CheckRegionID) {
        String sql = "select * From " + tableName + " where CheckRegionID=?";
        return getListAsSQL(sql, new String[]{"" + CheckRegionID});
    }

    /**
     * Builds each item with getScanMatFromCursor; because the query supplies Qty, each item
     * carries the stored quantity.
     */
    public ArrayList<ScanMat> getScanMatList(int checkRegionID) {
        String sql = " Select a.BarCode, a.Qty, b.MaterialID, c.MaterialCode, c.MaterialShortName, c.ProRetailPrice, b.SizeID, d.SizeName, e.CardName " +
                " From CheckRegionDetail a " +
                " Left Join MatSizeBarcode b on a.BarCode = b.BarCode " +
                " Left Join MatInfo c on b.MaterialID = c.MaterialID " +
                " Left Join SizeInfo d on b.SizeID = d.SizeID " +
                " Left Join CardInfo e on c.CardID = e.CardID " +
                " Where a.CheckRegionID=? ";
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, new String[]{"" + checkRegionID});
        ScanMat scanMat;
        ArrayList<ScanMat> itemList = new ArrayList<>();
        // Walks from the first row to past the last; on an empty result moveToFirst fails and
        // isAfterLast is already true, so an empty list is returned.
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            scanMat = getScanMatFromCursor(cursor);
            itemList.add(scanMat);
        }
        cursor.close();
        db.close();
        return itemList;
    }

    //查询对应的扫描数据
    public ArrayList<ScanMat> getScanMatList4Submit(int checkRegionID) {
        // Selects only what submission needs: barcode, quantity, and the MaterialID and SizeID
        // resolved from MatSizeBarcode.
        String sql = "SELECT a.BarCode, a.Qty, b.MaterialID,b.SizeID FROM " + tableName + " a " +
                " LEFT JOIN MatSizeBarcode b ON a.BarCode = b.BarCode " +
                " WHERE a.checkRegionID=?";
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, new String[]{"" + checkRegionID});
        ScanMat scanMat;
        ArrayList<ScanMat> itemList = new ArrayList<>();
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            scanMat = getScanMat4Submit(cursor);
            itemList.add(scanMat);
        }
        cursor.close();
        db.close();
        return itemList;
    }

    /**
     * Looks the barcode up in the vwScanMat view and maps only the first matching row; returns
     * null when no row matches.
     */
    public ScanMat getScanMat(String barcode) {
        String sql = "select * from vwScanMat where barcode =?";
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, new String[]{barcode});
        if (cursor == null) {
            cursor.close();
            db.close();
            return null;
        }
        try {
            if (cursor.getCount() <= 0) {
                return null;
            }
            cursor.moveToFirst();
            return getScanMatFromCursor(cursor);
        } finally {
            cursor.close();
            db.close();
        }
    }

    /**
     * Static, so any cursor with these column names can be mapped; Qty is read only when the
     * cursor has that column, otherwise it keeps ScanMat's default.
     */
    public static ScanMat getScanMatFromCursor(Cursor cursor) {
        ScanMat pojo = new ScanMat();
        pojo.MaterialID = BaseTableBean.getStr(cursor, "MaterialID");
        pojo.MaterialCode = BaseTableBean.getStr(cursor, "MaterialCode");
        pojo.MaterialShortName = BaseTableBean.getStr(cursor, "MaterialShortName");
        pojo.ProRetailPrice = BaseTableBean.getStr(cursor, "ProRetailPrice");
        pojo.CardName = BaseTableBean.getStr(cursor, "CardName");

        pojo.SizeID = BaseTableBean.getStr(cursor, "SizeID");
        pojo.SizeName = BaseTableBean.getStr(cursor, "SizeName");
        pojo.BarCode = BaseTableBean.getStr(cursor, "BarCode");
        if (cursor.getColumnIndex("Qty") >= 0) {
            pojo.Qty = BaseTableBean.getInt(cursor, "Qty");
        }
        return pojo;
    }

    //读取提交所需的扫描数据
    public ScanMat getScanMat4Submit(Cursor cursor) {
        ScanMat pojo = new ScanMat();
        pojo.MaterialID = BaseTableBean.getStr(cursor, "MaterialID");
        pojo.SizeID = BaseTableBean.getStr(cursor, "SizeID");
        pojo.BarCode = BaseTableBean.getStr(cursor, "BarCode");
        if (cursor.getColumnIndex("Qty") >= 0)
            pojo.Qty = BaseTableBean.getInt(cursor, "Qty");
        return pojo;
    }

    /**
     * Replaces every line of checkRegionID with the rows of table and returns false if anything
     * fails, in which case the old lines stay because the transaction is never marked successful.
     * Rows with Qty 0 or less are skipped, e.g. rows (A, 2) and (B, 0) store only A with quantity
     * 2.
     */
    public boolean saveFromScanList(int checkRegionID, DataTable table) {
        boolean result = true;
        SQLiteDatabase db = getWritableDatabase();
        SQLiteStatement stmt = null;
        try {
            db.beginTransaction();
            this.delete(db, "CheckRegionID=?", new String[]{checkRegionID + ""});
            String sqlInsert = "Insert into CheckRegionDetail(CheckRegionID,BarCode,Qty)Values(?,?,?)";
            // One compiled statement is reused for all rows; clearBindings after each execute
            // keeps one row's values from carrying into the next.
            stmt = db.compileStatement(sqlInsert);
            for (DataRow dr : table.rows) {
                if (dr.getInt("Qty") > 0) {
                    stmt.bindLong(1, checkRegionID);
                    stmt.bindString(2, dr.get("BarCode"));
                    stmt.bindLong(3, dr.getInt("Qty"));
                    stmt.execute();
                    stmt.clearBindings();
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            result = false;
            showError("(saveFromScanList)保存失败:" + e.getMessage());
        } finally {
            try {
                if (stmt != null) {
                    stmt.close();
                }
                db.endTransaction();
                db.close();
            } catch (Exception e) {
                result = false;
                showError("(SQLiteDatabase error):" + e.getMessage());
            }
        }
        return result;
    }

    /**
     * Deletes the lines of every region in list with one DELETE whose IN list holds each id passed
     * through Util.sqlPF, joined by commas, e.g. ids 3 and 7 give IN (x,y) with x and y their
     * sqlPF forms. Returns 1 on success and 0 when building or running the statement throws,
     * printing the error to standard output.
     */
    public int clearRegionDetail(ArrayList<CheckRegion> list) {
        int result = 1;
        SQLiteDatabase db = getWritableDatabase();
        StringBuilder builder = new StringBuilder();
        builder.append(" DELETE FROM CheckRegionDetail WHERE CheckRegionID IN (");
        db.beginTransaction();
        try {
            for (int i = 0; i < list.size(); i++) {
                if (i == list.size() - 1) {
                    builder.append(Util.sqlPF(list.get(i).id.toString()) + ")");
                } else {
                    builder.append(Util.sqlPF(list.get(i).id.toString()) + ",");
                }
            }
            db.execSQL(builder.toString());
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            result = 0;
            System.out.println("清空分区明细数据出错:" + ex.toString());
        } finally {
            db.endTransaction();
            db.close();
            return result;
        }
    }

    //插入时的初始化
    @Override
    public void insertIni(CheckRegionDetail pojo) {
        // Keeps a time the caller set and otherwise stamps the current time in epoch milliseconds;
        // 0 counts as unset.
        if (pojo.time == null || 0 == pojo.time)
            pojo.time = new Date().getTime();
    }

    public int update(CheckRegionDetail pojo) {
        // An id of 0 or below means the row was never stored, so no update runs and the id itself
        // is returned instead of a row count.
        if (pojo.id <= 0)
            return pojo.id;
        SQLiteDatabase db = getWritableDatabase();
        // Yields the number of rows changed, 0 when no row has this id.
        int result = db.update(tableName, iniContentValues(pojo), "id=?", new String[]{pojo.id + ""});
        db.close();
        return result;
    }

    @Override
    protected String setTableName() {
        return CheckRegionDetail.class.getSimpleName();
    }

    /**
     * Same value as setTableName, available without an instance; several queries above spell
     * CheckRegionDetail literally and rely on this matching the class's simple name.
     */
    public static String getTableName() {
        return CheckRegionDetail.class.getSimpleName();
    }
}
