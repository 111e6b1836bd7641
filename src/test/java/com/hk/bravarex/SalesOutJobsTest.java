/*
 * Drives the M1 sales-out screens under Robolectric from an online login on: sales out against a
 * ship bill, spot sales and pick-up boxes, checking counters, toasts, dialog messages and rows
 * read back through db(...). m1 is the shared entry to the menu, pick and pickRow choose list
 * items in a dialog or screen, and newSpotSale and openShipBill build the starting state for their
 * tests. The IsOccupySourceBill preference is saved before a ship bill opens; when it is "1", the
 * scan screen opens only after a confirm and the bill gets an occupy row for the user.
 */
package com.hk.bravarex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.hk.bravarex.db.SaveDraftDao;
import com.hk.bravarex.m1pickup.PickUpBoxListActivity;
import com.hk.bravarex.m1pickup.PickUpBoxScanActivity;
import com.hk.bravarex.m1pickup.PickUpMaster;
import com.hk.bravarex.m1salout.DetailActivity;
import com.hk.bravarex.m1salout.MasterActivity;
import com.hk.bravarex.m1salout.ScanActivity;
import com.hk.bravarex.m1salout.SpotsSaleAddAcitivity;
import com.hk.bravarex.m1salout.SpotsSaleMasterAcitivity;
import com.hk.bravarex.m1salout.SpotsSaleScanActivity;
import com.hk.bravarex.m1salout.SpotsScanByMatAcictivity;
import com.hk.bravarex.m1salout.SubmitResultActivity;
import com.hk.calnovan.base.UtilPre;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sales out by source bill, spot sale and pick-up into boxes, from the login on. */
@RunWith(RobolectricTestRunner.class)
public class SalesOutJobsTest extends AppTest {

    private M1MainActivity m1() {
        click(loginOnline("admin", "123"), R.id.main_m3);
        return next(M1MainActivity.class);
    }

    /**
     * populateItems makes the ListView build its child views so performItemClick has a row to
     * click; settle then lets the work the click posted run.
     */
    private static void pick(int listId, int position) {
        ListView list = dialog().findViewById(listId);
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(position);
        settle();
    }

    /**
     * Same as pick, but for a list inside a screen rather than in the open dialog.
     */
    private static void pickRow(Activity a, int listId, int position) {
        ListView list = a.findViewById(listId);
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(position);
        settle();
    }



    /** Opens a new spot sale for the first customer, on the second account, not yet created. */
    private SpotsSaleAddAcitivity newSpotSale() {
        click(m1(), R.id.soptsSale);
        click(next(SpotsSaleMasterAcitivity.class), R.id.addNew);
        SpotsSaleAddAcitivity add = next(SpotsSaleAddAcitivity.class);
        click(add, R.id.customer);
        // Customer popup item 0 is the first customer; account popup item 1 is the second account.
        pick(R.id.hk_pop_menu_list, 0);
        click(add, R.id.account);
        pick(R.id.hk_popup_select_3_list, 1);
        return add;
    }

    /** Opens the first listed ship bill (XSFH0001: T001S 2, T001M 3, J002M 1) and its scan screen. */
    private DetailActivity openShipBill(boolean lock) {
        M1MainActivity m1 = m1();
        // Saved before the sales-out list opens so the scan step reads it; "1" locks the source
        // bill.
        UtilPre.save(m1, UtilPre.Str.IsOccupySourceBill, lock ? "1" : "0");
        click(m1, R.id.m1_sqlout);
        MasterActivity master = next(MasterActivity.class);
        pickRow(master, R.id.m1_master_list, 0);
        DetailActivity detail = next(DetailActivity.class);
        click(detail, R.id.m1_detail_add);
        // With the lock on, a confirm dialog comes before the scan screen.
        if (lock) confirm();
        return detail;
    }

    @Test
    public void salesOutScansTheBillAndEndsInTheOutBill() {
        DetailActivity detail = openShipBill(true);
        // The lock records user U01 against XSFH0001.
        assertEquals("U01", db("SELECT UserID FROM SalShipOccupy WHERE BillNo = 'XSFH0001'").get(0).get("UserID"));
        ScanActivity scan = next(ScanActivity.class);
        // The lower-case t001m is accepted like T001M: four pieces scanned of the 6 required.
        for (String code : new String[]{"T001S", "T001S", "t001m", "J002M"}) scan(scan, R.id.m1_scan_barcode, code);
        assertEquals("4/6", text(scan, R.id.m1_scan_Qty));
        click(scan, R.id.m1_scan_finish);
        returnResult(detail, scan, 11111);
        ListView mats = detail.findViewById(R.id.m1_detail_list_mat);
        View row = mats.getAdapter().getView(0, null, mats);
        // Row 0 is T001: required 2 S + 3 M = 5, out 2 S + 1 M = 3.
        assertEquals("5", ((TextView) row.findViewById(R.id.m1_i_od_reqQTY)).getText().toString());
        assertEquals("3", ((TextView) row.findViewById(R.id.m1_i_od_outQTY)).getText().toString());
        click(detail, R.id.m1_detail_save);
        confirm();
        SubmitResultActivity result = next(SubmitResultActivity.class);
        assertEquals("XSCK000001", text(result, R.id.m1_submit_result_BillNo));
        List<Map<String, String>> lines = db("SELECT MaterialID, SizeID, Qty FROM SalOutLine WHERE OutBillNo = 'XSCK000001'"
                + " ORDER BY MaterialID, SizeID");
        // Three lines, ordered by MaterialID then SizeID, one per scanned size.
        assertEquals(3, lines.size());
        assertEquals("2", lines.get(0).get("Qty"));
        assertEquals("1", lines.get(1).get("Qty"));
        assertEquals("Z2", lines.get(2).get("SizeID"));
        // Submitting drops the occupy row and the bill's draft.
        assertEquals(0, db("SELECT 1 FROM SalShipOccupy").size());
        assertTrue(new SaveDraftDao(result).getBillDraftByBillNo("XSFH0001").isEmpty());
    }

    @Test
    public void salesOutRefusesUnknownCodesAndMoreThanRequested() {
        openShipBill(false);
        ScanActivity scan = next(ScanActivity.class);
        scan(scan, R.id.m1_scan_barcode, "T001S");
        scan(scan, R.id.m1_scan_barcode, "T001S");
        // The third T001S is over the 2 required and is refused.
        scan(scan, R.id.m1_scan_barcode, "T001S");
        assertEquals(scan.getString(R.string.m1_movereq_toast_barcode_finish), toastText());
        scan(scan, R.id.m1_scan_barcode, "NOSUCH");
        assertEquals(scan.getString(R.string.m1_movereq_toast_barcode_error), toastText());
        // Neither refused scan counts, so the counter stays at 2 of 6.
        assertEquals("2/6", text(scan, R.id.m1_scan_Qty));
    }

    @Test
    public void salesOutEditRefusesAnEmptyQuantity() {
        openShipBill(false);
        ScanActivity scan = next(ScanActivity.class);
        scan(scan, R.id.m1_scan_barcode, "T001S");
        // editBtn is pressed twice: before the row is picked and after its quantity is emptied.
        click(scan, R.id.editBtn);
        pickRow(scan, R.id.m1_scan_list, 0);
        type(scan, R.id.Qty, "");
        click(scan, R.id.editBtn);
        assertEquals("数量不可为空！", toastText());
        // The empty quantity is refused and the count stays 1 of 6.
        assertEquals("1/6", text(scan, R.id.m1_scan_Qty));
    }

    @Test
    public void spotSaleRefusesGoodsPickedByMaterialAtAnotherTaxRate() {
        SpotsSaleAddAcitivity add = newSpotSale();
        click(add, R.id.create);
        SpotsSaleScanActivity scan = next(SpotsSaleScanActivity.class);
        // The first goods scanned set the tax rate that later goods must share.
        scan(scan, R.id.scannerBarcode, "T001S");
        click(scan, R.id.scanByMat);
        next(SpotsScanByMatAcictivity.class);
        // barList and qtyList pair by position: H003M 1, T001S 2.
        Intent picked = new Intent()
                .putStringArrayListExtra("barList", new ArrayList<>(Arrays.asList("H003M", "T001S")))
                .putStringArrayListExtra("qtyList", new ArrayList<>(Arrays.asList("1", "2")));
        // Hands the scan screen the result the by-material screen would return.
        shadowOf(scan).receiveResult(new Intent(scan, SpotsScanByMatAcictivity.class), Activity.RESULT_OK, picked);
        settle();
        assertEquals(scan.getString(R.string.m1_movereq_spots_difTax), toastText());
        // The totals, 2 and 158.4, are the same as in spotSaleMadeScannedAndSubmitted after two
        // T001S scans.
        assertEquals("2", text(scan, R.id.allQty));
        assertEquals("158.4", text(scan, R.id.allPrice));
    }

    @Test
    public void spotSaleMadeScannedAndSubmitted() {
        SpotsSaleAddAcitivity add = newSpotSale();
        assertEquals("2026", text(add, R.id.year));
        assertEquals("四舍五入到分", text(add, R.id.moneyWay));
        // Kept to check it is stored as AppNo on the created bill.
        String appNo = text(add, R.id.AppBillNo);
        click(add, R.id.create);
        SpotsSaleScanActivity scan = next(SpotsSaleScanActivity.class);
        scan(scan, R.id.scannerBarcode, "T001S");
        scan(scan, R.id.scannerBarcode, "T001S");
        scan(scan, R.id.scannerBarcode, "H003M");
        // H003M is refused for its tax rate, so totals stay two T001S at 79.2 each, 158.4.
        assertEquals(scan.getString(R.string.m1_movereq_spots_difTax), toastText());
        assertEquals("2", text(scan, R.id.allQty));
        assertEquals("158.4", text(scan, R.id.allPrice));
        click(scan, R.id.scan_commit);
        confirm();
        assertEquals("已生成单号:XSDD000001", dialogMessage());
        assertEquals(appNo, db("SELECT AppNo FROM SpotSaleBill WHERE BillNo = 'XSDD000001'").get(0).get("AppNo"));
        Map<String, String> line = db("SELECT BarCode, Qty, Amount FROM SpotSaleLine WHERE BillNo = 'XSDD000001'").get(0);
        assertEquals("T001S", line.get("BarCode"));
        assertEquals("2", line.get("Qty"));
        // The stored amount keeps two decimals, 158.40.
        assertEquals("158.40", line.get("Amount"));
    }

    @Test
    public void pickUpListEmptiesWhenNoBillMatches() {
        click(m1(), R.id.m1_pickup);
        PickUpMaster master = next(PickUpMaster.class);
        // The pick-up list loads rows as soon as the screen opens.
        assertTrue(master.dtBill.getRowsCount() > 0);
        type(master, R.id.m1_moveout_BillNo, "NONE");
        click(master, R.id.m1_moveout_Refresh);
        assertEquals(0, master.dtBill.getRowsCount());
    }

    @Test
    public void pickUpPacksANewBoxAndSavesIt() {
        click(m1(), R.id.m1_pickup);
        PickUpMaster master = next(PickUpMaster.class);
        pickRow(master, R.id.m1_master_list, 0);
        PickUpBoxListActivity boxes = next(PickUpBoxListActivity.class);
        // The bill has 1 piece out before the new box.
        assertEquals("1", text(boxes, R.id.m1_pickup_boxlist_OutQty));
        // BOX009 is not yet a box, so the scan asks to create it.
        scan(boxes, R.id.m1_pickup_boxlist_barcode, "BOX009");
        confirm();
        PickUpBoxScanActivity box = next(PickUpBoxScanActivity.class);
        scan(box, R.id.m1_pickup_scan_barcode, "T001S");
        scan(box, R.id.m1_pickup_scan_barcode, "T001S");
        scan(box, R.id.m1_pickup_scan_barcode, "T001S");
        // The third T001S is more than needed and is refused with this toast.
        assertEquals(box.getString(R.string.m1_moveout_toast_number_lazy), toastText());
        scan(box, R.id.m1_pickup_scan_barcode, "J002M");
        // -1 is the no-repeat value Android uses for vibration patterns.
        assertEquals(-1, shadowOf((Vibrator) box.getSystemService(Context.VIBRATOR_SERVICE)).getRepeat());
        // 2 T001S plus 1 J002M gives 3.
        assertEquals("3", text(box, R.id.m1_pickup_scan_OutQty));
        click(box, R.id.m1_pickup_scan_packagetype);
        // Package type item 1 is saved as PK2.
        pick(R.id.hk_popup_select_3_list, 1);
        click(box, R.id.m1_pickup_scan_save);
        confirm();
        assertEquals(box.getString(R.string.m1_pickup_toast_submit_success), toastText());
        assertEquals("PK2", db("SELECT PackageID FROM PickUpBox WHERE PackageNo = 'BOX009'").get(0).get("PackageID"));
        List<Map<String, String>> lines = db("SELECT MaterialID, SizeID, Qty FROM PickUpBoxLine WHERE PackageNo = 'BOX009'"
                + " ORDER BY MaterialID");
        assertEquals(2, lines.size());
        // Lines are ordered by MaterialID: 2 of one, 1 of the other.
        assertEquals("2", lines.get(0).get("Qty"));
        assertEquals("1", lines.get(1).get("Qty"));
    }
}
