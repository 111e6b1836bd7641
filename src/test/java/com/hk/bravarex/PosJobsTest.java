/*
 * Drives the point-of-sale screens under Robolectric, from the main menu's main_m4 button, with a
 * printer paired before each test. configure fills the settings screen through its pop-up choice
 * lists and saves them into UtilPre. openSale and settleSale then scan goods into a sale and open
 * the cashier, and payWith pays with a wallet code. Results are read back from UtilPre, from the
 * sale tables through db, from the lines in PrinterInstance.PRINTED and from
 * M9MoveOutFragment1.dt. CashierActivity and MakeSmallTicketActivity keep their printer operation
 * in a static field, so both are cleared before every test.
 */
package com.hk.bravarex;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.android.print.sdk.PrinterInstance;
import com.hk.bravarex.m9Dialog.MenuDialog;
import com.hk.bravarex.m9POS.CashierActivity;
import com.hk.bravarex.m9POS.GoodsDetailActivity;
import com.hk.bravarex.m9POS.POSActivity;
import com.hk.bravarex.m9POS.POSMenuActivity;
import com.hk.bravarex.m9POS.POSSettingActivity;
import com.hk.bravarex.m9Print.MakeSmallTicketActivity;
import com.hk.bravarex.m9pojo.M9MoveOutFragment1;
import com.hk.calnovan.base.UtilPre;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;
import java.util.function.Supplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Point of sale from the main menu on: settings, sale entry, wallet checkout and ticket reprint, with a paired printer. */
@RunWith(RobolectricTestRunner.class)
public class PosJobsTest extends AppTest {
    /**
     * The message of an unconfirmed wallet payment; the checkout test expects it both before and
     * after one retry.
     */
    private static final String TIMEOUT = "快捷支付付款订单确认超时\n是否继续查询付款状态？";

    @Before
    public void pairThePrinter() {
        pairPrinter();
        // The static myOpertion fields outlive a test, so they are cleared here; otherwise
        // connect's wait on getPrinter could pass on a connection left by an earlier test.
        CashierActivity.myOpertion = null;
        MakeSmallTicketActivity.myOpertion = null;
    }

    /** Picks row i of the choice list on top. */
    private static void pick(int listId, int i) {
        ListView list = dialog().findViewById(listId);
        // populateItems lays the rows out so that performItemClick can click row i, and settle
        // then lets the work the click started finish.
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(i);
        settle();
    }

    /** A scanner in keyboard mode: the code, then the Enter key the field listens for. */
    private static void enter(Activity a, int id, String code) {
        EditText e = a.findViewById(id);
        e.setText(code);
        e.requestFocus();
        // Both the down and the up event are sent, so the field reacts whichever of the two its
        // listener handles.
        e.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        e.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        settle();
    }

    private static void dialogButton(int id) {
        click(dialog().findViewById(id));
    }

    /** Connects the paired printer from the screen's connect button. */
    private static void connect(Activity a, int button, Supplier<Object> printer) {
        click(a, button);
        // next is the printer-connection screen that the button opened. Clicking its row 0 and
        // returning its result with code 11 starts the connection, and waitFor blocks until the
        // supplier sees a printer.
        Activity conn = next();
        shadowOf((ListView) conn.findViewById(R.id.m8_PrinterConn_List)).performItemClick(0);
        returnResult(a, conn, 11);
        waitFor(() -> printer.get() != null);
    }

    private POSMenuActivity posMenu() {
        click(loginOnline("admin", "123"), R.id.main_m4);
        return next(POSMenuActivity.class);
    }

    /** Sets the POS up on shop 中山路店: counter 1, cashier 张三, early shift, Alipay and WeChat; printing on or off. */
    private POSMenuActivity configure(boolean print) {
        POSMenuActivity menu = posMenu();
        click(menu, R.id.m9_setting);
        POSSettingActivity set = next(POSSettingActivity.class);
        click(set, R.id.shop_tv);
        pick(R.id.hk_pop_menu_list, 0);
        // The second pick takes the counter from the list that opens after the shop is chosen.
        pick(R.id.hk_pop_menu_list, 0); // the shop's counters open by themselves; 2号收银台 is the last
        click(set, R.id.assistant_tv);
        pick(R.id.hk_pop_menu_list, 0);
        click(set, R.id.duty_tv);
        pick(R.id.hk_pop_menu_list, 0);
        click(set, R.id.Alipay);
        pick(R.id.hk_pop_menu_list, 0);
        click(set, R.id.WXPay);
        pick(R.id.hk_pop_menu_list, 0);
        // One click on IsPrint switches printing off, which the wallet-service test relies on to
        // find nothing printed.
        if (!print) click(set, R.id.IsPrint);
        // Saving shows the confirmation dialog that the settings test reads.
        click(set, R.id.save);
        return menu;
    }

    private POSActivity openSale(boolean print) {
        click(configure(print), R.id.m9_POS_Sale);
        return next(POSActivity.class);
    }

    private CashierActivity settleSale(POSActivity pos, String barcode) {
        enter(pos, R.id.Barcode, barcode);
        click(pos, R.id.tv_settlement);
        return next(CashierActivity.class);
    }

    private void payWith(CashierActivity cash, int wallet, String code) {
        // The wallet is chosen and confirmed, and then the payment code goes into the input
        // dialog.
        click(cash, wallet);
        click(cash, R.id.btnSure);
        ((EditText) dialog().findViewById(R.id.hk_dialog_input_edit)).setText(code);
        dialogButton(R.id.hk_dialog_input_ok);
    }

    private Map<String, String> sale(String billNo) {
        // Returns one PosSale row with a Lines column that counts its PosSaleLine rows; get(0)
        // throws if the bill was never recorded.
        return db("SELECT PayAmount, PayWay, ReceiptTypeID, TradeNo, OutTradeNo, PersonnelID,"
                + " (SELECT COUNT(*) FROM PosSaleLine l WHERE l.BillNo = s.BillNo) AS Lines FROM PosSale s WHERE BillNo = ?", billNo).get(0);
    }

    @Test
    public void settingsAreSavedWithTheDutyNumberOfTheChosenCounter() {
        POSMenuActivity menu = configure(true);
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("参数修改成功", shadowOf(done).getMessage().toString());
        // The expected day comes from the database's current date as yyyyMMdd, so the duty number
        // reads OD-S1-CC1-<day>-CL1.
        String day = db("SELECT FORMATDATETIME(CURRENT_DATE, 'yyyyMMdd') AS d").get(0).get("d");
        assertEquals("OD-S1-CC1-" + day + "-CL1", UtilPre.get(menu, UtilPre.Str.OnDutyNo));
        assertEquals("P01", UtilPre.get(menu, UtilPre.Str.CashierID));
        assertEquals("RT02", UtilPre.get(menu, UtilPre.Str.AlipayNo));
        assertEquals("RT03", UtilPre.get(menu, UtilPre.Str.WXPayNo));
    }

    @Test
    public void anotherShopPickedAndLeftUnsavedKeepsTheSavedSettings() {
        POSMenuActivity menu = configure(true);
        click(menu, R.id.m9_setting);
        POSSettingActivity set = next(POSSettingActivity.class);
        click(set, R.id.shop_tv);
        pick(R.id.hk_pop_menu_list, 1); // 人民路店; its counters open by themselves
        dialog().dismiss();
        // Back goes straight to onKeyDown, which asks whether to leave; HKDialog_bt3 leaves, and
        // every stored id still holds the first configuration.
        set.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialogButton(R.id.HKDialog_bt3); // leave without saving
        assertEquals("S1", UtilPre.get(menu, UtilPre.Str.ShopID));
        assertEquals("CC1", UtilPre.get(menu, UtilPre.Str.CheckCounterID));
        assertEquals("P01", UtilPre.get(menu, UtilPre.Str.CashierID));
        assertEquals("CL1", UtilPre.get(menu, UtilPre.Str.ClassID));
    }

    @Test
    public void shiftNeedsTheCashierOfTheChosenShop() {
        click(posMenu(), R.id.m9_setting);
        POSSettingActivity set = next(POSSettingActivity.class);
        click(set, R.id.shop_tv);
        pick(R.id.hk_pop_menu_list, 0);
        pick(R.id.hk_pop_menu_list, 0);
        click(set, R.id.duty_tv);
        // Choosing a shift before any cashier is refused with a toast.
        assertEquals("请先选择收银员", toastText());
    }

    @Test
    public void saleOfTwoGoodsWithAMemberCardChosenByPhoneAndAPromotionIsTotalled() {
        POSActivity pos = openSale(true);
        // A phone number in the member field opens a card list, and its row 1 is card VC03.
        enter(pos, R.id.et_vip, "13800000002");
        MenuDialog cards = next(MenuDialog.class);
        shadowOf((ListView) cards.findViewById(R.id.m9_list)).performItemClick(1);
        returnResult(pos, cards, 1);
        assertEquals(View.VISIBLE, pos.findViewById(R.id.VIP_show).getVisibility());
        assertEquals("VC03", UtilPre.get(pos, UtilPre.Str.VIPNO));
        enter(pos, R.id.Barcode, "6901000101");
        enter(pos, R.id.Barcode, "6902000201");
        ListView list = pos.findViewById(R.id.list);
        shadowOf(list).populateItems();
        // Tapping the first line opens its detail screen, where promotion row 0, PR01, is chosen
        // and confirmed.
        shadowOf(list).performItemClick(0);
        GoodsDetailActivity detail = next(GoodsDetailActivity.class);
        click(detail, R.id.promotion_name_show);
        pick(R.id.hk_popup_select_3_list, 0);
        click(detail, R.id.btnSure);
        dialogButton(R.id.HKDialog_bt1);
        returnResult(pos, detail, 0);
        // 99 x 0.9 for the T-shirt with the card, 199 x 0.8 for the jeans under 夏季八折
        assertEquals(pos.getString(R.string.m9_POS_sum1) + "248.30", text(pos, R.id.tv_show_price));
        // 89.10 plus 159.20 makes 248.30, and the points field shows the same figure.
        assertEquals("2", text(pos, R.id.tv_count));
        assertEquals("248.30", text(pos, R.id.tv_show_Integral));
        assertEquals("PR01", M9MoveOutFragment1.dt.get(0, "PromotionID"));
    }

    @Test
    public void checkoutConfirmedByTheOperatorRecordsTheSaleAndPrintsTheTicket() {
        POSActivity pos = openSale(true);
        CashierActivity cash = settleSale(pos, "6901000101");
        String billNo = text(cash, R.id.BillNo);
        // The printer is connected before paying so that the ticket can print.
        connect(cash, R.id.btnPrint, () -> CashierActivity.myOpertion.getPrinter());
        payWith(cash, R.id.btnzhifubao, "281234567890123456");
        // The wallet check times out; bt1 asks again and times out again, then bt3 confirms by
        // hand, and the next dialog names W plus the bill number.
        assertEquals(TIMEOUT, dialogMessage());
        dialogButton(R.id.HKDialog_bt1);
        assertEquals(TIMEOUT, dialogMessage());
        dialogButton(R.id.HKDialog_bt3);
        assertTrue(dialogMessage().contains("W" + billNo));
        dialogButton(R.id.HKDialog_bt1);
        Map<String, String> sale = sale(billNo);
        assertEquals("99.00", sale.get("PayAmount"));
        // With no trade number from the service, the sale keeps only its out-trade number, W plus
        // the bill number.
        assertEquals("", sale.get("TradeNo"));
        assertEquals("W" + billNo, sale.get("OutTradeNo"));
        assertEquals("RT02", sale.get("ReceiptTypeID"));
        assertEquals("P02", sale.get("PersonnelID"));
        assertEquals("1", sale.get("Lines"));
        // Stock for the sold barcode at shop S1 stands at 9 after the sale.
        assertEquals("9", db("SELECT Qty FROM PosStock WHERE ShopID = 'S1' AND BarCode = '6901000101'").get(0).get("Qty"));
        assertEquals("中山路店", PrinterInstance.PRINTED.get(0));
        assertTrue(PrinterInstance.PRINTED.contains("单号:" + billNo));
        assertTrue(PrinterInstance.PRINTED.contains("纯棉圆领T恤 M 1 99.00"));
        assertTrue(PrinterInstance.PRINTED.contains("应收金额:99.00"));
        POSActivity nextSale = next(POSActivity.class);
        // The next sale screen opens with a different bill number.
        assertFalse(text(nextSale, R.id.BillNo_Show).endsWith(billNo));
    }

    @Test
    public void chargeConfirmedByThePaymentServiceRecordsTheSaleWithItsTradeNumber() {
        // Every PosWalletService row is marked paid before the sale; the FINAL TABLE select lets
        // the update run through db's query call.
        db("SELECT Paid FROM FINAL TABLE (UPDATE PosWalletService SET Paid = 1)");
        POSActivity pos = openSale(false);
        CashierActivity cash = settleSale(pos, "6902000201");
        String billNo = text(cash, R.id.BillNo);
        payWith(cash, R.id.btnweixin, "131234567890123456");
        Map<String, String> sale = sale(billNo);
        assertEquals("199.00", sale.get("PayAmount"));
        // A charge confirmed by the service records WX plus the bill number as its trade number,
        // with PayWay 1.
        assertEquals("WX" + billNo, sale.get("TradeNo"));
        assertEquals("1", sale.get("PayWay"));
        assertEquals("RT03", sale.get("ReceiptTypeID"));
        // Printing was switched off in configure, so no line is printed.
        assertTrue(PrinterInstance.PRINTED.isEmpty());
    }

    @Test
    public void lineDiscountUnderTheShopMinimumIsRefused() {
        POSActivity pos = openSale(true);
        enter(pos, R.id.Barcode, "6901000101");
        ListView list = pos.findViewById(R.id.list);
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(0);
        GoodsDetailActivity detail = next(GoodsDetailActivity.class);
        click(detail, R.id.tv_cash);
        // A cash price of 40 on the 99.00 item is a discount of about 0.40, below the shop minimum
        // of 0.5. It is refused, the detail screen stays open and the line price stays 99.00.
        type(detail, R.id.et_cash, "40");
        click(detail, R.id.btnSure);
        dialogButton(R.id.HKDialog_bt1);
        assertEquals("折扣不能低于该店铺设置的\n正常销售最低折扣：0.5000", dialogMessage());
        assertFalse(detail.isFinishing());
        assertEquals("99.00", M9MoveOutFragment1.dt.get(0, "balaPrice"));
    }

    @Test
    public void ticketFoundByBillNumberIsReprinted() {
        click(posMenu(), R.id.m9_print);
        MakeSmallTicketActivity tickets = next(MakeSmallTicketActivity.class);
        ListView list = tickets.findViewById(R.id.list);
        // Two tickets are listed, and the bill-number search leaves one, whose checkbox is ticked
        // before connecting and printing.
        assertEquals(2, list.getAdapter().getCount());
        type(tickets, R.id.m9_stoer_check_BillNo, "PS20260001");
        click(tickets, R.id.m9_choose_BillNo);
        assertEquals(1, list.getAdapter().getCount());
        shadowOf(list).populateItems();
        click(list.getChildAt(0).findViewById(R.id.m9_check_barcode));
        connect(tickets, R.id.m9_StoerCheck_print, () -> MakeSmallTicketActivity.myOpertion.getPrinter());
        click(tickets, R.id.m9_StoerCheck_Ok);
        assertEquals("中山路店", PrinterInstance.PRINTED.get(0));
        assertTrue(PrinterInstance.PRINTED.contains("单号:PS20260001"));
        // The reprinted ticket shows the line at 89.10 and a total of 248.30.
        assertTrue(PrinterInstance.PRINTED.contains("纯棉圆领T恤 M 1 89.10"));
        assertTrue(PrinterInstance.PRINTED.contains("应收金额:248.30"));
    }
}
