/*
 * Shows one move request bill picked from MoveReqActivity's list. It loads the bill's material
 * lines and barcode/size lines from the server and merges locally saved drafts into the scanned
 * quantities. From there the user can open the scan screen or submit an out bill. onCreate reads
 * the bill row, then iniViewPager builds two fragments, and iniData runs two chained server calls
 * that fill dtMat, dtMatSizeQty and listMatSizeQty for the fragments and click handlers. Until
 * that load finishes, listMatSizeQty is null and onClick ignores every button except the hide
 * toggle. Submission runs doSubmit, then a confirmation dialog, then doSubmitTask, which uses a
 * different server label when MoveReqActivity.instance.isLJMove() is true.
 */
package com.hk.bravarex.m1movereq;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.hk.bravarex.BaseFragmentActivity;
import com.hk.bravarex.Comm;
import com.hk.bravarex.R;
import com.hk.bravarex.db.SaveDraftDao;
import com.hk.bravarex.m1salout.HKFragmentPagerAdapter;
import com.hk.bravarex.pojo.SaveDraft;
import com.hk.bravarex.pojo.ScanMat;
import com.hk.bravarex.pojo.SysPara;
import com.hk.calnovan.HKDialog2;
import com.hk.calnovan.base.Util;
import com.hk.calnovan.base.UtilPre;
import com.hk.calnovan.hktable.DataRow;
import com.hk.calnovan.hktable.DataTable;
import com.hk.calnovan.task.Config;
import com.hk.calnovan.task.TaskExcuteByLabel;
import com.hk.calnovan.task.TaskGetTableByLabel;
import com.hk.calnovan.task.TaskGetTablesByLabel;
import com.hk.calnovan.task.TaskSubmitTableByLabel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class MoveReqDetailActivity extends BaseFragmentActivity implements
		View.OnClickListener, MoveReqDetailFragment1.CallBack {
	/**
	 * Set in onCreate so code such as the occupy dialog can reach the live screen; each newly
	 * created detail screen overwrites it.
	 */
	public static MoveReqDetailActivity instance;

	public SaveDraftDao saveDraftDao;
	public DataRow drBill;
	// 单据状态与单据名称
	private String BusinessStatus, BusinessStatusName;

	TextView vTitle;
	ViewPager viewPager;
	Button vDoBill, vHide;

	MoveReqDetailFragment1 frag1;
	MoveReqDetailFragment2 frag2;

	/**
	 * billNo is static, so each newly opened detail screen replaces the value for every reader.
	 */
	public static String billNo,

	ScanTaskID = "", ScanTaskType = "Inv_MoveReq";

	/**
	 * One row per material; iniData adds a ScanQty column holding the summed scanned quantity of
	 * that material's barcode lines.
	 */
	public DataTable dtMat;
	private DataTable dtMatSizeQty;
	/**
	 * Built from dtMatSizeQty. Qty is the scanned quantity restored from drafts, and doSubmit sums
	 * DiffQty as the requested quantity.
	 */
	public ArrayList<ScanMat> listMatSizeQty;
	public List<SaveDraft> draftList;
	/**
	 * H0067 and H0082 come from SysPara and are compared with "1" or "0". With H0082 "0",
	 * submitting more than requested is refused. isBillOccupy "1" makes the add button ask before
	 * locking the source bill.
	 */
	public String H0067 = "1", H0082 = "0", isBillOccupy = "0";

	/**
	 * Starts from the bill row and is replaced through the fragment callback getData; only the
	 * non-isLJMove submit sends it.
	 */
	String ManualBillNo = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m2_movereq_detail);
		instance = this;

		vDoBill = (Button) findViewById(R.id.m2_movereq_detail_save);
		vTitle = (TextView) findViewById(R.id.m2_movereq_detail_title);
		viewPager = (ViewPager) findViewById(R.id.m2_movereq_detail_viewpager);
		vHide = (Button) findViewById(R.id.btn_hide);
		vHide.setOnClickListener(this);

		// The screen must be started with a "param0" extra holding a row index into
		// MoveReqActivity.instance.dtBill.
		int position = Util.toInt(getIntent().getExtras().getString("param0"));
		drBill = MoveReqActivity.instance.dtBill.rows.get(position);
		billNo = drBill.get("BillNo");
		ManualBillNo = drBill.get("ManualBillNo");
		BusinessStatusName = drBill.get("BusinessStatusName");
		this.saveDraftDao = new SaveDraftDao(this);
		// Drafts are read before iniData so its callbacks can merge them into the scanned
		// quantities.
		this.draftList = this.saveDraftDao.getBillDraftByBillNo(billNo);
		H0067 = SysPara.getPara("H0067");
		H0082 = SysPara.getPara("H0082");
		isBillOccupy = UtilPre.getString(this,
				UtilPre.Str.IsOccupySourceBill);

		// iniViewPager must run first because iniData's callbacks call frag1.iniData and
		// frag2.iniData.
		iniViewPager();
		iniData();

		// The right code checked for the save and add buttons is SD_INV_MoveIn when isLJMove() is
		// true, otherwise SD_INV_MoveOut.
		if (MoveReqActivity.instance.isLJMove()) {
			checkBtnInsert((Button) findViewById(R.id.m2_movereq_detail_save),
					"SD_INV_MoveIn");
			checkBtnInsert((Button) findViewById(R.id.m2_movereq_detail_add),
					"SD_INV_MoveIn");
		} else {
			checkBtnInsert((Button) findViewById(R.id.m2_movereq_detail_save),
					"SD_INV_MoveOut");
			checkBtnInsert((Button) findViewById(R.id.m2_movereq_detail_add),
					"SD_INV_MoveOut");
		}

	}

	private void iniData() {
		// The first call returns ds[0] with material totals and ds[1] with the barcode/size lines
		// of the bill.
		TaskGetTablesByLabel task = new TaskGetTablesByLabel(this,
				"MoveReq_GetBillDetail", new String[] { Config.CompanyID, billNo }) {
			@Override
			public void onTaskSuccess(final DataTable[] ds, boolean isAsk,
					String msg, ArrayList<String> msgList) {
				// Fewer than two tables means the detail cannot be shown, so an error dialog
				// appears instead.
				if (!DataTable.isNull(ds) && ds.length >= 2) {
					String str = "";
					// Builds a quoted list for the second query; barcodes A1 and B2 give
					// "'A1','B2',", and the substring drops the trailing comma.
					for (int i = 0; i < ds[1].getRowsCount(); i++) {
						str = str + "'" + ds[1].rows.get(i).get("BarCode")
								+ "',";
					}
					final String BarcodeList = str.substring(0,
							str.length() - 1);
					// The second lookup finds, per barcode, the storage locations in the current
					// stock Comm.StockID; either outcome continues with the same bill data.
					TaskGetTableByLabel task = new TaskGetTableByLabel(
							MoveReqDetailActivity.this,
							"BDS_GetBarcodeToStorerDataTable", new String[] {
									Config.CompanyID, Comm.StockID, BarcodeList }) {

						@Override
						protected void onTaskSuccessAndHaveData(DataTable table,
								boolean isAsk, String msg,
								ArrayList<String> list) {
							dtMat = ds[0];
							dtMatSizeQty = ds[1];
							// 扫描的物料 添加库存名称 库存ID 保存修改的库存
							dtMatSizeQty.addColumn("StorerID");
							dtMatSizeQty.addColumn("StorerCode");
							// 非主库存
							dtMatSizeQty.addColumn("StorerID2");
							dtMatSizeQty.addColumn("StorerCode2");

							// Each line is compared with every location row. A main-location match
							// fills StorerID/StorerCode, a non-main match fills
							// StorerID2/StorerCode2, and a later match of the same kind overwrites
							// an earlier one.
							for (int i = 0; i < dtMatSizeQty.getRowsCount(); i++) {
								for (int j = 0; j < table.getRowsCount(); j++) {
									DataRow dr = dtMatSizeQty.rows.get(i);
									DataRow dr1 = table.rows.get(j);
									if (dr.get("BarCode").equalsIgnoreCase(
											dr1.get("BarCode"))
											&& dr1.get("isMainStorer")
													.equalsIgnoreCase("true")) {
										dr.set("StorerID", dr1.get("StorerID"));
										dr.set("StorerCode",
												dr1.get("StorerCode"));
									}
									if (dr.get("BarCode").equalsIgnoreCase(
											dr1.get("BarCode"))
											&& dr1.get("isMainStorer")
													.equalsIgnoreCase("false")) {
										dr.set("StorerID2", dr1.get("StorerID"));
										dr.set("StorerCode2",
												dr1.get("StorerCode"));
									}
								}

							}

							// createList builds the scan items, then getBillDrafts overwrites
							// their Qty with saved draft quantities.
							listMatSizeQty = ScanMat
									.createList(dtMatSizeQty);
							getBillDrafts(draftList, listMatSizeQty);

							// 更新Mat缓存
							for (int i = 0; i < dtMat.getRowsCount(); i++) {
								int st = 0;
								for (int j = 0; j < listMatSizeQty.size(); j++) {
									if (dtMat.getRows().get(i)
											.get("MaterialID")
											.equals(listMatSizeQty
													.get(j).MaterialID)) {
										st += listMatSizeQty
												.get(j).Qty;
									}
								}
								dtMat.getRows().get(i)
										.set("ScanQty", st + "");
							}
							// The OutQty column is added to the whole bill list with default "0"
							// so the bill row can carry the total scanned count.
							MoveReqActivity.instance.dtBill.addColumn("OutQty",
									"0");
							int out = 0;
							for (int i = 0; i < dtMat.getRowsCount(); i++) {
								out += Util.toInt(dtMat.getRows().get(i)
										.get("ScanQty"));
							}

							drBill.set("OutQty", out + "");
							// Refreshes the material page, then moves to and refreshes the barcode
							// page.
							frag1.iniData();
							updateFrag2();
						}

						@Override
						protected void onTaskFailOrNoData(boolean isSuccess,
								String msg, ArrayList<String> list) {
							// Same steps as the data path, but without the location columns,
							// because the lookup failed or found nothing.
							dtMat = ds[0];
							dtMatSizeQty = ds[1];

							listMatSizeQty = ScanMat
									.createList(dtMatSizeQty);
							getBillDrafts(draftList, listMatSizeQty);

							// 更新Mat缓存
							for (int i = 0; i < dtMat.getRowsCount(); i++) {
								int st = 0;
								for (int j = 0; j < listMatSizeQty.size(); j++) {
									if (dtMat.getRows().get(i)
											.get("MaterialID")
											.equals(listMatSizeQty
													.get(j).MaterialID)) {
										st += listMatSizeQty
												.get(j).Qty;
									}
								}

								dtMat.getRows().get(i)
										.set("ScanQty", st + "");
							}
							MoveReqActivity.instance.dtBill.addColumn("OutQty",
									"0");
							int out = 0;
							for (int i = 0; i < dtMat.getRowsCount(); i++) {
								out += Util.toInt(dtMat.getRows().get(i)
										.get("ScanQty"));
							}

							drBill.set("OutQty", out + "");
							frag1.iniData();
							updateFrag2();
						}

					};
					task.execute();
				} else {
					showDialogWithErrorSound(getResStr(R.string.m1_movereq_toast_getbilldetail_error));
				}
			}
		};
		task.execute();
	}

	/**
	 * Each draft sets Qty on the first item with the same barcode, ignoring case. When the draft
	 * has a Sequence, the item's Sequence must also match. Items without a draft keep the quantity
	 * from createList. With no drafts at all, every item's Qty is set to 0; for example, draft
	 * (A1, seq empty, 4) sets the first A1 item to 4.
	 */
	private void getBillDrafts(List<SaveDraft> draft,
			ArrayList<ScanMat> Items) {
		if (!isNull(draft)) {

			for (int i = 0; i < draft.size(); i++) {
				for (int k = 0; k < Items.size(); k++) {
					if (isNull(draft.get(i).Sequence)) {
						if (draft.get(i).Barcode.equalsIgnoreCase(Items
								.get(k).BarCode)) {
							Items.get(k).Qty = draft
									.get(i).Qty;
							break;
						}
					} else {
						if (draft.get(i).Barcode.equalsIgnoreCase(Items
								.get(k).BarCode)
								&& draft.get(i).Sequence
										.equalsIgnoreCase(Items
												.get(k).Sequence)) {
							Items.get(k).Qty = draft
									.get(i).Qty;
							break;
						}
					}
				}
			}
		} else {
			for (int k = 0; k < Items.size(); k++) {
				Items.get(k).Qty = 0;
			}
		}
	}

	/**
	 * Page 0 holds frag1 and page 1 holds frag2; the title changes with the selected page.
	 */
	private void iniViewPager() {
		frag1 = new MoveReqDetailFragment1();
		frag2 = new MoveReqDetailFragment2();
		Fragment[] fragmentArray = new Fragment[] { frag1, frag2 };

		vTitle.setText(getResStr(R.string.m1_movereq_title_4));
		HKFragmentPagerAdapter adapter = new HKFragmentPagerAdapter(
				getSupportFragmentManager(), fragmentArray);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				switch (position) {
				case 0:
					vTitle.setText(getResStr(R.string.m1_movereq_title_5));
					break;
				case 1:
					vTitle.setText(getResStr(R.string.m1_movereq_title_6));
					break;
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	/**
	 * Called after loading and on return from the scan screen, so the user always lands on page 1
	 * with fresh data.
	 */
	public void updateFrag2() {
		viewPager.setCurrentItem(1);
		frag2.iniData();
	}

	/***
	 * 检查单据是否被占用
	 */
	private void IsSourceBillOccupied() {
		// Only when the isBillOccupy setting is "1" and the server returns an empty message does
		// the user get asked whether to lock the bill. Any other result opens the scan screen
		// directly.
		TaskExcuteByLabel task = new TaskExcuteByLabel(this,
				"MovOut_IsOccupySourceBill", new String[] { Config.CompanyID, billNo,
						"Inv_MovReq", Config.UserID }) {
				@Override
				public void onTaskSuccess(boolean isAsk, String msg,
						ArrayList<String> msgList) {
					if ("1".equals(isBillOccupy) && isNull(msg)) {
						playStop();
						HKDialog2 dia = new HKDialog2(
								MoveReqDetailActivity.instance,
								getResStr(R.string.m1_movereq_dialog_msg)) {
							@Override
							protected void onBtnOKClick() {
								OccupySoureBill(); 
							}
						};
						dia.show();
					} else {
						gotoActivityForResult(MoveReqScanActivity.class, 11111);
					}
				}

				@Override
				public void onTaskFailed(String msg) {
					showDialogWithErrorSound(msg);
				}
			};
			task.execute();
		}

	/***
	 * 锁定单据，防止被修改
	 */
	private void OccupySoureBill() {
		// The scan screen opens only after a successful lock; a failure shows the server message
		// after the occupy-error text.
		TaskExcuteByLabel task = new TaskExcuteByLabel(this,
				"MovOut_LockSourceBill", new String[] { Config.CompanyID, billNo,
						"Inv_MovReq", Config.UserID }) {
			@Override
			public void onTaskSuccess(boolean isAsk, String msg,
					ArrayList<String> msgList) {
				gotoActivityForResult(MoveReqScanActivity.class, 11111);
			}

			@Override
			public void onTaskFailed(String msg) {
				showDialogWithErrorSound(getResStr(R.string.m1_movereq_Occupy_error) + msg);
			}
		};
		task.execute();

	}

	/**
	 * Always false when H0082 is "1". Otherwise true when no item still has DiffQty above zero,
	 * including an empty list.
	 */
	private boolean isFinish() {
		if ("1".equals(H0082))
			return false;
		for (ScanMat obj : listMatSizeQty) {
			if (obj.DiffQty > 0)
				return false;
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both the direct and the lock-first paths use request 11111, so any return from scanning
		// refreshes page 1.
		if (requestCode == 11111) {
			// 扫描页返回
			updateFrag2();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		// Re-read on every click so checks see the current bill status.
		BusinessStatus = drBill.get("BusinessStatus");
		if (listMatSizeQty == null && v.getId() != R.id.btn_hide) return;
		switch (v.getId()) {
		case R.id.btn_hide:
			// isHide starts true, so the first click sets it false, shows the Hide label and
			// passes false to frag2.
			if (isHide) {
				isHide = false;
				vHide.setText(R.string.m8_simplestorer_Hide);
			} else {
				isHide = true;
				vHide.setText(R.string.m8_simplestorer_unHide);
			}
			frag2.hideDate(isHide);
			break;

		case R.id.m2_movereq_detail_ccd: {

			// With H0067 "1", the only block is a finished bill. Otherwise any non-empty status
			// other than "0" blocks. This button skips the occupy check that the add button
			// performs.
			if ("1".equals(H0067)) {
				if (isFinish()) {
					showDialogWithStopSound(getResStr(R.string.m1_movereq_dialog_bill_unsubmit));
					break;
				}
			} else if (!isNull(BusinessStatus)
					&& !"0".equalsIgnoreCase(BusinessStatus)) {
				showDialogWithStopSound(getResStr(R.string.m1_movereq_dialog_bill_build));
				break;
			}
			gotoActivityForResult(MoveReqScanActivity.class, 11111);
		}
			break;

		case R.id.m2_movereq_detail_add: {
			if ("1".equals(H0067)) {
				if (isFinish()) {
					showDialogWithStopSound(getResStr(R.string.m1_movereq_dialog_bill_allot));
					break;
				}
			} else if (!isNull(BusinessStatus)
					&& !"0".equalsIgnoreCase(BusinessStatus)) {
				showDialogWithStopSound(getResStr(R.string.m1_movereq_dialog_bill_build));
				break;
			}

			IsSourceBillOccupied();

		}
			break;

		case R.id.m2_movereq_detail_save: {
			doSubmit();

		}
			break;

		default:
			break;
		}
	}

	/**
	 * Only items with Qty above 0 become [MaterialID, SizeID, Qty] rows, yet DiffQty of every item
	 * is summed. Items (Qty 3, Diff 5) and (Qty 0, Diff 2) give qtyALL 3, qtyRequest 7 and qtyDiff
	 * 4.
	 */
	private void doSubmit() {
		JSONArray tableMatSize = new JSONArray();

		int qtyRequest = 0;
		int qtyALL = 0;
		for (ScanMat obj : listMatSizeQty) {
			if (obj.Qty > 0) {
				JSONArray row = new JSONArray();
				row.put(obj.MaterialID);
				row.put(obj.SizeID);
				row.put(obj.Qty);
				tableMatSize.put(row);

				qtyALL += obj.Qty;
			}

			qtyRequest += obj.DiffQty;
		}

		// 差异数
		int qtyDiff = qtyRequest - qtyALL;

		// 没有扫描数量
		if (qtyALL <= 0) {
			showDialogWithStopSound(getResStr(R.string.m1_movereq_dialog_num));
			return;
		}
		// 不允许超出申请数量
		else if ("0".equals(H0082) && qtyALL > qtyRequest) {
			// Reached only when H0082 is "0" and more was scanned than requested; no submission
			// follows.
			String msg = getResArr(new String[] {
					getResStr(R.string.m1_movereq_num_lazzy_left), qtyALL + "",
					getResStr(R.string.m1_movereq_num_lazzy_right),
					qtyRequest + "", ")!" });
			showDialogWithStopSound(msg);
		} else {
			String msg = getResArr(new String[] {
					getResStr(R.string.m1_movereq_scannum_msg_1),
					qtyRequest + "",
					getResStr(R.string.m1_movereq_scannum_msg_2),
					qtyALL + "",
					getResStr(R.string.m1_movereq_scannum_msg_3),
					qtyDiff + "",
					getResStr(R.string.m1_movereq_scannum_msg_4) });
			// The server call runs only after the user confirms the requested, scanned and
			// difference counts.
			HKDialog2 dialog2 = new HKDialog2(this, msg) {
				@Override
				protected void onBtnOKClick() {
					doSubmitTask(tableMatSize, qtyDiff);
				};
			};
			dialog2.show();
		}
	}

	private void doSubmitTask(JSONArray tableMatSize, int qtyDiff) {
		// The isLJMove() variant replaces ManualBillNo with CreateType and also sends the
		// difference count.
		String label = "CreateOutBill";
		String parameters[] = { Config.CompanyID, billNo, "Inv_MovReq", Config.UserID,
				ManualBillNo };
		if (MoveReqActivity.instance.isLJMove()) {
			label = "CreateOutInBill4LJ";
			parameters = new String[] { Config.CompanyID, billNo, "Inv_MovReq",
					Config.UserID, MoveReqActivity.instance.CreateType, qtyDiff + "" };
		}
		// Disabled so repeated taps cannot submit twice; onTaskOver re-enables it on both
		// outcomes.
		vDoBill.setEnabled(false);
		TaskSubmitTableByLabel task = new TaskSubmitTableByLabel(this, label,
				parameters, tableMatSize) {
			@Override
			public void onTaskOver(boolean isOk, boolean isAsk, String msg,
					ArrayList<String> msgList) {
				vDoBill.setEnabled(true);
				if (isOk) {
					// The result screen receives the server message and bill number, and this
					// screen closes.
					gotoActivity(SubmitMoveReqResultActivity.class, new String[] {
							msg, billNo });
					finish();
				} else {
					showDialogWithErrorSound(msg);
					// Drafts are deleted only when the failure message equals that resource text
					// exactly.
					if (getResStr(R.string.m1_movereq_allot_error).equals(msg)) {
						saveDraftDao.deleteDrafts(billNo);
					}
				}
			}
		};
		task.execute();
	}

	@Override
	public void getData(String str) {
		// Called by frag1; the new value is used by the next non-isLJMove submit.
		ManualBillNo = str;
	}

	boolean isHide = true;	
}
