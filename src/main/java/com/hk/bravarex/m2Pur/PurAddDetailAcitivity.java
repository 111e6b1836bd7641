/*
 * Edits the lines of a purchase bill before it is submitted. The bill header comes from
 * PurMasterDao by appNo, and the scanned barcodes come from BarCodeCollectDao. The server label
 * PurGetMatByBarcode turns those barcodes into a material table (detailTable) and a per-size table
 * (sizeTable). calPrice fills each material row's price and amount columns from the header's price
 * type, currency operator, exchange rate and rounding settings, and updateAll sums the rows into
 * the header totals. A long press opens a popup where price, discounted price, amount and discount
 * are edited against each other, and doSubmit sends both tables under PurSpotsSubmit. detailTable,
 * sizeTable and pricedRows are the state that the query, edit and submit paths all share.
 */
package com.hk.bravarex.m2Pur;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hk.bravarex.BaseActivity;
import com.hk.bravarex.Comm;
import com.hk.bravarex.R;
import com.hk.bravarex.db.BarCodeCollectDao;
import com.hk.bravarex.db.PurMasterDao;
import com.hk.bravarex.ex.BarCodeCollectByScan;
import com.hk.bravarex.ex.BarCodeCollectParam;
import com.hk.bravarex.ex.HKDialogInputText;
import com.hk.calnovan.HKBaseActivity;
import com.hk.calnovan.HKDialog1;
import com.hk.calnovan.HKDialog2;
import com.hk.calnovan.adapter.CommRecylcleAdapter;
import com.hk.calnovan.adapter.CommViewPagerAdapter;
import com.hk.calnovan.adapter.CommonTableAdapter;
import com.hk.calnovan.base.Arith;
import com.hk.calnovan.base.Util;
import com.hk.calnovan.hktable.DataRow;
import com.hk.calnovan.hktable.DataTable;
import com.hk.calnovan.task.Config;
import com.hk.calnovan.task.TaskGetTablesByLabel;
import com.hk.calnovan.task.TaskSubmitTablesByLabel;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;

// 新增采购单详情
public class PurAddDetailAcitivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    /**
     * Holds two pages, the master view at index 0 and the detail view at index 1; the screen opens
     * and resumes on page 1.
     */
    ViewPager pager;
    /**
     * vPurSubmit starts doSubmit and menu opens the pop-up menu; initMain sets both listeners only
     * after initView has found the buttons.
     */
    Button vPurSubmit, vPurAdd,menu;
    /**
     * 数据库
     */
    PurMasterDao masterDao;
    /**
     * Reads the scanned rows for appNo. It is assigned in initMain, which runs from onCreate, so
     * it is ready when onResume first queries it.
     */
    BarCodeCollectDao detailDao;
    /**
     * 表
     */
    DataTable masterTable, detailTable, sizeTable;

    /**
     * The first six values come from bundle params 0 to 5 in initMain, and the rest are copied
     * from the first masterTable row in initData. Numeric settings such as digits, tax rate and
     * exchange rate stay strings and are parsed where they are used or passed positionally to the
     * server labels.
     */
    String appNo, manualBillNo, priceLocked = "", bundleParam2 = "", bundleParam3 = "", bundleParam4 = "", roundMode = "", currencyID = "", currencyOperator = "", priceType = "", exchangeRate = "",
            amtCalcMode, priceDecimalDigits, amtDecimalDigits, vendCustID, taxRate, yearNo, seasonID, vendCustName, amtCalcModeID, remark, factoryNo, startShipDate;

    /**
     * ViewPaper
     */
    CommViewPagerAdapter viewPagerAdapter;
    /**
     * viewPaper的view
     */
    View masterView, detailView;
    /**
     * List order fixes the page index: masterView is added first (page 0), detailView second (page
     * 1).
     */
    ArrayList<View> viewList = new ArrayList<>();
    /**
     * 单头的内容
     */
    TextView vTaxRate, vAllQty, vAllprice;
    /**
     * 单身的内容
     */
    ListView listview;
    /**
     * Shows the size cells of the focused material in a four-column grid; doSize replaces its
     * adapter each time the focus changes.
     */
    RecyclerView recyclerView;
    /**
     * Replaced by every initAdapter call, so any focus index or state held in the old adapter is
     * lost on each rebuild.
     */
    CommonTableAdapter adapter;
    /**
     * The scanned rows (BarCodeCollect) the current lines were priced from.
     */
    String pricedRows = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pur_add_detail);
        // The layout must be set first because initMain looks up the view pager and buttons
        // through findViewById.
        initMain();
    }

    /**
     * The order matters. Bundle params and the master table come first, because initData reads
     * masterTable. initView needs the inflated masterView and detailView. The listeners need the
     * buttons found by initView.
     */
    void initMain() {
        pager = (ViewPager) findViewById(R.id.viewpager);
        //工作详情的编号
        appNo = getBundleParam(0);
        priceLocked = getBundleParam(1);
        bundleParam2 = getBundleParam(2);
        bundleParam3 = getBundleParam(3);
        bundleParam4 = getBundleParam(4);
        roundMode = getBundleParam(5);
        // 获取详情主体信息
        masterDao = new PurMasterDao(this);
        // masterTable must hold at least one row, because initData reads rows.get(0) with no size
        // check.
        masterTable = masterDao.getByAppNo(Config.CompanyID, Comm.StockID, appNo);
        LayoutInflater mInflater = getLayoutInflater();
        masterView = mInflater.inflate(R.layout.pur_master_view, null);
        detailView = mInflater.inflate(R.layout.pur_detail_view, null);
        viewList.add(masterView);
        viewList.add(detailView);
        viewPagerAdapter = new CommViewPagerAdapter(viewList);
        pager.setAdapter(viewPagerAdapter);
        // initData also builds the popup, so the popup's child views exist before any long press.
        initData();
        initView();
        vPurSubmit.setOnClickListener(this);
        menu.setOnClickListener(this);
        // Created here so that onResume, which runs right after onCreate, has a DAO to read
        // scanned rows from.
        detailDao = new BarCodeCollectDao(this);
        // Starts on the detail page (index 1) rather than the header page.
        pager.setCurrentItem(1);
    }
    /**
     * Every digit is optional and the pattern has no grouping, so values print without trailing
     * zeros or separators, up to 11 fraction digits: 12.50 prints as 12.5 and 3.0 as 3.
     */
    DecimalFormat decimalFormat = new DecimalFormat("###################.###########");
    /**
     * Copies the header columns from the first master row into fields, keeping the stored column
     * spelling. It then builds the popup.
     */
    void initData() {
        amtCalcMode = masterTable.rows.get(0).get("amtCalcMode");
        priceDecimalDigits = masterTable.rows.get(0).get("priceDecimalDigits");
        amtDecimalDigits = masterTable.rows.get(0).get("amtDecimalDigits");
        vendCustID = masterTable.rows.get(0).get("VendCustID");
        taxRate = masterTable.rows.get(0).get("TaxRate");
        currencyID = masterTable.rows.get(0).get("currencyID");
        yearNo = masterTable.rows.get(0).get("yearNo");
        seasonID = masterTable.rows.get(0).get("seasonID");
        currencyOperator = masterTable.rows.get(0).get("currencyOperator");
        priceType = masterTable.rows.get(0).get("priceType");
        exchangeRate = masterTable.rows.get(0).get("exchangeRate");
        vendCustName = masterTable.rows.get(0).get("ShortName");
        manualBillNo=masterTable.rows.get(0).get("ManualBillNo");
        amtCalcModeID=masterTable.rows.get(0).get("AmtCalcModeID");
        remark=masterTable.rows.get(0).get("Remark");
        factoryNo=masterTable.rows.get(0).get("FactoryNo");
        startShipDate=masterTable.rows.get(0).get("StartShipDate");
        initPopUpWindow();
    }

    /**
     * The submit and add buttons come from the activity layout, while the list, size grid and menu
     * button come from the inflated detail page.
     */
    void initView() {
        vTaxRate = (TextView) masterView.findViewById(R.id.vTaxrate);
        vAllQty = (TextView) masterView.findViewById(R.id.vAllQty);
        vAllprice = (TextView) masterView.findViewById(R.id.vAllprice);
        vPurSubmit = (Button) findViewById(R.id.vPurSubmit);
        vPurAdd = (Button) findViewById(R.id.vPurAdd);
        listview = (ListView) detailView.findViewById(R.id.listview);
        recyclerView = (RecyclerView) detailView.findViewById(R.id.vSizeRecycle);
        menu=(Button)detailView.findViewById(R.id.icon_menu);
        // A long press opens the edit popup for that row, and a short tap moves the focus and
        // shows that row's sizes.
        listview.setOnItemLongClickListener(this);
        listview.setOnItemClickListener(this);
    }
    /**
     * 初始化popWindow
     */
    PopupWindow pop;
    /**
     * Root of the inflated popup layout. initPopParam looks up the popup fields inside it, so
     * every rebuild replaces those field references.
     */
    View contentView;

    /**
     * Runs once from initData and again on every long press. Each press therefore gets a freshly
     * inflated popup whose fields carry no listeners or text from a previously edited row.
     */
    void initPopUpWindow() {
        //   弹出框内容View ,布局文件
        contentView = LayoutInflater.from(this).inflate(R.layout.pur_modifydata, null);
        //建立连接 popWindow：被加载到窗口的view
        pop = new PopupWindow(contentView);
        //  设置背景
        pop.setBackgroundDrawable(new ColorDrawable(0xFFFFFF00));
        //  设置了外部可点击
        pop.setOutsideTouchable(true);
        //  设置了宽度
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //  设置了高度
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The popup is focusable so its EditTexts can take keyboard input and outside touches can
        // dismiss it.
        pop.setFocusable(true);
        pop.update();
        // When the popup is dismissed, the window alpha goes back to 1, which is fully opaque.
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                /*alpha是指透明度，取值范围是0f~1f
                0f为完全透明，1f为完全不透明*/
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        // Binds the field references to the new contentView; it must follow the inflate above.
        initPopParam();
    }

    /**
     * Public and takes a View, so a layout can bind it as a click handler; it only forwards to
     * goScan.
     */
    public void addMatByScan(View v) {    // 通过扫描条码采购
        goScan();
    }

    /**
     * Cleans sizeTable, builds a confirmation message and creates the submit task. The task runs
     * only when the user confirms the dialog. With no lines, it shows a toast and sends nothing.
     */
    public void doSubmit() {        // 执行generate提交数据
        if (detailTable != null && detailTable.getRowsCount() >= 1) {
            // Removes size rows whose Qty is exactly the string "0" from sizeTable itself, so they
            // also leave the size grid and later quantity sums. Values such as "0.0" or "" are
            // kept.
            for (Iterator<DataRow> it = sizeTable.rows.iterator(); it.hasNext(); ) {//去掉数量为0的size
                if (it.next().get("Qty").equalsIgnoreCase("0")) {
                    it.remove();
                }
            }
            int val = 0;
            String msg = getString(R.string.m2_purSpots_ensureSubmit);
            String matMsg = "";
            for (int i = 0; i < detailTable.getRowsCount(); i++) {
                // Any line whose orgBalaPrice reads as 0 sets the flag and is listed by material
                // code, so the confirm text can warn that it is about to submit zero prices.
                if (detailTable.rows.get(i).getDouble("orgBalaPrice") == 0) {
                    val = 1;
                    matMsg = matMsg + getString(R.string.m2_purSpots_matCode) + "[" + detailTable.rows.get(i).get("MaterialCode") + "]\n";
                }
            }
            if (val == 1) {//如果原始折合售价为0，则提示是否提交
                // The warning and the list of material codes go before the normal confirmation
                // text.
                msg = getStr(R.string.m1_movereq_spots_priceIsZero) + getStr(R.string.m1_movereq_spots_ensureSubmit) + "\n" + matMsg + msg;
            }
            // Fifteen header strings are passed positionally, followed by both tables as JSON. The
            // task is only constructed here; dialog2's OK button executes it.
            final TaskSubmitTablesByLabel task = new TaskSubmitTablesByLabel(activity, "PurSpotsSubmit", new String[]{Config.CompanyID, manualBillNo, Comm.StockID, vendCustID, Config.UserID, yearNo, seasonID, amtCalcModeID, taxRate, remark, currencyID, exchangeRate, currencyOperator,factoryNo,startShipDate}, detailTable.toJson(), sizeTable.toJson(), null) {
                @Override
                public void onTaskOver(boolean isOk, boolean isAsk, String msg, ArrayList<String> msgList) {
                    // Logs the submitted parameters and both tables at error level after every
                    // result, successful or not.
                    Log.e("arr", Config.CompanyID + manualBillNo + "," + Comm.StockID + "," + vendCustID + "," + Config.UserID + "," + yearNo + "," + seasonID + "," + amtCalcModeID + "," + taxRate + "," + remark + "," + currencyID + "," + exchangeRate + "," + currencyOperator+","+factoryNo+","+startShipDate);
                    Log.e("detailTable", "" + detailTable.toJson());
                    Log.e("sizeTable", "" + sizeTable.toJson());
                    // On success it plays the win sound and shows a dialog whose OK finishes this
                    // screen.
                    if (isOk) {
                        HKBaseActivity.playWin();
                        HKDialog1 dia1 = new HKDialog1(PurAddDetailAcitivity.this, getString(R.string.m2_purSpots_submitSuccess) + msg) {
                            @Override
                            protected void btnOKClick() {
                                finish();
                                super.btnOKClick();
                            }
                        };
                        dia1.show();
                    } else {
                        // On failure the dialog's OK does nothing, so the user stays on the screen
                        // with the tables unchanged and can try again.
                        HKBaseActivity.playError();
                        HKDialog2 dia = new HKDialog2(PurAddDetailAcitivity.this, "生成失败！：" + msg) {
                            @Override
                            protected void onBtnOKClick() {

                            }
                        };
                        dia.show();
                    }

                }
            };
            // Confirmation dialog: OK executes the submit task, and cancel leaves everything as it
            // was.
            HKDialog2 dialog2 = new HKDialog2(this, msg) {
                @Override
                protected void onBtnOKClick() {
                    task.execute();
                }
            };
            dialog2.show();
        } else {
            toast(getStr(R.string.m2_purSpots_nodata));
        }

    }

    /**
     * Reloads the scanned rows for appNo and passes them to BarCodeCollectByScan, so the scan
     * screen starts from what is already scanned. Returning from that screen triggers onResume.
     */
    void goScan() {    // 获取已扫描明细,然后跳转扫描页
        detailDao = new BarCodeCollectDao(this);
        Class<BarCodeCollectByScan> c = BarCodeCollectByScan.class;
        DataTable tmp = detailDao.getDetail(appNo, "");
        BarCodeCollectParam param = new BarCodeCollectParam(appNo, false, getString(R.string.m2_purSpots_title),vendCustName, tmp);
        gotoActivity(c, param);
    }

    /**
     * Runs after onCreate and on every return from the scan or header screen. It queries prices
     * only when the stored scan rows exist and differ from pricedRows.
     */
    @Override
    protected void onResume() {
        pager.setCurrentItem(1);
        DataTable tmp = detailDao.getDetail(appNo, "");
        if (tmp != null && tmp.getRowsCount() >= 1) {
            String code = "";
            for (int i = 0; i < tmp.getRowsCount(); i++) {
                // Builds a quoted, comma-separated barcode list. For example, rows A1 and B2 give
                // "'A1','B2',".
                code += "'" + tmp.rows.get(i).get("Barcode") + "',";
            }
            if (code.equalsIgnoreCase("")) {
                super.onResume();
            } else {
                // Drops the trailing comma: "'A1','B2'".
                code = code.substring(0, code.length() - 1);
                // Unchanged scanned rows keep their priced lines, so price edits survive a look at
                // the header.
                if (!tmp.toJsonStr().equals(pricedRows)) {
                    // doQuery1 runs as a task, so super.onResume below runs before its result
                    // arrives.
                    doQuery1(code, tmp);
                }
                super.onResume();
            }
        } else {
            super.onResume();
        }
    }

    /**
     * Sends the barcode list and header keys to PurGetMatByBarcode. On success ds[0] holds one row
     * per material and ds[1] one row per size barcode. tmp supplies the scanned quantities.
     */
    void doQuery1(String barcode, final DataTable tmp) {
        TaskGetTablesByLabel task = new TaskGetTablesByLabel(activity, "PurGetMatByBarcode", new String[]{Config.CompanyID, barcode, vendCustID, currencyID, yearNo, seasonID, priceDecimalDigits}) {
            @Override
            public void onTaskSuccess(DataTable[] ds, boolean isAsk, String msg, ArrayList<String> msgList) {
                DataTable dTable = ds[0];
                DataTable sTable = ds[1];
                Log.e("amt", "" + dTable.toJson());
                // Both result tables must be non-empty. Otherwise nothing is replaced and the
                // earlier tables and pricedRows stay as they were.
                if (dTable != null && sTable != null && dTable.getRowsCount() > 0 && sTable.getRowsCount() > 0) {
                    // A header with no tax rate takes the first material's rate and shows it on
                    // the header page.
                    if (taxRate == null || taxRate.equalsIgnoreCase("")) {
                        taxRate = dTable.rows.get(0).get("Taxrate");
                        vTaxRate.setText(taxRate);
                    }
                    String notSuitMat = "";
                    for (int i = 0; i < dTable.getRowsCount(); i++) {
                        // Rates are compared as doubles, so "13" and "13.0" match. Each material
                        // whose rate differs is collected as "CODE;".
                        if (Double.parseDouble(dTable.rows.get(i).get("taxRate")) != Double.parseDouble(taxRate)) {
                            notSuitMat += dTable.rows.get(i).get("MaterialCode") + ";";
                        }

                    }
                    // On any mismatch nothing is stored: it plays an error sound and shows the
                    // codes, and OK reopens the scanner so the rows can be changed.
                    if (!notSuitMat.equalsIgnoreCase(""))//判断税率
                    {
                        HKBaseActivity.playError();
                        HKDialog2 dialog1 = new HKDialog2(PurAddDetailAcitivity.this, getString(R.string.m2_purSpots_diffTaxrate) + "\n\t" + notSuitMat) {
                            @Override
                            protected void onBtnOKClick() {
                                goScan();
                            }
                        };
                        dialog1.show();

                    } else {
                        // Copies each scanned quantity (scanqty) onto the size row with the same
                        // barcode, ignoring case. If tmp holds a barcode twice, the last row wins.
                        for (int i = 0; i < sTable.getRowsCount(); i++) {
                            for (int j = 0; j < tmp.getRowsCount(); j++) {
                                if (sTable.rows.get(i).get("Barcode").equalsIgnoreCase(tmp.rows.get(j).get("Barcode"))) {
                                    sTable.rows.get(i).set("Qty", tmp.rows.get(j).get("scanqty"));
                                }
                            }
                        }
                        // The tables are replaced only on this path. pricedRows records the scan
                        // rows they came from, so onResume skips the query until the scans change.
                        detailTable = dTable;
                        sizeTable = sTable;
                        pricedRows = tmp.toJsonStr();

                        // A material's Qty is the sum of its size rows' Qty, matched on
                        // MaterialID, with blanks skipped; sizes of 2 and 3 give "5". The row is
                        // written inside the inner loop, so the last write holds the full sum.
                        for (int i = 0; i < detailTable.getRowsCount(); i++) {
                            int qty = 0;
                            for (int j = 0; j < sizeTable.getRowsCount(); j++) {
                                if (detailTable.rows.get(i).get("MaterialID").equalsIgnoreCase(sizeTable.rows.get(j).get("MaterialID"))) {
                                    if (!sizeTable.rows.get(j).get("Qty").equalsIgnoreCase("")) {
                                        qty += Integer.parseInt(sizeTable.rows.get(j).get("Qty"));
                                    }
                                }
                                detailTable.rows.get(i).set("Qty", qty + "");
                            }
                        }
                        // Recalculates prices and rebuilds the list from the new tables.
                        initAdapter();
                    }
                }
            }
        };
        task.execute();
    }

    /**
     * 查找弹出框中的子视图
     */
    TextView vDiscount, vOrgPrice, vOrgBalaPrice, vOrgPayAmount, vQty;// 折扣,原始单价,原始折合售价,原始金额,数量
    /**
     * Popup fields. The TextViews show the current values, and tapping one swaps it for the
     * matching EditText below.
     */
    Button vEnsure, vCancel;
    EditText vDiscountEdit, vOrgPriceEdit, vOrgBalaPriceEdit, vOrgPayAmountEdit, vQtyEdit, vBarcodeEdit;
    TextView vBarcode;

    /**
     * Must run after contentView is inflated. Every initPopUpWindow call rebinds these fields to
     * the new popup.
     */
    void initPopParam() {
        vDiscount = (TextView) contentView.findViewById(R.id.vDiscount);
        vOrgPrice = (TextView) contentView.findViewById(R.id.vOrgPrice);
        vOrgBalaPrice = (TextView) contentView.findViewById(R.id.vOrgBalaPrice);
        vOrgPayAmount = (TextView) contentView.findViewById(R.id.vOrgPayAmount);
        vQty = (TextView) contentView.findViewById(R.id.vQty);
        vEnsure = (Button) contentView.findViewById(R.id.vEnsure);
        vCancel = (Button) contentView.findViewById(R.id.vCancel);
        vBarcode = (TextView) contentView.findViewById(R.id.vBarcode);
        vDiscountEdit = (EditText) contentView.findViewById(R.id.vDiscountEdit);
        vOrgPriceEdit = (EditText) contentView.findViewById(R.id.vOrgPriceEdit);
        vOrgBalaPriceEdit = (EditText) contentView.findViewById(R.id.vOrgBalaPriceEdit);
        vOrgPayAmountEdit = (EditText) contentView.findViewById(R.id.vOrgPayAmountEdit);
        vQtyEdit = (EditText) contentView.findViewById(R.id.vQtyEdit);
        vBarcodeEdit = (EditText) contentView.findViewById(R.id.vBarcodeEdit);
    }


    /**
     * Recomputes every row of the detailTable field in order through calPrice; calPrice reads the
     * fields, not these parameters.
     */
    void initDetailTable(DataTable detailTable, DataTable sizeTable) {
        for (int i = 0; i < detailTable.getRowsCount(); i++) {
            calPrice(i);
        }
    }

    /**
     * Prices row i of detailTable in place. Its quantity is summed from sizeTable rows with the
     * same MaterialID, so each Qty there must parse as an int.
     */
    void calPrice(int i) {
        DataRow item = detailTable.rows.get(i);
        // Retail price is rounded to priceDecimalDigits and discount to 4 digits, both with
        // roundMode.
        double retailPrice = RoundUtil.doRound(new BigDecimal(item.get("RetailPrice")).doubleValue(), priceDecimalDigits, roundMode);        // 零售价
        double discount = RoundUtil.doRound(new BigDecimal(item.get("DisCount")).doubleValue(),"4", roundMode);        // 折扣
        int qty = 0;
        for (int j = 0; j < sizeTable.getRowsCount(); j++) {
            DataRow dr = sizeTable.rows.get(j);
            if (dr.get("MaterialID").equalsIgnoreCase(item.get("MaterialID"))) {
                qty += Integer.parseInt(dr.get("Qty"));
            }
        }        // 数量

        double balaPrice, bulaAmount, orgPrice, orgBalaPrice, orgPayAmount, price;
        // When priceType is "0", prices start from RetailPrice and no currency step applies, so
        // the converted price, discounted price and amount equal the original ones.
        if (priceType.equalsIgnoreCase("0")) {
            // stripTrailingZeros only changes the BigDecimal scale; orgPrice itself is not rounded
            // in this branch.
            orgPrice = new BigDecimal(item.get("RetailPrice")).stripTrailingZeros().doubleValue(); //原始单价
            // Uses the raw DisCount column, not the rounded discount, for the discounted price.
            orgBalaPrice = RoundUtil.doRound(Arith.mul(orgPrice, new BigDecimal(item.get("DisCount")).doubleValue()), priceDecimalDigits, roundMode);//原始折合售价
            orgPayAmount = RoundUtil.doRound(Arith.mul(orgBalaPrice, new BigDecimal(qty).doubleValue()), amtDecimalDigits, roundMode);//原始金额 = 原始折合售价*数量
            bulaAmount = orgPayAmount;
            balaPrice =orgBalaPrice;
            price=orgPrice;
        } else {
            orgPrice = RoundUtil.doRound(new BigDecimal(item.get("BuyPrice")).doubleValue(),priceDecimalDigits, roundMode);//原始单价
            orgBalaPrice = RoundUtil.doRound(Arith.mul(orgPrice, discount),priceDecimalDigits, roundMode);//原始折合售价
            orgPayAmount = RoundUtil.doRound(Arith.mul(new BigDecimal(orgBalaPrice).doubleValue(), new BigDecimal(qty).doubleValue())
                    ,amtDecimalDigits, roundMode);//原始金额 = 原始折合售价*数量
            // With "*", the amount is multiplied by the rate. For example, with price 10, discount
            // 0.8, qty 5 and rate 7: discounted price 8, amount 40, converted amount 280,
            // converted price 56, price 56/0.8 = 70, before rounding.
            if (currencyOperator.equalsIgnoreCase("*"))//按汇率运算符换算
            {
                bulaAmount = RoundUtil.doRound(Arith.mul(orgPayAmount, new BigDecimal(exchangeRate).doubleValue()),amtDecimalDigits,roundMode);
                balaPrice = RoundUtil.doRound(Arith.div(bulaAmount,new BigDecimal(qty).doubleValue()),priceDecimalDigits,roundMode);
                // A zero discount sets price to 0 instead of dividing by it.
                if (discount==0){
                    price=0.0;
                }else {
                    price = RoundUtil.doRound(Arith.div(balaPrice,new BigDecimal(discount).doubleValue()),priceDecimalDigits,roundMode);}

            }else
            {
                // Any other operator divides by the rate. A blank or zero rate gives an error
                // sound and a toast, then returns before any column of the row is written.
                if (checkNull(exchangeRate)==0){
                    playError();
                    toast("汇率为0,无法计算！");
                    return;
                }else {
                    bulaAmount =RoundUtil.doRound(Arith.div(orgPayAmount,new BigDecimal(exchangeRate).doubleValue()),amtDecimalDigits,roundMode);
                    balaPrice = RoundUtil.doRound(Arith.div(bulaAmount,new BigDecimal(qty).doubleValue()),priceDecimalDigits,roundMode);
                    if (discount==0){
                        price=0.0;
                    }else {
                        price = RoundUtil.doRound(Arith.div(balaPrice,discount),priceDecimalDigits,roundMode);}}
            }
        }
        // Retail amount is the rounded retail price times qty, rounded to amtDecimalDigits.
        double retailAmount = RoundUtil.doRound(Arith.mul(new BigDecimal(retailPrice).doubleValue(), new BigDecimal(qty).doubleValue()),amtDecimalDigits,roundMode);//零售总价 = 零售价*数量
        // The results are written back as decimalFormat strings. The lowercase keys qty and
        // retailPrice, plus the display keys, are what the list adapter reads.
        item.set("RetailAmount", "" + decimalFormat.format(retailAmount));//零售总价
        item.set("qty", qty + "");//数量
        item.set("retailPrice", retailPrice + "");//零售价
        item.set("Discount", discount + "");//折扣
        item.set("price", ""+decimalFormat.format(price));//换算后单价
        item.set("BalaPrice", ""+decimalFormat.format(balaPrice));//换算后折合售价
        item.set("Payamount", ""+decimalFormat.format(bulaAmount));//换算后总金额
        item.set("OrgPrice", ""+decimalFormat.format(orgPrice));//原始单价
        item.set("OrgBalaPrice", ""+decimalFormat.format(orgBalaPrice));//原始折合售价
        item.set("OrgPayAmount", ""+decimalFormat.format(orgPayAmount));//原始总金额

    }

    /**
     * Header totals, reset and rebuilt from detailTable by each updateAll call.
     */
    int allQty = 0;
    double allPrice = 0;

    /**
     * Sums Qty (set by doQuery1) and Payamount (set by calPrice) over all rows. Every row's
     * Payamount must already be numeric, which initAdapter ensures by pricing all rows first.
     */
    void updateAll() {
        allQty = 0;
        allPrice = 0;
        for (int i = 0; i < detailTable.getRowsCount(); i++) {
            allQty += detailTable.rows.get(i).getInt("Qty");
            allPrice = Arith.add(new BigDecimal(detailTable.rows.get(i).get("Payamount")).doubleValue(), allPrice);
        }
        // The total amount is rounded to amtDecimalDigits before it is shown on the header page.
        vAllprice.setText(RoundUtil.doRound(allPrice,amtDecimalDigits,roundMode) + "");
        vAllQty.setText(allQty + "");
    }

    /**
     * 初始化adapter
     */
    void initAdapter() {
        // Full rebuild: it reprices every row, refreshes the totals, creates a new list adapter,
        // and focuses row 0 with its sizes. It runs after a query, a price refresh, a unified
        // discount and a popup confirm.
        if (detailTable != null && sizeTable != null) {
            initDetailTable(detailTable, sizeTable);
            updateAll();
            adapter = new CommonTableAdapter(this, detailTable, R.layout.pur_material_view) {
                @Override
                public void convert(com.hk.calnovan.adapter.ViewHolder holder, com.hk.calnovan.hktable.DataRow item) {
                    holder.setText(R.id.vMaterialID, item.get("MaterialID"));
                    holder.setText(R.id.vMaterialCode, item.get("MaterialCode"));
                    holder.setText(R.id.vMaterialName, item.get("MaterialShortName"));
                    holder.setText(R.id.vQty, item.get("qty"));

                    // Puts the whole price breakdown (retail, discount, price, converted and
                    // original values) in one text view per material.
                    holder.setText(R.id.vMoney, getString(R.string.m1_movereq_spots_billretail)
                            + item.get("retailPrice") + getString(R.string.m1_movereq_spots_Discount)+item.get("Discount")+"; "+ getString(R.string.m2_purSpots_price) + item.get("price")+"; "
                            + getString(R.string.m2_purSpots_balaPrice) + item.get("BalaPrice") + "; "
                            + getString(R.string.m2_purSpots_payAmount) + item.get("Payamount") + "; "
                            + getString(R.string.m2_purSpots_orgPrice) + item.get("OrgPrice") + "; "
                            + getString(R.string.m2_purSpots_balaPrice) + item.get("OrgBalaPrice") + "; "
                            + getString(R.string.m2_purSpots_orgPayAmount) + item.get("OrgPayAmount")
                    );

                }
            };
            listview.setAdapter(adapter);
            // Focus always goes back to the first row after a rebuild; doSize(0) needs detailTable
            // to have at least one row.
            adapter.setFocusIndex(0);
            doSize(0);
        }
    }

    /**
     * 填充size表格
     */
    void doSize(int position) {
        // Collects the size rows whose MaterialID matches the row at position into a table with
        // the same columns.
        DataTable dt = new DataTable(sizeTable.columns);
        for (int i = 0; i < sizeTable.getRowsCount(); i++) {
            if (sizeTable.rows.get(i).get("MaterialID").equalsIgnoreCase(detailTable.rows.get(position).get("MaterialID"))) {
                dt.addRow(sizeTable.rows.get(i));
            }
        }
        CommRecylcleAdapter adapter1 = new CommRecylcleAdapter(dt, R.layout.spotssale_size) {
            @Override
            public void convert(ViewHolder holder, DataRow item, DataTable table, int position, int mIndex) {
                holder.setText(R.id.m1_i_ods_name, item.get("sizename"));
                // Util.toInt formats the quantity as a whole number for the grid cell.
                holder.setText(R.id.m1_i_ods_num, Util.toInt(item.get("Qty")) + "");
            }
        };
        // Four size cells per grid row.
        GridLayoutManager gm = new GridLayoutManager(this, 4);
        recyclerView.setLayoutManager(gm);
        recyclerView.setAdapter(adapter1);

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Moves the highlight to the tapped row and shows that material's sizes.
        adapter.setFocusIndex(position);
        doSize(position);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.icon_menu:
                // The menu is anchored to the menu button on the detail page.
                PopupMenu popmenu=new PopupMenu(PurAddDetailAcitivity.this,menu);
                popmenu.getMenuInflater().inflate(R.menu.pur_menu,popmenu.getMenu());
                popmenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        switch (menuItem.getItemId())
                        {
                            case R.id.vBillDetail:
                                // Opens the header screen with "1" and appNo. Coming back calls
                                // onResume, which keeps the priced lines if the scans did not
                                // change.
                                gotoActivity(PurAddMasterAcitivity.class,new String[]{"1",appNo});
                                break;
                            case R.id.vGetPrice:
                                // Re-queries prices with every barcode in sizeTable (column
                                // BarCode). Only ds[0] is read, so the size quantities stay as
                                // they are and only retailPrice and BuyPrice are copied onto
                                // matching materials before repricing.
                                if (sizeTable!=null&&sizeTable.getRowsCount()>0)
                                {
                                    // 按条码重新获取价格和零售价
                                    String code = "";
                                    for (int i = 0; i < sizeTable.getRowsCount(); i++) {
                                        code += "'" + sizeTable.rows.get(i).get("BarCode") + "',";
                                    }
                                    // Drops the trailing comma of the quoted list, as in onResume.
                                    code = code.substring(0, code.length() - 1);
                                    final TaskGetTablesByLabel task = new TaskGetTablesByLabel(activity, "PurGetMatByBarcode", new String[]{Config.CompanyID, code, vendCustID, currencyID, yearNo, seasonID, priceDecimalDigits}) {
                                        @Override
                                        public void onTaskSuccess(DataTable[] ds, boolean isAsk, String msg, ArrayList<String> msgList) {
                                            DataTable table = ds[0];
                                            for (int i = 0; i < table.getRowsCount(); i++) {
                                                for (int j = 0; j < detailTable.getRowsCount(); j++) {
                                                    if (detailTable.rows.get(j).get("MaterialID").equalsIgnoreCase(table.rows.get(i).get("MaterialID"))) {
                                                        detailTable.rows.get(j).set("retailPrice", table.rows.get(i).get("retailPrice"));
                                                        detailTable.rows.get(j).set("BuyPrice", table.rows.get(i).get("BuyPrice"));
                                                    }
                                                }
                                            }
                                            initAdapter();
                                        }
                                    };
                                    task.execute();
                                }
                                break;
                            // Asks for one discount and applies it to every row. Values outside 0
                            // to 1 are rejected with an error sound and a toast: 1.2 is refused,
                            // 0.85 accepted.
                            case R.id.vUniteDis:
                                //对所有明细折扣进行统一赋值
                                HKDialogInputText input = new HKDialogInputText(PurAddDetailAcitivity.this, "请输入折扣", "") {
                                    @Override
                                    protected void onBtnOKClick(String val) {
                                        if (detailTable!=null&&val!=null&&!val.equalsIgnoreCase(""))
                                        {
                                            if (Double.parseDouble(val)>1||Double.parseDouble(val)<0)
                                            {
                                                HKBaseActivity.playError();
                                                toast(getString(R.string.m2_purSpots_discountOutOfRange));
                                            }else {
                                                for (int i=0;i<detailTable.getRowsCount();i++)
                                                {
                                                    detailTable.rows.get(i).set("Discount", val);
                                                }
                                                initAdapter();
                                            }

                                        }
                                    }

                                    @Override
                                    public void show() {
                                        super.show();
                                        // After the dialog shows, its field accepts decimal
                                        // numbers with at most 4 digits after the point.
                                        vEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                                        vEdit.setFilters(doPoint(4));

                                    }
                                };
                                input.show();
                                break;
                        }
                        return false;
                    }
                });
                popmenu.show();
                break;
            case R.id.vPurSubmit:
                doSubmit();
                break;
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long l) {
        // Rebuilds the popup so this row's edits start from fresh fields, then shows it at the
        // bottom of the content root. Values read from the row at this moment are captured by the
        // listeners below.
        initPopUpWindow();
        ViewGroup parent = (ViewGroup) findViewById(android.R.id.content);
        View ChildAt = parent.getChildAt(0);
        pop.showAtLocation(ChildAt, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        final String orgPrice = detailTable.getRows().get(position).get("OrgPrice");
        vOrgPrice.setText(orgPrice);
        final String orgBalaPrice = detailTable.getRows().get(position).get("OrgBalaPrice");
        vOrgBalaPrice.setText(orgBalaPrice);
        final String orgPayAmount = detailTable.getRows().get(position).get("OrgPayAmount");
        vOrgPayAmount.setText(orgPayAmount);
        // qty is captured once here and used by the discount and price watchers, while the amount
        // watcher re-reads Qty from the row.
        final String qty = detailTable.getRows().get(position).get("Qty");
        final String discount = detailTable.getRows().get(position).get("Discount");
        vDiscount.setText(discount);
        final String barcode = detailTable.getRows().get(position).get("barcode");
        vBarcode.setText(barcode);
        vQty.setText(qty);
        // 控制原价是否可编辑
        if (priceLocked.equalsIgnoreCase("0")) {
            vOrgPrice.setEnabled(false);
        }
        // amtCalcMode "0" leaves only price and discount editable, "1" also allows the discounted
        // price, and "2" allows all four. Any other value toasts but disables nothing.
        if (amtCalcMode.equalsIgnoreCase("0")) {
            vOrgBalaPrice.setEnabled(false);
            vOrgPayAmount.setEnabled(false);
        } else if (amtCalcMode.equalsIgnoreCase("1")) {
            vOrgPayAmount.setEnabled(false);
        } else if (amtCalcMode.equalsIgnoreCase("2")) {

        } else {
            toast("金额计算方式错误");
        }
        //监听点击事件，切换为编辑框
        vOrgPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vOrgPrice.setVisibility(View.GONE);
                vOrgBalaPrice.setVisibility(View.VISIBLE);
                vOrgPayAmount.setVisibility(View.VISIBLE);
                vDiscount.setVisibility(View.VISIBLE);

                vOrgPriceEdit.setVisibility(View.VISIBLE);
                vOrgBalaPriceEdit.setVisibility(View.GONE);
                vOrgPayAmountEdit.setVisibility(View.GONE);
                vDiscountEdit.setVisibility(View.GONE);

                vOrgPriceEdit.setText(vOrgPrice.getText());
                vOrgPriceEdit.setFocusable(true);
                vOrgPriceEdit.setFocusableInTouchMode(true);
                vOrgPriceEdit.requestFocus();
                vOrgPriceEdit.setSelection(vOrgPriceEdit.getText().length());
            }
        });
        vOrgBalaPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vOrgPrice.setVisibility(View.VISIBLE);
                vOrgBalaPrice.setVisibility(View.GONE);
                vOrgPayAmount.setVisibility(View.VISIBLE);
                vDiscount.setVisibility(View.VISIBLE);

                vOrgPriceEdit.setVisibility(View.GONE);
                vOrgPayAmountEdit.setVisibility(View.GONE);
                vDiscountEdit.setVisibility(View.GONE);
                vOrgBalaPriceEdit.setVisibility(View.VISIBLE);

                vOrgBalaPriceEdit.setText(vOrgBalaPrice.getText());
                vOrgBalaPriceEdit.setFocusable(true);
                vOrgBalaPriceEdit.setFocusableInTouchMode(true);
                vOrgBalaPriceEdit.requestFocus();
                vOrgBalaPriceEdit.setSelection(vOrgBalaPriceEdit.getText().length());
            }
        });
        vOrgPayAmount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vOrgPrice.setVisibility(View.VISIBLE);
                vOrgBalaPrice.setVisibility(View.VISIBLE);
                vOrgPayAmount.setVisibility(View.GONE);
                vDiscount.setVisibility(View.VISIBLE);

                vOrgPriceEdit.setVisibility(View.GONE);
                vOrgBalaPriceEdit.setVisibility(View.GONE);
                vOrgPayAmountEdit.setVisibility(View.VISIBLE);
                vDiscountEdit.setVisibility(View.GONE);

                vOrgPayAmountEdit.setText(vOrgPayAmount.getText());
                vOrgPayAmountEdit.setFocusable(true);
                vOrgPayAmountEdit.setFocusableInTouchMode(true);
                vOrgPayAmountEdit.requestFocus();
                vOrgPayAmountEdit.setSelection(vOrgPayAmountEdit.getText().length());
            }
        });
        vDiscount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vOrgPrice.setVisibility(View.VISIBLE);
                vOrgBalaPrice.setVisibility(View.VISIBLE);
                vOrgPayAmount.setVisibility(View.VISIBLE);
                vDiscount.setVisibility(View.GONE);

                vOrgPriceEdit.setVisibility(View.GONE);
                vOrgBalaPriceEdit.setVisibility(View.GONE);
                vOrgPayAmountEdit.setVisibility(View.GONE);
                vDiscountEdit.setVisibility(View.VISIBLE);

                vDiscountEdit.setText(vDiscount.getText());
                vDiscountEdit.setFocusable(true);
                vDiscountEdit.setFocusableInTouchMode(true);
                vDiscountEdit.requestFocus();
                vDiscountEdit.setSelection(vDiscountEdit.getText().length());
            }
        });
//        限制小数点
        vDiscountEdit.setFilters(doPoint(4));
        vDiscountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                String discount = editable.toString();
                double qty_price = checkNull(qty);
                // A blank discount counts as 1. The watcher writes only the TextViews, so the
                // recalculation does not trigger the other EditText watchers.
                updateDiscount(isNull(discount) ? "1":discount, "" + qty_price);
            }
        });
        //监听文本框中的变化
        //        限制小数点

        vOrgPriceEdit.setFilters(doPoint(new BigDecimal(priceDecimalDigits).intValue()));
        vOrgPriceEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String orgPrice = editable.toString();

                double qty_price = checkNull(qty);
                // A blank price is treated as 0 before the discounted price and amount are
                // recomputed.
                updateOrgPrice("" + checkNull(orgPrice),"" + qty_price);
            }
        });
        //        限制小数点
        vOrgBalaPriceEdit.setFilters(doPoint(new BigDecimal(priceDecimalDigits).intValue()));
        vOrgBalaPriceEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String OrgBalaPrice = editable.toString();
                // A blank discounted price is treated as 0; the discount is then derived from it
                // and the original price.
                updateOrgBalaPrice("" + checkNull(OrgBalaPrice), "" + checkNull(qty));
            }
        });
        //        限制小数点
        vOrgPayAmountEdit.setFilters(doPoint(new BigDecimal(amtDecimalDigits).intValue()));
        vOrgPayAmountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String OrgPayAmount = editable.toString();
                // Divides by the row's current Qty rather than the captured qty.
                updateOrgPayamount(""+checkNull(OrgPayAmount), detailTable.getRows().get(position).get("Qty"));
            }
        });
        // Writes the shown values back into the row. The shown original price goes into BuyPrice,
        // which calPrice reads when priceType is not "0". The row is then repriced, and
        // initAdapter reprices every row again.
        vEnsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                detailTable.rows.get(position).set("Discount", vDiscount.getText().toString());
                detailTable.rows.get(position).set("BuyPrice", vOrgPrice.getText().toString());
                detailTable.rows.get(position).set("OrgBalaPrice", vOrgBalaPrice.getText().toString());
                detailTable.rows.get(position).set("OrgPayAmount", vOrgPayAmount.getText().toString());
                Log.e("detail",""+detailTable.toJson());
                calPrice(position);
                pop.dismiss();
                initAdapter();
            }
        });
        vCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the popup without touching the row.
                pop.dismiss();
            }
        });

        return false;
    }

    /**
     * Discounted price is discount times original price, and amount is that times qty. For
     * example, 0.8, 25 and 4 give 20 and 80.
     */
    void updateDiscount(String orgDiscount, String qty) {
        double orgBalaPrice = RoundUtil.doRound(Arith.mul(new BigDecimal(orgDiscount).doubleValue(), checkNull(vOrgPrice.getText().toString())),priceDecimalDigits,roundMode);
        double orgPayAmount = RoundUtil.doRound(Arith.mul(orgBalaPrice, checkNull(qty)),amtDecimalDigits,roundMode);
        vOrgBalaPrice.setText("" +decimalFormat.format(orgBalaPrice));
        vOrgPayAmount.setText("" +decimalFormat.format(orgPayAmount));
        vDiscount.setText(orgDiscount);
    }

    /**
     * Same chain starting from a new original price, with a blank discount treated as 1; the price
     * is shown re-formatted without trailing zeros.
     */
    void updateOrgPrice(String orgPrice, String qty) {
        double orgBalaPrice = RoundUtil.doRound(Arith.mul(checkNull(isNull(vDiscount.getText().toString())?  "1" : vDiscount.getText().toString()), new BigDecimal(orgPrice).doubleValue()),priceDecimalDigits,roundMode);
        double orgPayAmount = RoundUtil.doRound(Arith.mul(orgBalaPrice, checkNull(qty)),amtDecimalDigits,roundMode);
        vOrgBalaPrice.setText("" +decimalFormat.format(orgBalaPrice));
        vOrgPayAmount.setText("" +decimalFormat.format(orgPayAmount));
        vOrgPrice.setText("" + decimalFormat.format(new BigDecimal(orgPrice).doubleValue()));
    }

    /**
     * Amount is discounted price times qty, and discount is discounted price over original price,
     * rounded to 4 digits: 18 over 20 gives 0.9. With a blank or zero original price, the discount
     * is set to the discounted price itself.
     */
    void updateOrgBalaPrice(String orgBalaPrice, String qty) {
        double orgPayAmount = RoundUtil.doRound(Arith.mul(new BigDecimal(orgBalaPrice).doubleValue(),  checkNull(qty)),amtDecimalDigits,roundMode);
        if (!vOrgPrice.getText().toString().equalsIgnoreCase("")&&Double.parseDouble(vOrgPrice.getText().toString())!=0)
        {
            double discount = RoundUtil.doRound(Arith.div(new BigDecimal(orgBalaPrice).doubleValue(),checkNull(vOrgPrice.getText().toString())),"4",roundMode);
            vDiscount.setText("" + decimalFormat.format(discount));
            vOrgPayAmount.setText("" + decimalFormat.format(orgPayAmount));
            vOrgBalaPrice.setText("" + orgBalaPrice);
        }else
        {
            vDiscount.setText("" + RoundUtil.doRound(new BigDecimal(orgBalaPrice).doubleValue(),"4",roundMode));
            vOrgPayAmount.setText("" + decimalFormat.format(orgPayAmount));
            vOrgBalaPrice.setText("" + orgBalaPrice);
        }

    }

    /**
     * With zero qty the amount itself becomes the discounted price, and a zero original price is
     * filled with it. Otherwise the discounted price is amount/qty: 90 over 5 gives 18, and with
     * price 20 the discount is 0.9.
     */
    void updateOrgPayamount(String orgPayAmount, String qty) {
        if (checkNull(qty)==0) {
            vOrgPayAmount.setText(orgPayAmount);
            double orgBalaPrice = RoundUtil.doRound(new BigDecimal(orgPayAmount).doubleValue(),priceDecimalDigits,roundMode);
            vOrgBalaPrice.setText("" + decimalFormat.format(orgBalaPrice));
            if (checkNull(vOrgPrice.getText().toString())==0)
            {
                vOrgPrice.setText(""+RoundUtil.doRound(orgBalaPrice,priceDecimalDigits,roundMode));
            } else {
                double discount = RoundUtil.doRound(Arith.div(new BigDecimal(orgBalaPrice).doubleValue(),new BigDecimal(vOrgPrice.getText().toString()).doubleValue()),"4",roundMode);
                vDiscount.setText("" + decimalFormat.format(discount));
            }
        } else {
            vOrgPayAmount.setText(orgPayAmount);
            double orgBalaPrice = RoundUtil.doRound(Arith.div(new BigDecimal(orgPayAmount).doubleValue(),  checkNull(qty)), priceDecimalDigits, roundMode);
            double discount;
            if (checkNull(vOrgPrice.getText().toString())==0) {
                discount = RoundUtil.doRound(orgBalaPrice, "4", roundMode);
            }else {
                discount = RoundUtil.doRound(Arith.div(new BigDecimal(orgBalaPrice).doubleValue(),new BigDecimal(vOrgPrice.getText().toString()).doubleValue()), "4", roundMode);
            }
            vDiscount.setText("" + decimalFormat.format(discount));
            vOrgBalaPrice.setText("" + decimalFormat.format(orgBalaPrice));
        }
    }

    /**
     * Null or "" gives 0; any other text is parsed through BigDecimal, which throws
     * NumberFormatException on non-numeric text.
     */
    double checkNull(String value) {
        return value != null && !value.equalsIgnoreCase("") ? new BigDecimal(value).doubleValue() : 0;
    }

    /**
     * The default back action is ignored here; onKeyDown handles the back key with a confirm
     * dialog.
     */
    @Override
    public void onBackPressed() {
        // 返回键禁用
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {            //处理实体按键事件
        boolean flag = false;
        //返回键
        if (keyCode == event.KEYCODE_BACK) {
            HKDialog2 dia = new HKDialog2(this, getString(R.string.m2_purSpots_finish)) {
                @Override
                protected void onBtnOKClick() {
                    finish();
                }
            };
            dia.show();
        } else {
            // Every other key is passed on to the normal handling.
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    /**
     * 设置文本框输入小数点的个数
     *
     * @param PointNum //设置限制小数点后的位数
     */
    InputFilter[] doPoint(final int PointNum) {
        // Builds a one-filter array that limits digits after the decimal point in an EditText.
        InputFilter[] filters = new InputFilter[]{
                new InputFilter() {

                    @Override
                    public CharSequence filter(CharSequence source, int start,
                                               int end, Spanned dest, int dstart, int dend) {
                        String lastInputContent = dest.toString();

                        // Only the existing text is checked. If it has a point at index and the
                        // edit would end at dend - index >= PointNum + 1, the input is dropped.
                        // With PointNum 2 and "12.34", typing at the end gives 5 - 2 = 3, so it is
                        // refused, while edits before the point pass.
                        if (lastInputContent.contains(".")) {
                            int index = lastInputContent.indexOf(".");
                            if (dend - index >= PointNum + 1) {
                                return "";
                            }
                        }
                        // Returning null keeps the typed text unchanged, per the InputFilter
                        // contract.
                        return null;
                    }
                }};
        return filters;
    }
}
