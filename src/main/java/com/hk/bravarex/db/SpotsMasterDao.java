/*
 * Manages bill headers in the SpotSaleMaster table, each identified by CompanyID, StockID and
 * AppNo, and relates them to their lines in SpotSaleDetail. A header is created by doInsert,
 * edited by the update methods and marked by storing an ERPNo through setERPNO. It is then listed
 * by getNoSubBills or getSubBills depending on whether that ERPNo is empty. Both list queries
 * left-join the detail lines to total their quantities, so a header without lines still appears,
 * with qty 0.
 */
package com.hk.bravarex.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.hk.calnovan.hktable.DataTable;

public class SpotsMasterDao extends CommDao {

    public SpotsMasterDao(Context context) {
        super(context);

    }

    @Override
    protected String setTableName() {
        return "SpotSaleMaster";
    }

    /**
     * Inserts a header with 13 columns taken from the arguments; TaxRate and ERPNo are not set
     * here. Returns the new row ID, or -1 if SQLite rejects the row, for example on a constraint
     * conflict.
     */
    public long doInsert(String AppNo, String CompanyID, String ManualBillNo, String BillDate, String VendCustID, String StockID, String YearNo, String SeasonID, String VendCustName, String AmtCalcModeID, String AccountID, String OrderPriceMode, String AmtDecimalDigits) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = getContentValues(AppNo, CompanyID, ManualBillNo, BillDate, VendCustID, StockID, YearNo, SeasonID, VendCustName, AmtCalcModeID, AccountID, OrderPriceMode, AmtDecimalDigits);
        return db.insert("SpotSaleMaster", null, values);
    }

    /**
     * Runs an update rather than an insert. Only VendCustID, VendCustName and OrderPriceMode
     * change on the header matching AppNo, CompanyID and StockID, and if no header matches nothing
     * is written.
     */
    public void doReplace(String AppNo, String CompanyID, String VendCustID, String StockID, String VendCustName, String OrderPriceMode) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("VendCustID", VendCustID);
        values.put("VendCustName", VendCustName);
        values.put("OrderPriceMode", OrderPriceMode);
        db.update("SpotSaleMaster", values, "AppNo=? and CompanyID=? and StockID=?", new String[]{AppNo, CompanyID, StockID});

    }

    /**
     * Builds the values for doInsert. The argument order must stay in step with the call there,
     * because all 13 are Strings and a swapped pair would still compile.
     */
    private ContentValues getContentValues(String AppNo, String CompanyID,
                                           String ManualBillNo, String BillDate,
                                           String VendCustID, String StockID,
                                           String YearNo, String SeasonID,
                                           String VendCustName,
                                           String AmtCalcModeID,
                                           String AccountID, String OrderPriceMode, String AmtDecimalDigits) {
        ContentValues values = new ContentValues();
        values.put("AppNo", AppNo);
        values.put("CompanyID", CompanyID);
        values.put("ManualBillNo", ManualBillNo);
        values.put("BillDate", BillDate);
        values.put("VendCustID", VendCustID);
        values.put("StockID", StockID);
        values.put("YearNo", YearNo);
        values.put("SeasonID", SeasonID);
        values.put("VendCustName", VendCustName);
        values.put("AmtCalcModeID", AmtCalcModeID);
        values.put("AccountID", AccountID);
        values.put("OrderPriceMode", OrderPriceMode);
        values.put("AmtDecimalDigits", AmtDecimalDigits);
        return values;
    }


    /**
     * Removes every header regardless of ERPNo and leaves the detail lines in place.
     */
    public void doClear() {
        SQLiteDatabase db = this.getWritableDatabase();
        String sql = "delete from SpotSaleMaster";
        db.execSQL(sql);
    }

    /**
     * Keeps only headers with a non-empty ERPNo; IfNULL makes a null ERPNo count as empty, so both
     * kinds are deleted. The second statement empties SpotSaleDetail entirely, including the lines
     * of the headers that were kept. The two deletes run as separate statements.
     */
    public void clearSaved() {
        SQLiteDatabase db = this.getWritableDatabase();
        String sql = "delete from SpotSaleMaster where IfNULL(ERPNo, '')=''";
        db.execSQL(sql);
        String sql2 = "delete from SpotSaleDetail";
        db.execSQL(sql2);
    }


    /**
     * Lists headers without an ERPNo whose BillDate lies in the inclusive BETWEEN range, newest
     * first. For example, a header with lines of Qty 2 and 5 shows qty 7, and one with no lines
     * shows 0 because IfNULL turns the join's null sum input into 0. The fourth column has no
     * alias.
     */
    public DataTable getNoSubBills(String CompanyID, String StockID, String BeginTime, String EndTime) {

        String sql = "SELECT a.AppNo,a.ManualBillNo,a.VendCustName, " +
                "IfNULL(a.ERPNo, ''),sum( IfNULL(b.Qty, 0)) " +
                "as qty from SpotSaleMaster a left join SpotSaleDetail b " +
                "on a.CompanyID=b.CompanyID and a.StockID=b.StockID and a.AppNo=b.AppNo where a.CompanyID=? and a.StockID=? " +
                "and   a.BillDate between ? and ? and (a.ERPNo is null or a.ERPNo='') " +
                "group by a.AppNo,a.ManualBillNo,a.VendCustName, a.ERPNo order by   a.BillDate desc";
        return getTableBySql(sql, new String[]{CompanyID, StockID, BeginTime, EndTime});
    }

    public DataTable getSubBills(String CompanyID, String StockID, String BeginTime, String EndTime) {

        // Same join and grouping as getNoSubBills, but it keeps only headers whose ERPNo is set
        // and non-empty, returned under the ERPNo alias.
        String sql = "SELECT a.AppNo,a.ManualBillNo,a.VendCustName, " +
                "IfNULL(a.ERPNo, '') as ERPNo" +
                " ,sum( IfNULL(b.Qty, 0)) " +
                "as qty from SpotSaleMaster a left join SpotSaleDetail b on a.CompanyID=b.CompanyID" +
                " and a.StockID=b.StockID and a.AppNo=b.AppNo where a.CompanyID=? and a.StockID=? and   a.BillDate between ? and ? " +
                "and (a.ERPNo is not null and a.ERPNo!='') group by a.AppNo,a.ManualBillNo,a.VendCustName, a.ERPNo order by   a.BillDate desc";

        getWritableDatabase();
        DataTable tableBySql = getTableBySql(sql, new String[]{CompanyID, StockID, BeginTime, EndTime});
        System.out.println("------------------" + tableBySql.toJson());
        return getTableBySql(sql, new String[]{CompanyID, StockID, BeginTime, EndTime});

    }

    public void doDelete(String companyID, String appNo, String StockID) {
        String sql = "delete from SpotSaleMaster where CompanyID=? and AppNo=? and StockID=? ";
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(sql, new String[]{companyID, appNo, StockID});
    }

    /**
     * Reads only the first matching header and returns its nine columns in select order, from
     * index 0 VendCustID to index 8 TaxRate. Returns null when no header matches, so callers must
     * check before indexing.
     */
    public String[] getCustomerByAppNO(String companyID, String appNo, String StockID) {
        String sql = "select VendCustID,StockID,ManualBillNo,YearNo,SeasonID,AmtCalcModeID,AccountID,OrderPriceMode,TaxRate " +
                "from SpotSaleMaster where CompanyID=? and AppNo=? and StockID=?";
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(sql, new String[]{companyID, appNo, StockID});

        String[] result = null;
        if (cursor.moveToFirst()) {
            result = new String[]{cursor.getString(0), cursor.getString(1), cursor.getString(2),
                    cursor.getString(3), cursor.getString(4), cursor.getString(5),
                    cursor.getString(6), cursor.getString(7), cursor.getString(8)
            };
        }
        cursor.close();
        return result;
    }

    /**
     * Storing a non-empty ERPNo moves the bill from getNoSubBills to getSubBills and keeps its
     * header out of clearSaved's delete.
     */
    public void setERPNO(String ERPNo, String AppNo, String CompanyID, String StockID) {
        String sql = "update SpotSaleMaster set ERPNo=? where AppNo=? and CompanyID=? and StockID=?";
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(sql, new String[]{ERPNo, AppNo, CompanyID, StockID});
    }

    /**
     * Returns true both when the stored ERPNo is null or empty and when no header matches at all,
     * because erpNo starts as the empty string and stays so if the cursor has no row.
     */
    public Boolean erpNOisNull(String AppNo, String CompanyID, String StockID) {
        String sql = "select  ERPNo from SpotSaleMaster where AppNo=? and CompanyID=? and StockID=?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(sql, new String[]{AppNo, CompanyID, StockID});
        String erpNo = "";
        if (cursor.moveToFirst()) {
            erpNo = cursor.getString(0);
        }
        cursor.close();
        if (erpNo == null || erpNo.equals(""))
            return true;
        else
            return false;

    }

    /**
     * The arguments arrive as CompanyID, StockID, AppNo, but the array is ordered taxrate, AppNo,
     * CompanyID, StockID to match the placeholders in the SQL.
     */
    public void updateTaxRate(String CompanyID, String StockID, String AppNo, String taxrate) {
        String sql = "update SpotSaleMaster set TaxRate = ? where AppNo=? and CompanyID=? and StockID=?";
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(sql, new String[]{taxrate, AppNo, CompanyID, StockID});
    }

    /**
     * Returns every column of the matching header as a DataTable.
     */
    public DataTable getDicount(String CompanyID, String StockID, String AppNo) {
        String sql = "SELECT  * from SpotSaleMaster where CompanyID=? and StockID=? and AppNo=? ";
        return getTableBySql(sql, new String[]{CompanyID, StockID, AppNo});
    }

    /**
     * The PriceDecimalDigits argument is written to the AmtDecimalDigits column.
     */
    public void updateMaster(String VendCustName, String PriceDecimalDigits, String OrderPriceMode,
                             String CompanyID, String StockID, String AppNo) {
        String sql = "update SpotSaleMaster set VendCustName=?,AmtDecimalDigits=?,OrderPriceMode=? " +
                "where CompanyID=? and StockID=? and AppNo=? ";
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(sql, new String[]{VendCustName, PriceDecimalDigits, OrderPriceMode,
                CompanyID, StockID, AppNo});
    }

}
