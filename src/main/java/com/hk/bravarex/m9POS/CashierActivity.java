/*
 * Runs the point-of-sale checkout screen: it shows the total, item count and points passed in by
 * the caller, lets the cashier pick a payment method, and sends a scanned Alipay or WeChat payment
 * code to the server. btnSure checks the printer, the method and the total before the scan dialog
 * opens. doSumbitTask sends the payment with per-promotion item counts; a success passes the
 * returned order numbers to doSumbitTask2, which records the bill, may print a ticket, and returns
 * to a fresh POSActivity. A confirmation timeout loops through DealResultDialog and the status
 * queries until the cashier gets a result or confirms by hand. Static fields shared with other
 * screens carry the Bluetooth printer, the sale lines and the POS screen instance.
 */
package com.hk.bravarex.m9POS;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.print.sdk.PrinterInstance;
import com.hk.bravarex.BaseActivity;
import com.hk.bravarex.R;
import com.hk.bravarex.m8printlabel.BluetoothOperation;
import com.hk.bravarex.m8printlabel.IPrinterOpertion;
import com.hk.bravarex.ex.HKDialogInputText;
import com.hk.bravarex.m9Print.PrinterUitl;
import com.hk.bravarex.m9pojo.M9MoveOutFragment1;
import com.hk.bravarex.m9pojo.Promotion;
import com.hk.calnovan.HKBaseActivity;
import com.hk.calnovan.HKDialog1;
import com.hk.calnovan.HKDialog2;
import com.hk.calnovan.base.Util;
import com.hk.calnovan.base.UtilPre;
import com.hk.calnovan.hktable.DataRow;
import com.hk.calnovan.hktable.DataTable;
import com.hk.calnovan.task.Config;
import com.hk.calnovan.task.TaskGetTableByLabel;
import com.hk.calnovan.task.TaskSubmitTableByLabel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * POS支付类
 */
public class CashierActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Filled from intent extras in onCreate and read back when submitting, so the text shown on
     * screen is the source of the bill number, total and points that are sent to the server.
     */
    TextView tv_TotalPrice, TvBillNo, tv_count, tv_Integral;
    /**
     * Set in onCreate; btnSure reads preferences through it.
     */
    static CashierActivity instance;

    Button btnPrint;
    /**
     * Each payment method has an icon pair. The single-digit icon shows while the method is not
     * chosen, and the double-digit icon shows while it is. GetDateList, btnSure and
     * DealResultDialog read the visibility of the double-digit icons as the current selection.
     */
    ImageView radiobutton1;//支付宝
    ImageView radiobutton11;//支付宝
    ImageView radiobutton2;//微信
    ImageView radiobutton22;//微信
    ImageView radiobutton3;//现金
    ImageView radiobutton33;//现金
    ImageView radiobutton4;//刷卡
    ImageView radiobutton44;//刷卡
    ImageView radiobutton5;//挂单
    ImageView radiobutton55;//挂单
    public static final int CONNECT_DEVICE = 11;
    /**
     * Static, so a printer connected on an earlier visit stays available; onCreate and btnSure
     * test it for a live printer.
     */
    public static IPrinterOpertion myOpertion;
    boolean msgFlag = false;
    List<Promotion> Promlist;
    /**
     * Holds the fragment's shared line table; SumPromition counts its PromotionID values.
     */
    DataTable dt;
    private PrinterInstance mPrinter;
    String BuleToothAddress;
    /**
     * Set only by the card, cash and pending clicks, from string resources; doSumbit reads it.
     */
    String PayMethod;
    /**
     * Rebuilt on every GetDateList call, so its positions reflect the current selection and
     * preferences only.
     */
    List<String> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m9_cashier_main);
        instance = this;
        radiobutton1 = (ImageView) findViewById(R.id.radiobutton1);
        radiobutton2 = (ImageView) findViewById(R.id.radiobutton2);
        radiobutton3 = (ImageView) findViewById(R.id.radiobutton3);
        radiobutton4 = (ImageView) findViewById(R.id.radiobutton4);
        radiobutton5 = (ImageView) findViewById(R.id.radiobutton5);

        radiobutton11 = (ImageView) findViewById(R.id.radiobutton11);
        radiobutton22 = (ImageView) findViewById(R.id.radiobutton22);
        radiobutton33 = (ImageView) findViewById(R.id.radiobutton33);
        radiobutton44 = (ImageView) findViewById(R.id.radiobutton44);
        radiobutton55 = (ImageView) findViewById(R.id.radiobutton55);
        btnPrint = (Button) findViewById(R.id.btnPrint);

        // The print button label tells the cashier whether a printer is already connected.
        if (myOpertion != null && myOpertion.getPrinter() != null) {
            System.out.println("已配对");
            btnPrint.setText(getResStr(R.string.m8_printlabel_toast_connect_tip_2));
        } else {
            System.out.println("未配对");
            btnPrint.setText(getResStr(R.string.m9_POS_Btn_print));
        }

        Intent intent = getIntent();
        tv_TotalPrice = (TextView) findViewById(R.id.tv_TotalPrice);
        TvBillNo = (TextView) findViewById(R.id.BillNo);
        tv_count = (TextView) findViewById(R.id.tv_count);
        tv_Integral = (TextView) findViewById(R.id.tv_Integral);

        // Assumes the starting intent carries extras. The bill number is read from preferences
        // only when a total was passed.
        if (intent.getExtras().containsKey("TotalPrice")) {
            String TotalPrice = intent.getExtras().getString("TotalPrice");
            TvBillNo.setText(UtilPre.get(this, UtilPre.Str.BillNo));
            tv_TotalPrice.setText(TotalPrice);
        }
        if (intent.getExtras().containsKey("count")) {
            String count = intent.getExtras().getString("count");
            tv_count.setText(count);
        }

        if (intent.getExtras().containsKey("SumIntegral")) {
            String SumIntegral = intent.getExtras().getString("SumIntegral");
            tv_Integral.setText(SumIntegral);
        }
        // Shares the fragment's static table rather than a copy, so that table must be filled
        // before SumPromition or ToJsonArray run.
        dt = M9MoveOutFragment1.dt;
        System.out.println(UtilPre.get(this, UtilPre.Str.SmallTicketNo) + "SmallTicketNo");

    }

    /**
     * Builds a one-row JSON array from the company ID, the displayed bill number, PayMethod, the
     * displayed total and an empty last column.
     */
    private void doSumbit() {

        JSONArray tableMatsize = new JSONArray();
        JSONArray row = new JSONArray();
        row.put(Config.CompanyID);
        row.put(TvBillNo.getText().toString());
        row.put(PayMethod);
        row.put(tv_TotalPrice.getText().toString());
        row.put("");
        tableMatsize.put(row);


    }


    /*
    * 获取上传数组
    */
    private List<String> GetDateList() {
        // Callers index this list by fixed position. Positions 9, 16 and 19 depend on exactly one
        // conditional add firing for each; if none or two fired, every later value would shift. In
        // this class's flow, btnSure requires an Alipay or WeChat selection with a configured
        // account before any submit starts.
        list = new ArrayList();
        list.add(Config.CompanyID);  //0 公司编码
        list.add(TvBillNo.getText().toString());//1 小票编号
        list.add(UtilPre.get(this, UtilPre.Str.ShopID));//2 店铺编码
        list.add(UtilPre.get(this, UtilPre.Str.CashierID));//3 收银机编号
        list.add(UtilPre.get(this, UtilPre.Str.PersonnelID));//4 营业员工号
        list.add(tv_TotalPrice.getText().toString());//5 实付金额

        list.add(UtilPre.get(this, UtilPre.Str.SmallTicketNo));//6  开始小票号
        list.add(UtilPre.get(this, UtilPre.Str.OnDutyNo));//7  值班号
        list.add(UtilPre.get(this, UtilPre.Str.Remark));//8  备注
        // Alipay is coded "0" and WeChat "1". The method counts only when its account preference
        // is non-empty.
        if (radiobutton11.getVisibility() == View.VISIBLE && !UtilPre.get(this, UtilPre.Str.AlipayNo).equalsIgnoreCase("")) {
            list.add("0");   //9     支付方式
        }
        if (radiobutton22.getVisibility() == View.VISIBLE && !UtilPre.get(this, UtilPre.Str.WXPayNo).equalsIgnoreCase("")) {
            list.add("1");   //9     支付方式
        }
        System.out.println(list.get(9) + "PayMethod");
        list.add(UtilPre.get(this, UtilPre.Str.VIPNO));//10   VIP卡号

        System.out.println(UtilPre.get(this, UtilPre.Str.VIPNO) + "UtilPre.get(this,UtilPre.Str.VIPNO)");

        list.add(Config.UserID);    //11 操作人员
        list.add(UtilPre.get(this, UtilPre.Str.VIPCode));   //12
        list.add(UtilPre.get(this, UtilPre.Str.ShopName));   //13  门店名称
        list.add(UtilPre.get(this, UtilPre.Str.CashierName));    // 14  收银机名称
        list.add(UtilPre.get(this, UtilPre.Str.PersonnelName));   //15 营业员姓名
        System.out.println(list.get(15) + "PersonnelName");
        // Position 16 holds the merchant account of the chosen method, guarded by the same test as
        // position 9.
        if (radiobutton11.getVisibility() == View.VISIBLE && !UtilPre.get(this, UtilPre.Str.AlipayNo).equalsIgnoreCase("")) {
            list.add(UtilPre.get(this, UtilPre.Str.AlipayNo));   //16  支付宝号
        }
        if (radiobutton22.getVisibility() == View.VISIBLE && !UtilPre.get(this, UtilPre.Str.WXPayNo).equalsIgnoreCase("")) {
            list.add(UtilPre.get(this, UtilPre.Str.WXPayNo));   //16  微信号
        }
        list.add(UtilPre.get(this, UtilPre.Str.CheckCounterID));   //17  收款员编号
        System.out.println(list.get(17) + "CheckCounterID");


        list.add(UtilPre.get(this, UtilPre.Str.VIPDiscount));   //18  VIP折扣
        // Each click case shows exactly one double-digit icon, so after any click at most one of
        // these two adds runs. It adds "2" for a scanned payment or "3" for a pending bill.
        if (radiobutton11.getVisibility() == View.VISIBLE || radiobutton22.getVisibility() == View.VISIBLE) {
            list.add("2");   //19    	支付方式
        }

        if (radiobutton55.getVisibility() == View.VISIBLE) {
            System.out.println("-------radiobutton55---------------");

            list.add("3");   //19    	支付方式(挂单)
        }
        list.add(tv_Integral.getText().toString());   //20  	本次得到积分

        System.out.println(tv_Integral.getText().toString() + "20");
        // Positions 21 to 23 pass the rounding and decimal settings from preferences unchanged.
        list.add(UtilPre.get(this, UtilPre.Str.RoundStyle));   //21  	四舍五入的类型
        list.add(UtilPre.get(this, UtilPre.Str.MoneyDecimal));   //22  	去尾小数位数
        list.add(UtilPre.get(this, UtilPre.Str.detailDecimal));   //23  	小数点后2-4位小数

        return list;
    }

    /**
     * 调用标签方法提交单据
     */
    private void doSumbitTask2(String trade_no, String out_trade_no) {
        // The parameter order below is what the "Cashier" label receives. Positions 13 to 15, the
        // shop, cashier and staff names, are not sent, and the two trade numbers are inserted
        // after the account number.
        List<String> llist = GetDateList();

        TaskSubmitTableByLabel task = new TaskSubmitTableByLabel(this, "Cashier",
                new String[]{
                        llist.get(0),  //0 公司编码
                        llist.get(1),//1 小票编号
                        llist.get(2),//2 店铺编码
                        llist.get(3), //3 收银机编号
                        llist.get(4), //4 营业员工号
                        llist.get(5),//5 实付金额
                        llist.get(6),  //6  开始小票号
                        llist.get(7),  //7  值班号
                        llist.get(8),  //8  备注
                        llist.get(9),   //9 支付方式
                        llist.get(10),   //10   VIP卡号
                        llist.get(11),    //11 操作人员
                        llist.get(12),   //12  Vip 信息
                        llist.get(16),   //16  支付宝号
                        trade_no,   //17  快捷支付 请求单号
                        out_trade_no,   //18  支付后台单号
                        llist.get(17),   //19  收款员编号
                        llist.get(18),   //20  VIP折扣
                        llist.get(19),   //21  	支付方式
                        llist.get(20),   //22  	本次得到积分
                        llist.get(21),   //23  	四舍五入的类型
                        llist.get(22),   //24  	去尾小数位数
                        llist.get(23),   //25  	小数点后2-4位小数
                },
                M9MoveOutFragment1.array) {
            @Override
            public void onTaskOver(boolean isOk, boolean isAsk, String msg, ArrayList<String> msgList) {
                System.out.println("isPrintisPrintisPrintisPrintisPrint");
                // Only a successful reply prints, finishes and returns. A failure keeps the
                // cashier on this screen with the error shown.
                if (isOk) {
                    Toast.makeText(CashierActivity.this, getResStr(R.string.m9_printlabel_POS_Success), Toast.LENGTH_SHORT).show();
                    // Printing is optional and controlled by the isPrint preference; btnSure has
                    // already required a connected printer when it is "true".
                    if (UtilPre.get(CashierActivity.this, UtilPre.Str.isPrint).equalsIgnoreCase("true")) {
                        try {
                            PrinterUitl.printSmallTicket(M9MoveOutFragment1.dataTable,
                                    new String[]{
                                            msgList.get(0),// 小票编号
                                            msgList.get(1),//店铺名称
                                            msgList.get(2),//收银员名称
                                            msgList.get(3),//服务员姓名
                                            msgList.get(4),//会员信息
                                            Util.moneyFormat(Util.toDouble(msgList.get(5))),// 实付
                                            msgList.get(6),//应收
                                            tv_TotalPrice.getText().toString()
                                    }, myOpertion.getPrinter());
                            System.out.println("``````````````````````");
                        } catch (Exception e) {
                            HKBaseActivity.playError();
                            HKDialog1 dailog = new HKDialog1(CashierActivity.this, (getResStr(R.string.m9_POS_Btn_printErr)));
                            dailog.show();
                        }
                    }

                    // Finishing this screen and the stored POSActivity, then starting a new
                    // POSActivity, leaves a fresh sale screen. POSActivity.instance must already
                    // be set.
                    CashierActivity.this.finish();
                    POSActivity.instance.finish();
                    CashierActivity.this.gotoActivity(POSActivity.class);
                } else {
                    CashierActivity.this.showDialogWithErrorSound(msg);
                }
            }
        };
        task.execute();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Passes the bill number and total to the VIP screen.
            case R.id.To_VIP:
                Intent intent = new Intent();
                intent.setClass(this, CashierVIPActivity.class);
                intent.putExtra("BillNo", TvBillNo.getText().toString());
                intent.putExtra("TotalPrice", tv_TotalPrice.getText().toString());
                startActivity(intent);
                break;
            case R.id.btnzhifubao:
                System.out.println(UtilPre.get(this, UtilPre.Str.ShopID) + "ffffffffffffffffff");

                // Alipay selected: every unselected icon shows except Alipay's, and only Alipay's
                // selected icon shows. The other cases follow the same pattern for their own
                // method.
                radiobutton1.setVisibility(View.GONE);
                radiobutton2.setVisibility(View.VISIBLE);
                radiobutton3.setVisibility(View.VISIBLE);
                radiobutton4.setVisibility(View.VISIBLE);
                radiobutton5.setVisibility(View.VISIBLE);

                radiobutton11.setVisibility(View.VISIBLE);
                radiobutton22.setVisibility(View.GONE);
                radiobutton33.setVisibility(View.GONE);
                radiobutton44.setVisibility(View.GONE);
                radiobutton55.setVisibility(View.GONE);
                break;
            case R.id.btnweixin:


                radiobutton1.setVisibility(View.VISIBLE);
                radiobutton2.setVisibility(View.GONE);
                radiobutton3.setVisibility(View.VISIBLE);
                radiobutton4.setVisibility(View.VISIBLE);
                radiobutton5.setVisibility(View.VISIBLE);

                radiobutton11.setVisibility(View.GONE);
                radiobutton22.setVisibility(View.VISIBLE);
                radiobutton33.setVisibility(View.GONE);
                radiobutton44.setVisibility(View.GONE);
                radiobutton55.setVisibility(View.GONE);
                break;
            case R.id.btnCard:
                radiobutton1.setVisibility(View.VISIBLE);
                radiobutton2.setVisibility(View.VISIBLE);
                radiobutton3.setVisibility(View.VISIBLE);
                radiobutton4.setVisibility(View.GONE);
                radiobutton5.setVisibility(View.VISIBLE);

                radiobutton11.setVisibility(View.GONE);
                radiobutton22.setVisibility(View.GONE);
                radiobutton33.setVisibility(View.GONE);
                radiobutton44.setVisibility(View.VISIBLE);
                radiobutton55.setVisibility(View.GONE);
                // Card, cash and pending also store a display name in PayMethod; the Alipay and
                // WeChat cases leave PayMethod unchanged.
                PayMethod = getResStr(R.string.m9_POS_list_Cashier1);
                break;
            case R.id.btnCash:
                radiobutton1.setVisibility(View.VISIBLE);
                radiobutton2.setVisibility(View.VISIBLE);
                radiobutton3.setVisibility(View.GONE);
                radiobutton4.setVisibility(View.VISIBLE);
                radiobutton5.setVisibility(View.VISIBLE);

                radiobutton11.setVisibility(View.GONE);
                radiobutton22.setVisibility(View.GONE);
                radiobutton33.setVisibility(View.VISIBLE);
                radiobutton44.setVisibility(View.GONE);
                radiobutton55.setVisibility(View.GONE);
                PayMethod = getResStr(R.string.m9_POS_list_Cashier2);
                break;
            case R.id.btnGuadan:
                radiobutton1.setVisibility(View.VISIBLE);
                radiobutton2.setVisibility(View.VISIBLE);
                radiobutton3.setVisibility(View.VISIBLE);
                radiobutton4.setVisibility(View.VISIBLE);
                radiobutton5.setVisibility(View.GONE);

                radiobutton11.setVisibility(View.GONE);
                radiobutton22.setVisibility(View.GONE);
                radiobutton33.setVisibility(View.GONE);
                radiobutton44.setVisibility(View.GONE);
                radiobutton55.setVisibility(View.VISIBLE);
                PayMethod = getResStr(R.string.m9_POS_Cashier_style3);
                break;
            case R.id.btnSure:
                btnSure();
                break;
            case R.id.btnPrint:
                // Each press creates a new connection helper bound to mHandler. The chosen device
                // comes back through onActivityResult, and the connection outcome through
                // mHandler.
                myOpertion = new BluetoothOperation(this, mHandler);
                myOpertion.chooseDevice();
                break;
        }

    }

    /**
     * All three checks run before deciding, so a cashier can get several error messages from one
     * press. The scan dialog opens only when all three pass.
     */
    public void btnSure() {
        System.out.println(UtilPre.get(this, UtilPre.Str.VIPNO) + "VIPNO");
        System.out.println(UtilPre.get(instance, UtilPre.Str.isPrint) + "UtilPre.Str.isPrint");
        boolean Flag, Flag1, Flag3;

        // A connected printer is required only when ticket printing is enabled.
        if (UtilPre.get(instance, UtilPre.Str.isPrint).equalsIgnoreCase("true")) {
            if (myOpertion != null && myOpertion.getPrinter() != null) {
                System.out.println("myOpertion");
                Flag = true;
            } else {
                Flag = false;
                playError();
                toast(getResStr(R.string.m8_printlabel_connect_error));
            }
        } else {
            System.out.println("myOpertion111");
            Flag = true;
        }

        // 必须选择一个
        if (radiobutton11.getVisibility() == View.VISIBLE && !UtilPre.get(this, UtilPre.Str.AlipayNo).equalsIgnoreCase("")) {

            System.out.println("AlipayNo");
            Flag1 = true;
        } else if (radiobutton22.getVisibility() == View.VISIBLE && !UtilPre.get(this, UtilPre.Str.WXPayNo).equalsIgnoreCase("")) {

            System.out.println("WXPayNo");
            Flag1 = true;
        } else {

            // Cash, card, pending, or an Alipay or WeChat selection without a configured account
            // all land here, because only those two scanned methods can be submitted.
            HKDialog1 dialog1 = new HKDialog1(this, "设置收款方式", "收款方式为空");
            dialog1.show();
            Flag1 = false;
        }
        // The displayed total must be greater than zero; for example "0.00" blocks submission.
        if ((Util.toDouble(tv_TotalPrice.getText().toString()) > 0)) {
            Flag3 = true;
        } else {
            Flag3 = false;
            playError();
            HKDialog1 dailog = new HKDialog1(this, getResStr(R.string.m9_Dialog_POS_dateException));
            dailog.show();
        }
        if (Flag && Flag1 && Flag3) {
            System.out.println("doSumbitTask2");
            // Clicks keep the selections exclusive, so at most one dialog opens; its title names
            // the chosen method.
            if (radiobutton11.getVisibility() == View.VISIBLE && !UtilPre.get(this, UtilPre.Str.AlipayNo).equalsIgnoreCase("")) {
                dialog("支付宝支付");
            }

            if (radiobutton22.getVisibility() == View.VISIBLE && !UtilPre.get(this, UtilPre.Str.WXPayNo).equalsIgnoreCase("")) {

                dialog("微信支付");
            }

        }
    }

    public void dialog(String title) {
        // Prompts the cashier to scan the customer's payment code and submits it with the
        // displayed total.
        HKDialogInputText dialog1 = new HKDialogInputText(this, title, "", "请扫描支付码") {
            @Override
            protected void onBtnOKClick(String val) {
                System.out.println(val + "valvalvalvalval");

                System.out.println(tv_TotalPrice.getText().toString() + "pricepricepricepriceprice");

                // An empty code is rejected locally, and no request is sent.
                if (val.equalsIgnoreCase("")) {
                    CashierActivity.this.showDialogWithErrorSound("支付码不能为空！");
                } else {


                    doSumbitTask(val, tv_TotalPrice.getText().toString());

                }
            }
        };
        // The dialog cannot be dismissed by a touch outside or by the back key, so the cashier
        // must answer it.
        dialog1.setCanceledOnTouchOutside(false);
        dialog1.setCancelable(false);
        dialog1.show();
    }

    /**
     * Stores the string carried by a message with what set to 1 in VIP, which starts as "0".
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    VIP = (String) msg.obj;

                    break;
            }
            super.handleMessage(msg);
        }

    };
    String VIP = "0";


    /**
     * 提交单据
     */
    private void doSumbitTask(String txtAuthCode, String Price) {

        List<String> llist = GetDateList();
        JSONArray array = ToJsonArray();
        TaskSubmitTableByLabel task = new TaskSubmitTableByLabel(this, "btnPayApply_Click",
                new String[]{
                        llist.get(0),      //0 公司编码
                        llist.get(1),//1 小票编号
                        llist.get(2),//2 店铺编码
                        llist.get(11),//3 用户编号
                        llist.get(16),   //4  支付宝号
                        llist.get(17),//5   收款员编号
                        txtAuthCode,//6    条码
                        Price,//7      交易金额
                        llist.get(10)//8      会员卡号
                },
                array
        ) {
            @Override
            public void onTaskOver(boolean isOk, boolean isAsk, String msg, ArrayList<String> msgList) {
                if (isOk) {
                    if (msgList != null) {
                        // Items 0 and 1 of the reply are the two order numbers, and both must be
                        // non-empty before the bill is recorded; otherwise only the log line below
                        // runs.
                        if (!msgList.get(0).equalsIgnoreCase("") && !msgList.get(1).equalsIgnoreCase("")) {// 小票编号
                            doSumbitTask2(msgList.get(0), msgList.get(1));
                        }
                        System.out.println("success" + msgList.get(0) + msgList.get(1));

                    }
                } else {
                    // Compares the server's text exactly, ignoring case. Alipay and WeChat send
                    // the same timeout message, and reply items 2 to 11 carry the ten order fields
                    // that the status queries take, in their order.
                    if (msg.equalsIgnoreCase("快捷支付付款订单确认超时，是否继续查询付款状态？"))//支付宝和微信付款相同的提示信息
                    {
                        DealResultDialog(msgList.get(2), msgList.get(3), msgList.get(4), msgList.get(5), msgList.get(6), msgList.get(7), msgList.get(8), msgList.get(9), msgList.get(10), msgList.get(11));
                    } else {
                        CashierActivity.this.showDialogWithErrorSound(msg);
                    }
                }
            }
        };
        task.execute();
    }

    /**
     * 出现付款确认超时，查询付款状态（异常）的弹出窗口
     */
    public void DealResultDialog(final String arr1, final String arr2, final String arr3, final String arr4, final String arr5, final String arr6, final String arr7, final String arr8, final String arr9, final String arr10) {
        // OK re-queries the payment status. Cancel asks the cashier to confirm the payment by
        // hand, using the merchant order number in arr5.
        HKDialog2 dialog2 = new HKDialog2(this, "提示", "快捷支付付款订单确认超时\n" + "是否继续查询付款状态？") {
            @Override
            protected void onBtnOKClick() {
                // The status query goes to whichever scanned method is still selected.
                if (radiobutton11.getVisibility() == View.VISIBLE && !UtilPre.get(CashierActivity.this, UtilPre.Str.AlipayNo).equalsIgnoreCase("")) {
                    DealAlipayResult(arr1, arr2, arr3, arr4, arr5, arr6, arr7, arr8, arr9, arr10);
                }
                if (radiobutton22.getVisibility() == View.VISIBLE && !UtilPre.get(CashierActivity.this, UtilPre.Str.WXPayNo).equalsIgnoreCase("")) {
                    DealWXResult(arr1, arr2, arr3, arr4, arr5, arr6, arr7, arr8, arr9, arr10);
                }
            }

            @Override
            protected void onBtnCancelClick() {
                super.onBtnCancelClick();
                // String.format has no arguments here, so the text is used as written, with arr5
                // inserted as the merchant order number.
                String mm = String.format(
                        "请核对顾客付款是否成功\n" +
                                "付款商户订单号为：\n"
                                + arr5 + "\n" +
                                "如果您确认商户订单号无误\n" +
                                "且付款成功请按“确定”，\n" +
                                "否则请按“取消”！");
                HKDialog2 dialog2 = new HKDialog2(CashierActivity.this, "提示", mm) {
                    // The cashier vouches that the payment succeeded; the bill is recorded with an
                    // empty trade number and arr5 as the merchant order number.
                    @Override
                    protected void onBtnOKClick() {
                        // 返回OK
                        doSumbitTask2("", arr5);

                    }

                    @Override
                    protected void onBtnCancelClick() {
                        super.onBtnCancelClick();
                    }

                    @Override
                    public boolean onKeyDown(int keyCode, KeyEvent event) {

                        return false;
                    }
                };

                dialog2.setCanceledOnTouchOutside(false);
                dialog2.setCancelable(false);
                dialog2.show();
                dialog2.setButtonVisible(3, true);

            }

            @Override
            public boolean onKeyDown(int keyCode, KeyEvent event) {

                return false;
            }
        };

        // Set before show so that the confirmation cannot be skipped by a touch outside or by the
        // back key.
        dialog2.setCanceledOnTouchOutside(false);
        dialog2.setCancelable(false);
        dialog2.show();
        dialog2.setButtonVisible(3, true);

    }

    /**
     * 付款结果为超时时，微信查询付款结果
     */
    private void DealWXResult(final String arr1, final String arr2, final String arr3, final String arr4, final String arr5, final String arr6, final String arr7, final String arr8, String arr9, String arr10) {
        // Position 4 is the merchant order number and position 5 the third-party order number;
        // positions 8 and 9 are always sent as "True".
        TaskGetTableByLabel task = new TaskGetTableByLabel(this, "DealWXResult",
                new String[]{
                        arr1,//0    公司编码
                        arr2,//1    小票编号
                        arr3,//2    门店号
                        arr4,//3    收银机号
                        arr5,   //4    商家订单号
                        arr6,//5    第三方订单号
                        arr7,//6    支付方式
                        arr8,//7    操作人员
                        "True",//8
                        "True",//9
                        arr9,//10     收款员号
                        arr10,//11
                }
        ) {
            @Override
            protected void onTaskSuccessAndHaveData(DataTable table, boolean isAsk, String msg, ArrayList<String> list) {
                if (!DataTable.isNull(table)) {
                    // WeChat names its order number transaction_id, and only the first row is
                    // used.
                    doSumbitTask2(table.get(0, "transaction_id"), table.get(0, "out_trade_no"));
                }
            }

            @Override
            protected void onTaskFailOrNoData(boolean isSuccess, String msg, ArrayList<String> list) {
                // Another timeout reopens the same prompt with the same ten values, so the cashier
                // can query again as often as needed.
                if (msg.equalsIgnoreCase("快捷支付付款订单确认超时，是否继续查询付款状态？")) {
                    DealResultDialog(arr1, arr2, arr3, arr4, arr5, arr6, arr7, arr8, arr9, arr10);
                } else {
                    CashierActivity.this.showDialogWithErrorSound(msg);
                }
            }
        };
        task.execute();


    }

    /**
     * 付款结果为超时时，支付宝查询付款结果
     */
    private void DealAlipayResult(final String arr1, final String arr2, final String arr3, final String arr4, final String arr5, final String arr6, final String arr7, final String arr8, String arr9, String arr10) {
        TaskGetTableByLabel task = new TaskGetTableByLabel(this, "DealAlipayResult",
                new String[]{
                        arr1,//0    公司编码
                        arr2,//1    小票编号
                        arr3,//2    门店号
                        arr4,//3    收银机号
                        arr5,   //4    商家订单号
                        arr6,//5    第三方订单号
                        arr7,//6    支付方式
                        arr8,//7    操作人员
                        "True",//8
                        "True",//9
                        arr9,//10     收款员号
                        arr10,//11

                }
        ) {
            @Override
            protected void onTaskSuccessAndHaveData(DataTable table, boolean isAsk, String msg, ArrayList<String> list) {
                if (!DataTable.isNull(table)) {
                    // Alipay names its order number trade_no, and only the first row is used.
                    doSumbitTask2(table.get(0, "trade_no"), table.get(0, "out_trade_no"));
                }
            }

            @Override
            protected void onTaskFailOrNoData(boolean isSuccess, String msg, ArrayList<String> list) {
                if (msg.equalsIgnoreCase("快捷支付付款订单确认超时，是否继续查询付款状态？")) {
                    DealResultDialog(arr1, arr2, arr3, arr4, arr5, arr6, arr7, arr8, arr9, arr10);
                } else {
                    CashierActivity.this.showDialogWithErrorSound(msg);
                }
            }
        };
        task.execute();


    }


    /**
     * Receives connection results from BluetoothOperation. Code 101 stores the printer and updates
     * the button label, and codes 102 to 104 each show a different toast.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 101:
                    mPrinter = myOpertion.getPrinter();
                    btnPrint.setText(getResStr(R.string.m8_printlabel_toast_connect_tip_2)); // 设置按钮文字
                    toast(getResStr(R.string.m8_printlabel_toast_connect_tip_1));
                    break;
                case 102:
                    toast(getResStr(R.string.m8_printlabel_toast_connect_tip_3));
                    break;
                case 103:
                    toast(getResStr(R.string.m8_printlabel_toast_connect_tip_4));
                    break;
                case 104:
                    toast(getResStr(R.string.m8_printlabel_toast_connect_tip_5));
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on the result code, not the request code; a result of 1 means a device was
        // chosen in the picker.
        switch (resultCode) {
            case 1:
                BuleToothAddress = data.getStringExtra(EXTRA_DEVICE_ADDRESS);
                System.out.println(BuleToothAddress);
                // The printer connection is opened on a worker thread, and its result comes back
                // through mHandler. myOpertion must be the helper created by the print-button
                // press.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        myOpertion.open(data);

                    }
                }).start();
                break;

        }
    }


    /**
     * Extra key under which the picker returns the chosen device address.
     */
    public static String EXTRA_DEVICE_ADDRESS = "device_address";

    // 会员营销


    private boolean CheckVipPromQty() {
        // Asks the server for the VIP card's promotion limits at this shop, sending "0" as the
        // promotion number. The method returns the Flag4 field, which the callbacks below set.
        TaskGetTableByLabel task = new TaskGetTableByLabel(this, "CheckVipPromQty",
                new String[]{Config.CompanyID
                        , UtilPre.get(this, UtilPre.Str.VIPNO),//会员卡号
                        "0",//促销号
                        UtilPre.get(this, UtilPre.Str.ShopID)//门店号
                }
        ) {

            @Override
            protected void onTaskSuccessAndHaveData(DataTable table, boolean isAsk, String msg, ArrayList<String> list1) {
                // Flag4 starts false for each reply; the last matching promotion checked decides
                // its final value.
                Flag4 = false;
                if (!DataTable.isNull(table)) {
                    // Continues only when selectFrist finds a row for the given arguments.
                    DataRow dr = table.selectFrist("list", "");
                    if (dr != null) {

                        // Rebuilds Promlist from the sale lines so that each server row can be
                        // compared against the quantities in this bill.
                        SumPromition();
                        for (int i = 0; i < table.getRowsCount(); i++) {
                            for (int j = 0; j < Promlist.size(); j++) {
                                if (!Promlist.get(j).getPromotionID().equalsIgnoreCase("")) {

                                    if (table.get(i, "PromotionID").equalsIgnoreCase(Promlist.get(j).getPromotionID())) //找出同一个
                                    {

                                        // A birthday count of "-1" or any count above zero applies
                                        // the quantity limit. A count of 0 leaves Flag4 as it was
                                        // for that row.
                                        if (table.get(i, "VipBirthdayNums").equalsIgnoreCase("-1"))
                                        {
                                            int num = Util.toInt(table.get(i, "SaleLimitQty").toString());
                                            // A limit of -1 means unlimited. For example, a limit
                                            // of 2 with 3 items gives false, and a limit of 5 with
                                            // 3 items gives true.
                                            if (num < Promlist.get(j).getQty() && num != -1) {
                                                Flag4 = false;
                                            } else {
                                                Flag4 = true;
                                            }
                                        }
                                        int num1 = Util.toInt(table.get(i, "VipBirthdayNums").toString());
                                        if (num1 > 0)
                                        {

                                            int num = Util.toInt(table.get(i, "SaleLimitQty").toString());
                                            if (num < Promlist.get(j).getQty() && num != -1) {
                                                Flag4 = false;
                                            } else {
                                                Flag4 = true;
                                            }

                                        }
                                    }
                                } else {
                                    // A promotion with an empty ID sets the flag to true.
                                    Flag4 = true;
                                }
                            }
                        }
                        System.out.println(Flag4 + "Flag4");
                    }
                    msgFlag = false;

                }
            }

            @Override
            protected void onTaskFailOrNoData(boolean isSuccess, String msg, ArrayList<String> list) {
                Flag4 = false;
            }

        };
        task.execute();

        return Flag4;
    }

    /**
     * Counts sale lines per non-empty PromotionID, adding each new ID at the front of the list.
     * For rows A, B, A: after A the list is [A:1]; B misses at the last index, giving [B:1, A:1];
     * the second A matches, giving [B:1, A:2]. A table with no rows leaves the list empty.
     */
    private void SumPromition() {
        //实选的 促销号
        Promlist = new ArrayList<Promotion>();
        Promlist.clear();
        if (dt.getRowsCount() > 0) {
            for (int h = 0; h < dt.getRowsCount(); h++) {
                if (!dt.getRows().get(h).get("PromotionID").equalsIgnoreCase("")) {
                    // The else-if adds a new promotion only after the loop reaches the last entry
                    // without a match, and the break then stops the loop over the list that has
                    // just grown.
                    if (Promlist.size() != 0) {
                        for (int i = 0; i < Promlist.size(); i++) {
                            if (dt.getRows().get(h).get("PromotionID").equalsIgnoreCase(Promlist.get(i).getPromotionID()))
                            //找出同一个
                            {
                                int k = Promlist.get(i).getQty();
                                k++;
                                Promlist.get(i).setQty(k);
                                break;
                            } else if (i == (Promlist.size() - 1)) {
                                Promlist.add(0, new Promotion(dt.getRows().get(h).get("PromotionID"), 1));
                                break;
                            }
                        }
                    } else {
                        Promlist.add(0, new Promotion(dt.getRows().get(h).get("PromotionID"), 1));
                    }
                }
            }
        }
    }

    /**
     * Turns Promlist into one [PromotionID, quantity] row per promotion. For example, [B:1, A:2]
     * becomes [["B",1],["A",2]], which is sent with the payment request.
     */
    private JSONArray ToJsonArray() {
        SumPromition();
        JSONArray tableMatsize = new JSONArray();
        for (int h = 0; h < Promlist.size(); h++) {
            JSONArray row = new JSONArray();
            row.put(Promlist.get(h).getPromotionID());
            row.put(Promlist.get(h).getQty());
            tableMatsize.put(row);
        }
        return tableMatsize;
    }

    /**
     * Written by the CheckVipPromQty callbacks and returned by that method.
     */
    boolean Flag4;


}
