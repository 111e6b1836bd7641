/*
 * Provides the filter form for receipt bills: bill number, vendor, stock, date range and
 * completion status. A query runs once as soon as the view is created, using default values, and
 * again on each Refresh tap. Rows it returns go to ReceiptActivity.instance.updateFrag2 for the
 * list fragment to show. The vendor and status pickers are created on first use and reused, and
 * their selections are kept in fields that the next query reads.
 */
package com.hk.bravarex.m2receipt;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hk.bravarex.BaseFragment;
import com.hk.bravarex.Comm;
import com.hk.bravarex.R;
import com.hk.calnovan.HKSelect4Table;
import com.hk.calnovan.base.Util;
import com.hk.calnovan.hktable.DataRow;
import com.hk.calnovan.hktable.DataTable;
import com.hk.calnovan.task.Config;
import com.hk.calnovan.task.HKSelect4TableTask;
import com.hk.calnovan.task.TaskGetTableByLabel;

import java.util.ArrayList;
import java.util.Calendar;

public class ReceiptFragment1 extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.m2_receipt_BillNo) EditText vBillNo;
    @BindView(R.id.m2_receipt_vendor) TextView vVendor;
    @BindView(R.id.m2_receipt_stock) TextView vStock;
    @BindView(R.id.m2_receipt_DateBegin) TextView vBeginTime;
    @BindView(R.id.m2_receipt_DateEnd) TextView vEndTime;
    @BindView(R.id.m2_receipt_Refresh) Button vRefresh;
    @BindView(R.id.m2_receipt_BusinessStatus) TextView vBusinessStatus;


    /**
     * mVendCustID stays null until a vendor is picked and is placed in the query parameters as it
     * is.
     */
    String mStockID, mVendCustID, mBillNo, mBusinessStatus;
    /**
     * Back the date pickers; the query itself reads the dates from the text views, which the
     * pickers keep in step.
     */
    Calendar mBeginDate,mEndDate;

    HKSelect4TableTask vendorSelect;
    HKSelect4Table wmsStatus;
    DataTable statusTable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        vMain = inflater.inflate(R.layout.m2_receipt_filter, container, false);
        res = getResources();
        activity = getActivity();

        ButterKnife.bind(this, vMain);


        vVendor.setOnClickListener(this);
        vBeginTime.setOnClickListener(this);
        vEndTime.setOnClickListener(this);
        vRefresh.setOnClickListener(this);
        vBusinessStatus.setOnClickListener(this);

        // initData already runs the first query here, before statusTable exists; this works
        // because statusTable is only read when the status picker is first opened.
        initData();

        statusTable = Comm.CreateBusinessStatusTable("1", "0", new String[] {"已完成", "未完成"});

        return vMain;
    }

    private void initData() {
        mStockID = Comm.StockID;
        vStock.setText(Comm.StockName);

        // The default range runs from seven days before today to today, e.g. opened on the 10th it
        // covers the 3rd through the 10th.
        mBeginDate = Calendar.getInstance();
        mBeginDate.add(Calendar.DATE, -7);
        vBeginTime.setText(Util.timeFormatDateShort(mBeginDate.getTime()));

        mEndDate = Calendar.getInstance();
        vEndTime.setText(Util.timeFormatDateShort(mEndDate.getTime()));

        // Status "0" is the not-completed entry of statusTable, so the first list shows open bills
        // only.
        mBusinessStatus = "0";
        vBusinessStatus.setText("未完成");
        doQuery();
    }


    private void doQuery() {
        mBillNo = getStr(vBillNo);

        // Parameters are positional; appending 00:00:00 to the start and 23:59:59 to the end makes
        // both end days count in full.
        TaskGetTableByLabel task = new TaskGetTableByLabel(activity, "Receipt_GetReceiptBill",
                new String[]{ Config.CompanyID, mBillNo, mVendCustID, mStockID, getStr(vBeginTime) + " 00:00:00"
                , getStr(vEndTime) + " 23:59:59", mBusinessStatus
            }){

            @Override
            protected void onTaskSuccessAndHaveData(DataTable table, boolean isAsk, String msg, ArrayList<String> list) {

                // Runs only when rows came back; the whole table replaces the list's contents.
                ReceiptActivity.instance.updateFrag2(table);
            }

            @Override
            protected void onTaskFailOrNoData(boolean isSuccess, String msg, ArrayList<String> list) {
                // A successful query with no rows clears the list; on failure the previous rows stay.
                if (isSuccess) {
                    ReceiptActivity.instance.updateFrag2(new DataTable());
                }
                super.onTaskFailOrNoData(isSuccess, msg, list);
            }
        };
        task.execute();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.m2_receipt_vendor:
                showVendorSelect();
                break;

            case R.id.m2_receipt_DateBegin:
                showDateSelect(activity, vBeginTime, mBeginDate);
                break;
            case R.id.m2_receipt_DateEnd:
                showDateSelect(activity, vEndTime, mEndDate);
                break;

            case R.id.m2_receipt_Refresh:
                doQuery();
                break;
            case R.id.m2_receipt_BusinessStatus:
                showWmsStatusSelect();
                break;
        }

    }



    private void showVendorSelect() {
        // Created once; later taps call show() on the same instance, and a selection sets both the
        // id the query uses and the visible name.
        if (vendorSelect == null) {
            vendorSelect = new HKSelect4TableTask(activity,
                    getResStr(R.string.m2_receipt_dialog_selectsupplier),
                    "Receipt_GetVendorList",
                    new String[]{Config.CompanyID}, "VendCustID", "ShortName"
                    , true
                ) {
                @Override
                public void onItemClick(int menuIndex, DataRow dr, String id, String name) {
                    mVendCustID = id;
                    vVendor.setText(name);
                }
            };
        }
        vendorSelect.show();
    }

    private void showWmsStatusSelect() {
        // Built over the local statusTable, with statusId as the value and status as the label;
        // the chosen id becomes mBusinessStatus for the next query.
        if (wmsStatus == null) {
            wmsStatus = new HKSelect4Table(activity,
                    getResStr(R.string.m2_moveout_dialog_BusinessStatus),
                    statusTable,
                    "statusId", "status"
            ) {
                @Override
                public void onItemClick(int menuIndex, DataRow dr, String id, String name) {
                    mBusinessStatus = id;
                    vBusinessStatus.setText(name);
                }

                @Override
                protected void onRefresh() {
                }

                @Override
                protected void setVisibility4vClear() {
                    // isVisibility is forced to false before the base handling runs, so that
                    // handling always sees false here.
                    isVisibility = false;
                    super.setVisibility4vClear();
                }
            };
        }
        wmsStatus.show();
    }


    /**
     * Does nothing when c is null. The dialog opens on the Calendar's current date, and choosing a
     * date mutates that same Calendar and rewrites the text view, so the picker reopens on the
     * last choice. Calendar and DatePicker both count months from 0, so monthOfYear passes
     * straight through.
     */
    protected void showDateSelect(Context context, final TextView view, final Calendar c) {

        if (c != null) {
            DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker v, int year, int monthOfYear, int dayOfMonth) {
                    c.set(year,monthOfYear,dayOfMonth);
                    view.setText(Util.timeFormatDateShort(c.getTime()));

                }
            } , c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
            dialog.show();
        }
    }

}
