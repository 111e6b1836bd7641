/*
 * Lists purchase bills of the current stock and company within a date range, taken either from
 * local drafts through PurMasterDao or from the ERP through the "GetPurMaster" task.
 * businessStatus, the two Calendars and the shown date texts are shared state: the date pickers
 * and the source menu change them, then rerun queryLocal or queryData for the chosen source. The
 * screen opens on the ERP source with a range from two days ago to today. Tapping an ERP row opens
 * PurShowAcitivity with that row's BillNo.
 */
package com.hk.bravarex.m2Pur;

import android.app.DatePickerDialog;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.TextView;

import com.hk.bravarex.BaseActivity;
import com.hk.bravarex.Comm;
import com.hk.bravarex.R;
import com.hk.bravarex.databinding.ActivityPurMasterBinding;
import com.hk.bravarex.db.PurMasterDao;
import com.hk.bravarex.ex.HKPopupMenu;
import com.hk.calnovan.adapter.CommonTableAdapter;
import com.hk.calnovan.adapter.ViewHolder;
import com.hk.calnovan.base.Util;
import com.hk.calnovan.hktable.DataRow;
import com.hk.calnovan.hktable.DataTable;
import com.hk.calnovan.task.Config;
import com.hk.calnovan.task.TaskGetTableByLabel;

import java.util.ArrayList;
import java.util.Calendar;

public class PurMasterAcitivity extends BaseActivity
		implements AdapterView.OnItemClickListener {
	ActivityPurMasterBinding binding;

	PurMasterDao masterDao;
	DataTable baseTable;
	/**
	 * Last ERP result; list positions index it directly, and it is null while a query is pending.
	 */
	DataTable erpTable;

	ArrayList<String> statusArray;
	/**
	 * 0 for local drafts, 1 for ERP; decides which query reruns and whether tapping a row opens a
	 * bill.
	 */
	int businessStatus;
	Calendar beginTime;
	Calendar endTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		binding = DataBindingUtil.setContentView(this, R.layout.activity_pur_master);
		initMain();
	}

	void initMain() {
		businessStatus = 1;
		checkBtnInsert(binding.addNew, "SD_PUR_Order");

		beginTime = Calendar.getInstance();
		// The range starts two days back, e.g. opened on the 10th it covers the 8th to the 10th.
		beginTime.add(Calendar.DATE, -2);
		binding.beginTime.setText(Util.timeFormatDateShort(beginTime.getTime()));
		endTime = Calendar.getInstance();
		binding.endTime.setText(Util.timeFormatDateShort(Calendar.getInstance().getTime()));

		statusArray = new ArrayList<>();
		// The position in the menu is the businessStatus: 0 local drafts, 1 ERP.
		statusArray.add("本地");
		statusArray.add("ERP");
		binding.status.setText("ERP");
		binding.bills.setOnItemClickListener(this);

		masterDao = new PurMasterDao(this);
		queryData();
	}

	protected void showDateSelect(Context context, final TextView view, final Calendar c) {
		if (c == null) return;
		DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker v, int year, int monthOfYear, int dayOfMonth) {
				// The Calendar and its text field take the picked date before the range check, so
				// a refused date still shows.
				c.set(year, monthOfYear, dayOfMonth);
				view.setText(Util.timeFormatDateShort(c.getTime()));
				String A = getStr(binding.endTime);
				String B = getStr(binding.beginTime);
				// Compares the displayed strings, so this holds only while timeFormatDateShort
				// sorts like the dates themselves. A reversed range is refused but can be
				// picked again; a valid one is queried at once.
				int k1 = A.compareTo(B);
				if (k1 < 0) {
					playError();
					toast(getResStr(R.string.m1_moveout_time_error));
				} else if (businessStatus == 0) {
					queryLocal();
				} else {
					queryData();
				}
			}
		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		dialog.show();
	}

	private void showWmsStatusSelect() {
		HKPopupMenu hm = new HKPopupMenu(activity, "", statusArray) {

			@Override
			public void onItemClick(int position) {
				// Picking either entry, even the current one, reruns its query.
				businessStatus = position;
				binding.status.setText(statusArray.get(position));
				if (businessStatus == 0) {
					queryLocal();
				} else if (businessStatus == 1) {
					queryData();
				}
			}
		};
		hm.show();
	}

	/**
	 * The local drafts (PurMaster) of the stock whose BillDate lies in the shown date range.
	 */
	void queryLocal() {
		// Times are appended so the range runs from the first second of the begin day to the last
		// second of the end day; the ERP query gets the bare dates.
		baseTable = masterDao.getAll(Config.CompanyID, Comm.StockID, getStr(binding.beginTime) + " 00:00:00", getStr(binding.endTime) + " 23:59:59");
		CommonTableAdapter mAdapter = new CommonTableAdapter(PurMasterAcitivity.this, baseTable, R.layout.hk_i_scan) {

			@Override
			public void convert(ViewHolder holder, DataRow item) {
				// Local rows show names and numbers only; no quantity is filled in.
				holder.setText(R.id.m1_i_scan_info1, item.get("ShortName") + "\r\n" + item.get("AppNo") + "\r\n" + item.get("ManualBillNo") + "\r\n" + item.get("BillNo"));
			}
		};
		binding.bills.setAdapter(mAdapter);
	}

	public void beginTime(View view) {
		// The tapped view is the text field that the picked date is written to.
		showDateSelect(this, (TextView) view, beginTime);
	}

	public void endTime(View view) {
		showDateSelect(this, (TextView) view, endTime);
	}

	public void statusClick(View view) {
		showWmsStatusSelect();
	}

	public void addClick(View view) {
		gotoActivity(PurAddMasterAcitivity.class, new String[]{"0"});
	}

	/**
	 * 根据条件查询数据
	 */
	void queryData() {
		// With the table and list cleared first, a tap during the request finds erpTable null and
		// does nothing, and the old list is no longer shown.
		erpTable = null;
		binding.bills.setAdapter(null);
		TaskGetTableByLabel task = new TaskGetTableByLabel(activity, "GetPurMaster",
				new String[]{Comm.StockID, Config.CompanyID, getStr(binding.beginTime), getStr(binding.endTime)}) {
			@Override
			protected void onTaskSuccessAndHaveData(DataTable table, boolean isAsk, String msg, ArrayList<String> list) {
				// This callback is the only place a table is stored and the list set, so a request
				// that never reaches it leaves the list empty.
				erpTable = table;
				CommonTableAdapter mAdapter = new CommonTableAdapter(PurMasterAcitivity.this, table, R.layout.hk_i_scan) {

					@Override
					public void convert(ViewHolder holder, DataRow item) {
						holder.setText(R.id.m1_i_scan_info1, item.get("ShortName") + "\r\n" + item.get("AppNo") + "\r\n" + item.get("ManualBillNo") + "\r\n" + item.get("BillNo"));
						// qty is shown as a whole number through Util.toInt.
						holder.setText(R.id.m1_i_scan_info2, "" + Util.toInt(item.get("qty")));
					}
				};
				binding.bills.setAdapter(mAdapter);
			}
		};
		task.execute();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		if (businessStatus == 1) {
			// Positions match erpTable rows because the list adapter was built from the same
			// table.
			if (erpTable == null || erpTable.getRowsCount() <= 0) return;
			gotoActivity(PurShowAcitivity.class, new String[]{erpTable.getRows().get(position).get("BillNo")});
		} else if (businessStatus == 0) {

		}
	}
}
