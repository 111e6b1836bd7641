/*
 * Lists the bills for the current stock within a date range, each marked signed or unsigned, and
 * returns the one the user taps to its caller. Each refresh queries the server under
 * BillSign_QueryBill4Sign with the company, the stock and both calendars formatted by
 * timeFormatDateBegin and timeFormatDateEnd, then binds the returned rows to the list. Picking a
 * date in either dialog updates its calendar and reruns the query. A tap puts the row's BillNo and
 * BillTypeID into param0 and param1 and finishes with result code 100, which BillSignActivity acts
 * on.
 */
package com.hk.bravarex.m6billsign;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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

public class QueryBill4SignActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener
{
    @BindView(R.id.m6_billsign_query_title)
    TextView vTitle;
    @BindView(R.id.m6_billsign_query_begintime)
    TextView vBeginTime;
    @BindView(R.id.m6_billsign_query_endtime)
    TextView vEndTime;
    @BindView(R.id.m6_billsign_query_list)
    ListView vList;
    CommonAdapter<DataRow> adapter;
    /**
     * Query bounds, each edited through its own date dialog and shown in its own text view.
     */
    Calendar beginTime,endTime;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.m6_billsign_query);
        ButterKnife.bind(this);
        vTitle.setText(getResStr(R.string.m6_billsign_title_1));
        vList.setOnItemClickListener(this);
        init();
    }
    private void init(){
        beginTime = Calendar.getInstance();
        endTime = Calendar.getInstance();
        // The default window starts two days before today and ends today.
        beginTime.add(beginTime.DATE, -2);
        vBeginTime.setText(Util.timeFormatDateShort(beginTime.getTime()));
        vEndTime.setText(Util.timeFormatDateShort(endTime.getTime()));
        refresh();
    }
    private void refresh(){
        // Detaches the old adapter so stale rows are not shown while the new query runs or if it
        // returns nothing.
        vList.setAdapter(null);
        System.out.println("Begin.getTime:"+Util.timeFormatDateBegin(beginTime.getTime())+",endTime.getTime:"+Util.timeFormatDateEnd(endTime.getTime()));
        //执行SQL
        TaskGetTableByLabel task = new TaskGetTableByLabel(activity, //Activity
                "BillSign_QueryBill4Sign",    //SQL标签
                new String[]{                   //参数列表
                        Config.CompanyID,       //CompanyID
                        Comm.StockID,           //StockID
                        Util.timeFormatDateBegin(beginTime.getTime()),
                        Util.timeFormatDateEnd(endTime.getTime())
                })
        {
            @Override
            protected void onTaskSuccessAndHaveData(DataTable table, boolean isAsk, String msg, ArrayList<String> msglist)
            {
                // A null table leaves the list empty and shows a no-data toast.
                if(table==null){
                    toast(getResStr(R.string.m6_billsign_toast_nodata));
                    return;
                }
                adapter = new CommonAdapter<DataRow>(QueryBill4SignActivity.this, table.rows,R.layout.m6_i_billsign_query) {
                    @Override
                    public void convert(ViewHolder holder, DataRow item) {
                        holder.setText(R.id.m6_i_billsign_billNo,item.get("BillNo"));
                        // A row counts as signed when it has a SignID, so the status text depends
                        // on that field alone.
                        if(isNull(item.get("SignID"))) {
                            holder.setText(R.id.m6_i_billsign_status, getResStr(R.string.m6_billsign_status_1));
                        }else{
                            holder.setText(R.id.m6_i_billsign_status, getResStr(R.string.m6_billsign_status_2));
                        }
                        holder.setText(R.id.m6_i_billsign_signtime,Util.timeFormatStr2Short(item.get("BillDate")));
                        // The personnel column shows the row's StockName.
                        holder.setText(R.id.m6_i_billsign_personnel,item.get("StockName"));
                    }
                };
                vList.setAdapter(adapter);
            }
        };
        task.execute();

    }
    @Override
    public void onClick(View v)
    {
        switch (v.getId()){
            case R.id.m6_billsign_query_begintime:{
                showDateSelect(vBeginTime, beginTime);
                break;
            }
            case R.id.m6_billsign_query_endtime:{
                showDateSelect(vEndTime, endTime);
                break;
            }
        }
    }
    protected void showDateSelect(final TextView view, final Calendar c) {
        // A null calendar opens no dialog.
        if (c != null) {
            final DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker v, int year, int monthOfYear,
                                      int dayOfMonth) {

                    // DatePicker months are zero-based, as Calendar.set expects, so no adjustment
                    // is needed; the time of day already in the calendar is kept.
                    c.set(year, monthOfYear, dayOfMonth);
                    view.setText(Util.timeFormatDateShort(c.getTime()));
                    refresh();
                }
            }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));

            dialog.show();

        }
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Reads from the adapter built by the last query that returned data, so position indexes
        // that query's rows.
        String BillNo = adapter.getItem(position).get("BillNo");
        String BillTypeID = adapter.getItem(position).get("BillTypeID");
        Intent intent = new Intent();
        intent.putExtra("param0",BillNo);
        intent.putExtra("param1",BillTypeID);
        // Result code 100 is the one BillSignActivity.onActivityResult acts on.
        setResult(100,intent);
        finish();
    }
}
