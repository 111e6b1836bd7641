/*
 * Shows one transfer-out bill as a list of materials and a grid of their per-size quantities, lets
 * the user open a scan screen to change quantities, and submits the bill to the server. Data comes
 * from local tables through the DAOs, is kept in dtDetail and dtSize, is written back by saveBill
 * and is sent by doSumbitTask. CommDetailScanActivity reaches this screen through the static
 * instance: it reads flag and leaves its lookup results in dt0 and dt. onResume then merges those
 * results into dtSize, saves them and reloads everything from storage. BillStatus decides whether
 * scanning and submitting are still allowed.
 */
package com.hk.bravarex.m1salout;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hk.bravarex.BaseScanActivity;
import com.hk.bravarex.Comm;
import com.hk.bravarex.R;
import com.hk.bravarex.db.BarcodeDao;
import com.hk.bravarex.db.MakeBillDetailDao;
import com.hk.bravarex.db.MoveBillMasterDao;
import com.hk.bravarex.db.StockInfoDao;
import com.hk.bravarex.m1entrymoveout.BillDetailActivity;
import com.hk.bravarex.m1entrymoveout.SubmitBillActivity;
import com.hk.bravarex.pojo.MakeBillDetail;
import com.hk.bravarex.pojo.MoveBillMaster;
import com.hk.bravarex.pojo.ScanMat;
import com.hk.bravarex.pojo.StockInfo;
import com.hk.calnovan.HKDialog2;
import com.hk.calnovan.hktable.DataRow;
import com.hk.calnovan.hktable.DataTable;
import com.hk.calnovan.task.Config;
import com.hk.calnovan.task.TaskGetTablesByLabel;
import com.hk.calnovan.task.TaskSubmitTableByLabel;

import java.util.ArrayList;

import org.json.JSONArray;

public class CommDetailActivity extends BaseScanActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    @BindView(R.id.m1_detail_list_mat)
    ListView vListView;
    @BindView(R.id.m1_detail_list_size)
    GridView vGridView;
    @BindView(R.id.scannerBarcode)
    EditText vScannerBarcode;
    @BindView(R.id.m3_entryBill_scan_save)
    Button vSave;
    @BindView(R.id.m3_BillDetail_Entry)
    Button vAdd;
    @BindView(R.id.m3_BillDetail_check)
    Button vCheck;
    @BindView(R.id.m3_entryBill_scan_commit)
    Button vCommit;
    /**
     * Set in onCreate so CommDetailScanActivity can read flag and write dt0 and dt on this screen.
     */
    static CommDetailActivity instance;
    BarcodeDao barcodeDao;
    StockInfoDao stockInfoDao;
    MakeBillDetailDao billDetailDao;
    MoveBillMasterDao billMasterDao;
    String AppBillNo, ManualBillNo, ErpBillNo, InStockID, StockName, BillStatus; //单据状态 0 暂存+未提交，1 已提交
    MoveBillMaster billInfo;
    /**
     * Rows for the material list; each row carries MaterialID and the material code, and row 0
     * picks which sizes the grid shows first.
     */
    DataTable dtDetail;
    /**
     * Rows keyed by MaterialID and SizeID that carry BarCode and Qty; they drive the size grid,
     * saveBill and the submitted payload.
     */
    DataTable dtSize;
    CommDetailSizeAdapter adapterSize;
    DetailAdapter adapter;
    ArrayList<ScanMat> listMatSizeQty;
    /**
     * Reset to 0 before the scan screen opens; when it is 1, the scan screen disables its barcode
     * field.
     */
    int flag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comm_detail_scan);
        ButterKnife.bind(this);
        instance = this;
        vListView.setOnItemClickListener(this);
        vListView.setOnItemLongClickListener(this);
        vSave.setOnClickListener(this);
        vCommit.setOnClickListener(this);
    }

    /**
     * Expects the bill number as extra "param0". It runs on every onResume, so billInfo is reread
     * from storage each time the screen comes back.
     */
    private void init() {
        barcodeDao = new BarcodeDao(this);
        stockInfoDao = new StockInfoDao(this);
        billDetailDao = new MakeBillDetailDao(this);
        billMasterDao = new MoveBillMasterDao(this);
        AppBillNo = getIntent().getExtras().getString("param0");
        billInfo = billMasterDao.GetBillInfoByBillNo(Config.CompanyID, AppBillNo, Comm.StockID);
    }

    private void initTitleText() {
        ManualBillNo = billInfo.MaualBillNo;
        ErpBillNo = billInfo.ErpBillNo;
        InStockID = billInfo.InStockID;
        StockInfo stockInfo = stockInfoDao.getOneByStockID(billInfo.InStockID);
        if (stockInfo != null)
        {
            StockName = stockInfo.StockName;
        }
        // A bill that already has an ERP number counts as submitted ("1"), and onClick then
        // refuses both rescanning and resubmitting.
        if (isNull(ErpBillNo))
        {
            BillStatus = "0";
        }
        else
            {
                BillStatus = "1";
            }
        // Both tables are reloaded from storage here, so anything merged into them earlier is
        // replaced by the saved rows.
        dtDetail = billDetailDao.getMakeDetail(Config.CompanyID, AppBillNo, Comm.StockID);
        adapter = new DetailAdapter(activity, dtDetail);
        vListView.setAdapter(adapter);
        if (dtDetail != null ) {
            if (dtDetail.getRowsCount() > 0) {
                dtSize = billDetailDao.getMakeBillDetail(Config.CompanyID,AppBillNo,Comm.StockID);
                listMatSizeQty = ScanMat.createList(dtSize);
                String MaterialID = dtDetail.rows.get(0).get("MaterialID");
                adapterSize = new CommDetailSizeAdapter(activity, listMatSizeQty, MaterialID);
                vGridView.setAdapter(adapterSize);
                // 补全尚未出现的尺码行
                String code = "";
                // Builds a quoted, comma-separated list for the server query; two rows with codes
                // A1 and B2 give "'A1','B2',", and the next line drops the final comma.
                for (int i = 0; i < dtDetail.getRowsCount(); i++) {
                    code += quoteLiteral(dtDetail.rows.get(i).get("materialcode")) + ",";
                }
                code = code.substring(0, code.length() - 1);
                // ds[1] holds every size row for the listed materials; the grid is rebuilt once
                // more when it arrives, so the sizes that are not yet on the bill also appear.
                TaskGetTablesByLabel task = new TaskGetTablesByLabel(this, "BDS_GetMatInfo", new String[]{Config.CompanyID, code}) {
                    @Override
                    public void onTaskSuccess(DataTable[] ds, boolean isAsk, String msg, ArrayList<String> msgList) {
                        DataTable table = ds[0];
                        DataTable dt1 = ds[1];
                        DataTable table1 = new DataTable(dt1.columns);
                        for (int i = 0; i < dt1.getRowsCount(); i++)
                        {
                            DataRow dr = dt1.rows.get(i);
                            boolean isLun = false;
                            // A size row counts as present when its MaterialID and SizeID both
                            // match an existing dtSize row, ignoring case; only absent pairs are
                            // appended, so quantities already on the bill are kept.
                            for (int j = 0; j < dtSize.getRowsCount(); j++) {
                                DataRow dr1 = dtSize.rows.get(j);
                                if ((dr.get("MaterialID").equalsIgnoreCase(dr1.get("MaterialID"))) && (dr.get("SizeID").equalsIgnoreCase(dr1.get("SizeID")))) {
                                    isLun = true;
                                }
                            }
                            if (!isLun)
                            {
                                table1.addRow(dr);
                            }
                        }
                        dtSize.rows.addAll(table1.rows);
                        listMatSizeQty = ScanMat.createList(dtSize);
                        String MaterialID = dtDetail.rows.get(0).get("MaterialID");
                        adapterSize = new CommDetailSizeAdapter(activity, listMatSizeQty, MaterialID);
                        vGridView.setAdapter(adapterSize);
                    }
                };
                task.execute();
            }
        }
        else System.out.println("dtdetail is null");
    }

    /**
     * Wraps a value in single quotes and doubles any quote inside it, so O'Neil becomes 'O''Neil';
     * a null value becomes 'null'.
     */
    private static String quoteLiteral(String value) {
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }

    /**
     * Both the null check and the empty check stop with the same toast; otherwise the user must
     * confirm before doSumbitTask runs.
     */
    private void doSumbit() {
        if (dtSize == null) {
            toast("货品明细不能为空！");
        } else if (dtSize.getRowsCount() <= 0) {
            toast("货品明细不能为空！");
        } else
        {
            HKDialog2 dialog2 = new HKDialog2(this,"是否提交数据?")
            {
                @Override
                protected void onBtnOKClick() {
                    doSumbitTask();
                }
            };
            dialog2.show();
        }
    }

    private void doSumbitTask() {
        // Saves first so the local bill matches what is about to be sent.
        saveBill("");
        JSONArray tableMatInfo = new JSONArray();
        for (DataRow obj : dtSize.rows) {
            // Only rows with a positive Qty are sent, each as a two-element array [BarCode, Qty].
            if (obj.getInt("Qty") > 0) {
                JSONArray row = new JSONArray();
                row.put(obj.get("BarCode"));
                row.put(obj.get("Qty"));
                tableMatInfo.put(row);
            }
        }
        TaskSubmitTableByLabel task = new TaskSubmitTableByLabel(this, "CreateMoveOutBill", new String[]{Config.CompanyID,
                AppBillNo, ManualBillNo, Config.UserID, Comm.StockID,
                InStockID}, tableMatInfo) {
            @Override
            public void onTaskOver(boolean isOk, boolean isAsk, String msg, ArrayList<String> msgList) {
                // On success msg carries the ERP bill number; storing it marks the bill as
                // submitted for every later load, before the result screen opens.
                if (isOk) {
                    billInfo.ErpBillNo = msg;
                    BillStatus = "1";
                    billMasterDao.updateErpBillNo(billInfo.CompanyID, billInfo.AppBillNo, billInfo.ErpBillNo);
                    gotoActivity(SubmitBillActivity.class, new String[]{msg});
                    finish();
                } else {
                    showDialogWithErrorSound(msg);
                }
            }
        };
        task.execute();
    }

    /**
     * Rebuilds the bill's detail records from dtSize and recomputes the master total.
     */
    public void saveBill(String msg) {
        ArrayList<MakeBillDetail> billDetails = new ArrayList<>();
        // The total is recomputed from scratch; rows with Qty 2, 0 and 3 produce two detail
        // records and a total of 5.
        billInfo.Qty = 0;
        MakeBillDetail objNow;
        for (DataRow obj : dtSize.rows) {
            if (obj.getInt("Qty") > 0) {
                objNow = new MakeBillDetail();
                objNow.CompanyID = Config.CompanyID;
                objNow.AppBillNo = AppBillNo;
                objNow.OutStockID = Comm.StockID;
                objNow.MaterialID = obj.get("MaterialID");
                objNow.MaterialCode = obj.get("MaterialCode");
                objNow.MaterialShortName = obj.get("MaterialShortName");
                objNow.SizeID = obj.get("SizeID");
                objNow.SizeName = obj.get("SizeName");
                objNow.BarCode = obj.get("BarCode");
                objNow.Qty = obj.getInt("Qty");
                billInfo.Qty += objNow.Qty;
                billDetails.add(objNow);
            }
        }
        billMasterDao.updateQty(billInfo.CompanyID, billInfo.AppBillNo, billInfo.Qty);
        billDetailDao.SaveBillDetail(Config.CompanyID, AppBillNo, Comm.StockID, billDetails);
    }

    @Override
    protected void onScanEnter(int resID, String code) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.m3_entryBill_scan_save:
                if ("1".equalsIgnoreCase(BillStatus)) {
                    showDialogWithErrorSound(getResStr(R.string.m1_moveout_dialog_unscan));
                } else {
                    // Clears flag so the scan screen opens with its barcode field enabled.
                    flag = 0;
                    gotoActivity(CommDetailScanActivity.class);
                }
                break;
            case R.id.m3_BillDetail_check:
                gotoActivity(BillDetailActivity.class, new String[]{AppBillNo});
                break;
            case R.id.m3_entryBill_scan_commit:
                // Checks run in order: offline, already submitted, then no detail rows; the first
                // that fails shows its message and stops.
                if (Comm.isOffLine()) {
                    showDialogWithErrorSound("离线状态不能提交");
                    break;
                }
                if ("1".equalsIgnoreCase(BillStatus)) {
                    showDialogWithErrorSound(getResStr(R.string.m1_moveout_dialog_repeat));
                    break;
                }
                if (DataTable.isNull(dtDetail)) {
                    playError();
                    toastLong(getResStr(R.string.m1_moveout_dialog_unsubmit));
                    break;
                }
                doSumbit();
                break;
        }
    }

    @Override
    protected EditText[] setScanView() {
        return new EditText[]{vScannerBarcode};
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Highlights the tapped material and narrows the size grid to that material's MaterialID.
        adapter.setFocusIndex(position);
        String MaterialID = dtDetail.rows.get(position).get("MaterialID");
        adapterSize.filterSize(MaterialID);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens the scan screen with this material's code as "param0", which the scan screen looks
        // up at once; returning true keeps a normal click from firing as well.
        gotoActivity(CommDetailScanActivity.class, new String[]{dtDetail.rows.get(position).get("MaterialCode")});
        return true;
    }

    /**
     * Header and size rows that CommDetailScanActivity fetched for a scanned material; they are
     * non-null only between that scan and the next onResume here.
     */
    DataTable dt0;
    DataTable dt;

    @Override
    protected void onResume() {
        super.onResume();
        init();
        if (dt0 != null && dt != null) {
            boolean isExist = false;
            // If no fetched size row has a positive quantity, the scan is ignored and the bill is
            // simply reloaded from storage.
            for (int i = 0; i < dt.getRowsCount(); i++) {
                if (dt.rows.get(i).getInt("qty") > 0)
                    isExist = true;
            }
            if (!isExist) {
                initTitleText();
            } else {

                // Empty tables with the fetched columns are created when the bill had not been
                // loaded yet, so the merge below can run.
                if (dtDetail == null || dtSize == null) {
                    dtDetail = new DataTable(dt0.columns);
                    dtSize = new DataTable(dt.columns);
                }
                // 当从上一个activity回到这个activity,dt《=dtSize 更新dtsize，数量要改变
                boolean isLun = false;
                // Copies quantities into matching rows: a dtSize row (M1, S2, Qty 1) and a fetched
                // row (M1, S2, Qty 3) leave dtSize at Qty 3.
                for (int i = 0; i < dtSize.getRowsCount(); i++) {
                    DataRow dr = dtSize.rows.get(i);
                    for (int j = 0; j < dt.getRowsCount(); j++) {
                        if ((dr.get("MaterialID").equals(dt.rows.get(j).get("MaterialID"))) && (dr.get("SizeID").equals(dt.rows.get(j).get("SizeID")))) {
                            dtSize.rows.get(i).set("Qty", dt.rows.get(j).get("Qty"));
                            isLun = true;

                        }
                    }
                }
                // If no fetched pair matched any dtSize row, the scanned material is new to the
                // bill, so its header rows and all its size rows are appended.
                if (!isLun) {
                    for (int i = 0; i < dt0.getRowsCount(); i++) {
                        DataRow dr = dt0.rows.get(i);
                        dtDetail.addRow(dr);
                    }
                    for (int i = 0; i < dt.getRowsCount(); i++) {
                        DataRow dr = dt.rows.get(i);
                        dtSize.addRow(dr);
                    }
                }
                adapter = new DetailAdapter(activity, dtDetail);
                vListView.setAdapter(adapter);
                String MaterialID = dtDetail.rows.get(0).get("MaterialID");
                ArrayList<ScanMat> listMatSizeQty = ScanMat.createList(dtSize);
                adapterSize = new CommDetailSizeAdapter(activity, listMatSizeQty, MaterialID);
                vGridView.setAdapter(adapterSize);
                // Cleared so the same scan is not applied again on the next onResume.
                dt0 = null;
                dt = null;
                // Saving before initTitleText means the reload reads back the merged quantities
                // from storage.
                saveBill("");
                initTitleText();

            }
        } else {
            initTitleText();
        }
    }

}
