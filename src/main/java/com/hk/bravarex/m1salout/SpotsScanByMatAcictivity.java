/*
 * Lets the user look up materials by scanning a code and enter a quantity for each listed barcode
 * of one bill, then hands the barcodes and quantities back to the calling screen. initMain reads
 * the bill's AppNo from the bundle and loads its saved detail rows once. Each scan in onScanEnter
 * calls getMat, which asks the server for material info and lists the returned rows with
 * quantities prefilled from those saved rows. Text watchers keep showTable in step with the
 * quantity fields, and finish turns showTable into the result intent.
 */
package com.hk.bravarex.m1salout;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hk.bravarex.BaseScanActivity;
import com.hk.bravarex.Comm;
import com.hk.bravarex.R;
import com.hk.bravarex.db.SpotsDetailDao;
import com.hk.bravarex.db.SpotsMasterDao;
import com.hk.calnovan.adapter.CommRecylcleAdapter;
import com.hk.calnovan.base.Util;
import com.hk.calnovan.hktable.DataRow;
import com.hk.calnovan.hktable.DataTable;
import com.hk.calnovan.task.Config;
import com.hk.calnovan.task.TaskGetTablesByLabel;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class SpotsScanByMatAcictivity extends BaseScanActivity implements View.OnClickListener {

    /**
     * AppNo of the bill being edited, taken from the first bundle parameter.
     */
    String appNo;
    SpotsMasterDao smd;
    SpotsDetailDao sdd;
    /**
     * Detail rows already saved for appNo; their quantities prefill matching barcodes. showTable
     * holds the listed material rows, which the quantity fields edit in place and finish reads
     * back.
     */
    DataTable dt;
    DataTable showTable;
    @BindView(R.id.scannerBarcode)
    EditText vScannerBarcode;
    @BindView(R.id.spotsRecy)
    RecyclerView vListView;
    @BindView(R.id.scan_save)
    TextView vScan_save;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spots_scan_by_mat);
        ButterKnife.bind(this);
        initMain();
    }

    void initMain() {
        appNo = getBundleParam(0);
        sdd = new SpotsDetailDao(this);
        smd = new SpotsMasterDao(this);
        Log.e("APPnO", "" + appNo);
        dt = sdd.getExists(Config.CompanyID, appNo, Comm.StockID);
        vScan_save.setOnClickListener(this);
    }

    void getMat(String code, final DataTable dataTable) {
        // The code is sent wrapped in single quotes, so ABC becomes 'ABC'.
        code = "'" + code + "'";
        TaskGetTablesByLabel task = new TaskGetTablesByLabel(this, "BDS_GetMatInfo",
                new String[]{Config.CompanyID, code}) {
            @Override
            public void onTaskSuccess(final DataTable[] ds, boolean isAsk, String msg, ArrayList<String> msgList) {
                // Only the second table of the reply is used. Each scan replaces showTable and the
                // adapter, so quantities typed for an earlier scan are not kept.
                showTable = ds[1];

                // A listed row takes the qty of a saved row whose barcode equals its own; rows
                // without a match keep the qty from the reply.
                if (dataTable != null && dataTable.getRowsCount() > 0) {
                    for (int i = 0; i < showTable.getRowsCount(); i++) {
                        if (dataTable == null || dataTable.getRowsCount() <= 0) {
                        } else {
                            for (int j = 0; j < dataTable.getRowsCount(); j++) {
                                if (dataTable.rows.get(j).get("barcode").equals(showTable.rows.get(i).get("barcode"))) {
                                    showTable.rows.get(i).set("qty", dt.rows.get(j).get("qty"));
                                }
                            }
                        }

                    }

                }
                CommRecylcleAdapter madapter = new CommRecylcleAdapter(showTable, R.layout.item_comm_detail_scan) {
                    @Override
                    public void convert(ViewHolder holder, DataRow item, DataTable table, int position, int mIndex) {
                        holder.setText(R.id.size, item.get("SizeName") + "\n" + item.get("MaterialCode") + "\n" + item.get("MaterialShortName") + "\n" + item.get("Barcode"));
                        EditText et = (EditText) holder.getView(R.id.qty);
                        // A recycled row still carries the watcher of the row it showed before.
                        et.removeTextChangedListener((TextWatcher) et.getTag(R.id.qty));
                        // The text is set before the new watcher is attached, so filling the field
                        // does not write back into the table.
                        holder.setText(R.id.qty, item.get("qty"));
                        Pattern.compile("[0-9]*");
                        TextWatcher watcher = new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable editable) {
                                if (editable.toString().equals("")) {
                                    showTable.rows.get(position).set("qty", "0");
                                } else {
                                    showTable.rows.get(position).set("qty", "" + Util.toInt(editable.toString()));
                                }

                            }
                        };
                        et.addTextChangedListener(watcher);
                        et.setTag(R.id.qty, watcher);
                    }

                };
                vListView.setLayoutManager(new LinearLayoutManager(SpotsScanByMatAcictivity.this, LinearLayoutManager.VERTICAL, false));
                vListView.setAdapter(madapter);

            }
        };
        task.execute();
    }

    @Override
    public void finish() {
        ArrayList<String> barList = new ArrayList<>();
        ArrayList<String> qtyList = new ArrayList<>();

        if (showTable == null || showTable.getRowsCount() <= 0) {
        } else {
            for (int i = 0; i < showTable.getRowsCount(); i++) {
                barList.add(showTable.rows.get(i).get("BarCode"));
                qtyList.add(showTable.rows.get(i).get("qty"));
            }
        }
        Intent it = new Intent();
        it.putStringArrayListExtra("barList", barList);
        it.putStringArrayListExtra("qtyList", qtyList);
        setResult(RESULT_OK, it);
        super.finish();
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.scan_save:
                finish();
                break;
            default:
                break;
        }


    }

    @Override
    protected EditText[] setScanView() {
        return new EditText[]{
                vScannerBarcode,
        };
    }

    /**
     * Each scan in the barcode field looks the material up and prefills it from the saved rows in
     * dt.
     */
    protected void onScanEnter(int resID, String code) {
        switch (resID) {
            case R.id.scannerBarcode:
                getMat(code, dt);

                break;
        }
    }
}
