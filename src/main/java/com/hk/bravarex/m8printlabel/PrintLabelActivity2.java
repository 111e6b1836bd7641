/*
 * Lists box-work records for a date range and an optional bill number in the current stock, and
 * opens PrintBoxWorkActivity when a row is tapped. The begin date defaults to seven days ago and
 * the end date to today. Each date label is edited through showDateSelect, which writes both the
 * label and its Calendar. Refresh runs doQuery, which reads the date labels as text and widens
 * them to whole-day bounds. The tapped row is kept in dr.
 */
package com.hk.bravarex.m8printlabel;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hk.bravarex.BaseScanActivity;
import com.hk.bravarex.Comm;
import com.hk.bravarex.R;
import com.hk.calnovan.adapter.CommonTableAdapter;
import com.hk.calnovan.adapter.ViewHolder;
import com.hk.calnovan.base.Util;
import com.hk.calnovan.hktable.DataRow;
import com.hk.calnovan.hktable.DataTable;
import com.hk.calnovan.task.Config;
import com.hk.calnovan.task.TaskGetTableByLabel;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 打印标签
 */
public class PrintLabelActivity2 extends BaseScanActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    public static PrintLabelActivity2 instance;
    EditText vBillNo;
    TextView vBeginTime, vEndTime;
    Button vRefresh;
    ListView vListView;
    String BillNo;
    /**
     * These back the date pickers. The query itself reads the label text, not these objects.
     */
    Calendar mBeginDate, mEndDate;
    /**
     * Null until the first query returns data. Item clicks index into it by list position.
     */
    DataTable ScanTable;
    CommonTableAdapter mAdapter;
    DataRow dr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m8_printlabel2);
        instance = this;
        setTitle(getResStr(R.string.m8_printlabel_title_1));
        vBillNo = (EditText) findViewById(R.id.m2_receipt_BillNo);
        vBeginTime = (TextView) findViewById(R.id.m2_receipt_DateBegin);
        vEndTime = (TextView) findViewById(R.id.m2_receipt_DateEnd);
        vListView = (ListView) findViewById(R.id.m2_receipt_ListView);
        vRefresh = (Button) findViewById(R.id.m2_receipt_Refresh);

        vBeginTime.setOnClickListener(this);
        vEndTime.setOnClickListener(this);
        vRefresh.setOnClickListener(this);
        vListView.setOnItemClickListener(this);
        initData();
    }

    private void initData() {
        mBeginDate = Calendar.getInstance();
        // Calendar.add carries over month boundaries. For example, on day 3 of a month the begin
        // date lands in the previous month.
        mBeginDate.add(Calendar.DAY_OF_MONTH, -7);
        vBeginTime.setText(Util.timeFormatDateShort(mBeginDate.getTime()));
        mEndDate = Calendar.getInstance();
        vEndTime.setText(Util.timeFormatDateShort(mEndDate.getTime()));

    }

    private void doQuery() {
        // An empty bill number field sends an empty filter string.
        String filter = "";
        if (!isNull(vBillNo))
            filter = getStr(vBillNo);

        vListView.setAdapter(null);
        // The parameters are the company id, the begin label plus " 00:00:00", the end label plus
        // " 23:59:59", the filter and the stock id. Picking the same day for both therefore covers
        // that whole day.
        TaskGetTableByLabel task = new TaskGetTableByLabel(this, "QueryBoxWork",
                new String[]{Config.CompanyID, getStr(vBeginTime) + " 00:00:00", getStr(vEndTime) + " 23:59:59", filter, Comm.StockID}) {

            @Override
            protected void onTaskSuccessAndHaveData(DataTable dt, boolean haveMore, String msg, ArrayList<String> cells) {
                ScanTable = dt;
                mAdapter = new CommonTableAdapter(PrintLabelActivity2.this, ScanTable, R.layout.hk_i_scan) {
                    @Override
                    public void convert(ViewHolder helper, DataRow item) {
                        // Each cell has two lines: the bill number and receipt bill number, then
                        // the stock name and remark.
                        helper.setText(R.id.m1_i_scan_info1, item.get("BillNo") + "\n" + item.get("ReceiptBillNo"));
                        helper.setText(R.id.m1_i_scan_info2, item.get("StockName") + "\n" + item.get("Remark"));
                    }
                };
                mAdapter.notifyDataSetChanged();
                vListView.setAdapter(mAdapter);
            }
        };
        task.execute();
    }

    @Override
    protected void onScanEnter(int resID, String code) {

    }

    @Override
    protected EditText[] setScanView() {
        return new EditText[]{vBillNo};
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.m2_receipt_DateBegin:
                showDateSelect(this, vBeginTime, mBeginDate);
                break;
            case R.id.m2_receipt_DateEnd:
                showDateSelect(this, vEndTime, mEndDate);
                break;
            case R.id.m2_receipt_Refresh:
                doQuery();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        gotoActivity(PrintBoxWorkActivity.class);
        // The position matches ScanTable because the adapter was built from that same table.
        dr = ScanTable.getRows().get(position);
    }

    /**
     * A null calendar shows no dialog. The dialog opens at the calendar's current date, and on
     * confirm it changes that same Calendar object in place, then rewrites the label. monthOfYear
     * is zero-based, which matches Calendar.MONTH.
     */
    protected void showDateSelect(Context context, final TextView view, final Calendar c) {
        if (c == null)
            return;
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view1, int year, int monthOfYear, int dayOfMonth) {
                c.set(year, monthOfYear, dayOfMonth);
                view.setText(Util.timeFormatDateShort(c.getTime()));
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }
}
