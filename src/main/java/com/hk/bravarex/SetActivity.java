/*
 * Settings screen. On creation it loads stored preferences into switches and text fields. It then
 * lets the user pick a warehouse, choose and order custom display fields, set tag power and print
 * width, and clear local database tables. The switch and substring values are written back in
 * finish. Preferences go through UtilPre and the current warehouse is mirrored in Comm. Picking a
 * warehouse fetches a list through the BDS_GetStockList task and, when the warehouse really
 * changes, clears the bill data tied to it. init must run before any clear method, because those
 * methods use the DAO fields it creates.
 */
package com.hk.bravarex;

import android.app.Activity;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.Switch;
import android.widget.TextView;

import com.hk.bravarex.db.BarCodeCollectDao;
import com.hk.bravarex.db.BarcodeDao;
import com.hk.bravarex.db.BillCheckConditionDao;
import com.hk.bravarex.db.BillCheckMasterDao;
import com.hk.bravarex.db.BillMasterDao;
import com.hk.bravarex.db.BillSignDao;
import com.hk.bravarex.db.BillSizeDao;
import com.hk.bravarex.db.CardInfoDao;
import com.hk.bravarex.db.CheckRegionDetailDao;
import com.hk.bravarex.db.IDCodeNameDao;
import com.hk.bravarex.db.MatInfoDao;
import com.hk.bravarex.db.MatSizeBarcodeDao;
import com.hk.bravarex.db.MoveBillDetailDao;
import com.hk.bravarex.db.MoveBillMasterDao;
import com.hk.bravarex.db.QuanQuDaoDao;
import com.hk.bravarex.db.SaveDraftDao;
import com.hk.bravarex.db.SizeInfoDao;
import com.hk.bravarex.db.SpotsMasterDao;
import com.hk.bravarex.db.StockInfoDao;
import com.hk.calnovan.HKCheckSortList;
import com.hk.calnovan.HKDialog2;
import com.hk.calnovan.HKSelect4Table;
import com.hk.calnovan.base.Util;
import com.hk.calnovan.base.UtilPre;
import com.hk.calnovan.hktable.DataRow;
import com.hk.calnovan.hktable.DataTable;
import com.hk.calnovan.task.Config;
import com.hk.calnovan.task.TaskGetTableByLabel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**M1 系统设置
 * 包含 仓库选择 自定义选择 清空数据 关于系统
 */
public class SetActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Mirrors the IsOccupySourceBill preference; it is only read back and saved in finish.
     */
    Switch vIsOccupyBillNo;

    /**
     * Mirrors the IsScanType preference; like vIsOccupyBillNo, it is saved only in finish.
     */
    Switch vScanType;

    TextView vSelectStock;
    TextView vAbout;
    TextView vCustomSetting;
    EditText vSubString;
    EditText vSetAntPower;
    ImageView vSpinner;
    EditText vSetPrint;
    ImageView vPrintSpinner;

    String StockName = "";

    /**仓库列表*/
    DataTable dt;

    /**自定义值列表 */
    DataTable dtCustomVolues;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.m1_set);

        vIsOccupyBillNo = (Switch) findViewById(R.id.set_isOccupySourceBill);
        vScanType = (Switch)findViewById(R.id.set_scan_type);

        vSelectStock = (TextView) findViewById(R.id.m1_select_stock);
        vAbout = (TextView) findViewById(R.id.m1_about);
        vCustomSetting = (TextView) findViewById(R.id.custom_setting);
        vSubString = (EditText) findViewById(R.id.substring_setting);
        vSetAntPower = (EditText)findViewById(R.id.set_antpower);
        vSpinner = (ImageView)findViewById(R.id.iv_spinner);
        vSetPrint = (EditText)findViewById(R.id.set_print);
        vPrintSpinner = (ImageView)findViewById(R.id.iv_printspinner);

        //电子标签射频功率
        if(isNull(UtilPre.getString(SetActivity.this,UtilPre.Str.EleLabelPower))){
            vSetAntPower.setText("500");
            UtilPre.save(SetActivity.this,UtilPre.Str.EleLabelPower,"500");
        }else {
            vSetAntPower.setText(UtilPre.getString(SetActivity.this,UtilPre.Str.EleLabelPower));
        }



        // The stored PrintWidth is 32 or 48, but the field shows 58 or 80. Unset (0) shows 58 and
        // stores 32; 32 shows 58; 48 shows 80. Any other stored number shows 58 and is left
        // unchanged.
        if(UtilPre.getInt(SetActivity.this,UtilPre.Str.PrintWidth)==0){
            vSetPrint.setText("58");
            UtilPre.save(SetActivity.this,UtilPre.Str.PrintWidth,32);

        }else if(UtilPre.getInt(SetActivity.this,UtilPre.Str.PrintWidth)==32){
            vSetPrint.setText("58");
        }else if(UtilPre.getInt(SetActivity.this,UtilPre.Str.PrintWidth)==48){
            vSetPrint.setText("80");
        }else {
            vSetPrint.setText("58");
        }


        vSubString.setText(UtilPre.getString(SetActivity.this,UtilPre.Str.SubStringCount));

        vCustomSetting.setOnClickListener(this);
        vAbout.setOnClickListener(this);
        vSelectStock.setOnClickListener(this);
        vSubString.setOnClickListener(this);
        vSpinner.setOnClickListener(this);
        vPrintSpinner.setOnClickListener(this);

        // An empty saved name list shows the default label instead of a blank field.
        String Names = UtilPre.get(this, UtilPre.Str.CustomValueNames);
        if(Names.equalsIgnoreCase("")){
            vCustomSetting.setText("自定义选择");
        }else{
            vCustomSetting.setText(Names);
        }
        StockName = UtilPre.getString(SetActivity.this, UtilPre.Str.StockName);
        if (!isNull(StockName)){
            vSelectStock.setText(StockName);
        }

        // DAOs are created here, before any click can reach the clear methods that need them.
        init(this);
        // Missing or "0" leaves the switch off; any other stored value turns it on.
        if (!isNull(UtilPre.getString(SetActivity.this, UtilPre.Str.IsOccupySourceBill))) {
            if ("0".equals(UtilPre.getString(SetActivity.this, UtilPre.Str.IsOccupySourceBill))) {
                vIsOccupyBillNo.setChecked(false);
            } else {
                vIsOccupyBillNo.setChecked(true);
            }
        } else {
            vIsOccupyBillNo.setChecked(false);
        }

        // Unlike the switch above, only an exact "0" turns this one off; any other value,
        // including an empty one, turns it on.
        if ("0".equals(UtilPre.getString(SetActivity.this, UtilPre.Str.IsScanType))) {
            vScanType.setChecked(false);
        } else {
            vScanType.setChecked(true);
        }

        /**创建数据表*/
        createDataTable();
    }

    /**创建数据表 */
    private void createDataTable(){
        // The order rows are added in fixes their indices. getCustomValues and onOK use those
        // indices to match selection flags and sort positions.
        dtCustomVolues = new DataTable();
        dtCustomVolues.addColumn("ValueCode");
        dtCustomVolues.addColumn("ValueName");

        DataRow dr = new DataRow(dtCustomVolues);
        dr.set("ValueCode", "CardName");
        dr.set("ValueName", "品牌");
        dtCustomVolues.addRow(dr);

        dr.set("ValueCode", "MaterialID");
        dr.set("ValueName", "货品ID");
        dtCustomVolues.addRow(dr);

        dr.set("ValueCode", "MaterialCode");
        dr.set("ValueName", "货品");
        dtCustomVolues.addRow(dr);

        dr.set("ValueCode", "MaterialShortName");
        dr.set("ValueName", "货品短称");
        dtCustomVolues.addRow(dr);

        dr.set("ValueCode", "SizeName");
        dr.set("ValueName", "尺码名称");
        dtCustomVolues.addRow(dr);

        dr.set("ValueCode", "BarCode");
        dr.set("ValueName", "条码");
        dtCustomVolues.addRow(dr);

        dr.set("ValueCode", "StorerCode");
        dr.set("ValueName", "储位");
        dtCustomVolues.addRow(dr);
    }

    BarcodeDao barcodeDao;
    MatSizeBarcodeDao matSizeDao;
    MatInfoDao matInfoDao;
    SizeInfoDao sizeInfoDao;
    CardInfoDao cardInfoDao;
    BillCheckMasterDao billcheckMasterDao;
    StockInfoDao stockInfoDao;

    BillMasterDao billMasterDao;
    BillSizeDao billSizeDao;
    CheckRegionDetailDao detailDao;
    MoveBillDetailDao mbillDetailDao;
    MoveBillMasterDao mbillMasterDao;
    BillSignDao billsignDao;
    IDCodeNameDao cacheDao;
    SaveDraftDao draftDao;
    BillCheckConditionDao conditionDao;

    /**
     * The DAOs are bound to the given activity's context. showBillNoSelect calls this on a
     * separate instance, passing this screen, to run the stock-scoped clear.
     */
    public void init(Activity activity) {
        barcodeDao = new BarcodeDao(activity);
        matSizeDao = new MatSizeBarcodeDao(activity);
        matInfoDao = new MatInfoDao(activity);
        sizeInfoDao = new SizeInfoDao(activity);
        cardInfoDao = new CardInfoDao(activity);
        billcheckMasterDao = new BillCheckMasterDao(activity);
        stockInfoDao = new StockInfoDao(activity);


        billMasterDao = new BillMasterDao(activity);
        billSizeDao = new BillSizeDao(activity);
        billsignDao = new BillSignDao(activity);
        cacheDao = new IDCodeNameDao(activity);
        draftDao = new SaveDraftDao(activity);
        conditionDao = new BillCheckConditionDao(activity);

        detailDao = new CheckRegionDetailDao(activity);
        mbillDetailDao = new MoveBillDetailDao(activity);
        mbillMasterDao = new MoveBillMasterDao(activity);
    }

    // 清空缓存
    public boolean clearCacheALL() {
        boolean b;
        try {
            barcodeDao.delete();
            matSizeDao.delete();
            matInfoDao.delete();

            sizeInfoDao.delete();
            cardInfoDao.delete();
            billcheckMasterDao.delete();
            stockInfoDao.delete();
            billMasterDao.delete();
            billSizeDao.delete();
            billsignDao.delete();
            conditionDao.delete();

            cacheDao.clearSyncTimeALL();
            b = true;
        } catch (Exception ex) {
            b = false;
            System.out.println("清除下载缓存失败" + ex.toString());
        }
        return b;
    }
    /**
     * Narrower than clearCacheALL: it removes only bill, check and sign data and resets the
     * stock-scoped sync times. Barcode, material, size, brand and stock tables are kept.
     */
    public boolean clearCacheWithStock(){
        boolean b;
        try {

            billcheckMasterDao.delete();

            billMasterDao.delete();
            billSizeDao.delete();
            billsignDao.delete();
            conditionDao.delete();
            cacheDao.clearSyncTimeWithStock();
            b = true;
        } catch (Exception ex) {
            b = false;
            System.out.println("清除下载缓存失败" + ex.toString());
        }
        return b;
    }
    /**
     * Clears scanned and draft work rather than downloaded data. Move bills for the current
     * company and warehouse are passed to updateBillListByStatus instead of being deleted. Returns
     * false if any step throws.
     */
    public boolean clearDraft(){
        boolean b;
        try {
            draftDao.delete();
            detailDao.delete();
            mbillDetailDao.delete();
            mbillMasterDao.updateBillListByStatus(Config.CompanyID, Comm.StockID);
            // This local detailDao shadows the field of the same name; the field was already used
            // above for the region-detail table.
            BarCodeCollectDao detailDao = new BarCodeCollectDao(SetActivity.this);
            detailDao.delete();
            b = true;
        } catch (Exception ex) {
            b = false;
            System.out.println("清除缓存失败" + ex.toString());
        }
        return b;
    }

    private void getStockList(){
        // Builds a quoted SQL-style list from the semicolon-separated shop IDs, for example "A;B"
        // becomes "'A','B'" once the trailing comma is removed.
        String[] Stocks = Comm.ShopID.split(";");
        String tmp = "";
        for (int i = 0; i < Stocks.length; i++) {
            tmp += "'" + Stocks[i] + "',";
        }
        if (tmp.length() > 0) {
            tmp = tmp.substring(0, tmp.length() - 1);
        }
        // The request runs asynchronously; the list dialog opens only from the success callback,
        // and only when data came back.
        TaskGetTableByLabel task = new TaskGetTableByLabel(activity, "BDS_GetStockList", new String[]{Config.CompanyID,tmp,Comm.UserCode}) {

            @Override
            protected void onTaskSuccessAndHaveData(DataTable table, boolean isAsk, String msg, ArrayList<String> list) {
                dt = table;
                showBillNoSelect(dt);
            }
        };
        task.execute();
    }
    /**
     * Picking a row always updates the displayed name. Preferences, Comm globals and the cache are
     * touched only when the picked StockID differs from Comm.StockID, compared without case.
     */
    private void showBillNoSelect(DataTable dt) {
        HKSelect4Table select = new HKSelect4Table(activity, "选择仓库", dt, "StockCode", "StockName") {
            @Override
            public void onItemClick(int menuIndex, DataRow dr, String id, String name) {
                vSelectStock.setText(dr.get("StockName"));
                if (!Comm.StockID.equalsIgnoreCase(dr.get("StockID"))) {
                    UtilPre.save(SetActivity.this, UtilPre.Str.StockID, dr.get("StockID"));
                    UtilPre.save(SetActivity.this, UtilPre.Str.StockName, dr.get("StockName"));
                    UtilPre.save(SetActivity.this, UtilPre.Str.StockCode, dr.get("StockCode"));
                    Comm.StockName = dr.get("StockName");
                    Comm.StockID = dr.get("StockID");
                    Comm.StockCode = dr.get("StockCode");
                    // The stock-scoped clear runs on a freshly built instance whose DAOs use this
                    // screen as their context, so this screen's own fields are not involved.
                    SetActivity tmp = new SetActivity();
                    tmp.init(SetActivity.this);
                    tmp.clearCacheWithStock();
                    SetActivity.this.toast(SetActivity.this.getResources().getString(R.string.toast_synchronous_data_2));
                }
            }

            @Override
            protected void setVisibility4vClear() {
                // Sets the inherited isVisibility flag to false before the base handling runs.
                isVisibility = false;
                super.setVisibility4vClear();
            }

            @Override
            protected void onRefresh() {

            }
        };
        select.show();
    }

    /**
     * Rebuilds the dialog's previous state from preferences: a checked flag and a sort position
     * for each custom-field row.
     */
    private void getCustomValues(View v) {

        //dtCustomVolues初始中自定义列表，选中状态默认为false
        SparseBooleanArray sba = new SparseBooleanArray();

        // Stored codes look like "'BarCode','SizeName'". Stripping quotes and splitting gives
        // ["BarCode","SizeName"], so row 5 (BarCode) and row 4 (SizeName) are flagged true.
        String str = UtilPre.get(SetActivity.this, UtilPre.Str.CustomValueCodes);
        str = str.replace("'", "");
        String[] array = str.split(",");

        for (int i = 0; i < dtCustomVolues.rows.size(); i++) {
            String valueCode = dtCustomVolues.getRows().get(i).get("ValueCode");
            // Each mismatch writes false, but a match writes true and breaks, so the final flag is
            // true exactly when any saved code matches. An empty preference splits to one empty
            // string, which leaves the flag false.
            for (int j = 0; j < array.length; j++) {
                if (valueCode.equalsIgnoreCase(array[j])) {
                    sba.put(i, true);
                    break;
                }
                sba.put(i, false);
            }
        }

        //初始默认值
        String strSort = UtilPre.get(SetActivity.this, UtilPre.Str.CustomValueSort);
        strSort = strSort.replace("'", "");
        String[] arrayNumbers = strSort.split(",");
        List<Integer> listNumber = new ArrayList<Integer>();
        for (int i = 0; i < dtCustomVolues.rows.size(); i++) {
            listNumber.add(0);
            for (int j = 0; j < arrayNumbers.length; j++) {
                if (dtCustomVolues.rows.get(i).get("ValueCode").equalsIgnoreCase(arrayNumbers[j])) {
                    listNumber.set(i, j + 1);
                }
            }
        }

        HKCheckSortList HKDialog = new HKCheckSortList(SetActivity.this, dtCustomVolues, "ValueCode", "ValueName") {

            @Override
            public void onOK(SparseBooleanArray listSelected, String ids, String names, List<Integer> listNumber) {
                //保存顺序
                String sort = "";
                // Walks positions 1..rowCount and appends each row holding that position. For
                // example, listNumber [0,0,0,0,2,1,0] yields "'BarCode','SizeName'". Rows with 0
                // are left out.
                for(int i = 0; i < dtCustomVolues.rows.size(); i++){
                    for(int j = 0; j < listNumber.size(); j++){
                        if(listNumber.get(j) == i + 1){
                            sort += "'" + dtCustomVolues.rows.get(j).get("ValueCode") + "',";
                        }
                    }
                }
                if (sort.length() > 0) {
                    sort = sort.substring(0, sort.length() - 1);
                }

                if(names.equalsIgnoreCase("")){
                    vCustomSetting.setText("自定义选择");
                }else {
                    vCustomSetting.setText(names);
                }
                // The sort order, codes and names are saved together, so the next getCustomValues
                // call restores the same selection and order.
                UtilPre.save(SetActivity.this,UtilPre.Str.CustomValueSort,sort);
                UtilPre.save(SetActivity.this, UtilPre.Str.CustomValueCodes, ids);
                UtilPre.save(SetActivity.this, UtilPre.Str.CustomValueNames, names);
            }
        };
        HKDialog.putSparseBooleanArray(sba, listNumber);
        HKDialog.showAtCenter(v);
    }

    @Override
    public void onClick(View v) {
        // Both clear actions ask for confirmation first and only run their work from onBtnOKClick.
        switch (v.getId()) {
            case R.id.m1_clear_downLoadCache:
            HKDialog2 dialog = new HKDialog2(SetActivity.this, getResStr(R.string.dialog_title_2)) {

                @Override
                protected void onBtnOKClick() {
                    if (clearCacheALL()) {
                        toast(getResStr(R.string.toast_clear_success));
                    } else {
                        showDialogWithErrorSound(getResStr(R.string.toast_clear_failure));
                    }
                }
            };
            dialog.show();
            break;

            case R.id.m1_clear_scanCache:
                HKDialog2 dialog2 = new HKDialog2(SetActivity.this, getResStr(R.string.dialog_title_3)) {

                    @Override
                    protected void onBtnOKClick() {
                        if (clearDraft()) {
                            // These extra cleanups run only when clearDraft succeeded.
                            new SpotsMasterDao(SetActivity.this).clearSaved();

                            Calendar cal = Calendar.getInstance();// 返回当前日期
                            // The cutoff is ten days back from now. For example, if today is the
                            // 20th, the cutoff is the 10th, and it is passed through
                            // Util.timeFormatDateBegin to doDel.
                            cal.add(Calendar.DATE, -10);// 减10天，用于获取10天前的日期
                            QuanQuDaoDao qqd = new QuanQuDaoDao(SetActivity.this);
                            qqd.doDel(Config.CompanyID, Comm.StockID, Util.timeFormatDateBegin(cal.getTime()));
                            toast(getResStr(R.string.toast_clear_success_1));
                        } else {
                            showDialogWithErrorSound(getResStr(R.string.toast_clear_failure_1));
                        }
                    }
                };
                dialog2.show();
                break;

            case R.id.m1_select_stock:
                // In offline login the warehouse list cannot be fetched, so the tap does nothing.
                if (!Comm.LoginOffLine) {
                    getStockList();
                }
                break;
            case R.id.custom_setting:
                /**自定义选择*/
                getCustomValues(v);
                break;

            case R.id.m1_about:
                gotoActivity(AboutActivity.class);
                break;
            case R.id.iv_spinner:
                PopupMenu pm = new PopupMenu(this,vSetAntPower);
                pm.getMenuInflater().inflate(R.menu.autpower,pm.getMenu());
                pm.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // The menu title is stored as-is as the power value, with no conversion.
                        vSetAntPower.setText(item.getTitle());
                        UtilPre.save(SetActivity.this,UtilPre.Str.EleLabelPower,item.getTitle());
                        return false;
                    }
                });
                pm.show();
                break;
            case R.id.iv_printspinner:
                PopupMenu pm2 = new PopupMenu(this,vSetPrint);
                pm2.getMenuInflater().inflate(R.menu.printwidth,pm2.getMenu());
                pm2.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        vSetPrint.setText(item.getTitle());
                        // Maps the displayed width back to the stored number: "58" to 32 and "80"
                        // to 48, with any other title stored as 32, matching the mapping in
                        // onCreate.
                        if(item.getTitle().equals("58")){
                            UtilPre.save(SetActivity.this,UtilPre.Str.PrintWidth,32);
                        }else if(item.getTitle().equals("80")){
                            UtilPre.save(SetActivity.this,UtilPre.Str.PrintWidth,48);
                        }else {
                            UtilPre.save(SetActivity.this,UtilPre.Str.PrintWidth,32);
                        }

                        return false;
                    }
                });
                pm2.show();
                break;
            default:
                break;
        }

    }

    @Override
    public void finish() {

        // Switch states and the substring count are persisted only here, so changes are saved only
        // when finish runs.
        if (vIsOccupyBillNo.isChecked()) {
            UtilPre.save(this, UtilPre.Str.IsOccupySourceBill, "1");
        } else {
            UtilPre.save(this, UtilPre.Str.IsOccupySourceBill, "0");
        }

        if (vScanType.isChecked()) {
            UtilPre.save(this, UtilPre.Str.IsScanType, "1");
        } else {
            UtilPre.save(this, UtilPre.Str.IsScanType, "0");
        }
        // An empty substring field is stored as "0" rather than an empty string.
        if (getStr(vSubString).equalsIgnoreCase(""))
            UtilPre.save(this, UtilPre.Str.SubStringCount,"0");
        else
            UtilPre.save(this, UtilPre.Str.SubStringCount,getStr(vSubString));
        super.finish();
    }


}
