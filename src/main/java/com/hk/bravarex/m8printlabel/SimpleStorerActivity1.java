/*
 * Lets the user set or clear the main or secondary storage location (storer) of materials in the
 * current stock. A storer list loads at start and after a storer scan, and a barcode or
 * bill-number scan loads matching material rows. Tapping rows updates
 * SimpleStorerAdapter.currentPositions (selected materials) and
 * SimpleStorerListAdapter.currentPosition (chosen storer). These are static fields on the adapter
 * classes, not state of this activity. The OK and cancel buttons confirm through a dialog, then
 * doBind or doCancelBind sends one JSON row per selected material to "SubmitToStorerSelStock",
 * with the radio buttons choosing main or secondary.
 */
package com.hk.bravarex.m8printlabel;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.hk.bravarex.BaseScanActivity;
import com.hk.bravarex.Comm;
import com.hk.bravarex.R;
import com.hk.calnovan.HKDialog2;
import com.hk.calnovan.KeyValue;
import com.hk.calnovan.adapter.SimpleStorerAdapter;
import com.hk.calnovan.adapter.SimpleStorerListAdapter;
import com.hk.calnovan.hktable.DataRow;
import com.hk.calnovan.hktable.DataTable;
import com.hk.calnovan.task.Config;
import com.hk.calnovan.task.TaskGetTableByLabel;
import com.hk.calnovan.task.TaskSubmitTableByLabel;

import java.util.ArrayList;

import org.json.JSONArray;

public class SimpleStorerActivity1 extends BaseScanActivity implements View.OnClickListener {
    EditText			vBarCode, vStorerCode, vBillNo;
    ListView			vListView1, vListView2;
    /**
     * dt1 holds the scanned material rows and dt2 the storer rows; the entries of currentPositions
     * index dt1.rows and currentPosition indexes dt2.rows, so each table must stay in step with
     * the adapter built from it.
     */
    DataTable			dt1, dt2;
    SimpleStorerAdapter	adapter1;
    SimpleStorerListAdapter adapter2;
    RadioButton         vRbMain, vRbUnMain;
    ArrayList<KeyValue> isMainStorer;

    Button				vCancel, vOk;
    TextView			vStock;
    /**
     * Pending rows sent by doSubmit; onKeyDown checks its length to decide whether leaving needs
     * confirmation.
     */
    JSONArray			jsonArray = new JSONArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simplestorer);

        vListView1 = (ListView) findViewById(R.id.SimpleStorer_barcode_listview);
        vListView2 = (ListView) findViewById(R.id.SimpleStorer_storer_listview);
        vStock = (TextView) findViewById(R.id.SimpleStorer_stock);
        vCancel = (Button) findViewById(R.id.btn_cancel);
        vOk = (Button) findViewById(R.id.btn_ok);

        vBarCode = (EditText) findViewById(R.id.SimpleStorer_barcode);
        vStorerCode = (EditText) findViewById(R.id.SimpleStorer_storer);
        vBillNo = (EditText) findViewById(R.id.SimpleStorer_billno);
        vRbMain = (RadioButton)findViewById(R.id.m8_simplestorer_MainRB);
        vRbUnMain = (RadioButton)findViewById(R.id.m8_simplestorer_unMainRB);

        // The header shows the stock whose Comm.StockID is sent with every request below.
        vStock.setText(Comm.StockName);
        vRbMain.setChecked(true);

        vCancel.setOnClickListener(this);
        vOk.setOnClickListener(this);

        // Loads the storer list once at start with an empty code; getStorerList builds the adapter
        // only when the task returns data.
        getStorerList("");

        // Pairs "1" with main and "0" with secondary, the same flags doBind and doCancelBind put
        // last in each row.
        isMainStorer = new ArrayList<>();
        isMainStorer.add(new KeyValue("1", "主储位"));
        isMainStorer.add(new KeyValue("0", "次储位"));

        // 点击物料行切换其选中状态
        vListView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Toggle by search: if the tapped position is already selected, its entry is
                // removed by index and the method returns; otherwise it is appended. For example,
                // [2, 5] becomes [2] on tapping 5 and [2, 3] on tapping 3.
                for (int i = 0; i < SimpleStorerAdapter.currentPositions.size(); i++) {
                    if (position == SimpleStorerAdapter.currentPositions.get(i)) {
                        SimpleStorerAdapter.currentPositions.remove(i);
                        adapter1.notifyDataSetInvalidated();
                        return;
                    }
                }
                SimpleStorerAdapter.currentPositions.add(position);
                adapter1.notifyDataSetInvalidated();
            }
        });
        vListView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Storer selection is single: a new tap replaces the previous position rather than
                // toggling it.
                SimpleStorerListAdapter.currentPosition = position;
                adapter2.notifyDataSetInvalidated();
            }
        });
    }

    /**
     * 获取储位列表信息
     */
    void getStorerList(String code) {
        // The callback replaces both dt2 and adapter2, so a position chosen before the reload now
        // indexes the new table.
        TaskGetTableByLabel task = new TaskGetTableByLabel(this, "GetStorerToStorerSelStock", new String[]{Config.CompanyID,
                Comm.StockID, code}) {
            @Override
            protected void onTaskSuccessAndHaveData(DataTable dt, boolean isNetData, String errorMsg,
                                                    ArrayList<String> msgList) {
                dt2 = dt;
                adapter2 = new SimpleStorerListAdapter(SimpleStorerActivity1.this, dt2);
                vListView2.setAdapter(adapter2);
            }
        };
        task.execute();
    }

    /**
     * 获取扫描物料信息
     */
    void ScanBarcode(String code, String BillNo) {
        // Either code or BillNo is filled by onScanEnter and the other is passed empty.
        TaskGetTableByLabel task = new TaskGetTableByLabel(this, "GetScanMaterialToStorerSelStock",
                new String[]{Config.CompanyID, Comm.StockID, code, BillNo, "0"}) {
            @Override
            protected void onTaskSuccessAndHaveData(DataTable dt, boolean isNetData, String errorMsg,
                                                    ArrayList<String> msgList) {
                dt1 = dt;
                adapter1 = new SimpleStorerAdapter(SimpleStorerActivity1.this, dt1);
                vListView1.setAdapter(adapter1);
            }

            @Override
            protected void onTaskFailOrNoData(boolean isK, String strJson, ArrayList<String> msgList) {
                super.onTaskFailOrNoData(isK, strJson, msgList);
                // On failure or no data an empty table is installed, so rows from an earlier scan
                // are not left on screen.
                dt1 = new DataTable();
                adapter1 = new SimpleStorerAdapter(SimpleStorerActivity1.this, dt1);
                vListView1.setAdapter(adapter1);
            }
        };
        task.execute();
    }

    @Override
    protected void onScanEnter(int scanedID, String scanedCode) {
        // Each case id matches one of the fields returned by setScanView, so a scan into a field
        // not listed there never reaches this switch.
        switch (scanedID) {
            case R.id.SimpleStorer_barcode:
                ScanBarcode(scanedCode, "");
                break;
            case R.id.SimpleStorer_billno:
                ScanBarcode("", scanedCode);
                break;
            case R.id.SimpleStorer_storer:
                getStorerList(scanedCode);
                break;
        }
    }

    @Override
    protected EditText[] setScanView() {
        // BaseScanActivity uses these fields as scan inputs; their ids are what onScanEnter
        // switches on.
        return new EditText[]{vBarCode, vStorerCode, vBillNo};
    }

    /**
     * 解绑
     */
    void doCancelBind() {
        JSONArray jsonArray1 = new JSONArray();
        boolean isMain = false;

        // Only the main radio is read; if it is unchecked, the secondary flag "0" is sent.
        isMain = vRbMain.isChecked();

        for (int i = 0; i < SimpleStorerAdapter.currentPositions.size(); i++) {
            int index = SimpleStorerAdapter.currentPositions.get(i);
            // Each selected position is read against dt1 as it is now, so the positions must refer
            // to the current material list.
            DataRow dr = dt1.rows.get(index);
            JSONArray arr2 = new JSONArray();
            arr2.put(Config.CompanyID);
            arr2.put(Comm.StockID);
            arr2.put(dr.get("MaterialID"));
            arr2.put(dr.get("SizeID"));
            if (isMain) {
                // Unbinding sends an empty storer id in the slot where doBind puts the chosen
                // StorerID; the flag says which slot to clear.
                arr2.put("");
                arr2.put("1");
                jsonArray1.put(arr2);
            } else {
                arr2.put("");
                arr2.put("0");
                jsonArray1.put(arr2);
            }
        }
        TaskSubmitTableByLabel task = new TaskSubmitTableByLabel(this, "SubmitToStorerSelStock",
                new String[]{Config.CompanyID}, jsonArray1) {
            @Override
            public void onTaskOver(boolean isOk, boolean isNetData, String errorMsg, ArrayList<String> msgList) {
                if (isOk) {
                    toast(R.string.m8_simplestorer_set_success);
                } else {
                    showDialogWithErrorSound("设置失败：" + errorMsg);
                }
                // The material list and its selection are cleared whether or not the submit
                // succeeded, so a second OK cannot resubmit rows no longer shown.
                vListView1.setAdapter(null);
                SimpleStorerAdapter.currentPositions.clear();
            }
        };

        task.execute();
    }

    /**
     * 绑定
     */
    void doBind() {
        JSONArray jsonArray1 = new JSONArray();
        boolean isMain = false;
        isMain = vRbMain.isChecked();
        for (int i = 0; i < SimpleStorerAdapter.currentPositions.size(); i++) {
            int index = SimpleStorerAdapter.currentPositions.get(i);
            // The same chosen storer row is used for every selected material.
            DataRow drStorer = dt2.rows.get(SimpleStorerListAdapter.currentPosition);
            DataRow dr = dt1.rows.get(index);
            JSONArray arr2 = new JSONArray();
            arr2.put(Config.CompanyID);
            arr2.put(Comm.StockID);
            arr2.put(dr.get("MaterialID"));
            arr2.put(dr.get("SizeID"));
            if (isMain) {
                // A material cannot get the same storer for both slots: in main mode the choice is
                // compared with the row's SubStorerID, in secondary mode with its StorerID,
                // ignoring case. For example, choosing "a01" as main for a row whose SubStorerID
                // is "A01" shows a toast and returns, and no row at all is submitted.
                if (drStorer.get("StorerID").equalsIgnoreCase(dr.get("SubStorerID"))) {
                    toast(R.string.m8_simplestorer_storerDiff_1);
                    return;
                } else {
                    arr2.put(drStorer.get("StorerID"));
                    arr2.put("1");
                    jsonArray1.put(arr2);
                }
            } else {
                if (drStorer.get("StorerID").equalsIgnoreCase(dr.get("StorerID"))) {
                    toast(R.string.m8_simplestorer_storerDiff_2);
                    return;
                } else {
                    arr2.put(drStorer.get("StorerID"));
                    arr2.put("0");
                    jsonArray1.put(arr2);
                }
            }
        }
        System.out.println("JsonArray:" + jsonArray1.toString());
        TaskSubmitTableByLabel task = new TaskSubmitTableByLabel(this, "SubmitToStorerSelStock",
                new String[]{Config.CompanyID}, jsonArray1) {
            @Override
            public void onTaskOver(boolean isOk, boolean isNetData, String errorMsg, ArrayList<String> msgList) {
                if (isOk) {
                    toast(R.string.m8_simplestorer_set_success);
                } else {
                    showDialogWithErrorSound("设置失败：" + errorMsg);
                }
                // As in doCancelBind, the list and selection are cleared after every submit,
                // success or not.
                vListView1.setAdapter(null);
                SimpleStorerAdapter.currentPositions.clear();
            }
        };
        task.execute();
    }

    /**
     * 提交
     */
    void doSubmit() {
        System.out.println("JsonArray:" + jsonArray.toString());
        // Sends the pending jsonArray field as one batch.
        TaskSubmitTableByLabel task = new TaskSubmitTableByLabel(this, "SubmitToStorerSelStock",
                new String[]{Config.CompanyID}, jsonArray) {
            @Override
            public void onTaskOver(boolean isOk, boolean isNetData, String errorMsg, ArrayList<String> msgList) {
                if (isOk) {
                    toast(R.string.m8_simplestorer_set_success);
                    // The pending array is reset only on success, so after a failure the same rows
                    // stay queued for another attempt.
                    jsonArray = new JSONArray();
                } else {
                    showDialogWithErrorSound("设置失败：" + errorMsg);
                }
            }
        };
        task.execute();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:
                // A negative position is treated as no storer chosen, and the bind dialog is not
                // shown.
                if (SimpleStorerListAdapter.currentPosition < 0) {
                    toast(R.string.m8_simplestorer_selectStorer_Toast);
                    break;
                }
                HKDialog2 dialog = new HKDialog2(SimpleStorerActivity1.this, R.string.m8_simplestorer_bind_ask) {
                    @Override
                    protected void onBtnOKClick() {
                        doBind();
                    }
                };
                dialog.show();
                break;
            case R.id.btn_cancel:
                // Unbinding also needs a chosen storer row, although doCancelBind sends an empty
                // storer id rather than that row's id.
                if (SimpleStorerListAdapter.currentPosition < 0) {
                    toast("请选择解绑的储位！");
                    break;
                }
                HKDialog2 hkDialog2 = new HKDialog2(SimpleStorerActivity1.this, R.string.m8_simplestorer_cancelbind_ask) {
                    @Override
                    protected void onBtnOKClick() {
                        doCancelBind();
                    }
                };
                hkDialog2.show();
                break;
            default:
                break;

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back asks for confirmation only while rows are pending in jsonArray; returning
                // true consumes the key in both branches.
                if (jsonArray.length() > 0) {
                    HKDialog2 dialog = new HKDialog2(SimpleStorerActivity1.this, R.string.m8_simplestorer_exit_ask) {
                        @Override
                        protected void onBtnOKClick() {
                            SimpleStorerActivity1.this.finish();
                        }
                    };
                    dialog.show();
                } else {
                    finish();
                }
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

}
