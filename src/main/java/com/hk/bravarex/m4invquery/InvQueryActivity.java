/*
 * Looks up the stock held for a barcode in one chosen stock location and lists the result rows,
 * with the row for the entered barcode moved to the top. The stock starts from the shared Comm
 * values and can be changed through a selection dialog. A query runs when the barcode field gets a
 * scan or Enter, or when a barcode comes back from the material-code screen. Each query clears the
 * list first and builds a new adapter when data arrives.
 */
package com.hk.bravarex.m4invquery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hk.bravarex.BaseScanActivity;
import com.hk.bravarex.Comm;
import com.hk.bravarex.R;
import com.hk.bravarex.m8printlabel.ShowMatCodeForPrintLabelyActivity;
import com.hk.bravarex.pojo.ScanMat;
import com.hk.calnovan.adapter.CommonTableAdapter;
import com.hk.calnovan.adapter.ViewHolder;
import com.hk.calnovan.hktable.DataRow;
import com.hk.calnovan.hktable.DataTable;
import com.hk.calnovan.task.Config;
import com.hk.calnovan.task.HKSelect4TableTask;
import com.hk.calnovan.task.TaskGetTableByLabel;

import java.util.ArrayList;

/**
 * 库存查询
 */
public class InvQueryActivity extends BaseScanActivity implements View.OnClickListener {
    /**
     * 界面元素定义
     */
    @BindView(R.id.m4_StoreCheck_Stock)
    TextView vStock;

    @BindView(R.id.m4_StoerCheck_List)
    ListView listView;

    @BindView(R.id.m4_stoer_check_Matcode)
    EditText vBarCode;

    /**
     * Built on first use by showStockSelect and then reused, so the stock list is loaded once per
     * screen.
     */
    HKSelect4TableTask stockSelect;
    /**
     * Stock ID sent with every query. It starts as Comm.StockID and is replaced by the ID picked
     * in the dialog.
     */
    String mStockID;

    CommonTableAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m4_invquery);

        ButterKnife.bind(this);
        vStock.setOnClickListener(this);
        init();
    }

    private void init() {
        vStock.setText(Comm.StockName);
        mStockID = Comm.StockID;
    }

    private void showStockSelect() {

        // Created only once. Later taps just show the same dialog again.
        if (stockSelect == null) {
            stockSelect = new HKSelect4TableTask(activity, getResStr(R.string.m2_salorder_selectstock)
                    , "SalShip_GetStockList",
                    new String[]{Config.CompanyID}, "StockID", "StockName", true) {
                @Override
                public void onItemClick(int menuIndex, DataRow dr, String id, String name) {
                    mStockID = id;
                    vStock.setText(name);
                    // Changing the stock empties the barcode field, so the next query needs a new
                    // scan.
                    vBarCode.setText("");
                }
            };
        }
        stockSelect.show();
    }

    /*
     * 查询库存
     */
    private void doQuery() {
        // Clears the old results at once, because the new table arrives later from an async task.
        listView.setAdapter(null);

        // Parameters in order: company, current stock ID, barcode field text, and the fixed
        // "Inv_Query" string.
        TaskGetTableByLabel task
                = new TaskGetTableByLabel(activity, "QueryStockInv",
                new String[]{Config.CompanyID, mStockID, getStr(vBarCode), "Inv_Query"}) {

            @Override
            protected void onTaskSuccessAndHaveData(DataTable dt,
                                                    boolean isAsk, String msg, ArrayList<String> strList) {

                // 查询同步把扫描的条码放一条到第一条
                if (!DataTable.isNull(dt)) {
                    // The barcode text is read again here when the result arrives, not when the
                    // query starts. For example, with rows A, B, C and field text C, the order
                    // becomes C, A, B. With no match the order is left as it is.
                    DataRow dr = dt.selectFrist("Barcode", getStr(vBarCode));
                    if (dr != null) {
                        dt.rows.remove(dr);
                        dt.rows.add(0, dr);
                    }
                }

                mAdapter = new CommonTableAdapter(activity, dt, R.layout.hk_i_scan) {
                    @Override
                    public void convert(ViewHolder vh, DataRow item) {
                        vh.setText(R.id.m1_i_scan_info1, ScanMat.getListShowStringFromDataRow(item));
                        // The right column shows ActualQty as a whole number, then RetailPrice on
                        // the next line.
                        vh.setText(R.id.m1_i_scan_info2, item.getIntStr("ActualQty") + "\n" + item.get("RetailPrice"));
                    }
                };
                listView.setAdapter(mAdapter);
            }
        };
        task.execute();
    }

    @Override
    protected EditText[] setScanView() {
        return new EditText[]{vBarCode};
    }

    @Override
    protected void onScanEnter(int resID, String code) {
        // Only the barcode field is registered in setScanView, so this case is the only one that
        // can fire.
        switch (resID) {
            case R.id.m4_stoer_check_Matcode:
                playBeep();
                doQuery();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on resultCode and not requestCode, so any returned RESULT_OK fills the barcode
        // field from its "BarCode" extra.
        switch (resultCode) {
            case Activity.RESULT_OK:
                String barcode = data.getStringExtra("BarCode");
                vBarCode.setText(barcode);
                //模拟软键盘的回车
                doQuery();
                playBeep();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.m4_StoerCheck_Ok:
                finish();
                break;

            case R.id.m4_StoreCheck_Stock:
                showStockSelect();
                break;

            case R.id.m4_choose_matcode:
                // Request code 1. The returned barcode is handled in onActivityResult.
                gotoActivityForResult(ShowMatCodeForPrintLabelyActivity.class, 1);
                break;
        }
    }
}
