/*
 * Binds one storer to a batch of scanned materials, or clears the chosen slot for all of them.
 * Each barcode scan adds a material row to dtDetail and moves focus to the storer field. A storer
 * scan, allowed only once dtDetail has rows, stores the first returned StorerID and StorerCode. OK
 * checks that dtDetail has rows and a storer is set, asks for confirmation, then doBind sends one
 * row per material. Cancel calls doCancelBind straight away. Either submit resets the batch only
 * on success.
 */
package com.hk.bravarex.m8printlabel;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.hk.bravarex.BaseScanActivity;
import com.hk.bravarex.Comm;
import com.hk.bravarex.R;
import com.hk.calnovan.HKBaseActivity;
import com.hk.calnovan.HKDialog2;
import com.hk.calnovan.adapter.CommonTableAdapter;
import com.hk.calnovan.adapter.ViewHolder;
import com.hk.calnovan.hktable.DataRow;
import com.hk.calnovan.hktable.DataTable;
import com.hk.calnovan.task.Config;
import com.hk.calnovan.task.TaskGetTableByLabel;
import com.hk.calnovan.task.TaskSubmitTableByLabel;

import java.util.ArrayList;

import org.json.JSONArray;

public class SimpleStorerActivity2 extends BaseScanActivity implements View.OnClickListener {
    EditText			vBarCode, vStorerCode;
    Button btnOk, btnCancel;
    ListView			vListView;
    DataTable			dtDetail;
    CommonTableAdapter mAdapter;
    RadioButton vRbMain, vRbUnMain;
    /**
     * Holds the storer row from the last successful storer scan; StorerID and StorerCode are
     * copied from it.
     */
    DataRow dr;

    /**
     * An empty StorerID means no storer scanned yet; onClick refuses to bind until it is set, and
     * it is cleared again after a failed storer scan or a successful submit.
     */
    String StorerID = "";
    String StorerCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simplestorer2);

        vBarCode = (EditText) findViewById(R.id.SimpleStorer_barcode);
        vStorerCode = (EditText) findViewById(R.id.SimpleStorer_storer);
        btnOk = (Button)findViewById(R.id.btn_ok);
        btnCancel = (Button)findViewById(R.id.btn_cancel);
        vListView = (ListView)findViewById(R.id.SimpleStorer_List_listview);
        vRbMain = (RadioButton)findViewById(R.id.m8_simplestorer_MainRB);
        vRbUnMain = (RadioButton)findViewById(R.id.m8_simplestorer_unMainRB);
        vRbMain.setChecked(true);

        btnOk.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }

    /**
     * 条码扫描
     */
    void ScanBarcode(String Barcode) {
        TaskGetTableByLabel task = new TaskGetTableByLabel(this, "GetScanMaterialToStorerSelStock",
                new String[]{Config.CompanyID, Comm.StockID, Barcode, "", "1"}) {
            @Override
            protected void onTaskSuccessAndHaveData(DataTable dt, boolean isNetData, String errorMsg,
                                                    ArrayList<String> msgList) {
                // The first result table becomes dtDetail; later scans add only row 0 of each
                // result to it, so a scan that returns several rows adds one.
                HKBaseActivity.playBeep();
                if (dtDetail == null) {
                    dtDetail = dt;
                } else {
                    dtDetail.addRow(dt.rows.get(0));
                }
                // A new adapter is built over the grown table on every scan, showing material,
                // size, barcode and count on the left, main and secondary storer codes on the
                // right.
                mAdapter = new CommonTableAdapter(SimpleStorerActivity2.this, dtDetail, R.layout.hk_i_scan) {
                    @Override
                    public void convert(ViewHolder holder, DataRow dr) {
                        holder.setText(R.id.m1_i_scan_info1, dr.get("MaterialID") + "\n" + dr.get("SizeName") + "\n"
                                + dr.get("BarCode") + "\n" + dr.get("StockCount"));
                        holder.setText(R.id.m1_i_scan_info2, dr.get("StorerCode") + "\n" + dr.get("SubStorerCode"));
                    }
                };
                vListView.setAdapter(mAdapter);
                // Focus moves to the storer field so the next scan is read as a storer code.
                vStorerCode.requestFocus();
            }
        };
        task.execute();
    }

    /**
     * 储位扫描
     */
    void ScanStorerCode(String Code){
        TaskGetTableByLabel task = new TaskGetTableByLabel(this, "GetStorerToStorerSelStock",
                new String[]{Config.CompanyID, Comm.StockID, Code}) {
            @Override
            protected void onTaskSuccessAndHaveData(DataTable dt, boolean isNetData, String errorMsg,
                                                    ArrayList<String> msgList) {
                HKBaseActivity.playBeep();
                // Only the first matching storer row is kept.
                dr = dt.getRows().get(0);
                StorerID = dr.get("StorerID");
                StorerCode = dr.get("StorerCode");
            }

            @Override
            protected void onTaskFailOrNoData(boolean isK, String strJson, ArrayList<String> msgList) {
                super.onTaskFailOrNoData(isK, strJson, msgList);
                // A failed or empty lookup clears the stored storer, so an earlier storer cannot
                // be bound by mistake.
                StorerID = "";
                StorerCode = "";
            }
        };
        task.execute();
    }

    @Override
    protected EditText[] setScanView() {
        return new EditText[]{vBarCode, vStorerCode};
    }

    @Override
    protected void onScanEnter(int ScanID, String ScanCode) {
        switch (ScanID){
            case R.id.SimpleStorer_barcode:
                ScanBarcode(ScanCode);
                break;
            case R.id.SimpleStorer_storer:
                // A storer scan is accepted only once at least one material row exists.
                if (dtDetail == null || dtDetail.getRowsCount() <= 0){
                    toast("请先扫描条码");
                }else {
                    ScanStorerCode(ScanCode);
                }
                break;
        }
    }

    /**
     * 解绑
     */
    void doCancelBind() {
        boolean isMain = false;
        isMain = vRbMain.isChecked();
        JSONArray jsonArray = new JSONArray();
        // Every row in dtDetail is sent; there is no per-row selection here.
        for (int i = 0; i < dtDetail.getRowsCount(); i++) {
            DataRow dr = dtDetail.rows.get(i);
            JSONArray arr2 = new JSONArray();
            arr2.put(Config.CompanyID);
            arr2.put(Comm.StockID);
            arr2.put(dr.get("MaterialID"));
            arr2.put(dr.get("SizeID"));
            if (isMain) {
                // An empty storer id is sent in the slot that doBind fills with StorerID; the last
                // value, "1" for main or "0" for secondary, names the slot being cleared.
                arr2.put("");
                arr2.put("1");
                jsonArray.put(arr2);
            } else {
                arr2.put("");
                arr2.put("0");
                jsonArray.put(arr2);
            }
        }
        System.out.println("JsonArray:" + jsonArray.toString());
        TaskSubmitTableByLabel task = new TaskSubmitTableByLabel(this, "SubmitToStorerSelStock",
                new String[]{Config.CompanyID}, jsonArray) {
            @Override
            public void onTaskOver(boolean isOk, boolean isNetData, String errorMsg, ArrayList<String> msgList) {
                if (isOk) {
                    playWin();
                    toast("设置成功");
                    // On success the batch, list, stored storer id and both input fields are reset
                    // so the next batch starts empty; StorerCode keeps its old value until the
                    // next storer scan. On failure everything stays for a retry.
                    dtDetail = null;
                    vListView.setAdapter(null);
                    StorerID = "";
                    vBarCode.setText("");
                    vBarCode.requestFocus();
                    vStorerCode.setText("");
                } else {
                    showDialogWithErrorSound("设置失败：" + errorMsg);
                }
            }
        };

        task.execute();
    }

    /**
     * 绑定
     */
    void doBind() {
        boolean isMain = false;
        isMain = vRbMain.isChecked();

        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < dtDetail.getRowsCount(); i++) {
            DataRow dr = dtDetail.rows.get(i);
            JSONArray arr2 = new JSONArray();
            arr2.put(Config.CompanyID);
            arr2.put(Comm.StockID);
            arr2.put(dr.get("MaterialID"));
            arr2.put(dr.get("SizeID"));
            if (isMain){
                // Main and secondary slots must differ: in main mode StorerID is compared with
                // each row's SubStorerID, in secondary mode with its StorerID, ignoring case. One
                // conflicting row returns before anything is submitted.
                if (StorerID.equalsIgnoreCase(dr.get("SubStorerID"))){
                    toast("主储位不能和次储位相同！");
                    return;
                }else {
                    arr2.put(StorerID);
                    arr2.put("1");
                    jsonArray.put(arr2);
                }
            }else {
                if (StorerID.equalsIgnoreCase(dr.get("StorerID"))){
                    toast("次储位不能和主储位相同！");
                    return;
                }else {
                    arr2.put(StorerID);
                    arr2.put("0");
                    jsonArray.put(arr2);
                }
            }
        }
        System.out.println("JsonArray:" + jsonArray.toString());
        TaskSubmitTableByLabel task = new TaskSubmitTableByLabel(this, "SubmitToStorerSelStock",
                new String[]{Config.CompanyID}, jsonArray) {
            @Override
            public void onTaskOver(boolean isOk, boolean isNetData, String errorMsg, ArrayList<String> msgList) {
                if (isOk) {
                    playWin();
                    toast("设置成功");
                    // Same reset as after an unbind succeeds.
                    dtDetail = null;
                    vListView.setAdapter(null);
                    StorerID = "";
                    vBarCode.setText("");
                    vBarCode.requestFocus();
                    vStorerCode.setText("");
                } else {
                    showDialogWithErrorSound("设置失败：" + errorMsg);
                }
            }
        };
        task.execute();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_ok:
                // The checks run in order, so a null table, an empty table and a missing storer
                // each get their own message.
                if (dtDetail == null){
                    toast("绑定信息不能为空！");
                }else if (dtDetail.getRowsCount() <= 0) {
                    toast("条码不能为空！");
                }else if (isNull(StorerID)){
                    toast("储位不能为空！");
                }else {
                    // The confirmation names the scanned StorerCode, which was set together with
                    // StorerID.
                    HKDialog2 hkDlg2 = new HKDialog2(SimpleStorerActivity2.this, "是否将储位[" + StorerCode + "]绑定到列表货品中？") {
                        @Override
                        protected void onBtnOKClick() {
                            doBind();
                        }
                    };
                    hkDlg2.show();
                }
                break;
            case R.id.btn_cancel:
                if (dtDetail == null){
                    toast("解绑信息不能为空！");
                }else if (dtDetail.getRowsCount() <= 0) {
                    toast("条码不能为空！");
                }else {
                    // Unlike binding, unbinding needs no storer and shows no confirmation.
                    doCancelBind();
                }
                break;
        }
    }
}
