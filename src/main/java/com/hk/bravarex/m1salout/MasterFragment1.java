/*
 * Builds and runs the filter for the sales shipment bill list. Each picker writes an id field,
 * which goes into the query, and the label beside it. doQuery reads the date labels, the bill
 * number and those ids, and sends them to the "SalShip_GetBillMaster" task. The task hands the
 * resulting table to MasterActivity.instance.updateFrag2. The query runs once when the view is
 * created and again on Refresh; changing a filter does not re-query by itself.
 */
package com.hk.bravarex.m1salout;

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

import com.hk.bravarex.BaseFragment;
import com.hk.bravarex.Comm;
import com.hk.bravarex.R;
import com.hk.calnovan.HKSelect4Table;
import com.hk.calnovan.HKSelectDialog3;
import com.hk.calnovan.KeyValue;
import com.hk.calnovan.base.Util;
import com.hk.calnovan.base.UtilPre;
import com.hk.calnovan.hktable.DataRow;
import com.hk.calnovan.hktable.DataTable;
import com.hk.calnovan.task.Config;
import com.hk.calnovan.task.HKSelect4TableTask;
import com.hk.calnovan.task.TaskGetTableByLabel;

import java.util.ArrayList;
import java.util.Calendar;

public class MasterFragment1 extends BaseFragment implements View.OnClickListener {

	TextView vBillNo, vBillStatus, vOutStock, vCustomer, vBillDateBegin,
			vBillDateEnd, vBusinessStatus;
	Button vRefresh;

	/**
	 * Selected dates; showDateSelect changes these calendars in place, but doQuery reads the label
	 * text, so each picker writes both.
	 */
	Calendar mBillDateBegin, mBillDateEnd;
	/**
	 * mCustomerID stays null until a customer is chosen, and null is then sent as the customer
	 * parameter.
	 */
	String mCustomerID, mOutStockID, mBillNo, BusinessStatus;
	/**
	 * Static, so one list is shared by every instance of this fragment; each iniData call replaces
	 * it.
	 */
	private static ArrayList<KeyValue> sysState2;
	HKSelectDialog3 statusMenu;
	String mStateID;
	HKSelect4Table wmsStatus;
	DataTable statuTable;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		vMain = inflater.inflate(R.layout.m1_master_filter, container, false);

		activity = getActivity();
		res = getResources();

		vBillNo = (TextView) findViewById(R.id.m1_master_BillNo);
		vBillStatus = (TextView) findViewById(R.id.m1_master_BillStatus);
		vOutStock = (TextView) findViewById(R.id.m1_master_OutStock);
		vCustomer = (TextView) findViewById(R.id.m1_master_VendCust);
		vBillDateBegin = (TextView) findViewById(R.id.m1_master_BillDateBegin);
		vBillDateEnd = (TextView) findViewById(R.id.m1_master_BillDateEnd);
		vRefresh = (Button) findViewById(R.id.m1_master_Refresh);
		vBusinessStatus= (TextView) findViewById(R.id.m1_master_BusinessStatus);
		
		vBillStatus.setOnClickListener(this);
		vCustomer.setOnClickListener(this);
		vBillDateBegin.setOnClickListener(this);
		vBillDateEnd.setOnClickListener(this);
		vRefresh.setOnClickListener(this);
		
		vBusinessStatus.setOnClickListener(this);
		
		// iniData sets the defaults and fires the first query; statuTable is built afterwards but
		// is only read when the business-status dialog first opens.
		iniData();
		statuTable=Comm.CreateBusinessStatusTable("1", "0", new String[] {"已完成","未完成" });
		return vMain;
	}

	private void iniData() {
		mBillDateBegin = Calendar.getInstance();
		// The default range starts seven days back, e.g. opened on the 10th it starts on the 3rd
		// and ends today.
		mBillDateBegin.add(Calendar.DATE, -7);
		vBillDateBegin.setText(Util.timeFormatDateShort(mBillDateBegin
				.getTime()));

		mBillDateEnd = Calendar.getInstance();
		vBillDateEnd.setText(Util.timeFormatDateShort(mBillDateEnd.getTime()));

		mOutStockID = Comm.StockID;
		vOutStock.setText(Comm.StockName);

		sysState2 = new ArrayList<KeyValue>();
		// Each key is what gets sent as mStateID; the first entry sends an empty string.
		sysState2.add(new KeyValue("", getResStr(R.string.hashmap_1)));
		sysState2.add(new KeyValue("0", getResStr(R.string.hashmap_2)));
		sysState2.add(new KeyValue("1", getResStr(R.string.hashmap_3)));
		sysState2.add(new KeyValue("3", getResStr(R.string.hashmap_5)));
		sysState2.add(new KeyValue("4", getResStr(R.string.hashmap_6)));
		sysState2.add(new KeyValue("5", getResStr(R.string.hashmap_7)));
		sysState2.add(new KeyValue("6", getResStr(R.string.hashmap_8)));

		// The default key "4" and the label hashmap_6 are the same pair as the "4" entry above, so
		// they must change together.
		mStateID = "4";
		vBillStatus.setText(getResStr(R.string.hashmap_6));
		
		// "0" and its label must stay matched to the second id and label passed to
		// CreateBusinessStatusTable below.
		BusinessStatus="0";
		vBusinessStatus.setText("未完成");
		
		doQuery();
	}

	private void doQuery() {
		// Only the begin label is checked; the appended times make the range run from midnight of
		// the begin day to the last second of the end day.
		if (isNull(vBillDateBegin)) {
			toast(getResStr(R.string.m1_movereq_toast_billtime_null));
			return;
		}
		mBillNo = getStr(vBillNo);
		// The parameters are positional and must stay in this order for the
		// "SalShip_GetBillMaster" label.
		TaskGetTableByLabel task = new TaskGetTableByLabel(activity,
				"SalShip_GetBillMaster", new String[] {
						Config.CompanyID,
						getStr(vBillDateBegin) + " 00:00:00",
						getStr(vBillDateEnd) + " 23:59:59", mBillNo, mStateID,
						mCustomerID, mOutStockID,BusinessStatus }) {
			@Override
			protected void onTaskSuccessAndHaveData(DataTable dt,
					boolean isTip, String msg, ArrayList<String> listResultError) {
				MasterActivity.instance.updateFrag2(dt);
			}

			@Override
			protected void onTaskFailOrNoData(boolean isResultSuccess,
					String msg, ArrayList<String> listResultError) {
				// A successful call with no rows pushes an empty table so the list clears; a
				// failed call leaves the previous list in place, and super still runs in both
				// cases.
				if (isResultSuccess) {
					MasterActivity.instance.updateFrag2(new DataTable());
				}
				super.onTaskFailOrNoData(isResultSuccess, msg,
						listResultError);
			}
		};
		task.execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.m1_master_BillStatus:
			showStatusSelect();
			break;
		case R.id.m1_master_OutStock:
			showStockSelect();
			break;
		case R.id.m1_master_VendCust:
			// The customer is chosen in a separate activity under request code 1, and
			// onActivityResult reads the result.
			gotoActivityForResult(VendCustomerActivity.class, 1);
			break;
		case R.id.m1_master_BillDateBegin:
			showDateSelect(activity, vBillDateBegin, mBillDateBegin);
			break;
		case R.id.m1_master_BillDateEnd:
			showDateSelect(activity, vBillDateEnd, mBillDateEnd);
			break;
		case R.id.m1_master_Refresh:
			doQuery();
			break;
		case R.id.m1_master_BusinessStatus:
			showWmsStatusSelect();
			break;
		default:
			break;
		}
	}

	HKSelect4TableTask stockSelect;

	private void showStockSelect() {
		// The dialog is built on first use and reused afterwards; a selection also stores the
		// stock id and name in preferences under the MasterOutStock keys.
		if (stockSelect == null) {
			stockSelect = new HKSelect4TableTask(activity,
					getResStr(R.string.m1_salout_dialog_selectstock),
					"SalShip_GetStockList", new String[] { Config.CompanyID },
					"StockID", "StockName", true) {
				@Override
				public void onItemClick(int menuIndex, DataRow dr, String id,
						String name) {
					mOutStockID = id;
					UtilPre.save2(MasterActivity.instance,"MasterOutStockID",mOutStockID);
					UtilPre.save2(MasterActivity.instance,"MasterOutStockName",name);
					vOutStock.setText(name);
				}
			};
		}
		stockSelect.show();
	}

	HKSelect4TableTask customerSelect;

	private void showCustomerSelect() {
		if (customerSelect == null) {
			customerSelect = new HKSelect4TableTask(activity,
					getResStr(R.string.m1_salout_dialog_selectcustomer),
					"SalShip_GetCustomerList",
					new String[] { Config.CompanyID }, "VendCustID",
					"VendCustName", true) {
				@Override
				public void onItemClick(int menuIndex, DataRow dr, String id,
						String name) {
					mCustomerID = id;
					vCustomer.setText(name);
				}
			};
		}
		customerSelect.show();
	}
	
	private void showWmsStatusSelect() {
		if (wmsStatus == null) {
			wmsStatus = new HKSelect4Table(activity, 
					getResStr(R.string.m1_movereq_dialog_title_wmsStatus),
					statuTable, "statusId", "status") {  
				@Override
				public void onItemClick(int menuIndex, DataRow dr, String id,
						String name) {
					BusinessStatus = id;
					vBusinessStatus.setText(name);
				}

				@Override
				protected void onRefresh() {
					
				}

				@Override
				protected void setVisibility4vClear() {
					// Sets the inherited isVisibility flag before the base method runs.
					isVisibility=false;
					super.setVisibility4vClear();
				}
			};
		}
		wmsStatus.show();
	}

	private void showStatusSelect() {
		if (statusMenu == null) {
			System.out.println(2);
			statusMenu = new HKSelectDialog3(activity, sysState2) {
				@Override
				public void onItemClick(int menuIndex, String key,
						String name) {

					// The key is stored as-is, so picking the first entry sends an empty status.
					mStateID = key;
					vBillStatus.setText(name);
				}
			};
		}
		statusMenu.show();
	}

	protected void showDateSelect(Context context, final TextView view,
			final Calendar c) {
		// With no calendar to read from or write back to, no picker is shown.
		if (c == null) {
			return;
		}
		// Calendar.MONTH and DatePicker both count months from zero, so values pass between them
		// unconverted.
		DatePickerDialog dpd = new DatePickerDialog(context,
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker v, int year,
							int monthOfYear, int dayOfMonth) {
						// Writing back into the shared calendar makes the next picker open on the
						// date just chosen.
						c.set(year, monthOfYear, dayOfMonth);
						view.setText(Util.timeFormatDateShort(c.getTime()));
					}
				}, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
				c.get(Calendar.DATE));
		dpd.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			// A result without an Intent clears the customer filter.
			if (data == null) {
				mCustomerID = null;
				vCustomer.setText(null);
			} else {
				String vendCustName = data.getStringExtra("VendCustName");
				mCustomerID = data.getStringExtra("VendCustID");
				vCustomer.setText(vendCustName);
			}
			break;
		}
	}
}
