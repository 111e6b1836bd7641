/*
 * Shows the boxes already recorded for one pick-up bill and opens the box scan screen for a
 * scanned or new box. onCreate takes the bill row by the index passed in the bundle and stores it
 * in the static drBill, which PickUpBoxScanActivity reads, so this screen must be created before
 * the scan screen. onResume reloads the box list from the server every time, so coming back from
 * the scan screen shows current boxes and the title count.
 */
package com.hk.bravarex.m1pickup;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hk.bravarex.BaseScanActivity;
import com.hk.bravarex.R;
import com.hk.calnovan.HKDialog2;
import com.hk.calnovan.adapter.CommonTableAdapter;
import com.hk.calnovan.adapter.ViewHolder;
import com.hk.calnovan.base.Util;
import com.hk.calnovan.hktable.DataRow;
import com.hk.calnovan.hktable.DataTable;
import com.hk.calnovan.task.Config;
import com.hk.calnovan.task.TaskGetTableByLabel;

import java.util.ArrayList;

/**
 * 装箱单主单- 装箱
 **/
public class PickUpBoxListActivity extends BaseScanActivity implements View.OnClickListener, AdapterView.OnItemLongClickListener {

    @BindView(R.id.m1_pickup_boxlist_BillNo)
    TextView vScanBillNo;
    @BindView(R.id.m1_pickup_boxlist_stockid)
    TextView vOutStockID;
    @BindView(R.id.m1_pickup_boxlist_OutQty)
    TextView vScanTitleQty;
    @BindView(R.id.m1_pickup_boxlist_barcode)
    EditText vBoxCode;
    @BindView(R.id.m1_pickup_boxlist_list)
    ListView vListScan;


    String billNo = "";
    /**
     * Static so the scan screen can read the same bill row; it holds whichever bill this screen
     * opened last.
     */
    public static DataRow drBill;

    DataTable dtBox;
    CommonTableAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m1_pickup_boxlist);
        ButterKnife.bind(this);
        vListScan.setOnItemLongClickListener(this);
        String position = getBundleParam(0);
        // Bundle parameter 0 is the row index as a string, converted with Util.toInt before
        // indexing the master bill table.
        drBill = PickUpMaster.instance.dtBill.rows.get(Util.toInt(position));
        billNo = drBill.get("BillNo");
        ini();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume rather than only on creation, which refreshes the list after a box
        // is submitted on the scan screen.
        TaskGetTableByLabel task = new TaskGetTableByLabel(this, "PickUp_GetBoxList", new String[]{Config.CompanyID, billNo}) {
            @Override
            protected void onTaskSuccessAndHaveData(DataTable t, boolean isAsk, String msg, ArrayList<String> msgList) {
                initList(t);
            }
        };
        task.execute();
    }

    private void ini() {
        // Bill number and source bill number are shown on two lines of the same view.
        vScanBillNo.setText(billNo + "\n" + drBill.get("SourceBillNo"));
        vOutStockID.setText(drBill.get("InStockName"));
        vScanTitleQty.setText("0");
        vBoxCode.setText("");
    }


    private void initList(DataTable t) {
        dtBox = t;
        // Each list row shows the package number in the first column and the package name in the
        // second.
        adapter = new CommonTableAdapter(this,dtBox,R.layout.hk_item_col2) {
            @Override
            public void convert(ViewHolder vh, DataRow data) {
                TextView tv1=vh.getView(R.id.i_col1);
                tv1.setText(data.get("PackageNo"));
                TextView tv2=vh.getView(R.id.i_col2);
                tv2.setText(data.get("PackageName"));
            }
        };
        vListScan.setAdapter(adapter);
        refreshTitleQty();
    }

    /**
     * Compares the scanned code with each PackageNo, ignoring case. On the first match the scan
     * screen opens with three parameters: code, package ID and package name. When nothing matches
     * or no list is loaded yet, a confirm dialog asks first, and the scan screen then opens with
     * only the code, as a new box.
     */
    private void scanCode(String code) {
        if (!DataTable.isNull(dtBox)){
            for (DataRow dr:dtBox.rows) {
                if (dr.get("PackageNo").equalsIgnoreCase(code)){
                    gotoActivity(PickUpBoxScanActivity.class,new String[]{code ,dr.get("PackageID"),dr.get("PackageName")});
                    return;
                }
            }
        }
        HKDialog2 d = new HKDialog2(this, getResStr(R.string.m1_pickup_dialog_add_bxcode)) {
            @Override
            protected void onBtnOKClick() {
               gotoActivity(PickUpBoxScanActivity.class,new String[]{code});
            }
        };
        d.show();
    }

    /**
     * Counts boxes, not quantities: three rows in dtBox show "3". A null or empty table shows 0.
     * The adapter may still be null before the first load, hence the check.
     */
    private int refreshTitleQty() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        int sum = DataTable.isNull(dtBox) ? 0 : dtBox.rows.getSize();
        vScanTitleQty.setText(sum + "");
        return sum;
    }


    private void backAndCheck() {
       finish();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.m1_pickup_boxlist_back:
                backAndCheck();
                break;
            case R.id.m1_pickup_boxlist_add:
                // Opens the scan screen with no parameters, so the box code has to be scanned
                // there.
                gotoActivity(PickUpBoxScanActivity.class);
                break;
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> av, View v, int position, long id) {
        DataRow dr = dtBox.rows.get(position);
        return false;
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                backAndCheck();
                // Returning true consumes the back key, so leaving the screen always goes through
                // backAndCheck.
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }


    @Override
    protected void onScanEnter(int viewId, String barcode) {
        switch (viewId) {
            case R.id.m1_pickup_boxlist_barcode:
                scanCode(barcode);
                break;
            default:
                // Only the box code field is registered in setScanView, so any other view id is
                // reported as a program error.
                this.showDialogWithErrorSound(this.getClass().getName() + " onScanEnter : Program ERROR!");
                break;
        }
    }

    @Override
    protected EditText[] setScanView() {
        return new EditText[]{vBoxCode};
    }
}
