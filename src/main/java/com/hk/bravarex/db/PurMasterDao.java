/*
 * Writes and reads header rows in the PurMaster table with raw SQLite calls. getContentValues
 * turns doInsert's flat parameter list into column values. The query methods filter by company and
 * stock plus either a BillDate range or an app number. Each query result is logged as JSON before
 * it is returned.
 */
package com.hk.bravarex.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.hk.calnovan.hktable.DataTable;

public class PurMasterDao extends CommDao {

    public PurMasterDao(Context context) {
        super(context);
    }

    @Override
    protected String setTableName() {
        return "PurMaster";
    }


    /**
     * Several parameter names differ from their columns: ManBillNo fills ManualBillNo and
     * AmtCalMode fills AmtCalcModeID, while amtCalcMode fills a separate column. StartShipDate is
     * put twice. ContentValues keeps the last put, so startShipDate is stored and StartShipkeDate
     * is overwritten.
     */
    ContentValues getContentValues(String AppNo, String ERPNo, String CompanyID, String TaxRate, String ManBillNo, String FactoryNo, String BillDate, String VendCustID, String StockID, String YearNo, String SeasonID, String AmtCalMode, String StartShipkeDate, String ShortName, String amtCalcMode, String priceDecimalDigits, String amtDecimalDigits, String currencyOperator, String priceType, String startShipDate, String SeasonName, String currencyID, String currencyName, String exchangeRate, String amtCalcModeName, String Remark) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("AppNo", AppNo);
        contentValues.put("CompanyID", CompanyID);
        contentValues.put("TaxRate", TaxRate);
        contentValues.put("ManualBillNo", ManBillNo);
        contentValues.put("FactoryNo", FactoryNo);
        contentValues.put("BillDate", BillDate);
        contentValues.put("VendCustID", VendCustID);
        contentValues.put("StockID", StockID);
        contentValues.put("YearNo", YearNo);
        contentValues.put("SeasonID", SeasonID);
        contentValues.put("AmtCalcModeID", AmtCalMode);
        contentValues.put("StartShipDate", StartShipkeDate);
        contentValues.put("ShortName", ShortName);
        contentValues.put("amtCalcMode", amtCalcMode);
        contentValues.put("priceDecimalDigits", priceDecimalDigits);
        contentValues.put("amtDecimalDigits", amtDecimalDigits);
        contentValues.put("currencyOperator", currencyOperator);
        contentValues.put("priceType", priceType);
        contentValues.put("StartShipDate", startShipDate);
        contentValues.put("SeasonName", SeasonName);
        contentValues.put("currencyID", currencyID);
        contentValues.put("currencyName", currencyName);
        contentValues.put("exchangeRate", exchangeRate);
        contentValues.put("amtCalcModeName", amtCalcModeName);
        contentValues.put("Remark", Remark);
        return contentValues;
    }


    /**
     * The arguments pass to getContentValues in the same order. Returns the new row id from
     * SQLiteDatabase.insert, or -1 when the insert fails.
     */
    public long doInsert(String AppNo, String ERPNo, String CompanyID, String TaxRate, String ManBillNo, String FactoryNo, String BillDate, String VendCustID, String StockID, String YearNo, String SeasonID, String AmtCalMode, String StartShipkeDate, String ShortName, String amtCalcMode, String priceDecimalDigits, String amtDecimalDigits, String currencyOperator, String priceType, String startShipDate, String SeasonName, String currencyID, String currencyName, String exchangeRate, String amtCalcModeName, String Remark) {
        ContentValues contentValues = getContentValues(AppNo, ERPNo, CompanyID, TaxRate, ManBillNo, FactoryNo, BillDate, VendCustID, StockID, YearNo, SeasonID, AmtCalMode, StartShipkeDate, ShortName, amtCalcMode, priceDecimalDigits, amtDecimalDigits, currencyOperator, priceType, startShipDate, SeasonName, currencyID, currencyName, exchangeRate, amtCalcModeName, Remark);
        SQLiteDatabase db = this.getWritableDatabase();
        long result = db.insert("PurMaster", null, contentValues);
        return result;
    }


    public DataTable getAll(String CompanyId, String Stockid, String BegineTime, String EndTime) {
        // Both BillDate bounds are inclusive. The whole result is logged at error level under the
        // tag allTable.
        String sql = "select * from " + "PurMaster" + " where CompanyID=? and StockID=? and BillDate>=? and BillDate<=?";
        DataTable dt = this.getTableBySql(sql, new String[]{CompanyId, Stockid, BegineTime, EndTime});
        Log.e("allTable", dt.toJson() + "");
        return dt;
    }

    public DataTable getByAppNo(String CompanyId, String Stockid, String appNo) {
        // Matches on appNo. SQLite column names are case-insensitive, so this finds the AppNo
        // column written by getContentValues.
        String sql = "select * from " + "PurMaster" + " where CompanyID=? and StockID=? and appNo=?";
        DataTable dt = this.getTableBySql(sql, new String[]{CompanyId, Stockid, appNo});
        Log.e("allTable", dt.toJson() + "");
        return dt;
    }

    public DataTable getTest(String CompanyId, String Stockid, String appNo) {
        // Selects every PurMaster row with no filter and logs the result.
        String sql = "select * from " + "PurMaster";
        DataTable dt = this.getTableBySql(sql, new String[]{});
        Log.e("allTable", dt.toJson() + "");
        return dt;
    }

    public DataTable updateTaxRate(String CompanyId, String Stockid, String appNo, String taxRate) {
        // Binds taxRate first, then company, stock and app number, matching the placeholder order.
        String sql = "update " + "PurMaster" + " set TaxRate=? where CompanyID=? and StockID=? and appNo=?";
        DataTable dt = this.getTableBySql(sql, new String[]{taxRate, CompanyId, Stockid, appNo});
        Log.e("allTable", dt.toJson() + "");
        return dt;
    }

}
