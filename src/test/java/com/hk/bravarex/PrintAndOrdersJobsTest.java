/*
 * Drives the M8 goods-label, box-work, storer and online-order screens under Robolectric from an
 * online login on, then checks what the screens show, the rows read back through db(...) and the
 * lines the printer collected in PrinterInstance.PRINTED. Before each test a printer is paired and
 * the static printer link is cleared. Every printing test follows one order: press the screen's
 * connect button, pickPrinter on the connect screen, waitLinked until the link shows, then print.
 * row and cell turn list rows and single query values into something the assertions can compare.
 */
package com.hk.bravarex;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.print.sdk.PrinterInstance;
import com.hk.bravarex.m8printlabel.CommPrinterConnectActivity;
import com.hk.bravarex.m8printlabel.PrintBoxWorkActivity;
import com.hk.bravarex.m8printlabel.PrintLabelActivity;
import com.hk.bravarex.m8printlabel.PrintLabelActivity3;
import com.hk.bravarex.m8printlabel.ShowMatCodeForPrintLabelyActivity;
import com.hk.bravarex.m8printlabel.SimpleStorerActivity1;
import com.hk.bravarex.m8printlabel.SimpleStorerActivity2;
import com.hk.bravarex.quanqudao.AcceptOrdersAcitivity;
import com.hk.bravarex.quanqudao.AcceptOrdersDetailAcitivity;
import com.hk.bravarex.quanqudao.SendOrderAcitivity;
import com.hk.bravarex.quanqudao.SendOrderDetailAciticity;
import com.hk.bravarex.quanqudao.SendOrderScanAcitivity;
import com.hk.calnovan.hktable.DataRow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Goods labels, box packing, storer binding and online orders, from the main menu on, with a paired printer. */
@RunWith(RobolectricTestRunner.class)
public class PrintAndOrdersJobsTest extends AppTest {

    /**
     * JUnit runs this before every test in the class.
     */
    @Before
    public void pairThePrinter() {
        pairPrinter();
        // mPrinter is static, so it outlives the activity that set it; clearing it makes the
        // waitLinked check in boxGoodsAreSownThenTheBoxListIsPrinted wait for a new link rather
        // than pass at once on one left by an earlier test.
        CommPrinterConnectActivity.mPrinter = null;
    }

    /**
     * Shared entry for most tests: an online login as admin, then the M8 menu, returned ready for
     * the next click.
     */
    private M8MainActivity m8() {
        MainActivity main = loginOnline("admin", "123");
        click(main, R.id.main_m8);
        return next(M8MainActivity.class);
    }

    /** Picks the paired printer on the connect screen the app opened and hands its answer back. */
    private static void pickPrinter(Activity caller) {
        Activity conn = next();
        // Item 0 is the printer that pairPrinter set up before the test.
        shadowOf((ListView) conn.findViewById(R.id.m8_PrinterConn_List)).performItemClick(0);
        returnResult(caller, conn, 11);
    }

    /** The printer reports its link a moment after connecting: let the clock run until the condition holds. */
    private static void waitLinked(BooleanSupplier condition) {
        // Each time waitFor asks, the main looper first runs 100 ms of posted work, so the
        // connection callbacks get their turn before the condition is read.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }


    /**
     * Walks the adapter in order and returns the first position whose DataRow has this BillNo; the
     * AssertionError names the missing bill, so a changed fixture fails with a readable message
     * instead of a bad index.
     */
    private static int row(ListView list, String billNo) {
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (((DataRow) list.getAdapter().getItem(i)).get("BillNo").equals(billNo)) return i;
        throw new AssertionError("no row " + billNo);
    }

    /**
     * Takes the first value of the first row in the map's iteration order, so it is meant for
     * queries that select one column, and it needs the query to return at least one row.
     */
    private String cell(String sql, Object... params) throws Exception {
        return db(sql, params).get(0).values().iterator().next();
    }

    @Test
    public void labelOfAPickedBarcodeIsPrintedWithTheMaterialText() {
        M8MainActivity m8 = m8();
        click(m8, R.id.m8_print_label);
        PrintLabelActivity label = next(PrintLabelActivity.class);
        click(label, R.id.m8_choose_matcode);
        ShowMatCodeForPrintLabelyActivity pick = next(ShowMatCodeForPrintLabelyActivity.class);
        scan(pick, R.id.edt_selectMatcode, "TX100");
        ListView sizes = pick.findViewById(R.id.listview);
        // The size list gets its adapter only after the lookup for TX100 finishes, so the count is
        // read once the adapter is no longer null.
        waitFor(() -> sizes.getAdapter() != null);
        assertEquals(3, sizes.getAdapter().getCount());
        // Position 1 is the M size, whose barcode 6900100012 then appears in the barcode field.
        shadowOf(sizes).performItemClick(1);
        returnResult(label, pick, 0);
        assertEquals("6900100012", text(label, R.id.m8_PrintLabel_Barcode));

        click(label, R.id.m8_PrintLabel_ConnPrinter);
        pickPrinter(label);
        // The label screen shows the link only through this toast.
        waitLinked(() -> "打印机连接成功".equals(toastText()));
        click(label, R.id.m8_PrintLabel_Print);
        // The label prints the barcode as CODE128 first, then item number, name, size and colour,
        // in that order.
        assertEquals(Arrays.asList("[CODE128] 6900100012", "货号:TX100", "名称:纯棉圆领T恤", "尺码:M", "颜色:白色"),
                PrinterInstance.PRINTED);
        // a barcode the query finds nothing for prints nothing of the goods before it
        PrinterInstance.PRINTED.clear();
        // The field is emptied first so that it holds only the unknown code.
        type(label, R.id.m8_PrintLabel_Barcode, "");
        scan(label, R.id.m8_PrintLabel_Barcode, "6900999999");
        click(label, R.id.m8_PrintLabel_Print);
        // The error toast appears and the printer gets no lines, so nothing of TX100 M is left
        // over for the new code.
        assertEquals(label.getString(R.string.m8_printlabel_toast_print_error), toastText());
        assertTrue(PrinterInstance.PRINTED.isEmpty());
    }

    @Test
    public void boxWorkListEmptiesWhenNoBillMatches() {
        click(loginOnline("admin", "123"), R.id.main_m3);
        click(next(M1MainActivity.class), R.id.m1_print);
        PrintLabelActivity3 bills = next(PrintLabelActivity3.class);
        // The bill list loads rows as soon as the screen opens.
        assertTrue(bills.dtBill.getRowsCount() > 0);
        type(bills, R.id.m1_moveout_BillNo, "NONE");
        click(bills, R.id.m1_moveout_Refresh);
        assertEquals(0, bills.dtBill.getRowsCount());
    }

    /**
     * Opens box work for the first bill, which must be ZX2026001, and switches it to sow mode;
     * both box tests start from here.
     */
    private PrintBoxWorkActivity boxWorkInSowMode() {
        MainActivity main = loginOnline("admin", "123");
        click(main, R.id.main_m3);
        click(next(M1MainActivity.class), R.id.m1_print);
        PrintLabelActivity3 bills = next(PrintLabelActivity3.class);
        ListView list = bills.findViewById(R.id.m1_master_list);
        // Checked before clicking so a changed fixture fails here and not deep in a box test.
        assertEquals("ZX2026001", ((DataRow) list.getAdapter().getItem(0)).get("BillNo"));
        shadowOf(list).performItemClick(0);
        PrintBoxWorkActivity box = next(PrintBoxWorkActivity.class);
        click(box, R.id.m8_boxwork_SowRB);
        return box;
    }

    @Test
    public void boxGoodsAreSownThenTheBoxListIsPrinted() {
        PrintBoxWorkActivity box = boxWorkInSowMode();
        scan(box, R.id.m8_boxwork_BarCode, "BX2026001-01");
        // Box BX2026001-01 needs 3 pieces and none are sown yet.
        assertEquals("0/3", text(box, R.id.m8_boxwork_SumQty));
        for (int i = 0; i < 3; i++) scan(box, R.id.m8_boxwork_MaterialCode, "6900100011");
        // The third scan of 6900100011 is refused, so the counter stops at 2.
        assertEquals("the box needs 2 of it", "2/3", text(box, R.id.m8_boxwork_SumQty));
        click(box, R.id.m8_boxwork_SowEnd);
        // Once the box is ended, the counter reads 2 sown against 6, the whole bill, rather than
        // the box's 3.
        assertEquals("2/6", text(box, R.id.m8_boxwork_SumQty));

        click(box, R.id.m8_boxwork_PrintRB);
        click(box, R.id.m8_boxwork_ConnPrinter);
        pickPrinter(box);
        // Box work gives no toast, so the link is detected by the static printer being set again
        // after the clear in pairThePrinter.
        waitLinked(() -> CommPrinterConnectActivity.mPrinter != null);
        // In print mode scanning a box code prints that box's list.
        scan(box, R.id.m8_boxwork_BarCode, "BX2026001-01");
        assertEquals(Arrays.asList("装箱单:ZX2026001", "箱号:1 BX2026001-01", "门店:SH002 人民路店", "TX100 白色/S x2",
                "TX100 白色/M x1"), PrinterInstance.PRINTED.subList(0, 5));
        // Only the start of the total line is checked, so whatever follows the quantity 3 may
        // change.
        assertTrue(PrinterInstance.PRINTED.get(5).startsWith("合计:3"));
    }

    @Test
    public void boxEndedWithoutScansKeepsTheDraftsOfOtherBoxes() {
        PrintBoxWorkActivity box = boxWorkInSowMode();
        scan(box, R.id.m8_boxwork_BarCode, "BX2026001-01");
        scan(box, R.id.m8_boxwork_MaterialCode, "6900100012");
        click(box, R.id.m8_boxwork_SowEnd);
        scan(box, R.id.m8_boxwork_BarCode, "BX2026001-02");
        click(box, R.id.m8_boxwork_SowEnd);
        // Ending box 02 with no scans keeps the one piece sown into box 01, so the count stays 1
        // of 6.
        assertEquals("1/6", text(box, R.id.m8_boxwork_SumQty));
    }

    @Test
    public void storerIsBoundToPickedGoodsInListMode() throws Exception {
        M8MainActivity m8 = m8();
        click(m8, R.id.m8_storer_manage_1);
        SimpleStorerActivity1 storer = next(SimpleStorerActivity1.class);
        scan(storer, R.id.SimpleStorer_barcode, "6900100011");
        ListView goods = storer.findViewById(R.id.SimpleStorer_barcode_listview);
        // Rows 0 and 1 are the S and M sizes, the two SizeIDs checked below.
        shadowOf(goods).performItemClick(0);
        shadowOf(goods).performItemClick(1);
        // Storer row 1 is ST802.
        shadowOf((ListView) storer.findViewById(R.id.SimpleStorer_storer_listview)).performItemClick(1);
        click(storer, R.id.btn_ok);
        click(dialog().findViewById(R.id.HKDialog_bt1));
        // Both sizes get ST802 as main storer and no secondary one.
        assertEquals("[{StorerID=ST802}, {StorerID=ST802}]", db("SELECT StorerID FROM m8_MatStorer WHERE MaterialID = ?"
                + " AND SizeID IN ('Z8S', 'Z8M') AND SubStorerID IS NULL", "M8001").toString());
    }

    @Test
    public void scanModeBindsASecondaryStorerAndAStaleMainBindIsRefused() throws Exception {
        M8MainActivity m8 = m8();
        click(m8, R.id.m8_storer_manage_1);
        SimpleStorerActivity1 list = next(SimpleStorerActivity1.class);
        // The list screen loads its goods here, before the scan screen changes anything, so its
        // rows are from before the secondary bind.
        scan(list, R.id.SimpleStorer_barcode, "6900100011");

        click(m8, R.id.m8_storer_manage_2);
        SimpleStorerActivity2 scanMode = next(SimpleStorerActivity2.class);
        scan(scanMode, R.id.SimpleStorer_barcode, "6900100011");
        // A-01-01 is the storer code that ends up stored as ST801.
        scan(scanMode, R.id.SimpleStorer_storer, "A-01-01");
        // This radio makes the bind a secondary one, so SubStorerID is written.
        click(scanMode, R.id.m8_simplestorer_unMainRB);
        click(scanMode, R.id.btn_ok);
        click(dialog().findViewById(R.id.HKDialog_bt1));
        assertEquals("ST801", cell("SELECT SubStorerID FROM m8_MatStorer WHERE MaterialID = 'M8001' AND SizeID = 'Z8S'"));

        // The list screen still shows the goods without it; the server refuses the same storer as main.
        shadowOf((ListView) list.findViewById(R.id.SimpleStorer_barcode_listview)).performItemClick(0);
        // Storer row 0 is the one just bound as secondary, so the server refuses it as main.
        shadowOf((ListView) list.findViewById(R.id.SimpleStorer_storer_listview)).performItemClick(0);
        click(list, R.id.btn_ok);
        click(dialog().findViewById(R.id.HKDialog_bt1));
        assertEquals("设置失败：主储位不能和次储位相同:TX100 S", dialogMessage());
        // After the refusal the main storer stays an empty string.
        assertEquals("", cell("SELECT StorerID FROM m8_MatStorer WHERE MaterialID = 'M8001' AND SizeID = 'Z8S'"));
    }

    @Test
    public void anOrderIsAcceptedFromTheListAndAnotherRefusedFromItsDetail() throws Exception {
        M8MainActivity m8 = m8();
        click(m8, R.id.acceptOrder);
        AcceptOrdersAcitivity orders = next(AcceptOrdersAcitivity.class);
        ListView list = orders.findViewById(R.id.lv);
        // doBill is a button inside the row, so the row view is built from the adapter and the
        // button clicked directly; an item click would open the detail instead.
        click(list.getAdapter().getView(row(list, "OC2026101"), null, list).findViewById(R.id.doBill));
        assertEquals("接单成功:OC2026101", dialogMessage());
        // An accepted order moves to State 2.
        assertEquals("2", cell("SELECT State FROM OCBill WHERE BillNo = 'OC2026101'"));

        shadowOf(list).performItemClick(row(list, "OC2026102"));
        AcceptOrdersDetailAcitivity detail = next(AcceptOrdersDetailAcitivity.class);
        assertEquals("赵强", text(detail, R.id.vName));
        ListView lines = detail.findViewById(R.id.grab_list);
        // The detail's first line is built from the adapter to read its size and colour.
        View line = lines.getAdapter().getView(0, null, lines);
        assertEquals("M", ((TextView) line.findViewById(R.id.vMaterialSize)).getText().toString());
        assertEquals("白色", ((TextView) line.findViewById(R.id.vMaterialColor)).getText().toString());
        type(detail, R.id.remark, "缺货");
        click(detail, R.id.cancel);
        assertEquals("已拒单:OC2026102", dialogMessage());
        // A refused order moves to State 9, and the remark typed above is kept in the operation
        // log.
        assertEquals("9", cell("SELECT State FROM OCBill WHERE BillNo = 'OC2026102'"));
        assertEquals("缺货", cell("SELECT Remark FROM m8_OCOperLog WHERE BillNo = 'OC2026102'"));
    }

    @Test
    public void anOrderToSendIsScannedAndItsSlipPrinted() {
        M8MainActivity m8 = m8();
        click(m8, R.id.sendOrder);
        SendOrderAcitivity orders = next(SendOrderAcitivity.class);
        ListView list = orders.findViewById(R.id.lv);
        shadowOf(list).performItemClick(row(list, "OC2026103"));
        click(next(SendOrderDetailAciticity.class), R.id.send_detail_scan);
        SendOrderScanAcitivity scan = next(SendOrderScanAcitivity.class);
        // One 6900100011 and two 6900100012 are scanned.
        for (String code : new String[]{"6900100011", "6900100012", "6900100012"})
            scan(scan, R.id.print_scanner, code);

        // Printing opens the connect screen straight away; the slip prints once the link is made,
        // so its first line is the signal to stop waiting.
        click(scan, R.id.print);
        pickPrinter(scan);
        waitLinked(() -> !PrinterInstance.PRINTED.isEmpty());
        // The slip opens with the order number as a CODE128 barcode.
        assertEquals("[CODE128] OC2026103", PrinterInstance.PRINTED.get(0));
        assertTrue(PrinterInstance.PRINTED.contains("收件人:陈静"));
        assertTrue(PrinterInstance.PRINTED.contains("地  址:江苏省南京市鼓楼区中山北路8号"));
        String last = PrinterInstance.PRINTED.get(PrinterInstance.PRINTED.size() - 1);
        // The last line is the goods name, one or more spaces, then the scanned quantity 2, so the
        // padding width may change.
        assertTrue(last, last.matches("纯棉圆领T恤 +2"));
    }
}
