/*
 * Keeps the line items of bills in the SpotSaleDetail table, each row holding a barcode and
 * quantity under a CompanyID, AppNo and StockID. Rows are written one at a time with doReplace and
 * read back either per bill or summed per AppNo. They are removed either by barcode or for a whole
 * bill. Every method takes its database handle from the CommDao base, and the DataTable results
 * come from the base's getTableBySql.
 */
package com.hk.bravarex.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.hk.calnovan.hktable.DataTable;

public class SpotsDetailDao extends CommDao {

    public SpotsDetailDao(Context context) {
        super(context);

    }

    @Override
    protected String setTableName() {

        return "SpotSaleDetail";
    }

    /**
     * Looks in the BarCode table, not SpotSaleDetail. count(*) yields exactly one row, so the loop
     * reads a single value, which is 0 when the barcode is not stored.
     */
    public int checkBarcode(String barcode) {

        String sql = "Select count(*) From BarCode Where BarCode =?";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(sql, new String[]{barcode});
        int count = 0;
        if (c.moveToFirst()) {
            do {
                count = c.getInt(0);
            } while (c.moveToNext());
        }
        c.close();
        return count;
    }

    /**
     * 构造向数据表插入数据的ContentValues
     */
    public ContentValues getContentValues(String companyID, String BarCode,
                                          String AppNo, String qty, String StockID) {
        ContentValues values = new ContentValues();
        values.put("CompanyID", companyID);
        values.put("BarCode", BarCode);
        values.put("AppNo", AppNo);
        values.put("Qty", qty);
        values.put("StockID", StockID);
        return values;
    }

    /**
     * SQLiteDatabase.replace removes a row that conflicts on a unique or primary key before
     * inserting. If such a key covers these columns, writing the same line again overwrites its
     * Qty instead of adding a second row. Returns the new row ID, or -1 on failure.
     */
    public long doReplace(String companyID, String BarCode, String AppNo, String qty, String StockID) {
        ContentValues cv = getContentValues(companyID, BarCode, AppNo, qty, StockID);
        SQLiteDatabase db = this.getWritableDatabase();
        long replace = db.replace("SpotSaleDetail", null, cv);
        return replace;
    }

    /**
     * Gives one row per AppNo with the total quantity for that company and stock. For example, two
     * rows of bill A with Qty 2 and 3 come back as the single row A, 5.
     */
    public DataTable getAll(String companyID, String StockID) {

        String sql = "select AppNo, sum(Qty) from SpotSaleDetail where CompanyID=? and StockID=? group by AppNo ";
        return getTableBySql(sql, new String[]{companyID, StockID});
    }

    public String getDiscount(String companyID, String StockID, String appNO, String barcode) {

        SQLiteDatabase db = this.getReadableDatabase();
        String sql = "select count(*) from SpotSaleDetail";
        Cursor c = db.rawQuery(sql, new String[]{});

        String discount = "";
        if (c.moveToFirst()) {
            do {
                discount = c.getString(0);
            } while (c.moveToNext());
        }

        c.close();
        return discount;
    }

    /**
     * Returns the bill's barcode and qty together with constant columns: empty strings for the
     * amount, size, material and price fields and '0' for ActualQty. The resulting table therefore
     * already carries all of those column names.
     */
    public DataTable getExists(String companyID, String appNO, String StockID) {
        String sql = "select barcode,qty,'' as amount,'' as SizeName," +
                "'' as MaterialCode,'' as MaterialID,'' as MaterialShortName," +
                "'' as price,'' as balaprice,'' as retailPrice,'' as CashDisCount " +
                ",'0' as ActualQty from  SpotSaleDetail where CompanyID=? and AppNo=? and StockID=? ";

        DataTable dt = getTableBySql(sql, new String[]{companyID, appNO, StockID});
        return dt;
    }

    public DataTable getSubmitData(String companyID, String appNO, String StockID) {
        String sql = "select BarCode,Qty from SpotSaleDetail where CompanyID=? and AppNo=? and StockID=? ";
        return getTableBySql(sql, new String[]{companyID, appNO, StockID});
    }

    /**
     * Prefixes the row count with two dashes, giving for example "--5" when the table holds five
     * rows.
     */
    public String check() {
        SQLiteDatabase db = this.getReadableDatabase();
        String sql = "select count(*) from SpotSaleDetail";
        Cursor c = db.rawQuery(sql, new String[]{});

        String s = "";
        if (c.moveToFirst()) {
            do {
                s += "--" + c.getString(0);
            } while (c.moveToNext());
        }
        c.close();
        return s;

    }

    /**
     * Removes only the lines for one barcode within the bill, whereas doDelete drops every line of
     * the bill.
     */
    public void doDeleteByBarcode(String companyID, String appNo, String StockID, String Barcode) {
        String sql = "delete from SpotSaleDetail where CompanyID=? and AppNo=? and StockID=? and Barcode=?";
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(sql, new String[]{companyID, appNo, StockID, Barcode});
    }

    public void doDelete(String companyID, String appNo, String StockID) {
        String sql = "delete from SpotSaleDetail where CompanyID=? and AppNo=? and StockID=?";
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(sql, new String[]{companyID, appNo, StockID});
    }

}
