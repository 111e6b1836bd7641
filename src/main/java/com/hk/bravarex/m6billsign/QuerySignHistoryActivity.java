/*
 * Shows sign history for the current company and stock over a date range that starts two days
 * back. onCreate binds the views and calls init, which sets both Calendar fields, writes them into
 * the date labels and calls refresh. refresh clears the list and runs a TaskGetTableByLabel query,
 * whose callback builds a row adapter. Each date picked in showDateSelect changes the matching
 * Calendar in place and refreshes again.
 */
package com.hk.bravarex.m6billsign;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hk.bravarex.BaseActivity;
import com.hk.bravarex.Comm;
import com.hk.bravarex.R;
import com.hk.calnovan.adapter.CommonAdapter;
import com.hk.calnovan.adapter.ViewHolder;
import com.hk.calnovan.base.Util;
import com.hk.calnovan.hktable.DataRow;
import com.hk.calnovan.hktable.DataTable;
import com.hk.calnovan.task.Config;
import com.hk.calnovan.task.TaskGetTableByLabel;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 编号：m6
 * 功能：签到
 */

public class QuerySignHistoryActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.m6_billsign_query_title)
    TextView vTitle;
    @BindView(R.id.m6_billsign_query_begintime)
    TextView vBeginTime;
    @BindView(R.id.m6_billsign_query_endtime)
    TextView vEndTime;
    @BindView(R.id.m6_billsign_query_list)
    ListView vList;

    /**
     * Query range bounds. showDateSelect edits these same instances in place, so refresh reads the
     * latest picks.
     */
    Calendar beginTime,endTime;
    CommonAdapter<DataRow> adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m6_billsign_query);
        ButterKnife.bind(this);//用注解绑定控件取代findViewById，一定要放在setContentView下面
        vTitle.setText(getResStr(R.string.m6_billsign_tilte_2));
        init();
    }

    private void init() {
        beginTime = Calendar.getInstance();
        endTime = Calendar.getInstance();
        // Begin is two days before end, at the same time of day; opened on day 10, the range is
        // day 8 to day 10.
        beginTime.add(Calendar.DATE,-2);
        vBeginTime.setText(Util.timeFormatDateShort(beginTime.getTime()));  //设日期
        vEndTime.setText(Util.timeFormatDateShort(endTime.getTime()));
        refresh();  //刷新列表
    }

    private void refresh() {//刷新
        // Clearing the adapter first hides the old rows while the query runs, and leaves the list
        // empty if no table comes back.
        vList.setAdapter(null);
        // Parameters are positional: company ID, stock ID, begin time and end time, in that order
        // for this query label.
        TaskGetTableByLabel task = new TaskGetTableByLabel(activity, "BillSign_QueryBillSignHistory", new String[]{Config.CompanyID, Comm.StockID,Util.timeFormatDateBegin(beginTime.getTime()),Util.timeFormatDateEnd(endTime.getTime())}) {
            @Override
            protected void onTaskSuccessAndHaveData(DataTable table, boolean isAsk, String msg, ArrayList<String> msglist) {
                // A null table only shows a no-data toast; the list stays empty from the earlier
                // setAdapter(null).
                if(table==null){
                    toast(getResStr(R.string.m6_billsign_toast_nodata));
                    return;
                }
                adapter=new CommonAdapter<DataRow>(QuerySignHistoryActivity.this,table.rows,R.layout.m6_i_billsign_query) {
                    @Override
                    public void convert(ViewHolder holder, DataRow item) {
                        holder.setText(R.id.m6_i_billsign_billNo,item.get("BillNo"));
                        holder.setText(R.id.m6_i_billsign_signtime,Util.timeFormatStr2Short(item.get("SignTime")));
                        holder.setText(R.id.m6_i_billsign_personnel,item.get("PersonnelName"));
                    }
                };
                vList.setAdapter(adapter);
            }
        };
        task.execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.m6_billsign_query_begintime:
                showDateSelect(vBeginTime, beginTime);  //显示时间选择
                break;
            case R.id.m6_billsign_query_endtime:
                showDateSelect(vEndTime, endTime);
                break;
        }
    }
    @Override
    protected void showDateSelect(final TextView view, final Calendar c) {
        // A null Calendar means there is nothing to edit, so no dialog opens.
        if (c != null) {
            DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker v, int year, int monthOfYear, int dayOfMonth) {
                    // The picker's month is zero-based like Calendar.MONTH, so it is stored
                    // unchanged. The time of day in c is kept, and refresh reruns the query with
                    // the new bound.
                    c.set(year, monthOfYear, dayOfMonth);
                    view.setText(Util.timeFormatDateShort(c.getTime()));
                    refresh();
                }
            }, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                    c.get(Calendar.DAY_OF_MONTH));
            dialog.show();
        }
    }
}
