/*
 * Shows the regions recorded for the stock-check bill held in CheckBillListActivity.currentBill.
 * The user ticks regions by tapping rows, then submits or exports the ticked ones. Region rows
 * come from CheckRegionDao and are reloaded on every resume, and a row's checked flag is cleared
 * once that region's upload succeeds. Submitting has two steps: first a server-side check over all
 * ticked region IDs, which the user may have to confirm, then one table upload per ticked region,
 * built from CheckRegionDetailDao scan rows. Export writes the ticked regions' details to a text
 * file instead.
 */
package com.hk.bravarex.m7stockcheck;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hk.bravarex.BaseActivity;
import com.hk.bravarex.Comm;
import com.hk.bravarex.R;
import com.hk.bravarex.db.CheckRegionDao;
import com.hk.bravarex.db.CheckRegionDetailDao;
import com.hk.bravarex.ex.HKDialogInputText;
import com.hk.bravarex.pojo.CheckRegion;
import com.hk.bravarex.pojo.CheckRegionDetail;
import com.hk.bravarex.pojo.ScanMat;
import com.hk.calnovan.HKDialog2;
import com.hk.calnovan.adapter.CommonAdapter;
import com.hk.calnovan.adapter.ViewHolder;
import com.hk.calnovan.base.Util;
import com.hk.calnovan.base.UtilFile;
import com.hk.calnovan.task.Config;
import com.hk.calnovan.task.TaskExcuteByLabel;
import com.hk.calnovan.task.TaskSubmitTableByLabel;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;

public class CheckRegionSubmitActivity extends BaseActivity
		implements View.OnClickListener, AdapterView.OnItemClickListener, PopupMenu.OnMenuItemClickListener {

	@BindView(R.id.m7_crs_billno)
	TextView vBillNo;
	@BindView(R.id.m7_crs_stock)
	TextView vStock;
	@BindView(R.id.m7_crs_qty)
	TextView vQty;
	@BindView(R.id.m7_crs_list)
	ListView vList;

	/**
	 * Copied from CheckBillListActivity.currentBill in ini, so that static bill must be set before
	 * this screen is created.
	 */
	String CompanyID;
	String billNo;

	CheckRegionDao dao;
	CheckRegionDetailDao daoDetail;
	/**
	 * Replaced by a fresh list from the dao on each updateList call, and the adapter is rebuilt
	 * around the new list.
	 */
	ArrayList<CheckRegion> list;
	CommonAdapter<CheckRegion> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m7_checkregion_submit);
		ButterKnife.bind(this);
		vList.setOnItemClickListener(this);
		// Registers the bill-number view for a long-press context menu.
		registerForContextMenu(vBillNo);
		ini();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs after onCreate, so on first display the list is loaded twice and the
		// adapter is built twice.
		updateList();
	}

	private void ini() {
		CompanyID = CheckBillListActivity.currentBill.CompanyID;
		billNo = CheckBillListActivity.currentBill.BillNo;
		dao = new CheckRegionDao(this);
		daoDetail = new CheckRegionDetailDao(this);
		vBillNo.setText(billNo);
		vStock.setText(Comm.StockName);
		updateList();
	}

	// 更新列表
	private void updateList() {
		// Reads the regions for this company and bill; each row shows the region ID, the formatted
		// time, countQty/sumQty and the tick state.
		list = dao.getByBillNo(CompanyID, billNo);
		adapter = new CommonAdapter<CheckRegion>(this, list, R.layout.m7_i_region_submit) {
			@Override
			public void convert(ViewHolder holder, CheckRegion item) {
				holder.setText(R.id.m7_i_region_id, item.RegionID);
				holder.setText(R.id.m7_i_region_time, Util.timeFormat2(new Date(item.time)));
				holder.setText(R.id.m7_i_region_qty, item.countQty + "/" + item.sumQty);
				if (item.checked) {
					holder.setCheckBox(R.id.m7_i_region_check, true);
				} else {
					holder.setCheckBox(R.id.m7_i_region_check, false);
				}
			}
		};
		vList.setAdapter(adapter);
		refreshAdapter();
	}

	private void refreshAdapter() {
		// Sums sumQty over every listed region, ticked or not; regions with sumQty 3 and 4 show
		// "7".
		int qtyALL = 0;
		for (CheckRegion obj : list) {
			qtyALL += obj.sumQty;
		}
		vQty.setText("" + qtyALL);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.m7_crs_back:
			finish();
			break;
		case R.id.m7_crs_export:
			export2File();
			break;
		case R.id.m7_crs_submit:
			doSubmit();
			break;
		default:
			break;
		}
	}

	/**
	 * Collects the ticked region IDs first; if none are ticked it only shows a toast prompt and
	 * sends nothing.
	 */
	private void doSubmit() {
		ArrayList<String> listRegionID = new ArrayList<>();
		for (CheckRegion obj : list) {
			if (obj.checked) {
				listRegionID.add(obj.RegionID);
			}
		}
		if (isNull(listRegionID)) {
			toast(getResStr(R.string.m7_stockcheck_toast_selectzone_2));
		} else {
			// The check sends company, bill number and the bill's first-or-second flag, plus the
			// list of region IDs. If the reply has isAsk true, the server message is shown in a
			// dialog and uploads start only after OK; otherwise they start at once.
			TaskExcuteByLabel task = new TaskExcuteByLabel(this, "Check_SubmitCheckRegionDetailCheck",
					new String[] { CompanyID, billNo, CheckBillListActivity.currentBill.isFirstOrSecond() + "" },
					listRegionID) {

				@Override
				public void onTaskSuccess(boolean isAsk, String msg, ArrayList<String> msgList) {
					if (isAsk) {
						HKDialog2 dialog = new HKDialog2(activity, msg) {

							@Override
							protected void onBtnOKClick() {
								doSubmitTask();
							}
						};
						dialog.show();
					} else {
						doSubmitTask();
					}
				}
			};
			task.execute();
		}
	}

	// 【任务】：提交本地数据
	private void doSubmitTask() {
		// Starts a separate asynchronous upload for each ticked region, and each upload reports
		// its own result through onTaskOver.
		for (CheckRegion obj : list) {
			if (obj.checked) {
				JSONArray tableDetail = new JSONArray();
				ArrayList<ScanMat> listDetail = daoDetail.getScanMatList4Submit(obj.id);
				if (isNull(listDetail)) {// 此分区扫描无数据，无需提交
					String msg = getResArr(new String[] { getResStr(R.string.m7_area_left), obj.RegionID,
							getResStr(R.string.m7_area_right) });
					toast(msg);
					// Unticking the empty region keeps later submits and exports from including
					// it.
					obj.checked = false;
					adapter.notifyDataSetChanged();
					continue;
				}
				for (ScanMat detail : listDetail) {
					// Each upload row has three columns: an empty first value, the barcode, then
					// the quantity, e.g. ["", "123", 5].
					JSONArray row = new JSONArray();
					row.put("");
					row.put(detail.BarCode);
					row.put(detail.Qty);
					tableDetail.put(row);
				}
				// Parameter index 2 is the region ID; onTaskOver reads it back through
				// paramArray[2] to report on and untick the right region.
				TaskSubmitTableByLabel task = new TaskSubmitTableByLabel(this, "Check_SubmitCheckRegionDetail",
						new String[] { CompanyID, billNo, obj.RegionID,
								CheckBillListActivity.currentBill.isFirstOrSecond() + "", Config.UserID },
						tableDetail) {
					@Override
					public void onTaskOver(boolean isOk, boolean isAsk, String msg, ArrayList<String> msgList) {
						String str;
						if (isOk) {
							str = CheckRegionSubmitActivity.this.getResArr(new String[] { getResStr(R.string.m7_area_left),
									paramArray[2], getResStr(R.string.m7_area_success_right) });
							toast(str);
							// 根据列表标记提交成功
							updateOver(paramArray[2], true);
						} else {
							str = CheckRegionSubmitActivity.this.getResArr(new String[] { getResStr(R.string.m7_area_left),
									paramArray[2], getResStr(R.string.m7_area_error_right), msg });
							// On failure the region stays ticked so it can be sent again, and the
							// server message is appended to the error text.
							CheckRegionSubmitActivity.this.showDialogWithErrorSound(str);
						}
					}
				};
				task.execute();
			}
		}
	}

	// 根据列表标记提交成功
	private void updateOver(String RegionID, boolean result) {
		// Unticks only the first region whose ID matches, ignoring case; a false result or an
		// unknown ID changes nothing.
		if (result) {
			for (CheckRegion obj : list) {
				if (obj.RegionID.equalsIgnoreCase(RegionID)) {
					obj.checked = false;
					adapter.notifyDataSetChanged();
					return;
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		System.out.println("onItemClick");
		// The position indexes list directly, which matches the rows because the adapter was built
		// on this same list.
		CheckRegion obj = list.get(position);
		obj.checked = !obj.checked;
		adapter.notifyDataSetChanged();
	}

	/**
	 * Writes a header line, then one line per detail as "RegionID","BarCode",Qty, for example
	 * "A01","123",5. It covers only the ticked regions in the list.
	 */
	private String getExportData() {
		StringBuffer sb = new StringBuffer();
		sb.append(getResStr(R.string.m7_stockcheck_append) + "\n");
		ArrayList<CheckRegionDetail> listDetail;
		for (CheckRegion obj : list) {
			if (!obj.checked) {
				continue;
			}
			listDetail = daoDetail.getList(obj.id);
			for (CheckRegionDetail detail : listDetail) {
				sb.append("\"").append(obj.RegionID);
				sb.append("\",\"").append(detail.BarCode);
				sb.append("\",").append(detail.Qty);
				sb.append("\n");
			}
		}
		return sb.toString();
	}

	private void export2File() {
		// Like doSubmit, it needs at least one ticked region before anything is written.
		ArrayList<String> listRegionID = new ArrayList<>();
		for (CheckRegion obj : list) {
			if (obj.checked) {
				listRegionID.add(obj.RegionID);
			}
		}
		if (isNull(listRegionID)) {
			toast(getResStr(R.string.m7_stockcheck_toast_selectzone_2));
		} else {
			// The name is the bill number plus a yyMMddHH stamp, so exports within the same hour
			// produce the same file name.
			String time = Util.timeFormat("yyMMddHH");
			if (UtilFile.saveToFile("hk", billNo + "_" + time + ".txt", getExportData()))
				showDialogOK(R.string.msg_export_sucess);
			else
				showDialogOK(R.string.msg_export_failure);
		}
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		// Handles the popup menu by opening a text-input dialog built from the delzonedata and
		// inputpass strings; returning true marks the click as consumed.
		HKDialogInputText dialog = new HKDialogInputText(activity,
				getResStr(R.string.m7_stockcheck_dialog_delzonedata), "",
				getResStr(R.string.m7_stockcheck_dialog_inputpass)) {
			@Override
			protected void onBtnOKClick(String val) {
			}
		};
		dialog.show();
		return true;
	}
}
