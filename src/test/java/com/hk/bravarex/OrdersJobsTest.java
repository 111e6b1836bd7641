/*
 * Walks the purchase-order and sales-order screens under Robolectric against the test server from
 * AppTest. purchaseOrders and salesOrders log in and open each module's list. The tests then build
 * or open a bill, scan or pick goods, and check on-screen text. After a submit, they also check
 * the rows written to PurOrder, PurOrderLine and PurOrderSize through db. The last test calls
 * RoundUtil.doRound directly with fixed numbers, to pin the result of each rounding mode.
 */
package com.hk.bravarex;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupMenu;


import com.hk.bravarex.ex.BarCodeCollectByScan;
import com.hk.bravarex.m2Pur.PurAddDetailAcitivity;
import com.hk.bravarex.m2Pur.PurAddMasterAcitivity;
import com.hk.bravarex.m2Pur.PurMasterAcitivity;
import com.hk.bravarex.m2Pur.PurShowAcitivity;
import com.hk.bravarex.m2Pur.RoundUtil;
import com.hk.bravarex.m3salorder.CreateSalOrderBillActivity;
import com.hk.bravarex.m3salorder.SalOrderActivity;
import com.hk.bravarex.m3salorder.SalOrderDetailActivity;
import com.hk.bravarex.m3salorder.ShowMatCodeActivity;
import com.hk.bravarex.pojo.MatInfo;
import com.hk.calnovan.hktable.DataRow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.Calendar;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Purchase orders (ERP list and view, local header, scanned and priced lines, submit) and sales orders. */
@RunWith(RobolectricTestRunner.class)
public class OrdersJobsTest extends AppTest {

    /**
     * Reaches the purchase list through main_m2 and then the M2 menu's m2_Pur button.
     */
    private PurMasterAcitivity purchaseOrders() {
        click(loginOnline("admin", "123"), R.id.main_m2);
        click(next(M2MainActivity.class), R.id.m2_Pur);
        return next(PurMasterAcitivity.class);
    }

    /**
     * Replaces the current selection with the code plus a newline, the way a scanner in keyboard
     * mode types it; min and max cover a selection that runs backwards.
     */
    private static void scanIn(Activity a, int id, String code) {
        EditText e = a.findViewById(id);
        e.requestFocus();
        e.getText().replace(Math.min(e.getSelectionStart(), e.getSelectionEnd()),
                Math.max(e.getSelectionStart(), e.getSelectionEnd()), code + "\n");
        settle();
    }


    @Test
    public void purchaseOrderScannedPricedAndSubmitted() {
        PurMasterAcitivity list = purchaseOrders();
        click(list, R.id.addNew);
        PurAddMasterAcitivity head = next(PurAddMasterAcitivity.class);
        // The app number is kept so the header can be found again among the drafts at the end.
        String appNo = text(head, R.id.vAppNo);
        assertEquals("夏季", text(head, R.id.vSeason));
        click(head, R.id.vVend);
        // Vendor row 1 fills the header with currency 港币 and exchange rate 0.9.
        tapRow(dialog().findViewById(R.id.hk_pop_menu_list), 1);
        assertEquals("港币", text(head, R.id.vCurrency));
        assertEquals("0.9", text(head, R.id.vExchangRate));
        click(head, R.id.vAmt);
        // Row 0 of the vAmt menu sets the amount calculation mode, which is stored as A1 on the
        // submitted order.
        tapRow(dialog().findViewById(R.id.hk_pop_menu_list), 0);
        click(head, R.id.create);
        PurAddDetailAcitivity detail = next(PurAddDetailAcitivity.class);
        click(detail, R.id.vPurAdd);
        BarCodeCollectByScan scan = next(BarCodeCollectByScan.class);
        // Two barcodes of different sizes make a quantity of 2.
        scanIn(scan, R.id.barcode, "CS1001S");
        scanIn(scan, R.id.barcode, "CS1001M");
        assertEquals("2", text(scan, R.id.qty));
        click(scan, R.id.save);
        // Resuming the detail screen makes it reload the lines that the scan screen saved.
        resume(detail);
        // HKD at 0.9 "*": 88.5 x discount 0.9 = 79.65, x 2 = 159.3, x 0.9 = 143.37
        assertEquals("2", text(detail, R.id.vAllQty));
        assertEquals("143.37", text(detail, R.id.vAllprice));
        // an overall discount of 0.5 outlives a look at the header: 88.5 x 0.5 x 2 x 0.9 = 79.65, / 2 = 39.825
        click(detail, R.id.icon_menu);
        // ShadowPopupMenu returns the last shown menu, and its item listener is called with the
        // vUniteDis item as a tap would, which opens the discount input dialog.
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.vUniteDis));
        ((EditText) dialog().findViewById(R.id.hk_dialog_input_edit)).setText("0.5");
        click(dialog().findViewById(R.id.hk_dialog_input_ok));
        // vBillDetail reopens the header, whose create button is now disabled.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.vBillDetail));
        assertEquals(false, next(PurAddMasterAcitivity.class).findViewById(R.id.create).isEnabled());
        resume(detail);
        assertEquals("79.65", text(detail, R.id.vAllprice));
        click(detail, R.id.vPurSubmit);
        confirm();
        // The success dialog names the new bill, CG000004, which the queries below read.
        assertEquals(detail.getString(R.string.m2_purSpots_submitSuccess) + "CG000004", dialogMessage());
        Map<String, String> line = db("SELECT * FROM PurOrderLine WHERE BillNo = 'CG000004'").get(0);
        // OrgPayAmount 88.50 is the price before discount, and PayAmount 79.65 is 88.5 x 0.5 x 2 x
        // 0.9; BalaPrice is 39.825 rounded to 39.83.
        assertEquals("88.50", line.get("OrgPayAmount"));
        assertEquals("79.65", line.get("PayAmount"));
        assertEquals("39.83", line.get("BalaPrice"));
        assertEquals("79.66", line.get("Price"));
        // Each of the two sizes is stored as a separate row with Qty 1.
        assertEquals(2, db("SELECT 1 FROM PurOrderSize WHERE BillNo = 'CG000004' AND Qty = 1").size());
        assertEquals("A1", db("SELECT AmtCalcModeID FROM PurOrder WHERE BillNo = 'CG000004'").get(0).get("AmtCalcModeID"));
        // the header stays as a local draft
        click(list, R.id.status);
        tapRow(dialog().findViewById(R.id.hk_pop_menu_list), 0);
        ListView drafts = list.findViewById(R.id.bills);
        assertEquals(1, drafts.getAdapter().getCount());
        assertEquals(appNo, ((DataRow) drafts.getAdapter().getItem(0)).get("AppNo"));
    }

    @Test
    public void erpOrdersListedByDateAndShown() {
        PurMasterAcitivity list = purchaseOrders();
        ListView bills = list.findViewById(R.id.bills);
        // Two ERP orders are listed before any date filter.
        assertEquals(2, bills.getAdapter().getCount());
        click(list, R.id.beginTime);
        Calendar today = Calendar.getInstance();
        DatePickerDialog picker = (DatePickerDialog) dialog();
        // A begin date of today leaves one order, CG000002, which the show screen then opens with
        // its currency.
        picker.updateDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(1, bills.getAdapter().getCount());
        tapRow(bills, 0);
        PurShowAcitivity show = next(PurShowAcitivity.class);
        assertEquals("CG000002", text(show, R.id.vERPNo));
        assertEquals("香港利丰贸易", text(show, R.id.vCustomer));
        assertEquals("港币", text(show, R.id.vCurr));
        // The order shows one material row and two size items.
        assertEquals(1, ((ListView) show.findViewById(R.id.spotsSaleMatList)).getAdapter().getCount());
        assertEquals(2, ((RecyclerView) show.findViewById(R.id.RecycleMatRecycle)).getAdapter().getItemCount());
    }

    private SalOrderActivity salesOrders(MainActivity main) {
        // The sales orders sit behind main_m10 and then the M3 menu's sales-order button.
        click(main, R.id.main_m10);
        click(next(M3MainActivity.class), R.id.m3_sal_orderbill);
        return next(SalOrderActivity.class);
    }

    @Test
    public void salesOrdersListedAndShown() {
        SalOrderActivity orders = salesOrders(loginOnline("admin", "123"));
        // The list is asserted only after Refresh, which loads two orders.
        click(orders, R.id.m3_salorder_Refresh);
        ListView bills = orders.findViewById(R.id.m1_master_list);
        assertEquals(2, bills.getAdapter().getCount());
        tapRow(bills, 0);
        SalOrderDetailActivity detail = next(SalOrderDetailActivity.class);
        assertEquals("XSDD0001", text(detail, R.id.m3_salorder_detail_info_BillNo));
        assertEquals("东方百货有限公司", text(detail, R.id.m3_salorder_detail_info_Customer));
        assertEquals(2, ((ListView) detail.findViewById(R.id.m1_detail_list_mat)).getAdapter().getCount());
        assertEquals(2, ((GridView) detail.findViewById(R.id.m1_detail_list_size)).getAdapter().getCount());
    }

    @Test
    public void salesOrderListEmptiesWhenNoBillMatches() {
        SalOrderActivity orders = salesOrders(loginOnline("admin", "123"));
        click(orders, R.id.m3_salorder_Refresh);
        // dtBill is the table behind the list, and filtering on NONE empties it.
        assertEquals(2, orders.dtBill.getRowsCount());
        type(orders, R.id.m3_salorder_BillNo, "NONE");
        click(orders, R.id.m3_salorder_Refresh);
        assertEquals(0, orders.dtBill.getRowsCount());
    }

    @Test
    public void newSalesOrderTakesSyncedMaterialsBySizeAndRefusesEmptyHeader() {
        MainActivity main = loginOnline("admin", "123");
        // The data sync runs with the barcode, material and size boxes ticked, and the sync screen
        // is finished before the sales module opens.
        sync(main, R.id.datasyn_check_barcode, R.id.datasyn_check_mat, R.id.datasyn_check_size).finish();
        SalOrderActivity orders = salesOrders(main);
        click(orders, R.id.m3_salorder_Insert);
        CreateSalOrderBillActivity bill = next(CreateSalOrderBillActivity.class);
        // With an empty header, OK gives the first can't-be-empty toast; with only a bill number
        // it gives the second.
        click(bill, R.id.m3_create_salorder_bill_ok);
        assertEquals(bill.getString(R.string.m2_salorder_cantnull_1), toastText());
        type(bill, R.id.m3_create_salorder_bill_BillNo, "XSDD0100");
        click(bill, R.id.m3_create_salorder_bill_ok);
        assertEquals(bill.getString(R.string.m2_salorder_cantnull_2), toastText());
        click(bill, R.id.m3_create_salorder_bill_log);
        ShowMatCodeActivity find = next(ShowMatCodeActivity.class);
        type(find, R.id.edt_selectMatcode, "XK2001");
        click(find, R.id.m3_choose_matcode);
        ListView found = find.findViewById(R.id.listview);
        // The search result fills in later, so waitFor polls until the adapter holds the two
        // matches for XK2001.
        waitFor(() -> found.getAdapter() != null && found.getAdapter().getCount() == 2);
        tapRow(found, 0);
        // Picking row 0 returns to the bill, and resuming it shows one material with two sizes.
        resume(bill);
        ListView mats = bill.findViewById(R.id.m3_create_salorder_list_mat);
        assertEquals(1, mats.getAdapter().getCount());
        assertEquals("XK2001", ((MatInfo) mats.getAdapter().getItem(0)).MaterialCode);
        GridView sizes = bill.findViewById(R.id.m3_create_salorder_list_size);
        assertEquals(2, sizes.getAdapter().getCount());
    }

    @Test
    public void roundingModesOfPrices() {
        // Each call compares exactly, with delta 0. On the same inputs, modes 6 and 5 give 1.24,
        // modes 8 and 3 give 1.23, and an empty mode gives 0.0.
        assertEquals(2.3, RoundUtil.doRound(2.3, "1", "1"), 0);
        assertEquals(1.23, RoundUtil.doRound(1.239, "2", "1"), 0);
        assertEquals(2.0, RoundUtil.doRound(1.01, "2", "2"), 0);
        assertEquals(1.24, RoundUtil.doRound(1.235, "2", "6"), 0);
        assertEquals(1.23, RoundUtil.doRound(1.235, "2", "8"), 0);
        assertEquals(1.24, RoundUtil.doRound(1.2345, "2", "5"), 0);
        assertEquals(1.23, RoundUtil.doRound(1.2345, "2", "3"), 0);
        assertEquals(0.0, RoundUtil.doRound(1.2345, "2", ""), 0);
    }
}
