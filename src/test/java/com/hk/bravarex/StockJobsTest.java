/*
 * Runs the stock screens end to end: stock inquiry, the scan log with its export, data sync into
 * the local tables, bill signing by count and by box, and stock check by region. Several tests
 * stop the test server to show that a screen works from synced local data, then start it again on
 * the same port. Private helpers log in with retries, open a check bill by its number, add a
 * region through the input dialog and open a region's scan screen. Others find a row by a column
 * value, count a local table's rows and read a file as UTF-8.
 */
package com.hk.bravarex;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hk.bravarex.db.BillSignDao;
import com.hk.bravarex.db.IDCodeNameDao;
import com.hk.bravarex.m4invquery.InvQueryActivity;
import com.hk.bravarex.m4invquery.LogActivity;
import com.hk.bravarex.m5datasyn.DataSynActivity;
import com.hk.bravarex.m6billsign.BillSignActivity;
import com.hk.bravarex.m6billsign.QueryBill4SignActivity;
import com.hk.bravarex.m6billsign.QuerySignHistoryActivity;
import com.hk.bravarex.m7stockcheck.CheckBillListActivity;
import com.hk.bravarex.m7stockcheck.CheckRegionActivity;
import com.hk.bravarex.m7stockcheck.CheckRegionScanActivity;
import com.hk.bravarex.m7stockcheck.CheckRegionSubmitActivity;
import com.hk.bravarex.pojo.BillCheckMaster;
import com.hk.calnovan.adapter.CommonTableAdapter;
import com.hk.calnovan.base.UtilFile;
import com.hk.calnovan.hktable.DataRow;
import com.hk.calnovan.hktable.DataTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Stock inquiry, scan log, data sync, bill signing and stock check (online, and offline on synced data). */
@RunWith(RobolectricTestRunner.class)
public class StockJobsTest extends AppTest {

    @Test
    public void stockQueryShowsTheQuantityOfThePickedStockScannedRowFirst() {
        MainActivity main = loginOnline("admin", "123");
        click(main, R.id.main_m6);
        InvQueryActivity q = next(InvQueryActivity.class);
        click(q, R.id.m4_StoreCheck_Stock);
        // Picks the second stock in the popup, and the stock label must then show its name.
        tapRow(dialog().findViewById(R.id.hk_popup_select_3_list), 1);
        assertEquals("人民路店仓", text(q, R.id.m4_StoreCheck_Stock));
        // After the scan the list holds two rows, with the scanned barcode first.
        scan(q, R.id.m4_stoer_check_Matcode, "6900200023");
        ListView list = q.findViewById(R.id.m4_StoerCheck_List);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("6900200023", ((DataRow) list.getAdapter().getItem(0)).get("BarCode"));
        TextView qty = list.getAdapter().getView(0, null, list).findViewById(R.id.m1_i_scan_info2);
        // The quantity cell shows quantity and price on two lines, here 4 and 199.00.
        assertEquals("4\n199.00", qty.getText().toString());
    }

    @Test
    public void scanLogListsLocatesAndClearsAfterExport() {
        MainActivity main = loginOnline("admin", "123");
        click(main, R.id.main_m6);
        InvQueryActivity q = next(InvQueryActivity.class);
        // A scan in the inquiry is written to the scan log that the log screen lists.
        scan(q, R.id.m4_stoer_check_Matcode, "6900100011");
        click(main, R.id.main_m8);
        click(next(M8MainActivity.class), R.id.log);
        LogActivity log = next(LogActivity.class);
        ListView list = log.findViewById(R.id.listView);
        assertEquals("6900100011", ((DataRow) list.getAdapter().getItem(0)).get("BarCode"));
        // Typing the barcode and tapping locate moves the adapter's focus to that barcode's row,
        // index 0.
        type(log, R.id.barcode, "6900100011");
        click(log, R.id.location);
        assertEquals(0, ((CommonTableAdapter) list.getAdapter()).focusIndex);
        click(log, R.id.clear);
        // Confirming the clear dialog empties the list, while the export file under hkScanLog must
        // still hold the barcode with count 1.
        click(dialog().findViewById(R.id.HKDialog_bt1));
        assertEquals(0, list.getAdapter().getCount());
        File[] files = new File(UtilFile.sdcardPath, "hkScanLog").listFiles();
        assertTrue(read(files[0]).contains("\"6900100011\",\"1\""));
    }

    @Test
    public void syncFillsTheLocalTablesPageByPage() {
        MainActivity main = loginOnline("admin", "123");
        // Syncs the check-bill material conditions, the check bills and the barcodes.
        DataSynActivity syn = sync(main, R.id.datasyn_check_checkbill_matcondition, R.id.datasyn_check_check,
                R.id.datasyn_check_barcode);
        // conditions come one row a page: two pages
        DataTable conditions = new IDCodeNameDao(syn).getTableBySql("SELECT MaterialID FROM BillCheckCondition ORDER BY 1", null);
        assertEquals(2, conditions.getRowsCount());
        assertEquals("KM02", conditions.rows.get(1).get("MaterialID"));
        // Expects three check bills, and one local row per server barcode of company C01, in both
        // BarCode and MatSizeBarcode.
        assertEquals(3, count(syn, "BillCheckMaster"));
        String goods = db("SELECT COUNT(*) n FROM GoodsBarcode b JOIN GoodsMaterial m ON m.MaterialID = b.MaterialID"
                + " WHERE m.CompanyID = 'C01'").get(0).get("n");
        assertEquals(Integer.parseInt(goods), count(syn, "BarCode"));
        assertEquals(Integer.parseInt(goods), count(syn, "MatSizeBarcode"));
        // A finished sync unticks its box and shows the stored last-sync time, which must sort
        // after a fixed year prefix when compared as text.
        assertFalse(((CheckBox) syn.findViewById(R.id.datasyn_check_check)).isChecked());
        String last = new IDCodeNameDao(syn).get("LastSynTimeBillCheckMaster");
        assertEquals(last, text(syn, R.id.datasyn_LastTime_check));
        assertTrue(last.compareTo("2020") > 0);
    }

    @Test
    public void billSignedByCountThenByBox() {
        MainActivity main = loginOnline("admin", "123");
        click(main, R.id.main_m1);
        BillSignActivity sign = next(BillSignActivity.class);
        click(sign, R.id.m6_BillSign_select);
        QueryBill4SignActivity query = next(QueryBill4SignActivity.class);
        ListView bills = query.findViewById(R.id.m6_billsign_query_list);
        // Finds bill DB2601 by its number rather than its position, then hands the choice back
        // with request code 100.
        tapRow(bills, indexOf(bills, "BillNo", "DB2601"));
        returnResult(sign, query, 100);
        assertEquals("DB2601", text(sign, R.id.m6_BillSign_billno));
        type(sign, R.id.m6_BillSign_boxcount, "2");
        click(sign, R.id.m6_BillSign_submit);
        // Signing by count stores the box count on the server and keeps a local sign record for
        // the bill with type Inv_MovOut and stock K01.
        assertEquals("2", db("SELECT BoxCount FROM InBillSign WHERE BillNo = 'DB2601'").get(0).get("BoxCount"));
        assertNotNull(new BillSignDao(sign).getBillNo("C01", "DB2601", "Inv_MovOut", "K01"));

        // Scanning a box code switches to box signing: the list gets two rows and the count field
        // is locked.
        scan(sign, R.id.m6_BillSign_Scan, "XH260201");
        ListView boxes = sign.findViewById(R.id.m6_BoxCode_List);
        assertEquals(2, boxes.getAdapter().getCount());
        assertFalse(sign.findViewById(R.id.m6_BillSign_boxcount).isEnabled());
        // A long press on row 1 opens a menu whose first item removes that row, leaving one box.
        boxes.getOnItemLongClickListener().onItemLongClick(boxes, null, 1, 1);
        tapRow(dialog().findViewById(R.id.hk_pop_menu_list), 0);
        assertEquals(1, boxes.getAdapter().getCount());
        click(sign, R.id.m6_BillSign_submit);
        // Exactly one box record is left for XH260201, and it belongs to bill DB2602.
        List<Map<String, String>> signed = db("SELECT BillNo FROM SignBoxRecord WHERE BoxCode = 'XH260201'");
        assertEquals(1, signed.size());
        assertEquals("DB2602", signed.get(0).get("BillNo"));

        click(sign, R.id.m6_BillSign_Search);
        QuerySignHistoryActivity history = next(QuerySignHistoryActivity.class);
        // The sign history must list DB2602.
        assertTrue(indexOf(history.findViewById(R.id.m6_billsign_query_list), "BillNo", "DB2602") >= 0);
    }

    @Test
    public void regionScannedOfflineIsSubmittedOnline() throws Exception {
        MainActivity main = loginOnline("admin", "123");
        // Syncs check bills, barcodes, materials and sizes, then stops the server so the region
        // work below runs on local data only.
        sync(main, R.id.datasyn_check_check, R.id.datasyn_check_barcode, R.id.datasyn_check_mat, R.id.datasyn_check_size)
                .finish();
        main.finish();
        server.stop();
        // With the server down, the password hk gives an offline login.
        MainActivity offline = login("admin", "hk");
        assertTrue(Comm.LoginOffLine);
        CheckRegionActivity regions = openBill(offline, "PD2601");
        addRegion(regions, "A1");
        // Confirms the dialog shown after the region is added offline.
        click(dialog().findViewById(R.id.HKDialog_bt1));
        CheckRegionScanActivity scan = openRegion(regions, 0);
        scan(scan, R.id.m7_scan_barcode, "K1001S");
        scan(scan, R.id.m7_scan_barcode, "K1002M");
        scan(scan, R.id.m7_scan_barcode, "K1001S");
        // Three scans of two barcodes give a total of 3, and the first row's goods cell shows
        // size, code, name and barcode on four lines.
        assertEquals("3", text(scan, R.id.m7_scan_Qty));
        ListView scanned = scan.findViewById(R.id.m7_scan_list);
        TextView goods = scanned.getAdapter().getView(0, null, scanned).findViewById(R.id.m1_i_scan_info1);
        assertEquals("S码\nK1001\n纯棉衬衫\nK1001S", goods.getText().toString());
        click(scan, R.id.m7_scan_submit);
        offline.finish();

        // Back online, the stored region is submitted; ordered by barcode, the server's detail for
        // A1 must hold K1001S with quantity 2, then K1002M.
        server.start(port);
        regions = openBill(login("admin", "123"), "PD2601");
        click(regions, R.id.m7_cr_submit);
        click(next(CheckRegionSubmitActivity.class), R.id.m7_crs_submit);
        List<Map<String, String>> lines = db("SELECT BarCode, Qty FROM StkCheckRegionDetail WHERE BillNo = 'PD2601'"
                + " AND RegionID = 'A1' ORDER BY BarCode");
        assertEquals(2, lines.size());
        assertEquals("2", lines.get(0).get("Qty"));
        assertEquals("K1002M", lines.get(1).get("BarCode"));
    }

    @Test
    public void scanOutsideTheBillsMaterialsIsRefusedAndAKnownOneNeedsNoServer() throws Exception {
        MainActivity main = loginOnline("admin", "123");
        sync(main, R.id.datasyn_check_check, R.id.datasyn_check_checkbill_matcondition).finish();
        CheckRegionActivity regions = openBill(main, "PD2602");
        addRegion(regions, "A1");
        CheckRegionScanActivity scan = openRegion(regions, 0);
        scan(scan, R.id.m7_scan_barcode, "K2001M");
        // K2001M is outside the materials of PD2602, so it is refused with a toast and never
        // listed.
        assertEquals("该商品不在盘点范围内", toastText());
        scan(scan, R.id.m7_scan_barcode, "K1001S");
        ListView list = scan.findViewById(R.id.m7_scan_list);
        assertEquals(1, list.getAdapter().getCount());
        click(scan, R.id.m7_scan_submit);
        // the material of K1001S is now known here: another region takes it with the server away
        server.stop();
        // Region B1 takes list position 1, after A1.
        addRegion(regions, "B1");
        scan = openRegion(regions, 1);
        scan(scan, R.id.m7_scan_barcode, "K1001S");
        // The scan still counts with the server stopped, and the server is started again
        // afterwards.
        assertEquals("1", text(scan, R.id.m7_scan_Qty));
        server.start(port);
    }

    @Test
    public void exportWritesTheTickedRegionsOnly() throws Exception {
        MainActivity main = loginOnline("admin", "123");
        sync(main, R.id.datasyn_check_check, R.id.datasyn_check_checkbill_matcondition).finish();
        CheckRegionActivity regions = openBill(main, "PD2602");
        String[] names = {"A1", "B1"};
        // Adds A1 and B1 in order, each with one submitted scan of K1001S, so each region's list
        // position equals the loop index.
        for (int i = 0; i < names.length; i++) {
            addRegion(regions, names[i]);
            CheckRegionScanActivity scan = openRegion(regions, i);
            scan(scan, R.id.m7_scan_barcode, "K1001S");
            click(scan, R.id.m7_scan_submit);
        }
        click(regions, R.id.m7_cr_submit);
        CheckRegionSubmitActivity submit = next(CheckRegionSubmitActivity.class);
        // After row 1 (B1) is tapped, only A1 is exported, so the tap leaves B1 unticked.
        tapRow(submit.findViewById(R.id.m7_crs_list), 1);
        click(submit, R.id.m7_crs_export);
        // Reads the first file in the hk folder and passes the whole export as the failure message
        // of each assert.
        String exported = read(new File(UtilFile.sdcardPath, "hk").listFiles()[0]);
        assertTrue(exported, exported.contains("\"A1\",\"K1001S\""));
        assertFalse(exported, exported.contains("\"B1\""));
    }

    // --- helpers ---

    private MainActivity login(String user, String password) {
        // Starts a fresh login screen and fills in the user and password.
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.login_UserCode, user);
        type(login, R.id.login_UserPassword, password);
        // Taps sign-in at most three times and stops as soon as any activity start is queued;
        // peekNextStartedActivity only looks, so next still finds that start.
        for (int i = 0; i < 3 && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null; i++)
            click(login, R.id.login_sign_in);
        return next(MainActivity.class);
    }

    private CheckRegionActivity openBill(MainActivity main, String billNo) {
        click(main, R.id.main_m5);
        ListView bills = next(CheckBillListActivity.class).findViewById(R.id.m7_BillList_List);
        // Taps each row whose BillNo matches, which with one match opens that bill's region
        // screen.
        for (int i = 0; i < bills.getAdapter().getCount(); i++)
            if (billNo.equals(((BillCheckMaster) bills.getAdapter().getItem(i)).BillNo)) tapRow(bills, i);
        return next(CheckRegionActivity.class);
    }

    private void addRegion(CheckRegionActivity regions, String name) {
        click(regions, R.id.m7_cr_add);
        ((EditText) dialog().findViewById(R.id.hk_dialog_input_edit)).setText(name);
        click(dialog().findViewById(R.id.hk_dialog_input_ok));
    }

    private CheckRegionScanActivity openRegion(CheckRegionActivity regions, int position) {
        tapRow(regions.findViewById(R.id.m7_cr_list), position);
        return next(CheckRegionScanActivity.class);
    }


    private static int indexOf(ListView list, String column, String value) {
        // Returns the first position whose column equals the value, or -1 when no row matches.
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (value.equals(((DataRow) list.getAdapter().getItem(i)).get(column))) return i;
        return -1;
    }

    private static int count(Activity a, String table) {
        // Loads every row of the named table and returns their count.
        return new IDCodeNameDao(a).getTableBySql("SELECT * FROM " + table, null).getRowsCount();
    }


    private static String read(File f) {
        try {
            // An I/O failure becomes an AssertionError, so callers need not handle checked
            // exceptions.
            return new String(Files.readAllBytes(f.toPath()), "UTF-8");
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
