/*
 * Edits the item lines of one spot-sale bill, identified by appNo, and submits them. The activity
 * loads the bill's saved lines from the local detail store and the customer, season, year, amount
 * mode, decimal digits and tax rate from the master store, then refreshes prices for all lines
 * through the "SpotsBilldetail" query. Scans, long-press edits and results from the material
 * picker change quantities in the in-memory table dt; each change redraws the list and totals, and
 * doReplace writes each row's qty back to the local store. Submitting sends dt as JSON through
 * "SumitSpotsData" and stores the returned number as the bill's ERP number, after which the bill
 * counts as submitted. initMain must fill appNo and the master fields first, because every
 * "SpotsBilldetail" query passes vendCustID, season, yearNo, amt and the stock ID.
 */
package com.hk.bravarex.m1salout;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hk.bravarex.BaseScanActivity;
import com.hk.bravarex.Comm;
import com.hk.bravarex.R;
import com.hk.bravarex.db.BarcodeDao;
import com.hk.bravarex.db.SpotsDetailDao;
import com.hk.bravarex.db.SpotsMasterDao;
import com.hk.bravarex.ex.HKDialogInputNumDiff;
import com.hk.calnovan.HKBaseActivity;
import com.hk.calnovan.HKDialog1;
import com.hk.calnovan.HKDialog2;
import com.hk.calnovan.ListUtils;
import com.hk.calnovan.adapter.CommonTableAdapter;
import com.hk.calnovan.adapter.ViewHolder;
import com.hk.calnovan.base.Util;
import com.hk.calnovan.hktable.DataRow;
import com.hk.calnovan.hktable.DataTable;
import com.hk.calnovan.task.Config;
import com.hk.calnovan.task.TaskGetTableByLabel;
import com.hk.calnovan.task.TaskSubmitTableByLabel;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;

public class SpotsSaleScanActivity extends BaseScanActivity implements View.OnClickListener,
        AdapterView.OnItemLongClickListener{

    @BindView(R.id.allPrice)
    TextView vAllPrice;
    @BindView(R.id.allQty)
    TextView vAllQty;
    @BindView(R.id.scan_list)
    ListView vScan_list;
    @BindView(R.id.scan_commit)
    TextView vScan_commit;
    @BindView(R.id.scan_save)
    TextView vScan_save;
    @BindView(R.id.flush)
    TextView vFlush;
    @BindView(R.id.AppBillNo)
    TextView vAppNo;
    @BindView(R.id.customer)
    TextView vCustomer;
    @BindView(R.id.price)
    TextView vTaxRate;
    @BindView(R.id.scanByMat)
    Button scanBtn;

    @BindView(R.id.scannerBarcode)
    EditText vScannerBarcode;

    /**
     * The bill's line rows shown in the list, holding keys such as barcode, qty, price, balaprice,
     * ActualQty and amount. Scans and queries edit this table in place, and doReplace writes it
     * back to the local store.
     */
    DataTable dt;
    /**
     * Replaced by a new adapter on every updateView call.
     */
    CommonTableAdapter adapter;

    SpotsDetailDao spotsDetailDao;
    SpotsMasterDao spotsMasterDao;
    BarcodeDao bd;

    /**
     * Bill number taken from the "param1" extra. Together with Config.CompanyID and Comm.StockID
     * it keys every local store read and write in this class.
     */
    String appNo;
    String customerName;

    /**
     * vendCustID, season, yearNo and amt are copied from the bill's master row in initMain, and
     * each "SpotsBilldetail" query sends them as its parameters.
     */
    String vendCustID;
    String OrderPriceMode;
    String yearNo;
    String season;
    String OrderPriceModeName;
    String amt;
    /**
     * Parsed as an int in updatePrice to set the display scale for the total, so it must hold a
     * whole number before the first updateView.
     */
    String AmtDecimalDigits;
    /**
     * The bill's tax rate. An empty or null value means no rate is fixed yet, and the first item
     * fetched by a query then supplies it.
     */
    String taxRate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spots_sale_scan);
        ButterKnife.bind(this);
        initMain();
    }

    /**
     * Sets up the stores and listeners, reads the bill number from the intent, loads the stored
     * lines, reads the bill's master settings, and then draws the list.
     */
    void initMain() {
        spotsDetailDao = new SpotsDetailDao(this);
        spotsMasterDao = new SpotsMasterDao(this);
        bd = new BarcodeDao(this);
        Intent vIntent = this.getIntent();
        Bundle vBundle = vIntent.getExtras();

        vScan_list.setOnItemLongClickListener(this);
        scanBtn.setOnClickListener(this);

        // The "0" and "1" values of param0 run the same steps. Both read the bill number and
        // customer name and load the stored lines. A missing bill number closes the screen with a
        // message.
        String num = vBundle.getString("param0");
        if (num.equals("0")) {
            appNo = vBundle.getString("param1");
            customerName = vBundle.getString("param2");
            if (!appNo.equals(null) && !appNo.equals("")) {
                vAppNo.setText(getStr(R.string.m1_movereq_spots_appno) + appNo);
                vCustomer.setText(getStr(R.string.m1_movereq_spots_customersName) + customerName);

                // dt is filled from the lines already stored locally for this bill and stock.
                dt = spotsDetailDao.getExists(Config.CompanyID, appNo,Comm.StockID);

            } else {
                toast(getStr(R.string.m1_movereq_spots_nobillno));
                finish();
                return;
            }
        }else if (num.equals("1")) {
            appNo = vBundle.getString("param1");
            customerName = vBundle.getString("param2");
            if (!appNo.equals(null) && !appNo.equals("")) {
                vAppNo.setText(getStr(R.string.m1_movereq_spots_appno) + appNo);
                vCustomer.setText(getStr(R.string.m1_movereq_spots_customersName) + customerName);

                dt = spotsDetailDao.getExists(Config.CompanyID, appNo,Comm.StockID);

            } else {
                toast(getStr(R.string.m1_movereq_spots_nobillno));
                finish();
                return;
            }
        }

        // Reads row 0 without a size check, so it expects the master store to hold a row for this
        // bill.
        DataTable disTb = spotsMasterDao.getDicount(Config.CompanyID, Comm.StockID, appNo);
        vendCustID = disTb.rows.get(0).get("VendCustID");
        OrderPriceMode = disTb.rows.get(0).get("OrderPriceMode");
        yearNo = disTb.rows.get(0).get("YearNo");
        season = disTb.rows.get(0).get("SeasonID");
        OrderPriceModeName = disTb.rows.get(0).get("OrderPriceModeName");
        amt = disTb.rows.get(0).get("AmtCalcModeID");
        AmtDecimalDigits=disTb.rows.get(0).get("AmtDecimalDigits");
        taxRate=disTb.rows.get(0).get("TaxRate");

        vTaxRate.setText(getStr(R.string.m1_movereq_spots_taxrate) + taxRate);


        // The price refresh runs asynchronously. updateView draws the stored rows at once, and the
        // task's callback draws them again when fresh prices arrive.
        getDataInBackground(dt);
        updateView(dt);
    }

    /**
     * Writes each row's barcode and qty to the local detail store for this bill and stock. It runs
     * before leaving the screen, on pause, before submit and after each barcode query, so the
     * store follows the table.
     */
    public void doReplace() {
        for (int i = 0; i < dt.getRowsCount(); i++) {
            DataRow dr = dt.rows.get(i);
            spotsDetailDao.doReplace(Config.CompanyID, dr.get("BarCode"), appNo, dr.get("qty"),Comm.StockID);
        }
    }

    /**
     * Sums each row's "Qty" with Util.toInt. For example, rows with 2 and 3 show 5. An empty table
     * shows "0".
     */
    public void updateQty() {
        if (dt.getRowsCount() > 0) {
            int count = 0;
            for (int i = 0; i < dt.getRowsCount(); i++) {
                count += Util.toInt(dt.get(i, "Qty"));//累加Qty
            }
            vAllQty.setText("" + count);
        } else {
            vAllQty.setText("0");
        }
    }

    /**
     * First the quantity and amount totals are refreshed, then dt is sorted by materialID
     * ascending, then a new adapter is bound. Every caller in this class passes dt, so the sort
     * and the adapter act on the same table.
     */
    private void updateView(DataTable dt1) {

        updateQty();
        updatePrice(dt1);

        ListUtils.sortTable(dt, new String[]{"materialID"}, new boolean[]{true});

        adapter = new CommonTableAdapter(this, dt1, R.layout.hk_i_scan3) {

            @Override
            public void convert(ViewHolder holder, DataRow item) {
                holder.setText(R.id.m1_i_scan_info1, item.get("SizeName") + "\n" + item.get("MaterialCode") +
                        "\n" + item.get("MaterialShortName") + "\n" + item.get("BarCode"));
                // Shows the scanned quantity over ActualQty, for example "3/10".
                holder.setText(R.id.m1_i_scan_info2, item.get("qty") + "/" + item.get("ActualQty"));
                holder.setText(R.id.m1_i_scan_info3,getString(R.string.m1_movereq_spots_billretail)+item.get("RetailPrice")+getString(R.string.m1_movereq_spots_billprice)
                        +item.get("price")+getString(R.string.m1_movereq_spots_billBalaPrice)
                        +item.get("balaprice")+getString(R.string.m1_movereq_spots_Discount)+item.get("CashDisCount"));
            }
        };
        vScan_list.setAdapter(adapter);
    }

    /**
     * Submission is refused when the bill already has an ERP number or has no rows. Rows with no
     * price stop it and offer a refresh. Rows whose balance price is zero need an extra
     * confirmation before the task runs.
     */
    public void doSubmit() {
        if (appNo == null) {
            playStop();
        } else {
            // A stored ERP number means the bill was already submitted, so only a notice is shown.
            if (!spotsMasterDao.erpNOisNull(appNo, Config.CompanyID,Comm.StockID)) {
                HKDialog1 dia = new HKDialog1(this, getString(R.string.m1_movereq_spots_HasSubmit));
                dia.show();
            } else {
                int intVal=0;
                if (dt != null && dt.getRowsCount() >= 1) {
                    // Saves the current quantities before reading the bill's customer data from
                    // the master store.
                    doReplace();

                    // The nine values from the master store fill positions three to five and eight
                    // to thirteen of the task's parameter list.
                    String[] arr = spotsMasterDao.getCustomerByAppNO(Config.CompanyID, appNo,Comm.StockID);

                    final TaskSubmitTableByLabel task = new TaskSubmitTableByLabel(this, "SumitSpotsData",
                            new String[]{Config.CompanyID, Comm.PersonnelID, arr[0], arr[1], arr[2], Config.UserID, appNo,arr[3],arr[4],arr[5],arr[6],arr[7],arr[8]}
                            , dt.toJson()) {

                        @Override
                        public void onTaskOver(boolean isOk, boolean isAsk, String msg, ArrayList<String> msgList) {
                            if (isOk) {
                                spotsMasterDao.setERPNO(msg, appNo, Config.CompanyID,Comm.StockID);
                                final HKDialog1 dia1 = new HKDialog1(SpotsSaleScanActivity.this, "已生成单号:"+msg) {
                                    @Override
                                    protected void btnOKClick() {
                                        finish();
                                        super.btnOKClick();
                                    }
                                };
                                dia1.show();
                                HKBaseActivity.playWin();
                            } else {
                                HKDialog1 dia1 = new HKDialog1(SpotsSaleScanActivity.this,
                                        getString(R.string.m1_movereq_spots_submit_failed) +msg);
                                dia1.show();
                                HKBaseActivity.playError();
                            }
                        }
                    };
                    dt.toJson().toString();

                    String msg = getStr(R.string.m1_movereq_spots_priceIsZero) + getStr(R.string.m1_movereq_spots_ensureSubmit) + "\n";
                    // The first row with an empty price shows a dialog and returns before the task
                    // runs, and the dialog's OK refreshes prices. Each row with balaprice equal to
                    // zero has its barcode added to msg. For example, one such row with barcode A1
                    // adds "[A1]" and sets intVal to 1.
                    for (int i = 0; i < dt.rows.size(); i++) {
                        if (dt.rows.get(i).get("price") == null || dt.rows.get(i).get("price").equals("")) {
                            HKDialog1 dialog = new HKDialog1(SpotsSaleScanActivity.this,getString(R.string.m1_movereq_spots_noFlush)) {
                                @Override
                                protected void btnOKClick() {
                                    onBtnCloseClick();
                                    getDataInBackground(dt);
                                    super.btnOKClick();
                                }

                            };
                            dialog.show();
                            return;

                        }
                        if (Float.parseFloat(dt.rows.get(i).get("balaprice")) == 0) {
                            msg = msg + getStr(R.string.m1_movereq_spots_barcode)+"["+ dt.rows.get(i).get("barcode")+"]"+ "\n";
                            intVal=1;
                        }
                    }
                   // With zero-price rows, the task runs only after OK in the confirmation dialog.
                   // Otherwise it runs at once.
                   if ( intVal==1){
                       final HKDialog2 dialog = new HKDialog2(SpotsSaleScanActivity.this, msg) {
                           @Override
                           protected void onBtnOKClick() {
                               task.execute();
                           }
                           @Override
                           protected void onBtnCancelClick() {
                               super.onBtnCancelClick();
                           }
                       };
                       dialog.show();
                   }else {
                       task.execute();
                   }
                } else {
                    HKDialog1 dia = new HKDialog1(SpotsSaleScanActivity.this, getString(R.string.m1_movereq_spots_Hasnodata));
                    dia.show();
                }
            }
        }
    }

    /**
     * Opens a number dialog seeded with the row's Qty. The entered value goes to checkScanner,
     * which adds it to the current qty. For example, qty 3 with -1 entered gives 2, and -3 entered
     * removes the row. Returning true consumes the long click.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        final DataRow dr = dt.getRows().get(position);
        final HKDialogInputNumDiff diff = new HKDialogInputNumDiff(this, Util.toInt(dr.get("Qty"))) {
            @Override
            protected void onBtnOKClick(int val) {
                checkScanner(dt, dr.get("BarCode"), "" + val);
            }
        };
        diff.show();
        return true;
    }
    /**
     * Sums balaprice times qty with BigDecimal and skips rows that have no balance price. For
     * example, 12.5 × 2 plus 3 × 1 gives 28.0.
     */
    String updatePrice(DataTable table){
        BigDecimal all=new BigDecimal("0");
        for (int i=0;i<table.getRowsCount();i++){
            String str=table.rows.get(i).get("balaprice");
            if(str!=null&&!str.equals("")){
                BigDecimal bala=new BigDecimal(str);
                BigDecimal qty=new BigDecimal(table.rows.get(i).get("qty"));
                BigDecimal price=bala.multiply(qty);
                all=all.add(price);
            }
        }
        // The scale comes from the bill's AmtDecimalDigits. With 2 digits, 12.345 is shown as 12.35. Only the label is rounded: the returned string
        // is the unrounded sum.
        double d = all.setScale(Integer.parseInt(AmtDecimalDigits), BigDecimal.ROUND_HALF_UP).doubleValue();
        vAllPrice.setText(d+"");
        return "" + all;
    }
 /**
  * For each row of oTable, every nTable row with an equal barcode overwrites its names, prices,
  * discount and ActualQty and recomputes amount. The row's qty is kept. For example, balance price
  * 9.90 with qty 3 gives amount "29.7".
  */
 private void updateItemByMat(DataTable nTable, DataTable oTable){
     for(int i=0;i<oTable.rows.size();i++){
         for(int j=0;j<nTable.rows.size();j++){
             if(oTable.rows.get(i).get("barcode").equals(nTable.rows.get(j).get("barcode"))){
                 DataRow item = oTable.rows.get(i);
                 item.set("SizeName",nTable.getRows().get(j).get("SizeName"));
                 item.set("MaterialCode",nTable.getRows().get(j).get("MaterialCode"));
                 item.set("MaterialID",nTable.getRows().get(j).get("MaterialID"));
                 item.set("MaterialShortName",nTable.getRows().get(j).get("MaterialShortName"));
                 item.set("price",""+doBigDecimal(nTable.getRows().get(j).get("price")));
                 item.set("balaprice",""+doBigDecimal(nTable.getRows().get(j).get("balaprice")));
                 item.set("retailPrice",""+doBigDecimal(nTable.getRows().get(j).get("retailPrice")));
                 item.set("CashDisCount",""+doBigDecimal(nTable.getRows().get(j).get("CashDisCount")));
                 BigDecimal bala=new BigDecimal(item.get("balaPrice"));
                 BigDecimal qty=new BigDecimal(item.get("qty"));
                 String str=bala.multiply(qty).stripTrailingZeros().toPlainString();
                 item.set("amount",""+doBigDecimal(str));
                 item.set("ActualQty",""+doBigDecimal(nTable.getRows().get(j).get("ActualQty")));
             }
         }
     }
 }

    /**
     * Looks up the first row with this barcode and adds scannerQty to its qty. A negative result
     * is refused and leaves the table unchanged. A zero result removes the row from the table and
     * from the local store. A positive result updates the row in place. An unknown barcode is
     * fetched by queryBar as a new row with qty 1.
     */
    void checkScanner(DataTable mDataTable, String scannerCode,String scannerQty) {
        DataRow dr = mDataTable.selectFrist("BarCode", scannerCode);
        if (dr != null) {
            int val = Util.toInt(dr.get("qty"));
            int position=-1;
            val += Util.toInt(scannerQty);
            if (val < 0) {
                toast(getStr(R.string.m1_movereq_spots_lg0));
                playStop();
            } else if (val == 0) {
                mDataTable.rows.remove(dr);
                updateView(mDataTable);
                spotsDetailDao.doDeleteByBarcode(Config.CompanyID, appNo,Comm.StockID, scannerCode);
                playBeep();
            } else {
                // The row is taken out, updated and put back at the front, with amount recomputed
                // from the new qty. The sort then moves it to its materialID place.
                mDataTable.rows.remove(dr);
                dr.set("qty", "" + val);
                BigDecimal bala=new BigDecimal(dr.get("balaPrice"));
                BigDecimal qty=new BigDecimal(dr.get("qty"));
                String str=bala.multiply(qty).stripTrailingZeros().toPlainString();
                dr.set("amount",""+doBigDecimal(str));
                mDataTable.rows.add(0, dr);
                ListUtils.sortTable(dt, new String[]{"materialID"}, new boolean[]{true});//排序
                // Finds the row's index after the sort so the list can scroll to it. If a barcode
                // appears more than once, the last index wins.
                for (int i=0;i<mDataTable.getRowsCount();i++){
                    if(mDataTable.rows.get(i).get("barcode").equals(dr.get("barcode"))){
                        position=i;
                    }
                }
                updateView(mDataTable);
                if(position!=-1){
                    vScan_list.setSelection(position);
                    vScan_list.smoothScrollToPosition(position);
                }
                playBeep();
            }
        } else {
            queryBar(mDataTable,scannerCode);
        }
    }

    /**
     * Fetches one barcode, sent as a quoted string, and uses only the first returned row. It is
     * reached only when checkScanner found no row for the barcode, so it always appends a new row.
     */
    void queryBar(final DataTable dataTable, String barCode) {
        barCode = quoteBarcode(barCode);
        TaskGetTableByLabel task = new TaskGetTableByLabel(this, "SpotsBilldetail",
                new String[]{Config.CompanyID, vendCustID , season, yearNo, barCode, amt,Comm.StockID}) {
            @Override
            protected void onTaskSuccessAndHaveData(DataTable table, boolean isAsk, String msg, ArrayList<String> msgList) {
                DataRow data=table.rows.get(0);
                // When the bill already has a tax rate, an item with a different rate is refused
                // with an error sound. Otherwise the item's rate becomes the bill's rate and is
                // saved to the master store.
                if(taxRate!=null&&!taxRate.equals("")){
                    if(!taxRate.equals(table.rows.get(0).get("TaxRate"))){
                        toast(getStr(R.string.m1_movereq_spots_difTax));
                        HKBaseActivity.playError();
                        return;
                    }
                }else{
                    taxRate=table.rows.get(0).get("TaxRate");
                    spotsMasterDao.updateTaxRate(Config.CompanyID,Comm.StockID,appNo,taxRate);
                    if(taxRate!=null&&!taxRate.equals("")){
                        vTaxRate.setText(getStr(R.string.m1_movereq_spots_taxrate) + taxRate);
                    }else{
                        vTaxRate.setText("" +getStr(R.string.m1_movereq_spots_taxrate));
                    }
                }

                DataRow dr =new DataRow(dataTable);
                dr.set("barcode", data.get("barcode"));
                dr.set("price",""+doBigDecimal(data.get("price")));
                dr.set("balaprice",""+doBigDecimal(data.get("balaprice")));
                dr.set("retailPrice",""+doBigDecimal(data.get("retailPrice")));
                dr.set("CashDisCount",""+doBigDecimal(data.get("CashDisCount")));
                dr.set("MaterialCode", "" + data.get("MaterialCode"));
                dr.set("SizeName", "" + data.get("SizeName"));
                dr.set("MaterialID",""+data.get("MaterialID"));
                dr.set("MaterialShortName",""+data.get("MaterialShortName"));
                dr.set("ActualQty",""+doBigDecimal(data.get("ActualQty")));
                // A new scan counts as one piece, so the amount equals the balance price.
                dr.set("qty", "1");
                dr.set("amount","" + doBigDecimal(data.get("balaprice")));

                dataTable.addRow(dr);
                int position=-1;
                ListUtils.sortTable(dt, new String[]{"materialID"}, new boolean[]{true});//排序
                updateView(dataTable);

                // Finds where the new row landed after sorting so the list can scroll to it.
                for (int i=0;i<dataTable.getRowsCount();i++){
                    if(dataTable.rows.get(i).get("barcode").equals(data.get("barcode"))){
                        position=i;
                    }
                }
                if(position!=-1){
                    vScan_list.setSelection(position);
                    vScan_list.smoothScrollToPosition(position);
                }
                // Persists the new row at once so it is stored even if the screen is left.
                doReplace();
                HKBaseActivity.playBeep();
            }

            @Override
            protected void onTaskFailOrNoData(boolean isSuccess, String msg, ArrayList<String> msgList) {
                super.onTaskFailOrNoData(isSuccess, msg, msgList);
                HKBaseActivity.playError();
            }
        };
        task.execute();
    }

    /**
     * barCode is the already quoted, comma-separated list built in onActivityResult. barList and
     * qtyList are parallel lists, so qtyList.get(m) is the quantity picked for barList.get(m).
     */
    void queryBarByMat(final DataTable dataTable, String barCode,ArrayList<String> barList,ArrayList<String> qtyList) {

        TaskGetTableByLabel task = new TaskGetTableByLabel(this, "SpotsBilldetail",
                new String[]{Config.CompanyID, vendCustID , season, yearNo, barCode, amt,Comm.StockID}) {
            @Override
            protected void onTaskSuccessAndHaveData(DataTable table, boolean isAsk, String msg, ArrayList<String> msgList) {

                for (int k = 0; k < table.getRowsCount(); k++) {
                    DataRow dr = new DataRow(dataTable);
                    DataRow data=table.rows.get(k);
                    if(taxRate!=null&&!taxRate.equals("")){
                        // The tax check reads row k, so every returned item is held to the bill's
                        // rate.
                        if(!taxRate.equals(table.rows.get(k).get("TaxRate"))){
                            toast(getStr(R.string.m1_movereq_spots_difTax));
                            HKBaseActivity.playError();
                            continue;
                        }
                    }else{
                        // When the bill has no rate, the rate is taken from row 0 and saved. If
                        // that rate is non-empty, the following rows pass through the check above.
                        taxRate=table.rows.get(0).get("TaxRate");
                        spotsMasterDao.updateTaxRate(Config.CompanyID,Comm.StockID,appNo,taxRate);
                        if(taxRate!=null&&!taxRate.equals("")){
                            vTaxRate.setText(getStr(R.string.m1_movereq_spots_taxrate) + taxRate);
                        }else{
                            vTaxRate.setText("" +getStr(R.string.m1_movereq_spots_taxrate));
                        }
                    }

                    // Takes the quantity for this barcode from the parallel lists. If a barcode
                    // appears more than once, the last entry wins.
                    String qty = "";
                    for (int m = 0; m < barList.size(); m++) {
                        if (barList.get(m).equals(table.rows.get(k).get("Barcode"))) {
                            qty = qtyList.get(m);
                        }
                    }

                    // Every existing row with this barcode is removed first. The quantity picked
                    // on the material screen therefore replaces the old one instead of adding to
                    // it, and a qty of 0 removes the row from the list and the local store.
                    Iterator<DataRow> iterator = dataTable.rows.iterator();
                    while (iterator.hasNext()){
                        if (iterator.next().get("BarCode").equalsIgnoreCase(data.get("barcode")))
                            iterator.remove();
                    }

                    // A non-zero quantity adds a fresh row with amount equal to balaprice times
                    // qty. For example, 10.5 × 3 gives "31.5".
                    if (Integer.parseInt(qty) != 0) {
                        dr.set("qty", qty);
                        dr.set("barcode", data.get("barcode"));
                        dr.set("price",""+doBigDecimal(data.get("price")));
                        dr.set("balaprice",""+doBigDecimal(data.get("balaprice")));
                        dr.set("retailPrice",""+doBigDecimal(data.get("retailPrice")));
                        dr.set("CashDisCount",""+doBigDecimal(data.get("CashDisCount")));
                        dr.set("MaterialCode", "" + data.get("MaterialCode"));
                        dr.set("SizeName", "" + data.get("SizeName"));
                        dr.set("MaterialID",""+data.get("MaterialID"));
                        dr.set("MaterialShortName",""+data.get("MaterialShortName"));
                        dr.set("ActualQty",""+doBigDecimal(data.get("ActualQty")));
                        dr.set("amount","" + doBigDecimal(new BigDecimal(data.get("balaprice")).multiply(new BigDecimal(qty)).toPlainString()));

                        dataTable.addRow(dr);
                    } else {
                        spotsDetailDao.doDeleteByBarcode(Config.CompanyID, appNo,Comm.StockID, data.get("barcode"));
                    }

                }

                // Redraws once after all returned rows are handled, then persists the quantities.
                updateView(dataTable);
                doReplace();
            }

            @Override
            protected void onTaskFailOrNoData(boolean isSuccess, String msg, ArrayList<String> msgList) {
                super.onTaskFailOrNoData(isSuccess, msg, msgList);
                HKBaseActivity.playError();
            }
        };
        task.execute();
    }

    /**
     * Wraps the value in single quotes and doubles any quote inside it. For example, AB'1 becomes
     * 'AB''1'.
     */
    private static String quoteBarcode(String barCode) {
        return "'" + String.valueOf(barCode).replace("'", "''") + "'";
    }

    /**
     * Normalizes a decimal string. Zero at any scale gives "0". Other values lose trailing zeros
     * and use plain notation, so "12.500" gives "12.5" and "1E+2" gives "100". Input that is not a
     * number throws.
     */
    String doBigDecimal(String str) {
        BigDecimal bd=new BigDecimal(str);
        if(bd.compareTo(BigDecimal.ZERO)==0){
            return "0";
        }else{
            return bd.stripTrailingZeros().toPlainString();
        }

    }

    /**
     * Re-queries prices for every row in one call. Rows with barcodes A and B give the list
     * "'A','B'", and substring drops the trailing comma. A null or empty table sends no query.
     */
    void getDataInBackground(DataTable table){
        if (table==null||table.getRowsCount()<1){
            return;
        }else {
            String barCode = "";
            for (int i=0;i<table.rows.size();i++){
                barCode += quoteBarcode(table.rows.get(i).get("barcode")) + ",";
            }
            barCode = barCode.substring(0, barCode.length() - 1); //去掉末尾逗号

            TaskGetTableByLabel task=new TaskGetTableByLabel(this,"SpotsBilldetail",
                    new String[]{Config.CompanyID,vendCustID,season,yearNo,barCode,amt,Comm.StockID}){
                @Override
                protected void onTaskSuccessAndHaveData(DataTable table, boolean isAsk, String msg, ArrayList<String> msgList) {
                    // Items 3, 5 and 0 of the task's message list are written to the bill's master
                    // record before the rows are merged.
                    spotsMasterDao.updateMaster(msgList.get(3),msgList.get(5),msgList.get(0),
                            Config.CompanyID,Comm.StockID,appNo);

                    // Merges the fresh values into dt by barcode and redraws.
                    updateItemByMat(table,dt);
                    updateView(dt);
                }

                @Override
                protected void onTaskFailOrNoData(boolean isSuccess, String msg, ArrayList<String> msgList) {
                    super.onTaskFailOrNoData(isSuccess, msg, msgList);
                }
            };
            task.execute();
        }
    }

    /**
     * The only input field the base scan class listens to.
     */
    @Override
    protected EditText[] setScanView() {
        return new EditText[]{vScannerBarcode};
    }

    @Override
    protected void onScanEnter(int resID, String scannerCode) {
        checkScanner(dt, scannerCode,"1");
    }

    /**
     * On back, a bill without an ERP number asks before saving and leaving. A submitted bill
     * closes at once. Returning true marks every key event as handled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if(spotsMasterDao.erpNOisNull(appNo,Config.CompanyID,Comm.StockID)){
                HKDialog2 dia=new HKDialog2(this, getString(R.string.m1_movereq_spots_saveAndOut)){
                    @Override
                    protected void onBtnOKClick() {
                        doReplace();
                        finish();
                    }
                };
                dia.show();
            }else {
                finish();
            }
        }
        return true;
    }
    @Override
    protected void onPause() {
        doReplace();
        super.onPause();
    }

    /**
     * flush opens the add screen for this bill when it has a number. Commit asks for confirmation,
     * then saves and submits. Save stores the rows and closes. scanByMat saves first, so the
     * material screen reads current quantities, and then opens with request code 102.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.flush:
                if(appNo!=null&&!appNo.equals("")){
                    gotoActivity(SpotsSaleAddAcitivity.class,new String[]{appNo});
                }
                break;
            case R.id.scan_commit:
                final HKDialog2 dialog2 = new HKDialog2(SpotsSaleScanActivity.this,
                        getString(R.string.m1_movereq_spots_ensureSubmit)) {
                    @Override
                    protected void onBtnOKClick() {
                        doReplace();
                        doSubmit();
                    }
                };
                dialog2.show();
                break;
            case R.id.scan_save:
                doReplace();
                finish();
                break;
            case R.id.scanByMat:
                doReplace();
                gotoActivityForResult(SpotsScanByMatAcictivity.class,new String[]{appNo},102);
                break;
            default:break;
        }
    }

    /**
     * With RESULT_OK and non-empty extras, the picked barcodes are quoted and joined as in
     * getDataInBackground, and queryBarByMat replaces their rows with the picked quantities. An
     * empty or missing barcode list changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked, and requestCode is ignored.
        switch (resultCode) {
            case RESULT_OK:
                if (data.getExtras().size() > 0) {
                    ArrayList<String> barList = data.getStringArrayListExtra("barList");
                    ArrayList<String> qtyList = data.getStringArrayListExtra("qtyList");
                    String barcode = "";
                    if (barList == null || barList.size() < 1) {
                        return;
                    }
                    for (int i = 0; i < barList.size(); i++) {
                        barcode += quoteBarcode(barList.get(i)) + ",";
                    }
                    barcode = barcode.substring(0, barcode.length() - 1);
                    queryBarByMat(dt, barcode, barList, qtyList);
                }
                break;
        }
    }
}
