/*
 * Search panel for other-inbound bills. initData fills in defaults and runs a first query: the
 * current stock from Comm, the first of three status labels, and a date range from seven days ago
 * to today. The refresh button runs doQuery again with the bill number, the two date texts, the
 * chosen status index and the vendor id. Picking a vendor, status or date only updates fields and
 * does not query. Rows from a query go to MoveOtherInActivity.instance.updateFrag2.
 */
package com.hk.bravarex.m2OtherMoveIn;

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

public class MoveOtherInFragment1 extends BaseFragment implements View.OnClickListener {

	@BindView(R.id.m2_receipt_BillNo)
	EditText vBillNo;
	@BindView(R.id.m2_receipt_vendor)
	TextView vVendor;
	@BindView(R.id.m2_receipt_stock)
	TextView vStock;
	@BindView(R.id.m2_receipt_DateBegin)
	TextView vBeginTime;
	@BindView(R.id.m2_receipt_DateEnd)
	TextView vEndTime;
	@BindView(R.id.m2_receipt_Refresh)
	Button vRefresh;
	@BindView(R.id.m2_receipt_BusinessStatus)
	TextView vBusinessStatus;

	DataTable statusTable;
	HKSelect4Table wmsStatus;
	HKSelect4TableTask vendorSelect;// 货主选择
	/**
	 * Hold the dates behind the two date texts; the date dialog edits them in place, so it reopens
	 * on the last chosen day.
	 */
	Calendar mBeginDate,mEndDate;
	/**
	 * mVendCustID stays null until a vendor is picked and is sent as the last query parameter.
	 */
	String mStockID, mBillNo, mVendCustID,mBusinessStatus;
	/**
	 * Popup labels; the query sends the chosen index, not the label.
	 */
	ArrayList<String> statusArray;
	/**
	 * Index into statusArray, 0 for the first label; it is sent as text, e.g. 2 becomes "2".
	 */
	int businessStatus = 0;

	/**
	 * inflat layout
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		vMain = inflater.inflate(R.layout.fragment_move_other_in_fragment1,
				container, false);
		res = getResources();
		activity = getActivity();
		// Binding must come before the listeners below, since it fills the view fields they are
		// set on.
		ButterKnife.bind(this,vMain);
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
		//状态数据（未入库，部分，全部）
		statusArray=new ArrayList<>();
		statusArray.add(getStr(R.string.m2_other_notInStock));
		statusArray.add(getStr(R.string.m2_other_someStock));
		statusArray.add(getStr(R.string.m2_other_allStock));
		vBusinessStatus.setText(getStr(R.string.m2_other_notInStock));
		//日期
		mBeginDate=Calendar.getInstance();
		// The default range starts seven days before today, e.g. today the 10th gives the 3rd.
		mBeginDate.add(Calendar.DATE,-7);
		vBeginTime.setText(Util.timeFormatDateShort(mBeginDate.getTime()));
		mEndDate=Calendar.getInstance();
		vEndTime.setText(Util.timeFormatDateShort(mEndDate.getTime()));
		mBusinessStatus="0";
		doQuery();
	}
	private void doQuery() {
		mBillNo = getStr(vBillNo);
		TaskGetTableByLabel task = new TaskGetTableByLabel(activity,
 "OtherInGetScanBills", new String[] { mBillNo,
				Config.CompanyID, getStr(vBeginTime) + " 00:00:00",getStr(vEndTime) + " 23:59:59", Comm.StockID,businessStatus+"", mVendCustID }) {
			@Override
			protected void onTaskSuccessAndHaveData(DataTable dt,
													boolean isAsk, String msg, ArrayList<String> list) {
				// Runs only for a successful query that returned rows.
				MoveOtherInActivity.instance.updateFrag2(dt);
			}

			@Override
			protected void onTaskFailOrNoData(boolean isSuccess, String msg,
					ArrayList<String> list) {
				// A successful query with no rows clears the list; on failure the previous rows stay.
				if (isSuccess) {
					MoveOtherInActivity.instance.updateFrag2(new DataTable());
				}
				super.onTaskFailOrNoData(isSuccess, msg, list);
			}
		};
		task.execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.m2_receipt_DateBegin:
			showDateSelect(activity, vBeginTime, mBeginDate);
			break;
		case R.id.m2_receipt_DateEnd:
			showDateSelect(activity, vEndTime, mEndDate);
			break;
		case R.id.m2_receipt_Refresh:
			doQuery();
			break;
		case R.id.m2_receipt_vendor:
			showVendorSelect();
			break;
		case  R.id.m2_receipt_BusinessStatus:
			showWmsStatusSelect();
			break;
		default:
			break;
		}

	}

	private void showVendorSelect() {
		// The vendor dialog is built on the first tap and reused after that.
		if (vendorSelect == null) {
			vendorSelect = new HKSelect4TableTask(activity,
					getResStr(R.string.m2_receipt_dialog_selectsupplier),
					"Receipt_GetVendorList",
					new String[] { Config.CompanyID }, "VendCustID",
					"ShortName", true) {
				@Override
				public void onItemClick(int menuIndex, DataRow dr,
						String id, String name) {
					mVendCustID = id;
					vVendor.setText(name);
				}
			};
		}
		vendorSelect.show();
	}

	//显示状态选择
	private void showWmsStatusSelect() {

		HKPopupMenu hm = new HKPopupMenu(activity, "", statusArray) {

			@Override
			public void onItemClick(int position) {
				// Only the field and the label change; the new status applies at the next refresh.
				businessStatus = position;
				vBusinessStatus.setText(statusArray.get(position));
			}
		};

		hm.show();
	}

	// 显示时间选择
	protected void showDateSelect(Context context, final TextView view,
								  Calendar c) {
		// With a null Calendar no dialog is shown.
		if (c != null) {
			DatePickerDialog dialog = new DatePickerDialog(context,
					new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(final DatePicker v,
											  final int year, final int monthOfYear,
											  final int dayOfMonth) {
							// The picker's month is zero-based like Calendar.MONTH, so it is
							// stored unchanged.
							c.set(year, monthOfYear, dayOfMonth);
							view.setText(Util.timeFormatDateShort(c.getTime()));
						}
					},  c
							.get(Calendar.YEAR),  c.get(Calendar.MONTH),
					c.get(Calendar.DAY_OF_MONTH));
			dialog.show();
		}
	}

}
