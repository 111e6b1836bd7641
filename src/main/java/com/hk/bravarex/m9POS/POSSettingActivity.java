/*
 * Lets the user pick a shop, checkout counter, cashier, shift plan and Alipay and WXPay receipt
 * types from server lists, and set printing, a rounding mode and two decimal-place counts, keeping
 * them in UtilPre preferences. onCreate first wipes the stored settings when the POSCompany pref
 * reads "true", then initMain copies stored values into the bound views and registers the
 * listeners. Each server picker runs a TaskGetTableByLabel query and, on a chosen row, writes a
 * display name into one TextView and its ID into a companion TextView. Those companion views are
 * the state that setting reads back on save. setting validates shop, counter, cashier, shift and
 * at least one receipt type in that order, then GetOnDutyNo builds the duty number, saveData
 * stores the remaining options and a dialog closes the activity.
 */
package com.hk.bravarex.m9POS;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hk.bravarex.BaseActivity;
import com.hk.bravarex.R;
import com.hk.bravarex.ex.HKPopupMenu;
import com.hk.bravarex.ex.SelectWithTable;
import com.hk.calnovan.HKDialog1;
import com.hk.calnovan.base.Util;
import com.hk.calnovan.base.UtilPre;
import com.hk.calnovan.hktable.DataRow;
import com.hk.calnovan.hktable.DataTable;
import com.hk.calnovan.task.Config;
import com.hk.calnovan.task.TaskGetTableByLabel;

import java.math.BigDecimal;
import java.util.ArrayList;

public class POSSettingActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    @BindView(R.id.shop_tv)
    TextView shop_tv;
    @BindView(R.id.takeChanges_tv)
    TextView takeChanges_tv;
    @BindView(R.id.assistant_tv)
    TextView assistant_tv;
    @BindView(R.id.duty_tv)
    TextView duty_tv;

    @BindView(R.id.shopID)
    TextView ShopID;
    @BindView(R.id.CheckCounterName)
    TextView CheckCounterName;
    @BindView(R.id.CheckCounterID)
    TextView CheckCounterID;
    @BindView(R.id.CashierID)
    TextView CashierID;
    @BindView(R.id.AlipayNo)
    TextView AlipayNo;
    @BindView(R.id.WXPayNo)
    TextView WXPayNo;
    @BindView(R.id.Alipay)
    TextView Alipay;
    @BindView(R.id.WXPay)
    TextView WXPay;
    @BindView(R.id.ClassNo)
    TextView ClassNo;
    @BindView(R.id.OnDutyNo)
    TextView OnDutyNo;
    @BindView(R.id.IsPrint)
    Switch IsPrint;
    /**
     * Mirrors the print switch. initMain assigns it on every path before any listener is
     * registered, and onCheckedChanged keeps it current, so saveData never unboxes a null here.
     */
    Boolean IsPrintFlag;
    @BindView(R.id.RoundStyle)
    TextView RoundStyle;
    @BindView(R.id.save)
    TextView save;
    @BindView(R.id.decimal)
    TextView decimal;
    @BindView(R.id.btnadd)
    Button btnadd;
    @BindView(R.id.btnmin)
    Button btnmin;
    @BindView(R.id.btnadd1)
    Button btnadd1;
    @BindView(R.id.btnmin1)
    Button btnmin1;

    @BindView(R.id.tvAmount)
    TextView tvAmount;
    @BindView(R.id.tvAmount1)
    TextView tvAmount1;

    /**
     * RoundStyleNo and RoundStyleName hold the rounding row chosen in RoundStyle(). They start
     * from prefs or the default "2" in initMain and are written back to prefs only by saveData.
     */
    String RoundStyleNo;
    String RoundStyleName;
    ArrayList<String> Shoplist;
    ArrayList<String> CheckCounterList;
    ArrayList<String> Cashierlist;
    ArrayList<String> Classlist;
    ArrayList<String> PayStylelist;
    /**
     * Decimallist is rebuilt as "1", "2", "3" each time the change view is clicked.
     */
    ArrayList<String> Decimallist;
    /**
     * Only the Loadshop callbacks assign this, true when a shop row arrives and false when the
     * query fails or returns nothing.
     */
    boolean flag = false;//店铺资料是否加载成功

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m9_activity_possetting);
        ButterKnife.bind(this);
        // These lines only log BigDecimal setScale(4) examples: HALF_UP turns 2.561241 into 2.5612
        // and 2.561251 into 2.5613, FLOOR gives 2.5612 for both, and CEILING gives 2.5613 for
        // both.
        System.out.println("四舍五入取整:(2.561241)=" + new BigDecimal("2.561241").setScale(4, BigDecimal.ROUND_HALF_UP)); //  四舍五入
        System.out.println("四舍五入取整:(2.561251)=" + new BigDecimal("2.561251").setScale(4, BigDecimal.ROUND_HALF_UP));
        System.out.println("向下取整:(2.561241)=" + new BigDecimal("2.561241").setScale(4, BigDecimal.ROUND_FLOOR)); // 向下取整
        System.out.println("向下取整:(2.561251)=" + new BigDecimal("2.561251").setScale(4, BigDecimal.ROUND_FLOOR));
        System.out.println("向上取整:(2.561241)=" + new BigDecimal("2.561241").setScale(4, BigDecimal.ROUND_CEILING)); //向上取整
        System.out.println("向上取整:(2.561251)=" + new BigDecimal("2.561251").setScale(4, BigDecimal.ROUND_CEILING));
        // ISCompany must run before initMain, so the views are filled from prefs that have already
        // been reset.
        ISCompany();
        initMain();
    }

    public void ISCompany() {
        // When the POSCompany pref reads "true" (ignoring case), every stored selection is set to
        // empty and the options are set to defaults: printing on, rounding style "2" with the hint
        // string as its name, and 2 decimals for both money and detail. POSCompany is cleared as
        // well, so the reset runs once each time that pref is set to "true".
        if (UtilPre.get(this, UtilPre.Str.POSCompany).equalsIgnoreCase("true")) {
            UtilPre.save(this, UtilPre.Str.ShopID, "");
            UtilPre.save(this, UtilPre.Str.CashierID, "");
            UtilPre.save(this, UtilPre.Str.OnDutyNo, "");
            UtilPre.save(this, UtilPre.Str.ClassID, "");
            UtilPre.save(this, UtilPre.Str.CheckCounterID, "");
            UtilPre.save(this, UtilPre.Str.CheckCounterName, "");
            UtilPre.save(this, UtilPre.Str.ShopName, "");
            UtilPre.save(this, UtilPre.Str.decimalName, "");
            UtilPre.save(this, UtilPre.Str.CashierName, "");
            UtilPre.save(this, UtilPre.Str.ClassName, "");
            UtilPre.save(this, UtilPre.Str.PersonnelName, "");
            UtilPre.save(this, UtilPre.Str.Date, "");
            UtilPre.save(this, UtilPre.Str.BillNo, "");
            UtilPre.save(this, UtilPre.Str.SmallTicketNo, "");
            UtilPre.save(this, UtilPre.Str.PersonnelID, "");
            UtilPre.save(this, UtilPre.Str.SmallTicketNo, "");
            UtilPre.save(this, UtilPre.Str.AlipayNo, "");
            UtilPre.save(this, UtilPre.Str.AlipayName, "");
            UtilPre.save(this, UtilPre.Str.WXPayNo, "");
            UtilPre.save(this, UtilPre.Str.WXPayName, "");
            UtilPre.save(this, UtilPre.Str.POSCompany, "");
            UtilPre.save(this, UtilPre.Str.isPrint, "true");
            UtilPre.save(this, UtilPre.Str.RoundStyle, "2");
            UtilPre.save(this, UtilPre.Str.Personnelitem, "");
            UtilPre.save(this, UtilPre.Str.MoneyDecimal, "2");
            UtilPre.save(this, UtilPre.Str.detailDecimal, "2");
            UtilPre.save(this, UtilPre.Str.RoundStyleName, getResStr(R.string.m9_POS_Cashier4_hint8));
        }

    }

    /**
     * Each ID and name pair is copied into its views only when its ID pref is non-empty, so an
     * empty pref leaves whatever text the layout already shows.
     */
    void initMain() {
        if (!UtilPre.get(this, UtilPre.Str.ShopID).equalsIgnoreCase("")) {
            shop_tv.setText(UtilPre.get(this, UtilPre.Str.ShopName));
            ShopID.setText(UtilPre.get(this, UtilPre.Str.ShopID));
        }
        if (!UtilPre.get(this, UtilPre.Str.CheckCounterID).equalsIgnoreCase("")) {
            CheckCounterName.setText(UtilPre.get(this, UtilPre.Str.CheckCounterName));
            CheckCounterID.setText(UtilPre.get(this, UtilPre.Str.CheckCounterID));
        }
        // In this pair the test key is decimal, and decimalName goes to takeChanges_tv.
        if (!UtilPre.get(this, UtilPre.Str.decimal).equalsIgnoreCase("")) {
            decimal.setText(UtilPre.get(this, UtilPre.Str.decimal));
            takeChanges_tv.setText(UtilPre.get(this, UtilPre.Str.decimalName));
        }
        if (!UtilPre.get(this, UtilPre.Str.CashierID).equalsIgnoreCase("")) {
            CashierID.setText(UtilPre.get(this, UtilPre.Str.CashierID));
            assistant_tv.setText(UtilPre.get(this, UtilPre.Str.CashierName));
        }
        if (!UtilPre.get(this, UtilPre.Str.ClassID).equalsIgnoreCase("")) {
            ClassNo.setText(UtilPre.get(this, UtilPre.Str.ClassID));
            duty_tv.setText(UtilPre.get(this, UtilPre.Str.ClassName));
        }
        if (!UtilPre.get(this, UtilPre.Str.AlipayNo).equalsIgnoreCase("")) {
            AlipayNo.setText(UtilPre.get(this, UtilPre.Str.AlipayNo));
            Alipay.setText(UtilPre.get(this, UtilPre.Str.AlipayName));
        }
        if (!UtilPre.get(this, UtilPre.Str.WXPayNo).equalsIgnoreCase("")) {
            WXPayNo.setText(UtilPre.get(this, UtilPre.Str.WXPayNo));
            WXPay.setText(UtilPre.get(this, UtilPre.Str.WXPayName));
        }
        // An empty pref and "true" both turn printing on, and any other stored value, such as
        // "false", turns it off. The flag is set by hand because the checked-change listener is
        // not registered until further down.
        if (UtilPre.get(this, UtilPre.Str.isPrint).equalsIgnoreCase("")) {
            IsPrint.setChecked(true);
            IsPrintFlag = true;
        } else if (UtilPre.get(this, UtilPre.Str.isPrint).equalsIgnoreCase("true")) {
            IsPrint.setChecked(true);
            IsPrintFlag = true;
        } else {
            IsPrint.setChecked(false);
            IsPrintFlag = false;
        }
        // An empty RoundStyle falls back to style "2" and the hint string as its name. These match
        // the ISCompany defaults and the row with Id "2" in RoundStyle().
        if (UtilPre.get(this, UtilPre.Str.RoundStyle).equalsIgnoreCase("")) {
            RoundStyle.setText(getResStr(R.string.m9_POS_Cashier4_hint8));
            RoundStyleNo = "2";
            RoundStyleName = getResStr(R.string.m9_POS_Cashier4_hint8);
        } else {
            RoundStyle.setText(UtilPre.get(this, UtilPre.Str.RoundStyleName));
            RoundStyleNo = UtilPre.get(this, UtilPre.Str.RoundStyle);
            RoundStyleName = UtilPre.get(this, UtilPre.Str.RoundStyleName);
        }
        // Both decimal counts show "2" when their pref is empty. setBtnmin later parses these
        // texts, so they must stay integers.
        if (UtilPre.get(this, UtilPre.Str.MoneyDecimal).equalsIgnoreCase("")) {
            tvAmount.setText("2");
        } else {
            tvAmount.setText(UtilPre.get(this, UtilPre.Str.MoneyDecimal));
        }
        if (UtilPre.get(this, UtilPre.Str.detailDecimal).equalsIgnoreCase("")) {
            tvAmount1.setText("2");
        } else {
            tvAmount1.setText(UtilPre.get(this, UtilPre.Str.detailDecimal));
        }
        // Listeners are attached only after the views are filled, so the setChecked calls above do
        // not reach onCheckedChanged.
        shop_tv.setOnClickListener(this);
        CheckCounterName.setOnClickListener(this);
        takeChanges_tv.setOnClickListener(this);
        assistant_tv.setOnClickListener(this);
        duty_tv.setOnClickListener(this);
        Alipay.setOnClickListener(this);
        WXPay.setOnClickListener(this);
        IsPrint.setOnCheckedChangeListener(this);
        btnadd.setOnClickListener(this);
        btnadd1.setOnClickListener(this);
        btnmin.setOnClickListener(this);
        btnmin1.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id. The counter, cashier and shift pickers first
        // require the shop name view to have text, and the shift picker also needs a cashier ID.
        switch (view.getId()) {
            case R.id.RoundStyle:
                RoundStyle();
                break;
            case R.id.Alipay:
                GetPayStyleList("Alipay");
                break;
            case R.id.WXPay:
                GetPayStyleList("WXPay");
                break;
            case R.id.shop_tv:
                getShop();
                break;
            case R.id.CheckCounterName:
                // This checks only the text of the shop name view, not ShopID.
                if (shop_tv.getText().toString().equals("")) {
                    toast("请先选择店铺");
                } else {
                    GetCheckCounter();
                }
                break;
            case R.id.takeChanges_tv:
                Decimallist = new ArrayList<>();
                Decimallist.add("1");
                Decimallist.add("2");
                Decimallist.add("3");
                break;
            case R.id.assistant_tv:
                if (shop_tv.getText().toString().equals("")) {
                    toast("请先选择店铺");
                } else {
                    getCashier();
                }


                break;
            case R.id.duty_tv:
                if (shop_tv.getText().toString().equals("")) {
                    toast("请先选择店铺");
                } else {
                    // A shift can be picked only after a cashier, which is tested through the text
                    // of CashierID.
                    if (CashierID.getText().toString().equals("")) {
                        toast("请先选择收银员");
                    } else {
                        System.out.println("--------GetClassList-----------");

                        GetClassList();
                    }

                }
                break;
            // Button to step mapping: btnadd raises tvAmount (2), btnadd1 raises tvAmount1 (3),
            // btnmin lowers tvAmount (0) and btnmin1 lowers tvAmount1 (1).
            case R.id.btnadd:
                setBtnmin(2);
                break;
            case R.id.btnadd1:
                setBtnmin(3);
                break;
            case R.id.btnmin:
                setBtnmin(0);
                break;
            case R.id.btnmin1:
                setBtnmin(1);
                break;
            case R.id.save:
                setting();
                break;
            default:
                break;
        }
    }

    /**
     * 小数点加减
     *
     * @param ss
     */
    public void setBtnmin(int ss) {
        // The view texts are the only state: both counts are parsed again on every click, and only
        // the one chosen by ss changes. For example, tvAmount "2" with step 2 stays 2 because of
        // the upper limit, while step 0 turns it into 1.
        int num = Util.toInt(tvAmount.getText().toString());
        int num1 = Util.toInt(tvAmount1.getText().toString());
        switch (ss) {

            case 0:
                // Neither count goes below 0, so a lower step at 0 does nothing.
                if (num > 0) {
                    num--;
                    tvAmount.setText("" + num);
                }
                break;
            case 1:
                if (num1 > 0) {
                    num1--;
                    tvAmount1.setText("" + num1);
                }
                break;
            case 2:
                // The money decimal count is capped at 2.
                if (num < 2) {
                    num++;
                    tvAmount.setText("" + num);
                }
                break;
            case 3:
                // The detail decimal count is capped at 4.
                if (num1 < 4) {
                    num1++;
                    tvAmount1.setText("" + num1);
                }
                break;
            default:
                break;
        }
    }

    //校验并保存设置
    public void setting() {
        // Display names are saved before any check, so they reach prefs even when a later check
        // fails and the matching IDs are not saved.
        UtilPre.save(this, UtilPre.Str.ShopName, shop_tv.getText().toString());
        UtilPre.save(this, UtilPre.Str.CheckCounterName, CheckCounterName.getText().toString());
        UtilPre.save(this, UtilPre.Str.decimalName, takeChanges_tv.getText().toString());
        UtilPre.save(this, UtilPre.Str.CashierName, assistant_tv.getText().toString());
        UtilPre.save(this, UtilPre.Str.ClassName, duty_tv.getText().toString());
        UtilPre.save(this, UtilPre.Str.AlipayName, Alipay.getText().toString());
        UtilPre.save(this, UtilPre.Str.WXPayName, WXPay.getText().toString());
        // Checks run in the order shop, counter, cashier, shift, then receipt type. The first
        // empty one shows its toast, and no deeper ID is saved after it.
        if (!ShopID.getText().toString().equalsIgnoreCase("")) {
            UtilPre.save(this, UtilPre.Str.ShopID, ShopID.getText().toString());
            // The shop's counter, cashier and shift are saved as the screen shows them, so those
            // cleared by a change of shop are cleared here, at save, and not at the pick.
            UtilPre.save(this, UtilPre.Str.CheckCounterID, "");
            UtilPre.save(this, UtilPre.Str.ClassID, "");
            UtilPre.save(this, UtilPre.Str.CashierID, "");
            if (!CheckCounterID.getText().toString().equalsIgnoreCase("")) {
                UtilPre.save(this, UtilPre.Str.CheckCounterID, CheckCounterID.getText().toString());
                System.out.println("------before----" + UtilPre.get(this, UtilPre.Str.CheckCounterID));
                if (!CashierID.getText().toString().equalsIgnoreCase("")) {
                    UtilPre.save(this, UtilPre.Str.CashierID, CashierID.getText().toString());
                    if (!ClassNo.getText().toString().equalsIgnoreCase("")) {
                        UtilPre.save(this, UtilPre.Str.ClassID, ClassNo.getText().toString());
                        // At least one receipt type ID is required. An empty one does not
                        // overwrite the value already stored for that type.
                        if (AlipayNo.getText().toString().equalsIgnoreCase("") && WXPayNo.getText().toString().equalsIgnoreCase("")) {
                            toast("收款方式不能为空");
                        } else {
                            if (!AlipayNo.getText().toString().equalsIgnoreCase("")) {
                                UtilPre.save(this, UtilPre.Str.AlipayNo, AlipayNo.getText().toString());
                            }
                            if (!WXPayNo.getText().toString().equalsIgnoreCase("")) {
                                UtilPre.save(this, UtilPre.Str.WXPayNo, WXPayNo.getText().toString());
                            }
                            // GetOnDutyNo reads the shop, counter and shift IDs back from prefs,
                            // so it has to run after the saves above. The print, rounding and
                            // decimal options are stored only when it succeeds.
                            GetOnDutyNo();
                        }
                    } else {
                        toast("班次方案不能为空");
                    }

                } else {
                    toast("收银员不能为空");
                }

            } else {
                toast("收银台不能为空");
            }
        } else {
            toast("店铺不能为空");
        }
        // The decimal value is saved whatever the outcome of the checks above.
        if (!decimal.getText().toString().equalsIgnoreCase("")) {
            UtilPre.save(this, UtilPre.Str.decimal, decimal.getText().toString());
        }
    }


    /**
     * 下拉层
     *
     * @param tv
     * @param title
     * @param list
     */
    public void alertMenu(final TextView tv, String title, ArrayList<String> list, DataTable
            table) {
        // Clicking an item here only logs the target view. The popup is not dismissed and no view
        // changes.
        HKPopupMenu menu = new HKPopupMenu(this, title, list) {
            @Override
            public void onItemClick(int position) {
                System.out.println(tv + "tvtvtvtvtvtvtvtvtvtvtvtvtvtvtvtvtvtvtvtvtv");
            }
        };
        menu.show();
    }

    /**
     * 店铺查询
     */
    private void getShop() {
        // Asks the server for the shops available to the current company and user. The picker
        // opens only when the table is not null and selectFrist returns a row.
        TaskGetTableByLabel task = new TaskGetTableByLabel(this, "GetShopList", new String[]{Config.CompanyID, Config.UserID}) {
            @Override
            protected void onTaskSuccessAndHaveData(DataTable table, boolean isAsk, String msg, ArrayList<String> list) {
                if (!DataTable.isNull(table)) {
                    final DataRow dr = table.selectFrist("list", "");
                    if (dr != null) {
                        SelectWithTable s = new SelectWithTable(POSSettingActivity.this, "选择店铺", table, "ShopID", "ShopCode", "ShopName") {
                            @Override
                            protected void setClearButtonVisible() {
                                // The pickers in this class all hide vClear, so a choice can only
                                // be replaced by another one.
                                vClear.setVisibility(View.GONE);
                            }

                            @Override
                            public void onItemClick(DataRow dr, String id, String code, String name) {
                                System.out.println("table.get(0,ShopName)" + dr.get("ShopName"));
                                System.out.println("id:" + id + "name:" + name + "code:" + code);
                                // The picked row is not applied directly. Loadshop queries the
                                // shop again by its ID and fills the views from that answer.
                                Loadshop(id, shop_tv, dr);
                            }
                        };
                        s.show();
                    }
                }
            }

            @Override
            protected void onTaskFailOrNoData(boolean isSuccess, String msg, ArrayList<String> list) {
                super.onTaskFailOrNoData(isSuccess, msg, list);
            }
        };
        task.execute();
    }

    /**
     * 所属店铺信息
     */
    private boolean Loadshop(String ID, final TextView tv, final DataRow dr) {
        // Queries the shop by the picked ID. When a row comes back, the shop name and ID are
        // shown, the counter, shift and cashier are reset to their prompts with empty IDs, and the
        // counter picker opens for the new shop.
        TaskGetTableByLabel task = new TaskGetTableByLabel(this, "Loadshop", new String[]{Config.CompanyID, Config.UserID, ID}) {
            @Override
            protected void onTaskSuccessAndHaveData(DataTable table, boolean isAsk, String msg, ArrayList<String> list) {
                if (!DataTable.isNull(table)) {
                    final DataRow dr = table.selectFrist("list", "");
                    if (dr != null) {
                        System.out.println();
                        tv.setText(dr.get("ShopName"));
                        ShopID.setText(dr.get("ShopID"));
                        System.out.println("ShopID.getText().toString()" + ShopID.getText().toString());
                        CheckCounterName.setText("点击选择收银台");
                        CheckCounterID.setText("");
                        // GetCheckCounter reads ShopID's text, so it must come after ShopID is set
                        // above, or it would list the previous shop's counters.
                        GetCheckCounter();
                        duty_tv.setText("点击选择班次");
                        ClassNo.setText("");

                        assistant_tv.setText("点击选择收银员");
                        CashierID.setText("");
                        flag = true;
                        System.out.println("1111111111111111111111111111111111111111111111111111111");
                    }
                }
            }

            @Override
            protected void onTaskFailOrNoData(boolean isSuccess, String msg, ArrayList<String> list) {
                // On failure or an empty answer only a dialog is shown, and the earlier selections
                // stay on screen.
                HKDialog1 dailog = new HKDialog1(POSSettingActivity.this, "店铺资料不存在或者没有店铺资料权限！");
                dailog.show();
                flag = false;
                System.out.println("2222222222222222222222222222222222222222222222222222222222222");

            }
        };
        task.execute();
        return flag;
    }


    /**
     * 下拉层
     *
     * @param tv
     * @param title
     * @param list
     */
    public void alertMenu5(final TextView tv, String title, final ArrayList<String> list, final DataTable table) {
        HKPopupMenu menu = new HKPopupMenu(this, title, list) {
            @Override
            public void onItemClick(int position) {
                // The clicked position is used as the index into table rows, so list must hold the
                // same rows in the same order as table.
                this.dismiss();
                tv.setText(list.get(position));
                CheckCounterID.setText(table.getRows().get(position).get("CheckCounterID"));
                System.out.println(CheckCounterID.getText().toString() + "1111111111111111111111111111");
            }
        };
        menu.show();
    }

    /**
     * 收银台信息
     */
    private void GetCheckCounter() {
        // Filters counters by the shop ID shown on screen when the call is made. A pick fills
        // CheckCounterName and CheckCounterID.
        TaskGetTableByLabel task = new TaskGetTableByLabel(this, "GetCheckoutCounter", new String[]{Config.CompanyID, ShopID.getText().toString()}) {
            @Override
            protected void onTaskSuccessAndHaveData(DataTable table, boolean isAsk, String msg, ArrayList<String> list) {
                if (!DataTable.isNull(table)) {
                    final DataRow dr = table.selectFrist("list", "");
                    if (dr != null) {
                        SelectWithTable s = new SelectWithTable(POSSettingActivity.this, "选择收银台", table, "CheckCounterID", "CheckCounterCode", "CheckCounterName") {
                            @Override
                            protected void setClearButtonVisible() {
                                vClear.setVisibility(View.GONE);
                            }

                            @Override
                            public void onItemClick(DataRow dr, String id, String code, String name) {
                                System.out.println("id:" + id + "name:" + name + "code:" + code);
                                CheckCounterName.setText(name);
                                CheckCounterID.setText(id);
                            }
                        };
                        s.show();
                    }
                }
            }

            @Override
            protected void onTaskFailOrNoData(boolean isSuccess, String msg, ArrayList<String> list) {
                // On failure or no rows, the counter is cleared on screen; the prefs follow at save.
                CheckCounterName.setText("点击选择收银台");
                CheckCounterID.setText("");
            }
        };
        task.execute();
    }

    /**
     * 下拉层
     *
     * @param tv
     * @param title
     * @param list
     */
    public void alertMenu1(final TextView tv, String title, final ArrayList<String> list, final
    DataTable table) {
        HKPopupMenu menu = new HKPopupMenu(this, title, list) {
            @Override
            public void onItemClick(int position) {
                this.dismiss();
                tv.setText(list.get(position));
                // Like alertMenu5, the position picks the row, here keyed by PersonnelID.
                CashierID.setText(table.getRows().get(position).get("PersonnelID"));
                System.out.println(CashierID.getText().toString() + "1111111111111111111111111111");
            }
        };
        menu.show();
    }

    /**
     * 收银员查询
     */
    private void getCashier() {
        // The cashier query sends only the company ID, so the cashier list does not depend on the
        // selected shop. A pick fills assistant_tv and CashierID.
        TaskGetTableByLabel task = new TaskGetTableByLabel(this, "GetCashierList", new String[]{Config.CompanyID}) {
            @Override
            protected void onTaskSuccessAndHaveData(DataTable table, boolean isAsk, String msg, ArrayList<String> list) {
                if (!DataTable.isNull(table)) {
                    final DataRow dr = table.selectFrist("list", "");
                    if (dr != null) {
                        SelectWithTable s = new SelectWithTable(POSSettingActivity.this, "选择收银员", table, "PersonnelID", "PersonnelCode", "PersonnelName") {
                            @Override
                            protected void setClearButtonVisible() {
                                vClear.setVisibility(View.GONE);
                            }

                            @Override
                            public void onItemClick(DataRow dr, String id, String code, String name) {
                                System.out.println("id:" + id + "name:" + name + "code:" + code);
                                assistant_tv.setText(name);
                                CashierID.setText(id);
                            }
                        };
                        s.show();
                    }
                }
            }

            @Override
            protected void onTaskFailOrNoData(boolean isSuccess, String msg, ArrayList<String> list) {
                super.onTaskFailOrNoData(isSuccess, msg, list);
            }
        };
        task.execute();
    }


    /**
     * 下拉层
     *
     * @param tv
     * @param title
     * @param list
     */
    public void alertMenu2(final TextView tv, String title, final ArrayList<String> list, final
    DataTable table) {
        HKPopupMenu menu = new HKPopupMenu(this, title, list) {
            @Override
            public void onItemClick(int position) {
                this.dismiss();
                tv.setText(list.get(position));
                // The same position-to-row pairing, keyed by ClassID.
                ClassNo.setText(table.getRows().get(position).get
                        ("ClassID"));
            }

        };
        menu.show();
    }

    /**
     * 班次方案查询
     */
    private void GetClassList() {
        // Shift plans are queried for the company, the user and the shop ID on screen. A pick
        // fills duty_tv and ClassNo.
        TaskGetTableByLabel task = new TaskGetTableByLabel(this, "GetClassList", new String[]{Config.CompanyID, Config.UserID, ShopID.getText().toString()}) {
            @Override
            protected void onTaskSuccessAndHaveData(DataTable table, boolean isAsk, String msg, ArrayList<String> list) {
                if (!DataTable.isNull(table)) {
                    final DataRow dr = table.selectFrist("list", "");
                    if (dr != null) {
                        SelectWithTable s = new SelectWithTable(POSSettingActivity.this, "选择班次方案", table, "ClassID", "ClassCode", "ClassName") {
                            @Override
                            protected void setClearButtonVisible() {
                                vClear.setVisibility(View.GONE);
                            }

                            @Override
                            public void onItemClick(DataRow dr, String id, String code, String name) {
                                System.out.println("id:" + id + "name:" + name + "code:" + code);
                                duty_tv.setText(name);
                                ClassNo.setText(id);
                            }
                        };
                        s.show();
                    }
                }
            }

            @Override
            protected void onTaskFailOrNoData(boolean isSuccess, final String msg, ArrayList<String> list) {
                super.onTaskFailOrNoData(isSuccess, msg, list);
            }
        };
        task.execute();
    }

    /**
     * 当前班次编号（店铺+收银台+日期+班次）
     */
    private void GetOnDutyNo() {
        // Queries the counters again for the saved shop and takes the date from the first entry of
        // the list the task returns. For saved shop "S1", counter "C2", date "D" and class "K3",
        // the number becomes "OD-S1-C2-D-K3".
        TaskGetTableByLabel task = new TaskGetTableByLabel(this, "GetCheckoutCounter", new String[]{Config.CompanyID, UtilPre.get(this, UtilPre.Str.ShopID)}) {
            @Override
            protected void onTaskSuccessAndHaveData(DataTable table, boolean isAsk, String msg, ArrayList<String> list) {
                if (!DataTable.isNull(table)) {
                    final DataRow dr = table.selectFrist("list", "");
                    if (dr != null) {
                        // If no row matches the saved counter, nothing is stored and no dialog
                        // appears. Each matching row saves again and shows one more dialog.
                        for (int i = 0; i < table.getRowsCount(); i++) {
                            DataRow drBIll = table.getRows().get(i);
                            // Only the counter chosen and saved makes the duty number.
                            if (!drBIll.get("CheckCounterID").equals(UtilPre.get(POSSettingActivity.this, UtilPre.Str.CheckCounterID)))
                                continue;
                            final String date = list.get(0);
                            OnDutyNo.setText("OD-" + UtilPre.get(POSSettingActivity.this, UtilPre.Str.ShopID) + "-" + drBIll.get("CheckCounterID") + "-" + date + "-" + UtilPre.get(POSSettingActivity.this, UtilPre.Str.ClassID));
                            UtilPre.save(POSSettingActivity.this, UtilPre.Str.OnDutyNo, OnDutyNo.getText().toString());
                            // saveData runs only here, so the print, rounding and decimal options
                            // are stored only after a duty number has been built. The dialog that
                            // follows closes the activity.
                            saveData();
                            showNormalDialog();
                        }

                    }
                }
            }

            @Override
            protected void onTaskFailOrNoData(boolean isSuccess, String msg, ArrayList<String> list) {
                // On failure only a toast appears. The IDs that setting() has already saved stay
                // in prefs.
                toast("参数修改失败");
            }
        };
        task.execute();
    }

    //存入数据
    public void saveData() {
        // The flag is stored as the text "true" or "false", which is the form initMain reads back.
        if (IsPrintFlag) {
            UtilPre.save(this, UtilPre.Str.isPrint, "true");
        } else {
            UtilPre.save(this, UtilPre.Str.isPrint, "false");
        }
        UtilPre.save(this, UtilPre.Str.RoundStyleName, RoundStyleName);
        UtilPre.save(this, UtilPre.Str.RoundStyle, RoundStyleNo);
        UtilPre.save(this, UtilPre.Str.MoneyDecimal, tvAmount.getText().toString());
        UtilPre.save(this, UtilPre.Str.detailDecimal, tvAmount1.getText().toString());
    }

    /**
     * 下拉层
     *
     * @param tv
     * @param title
     * @param list
     */
    public void alertMenu6(final TextView tv, String title, final ArrayList<String> list, final
    DataTable table) {
        HKPopupMenu menu = new HKPopupMenu(this, title, list) {
            @Override
            public void onItemClick(int position) {
                this.dismiss();
                tv.setText(list.get(position));
                // The row's SystemDefID decides which ID view gets its ReceiptTypeID. A row with
                // neither value still changes tv's text but sets no ID.
                if (table.getRows().get(position).get("SystemDefID").equalsIgnoreCase("Alipay")) {
                    AlipayNo.setText(table.getRows().get(position).get
                            ("ReceiptTypeID"));
                    System.out.println(AlipayNo.getText().toString() + "AlipayNo");
                }
                if (table.getRows().get(position).get("SystemDefID").equalsIgnoreCase("WXPay")) {
                    WXPayNo.setText(table.getRows().get(position).get
                            ("ReceiptTypeID"));
                }
            }

        };
        menu.show();
    }

    /**
     * 收款方式工具列表
     */
    private void GetPayStyleList(final String style) {
        // The style string is sent to the server as a filter and also chooses the pair of views to
        // update. Only "Alipay" and "WXPay" update any view.
        TaskGetTableByLabel task = new TaskGetTableByLabel(this, "GetPayStyleList", new String[]{Config.CompanyID, style}) {
            @Override
            protected void onTaskSuccessAndHaveData(DataTable table, boolean isAsk, String msg, ArrayList<String> list) {
                if (!DataTable.isNull(table)) {
                    final DataRow dr = table.selectFrist("list", "");
                    if (dr != null) {
                        SelectWithTable s = new SelectWithTable(POSSettingActivity.this, "选择收款方式", table, "ReceiptTypeID", "ReceiptTypeCode", "ReceiptTypeName") {
                            @Override
                            protected void setClearButtonVisible() {
                                vClear.setVisibility(View.GONE);
                            }

                            @Override
                            public void onItemClick(DataRow dr, String id, String code, String name) {
                                System.out.println("id:" + id + "name:" + name + "code:" + code);
                                if (style.equalsIgnoreCase("Alipay")) {
                                    Alipay.setText(name);
                                    AlipayNo.setText(id);
                                }
                                if (style.equalsIgnoreCase("WXPay")) {
                                    WXPay.setText(name);
                                    WXPayNo.setText(id);
                                }
                            }
                        };
                        s.show();
                    }
                }
            }

            @Override
            protected void onTaskFailOrNoData(boolean isSuccess, String msg, ArrayList<String> list) {
                super.onTaskFailOrNoData(isSuccess, msg, list);
            }
        };
        task.execute();
    }

    /**
     * 处理四舍五入拟态表
     */
    public void RoundStyle() {
        // Builds a local table of six rounding modes in which Id and Code are both "0" to "5". The
        // picked Id and name go into RoundStyleNo and RoundStyleName and reach prefs only through
        // saveData. Row "2" is the default that initMain and ISCompany use.
        DataTable statusTable = new DataTable();
        String[] col = {"Id", "Code", "Name"};
        statusTable.setColumns(col);
        ArrayList<String> list1 = new ArrayList<String>();
        list1.add("0");
        list1.add("0");
        list1.add("按单向下取整");
        DataRow row1 = new DataRow(statusTable, list1);
        statusTable.addRow(row1);

        ArrayList<String> list2 = new ArrayList<String>();
        list2.add("1");
        list2.add("1");
        list2.add("按单四舍五入");
        DataRow row2 = new DataRow(statusTable, list2);
        statusTable.addRow(row2);

        ArrayList<String> list3 = new ArrayList<String>();
        list3.add("2");
        list3.add("2");
        list3.add("按明细四舍五入");
        DataRow row3 = new DataRow(statusTable, list3);
        statusTable.addRow(row3);

        ArrayList<String> list4 = new ArrayList<String>();
        list4.add("3");
        list4.add("3");
        list4.add("按单向上取整");
        DataRow row4 = new DataRow(statusTable, list4);
        statusTable.addRow(row4);

        ArrayList<String> list5 = new ArrayList<String>();
        list5.add("4");
        list5.add("4");
        list5.add("按明细向上取整");
        DataRow row5 = new DataRow(statusTable, list5);
        statusTable.addRow(row5);

        ArrayList<String> list6 = new ArrayList<String>();
        list6.add("5");
        list6.add("5");
        list6.add("按明细向下取整");
        DataRow row6 = new DataRow(statusTable, list6);
        statusTable.addRow(row6);
        SelectWithTable s = new SelectWithTable(this, "选择四舍五入方式", statusTable, "Id", "Code", "Name") {
            @Override
            protected void setClearButtonVisible() {
                vClear.setVisibility(View.GONE);
            }

            @Override
            public void onItemClick(DataRow dr, String id, String code, String name) {
                System.out.println("id:" + id + "name:" + name + "code:" + code);
                RoundStyle.setText(name);
                RoundStyleName = name;
                RoundStyleNo = id;

            }
        };
        s.show();
    }


    //选择收款方式页面的返回值
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with non-null data is read. The three extras are fetched by key and
        // logged.
        switch (requestCode) {
            case 1:
                if (data != null) {
                    String ReceiptTypeID = (String) data.getExtras().get("ReceiptTypeID");
                    String ReceiptTypeName = (String) data.getExtras().get("ReceiptTypeName");
                    String SystemDefID = (String) data.getExtras().get("SystemDefID");
                    System.out.println(ReceiptTypeID + "ReceiptTypeID");
                    System.out.println(ReceiptTypeName + "ReceiptTypeName");
                    System.out.println(SystemDefID + "SystemDefID");
                    if (SystemDefID.equalsIgnoreCase("Alipay")) {
                    }
                    if (SystemDefID.equalsIgnoreCase("WXPay")) {
                    }
                }
                break;
            default:
                break;
        }

    }

    /**
     * 通用对话框
     */
    private void showNormalDialog() {
        // Shown after the duty number is saved. Its single button finishes the activity.
        final AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(this);
        normalDialog.setTitle("提示");
        normalDialog.setMessage("参数修改成功");
        normalDialog.setNegativeButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
        // 显示
        normalDialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, final KeyEvent event) {
        // Back is intercepted to ask whether to save. Cancel finishes without saving, and OK runs
        // setting(), which closes the activity only through the success dialog, so a failed check
        // leaves the screen open.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                HKDialog1 dialog1 = new HKDialog1(this, "保存设置", "保存现有所有设置？") {
                    @Override
                    protected void onBtnCancelClick() {
                        super.onBtnCancelClick();
                        finish();
                    }

                    @Override
                    protected void btnOKClick() {
                        super.btnOKClick();
                        setting();
                    }
                };
                dialog1.show();
                dialog1.setButtonVisible(3, true);

                // Returning true consumes the key, so the default back handling does not also
                // close the activity.
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }


    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        System.out.println("打印小票：" + b);
        // Keeps IsPrintFlag in step with the switch. The value reaches prefs only when saveData
        // runs.
        if (b) {
            IsPrintFlag = true;
        } else {
            IsPrintFlag = false;
        }
    }
}
