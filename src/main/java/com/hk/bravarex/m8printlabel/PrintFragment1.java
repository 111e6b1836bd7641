/*
 * Filters box-work bills by a date range, an optional bill number and the current stock
 * (Comm.StockID), using the move-out filter layout with two rows hidden. The dates default to the
 * last seven days and can be changed through date pickers. Refresh reruns the query. Results go to
 * PrintLabelActivity3.instance.updateFrag2.
 */
package com.hk.bravarex.m8printlabel;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hk.bravarex.BaseFragment;
import com.hk.bravarex.Comm;
import com.hk.bravarex.R;
import com.hk.calnovan.base.Util;
import com.hk.calnovan.hktable.DataTable;
import com.hk.calnovan.task.Config;
import com.hk.calnovan.task.TaskGetTableByLabel;

import java.util.ArrayList;
import java.util.Calendar;

//单号查询
public class PrintFragment1 extends BaseFragment implements View.OnClickListener {

    RelativeLayout vLayout1;
    RelativeLayout vLayout2;
    RelativeLayout vLayout3;
    RelativeLayout vLayout4;
    RelativeLayout vLayout5;
    TextView vBeginTime;
    TextView vEndTime;
    TextView vStockTV;//仓库的文本
    TextView vStockName;//仓库的名称
    Button vRefresh;
    EditText vBillNo;
    Calendar mBeginDate;
    Calendar mEndDate;
    DataTable ScanTable;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        vMain = inflater.inflate(R.layout.m1_moveout_filter, container, false);
        vLayout1 = (RelativeLayout) vMain.findViewById(R.id.m1_layout_1);
        vLayout2 = (RelativeLayout) vMain.findViewById(R.id.m1_layout_2);
        vLayout3 = (RelativeLayout) vMain.findViewById(R.id.m1_layout_3);
        vLayout4 = (RelativeLayout) vMain.findViewById(R.id.m1_layout_4);
        vLayout5 = (RelativeLayout) vMain.findViewById(R.id.m1_layout_5);
        vBeginTime = (TextView) vMain.findViewById(R.id.m1_moveout_BillDateBegin);
        vEndTime = (TextView) vMain.findViewById(R.id.m1_moveout_BillDateEnd);
        vStockTV = (TextView) vMain.findViewById(R.id.m1_moveout_OutStockText);
        vStockName = (TextView) vMain.findViewById(R.id.m1_moveout_OutStock);
        vRefresh = (Button) vMain.findViewById(R.id.m1_moveout_Refresh);
        vBillNo = (EditText) vMain.findViewById(R.id.m1_moveout_BillNo);
        // These two rows of the shared filter layout are not used here.
        vLayout2.setVisibility(View.GONE);
        vLayout4.setVisibility(View.GONE);

        vStockTV.setText(getResStr(R.string.m8_printlabel_text_stockname));
        // Shows the stock held in Comm, whose StockID also filters the query.
        vStockName.setText(Comm.StockName);

        vRefresh.setOnClickListener(this);
        vBeginTime.setOnClickListener(this);
        vEndTime.setOnClickListener(this);

        initData();
        doQuery();
        return vMain;
    }

    //初始化查询日期（最近7天）
    private void initData() {
        mBeginDate = Calendar.getInstance();
        mBeginDate.add(Calendar.DATE, -7);
        vBeginTime.setText(Util.timeFormatDateShort(mBeginDate.getTime()));
        mEndDate = Calendar.getInstance();
        vEndTime.setText(Util.timeFormatDateShort(mEndDate.getTime()));

    }

    //搜索，查询
    private void doQuery() {
        String filter = "";
        // An empty bill-number field sends an empty filter.
        if (!isNull(vBillNo)) {
            filter = getStr(vBillNo);
        }
        // The day strings get 00:00:00 and 23:59:59 added, so equal begin and end dates still
        // cover that whole day. The parameter order is company, begin, end, filter, stock.
        TaskGetTableByLabel task = new TaskGetTableByLabel(getActivity(), "QueryBoxWork", new String[]{
                Config.CompanyID, getStr(vBeginTime) + " 00:00:00",
                getStr(vEndTime) + " 23:59:59", filter,Comm.StockID
        }) {
            @Override
            protected void onTaskSuccessAndHaveData(DataTable table, boolean isAsk, String msg, ArrayList<String> list) {
                ScanTable = table;
                PrintLabelActivity3.instance.updateFrag2(table);
            }

            @Override
            protected void onTaskFailOrNoData(boolean isSuccess, String msg, ArrayList<String> list) {
                // A successful query with no rows clears the list; on failure the previous rows stay.
                if (isSuccess) {
                    PrintLabelActivity3.instance.updateFrag2(new DataTable());
                }
                super.onTaskFailOrNoData(isSuccess, msg, list);
            }
        };
        task.execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.m1_moveout_BillDateBegin:
                showDateSelect(getActivity(), vBeginTime, mBeginDate);
                break;
            case R.id.m1_moveout_BillDateEnd:
                showDateSelect(getActivity(), vEndTime, mEndDate);
                break;
            case R.id.m1_moveout_Refresh:
                doQuery();
                break;

        }
    }


    /**
     * The picker opens on the calendar's current date, and the chosen date is written back to the
     * same Calendar, so the next opening starts there. Both DatePicker months and Calendar.set use
     * zero-based months, so monthOfYear needs no change. A null calendar opens nothing.
     */
    protected void showDateSelect(Context context, TextView view, final Calendar c) {
        if (c != null) {
            DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view1, int year,
                                      int monthOfYear, int dayOfMonth) {
                    c.set(year, monthOfYear, dayOfMonth);
                    view.setText(Util.timeFormatDateShort(c.getTime()));
                }
            }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
            dialog.show();
        }
    }
}
