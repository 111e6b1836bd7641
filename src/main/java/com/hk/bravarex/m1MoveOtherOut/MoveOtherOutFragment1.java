/*
 * Holds the search filters for other-out requests and sends the query whose result fills the bill
 * list. On creation it sets the stock to the current one, the status to the first entry and the
 * dates to the last seven days, then queries once. Choosing a vendor, a status or a date only
 * updates fields and labels; a new query runs only from the refresh button. Results go to the list
 * activity's updateFrag2, which gets an empty table when the query succeeds without rows.
 */
package com.hk.bravarex.m1MoveOtherOut;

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
import com.hk.bravarex.ex.HKPopupMenu;
import com.hk.calnovan.HKSelect4Table;
import com.hk.calnovan.base.Util;
import com.hk.calnovan.hktable.DataRow;
import com.hk.calnovan.hktable.DataTable;
import com.hk.calnovan.task.Config;
import com.hk.calnovan.task.HKSelect4TableTask;
import com.hk.calnovan.task.TaskGetTableByLabel;

import java.util.ArrayList;
import java.util.Calendar;

public class MoveOtherOutFragment1 extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.m1_otherOutReq_BillNo)
    EditText vBillNo;
    @BindView(R.id.m1_otherOutReq_vendor)
    TextView vVendor;
    @BindView(R.id.m1_otherOutReq_stock)
    TextView vStock;
    @BindView(R.id.m1_otherOutReq_DateBegin)
    TextView vBeginTime;
    @BindView(R.id.m1_otherOutReq_DateEnd)
    TextView vEndTime;
    @BindView(R.id.m1_otherOutReq_Refresh)
    Button vRefresh;
    @BindView(R.id.m1_otherOutReq_BusinessStatus)
    TextView vBusinessStatus;
    HKSelect4TableTask vendorSelect;
    HKSelect4Table wmsStatus;
    String mBillNo;
    String mBusinessStatus;
    String mVendCustID;
    String mStockID;
    DataTable statusTable;
    /**
     * Status labels in the order of the three string resources added in initData; the index of the
     * chosen label becomes businessStatus.
     */
    ArrayList<String> statusArray;
    /**
     * Index into statusArray that is sent as the status filter; it starts at 0 to match the
     * default label.
     */
    int businessStatus = 0;
    /**
     * Calendars behind the two date labels; the date picker edits them in place.
     */
    Calendar mBeginDate, mEndDate;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        vMain = inflater.inflate(R.layout.move_other_out_fragement1, container, false);
        res = getResources();
        activity = getActivity();
        ButterKnife.bind(this, vMain);
        vVendor.setOnClickListener(this);
        vBeginTime.setOnClickListener(this);
        vEndTime.setOnClickListener(this);
        vRefresh.setOnClickListener(this);
        vBusinessStatus.setOnClickListener(this);

        initData();
        return vMain;
    }

    private void initData() {
        mStockID = Comm.StockID;
        vStock.setText(Comm.StockName);
        statusArray = new ArrayList<>();
        statusArray.add(getStr(R.string.m1_otherOut_notInStock));
        statusArray.add(getStr(R.string.m1_otherOutsomeStock));
        statusArray.add(getStr(R.string.m1_otherOut_allStock));
        vBusinessStatus.setText(getStr(R.string.m1_otherOut_notInStock));
        mBeginDate = Calendar.getInstance();
        // Moving the begin date back seven days makes the default range run from a week ago
        // through today.
        mBeginDate.add(Calendar.DATE, -7);
        vBeginTime.setText(Util.timeFormatDateShort(mBeginDate.getTime()));
        mEndDate = Calendar.getInstance();
        vEndTime.setText(Util.timeFormatDateShort(mEndDate.getTime()));
        mBusinessStatus = "0";
        doQuery();
    }

    private void doQuery() {
        // The bill number filter is read from the text box at query time, so whatever is typed
        // applies to each run.
        mBillNo = getStr(vBillNo);
        // Dates come from the labels' text, padded to 00:00:00 and 23:59:59 so both end days are
        // fully included; mVendCustID stays null until a vendor is picked.
        final TaskGetTableByLabel task = new TaskGetTableByLabel(activity,
                "GetMoveReqMasterBills", new String[]{Config.CompanyID, Comm.StockID, getStr(vBeginTime) + " 00:00:00", getStr(vEndTime) + " 23:59:59", businessStatus + "", mBillNo, mVendCustID}) {
            @Override
            protected void onTaskSuccessAndHaveData(DataTable dataTable, boolean isAsk, String msg, ArrayList<String> list) {
                MoveOtherOutAcitivity.instance.updateFrag2(dataTable);
            }

            @Override
            protected void onTaskFailOrNoData(boolean isSuccess, String msg, ArrayList<String> list) {
                // A successful query with no rows clears the list; on failure the previous rows stay.
                if (isSuccess) {
                    MoveOtherOutAcitivity.instance.updateFrag2(new DataTable());
                }
                super.onTaskFailOrNoData(isSuccess, msg, list);
            }
        };
        task.execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.m1_otherOutReq_BusinessStatus:
                showWmsStatusSelect();
                break;
            case R.id.m1_otherOutReq_DateBegin:
                showDateSelect(activity, vBeginTime, mBeginDate);
                break;
            case R.id.m1_otherOutReq_DateEnd:
                showDateSelect(activity, vEndTime, mEndDate);
                break;
            case R.id.m1_otherOutReq_Refresh:
                doQuery();
                break;
            case R.id.m1_otherOutReq_vendor:
                showVendorSelect();
                break;
        }

    }

    private void showVendorSelect() {
        // The vendor picker is built on first use and reused afterwards, so it is created with the
        // company ID current at that first call.
        if (vendorSelect == null) {
            vendorSelect = new HKSelect4TableTask(activity,
                    getString(R.string.m1_otherOut_chooseVend),
                    "Receipt_GetVendorList",
                    new String[]{Config.CompanyID}, "VendCustID",
                    "ShortName", true) {
                @Override
                public void onItemClick(int menuIndex, DataRow dr, String id, String name) {
                    // Picking a vendor only stores its ID and shows its name; no query runs.
                    mVendCustID = id;
                    vVendor.setText(name);
                }
            };
        }
        vendorSelect.show();
    }

    private void showWmsStatusSelect() {


        // A new popup is built each time; the tapped position becomes the status filter index.
        HKPopupMenu hm = new HKPopupMenu(activity, "", statusArray) {
            @Override
            public void onItemClick(int position) {
                businessStatus = position;
                vBusinessStatus.setText(statusArray.get(position));
            }


        };

        hm.show();
    }

    /**
     * Opens a date picker seeded from c; Calendar and DatePicker both count months from zero, so
     * the values pass through unchanged. The chosen date is written into c and its label, and
     * nothing happens when c is null.
     */
    protected void showDateSelect(Context context, final TextView view, final Calendar c) {
        if (c != null) {
            DatePickerDialog dialog = new DatePickerDialog(context,
                    new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker v, int year, int monthOfYear, int dayOfMonth) {
                            // Writing the choice back into c makes the next picker open on that
                            // date and keeps the label and calendar in step.
                            c.set(year, monthOfYear, dayOfMonth);
                            view.setText(Util.timeFormatDateShort(c.getTime()));
                        }
                    }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
            dialog.show();
        }
    }
}
