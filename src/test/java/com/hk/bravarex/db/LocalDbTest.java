/*
 * Tests the local database access classes directly on a plain Application, with no activity and no
 * server. Small helpers build a DataTable from column names and rows, count a dao's table through
 * a count(*) query on its tableName, and build ScanMat scan lines. The tests cover the key-value
 * login cache, bulk saves from sync tables and their replacement on resync, and offline barcode
 * lookup. They also cover check regions with their scans, drafts, quick-sale and read-state rows,
 * the network buffer's age limit, offline move-out bills and system parameters.
 */
package com.hk.bravarex.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.hk.bravarex.pojo.CheckRegion;
import com.hk.bravarex.pojo.MoveBillDetail;
import com.hk.bravarex.pojo.MoveBillMaster;
import com.hk.bravarex.pojo.NetTaskBuffer;
import com.hk.bravarex.pojo.SaveDraft;
import com.hk.bravarex.pojo.ScanMat;
import com.hk.bravarex.pojo.SysPara;
import com.hk.calnovan.hktable.DataTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocalDbTest {
    /**
     * The application context handed to every dao.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    /** columns, then rows */
    private static DataTable table(String[] columns, String[]... rows) {
        DataTable dt = new DataTable(columns);
        // Each row array follows the column order given.
        for (String[] r : rows) dt.addRow(r);
        return dt;
    }

    private static String[] a(String... v) {
        return v;
    }

    private static int count(DBHelper<?> dao) {
        // Reads count(*) as column n of the first row and parses it, so a table with 3 rows gives
        // 3.
        return Integer.parseInt(dao.getTableBySql("select count(*) n from " + dao.tableName, null).rows.get(0).get("n"));
    }

    private static ScanMat scan(String seq, String barcode, int qty, String remark) {
        ScanMat m = new ScanMat();
        m.Sequence = seq;
        m.BarCode = barcode;
        m.Qty = qty;
        m.remark = remark;
        return m;
    }

    @Test
    public void loginCacheIsCreatedAndUpdatedInPlace() {
        IDCodeNameDao dao = new IDCodeNameDao(ctx); // the first touch creates the database
        // An unknown key reads as empty text, not null.
        assertEquals("", dao.get("CompanyID"));
        dao.save("CompanyID", "01");
        // Saving the same key twice keeps one row holding the latest value.
        dao.save("CompanyID", "02");
        assertEquals("02", dao.get("CompanyID"));
        assertEquals(1, count(dao));
    }

    @Test
    public void dataSyncStoresEveryTableAndResyncReplaces() {
        String[] bill = a("01", "B1", "T1");
        DataTable stock = table(a("CompanyID", "StockID", "StockCode", "StockName"), a("01", "S1", "c", "Shop"));
        List<Object[]> syncs = Arrays.asList(
                new Object[]{new SizeInfoDao(ctx), table(a("SizeID", "SizeCode", "SizeName", "ModifyDTM"), a("Z1", "1", "M", "2024-01-01 00:00:00"))},
                new Object[]{new CardInfoDao(ctx), table(a("CardID", "CardCode", "CardName", "ModifyDTM"), a("C1", "1", "Red", ""))},
                new Object[]{new StockInfoDao(ctx), stock},
                new Object[]{new BillCheckMasterDao(ctx), table(a("CompanyID", "BillNo", "BillStatus"), a("01", "B1", "4"))},
                new Object[]{new BillCheckConditionDao(ctx), table(a("CompanyID", "BillNo", "MaterialID"), a("01", "B1", "M1"))},
                new Object[]{new BillMasterDao(ctx), table(a("CompanyID", "BillNo", "BillTypeID"), bill)},
                new Object[]{new BillSizeDao(ctx), table(a("CompanyID", "BillNo", "BillTypeID", "Sequence", "MaterialID", "SizeID", "Qty"), a("01", "B1", "T1", "1", "M1", "Z1", "3"))},
                new Object[]{new BillSignDao(ctx), table(a("CompanyID", "BillNo", "BillTypeID", "StockID"), a("01", "B1", "T1", "S1"))},
                new Object[]{new MatInfoDao(ctx), table(a("MaterialID", "MaterialCode", "MaterialShortName", "CardID", "ProRetailPrice"), a("M1", "A100", "Shirt", "C1", "99"))},
                new Object[]{new BarcodeDao(ctx), table(a("BarCode"), a("6901"))});
        // Two passes: the second saves the same rows again, and each table must still hold exactly
        // one row, so a save replaces rather than appends.
        for (int run = 0; run < 2; run++) {
            for (Object[] s : syncs) {
                DBHelper<?> dao = (DBHelper<?>) s[0];
                boolean ok;
                try {
                    // Finds each dao's saveFromTable by name and invokes it with its table; any
                    // reflection error fails the test.
                    ok = (Boolean) dao.getClass().getMethod("saveFromTable", DataTable.class).invoke(dao, s[1]);
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
                // The table name labels each assertion, so a failure names its dao.
                assertTrue(dao.tableName, ok);
                assertEquals(dao.tableName, 1, count(dao));
            }
        }
        // Changing the name and saving again must update the stored row found by StockID.
        stock.rows.get(0).set("StockName", "Shop 2");
        new StockInfoDao(ctx).saveFromTable(stock);
        assertEquals("Shop 2", new StockInfoDao(ctx).getOneByStockID("S1").StockName);
    }

    @Test
    public void offlineScanFindsLookedUpBarcodeWithProduct() {
        new SizeInfoDao(ctx).saveFromTable(table(a("SizeID", "SizeCode", "SizeName", "ModifyDTM"), a("Z1", "1", "M", "")));
        BarcodeDao dao = new BarcodeDao(ctx);
        // Stores barcode 6901 with material M1 and the size Z1 saved just before, so the lookup
        // can join them.
        assertTrue(dao.saveMatSizeInfo(table(a("BarCode", "MaterialID", "SizeID", "MaterialCode", "MaterialShortName", "CardID", "ProRetailPrice", "ModifyDTM"),
                a("6901", "M1", "Z1", "A100", "Shirt", "C1", "99", "2024-01-01 00:00:00"))));
        assertTrue(dao.checkBarCode("6901"));
        DataTable dt = dao.getMatInfoByBarCode("6901"); // select * over a join: names repeat
        assertEquals("A100", dt.rows.get(0).get("MaterialCode"));
        // The joined row must carry the material code, the size name and the size id.
        assertEquals("M", dt.rows.get(0).get("SizeName"));
        assertEquals("Z1", dt.rows.get(0).get("SizeID"));
    }

    @Test
    public void stockCheckRegionsKeepScansAndDelete() {
        CheckRegionDao regions = new CheckRegionDao(ctx);
        // An empty string means the region was added, and a second add of the same id returns an
        // error text instead.
        assertEquals("", regions.addRegion("01", "B1", "R1"));
        assertEquals("分区已存在!", regions.addRegion("01", "B1", "R1"));
        CheckRegion r = regions.getByRegionID("01", "B1", "R1");
        CheckRegionDetailDao details = new CheckRegionDetailDao(ctx);
        // Saves two scan lines, one of them with quantity 0.
        assertTrue(details.saveFromScanList(r.id, table(a("BarCode", "Qty"), a("6901", "2"), a("6902", "0"))));
        ArrayList<CheckRegion> list = regions.getByBillNo("01", "B1");
        // Lines of 2 and 0 give countQty 1 and sumQty 2, so the zero line is not counted.
        assertEquals(1, list.get(0).countQty);
        assertEquals(2, list.get(0).sumQty);
        // The lower-case column name still matches, since DataRow lookups ignore case.
        assertEquals("6901", details.getCheckDetail(r.id).rows.get(0).get("barcode"));
        assertEquals(0, regions.deleteRegion(new ArrayList<CheckRegion>())); // nothing selected is no success
        // Deleting the region also removes its scan lines.
        assertEquals(1, regions.deleteRegion(list));
        assertEquals(0, regions.getByBillNo("01", "B1").size());
        assertEquals(0, count(details));
    }

    @Test
    public void draftsRestoreTheLastSavedLine() {
        SaveDraftDao dao = new SaveDraftDao(ctx);
        dao.replaceDrafts("B1", new ArrayList<ScanMat>(Arrays.asList(scan("1", "6901", 2, null))));
        dao.doReplace("B1", new ArrayList<ScanMat>(Arrays.asList(scan("1", "6901", 2, "note"))));
        // a box saves every line of the box again, but only clears the last scanned sequence
        dao.replaceBoxDrafts("B1", "2", new ArrayList<ScanMat>(Arrays.asList(scan("1", "6901", 5, null), scan("2", "6902", 1, null))));
        // The last draft with sequence 1 must hold the box quantity 5.
        List<SaveDraft> drafts = dao.getBillDraftByBillNo("B1");
        SaveDraft last = null;
        for (SaveDraft d : drafts) if ("1".equals(d.Sequence)) last = d;
        assertEquals(Integer.valueOf(5), last.Qty);
        // Deleting by bill number leaves no drafts.
        dao.deleteDrafts("B1");
        assertEquals(0, dao.getBillDraftByBillNo("B1").size());
    }

    @Test
    public void quickSaleAndOrderReadStateReplaceTheirRow() {
        SpotsDetailDao detail = new SpotsDetailDao(ctx);
        detail.doReplace("01", "6901", "APP1", "1", "S1");
        // A second doReplace for the same company, barcode, app bill and stock replaces the
        // quantity instead of adding a row.
        detail.doReplace("01", "6901", "APP1", "3", "S1");
        DataTable dt = detail.getExists("01", "APP1", "S1");
        assertEquals(1, dt.getRowsCount());
        assertEquals("3", dt.rows.get(0).get("qty"));

        QuanQuDaoDao read = new QuanQuDaoDao(ctx);
        // The read state goes from 0 to 1 by replace, and getByDate from an earlier start time
        // returns that single row.
        read.doInsert("01", "S1", "B1", "0", "2024-01-02 10:00:00");
        read.doReplace("01", "S1", "B1", "1", "2024-01-02 11:00:00");
        dt = read.getByDate("01", "S1", "2024-01-01 00:00:00");
        assertEquals(1, dt.getRowsCount());
        assertEquals("1", dt.selectFrist("billNo", "B1").get("isRead"));
    }

    @Test
    public void netBufferServesFreshResultsOnly() {
        NetTaskBufferDao dao = new NetTaskBufferDao(ctx);
        // A fresh entry is served back for the same method name and the same parameter text.
        dao.save(new NetTaskBuffer("getSendType", "[\"01\"]", "[{\"a\":1}]"));
        assertEquals("[{\"a\":1}]", dao.getBuffer("getSendType", "[\"01\"]"));
        NetTaskBuffer old = new NetTaskBuffer("getSalStatus", "[]", "x");
        // Eleven days old, that is 11 × 24 × 3600 × 1000 = 950,400,000 ms before now, which
        // getBuffer treats as too old and answers with null.
        old.time = System.currentTimeMillis() - 11L * 24 * 3600 * 1000;
        dao.save(old);
        assertNull(dao.getBuffer("getSalStatus", "[]"));
        assertEquals(1, count(dao)); // the stale row is dropped
    }

    @Test
    public void offlineMoveOutBillIsSavedListedAndDeleted() {
        new StockInfoDao(ctx).saveFromTable(table(a("CompanyID", "StockID", "StockCode", "StockName"), a("01", "S2", "2", "Shop B")));
        MoveBillMasterDao masters = new MoveBillMasterDao(ctx);
        MoveBillMaster m = new MoveBillMaster();
        m.CompanyID = "01";
        m.AppBillNo = "APP1";
        m.ErpBillNo = "";
        m.OutStockID = "S1";
        m.InStockID = "S2";
        m.BillDate = "2024-01-02 10:00:00";
        m.IsScanType = "1";
        assertTrue(masters.replaceData(m));
        // Saving the same master twice succeeds both times.
        assertTrue(masters.replaceData(m));
        // updateQty returns empty text on success and sets the bill quantity to 4.
        assertEquals("", masters.updateQty("01", "APP1", 4));
        assertEquals(Integer.valueOf(4), masters.GetBillInfoByBillNo("01", "APP1", "S1").Qty);
        // Lists status-0 bills of stock S1 within that day, and the in-stock name comes from the
        // stock row S2 saved above.
        DataTable list = masters.getBillListByStatus("01", "S1", "0", "2024-01-02 00:00:00", "2024-01-02 23:59:59");
        assertEquals(1, list.getRowsCount());
        assertEquals("Shop B", list.rows.get(0).get("InStockName"));
        assertEquals("1", list.rows.get(0).get("IsScanType"));

        MoveBillDetail d = new MoveBillDetail();
        d.CompanyID = "01";
        d.AppBillNo = "APP1";
        d.OutStockID = "S1";
        d.BarCode = "6901";
        d.Qty = 4;
        MoveBillDetailDao details = new MoveBillDetailDao(ctx);
        // Saves one detail line; deleting the master then removes both the master and its detail
        // lines.
        details.SaveBillDetail("01", "APP1", "S1", new ArrayList<MoveBillDetail>(Arrays.asList(d)));
        assertEquals("4", details.getBillDetail("01", "APP1", "S1").rows.get(0).get("Qty"));
        masters.DeleteBillByBillNo("01", "APP1", "S1");
        assertNull(masters.GetBillInfoByBillNo("01", "APP1", "S1"));
        assertEquals(0, details.getBillDetail("01", "APP1", "S1").getRowsCount());
    }

    @Test
    public void sysParaWithoutServerTableReadsEmpty() {
        SysPara.iniSysPara(null); // offline login never loads it
        // An unknown parameter reads as empty text.
        assertEquals("", SysPara.getPara("H0001"));
    }
}
