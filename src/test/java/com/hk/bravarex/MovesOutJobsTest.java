/*
 * Drives the outbound-move screens end to end under Robolectric against the test server that
 * AppTest runs. Each test logs in, opens the module menu through m1, and walks a bill from list to
 * header to scan screen. It then scans barcodes, saves or submits, and queries the resulting
 * tables with db. synced writes stocks and barcodes straight into the handheld's local tables, and
 * newMoveOutBill relies on those stocks, so synced must run before it, and before the server is
 * stopped in the offline test. Each submitted source bill is checked to end with BusinessStatus 1
 * and no saved draft.
 */
package com.hk.bravarex;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.hk.bravarex.db.BarcodeDao;
import com.hk.bravarex.db.SaveDraftDao;
import com.hk.bravarex.db.StockInfoDao;
import com.hk.bravarex.ex.BarCodeCollectByScan;
import com.hk.bravarex.m1MoveOtherOut.MoveOtherOutAcitivity;
import com.hk.bravarex.m1MoveOtherOut.MoveOtherOutDetailAcitivity;
import com.hk.bravarex.m1entrymoveout.BillDetailActivity;
import com.hk.bravarex.m1entrymoveout.BillDetailScanActivity;
import com.hk.bravarex.m1entrymoveout.BillListActivity;
import com.hk.bravarex.m1entrymoveout.SubmitBillActivity;
import com.hk.bravarex.m1movereq.MoveReqActivity;
import com.hk.bravarex.m1movereq.MoveReqDetailActivity;
import com.hk.bravarex.m1movereq.MoveReqScanActivity;
import com.hk.bravarex.m1movereq.SubmitMoveReqResultActivity;
import com.hk.bravarex.m2moveout.SubmitResultActivity;
import com.hk.bravarex.m2tranmaster.TranMasterActivity;
import com.hk.bravarex.m2tranmaster.TranMasterDetailActivity;
import com.hk.bravarex.m2tranmaster.TranMasterScanActivity;
import com.hk.bravarex.pojo.ScanMat;
import com.hk.bravarex.pojo.SysPara;
import com.hk.calnovan.hktable.DataTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Outbound moves: move-out entry (offline, then online), move request, other move out, purchase reject out. */
@RunWith(RobolectricTestRunner.class)
public class MovesOutJobsTest extends AppTest {

    /**
     * Opens the module behind the main menu's main_m3 button; next returns the M1MainActivity that
     * the click started.
     */
    private static M1MainActivity m1(MainActivity main) {
        click(main, R.id.main_m3);
        return next(M1MainActivity.class);
    }


    /**
     * The cast selects the ListView overload of tapRow rather than recursing into this one.
     */
    private static void tapRow(Activity a, int listId, int position) {
        tapRow((ListView) a.findViewById(listId), position);
    }

    /** The text of the app's last toast (HKToast, a custom view). */

    /** Presses OK on the confirmation dialog on top. */

    /** What the data sync (main_m7) keeps on the handheld: the stocks, and the goods given. */
    private static void synced(String... barcodeMaterialSize) {
        // The second stock row, K09, is the one newMoveOutBill later picks as the in-stock.
        DataTable stocks = new DataTable(new String[]{"CompanyID", "StockID", "StockCode", "StockName"});
        stocks.addRow(new String[]{"C01", "K01", "CK001", "中山路店仓"});
        stocks.addRow(new String[]{"C01", "K09", "CK009", "总仓"});
        new StockInfoDao(RuntimeEnvironment.getApplication()).saveFromTable(stocks);
        DataTable mat = new DataTable(new String[]{"BarCode", "MaterialID", "SizeID"});
        // The varargs are read in triples of barcode, material and size, so
        // synced("6930710010011", "MVM01", "MVS") adds one row and synced() adds none; a length
        // that is not a multiple of three throws on the last partial triple.
        for (int i = 0; i < barcodeMaterialSize.length; i += 3)
            mat.addRow(new String[]{barcodeMaterialSize[i], barcodeMaterialSize[i + 1], barcodeMaterialSize[i + 2]});
        new BarcodeDao(RuntimeEnvironment.getApplication()).saveMatSizeInfo(mat);
    }

    /** A new move-out bill from the out-stock K01 to K09, open on its scan screen. */
    private static BillDetailScanActivity newMoveOutBill(M1MainActivity m1) {
        click(m1, R.id.m1_moveout);
        // m3_BillDetail_Entry on the bill list starts a new bill header.
        click(next(BillListActivity.class), R.id.m3_BillDetail_Entry);
        BillDetailActivity head = next(BillDetailActivity.class);
        click(head, R.id.m3_entryBill_InStock);
        // Row 1 of the pop-up stock menu is chosen, and the assertion that follows confirms it is
        // the K09 stock stored by synced.
        tapRow((ListView) dialog().findViewById(R.id.hk_pop_menu_list), 1);
        assertEquals("总仓", text(head, R.id.m3_entryBill_InStock));
        click(head, R.id.m3_entryBill_Scan);
        return next(BillDetailScanActivity.class);
    }

    @Test
    public void moveOutBillMadeOfflineIsSubmittedOnline() throws Exception {
        // The first login is online and stores one known barcode locally through synced; the later
        // login then starts with no server parameters and no server.
        loginOnline("admin", "123");
        synced("6930710010011", "MVM01", "MVS");
        SysPara.iniSysPara(null); // an offline start has no server parameters
        server.stop(); // and no network
        // With the server stopped, this login has to end in offline mode, which Comm.LoginOffLine
        // confirms.
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.login_UserPassword, "HK");
        click(login, R.id.login_sign_in);
        assertTrue(Comm.LoginOffLine);
        BillDetailScanActivity scan = newMoveOutBill(m1(next(MainActivity.class)));
        // Two scans of the synced barcode count as 2, and the third barcode has no local row, so
        // it is refused and the count stays at 2.
        scan(scan, R.id.m3_entryBill_scan_barcode, "6930710010011");
        scan(scan, R.id.m3_entryBill_scan_barcode, "6930710010011");
        scan(scan, R.id.m3_entryBill_scan_barcode, "6930710020011"); // not on the handheld
        assertEquals("校验条码失败", toastText());
        assertEquals("2", text(scan, R.id.m3_entryBill_scan_OutQty));
        // Committing is blocked offline by a dialog, which must be dismissed before Save can be
        // clicked; Save keeps the bill on the handheld.
        click(scan, R.id.m3_entryBill_scan_commit);
        assertEquals("离线状态不能提交", dialogMessage());
        dialog().dismiss();
        click(scan, R.id.m3_entryBill_scan_save);

        // The next online login: the bill waits under "not submitted" and is submitted from there.
        server.start(port);
        login = start(LoginActivity.class);
        type(login, R.id.login_UserCode, "admin");
        type(login, R.id.login_UserPassword, "123");
        click(login, R.id.login_sign_in);
        click(login, R.id.login_sign_in);
        click(m1(next(MainActivity.class)), R.id.m1_moveout);
        BillListActivity list = next(BillListActivity.class);
        // Exactly one bill is listed: the one saved offline.
        assertEquals(1, ((ListView) list.findViewById(R.id.m3_entryBill_List)).getAdapter().getCount());
        tapRow(list, R.id.m3_entryBill_List, 0);
        click(next(BillDetailScanActivity.class), R.id.m3_entryBill_scan_commit);
        confirm();
        String billNo = text(next(SubmitBillActivity.class), R.id.m2_submit_movereq_result_BillNo);
        // The submitted bill keeps the stocks chosen offline, with K01 out and K09 in, and the
        // quantity 2 from the two accepted scans.
        assertEquals("2", db("SELECT d.Qty FROM MvOutBill o JOIN MvOutBillDetail d ON d.BillNo = o.BillNo"
                + " WHERE o.BillNo = ? AND o.OutStockID = 'K01' AND o.InStockID = 'K09'", billNo).get(0).get("Qty"));
    }

    @Test
    public void unknownBarcodeIsRefusedAndABillScannedDownToNothingStaysEmpty() {
        M1MainActivity m1 = m1(loginOnline("admin", "123"));
        // With no arguments, synced stores the stocks but no barcodes, so every scan in this test
        // depends on the server lookup.
        synced();
        BillDetailScanActivity scan = newMoveOutBill(m1);
        // A barcode that the server does not know gives the no-exist toast and adds no line.
        scan(scan, R.id.m3_entryBill_scan_barcode, "6930799999999");
        assertEquals(scan.getString(R.string.m1_moveout_barcode_noexist), toastText());
        scan(scan, R.id.m3_entryBill_scan_barcode, "6930710010011"); // looked up on the server
        assertEquals("1", text(scan, R.id.m3_entryBill_scan_OutQty));
        click(scan, R.id.m3_entryBill_scan_save);

        // Reopening the saved bill from the list brings back its one line.
        click(m1, R.id.m1_moveout);
        tapRow(next(BillListActivity.class), R.id.m3_entryBill_List, 0);
        scan = next(BillDetailScanActivity.class);
        ListView lines = scan.findViewById(R.id.m3_entryBill_scan_list);
        // A long press on row 0 opens the quantity dialog, and its first radio option with OK
        // takes the line from 1 down to nothing, which empties the list.
        lines.getOnItemLongClickListener().onItemLongClick(lines, null, 0, 0);
        Dialog minus = dialog();
        click(minus.findViewById(R.id.hk_dialog_input_radio0));
        click(minus.findViewById(R.id.hk_dialog_input_ok));
        assertEquals(0, lines.getAdapter().getCount());
        click(scan, R.id.m3_entryBill_scan_save);

        // Saving and reopening checks that the emptied bill stays empty and its old line does not
        // come back.
        click(m1, R.id.m1_moveout);
        tapRow(next(BillListActivity.class), R.id.m3_entryBill_List, 0);
        scan = next(BillDetailScanActivity.class);
        assertEquals(0, ((ListView) scan.findViewById(R.id.m3_entryBill_scan_list)).getAdapter().getCount());
    }

    @Test
    public void moveRequestIsSubmitted() {
        click(m1(loginOnline("admin", "123")), R.id.m1_movereq);
        // Row 0 of the request list is DBSQ26001, checked through the static billNo that the
        // detail screen sets.
        tapRow(next(MoveReqActivity.class), R.id.m1_master_list, 0);
        MoveReqDetailActivity bill = next(MoveReqDetailActivity.class);
        assertEquals("DBSQ26001", MoveReqDetailActivity.billNo);
        click(bill, R.id.m2_movereq_detail_add);
        MoveReqScanActivity scan = next(MoveReqScanActivity.class);
        // The first barcode is counted twice and the second once, giving 3 of the 6 requested; the
        // fourth scan is refused because the second barcode's line is already full.
        scan(scan, R.id.m2_movereq_scan_barcode, "6930710010011");
        scan(scan, R.id.m2_movereq_scan_barcode, "6930710010011");
        scan(scan, R.id.m2_movereq_scan_barcode, "6930710020011");
        scan(scan, R.id.m2_movereq_scan_barcode, "6930710020011"); // its line is full
        assertEquals(scan.getString(R.string.m1_movereq_toast_barcode_error), toastText());
        assertEquals("3/6", text(scan, R.id.m2_movereq_scan_OutQty));
        click(scan, R.id.m2_movereq_scan_finish);
        // returnResult delivers the scan screen's result to the detail screen, which is how the
        // scanned lines reach the bill before it is saved.
        returnResult(bill, scan, 11111);
        click(bill, R.id.m2_movereq_detail_save);
        confirm();
        String no = text(next(SubmitMoveReqResultActivity.class), R.id.m2_submit_movereq_result_BillNo);
        // Only accepted scans are submitted, so the lines sum to 3; the source request is then
        // marked BusinessStatus 1 and its local draft is removed.
        assertEquals("3", db("SELECT SUM(Qty) Q FROM MvOutBillDetail WHERE BillNo = ?", no).get(0).get("Q"));
        assertEquals("1", db("SELECT BusinessStatus FROM MvSourceBill WHERE BillNo = 'DBSQ26001'").get(0).get("BusinessStatus"));
        assertTrue(new SaveDraftDao(bill).getBillDraftByBillNo("DBSQ26001").isEmpty());
    }

    @Test
    public void otherMoveOutIsSubmitted() {
        click(m1(loginOnline("admin", "123")), R.id.otherMoveOut);
        // Row 1 of the other-out list is QTSQ26001.
        tapRow(next(MoveOtherOutAcitivity.class), R.id.m1_otherOutReq_list, 1);
        MoveOtherOutDetailAcitivity bill = next(MoveOtherOutDetailAcitivity.class);
        assertEquals("QTSQ26001", MoveOtherOutDetailAcitivity.billNo);
        click(bill, R.id.m1_moveOtherOut_detail_add);
        BarCodeCollectByScan scan = next(BarCodeCollectByScan.class);
        // Two scans are accepted, and the third exceeds what the request still allows, so the
        // toast reports 0 remaining.
        scan(scan, R.id.barcode, "6930710020012");
        scan(scan, R.id.barcode, "6930710020012");
        scan(scan, R.id.barcode, "6930710020012"); // more than the request asks for
        assertEquals("录入数量不能大于: 0", toastText());
        click(scan, R.id.save);
        // Saving finishes the scan screen, so the detail screen is resumed by hand to reload the
        // scanned lines before its own save.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(bill);
        settle();
        click(bill, R.id.m1_moveOtherOut_detail_save);
        confirm();
        // The submitted bill, numbered with a QC prefix, holds 2 units of size MVM for this source
        // bill.
        assertEquals("2", db("SELECT d.Qty FROM MvOutBill o JOIN MvOutBillDetail d ON d.BillNo = o.BillNo WHERE"
                + " o.SourceBillNo = 'QTSQ26001' AND d.SizeID = 'MVM' AND o.BillNo LIKE 'QC%'").get(0).get("Qty"));
        assertEquals("1", db("SELECT BusinessStatus FROM MvSourceBill WHERE BillNo = 'QTSQ26001'").get(0).get("BusinessStatus"));
        // The spent scans are gone, so the same quantities can't go out twice.
        for (ScanMat line : bill.listMatSizeQty) assertEquals(0, line.Qty);
        assertTrue(new SaveDraftDao(bill).getBillDraftByBillNo("QTSQ26001").isEmpty());
    }

    @Test
    public void rejectAndOtherOutListsEmptyWhenNoBillMatches() {
        M1MainActivity m1 = m1(loginOnline("admin", "123"));
        click(m1, R.id.m1_TransMaster);
        TranMasterActivity list = next(TranMasterActivity.class);
        // The purchase-reject list starts with one bill, and filtering by CGTH26002, which belongs
        // to another stock, leaves none.
        assertEquals(1, list.dtBill.getRowsCount());
        type(list, R.id.m2_tranmaster_BillNo, "CGTH26002"); // another stock's bill
        click(list, R.id.m2_tranmaster_Refresh);
        assertEquals(0, list.dtBill.getRowsCount());
        click(m1, R.id.otherMoveOut);
        MoveOtherOutAcitivity other = next(MoveOtherOutAcitivity.class);
        // The other-move-out list has rows before filtering, so the zero after searching NONE
        // comes from the filter.
        assertTrue(other.dtBill.getRowsCount() > 0);
        type(other, R.id.m1_otherOutReq_BillNo, "NONE");
        click(other, R.id.m1_otherOutReq_Refresh);
        assertEquals(0, other.dtBill.getRowsCount());
    }

    @Test
    public void rejectOutIsSubmitted() {
        click(m1(loginOnline("admin", "123")), R.id.m1_TransMaster);
        tapRow(next(TranMasterActivity.class), R.id.m1_master_list, 0);
        TranMasterDetailActivity bill = next(TranMasterDetailActivity.class);
        assertEquals("CGTH26001", TranMasterDetailActivity.billNo);
        click(bill, R.id.m2_tranmaster_detail_add);
        TranMasterScanActivity scan = next(TranMasterScanActivity.class);
        // Two scans of one barcode and one of another fill the bill's 3 units exactly, shown as
        // 3/3.
        scan(scan, R.id.m1_outstock_scan_barcode, "6930710010012");
        scan(scan, R.id.m1_outstock_scan_barcode, "6930710010012");
        scan(scan, R.id.m1_outstock_scan_barcode, "6930720010012");
        assertEquals("3/3", text(scan, R.id.m1_outstock_scan_OutQty));
        click(scan, R.id.m1_outstock_scan_finish);
        returnResult(bill, scan, 11111);
        click(bill, R.id.m2_tranmaster_detail_save);
        confirm();
        next(SubmitResultActivity.class);
        // The bill made from CGTH26001 sums to 3; the source is then set to status 1 and its draft
        // removed.
        assertEquals("3", db("SELECT SUM(d.Qty) Q FROM MvOutBill o JOIN MvOutBillDetail d ON d.BillNo = o.BillNo"
                + " WHERE o.SourceBillNo = 'CGTH26001'").get(0).get("Q"));
        assertEquals("1", db("SELECT BusinessStatus FROM MvSourceBill WHERE BillNo = 'CGTH26001'").get(0).get("BusinessStatus"));
        assertTrue(new SaveDraftDao(bill).getBillDraftByBillNo("CGTH26001").isEmpty());
    }
}
