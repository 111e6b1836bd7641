/*
 * Sets up the header of a move-out transfer bill, in which the out-warehouse and operator come
 * from the shared Comm values and the user chooses only the in-warehouse. With extras, init loads
 * the existing bill named by "param0" and locks the header. Without extras, it starts a new bill
 * with a random app bill number and restores the last in-warehouse from preferences. The Scan
 * button checks the in-warehouse, remembers it, opens the detail screen chosen by the IsScanType
 * preference, saves the master record through MoveBillMasterDao and closes this screen.
 */
package com.hk.bravarex.m1entrymoveout;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hk.bravarex.BaseActivity;
import com.hk.bravarex.Comm;
import com.hk.bravarex.R;
import com.hk.bravarex.db.MoveBillMasterDao;
import com.hk.bravarex.db.StockInfoDao;
import com.hk.bravarex.ex.SelectWithTable;
import com.hk.bravarex.m1salout.CommDetailActivity;
import com.hk.bravarex.pojo.MoveBillMaster;
import com.hk.bravarex.pojo.StockInfo;
import com.hk.bravarex.pojo.SysPara;
import com.hk.calnovan.base.Util;
import com.hk.calnovan.base.UtilPre;
import com.hk.calnovan.hktable.DataRow;
import com.hk.calnovan.hktable.DataTable;
import com.hk.calnovan.task.Config;

import java.util.Date;

public class BillDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set in onCreate before init runs, because init and onClick pass it as the context for
     * UtilPre reads and writes.
     */
    public static BillDetailActivity instance;//上下文活动

    @BindView(R.id.m3_entryBill_ManualBillNo)
    EditText vManualBillNo;
    @BindView(R.id.m3_entryBill_AppBillNo)
    TextView vAppBillNo;
    @BindView(R.id.m3_entryBill_ScanType)
    TextView vScanType;//扫描类型
    @BindView(R.id.m3_entryBill_OutStock)
    TextView vOutStock;//出库仓库
    @BindView(R.id.m3_entryBill_InStock)
    TextView vInStock;//入库仓库
    @BindView(R.id.m3_entryBill_Operator)
    TextView vOperator;
    @BindView(R.id.m3_entryBill_ErpBillNo)
    TextView vErpBillNo;//erp订单号

    @BindView(R.id.m3_entryBill_Scan)
    Button vScan;//扫描条码并保存
    Bundle bundle;
    StockInfoDao dao;
    public MoveBillMasterDao billMasterDao;
    public StockInfoDao stockInfoDao;

    /**
     * Stays "0" until init reads the system parameter; "1" shows the first scan-type label and any
     * other value shows the second.
     */
    String H0001 = "0";

    /**
     * Always Comm.StockID; onClick compares it with InStockID to refuse a transfer into the same
     * warehouse.
     */
    String OutStockID;

    /**
     * Filled from an existing bill, the saved preference, the selection dialog or
     * onActivityResult; stays null for a new bill when no preference was saved.
     */
    String InStockID;
    String InStockName;
    String ManualBillNo;
    String ErpBillNo;
    String AppBillNo;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m3_entry_outbill_master);
        ButterKnife.bind(this);
        vInStock.setOnClickListener(this);//点击触发仓库选择对话框
        instance = this;
        dao = new StockInfoDao(activity);//仓库基础资料事务接口实现类
        init();
    }

    private void init() {
        H0001 = SysPara.getPara("H0001");
        bundle = getIntent().getExtras();

        billMasterDao = new MoveBillMasterDao(this);
        stockInfoDao = new StockInfoDao(this);

        OutStockID = Comm.StockID;//出库仓库ID
        vOutStock.setText(Comm.StockName);//出库仓库名称
        vOperator.setText(Comm.PersonnelName);//操作人

        // Default manual number is the stock code followed by the formatted current time; an
        // existing bill overwrites it.
        vManualBillNo.setText(Comm.StockCode + Util.timeFormat2ManualBillNo(new Date()));
        if ("1".equalsIgnoreCase(H0001)) {
            vScanType.setText(getResStr(R.string.m1_moveout_scantype_1));
        } else {
            vScanType.setText(getResStr(R.string.m1_moveout_scantype_2));
        }
        // Extras mean an existing bill is being reopened, so the header is read-only and Scan is
        // disabled.
        if (bundle != null) {
            AppBillNo = bundle.getString("param0");
            vManualBillNo.setEnabled(false);
            vInStock.setEnabled(false);
            vScan.setEnabled(false);
            // The bill is looked up by company, app bill number and the current out-warehouse.
            MoveBillMaster billInfo = billMasterDao.GetBillInfoByBillNo(Config.CompanyID, AppBillNo, Comm.StockID);
            StockInfo stockInfo = stockInfoDao.getOneByStockID(billInfo.InStockID);
            // If the bill's in-warehouse is missing from the local stock table, none of the bill's
            // fields are shown and the user is asked to sync warehouse base data first.
            if (stockInfo == null) {
                toast("请先同步仓库基础资料");
            } else {
                InStockID = billInfo.InStockID;
                InStockName = stockInfo.StockName;
                ErpBillNo = billInfo.ErpBillNo;
                ManualBillNo = billInfo.MaualBillNo;
                vManualBillNo.setText(ManualBillNo);
                vAppBillNo.setText(AppBillNo);
                vErpBillNo.setText(ErpBillNo);
                vInStock.setText(InStockName);
                // A bill that already carries an ERP number also loses the in-warehouse click.
                if(!isNull(ErpBillNo)){
                    vManualBillNo.setEnabled(false);
                    vInStock.setClickable(false);
                }
            }
        } else {
            vAppBillNo.setText(Util.createRandomBillNo());
            // Restores the in-warehouse that the Scan branch of onClick saved for the previous
            // bill.
            if (!isNull(UtilPre.getString(instance, UtilPre.Str.EntryOutBillStockName))) {
                InStockID = UtilPre.getString(instance, UtilPre.Str.EntryOutBillStockID);
                InStockName = UtilPre.getString(instance, UtilPre.Str.EntryOutBillStockName);
                vInStock.setText(InStockName);
            }
        }
    }

    /**
     * Writes the master only while the ERP number field is empty, so bills that came with an ERP
     * number are never rewritten; IsScanType is "0" or "1" as picked in onClick.
     */
    private void saveBill(String IsScanType) { //保存单据信息
        if(isNull(getStr(vErpBillNo))){
            MoveBillMaster master = new MoveBillMaster();
            master.CompanyID = Config.CompanyID;
            master.AppBillNo = getStr(vAppBillNo);
            // Always empty at this point because of the guard above.
            master.ErpBillNo = getStr(vErpBillNo);
            master.MaualBillNo = getStr(vManualBillNo);
            master.BillTypeID = "Move_Out";
            master.OutStockID = Comm.StockID;
            master.InStockID = InStockID;
            master.BillDate = Util.timeFormat2(new Date());
            master.IsScanType=IsScanType;
            billMasterDao.replaceData(master);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.m3_entryBill_back://返回
                finish();
                break;
            case R.id.m3_entryBill_InStock://入库仓库选择
                // The dialog lists the company's stocks by StockID, StockCode and StockName;
                // picking a row sets both InStockID and the shown name.
                DataTable dt = dao.getStockInfoTableNoLostStock(Config.CompanyID);
                SelectWithTable dialog = new SelectWithTable(this, "入库仓库选择", dt, "StockID", "StockCode", "StockName") {
                    @Override
                    public void onItemClick(DataRow dr, String id, String code, String name) {
                        InStockID = id;
                        InStockName = name;
                        vInStock.setText(InStockName);
                    }
                };
                dialog.show();
                break;
            case R.id.m3_entryBill_Scan://扫描
                // An empty in-warehouse view blocks scanning with a stop sound and a long toast.
                if (isNull(vInStock)) {
                    playStop();
                    toastLong(getResStr(R.string.m1_moveout_toast_scanagain));
                } else if (OutStockID.equalsIgnoreCase(InStockID)) {
                    playStop();
                    toastLong(getResStr(R.string.m1_moveout_toast_sureagain));
                } else {
                    // Saved so the next new bill starts with the same in-warehouse.
                    UtilPre.save(instance, UtilPre.Str.EntryOutBillStockID, InStockID);
                    UtilPre.save(instance, UtilPre.Str.EntryOutBillStockName, InStockName);
                    // Preference "0" opens CommDetailActivity and stores "0"; any other value
                    // opens BillDetailScanActivity and stores "1". Both receive the app bill
                    // number.
                    if (UtilPre.getString(this, UtilPre.Str.IsScanType).equals("0")) {
                        gotoExistActivity(CommDetailActivity.class, new String[]{getStr(vAppBillNo)});
                        saveBill("0");
                    } else {
                        gotoExistActivity(BillDetailScanActivity.class, new String[]{getStr(vAppBillNo)});
                        saveBill("1");
                    }
                    // Closing this screen keeps the header out of the back stack once the detail
                    // screen is open.
                    finish();
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 0 carrying data is handled, and it sets the in-warehouse from the
        // "StockID" and "StockName" extras.
        switch (resultCode) {
            case 0:
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    InStockID = bundle.getString("StockID");
                    InStockName = bundle.getString("StockName");
                    vInStock.setText(InStockName);
                }
                break;
        }
    }
}
