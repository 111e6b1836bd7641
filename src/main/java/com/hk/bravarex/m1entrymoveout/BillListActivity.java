/*
 * Lists move bills for the current company and stock, filtered by a date range and a status;
 * tapping a bill opens its detail screen and a long press offers deletion. init sets the defaults,
 * and initAdapter queries MoveBillMasterDao with the current filters and rebuilds the list.
 * initAdapter runs again on every resume and whenever a date or status is picked. The long-pressed
 * row index is kept in item so that deleteBill can remove that bill from both the database and the
 * in-memory table.
 */
package com.hk.bravarex.m1entrymoveout;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hk.bravarex.BaseActivity;
import com.hk.bravarex.Comm;
import com.hk.bravarex.R;
import com.hk.bravarex.db.MoveBillMasterDao;
import com.hk.bravarex.db.StockInfoDao;
import com.hk.bravarex.m1salout.CommDetailActivity;
import com.hk.bravarex.pojo.SysPara;
import com.hk.calnovan.HKSelect4Table;
import com.hk.calnovan.HKSelectDialog;
import com.hk.calnovan.adapter.CommonTableAdapter;
import com.hk.calnovan.adapter.ViewHolder;
import com.hk.calnovan.base.Util;
import com.hk.calnovan.hktable.DataRow;
import com.hk.calnovan.hktable.DataTable;
import com.hk.calnovan.task.Config;

import java.util.Calendar;

public class BillListActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	/**
	 * ButterKnife.bind in onCreate fills these fields through the generated binding, and they are
	 * null before that call.
	 */
	@BindView(R.id.m3_entryBill_List)
	ListView listView;
	@BindView(R.id.m3_entryBill_BeginTime)
	TextView vBeginTime;
	@BindView(R.id.m3_entryBill_EndTime)
	TextView vEndTime;
	@BindView(R.id.m3_entryBill_BillStatus)
	TextView vBillStatus;

	/**
	 * Holds the rows from the last query. Row positions match list positions, which onItemClick
	 * and deleteBill rely on.
	 */
	DataTable BillList;

	HKSelect4Table wmsStatus;
	DataTable statusTable;
	CommonTableAdapter mAdapter;
	Calendar BeginTime;
	Calendar EndTime;
	String BillStatusID;
	/**
	 * Set to the live activity in onCreate so other code can reach it; nothing here clears it.
	 */
	public static BillListActivity instance;
	MoveBillMasterDao billMasterDao;
	StockInfoDao stockInfoDao;
	HKSelectDialog OperatDialog;
	String[] OperatArray = { "删除单据" };
	/**
	 * Position of the long-pressed row, saved because the delete dialog callback receives no
	 * position.
	 */
	int item = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m3_entry_movebill_list);
		ButterKnife.bind(this);
		instance = this;
		vBeginTime.setOnClickListener(this);
		vEndTime.setOnClickListener(this);
		vBillStatus.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		init();
		// H0001 chooses the permission key that the insert button and the list are checked
		// against; any value other than "0" or "1" skips both checks.
		String H0001 = SysPara.getPara("H0001");
		if (H0001.equals("0")) {
			checkBtnInsert((Button) findViewById(R.id.m3_BillDetail_Entry),
					"SD_INV_MoveOut");
			checkListViewnInsert(listView, "SD_INV_MoveOut");
		} else if (H0001.equals("1")) {
			checkBtnInsert((Button) findViewById(R.id.m3_BillDetail_Entry),
					"SD_INV_MoveReq");
			checkListViewnInsert(listView, "SD_INV_MoveReq");
		}
	}

	private void init() {
		billMasterDao = new MoveBillMasterDao(this);
		stockInfoDao = new StockInfoDao(this);
		statusTable = Comm.CreateBusinessStatusTable("1", "0",
				new String[] { getResStr(R.string.m1_moveout_statustable_1),
						getResStr(R.string.m1_moveout_statustable_2) });

		// The default range runs from two days back to today, so with the whole-day bounds added
		// in initAdapter it covers three calendar days.
		BeginTime = Calendar.getInstance();
		BeginTime.add(Calendar.DATE, -2);
		vBeginTime.setText(Util.timeFormatDateShort(BeginTime.getTime()));

		EndTime = Calendar.getInstance();
		vEndTime.setText(Util.timeFormatDateShort(EndTime.getTime()));

		BillStatusID = "0";// 状态 0：未提交
		vBillStatus.setText(getResStr(R.string.m1_moveout_statustable_2));
	}

	// 选择 出库单
	private void initAdapter() {
		// The dates are compared as their displayed text. An end date before the start date only
		// warns, and the old list stays on screen.
		if (getStr(vEndTime).compareTo(getStr(vBeginTime)) < 0) {
			playError();
			toast(getResStr(R.string.m1_moveout_time_error));
		} else {
			listView.setAdapter(null);
			// The start date gets " 00:00:00" and the end date " 23:59:59", so both end days are
			// included in full.
			BillList = billMasterDao.getBillListByStatus(Config.CompanyID,
					Comm.StockID, BillStatusID, getStr(vBeginTime)
							+ " 00:00:00", getStr(vEndTime) + " 23:59:59");
			mAdapter = new CommonTableAdapter(this, BillList,
					R.layout.hk_i_scan) {

				@Override
				public void convert(ViewHolder holder, DataRow item) {
					// Each row stacks four bill fields in the first text view and shows Qty in the
					// second.
					holder.setText(R.id.m1_i_scan_info1, item.get("InStockName")
							+ "\n" + item.get("AppBillNo") + "\n"
							+ item.get("MaualBillNo") + "\n"
							+ item.get("ErpBillNo"));
					holder.setText(R.id.m1_i_scan_info2, item.get("Qty"));
				}
			};
			listView.setAdapter(mAdapter);
		}
	}

	/** 选择生成时间 **/
	protected void showDateSelect(Context context, final TextView view,
			final Calendar c) {
		// A null calendar opens no dialog. The picked date is written into c itself, so BeginTime
		// or EndTime changes in place before the label and list refresh.
		if (c != null) {
			DatePickerDialog dialog = new DatePickerDialog(context,
					new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker picker, int year,
								int monthOfYear, int dayOfMonth) {
							c.set(year, monthOfYear, dayOfMonth);
							view.setText(Util.timeFormatDateShort(c.getTime()));
							initAdapter();
						}
					}, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
					c.get(Calendar.DATE));
			dialog.show();
		}

	}

	// 单据状态
	private void showWmsStatusSelect() {
		// Built once from statusTable, using statusId as the value and status as the shown text,
		// then reused on later taps.
		if (wmsStatus == null) {
			wmsStatus = new HKSelect4Table(activity,
					getResStr(R.string.m1_moveout_dialog_title_1), statusTable,
					"statusId", "status") {

				@Override
				public void onItemClick(int menuIndex, DataRow dr, String id,
						String name) {
					BillStatusID = id;
					vBillStatus.setText(name);
					initAdapter();
				}

				@Override
				protected void setVisibility4vClear() {
					isVisibility = false;
					super.setVisibility4vClear();
				}

				@Override
				protected void onRefresh() {
				}
			};
		}
		wmsStatus.show();
	}

	protected void showOperatDialog() {
		if (OperatDialog == null) {
			// Created lazily. Index 0, the only entry, is the delete action.
			OperatDialog = new HKSelectDialog(this, OperatArray) {

				@Override
				public void onItemClick(int menuIndex) {
					switch (menuIndex) {
					case 0:
						deleteBill();
						break;
					}
				}
			};
		}
		OperatDialog.show();

	}

	// 删除单据
	private void deleteBill() {
		try {
			// Deletes from the database first, then removes the same row from BillList and
			// notifies the adapter instead of requerying. If any exception is thrown, including
			// one from a stale index, the row stays in the list and a retry message is shown.
			final String AppBillNo = BillList.get(item, "AppBillNo");
			billMasterDao.DeleteBillByBillNo(Config.CompanyID, AppBillNo,
					Comm.StockID);
			BillList.rows.remove(item);
			mAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			playError();
			toast(getResStr(R.string.m1_moveout_toast_operation_again));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.m3_entryBill_BeginTime:
			showDateSelect(this, vBeginTime, BeginTime);
			break;

		case R.id.m3_entryBill_EndTime:
			showDateSelect(this, vEndTime, EndTime);
			break;

		case R.id.m3_entryBill_BillStatus:
			showWmsStatusSelect();
			break;
		case R.id.m3_BillDetail_Entry:// 单据录入
			gotoActivity(BillDetailActivity.class);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String AppBillNoNow = BillList.get(position, "AppBillNo");
		// IsScanType "0" opens CommDetailActivity and any other value opens the scan detail
		// screen; both receive the bill number as their only parameter.
		if (BillList.get(position, "IsScanType").equals("0")) {
			gotoActivity(CommDetailActivity.class, new String[] { AppBillNoNow });
		} else {
			gotoActivity(BillDetailScanActivity.class, new String[] { AppBillNoNow });
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Bills shown under status "1" cannot be operated on, so the long press only signals an
		// error.
		if ("1".equalsIgnoreCase(BillStatusID)) {
			playError();
			toastLong(R.string.m1_moveout_toast_submit_error);
		} else {
			item = position;
			showOperatDialog();
		}
		// Returning true consumes the long press, so onItemClick does not also fire.
		return true;
	}

	@Override
	protected void onResume() {
		// The list is requeried on every resume so it reflects changes made on screens opened from
		// here; init has already set the filters by this point.
		super.onResume();
		initAdapter();
	}

}
