/*
 * Holds the detail lines of a bill, each identified by company, AppBillNo and OutStockID. Three
 * reads return DataTables through getTableBySql: summed per material, per line with quantity, and
 * per line without quantity. SaveBillDetail swaps the stored lines for a new list.
 */
package com.hk.bravarex.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.hk.bravarex.pojo.MakeBillDetail;
import com.hk.calnovan.hktable.DataTable;

import java.util.ArrayList;

public class MakeBillDetailDao extends DBHelper<MakeBillDetail> {
    public MakeBillDetailDao(Context context) {
        super(context);
    }

    @Override
    protected String setTableName() {
        return MakeBillDetail.class.getSimpleName();
    }

    @Override
    public MakeBillDetail initJavaBean(Cursor cursor) {
        return new MakeBillDetail(cursor);
    }

    @Override
    public ContentValues iniContentValues(MakeBillDetail pojo) {
        return pojo.initContentValues();
    }

    @Override
    public void insertIni(MakeBillDetail pojo) {
    }

    //根据指定的条件获取对应的明细信息
    public DataTable getMakeDetail(String CompanyID, String AppBillNo, String StockID) {
        // Sums Qty per material across its sizes and barcodes, with sequence the constant 0, e.g.
        // two lines of one material with Qty 2 and 3 become one row with qty 5. The parameters
        // arrive as CompanyID, AppBillNo, StockID, but the placeholders need CompanyID,
        // OutStockID, AppBillNo, hence the reordered array.
        String sql = "Select 0 sequence, MaterialID,  MaterialCode,  MaterialShortName, sum(Qty) qty" +
                " From MakeBillDetail a" +
                " WHERE a.CompanyID = ? AND a.OutStockID= ? AND a.AppBillNo = ?" +
                " Group by sequence, MaterialID,  MaterialCode,  MaterialShortName";
        return getTableBySql(sql, new String[]{CompanyID, StockID, AppBillNo});
    }

    public DataTable getMakeBillDetail(String CompanyID, String AppBillNo, String StockID) {
        // One row per stored line with size, barcode and quantity; the arguments follow the same
        // placeholder order as getMakeDetail.
        String sql = "Select 0 sequence, MaterialID, SizeID, barcode, MaterialCode,  MaterialShortName, SizeName ,qty" +
                " From MakeBillDetail a" +
                " WHERE a.CompanyID = ? AND a.OutStockID= ? AND a.AppBillNo = ? ";
        return getTableBySql(sql, new String[]{CompanyID, StockID, AppBillNo});
    }

    //根据指定的条件获取对应的明细信息
    public DataTable getBillDetailExtends(String CompanyID, String AppBillNo, String StockID) {
        // Per-line product fields only, with no quantity column.
        String sql = " SELECT a.BarCode, a.MaterialID, a.SizeID, a.MaterialCode," +
                " a.MaterialShortName, a.SizeName" +
                " FROM   MakeBillDetail a " +
                " WHERE a.CompanyID = ? AND a.OutStockID= ? AND a.AppBillNo = ? ";
        return getTableBySql(sql, new String[]{CompanyID, StockID, AppBillNo});
    }

    /**
     * Replaces all detail lines of one bill and out-stock within one transaction. On an error the
     * failure is shown, nothing is marked successful, and the previous lines stay.
     */
    public void SaveBillDetail(String CompanyID, String AppBillNo, String StockID, ArrayList<MakeBillDetail> lst) {
        SQLiteDatabase db = getWritableDatabase();
        try {
            db.beginTransaction();
            //先清空对应的明细信息
            delete(db, "CompanyID = ? AND OutStockID = ? AND AppBillNo = ?", new String[]{CompanyID, StockID, AppBillNo});
            //将数据逐行保存到对应的表中
            for (MakeBillDetail obj : lst) {
                // Passing db uses the handle already open, so each row joins the transaction begun
                // above.
                insert(db, obj);
            }
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            showError("出库单明细保存失败!" + ex.toString());
        } finally {
            db.endTransaction();
            db.close();
        }
    }
}
