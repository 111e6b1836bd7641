/*
 * Builds a filter form (bill number, vendor, stock, date range, business status) and sends those
 * values as the ordered parameters of the labelled query "TranMaster_GetBillMaster". Results are
 * pushed into the list fragment through TranMasterActivity.instance.updateFrag2, so that static
 * instance must already exist whenever a query finishes. onCreateView binds the views and wires
 * the clicks, then initData fills in defaults and runs the first query at once. The Refresh button
 * reruns the query with whatever the fields hold then. The vendor and status pickers are created
 * on first use and reused, and each writes its chosen id into a field that the next query reads.
 */
package com.hk.bravarex.m2tranmaster;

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

public class TranMasterFragment1 extends BaseFragment implements View.OnClickListener{
    /**
     * Copied from Comm.StockID in initData, and vStock gets no click listener, so the stock cannot
     * be changed from this form.
     */
    String mStockID;
    @BindView(R.id.m2_tranmaster_BillNo) EditText vBillNo;
	@BindView(R.id.m2_tranmaster_vendor) TextView vVendor;
	@BindView(R.id.m2_tranmaster_stock) TextView vStock;
	@BindView(R.id.m2_tranmaster_DateBegin) TextView vBeginTime;
    @BindView(R.id.m2_tranmaster_DateEnd) TextView vEndTime;
    @BindView(R.id.m2_tranmaster_Refresh) Button vRefresh;
    @BindView(R.id.m2_tranmaster_BusinessStatus) TextView vBusinessStatus;
    HKSelect4TableTask vendorSelect;
    HKSelect4Table wmsStatus; 
    DataTable statusTable; 
    /**
     * Stays null until a vendor is picked, and is sent to the query as it is.
     */
    String mVendCustID;
    String mBillNo;
    String mBusinessStatus;
    /**
     * The date picker changes these calendars in place, so reopening a picker starts at the date
     * chosen last.
     */
    Calendar mBeginDate, mEndDate;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        vMain = inflater.inflate(R.layout.m2_tranmaster_filter, container, false);
        res = getResources();
        activity = getActivity();
        ButterKnife.bind(this, vMain);
        vVendor.setOnClickListener(this);
        vBeginTime.setOnClickListener(this);
        vEndTime.setOnClickListener(this);
        vRefresh.setOnClickListener(this);
        vBusinessStatus.setOnClickListener(this);
        initData();
        // Built after initData has already queried; only the status picker reads this table, and
        // that picker is created on a later click.
        statusTable = Comm.CreateBusinessStatusTable("1", "0", new String[]{"已完成", "未完成"});
        return vMain;
    }
    /**
     * Default range is the last seven days through today; for example, on the 10th of a month the
     * begin date becomes the 3rd. Status "0" and its label are set together so that field and text
     * agree.
     */
    private void initData(){ 
        mStockID = Comm.StockID;
        vStock.setText(Comm.StockName);
        mBeginDate = Calendar.getInstance();
        mBeginDate.add(Calendar.DAY_OF_MONTH, -7);
        vBeginTime.setText(Util.timeFormatDateShort(mBeginDate.getTime()));
        mEndDate = Calendar.getInstance();
        vEndTime.setText(Util.timeFormatDateShort(mEndDate.getTime()));
        mBusinessStatus = "0";
        vBusinessStatus.setText("未完成");
        doQuery();
    }
    
    /**
     * The bill number is re-read from the edit text on every call, and the dates come from the
     * text views rather than the calendars. Begin gets " 00:00:00" and end gets " 23:59:59" so the
     * whole end day is included. The array order must match what the server label expects.
     */
    private void doQuery() {
        mBillNo = getStr(vBillNo);
        System.out.println("******BusinessStatus:" + mBusinessStatus);
        TaskGetTableByLabel task = new TaskGetTableByLabel(activity, "TranMaster_GetBillMaster", 
                new String[]{Config.CompanyID, mBillNo, mVendCustID, mStockID, 
                             getStr(vBeginTime)+" 00:00:00", getStr(vEndTime)+" 23:59:59", mBusinessStatus}){
            protected void onTaskSuccessAndHaveData(DataTable table, boolean isAsk, String msg, ArrayList<String> list) {
                TranMasterActivity.instance.updateFrag2(table);
            }

            @Override
            protected void onTaskFailOrNoData(boolean isSuccess, String msg, ArrayList<String> list) {
                // A successful query with no rows clears the list; on failure the previous rows stay.
                if (isSuccess) {
                    TranMasterActivity.instance.updateFrag2(new DataTable());
                }
                // The base handling still runs after the list update, whether the query failed or
                // simply returned no rows.
                super.onTaskFailOrNoData(isSuccess, msg, list);
            }
        };
        task.execute();  
    }
    @Override
    public void onClick(View v){ 
        switch (v.getId()) { 
            case R.id.m2_tranmaster_vendor: 
                showVendorSelect();
                break;
            case R.id.m2_tranmaster_DateBegin:
                showDateSelect(activity, vBeginTime, mBeginDate); // 日期控件
                break; 
            case R.id.m2_tranmaster_DateEnd:
                showDateSelect(activity, vEndTime, mEndDate); // 日期控件
                break;
            case R.id.m2_tranmaster_BusinessStatus: 
                showWmsStatusSelect();
                break;
            case R.id.m2_tranmaster_Refresh: 
                doQuery();
                break;
            default:
                break;
         } 
    }
    
    /**
     * Created on the first click and kept, so later clicks show the same instance.
     */
    private void showVendorSelect() {
        if (vendorSelect == null) {
            vendorSelect = new HKSelect4TableTask(activity, getResStr(R.string.m2_receipt_dialog_selectsupplier), 
                    "Receipt_GetVendorList", new String[]{Config.CompanyID}, 
                    "VendCustID", "ShortName", true) {
                // The choice only changes the label and mVendCustID; the list updates on the next
                // Refresh.
                public void onItemClick(int menuIndex, DataRow dr, String id, String name) {
                    mVendCustID = id;
                    vVendor.setText(name); 
                }
            };
        }
        vendorSelect.show();
    } 
    /**
     * Uses the local statusTable, so onRefresh is overridden to do nothing. Before the base logic
     * runs, the clear control's inherited isVisibility flag is set to false.
     */
    private void showWmsStatusSelect() {
		if (wmsStatus == null) {
			wmsStatus = new HKSelect4Table(activity, getResStr(R.string.m2_moveout_dialog_BusinessStatus), 
					statusTable, "statusId", "status"){
			    public void onItemClick(int menuIndex, DataRow dr, String id, String name) {
			        mBusinessStatus = id;
			        vBusinessStatus.setText(name); 
                }
				protected void onRefresh() { }
				protected void setVisibility4vClear() {
					isVisibility = false;
					super.setVisibility4vClear();
				}
			};
		}
		wmsStatus.show();
	}
    
    /**
     * A null calendar shows nothing. Calendar months and DatePicker months both start at 0, so the
     * values pass between them unchanged.
     */
    protected void showDateSelect(Context context, final TextView view, final Calendar c) { 
        if (c != null) { 
            DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                @Override 
                public void onDateSet(DatePicker v, int year, int monthOfYear, int dayOfMonth) { 
                    c.set(year, monthOfYear, dayOfMonth);// 日期跟新至calendar
                    view.setText(Util.timeFormatDateShort(c.getTime())); // 显示选定的日期
                } 
            }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
            dialog.show();
        }
    }  
}
