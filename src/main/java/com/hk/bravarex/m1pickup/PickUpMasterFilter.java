/*
 * Collects filter criteria for bill headers and runs the PickUp_GetBillMaster table query, sending
 * the results to PickUpMaster.instance so the list page shows them. Each criterion is kept twice:
 * as visible text in a TextView and as an ID in an m*ID field, and every selection dialog updates
 * both. One query runs while the view is being created, with defaults of the last two days, status
 * 4 and WMS status 0, and another runs on each Refresh. The in-stock choice is read from and saved
 * to preferences through PickUpMaster.instance, so the activity must set instance before this
 * fragment builds its view.
 */
package com.hk.bravarex.m1pickup;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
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

@SuppressLint("ValidFragment")
public class PickUpMasterFilter extends BaseFragment implements View.OnClickListener {
	TextView vBillNo,vBillStatus,vOutStock,vInStock,vBillDateBegin,vBillDateEnd, vWmsStatus;

	/**
	 * IDs sent as query parameters next to the names shown on screen; the out-stock ID starts from
	 * Comm.StockID.
	 */
	String mBillNo = "",mStateID="",mInStockID="",mOutStockID="",mWmsStatusID = "";
	/**
	 * Changed by the date dialog, but the query reads the dates back from the TextViews' text, not
	 * from these calendars.
	 */
	Calendar mBillDateBegin,mBillDateEnd;
	Button vRefresh;

	HKSelect4TableTask stockSelect,instcokSelect;
	HKSelectDialog3 statusMenu;
	/**
	 * Static, so all instances share it, and it is rebuilt each time iniData runs.
	 */
	private static ArrayList<KeyValue> sysState2;
	HKSelect4Table wmsStatus;
	DataTable statusTable;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		vMain = inflater.inflate(R.layout.m1_moveout_filter, container, false);
		activity = getActivity();
		res = getResources();

		vBillNo= (TextView)findViewById(R.id.m1_moveout_BillNo);
		vBillStatus=(TextView)findViewById(R.id.m1_moveout_BillStatus);
		vOutStock=(TextView)findViewById(R.id.m1_moveout_OutStock);
		vInStock=(TextView)findViewById(R.id.m1_moveout_InStock);
		vBillDateBegin =(TextView)findViewById(R.id.m1_moveout_BillDateBegin);
		vBillDateEnd=(TextView)findViewById(R.id.m1_moveout_BillDateEnd);
		vRefresh=(Button) findViewById(R.id.m1_moveout_Refresh);
		vWmsStatus = (TextView)findViewById(R.id.m1_moveout_WmsStatus);

		vBillStatus.setOnClickListener(this);
		vInStock.setOnClickListener(this);
		vBillDateBegin.setOnClickListener(this);
		vBillDateEnd.setOnClickListener(this);
		vRefresh.setOnClickListener(this);
		vWmsStatus.setOnClickListener(this);
		// iniData also starts the first query, so results are requested before this method returns
		// the view.
		iniData();

		// Built after the first query starts; it is read only when the WMS status dialog is opened
		// for the first time.
		statusTable = Comm.CreateMoveBusinessStatusTable();

		return vMain;
	}

	private void iniData(){
		mBillDateBegin=Calendar.getInstance();
		// The default range runs from two days before today up to today; opened on the 10th, it
		// shows the 8th to the 10th.
		mBillDateBegin.add(Calendar.DATE, -2);
		vBillDateBegin.setText(Util.timeFormatDateShort(mBillDateBegin.getTime()));

		mBillDateEnd = Calendar.getInstance();
		vBillDateEnd.setText(Util.timeFormatDateShort(mBillDateEnd.getTime()));

		// Name and ID are restored only when a saved in-stock name exists; otherwise mInStockID
		// keeps its empty default.
		if (!isNull(UtilPre.getString(PickUpMaster.instance,
				UtilPre.Str.MoveReqInStockName))) {
			vInStock.setText(UtilPre.getString(PickUpMaster.instance,
					UtilPre.Str.MoveReqInStockName));
			mInStockID = UtilPre.getString(PickUpMaster.instance,
					UtilPre.Str.MoveReqInStockID);
		}

		mOutStockID = Comm.StockID;
		vOutStock.setText(Comm.StockName);

		// Key and name pairs for the bill status dialog; the selected key goes into the query as
		// mStateID.
		sysState2=new ArrayList<KeyValue>();
		sysState2.add(new KeyValue("", getResStr(R.string.hashmap_1)));
		sysState2.add(new KeyValue("0", getResStr(R.string.hashmap_2)));
		sysState2.add(new KeyValue("1", getResStr(R.string.hashmap_3)));
		sysState2.add(new KeyValue("3", getResStr(R.string.hashmap_5)));
		sysState2.add(new KeyValue("4", getResStr(R.string.hashmap_6)));
		sysState2.add(new KeyValue("5", getResStr(R.string.hashmap_7)));
		sysState2.add(new KeyValue("6", getResStr(R.string.hashmap_8)));
		// Default status key 4, shown with the same label as its entry in the list above.
		mStateID="4";
		vBillStatus.setText(getResStr(R.string.hashmap_6));

		mWmsStatusID = "0";
		vWmsStatus.setText(getResStr(R.string.msg_billstatus_1));
		doQuery();
	}

	// 查询表头信息
	private void doQuery() {
		// When the begin date text is empty, a toast is shown and no query is sent.
		if (isNull(vBillDateBegin))
			toast(getResStr(R.string.m1_movereq_toast_time_null));
		else {
			mBillNo = getStr(vBillNo);
			// Parameters in order: company, begin date text plus 00:00:00, end date text plus
			// 23:59:59, bill number, status, in stock, out stock and WMS status, so a range covers
			// whole days.
			TaskGetTableByLabel task = new TaskGetTableByLabel(activity,"PickUp_GetBillMaster", new String[] {
					Config.CompanyID,
					getStr(vBillDateBegin)+" 00:00:00",
					getStr(vBillDateEnd)+" 23:59:59",
					mBillNo, mStateID,mInStockID,
					mOutStockID, mWmsStatusID })
			{
				@Override
				protected void onTaskSuccessAndHaveData(
						DataTable data, boolean isAsk,
						String message, ArrayList<String> askStrings)
				{
					// The activity switches to the list page and stores the table before passing
					// it to the list fragment.
					PickUpMaster.instance
							.updateFrag2(data);
				}

				@Override
				protected void onTaskFailOrNoData(boolean isSuccess, String msg,
						ArrayList<String> list) {
					// A successful query with no rows clears the list; on failure the previous
					// rows stay.
					if (isSuccess) {
						PickUpMaster.instance.updateFrag2(new DataTable());
					}
					super.onTaskFailOrNoData(isSuccess, msg, list);
				}
			};
			// Runs asynchronously, so the list updates later from one of the callbacks.
			task.execute();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.m1_moveout_BillDateBegin:
				showDateSelect(activity,vBillDateBegin, mBillDateBegin);
				break;
			case R.id.m1_moveout_BillDateEnd:
				showDateSelect(activity,vBillDateEnd, mBillDateEnd);
				break;
			case R.id.m1_moveout_BillStatus:
				showStatusSelect();
				break;
			case R.id.m1_moveout_InStock:
				showInStockSelect();
				break;
			case R.id.m1_moveout_OutStock:
				showStockSelect();
				break;
			case R.id.m1_moveout_Refresh:
				doQuery();
				break;
			// With no break here, execution falls into default, which only breaks, so it behaves
			// like the other cases.
			case R.id.m1_moveout_WmsStatus:
				showWmsStatusSelect();
			default:
				break;
		}
	}

	private void showStockSelect() {
		// Each dialog is built on first use and then reused, so later opens keep the same
		// callbacks into this fragment's fields.
		if (stockSelect == null) {
			stockSelect = new HKSelect4TableTask(activity, getResStr(R.string.m1_pickup_dialog_selectoutstock),
					"SalShip_GetStockList",
					new String[]{Config.CompanyID}, "StockID",
					"StockName", true) {
				@Override
				public void onItemClick(int menuIndex, DataRow dr, String id,
										String name) {
					mOutStockID = id;
					vOutStock.setText(name);
				}
			};
		}
		stockSelect.show();
	}

	private void showInStockSelect() {
		if (instcokSelect == null) {
			instcokSelect = new HKSelect4TableTask(activity,
					getResStr(R.string.m1_pickup_dialog_selectinstock),
					"SalShip_GetStockList",
					new String[]{Config.CompanyID}, "StockID",
					"StockName", true) {
				@Override
				public void onItemClick(int menuIndex, DataRow dr, String id,
										String name) {
					// Unlike the out stock, this choice is saved so that iniData restores both
					// name and ID the next time it runs.
					mInStockID = id;
					UtilPre.save(PickUpMaster.instance,
							UtilPre.Str.MoveReqInStockID, mInStockID);
					UtilPre.save(PickUpMaster.instance,
							UtilPre.Str.MoveReqInStockName, name);
					vInStock.setText(name);
				}
			};
		}
		instcokSelect.show();
	}

	private void showStatusSelect(){
		if (statusMenu == null) {
			System.out.println(2);
			// Keys come from sysState2 as built by the iniData run that came before the first
			// open.
			statusMenu = new HKSelectDialog3(activity, sysState2) {
				@Override
				public void onItemClick(int menuIndex, String key, String name) {
					mStateID = key;
					vBillStatus.setText(name);
				}
			};
		}
		statusMenu.show();
	}

	private void showWmsStatusSelect(){
		if(wmsStatus == null){
			wmsStatus = new HKSelect4Table(activity,
					getResStr(R.string.m1_movereq_dialog_title_wmsStatus),
					statusTable,"statusId", "status") {

				@Override
				protected void onRefresh() {

				}

				@Override
				public void onItemClick(int menuIndex, DataRow dr, String id,
										String name) {
					mWmsStatusID = id;
					vWmsStatus.setText(name);
				}

				// Sets isVisibility to false before handing over to the superclass.
				@Override
				protected void setVisibility4vClear() {
					isVisibility =false;
					super.setVisibility4vClear();
				}

			};
		}
		wmsStatus.show();
	}

	protected void showDateSelect(Context context, final TextView view,
								  final Calendar c) {
		// With a null calendar, no dialog opens.
		if (c != null) {
			DatePickerDialog dialog = new DatePickerDialog(context,
					new DatePickerDialog.OnDateSetListener() {

						@Override
						public void onDateSet(DatePicker v, int year,
											  int monthOfYear, int dayOfMonth) {
							// monthOfYear uses the same zero-based months as Calendar.MONTH, so it
							// is passed to set unchanged.
							c.set(year, monthOfYear, dayOfMonth);
							view.setText(Util.timeFormatDateShort(c.getTime()));
						}
					}, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
					c.get(Calendar.DATE));
			dialog.show();
		}
	}
}
