/*
 * Builds the local SQLite schema by running one fixed list of statements. The same list serves
 * both first creation and upgrade. Every statement is CREATE ... IF NOT EXISTS, so running it on a
 * database that already has the objects changes nothing, and running it on a partial one adds only
 * what is missing. The tables hold master data, bills and app state. The four views sit on those
 * tables and are read by the DAOs' SQL.
 */
package com.hk.bravarex.db;

import android.database.sqlite.SQLiteDatabase;

import com.hk.calnovan.db.IDBCreater;

/**
 * The whole local schema. Every DAO opens the same file and whichever opens it first creates it,
 * so each statement creates what is missing only. Dates are text "yyyy-MM-dd HH:mm:ss"; the keys
 * are the ones the replace calls rely on.
 */
public class DBCreater implements IDBCreater {

    /**
     * Array order is execution order. The BarCode columns marked COLLATE NOCASE compare without
     * case, so "ab12" matches "AB12" in a WHERE. A replace on a table with a PRIMARY KEY or UNIQUE
     * key overwrites the row with the same key. For example, a second StockInfo row for the same
     * CompanyID and StockID replaces the first one. vwBillMasterInfo sums Qty per bill, so
     * BillSize rows of 3 and 5 for one bill give 8. vwScanMat uses LEFT JOINs, so a barcode with
     * no matching material, size or card still appears, with NULL in those columns.
     */
    static final String[] SCHEMA = {
            // master data, from data sync and from barcode look-ups
            "CREATE TABLE IF NOT EXISTS BarCode (BarCode TEXT COLLATE NOCASE)",
            "CREATE TABLE IF NOT EXISTS MatSizeBarcode (MaterialID TEXT, SizeID TEXT, BarCode TEXT COLLATE NOCASE,"
                    + " ModifyDTM TEXT)",
            "CREATE TABLE IF NOT EXISTS MatInfo (MaterialID TEXT, MaterialCode TEXT, MaterialShortName TEXT, CardID TEXT,"
                    + " ProRetailPrice TEXT, ModifyDTM TEXT)",
            "CREATE TABLE IF NOT EXISTS SizeInfo (SizeID TEXT PRIMARY KEY, SizeCode TEXT, SizeName TEXT, ModifyDTM TEXT)",
            "CREATE TABLE IF NOT EXISTS CardInfo (CardID TEXT PRIMARY KEY, CardCode TEXT, CardName TEXT, ModifyDTM TEXT)",
            "CREATE TABLE IF NOT EXISTS StockInfo (CompanyID TEXT, StockID TEXT, StockCode TEXT, StockName TEXT,"
                    + " PRIMARY KEY (CompanyID, StockID))",
            // bills from data sync
            "CREATE TABLE IF NOT EXISTS BillCheckMaster (CompanyID TEXT, BillNo TEXT, BillTypeID TEXT, ManualBillNo TEXT,"
                    + " BillDate TEXT, SourceBillNo TEXT, BillStatus TEXT, StockID TEXT, Operator TEXT, Checker TEXT,"
                    + " FirstAuditBillStatus TEXT, CallbackAuditBillStatus TEXT, ModifyDTM TEXT, SourceBill TEXT,"
                    + " CheckBound TEXT, Remark TEXT, PRIMARY KEY (CompanyID, BillNo))",
            "CREATE TABLE IF NOT EXISTS BillCheckCondition (CompanyID TEXT, BillNo TEXT, MaterialID TEXT,"
                    + " PRIMARY KEY (CompanyID, BillNo, MaterialID))",
            "CREATE TABLE IF NOT EXISTS BillMaster (CompanyID TEXT, BillNo TEXT, BillTypeID TEXT, BillDate TEXT,"
                    + " StockID TEXT, ObjectID TEXT, OperatorName TEXT, Checker TEXT, CheckDate TEXT, BillStatusName TEXT,"
                    + " BusinessStatus TEXT, MoveModeName TEXT, ModifyDTM TEXT, InStock TEXT, StockName TEXT, OutQty TEXT,"
                    + " BusinessStatusName TEXT, PRIMARY KEY (CompanyID, BillNo, BillTypeID))",
            "CREATE TABLE IF NOT EXISTS BillSize (CompanyID TEXT, BillNo TEXT, BillTypeID TEXT, Sequence TEXT,"
                    + " MaterialID TEXT, SizeID TEXT, StockID TEXT, Qty INTEGER, ModifyDTM TEXT,"
                    + " PRIMARY KEY (CompanyID, BillNo, BillTypeID, Sequence, MaterialID, SizeID))",
            "CREATE TABLE IF NOT EXISTS BillSign (CompanyID TEXT, BillNo TEXT, BillTypeID TEXT, StockID TEXT,"
                    + " ModifyDTM TEXT, PRIMARY KEY (CompanyID, BillNo, BillTypeID, StockID))",
            // app state
            "CREATE TABLE IF NOT EXISTS IDCodeName (id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, strID TEXT,"
                    + " strCode TEXT, strName TEXT, time INTEGER)",
            "CREATE TABLE IF NOT EXISTS NetTaskBuffer (id INTEGER PRIMARY KEY AUTOINCREMENT, label TEXT, param TEXT,"
                    + " result TEXT, remark TEXT, time INTEGER)",
            // no unique key: a box draft inserts lines of other sequences again, and the last one read wins
            "CREATE TABLE IF NOT EXISTS SaveDraft (id INTEGER PRIMARY KEY AUTOINCREMENT, BillNo TEXT, TaskID TEXT,"
                    + " Sequence TEXT, BarCode TEXT, Qty INTEGER, time INTEGER, remark TEXT)",
            "CREATE TABLE IF NOT EXISTS CheckRegion (id INTEGER PRIMARY KEY AUTOINCREMENT, CompanyID TEXT, BillNo TEXT,"
                    + " CheckType INTEGER, RegionID TEXT, time INTEGER)",
            "CREATE TABLE IF NOT EXISTS CheckRegionDetail (id INTEGER PRIMARY KEY AUTOINCREMENT, CheckRegionID INTEGER,"
                    + " BarCode TEXT, Qty INTEGER, time INTEGER)",
            "CREATE TABLE IF NOT EXISTS MoveBillMaster (CompanyID TEXT, MaualBillNo TEXT, AppBillNo TEXT, ErpBillNo TEXT,"
                    + " BillTypeID TEXT, OutStockID TEXT, InStockID TEXT, BillDate TEXT, Qty INTEGER, IsScanType TEXT,"
                    + " PRIMARY KEY (CompanyID, OutStockID, AppBillNo))",
            "CREATE TABLE IF NOT EXISTS MoveBillDetail (CompanyID TEXT, AppBillNo TEXT, OutStockID TEXT, BarCode TEXT,"
                    + " Qty INTEGER)",
            "CREATE TABLE IF NOT EXISTS MakeBillDetail (CompanyID TEXT, AppBillNo TEXT, OutStockID TEXT, MaterialID TEXT,"
                    + " MaterialCode TEXT, MaterialShortName TEXT, SizeID TEXT, SizeName TEXT, BarCode TEXT, Qty INTEGER)",
            "CREATE TABLE IF NOT EXISTS BarCodeCollect (BillNo TEXT, TaskNo TEXT, BarCode TEXT, SourceQty INTEGER,"
                    + " ScanQty INTEGER, ModifyDTM TEXT)",
            "CREATE TABLE IF NOT EXISTS BarCodeLog (BarCode TEXT, Qty INTEGER, ModifyDTM TEXT)",
            "CREATE TABLE IF NOT EXISTS PurMaster (AppNo TEXT, CompanyID TEXT, TaxRate TEXT, ManualBillNo TEXT,"
                    + " FactoryNo TEXT, BillDate TEXT, VendCustID TEXT, StockID TEXT, YearNo TEXT, SeasonID TEXT,"
                    + " AmtCalcModeID TEXT, StartShipDate TEXT, ShortName TEXT, amtCalcMode TEXT, priceDecimalDigits TEXT,"
                    + " amtDecimalDigits TEXT, currencyOperator TEXT, priceType TEXT, SeasonName TEXT, currencyID TEXT,"
                    + " currencyName TEXT, exchangeRate TEXT, amtCalcModeName TEXT, Remark TEXT,"
                    + " PRIMARY KEY (CompanyID, StockID, AppNo))",
            "CREATE TABLE IF NOT EXISTS SpotSaleMaster (AppNo TEXT, CompanyID TEXT, ManualBillNo TEXT, BillDate TEXT,"
                    + " VendCustID TEXT, StockID TEXT, YearNo TEXT, SeasonID TEXT, VendCustName TEXT, AmtCalcModeID TEXT,"
                    + " AccountID TEXT, OrderPriceMode TEXT, OrderPriceModeName TEXT, AmtDecimalDigits TEXT, ERPNo TEXT,"
                    + " TaxRate TEXT, PRIMARY KEY (CompanyID, StockID, AppNo))",
            "CREATE TABLE IF NOT EXISTS SpotSaleDetail (CompanyID TEXT, StockID TEXT, AppNo TEXT, BarCode TEXT,"
                    + " Qty INTEGER, UNIQUE (CompanyID, StockID, AppNo, BarCode))",
            "CREATE TABLE IF NOT EXISTS Quanqudao (CompanyID TEXT, StockID TEXT, billNo TEXT, isRead TEXT,"
                    + " ModifyDTM TEXT, UNIQUE (CompanyID, StockID, billNo))",
            // views the DAOs' SQL reads
            "CREATE VIEW IF NOT EXISTS vwBillMasterInfo AS SELECT CompanyID, BillNo, BillTypeID, SUM(Qty) Qty"
                    + " FROM BillSize GROUP BY CompanyID, BillNo, BillTypeID",
            "CREATE VIEW IF NOT EXISTS vwScanMat AS SELECT a.BarCode, a.MaterialID, b.MaterialCode, b.MaterialShortName,"
                    + " b.ProRetailPrice, b.CardID, a.SizeID, c.SizeCode, c.SizeName, d.CardName FROM MatSizeBarcode a"
                    + " LEFT JOIN MatInfo b ON a.MaterialID = b.MaterialID LEFT JOIN SizeInfo c ON a.SizeID = c.SizeID"
                    + " LEFT JOIN CardInfo d ON b.CardID = d.CardID",
            "CREATE VIEW IF NOT EXISTS SD_Mat_MaterialSize AS SELECT MaterialID, SizeID, BarCode FROM MatSizeBarcode",
            "CREATE VIEW IF NOT EXISTS SD_Mat_Material AS SELECT MaterialID, MaterialCode, MaterialShortName, CardID,"
                    + " ProRetailPrice FROM MatInfo",
    };

    /**
     * SQLiteOpenHelper calls onCreate inside a transaction. If a statement throws, the loop stops
     * and the statements already run are rolled back with it.
     */
    @Override
    public void CreateDatabase(SQLiteDatabase db) {
        // execSQL runs one statement per call, which is why the schema is kept as an array.
        for (String sql : SCHEMA) {
            db.execSQL(sql);
        }
    }

    /** A newer version adds the tables and views it lacks. */
    @Override
    public void UpdateDatabase(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The version numbers are ignored and the whole list runs again. Because CREATE TABLE IF
        // NOT EXISTS leaves an existing table as it is, a column added to a table in the list only
        // appears in newly created files.
        CreateDatabase(db);
    }
}
