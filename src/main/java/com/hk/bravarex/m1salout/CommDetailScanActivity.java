/*
 * Lets the user look up one material by scanning or by a code passed in, then edit the quantity
 * for each of its sizes. Results are not kept here; they are written straight into
 * CommDetailActivity.instance as dt0 and dt, so this screen must be opened from that activity.
 * Quantities the bill already holds are copied into the fetched size rows, and edits in the list
 * go back into instance.dt. Finishing returns to CommDetailActivity, whose onResume merges dt into
 * the bill.
 */
package com.hk.bravarex.m1salout;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hk.bravarex.BaseScanActivity;
import com.hk.bravarex.R;
import com.hk.calnovan.HKBaseActivity;
import com.hk.calnovan.adapter.CommRecylcleAdapter;
import com.hk.calnovan.adapter.CommonTableAdapter;
import com.hk.calnovan.hktable.DataRow;
import com.hk.calnovan.hktable.DataTable;
import com.hk.calnovan.task.Config;
import com.hk.calnovan.task.TaskGetTablesByLabel;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommDetailScanActivity extends BaseScanActivity implements View.OnClickListener {
    @BindView(R.id.scannerBarcode)
    EditText vScannerBarcode;
    @BindView(R.id.listview)
    RecyclerView vListView;
    @BindView(R.id.refresh)
    Button vRefresh;
    @BindView(R.id.scan_save)
    Button vSave;
    CommonTableAdapter adapter;
    /**
     * Current text of each quantity field, indexed in the same order as the rows of instance.dt.
     */
    String[] QtyArr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comm_detail_scan_2);
        ButterKnife.bind(this);
        // When the bill screen has set flag to 1, scanning is turned off here.
        if (CommDetailActivity.instance.flag == 1) {
            vScannerBarcode.setEnabled(false);
        }
        // Set when the bill screen opens this one by long-pressing a material; the material then
        // loads without a scan.
        String MaterialCode = getIntent().getStringExtra("param0");
        if (MaterialCode != null && !MaterialCode.equalsIgnoreCase("")) {
            getMatInfo(MaterialCode);
        }
    }

    /**
     * Each successful lookup replaces instance.dt0 and instance.dt, so only the last scanned
     * material is handed back to the bill screen.
     */
    void getMatInfo(String code) {
        String s1 = quoteLiteral(code);
        TaskGetTablesByLabel task = new TaskGetTablesByLabel(this, "BDS_GetMatInfo", new String[]{Config.CompanyID, s1}) {
            @Override
            public void onTaskSuccess(DataTable[] ds, boolean isAsk, String msg, ArrayList<String> msgList) {
                HKBaseActivity.playBeep();
                CommDetailActivity.instance.dt0 = ds[0];
                CommDetailActivity.instance.dt = ds[1];
                // Rows are matched on MaterialID and SizeID, ignoring case; a bill row (M1, S2,
                // qty 4) sets the fetched M1/S2 row to qty 4, and unmatched fetched rows keep the
                // server's value.
                if (CommDetailActivity.instance.dtDetail != null && CommDetailActivity.instance.dtSize != null) {
                    for (int i = 0; i < CommDetailActivity.instance.dtSize.getRowsCount(); i++) {
                        DataRow dr = CommDetailActivity.instance.dtSize.rows.get(i);
                        for (int j = 0; j < CommDetailActivity.instance.dt.getRowsCount(); j++) {
                            DataRow dr1 = CommDetailActivity.instance.dt.rows.get(j);
                            if ((dr.get("MaterialID").equalsIgnoreCase(dr1.get("MaterialID"))) && (dr.get("SizeID").equalsIgnoreCase(dr1.get("SizeID")))) {
                                dr1.set("qty", dr.get("qty"));
                                CommDetailActivity.instance.dt.rows.set(j, dr1);
                            }
                        }
                    }
                }
                initAdapter();
            }
        };
        task.execute();
    }

    private static String quoteLiteral(String value) {
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }

    /**
     * Reads Qty from every row into QtyArr before the list is built, so each field starts with its
     * row's quantity.
     */
    void initAdapter() {
        QtyArr = new String[CommDetailActivity.instance.dt.getRowsCount()];
        for (int i = 0; i < CommDetailActivity.instance.dt.getRowsCount(); i++) {
            DataRow dr = CommDetailActivity.instance.dt.rows.get(i);
            QtyArr[i] = dr.get("Qty");
        }
        CommRecylcleAdapter madapter = new CommRecylcleAdapter(CommDetailActivity.instance.dt, R.layout.item_comm_detail_scan) {
            @Override
            public void convert(CommRecylcleAdapter.ViewHolder holder, DataRow item, DataTable table, final int position, int mIndex) {
                holder.setText(R.id.size, item.get("SizeName") + "\n" + item.get("MaterialCode") + "\n" + item.get("MaterialShortName") + "\n" + item.get("Barcode"));
                // "[0-9]*" accepts digits only and also accepts empty text; "12" and "" are
                // stored, while "1.5" or "-1" only show a toast and change nothing.
                final Pattern p = Pattern.compile("[0-9]*");
                EditText qtyView = (EditText) holder.getView(R.id.qty);
                // Views are reused for other positions, so the watcher left from an earlier
                // binding is removed first; otherwise typing would also update that earlier row.
                Object oldWatcher = qtyView.getTag(R.id.qty);
                if (oldWatcher instanceof TextWatcher) {
                    qtyView.removeTextChangedListener((TextWatcher) oldWatcher);
                }
                TextWatcher qtyWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        Matcher m = p.matcher(s.toString());
                        if (!m.matches()) {
                            toast("输入必须为数字！");
                        } else {
                            QtyArr[position] = s.toString();
                            // After each valid edit, every entry of QtyArr is copied into the
                            // matching row of instance.dt, so the shared table always mirrors the
                            // fields.
                            for (int i = 0; i < QtyArr.length; i++) {
                                DataRow dr = CommDetailActivity.instance.dt.rows.get(i);
                                dr.set("Qty", QtyArr[i]);
                                CommDetailActivity.instance.dt.rows.set(i, dr);
                            }
                        }
                    }
                };
                qtyView.addTextChangedListener(qtyWatcher);
                qtyView.setTag(R.id.qty, qtyWatcher);
                holder.setText(R.id.qty, QtyArr[position]);
            }
        };
        vListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        vListView.setAdapter(madapter);
    }


    @Override
    protected void onScanEnter(int resID, String code) {
        switch (resID) {
            case R.id.scannerBarcode:
                // The scanned text goes to the server lookup unchanged.
                getMatInfo(code);
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected EditText[] setScanView() {
        return new EditText[]{vScannerBarcode};
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Finishing is enough to hand the edits back, because they already sit in
            // CommDetailActivity.instance.dt.
            case R.id.scan_save:
                finish();
                break;
        }
    }
}
