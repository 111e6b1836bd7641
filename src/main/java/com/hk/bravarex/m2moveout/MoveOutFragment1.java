/*
 * Provides a filter form for querying move-out bills. It collects bill number, out-stock,
 * in-stock, date range and business status, sends them to a server query labelled "MoveOutStock",
 * and hands the returned table to MoveOutActivity.instance.updateFrag2. iniData seeds the
 * defaults: the last seven days, the current stock as in-stock, status "1", and any out-stock
 * saved in preferences. It then runs a first query as soon as the view is created. The date
 * pickers, the status dialog and the stock picker update the shared fields, and Refresh reruns the
 * query with whatever they hold.
 */
package com.hk.bravarex.m2moveout;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hk.bravarex.BaseFragment;
import com.hk.bravarex.Comm;
import com.hk.bravarex.R;
import com.hk.bravarex.ex.HKStockInfoDialog;
import com.hk.calnovan.HKSelect4Table;
import com.hk.calnovan.base.Util;
import com.hk.calnovan.base.UtilPre;
import com.hk.calnovan.hktable.DataRow;
import com.hk.calnovan.hktable.DataTable;
import com.hk.calnovan.task.Config;
import com.hk.calnovan.task.TaskGetTableByLabel;

import java.util.ArrayList;
import java.util.Calendar;

@SuppressLint("ValidFragment")
public class MoveOutFragment1 extends BaseFragment implements View.OnClickListener{
    @BindView(R.id.m1_moveout_BillNo) TextView vBillNo;
    @BindView(R.id.m1_moveout_BillStatus) TextView vBillStatus;
    @BindView(R.id.m1_moveout_OutStock) TextView vOutStock;
    @BindView(R.id.m1_moveout_InStock) TextView vInStock;
    @BindView(R.id.m1_moveout_BillDateBegin) TextView vBillDateBegin;
    @BindView(R.id.m1_moveout_BillDateEnd) TextView vBillDateEnd;
    @BindView(R.id.m1_moveout_WmsStatus) TextView vBusinessStatus;//业务状态
    @BindView(R.id.m1_moveout_Refresh) Button vRefresh;

    /**
     * Created lazily on first use and reused, so every later open shows the same dialog instance.
     */
    HKSelect4Table BusinessStatus ;

    DataTable statusTable;
    /**
     * The pickers mutate these Calendars in place, so reopening a picker starts at the last chosen
     * date.
     */
    Calendar mBillDateBegin, mBillDateEnd;

    /**
     * Empty means no out-stock filter until one is picked or restored from preferences.
     */
    String mOutStockID = "" ;
    String mInStockID;
    String mBillNo ;
    String mBusinessStatus;
    String mOutStockName;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        vMain = inflater.inflate(R.layout.m1_moveout_filter, container, false);
        activity = getActivity();res = this.getResources();

        ButterKnife.bind(this, vMain);

        vBillStatus.setOnClickListener(this);

        vOutStock.setOnClickListener(this);
        vBillDateBegin.setOnClickListener(this);
        vBillDateEnd.setOnClickListener(this);
        vBusinessStatus.setOnClickListener(this);
        vRefresh.setOnClickListener(this);

        iniData();

        return vMain;
    }

    private void iniData(){

        statusTable = Comm.CreateMoveBusinessStatusTable();

        mBillDateBegin = Calendar.getInstance();
        // Begin date defaults to seven days before today; opened on the 10th of a month it shows
        // the 3rd.
        mBillDateBegin.add(Calendar.DAY_OF_MONTH, -7);
        vBillDateBegin.setText(Util.timeFormatDateShort(mBillDateBegin.getTime()));

        mBillDateEnd = Calendar.getInstance();
        vBillDateEnd.setText(Util.timeFormatDateShort(mBillDateEnd.getTime()));

        mInStockID = Comm.StockID;
        vInStock.setText(Comm.StockName);

        // Default status id sent to the query, shown with its label text.
        mBusinessStatus = "1" ;
        vBusinessStatus.setText(getResStr(R.string.msg_billstatus_2));

        // Restores the out-stock only when a saved name exists; the ID is read from its own
        // preference key.
        if(! isNull(UtilPre.getString(MoveOutActivity.instance, UtilPre.Str.MoveOutStockName))){
            mOutStockID = UtilPre.getString(MoveOutActivity.instance, UtilPre.Str.MoveOutStockID);
            vOutStock.setText(UtilPre.getString(MoveOutActivity.instance, UtilPre.Str.MoveOutStockName));
        }

        doQuery();
    }

    private void doQuery(){

        // Clears the activity's list before validation, so an invalid date range also leaves it
        // empty.
        MoveOutActivity.instance.clearList();

        // Compares the displayed date text rather than the Calendars; an end before the begin only
        // shows a message and sends no query.
        if (getStr(vBillDateEnd).compareTo(getStr(vBillDateBegin)) < 0) {
            toast(getResStr(R.string.m1_moveout_time_error));
        } else {
            mBillNo = getStr(vBillNo);

            // Parameter order is what the server label expects: company, begin, end, bill number,
            // the literal "4", in-stock, out-stock, business status.
            TaskGetTableByLabel task = new TaskGetTableByLabel(
                    activity,
                    "MoveOutStock",
                    new String[] {Config.CompanyID,
                            getStr(vBillDateBegin), getStr(vBillDateEnd),
                            mBillNo, "4", mInStockID, mOutStockID, mBusinessStatus }) {
                @Override
                protected void onTaskSuccessAndHaveData(DataTable dt, boolean islocalSave, String errMsg, ArrayList<String> Params) {
                    // Passes the result through the activity so the list fragment can show it.
                    MoveOutActivity.instance.updateFrag2(dt);
                }
            };
            task.execute();

        }
    }


    private void showBusinessStatusSelect(){

        if (BusinessStatus == null) {
            BusinessStatus = new HKSelect4Table(activity,
                    getResStr(R.string.m2_moveout_dialog_BusinessStatus),
                    statusTable,"statusId",
                    "status"){
                @Override
                protected void onRefresh() {

                }

                @Override
                public void onItemClick(int menuIndex, DataRow dr, String id, String name) {
                    mBusinessStatus = id;
                    vBusinessStatus.setText(name);
                }
                @Override
                protected void setVisibility4vClear() {
                    isVisibility = false;
                    super.setVisibility4vClear();
                }
            };
        }
        BusinessStatus.show();
    }



    protected void showDateSelect(Context context, final TextView view, final Calendar c) {
        // A null Calendar shows no dialog.
        if (c != null) {
            DatePickerDialog dialog = new DatePickerDialog(context,
                    new DatePickerDialog.OnDateSetListener() {
                        public void onDateSet(DatePicker v, int year, int monthOfYear, int dayOfMonth) {
                            // Both the picker and Calendar use zero-based months, so monthOfYear
                            // can be passed straight through.
                            c.set(year, monthOfYear, dayOfMonth);
                            view.setText(Util.timeFormatDateShort(c.getTime()));
                        }
                    },
                    c.get(Calendar.YEAR),
                    c.get(Calendar.MONTH),
                    c.get(Calendar.DAY_OF_MONTH));
            dialog.show();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The stock picker's reply is recognised by result code 0, whatever request code was used.
        switch (resultCode){

            case 0:
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    mOutStockID = bundle.getString("StockID");
                    mOutStockName =  bundle.getString("StockName");
                    vOutStock.setText(mOutStockName);
                    // Stores the chosen stock in preferences alongside the on-screen text.
                    UtilPre.save2(MoveOutActivity.instance, "MoveOutStockID", mOutStockID);
                    UtilPre.save2(MoveOutActivity.instance, "MoveOutStockName", mOutStockName);
                }

                break;
        }

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.m1_moveout_BillDateBegin:
                showDateSelect(activity, vBillDateBegin, mBillDateBegin);
                break;
            case R.id.m1_moveout_BillDateEnd:
                showDateSelect(activity, vBillDateEnd, mBillDateEnd);
                break;

            case R.id.m1_moveout_OutStock:
                // Opens the stock picker with request code 1; its reply arrives in
                // onActivityResult.
                gotoActivityForResult(HKStockInfoDialog.class, 1);
                break;

            case R.id.m1_moveout_Refresh:
                doQuery();
                break;

            case R.id.m1_moveout_WmsStatus:

                showBusinessStatusSelect();
                break;


        }
    }
}
