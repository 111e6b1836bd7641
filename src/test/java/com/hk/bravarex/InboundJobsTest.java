/*
 * Drives inbound jobs end to end through the app's screens against the in-process label server.
 * Each test logs in online and goes from a bill list to its detail and scan screens. Finished scan
 * or pick screens are handed back with returnResult before the detail screen saves. Each test then
 * checks the result screen and the rows the server's database now holds. The expected bill
 * numbers, counts and statuses come from the data the server loads from stubs/server.
 */
package com.hk.bravarex;

import android.app.Activity;
import android.widget.ListView;

import com.hk.bravarex.db.SaveDraftDao;
import com.hk.bravarex.db.StockInfoDao;
import com.hk.bravarex.ex.HKStockInfoDialog;
import com.hk.bravarex.m2OtherMoveIn.MoveOtherInActivity;
import com.hk.bravarex.m2OtherMoveIn.MoveOtherInDetailAcitivity;
import com.hk.bravarex.m2OtherMoveIn.MoveOtherInScanAcitivity;
import com.hk.bravarex.m2OtherMoveIn.SubmitResultForOtherInAcitivity;
import com.hk.bravarex.m2moveout.MoveOutActivity;
import com.hk.bravarex.m2moveout.MoveOutDetailActivity;
import com.hk.bravarex.m2moveout.MoveOutScanActivity;
import com.hk.bravarex.m2moveout.SubmitResultActivity;
import com.hk.bravarex.m2receipt.ReceiptActivity;
import com.hk.bravarex.m2receipt.ReceiptDetailActivity;
import com.hk.bravarex.m2receipt.ReceiptScanActivity;
import com.hk.calnovan.hktable.DataTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Move in from a move-out bill, the one-step move out and in, purchase receipt, other move in. */
@RunWith(RobolectricTestRunner.class)
public class InboundJobsTest extends AppTest {


    /**
     * Finds the list by id on the given screen; the base tapRow fills the list's items before the
     * click, so adapter rows exist even though nothing was drawn.
     */
    private static void tapRow(Activity a, int listId, int position) {
        tapRow((ListView) a.findViewById(listId), position);
    }

    /** Presses OK on the confirm dialog (HKDialog2) on top. */

    private static void scanAll(Activity a, int id, String... codes) {
        // Each scan settles the looper, so any server call a code starts finishes before the next
        // code is typed.
        for (String code : codes) scan(a, id, code);
    }

    /** Main menu, the M2 menu, then one of its entries. */
    private Activity openM2(int entry) {
        // Every caller goes through a fresh online login, so each test starts from LoginActivity.
        // The screen the entry started comes back untyped, and callers cast it to the list they
        // expect.
        MainActivity main = loginOnline("admin", "123");
        click(main, R.id.main_m2);
        click(next(M2MainActivity.class), entry);
        return next();
    }

    /** Scans on MoveOutScanActivity and goes back to the detail. */
    private static void scanMoveIn(MoveOutDetailActivity detail, String... codes) {
        // Add opens the scan screen, and finish closes it; the detail screen only sees the scans
        // once returnResult passes the scan screen's result back.
        click(detail, R.id.m1_outstock_detail_add);
        MoveOutScanActivity scan = next(MoveOutScanActivity.class);
        scanAll(scan, R.id.m1_outstock_scan_barcode, codes);
        click(scan, R.id.m1_outstock_scan_finish);
        returnResult(detail, scan, 11111);
    }

    @Test
    public void moveInFromAMoveOutBillSignsItAndMakesTheInBill() throws Exception {
        MoveOutActivity list = (MoveOutActivity) openM2(R.id.m2_moveout);
        // Two open move-out bills are listed before any filter is applied.
        assertEquals(2, list.dtBill.getRowsCount());
        tapRow(list, R.id.m1_master_list, 0);
        // Tapping row 0 first shows a dialog, and the detail screen only starts after OK.
        confirm();
        MoveOutDetailActivity detail = next(MoveOutDetailActivity.class);
        assertEquals("DB0001", detail.billNo);
        // The lower-case repeat of Y101S still counts, so four scans give the summed Qty of 4
        // checked below.
        scanMoveIn(detail, "Y101S", "y101s", "Y101M", "K201M");
        click(detail, R.id.m1_outstock_detail_save);
        confirm();
        SubmitResultActivity result = next(SubmitResultActivity.class);
        assertEquals("DRK000001", text(result, R.id.m1_submit_instock_result_BillNo));
        // A save leaves three traces here: one sign row for the source bill, the lines of the new
        // in bill, and a changed BusinessStatus on the source bill.
        assertEquals(1, db("SELECT * FROM InBillSign WHERE BillNo = 'DB0001' AND BillTypeID = 'Inv_MovOut'").size());
        assertEquals("4", db("SELECT SUM(Qty) AS q FROM InBillLine WHERE BillNo = 'DRK000001'").get(0).get("q"));
        assertEquals("2", db("SELECT BusinessStatus FROM InMoveOutBill WHERE BillNo = 'DB0001'").get(0).get("BusinessStatus"));
    }

    @Test
    public void moveInRefusesAScanThatDiffersFromTheMoveOutUnderH0048() throws Exception {
        MoveOutActivity list = (MoveOutActivity) openM2(R.id.m2_moveout);
        // Row 1 opens its detail screen straight away, with no dialog to confirm.
        tapRow(list, R.id.m1_master_list, 1);
        MoveOutDetailActivity detail = next(MoveOutDetailActivity.class);
        assertEquals("DB0002", detail.billNo);
        scanMoveIn(detail, "Y102M");
        click(detail, R.id.m1_outstock_detail_save);
        // The refusal shows in the message dialog, and not even a header row reaches InBill.
        assertTrue(dialogMessage().startsWith("(H0048)"));
        assertEquals(0, db("SELECT * FROM InBill").size());
    }

    @Test
    public void oneStepMoveOutAndInAuditsTheBillToThePickedStock() throws Exception {
        MainActivity main = loginOnline("admin", "123");
        // The stock is put in the local table first, so the pick dialog can find CK002 by its
        // code.
        new StockInfoDao(main).saveFromTable(new DataTable(new String[][]{{"CompanyID", "StockID", "StockCode", "StockName"},
                {"C01", "K02", "CK002", "人民路店仓"}}));
        click(main, R.id.main_m3);
        click(next(M1MainActivity.class), R.id.m1_MoveOut4LJ);
        MoveOutActivity list = next(MoveOutActivity.class);
        click(list, R.id.m1_moveout_InStock);
        HKStockInfoDialog pick = next(HKStockInfoDialog.class);
        // Gives the code field focus, as a user's tap would, before text is typed into it.
        shadowOf(pick).setCurrentFocus(pick.findViewById(R.id.m3_entryBill_dialog_StockCode));
        type(pick, R.id.m3_entryBill_dialog_StockCode, "CK002");
        click(pick, R.id.m3_entryBill_dialog_refresh);
        tapRow(pick, R.id.m3_entryBill_dialog_list, 0);
        returnResult(list, pick, 2);
        click(list, R.id.m1_moveout_Refresh);
        // With the picked stock as filter, the refresh leaves one bill.
        assertEquals(1, list.dtBill.getRowsCount());
        tapRow(list, R.id.m1_master_list, 0);
        confirm();
        MoveOutDetailActivity detail = next(MoveOutDetailActivity.class);
        // No scan and no confirm are needed here; save leads straight to the result screen.
        click(detail, R.id.m1_outstock_detail_save);
        SubmitResultActivity result = next(SubmitResultActivity.class);
        assertEquals("DB0004", text(result, R.id.m1_submit_instock_result_BillNo));
        // The in bill is filed under K02, the StockID saved above for code CK002, which shows that
        // the picked stock reached the server.
        assertEquals("K02", db("SELECT StockID FROM InBill WHERE SourceBillNo = 'DB0004' AND BillType = 'Inv_MovOutIn'")
                .get(0).get("StockID"));
    }

    @Test
    public void purchaseReceiptOfAPickedVendorMakesTheInBillAndClearsTheDrafts() throws Exception {
        ReceiptActivity list = (ReceiptActivity) openM2(R.id.m2_pur_receipt);
        assertEquals(2, list.dtBill.getRowsCount());
        click(list, R.id.m2_receipt_vendor);
        // Picks the first vendor in the popup, which must fill the vendor field and narrow the
        // refresh from two bills to one.
        tapRow((ListView) dialog().findViewById(R.id.hk_popup_select_3_list), 0);
        assertEquals("华南制衣厂", text(list, R.id.m2_receipt_vendor));
        click(list, R.id.m2_receipt_Refresh);
        assertEquals(1, list.dtBill.getRowsCount());
        tapRow(list, R.id.m1_master_list, 0);
        ReceiptDetailActivity detail = next(ReceiptDetailActivity.class);
        click(detail, R.id.m2_receipt_detail_add);
        ReceiptScanActivity scan = next(ReceiptScanActivity.class);
        // Six scans over three codes: Y101S three times, Y101M twice and Y102M once.
        scanAll(scan, R.id.m1_outstock_scan_barcode, "Y101S", "Y101S", "Y101S", "Y101M", "Y101M", "Y102M");
        click(scan, R.id.m1_outstock_scan_finish);
        returnResult(detail, scan, 11111);
        click(detail, R.id.m2_receipt_detail_save);
        confirm();
        SubmitResultActivity result = next(SubmitResultActivity.class);
        assertEquals("CRK000001", text(result, R.id.m1_submit_instock_result_BillNo));
        assertEquals("1", db("SELECT BusinessStatus FROM InReceipt WHERE BillNo = 'SH0001'").get(0).get("BusinessStatus"));
        // Drafts kept for SH0001 on the device must be gone after a successful save.
        assertTrue(new SaveDraftDao(result).getBillDraftByBillNo("SH0001").isEmpty());
    }

    @Test
    public void otherMoveInListKeepsToThePickedVendorAndListsEmptyWhenNoBillMatches() throws Exception {
        click(loginOnline("admin", "123"), R.id.main_m2);
        M2MainActivity m2 = next(M2MainActivity.class);
        click(m2, R.id.m2_OtherIn);
        MoveOtherInActivity list = next(MoveOtherInActivity.class);
        assertEquals(1, list.dtBill.getRowsCount());
        click(list, R.id.m2_receipt_vendor);
        // The refresh must still run and clear the list, not keep the earlier rows.
        tapRow((ListView) dialog().findViewById(R.id.hk_popup_select_3_list), 0); // 华南制衣厂 has no open bill
        click(list, R.id.m2_receipt_Refresh);
        assertEquals(0, list.dtBill.getRowsCount());
        // The M2 menu is still open underneath, so a second entry can be opened from it; the
        // receipt list starts unfiltered with two bills, as the vendor pick above applied to the
        // other screen only.
        click(m2, R.id.m2_pur_receipt);
        ReceiptActivity receipts = next(ReceiptActivity.class);
        assertEquals(2, receipts.dtBill.getRowsCount());
        // A bill number that matches nothing must give an empty list, not a failure.
        type(receipts, R.id.m2_receipt_BillNo, "NONE");
        click(receipts, R.id.m2_receipt_Refresh);
        assertEquals(0, receipts.dtBill.getRowsCount());
    }

    @Test
    public void otherMoveInSendsTheHandBillNoAndClearsTheDrafts() throws Exception {
        MoveOtherInActivity list = (MoveOtherInActivity) openM2(R.id.m2_OtherIn);
        tapRow(list, R.id.m1_master_list, 0);
        confirm();
        MoveOtherInDetailAcitivity detail = next(MoveOtherInDetailAcitivity.class);
        click(detail, R.id.m2_movereq_detail_add);
        MoveOtherInScanAcitivity scan = next(MoveOtherInScanAcitivity.class);
        // This scan screen uses its own field and button ids, unlike the move-out and receipt
        // scans.
        scanAll(scan, R.id.m2_movereq_scan_barcode, "Y102M", "Y102M", "K201L");
        click(scan, R.id.m2_movereq_scan_finish);
        returnResult(detail, scan, 11111);
        click(detail, R.id.m2_movereq_detail_save);
        confirm();
        SubmitResultForOtherInAcitivity result = next(SubmitResultForOtherInAcitivity.class);
        assertEquals("QRK000001", text(result, R.id.m2_submit_movereq_result_BillNo));
        // No hand bill number is typed in this test, so SG-1001 must be carried from the listed
        // bill QT0001 into its in bill.
        assertEquals("SG-1001", db("SELECT ManualBillNo FROM InBill WHERE SourceBillNo = 'QT0001'").get(0).get("ManualBillNo"));
        assertEquals("2", db("SELECT BusinessStatus FROM InOtherReq WHERE BillNo = 'QT0001'").get(0).get("BusinessStatus"));
        // As with receipts, the saved drafts for the source bill are removed once the in bill
        // exists.
        assertTrue(new SaveDraftDao(result).getBillDraftByBillNo("QT0001").isEmpty());
    }
}
