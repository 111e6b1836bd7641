/*
 * Screen for one sales-outbound bill chosen from the master list. It loads the bill's material and
 * size tables in one request, then looks up main and secondary storage locations for the size-line
 * barcodes and merges them into the size lines before turning those into ScanMat objects.
 * Quantities and remarks saved locally as drafts are laid over those objects, and the second page
 * of a two-page pager is refreshed to show them. Adding lines checks the bill status and
 * source-bill lock before opening the scan screen. Saving compares entered totals with requested
 * ones, asks for confirmation, submits the lines with a quantity and deletes the drafts on
 * success.
 */
package com.hk.bravarex.m1salout;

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
import com.hk.bravarex.pojo.SaveDraft;
import com.hk.bravarex.pojo.ScanMat;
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

public class DetailActivity extends BaseFragmentActivity implements View.OnClickListener, DetailFragment1.CallBack {

	/**
	 * Set in onCreate; the occupy dialog in IsSourceBillOccupied uses it as its context.
	 */
	public static DetailActivity instance;
	ViewPager viewPager;
	Button doBill,scanBtn;
	TextView vTitle;
	Button vHide;
	DetailFragment1 frag1;
	DetailFragment2 frag2;
	public DataRow drBill; 
	public String billNo; 

	public List<SaveDraft> draftList;
	public SaveDraftDao saveDraftDao;
	/**
	 * Read from preferences in iniData; the value "1" makes IsSourceBillOccupied offer to lock the
	 * source bill before scanning.
	 */
	public String isBillOccupy = "0";

	String BusinessStatus;
	public DataTable dtMat;
	private DataTable dtMatSizeQty;
	/**
	 * Built from the size table once the storage lookup returns; until then it is null, which
	 * doSubmit checks before doing anything.
	 */
	public ArrayList<ScanMat> listMatSizeQty; 
	/**
	 * Starts from the bill row and can be replaced through getData; it is sent as the last
	 * argument of the submit request.
	 */
	String ManualBillNo = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m1_detail);
		instance = this;
		vTitle = (TextView) this.findViewById(R.id.m1_detail_title);
		viewPager = (ViewPager) findViewById(R.id.m1_detail_viewpager);
		vHide	= (Button) findViewById(R.id.btn_hide);
		vHide.setOnClickListener(this);

		// param0 carries the row index into the master screen's bill table as a string, and the
		// row is read directly from MasterActivity.instance, so that table must already be loaded.
		String position = getIntent().getExtras().getString("param0"); 
		drBill = MasterActivity.instance.dtBill.rows.get(Util.toInt(position));
		billNo = drBill.get("BillNo");
		ManualBillNo = drBill.get("ManualBillNo"); 
		BusinessStatus = drBill.get("BusinessStatus");

		saveDraftDao = new SaveDraftDao(this);
		// Drafts are read once here and laid over the server lines after loading finishes.
		draftList = saveDraftDao.getBillDraftByBillNo(billNo);

		doBill = (Button) findViewById(R.id.m1_detail_save);
		scanBtn = (Button) findViewById(R.id.m1_detail_add);

		checkBtnInsert(doBill, "SD_INV_SalOut"); //权限判断
		checkBtnInsert(scanBtn, "SD_INV_SalOut");
		
		iniViewPager();
		iniData();
	}

	/**
	 * Runs two requests in a chain. The first returns the material table (ds[0]) and the size
	 * table (ds[1]), and the second, built from the size-table barcodes, returns storage
	 * locations. Both outcomes of the second request end the same way, with drafts merged and page
	 * two refreshed, so a failed lookup only leaves the location columns out.
	 */
	private void iniData() {
		TaskGetTablesByLabel task = new TaskGetTablesByLabel(this, "SalShip_GetBillDetail",
				new String[] { Config.CompanyID, billNo }) { 

			@Override
			public void onTaskSuccess(final DataTable[] ds, boolean isAsk, String msg, ArrayList<String> msgList) {
				// With fewer than two tables there are no size lines, so nothing further is
				// loaded.
				if (DataTable.isNull(ds) || ds.length < 2) {
					showDialogWithErrorSound(getResStr(R.string.m1_movereq_toast_getbilldetail_error));
					return;
				}
				String barcodeText = "";
				// Builds a quoted, comma-separated list for the lookup: barcodes A1 and B2 give
				// 'A1','B2', after substring cuts off the trailing comma.
				for(int i=0;i<ds[1].getRowsCount();i++){
					barcodeText =barcodeText+ "'"+ds[1].rows.get(i).get("BarCode")+"'"+",";
				} 
				String BarcodeList=barcodeText.substring(0,barcodeText.length()-1); 

					TaskGetTableByLabel task1=new TaskGetTableByLabel(DetailActivity.this,"BDS_GetBarcodeToStorerDataTable",new String[] { Config.CompanyID, Comm.StockID,BarcodeList }){
						@Override
						protected void onTaskSuccessAndHaveData(final DataTable t, boolean isAsk, String msg, ArrayList<String> msgList) {
 							// The table fields are set only inside these callbacks, so they stay
 							// null until the second request returns.
 							dtMat = ds[0];
							dtMatSizeQty = ds[1];
							dtMatSizeQty.addColumn("StorerID");
							dtMatSizeQty.addColumn("StorerCode");
							dtMatSizeQty.addColumn("StorerID2");
							dtMatSizeQty.addColumn("StorerCode2");
							// Compares every size line with every lookup row. A row with
							// isMainStorer "true" fills StorerID and StorerCode, and one with
							// "false" fills StorerID2 and StorerCode2; when a barcode has several
							// rows of the same kind, the last one wins.
							for(int i=0;i<dtMatSizeQty.getRowsCount();i++){
								for(int j=0;j<t.getRowsCount();j++){
									DataRow dr=dtMatSizeQty.rows.get(i);
									DataRow dr1=t.rows.get(j);
									if(	dr.get("BarCode").equalsIgnoreCase(dr1.get("BarCode"))&&dr1.get("isMainStorer").equalsIgnoreCase("true") ){
										dr.set("StorerID", dr1.get("StorerID"));
										dr.set("StorerCode", dr1.get("StorerCode"));
									}
									if(	dr.get("BarCode").equalsIgnoreCase(dr1.get("BarCode"))&&dr1.get("isMainStorer").equalsIgnoreCase("false") ){
										dr.set("StorerID2", dr1.get("StorerID"));
										dr.set("StorerCode2", dr1.get("StorerCode"));
									}
								}
							}
							listMatSizeQty = ScanMat.createList(dtMatSizeQty);
							getBillDrafts(draftList, listMatSizeQty);
							updateFrag2();
						}

						@Override
						protected void onTaskFailOrNoData(boolean isSuccess, String msg, ArrayList<String> list) {
							dtMat = ds[0];
							dtMatSizeQty = ds[1];
							listMatSizeQty = ScanMat.createList(dtMatSizeQty);
							getBillDrafts(draftList, listMatSizeQty);
							updateFrag2(); 
						}
					}; 
					task1.execute();  
			}
		};
		task.execute(); 

		isBillOccupy = UtilPre.getString(this, UtilPre.Str.IsOccupySourceBill);
	}

	/**
	 * Copies Qty and remark from each draft to the first ScanMat with the same barcode, ignoring
	 * case, and also requires the same Sequence when the draft has one. Drafts that match no line
	 * are skipped. When isNull reports no drafts, every Qty is reset to 0, so entry starts from
	 * zero rather than from the server value.
	 */
	private void getBillDrafts(List<SaveDraft> drafts, ArrayList<ScanMat> matSizeQtyList) {

		if (!isNull(drafts)) {
			for (int i = 0; i < drafts.size(); i++) {
				for (int k = 0; k < matSizeQtyList.size(); k++) {

					if (isNull(drafts.get(i).Sequence)) { 
						if (drafts.get(i).Barcode.equalsIgnoreCase(matSizeQtyList.get(k).BarCode)) {
							matSizeQtyList.get(k).Qty = drafts.get(i).Qty;
							matSizeQtyList.get(k).remark = drafts.get(i).remark;
							break;
						}
					} else {
						if (drafts.get(i).Barcode.equalsIgnoreCase(matSizeQtyList.get(k).BarCode)
								&& drafts.get(i).Sequence.equalsIgnoreCase(matSizeQtyList.get(k).Sequence)) {
							matSizeQtyList.get(k).Qty = drafts.get(i).Qty;
							matSizeQtyList.get(k).remark = drafts.get(i).remark;
							break;
						}
					}
				}
			}

		} else { 

			for (int k = 0; k < matSizeQtyList.size(); k++) {
				matSizeQtyList.get(k).Qty = 0;
			}
	
		}

	}

	/**
	 * Matches the same way as getBillDrafts, but copies the remark only from drafts whose BillNo
	 * equals this screen's billNo, while Qty is copied in either case.
	 */
	private void getBillDrafts1(List<SaveDraft> drafts, ArrayList<ScanMat> matSizeQtyList) {

		if (!isNull(drafts)) {
			for (int i = 0; i < drafts.size(); i++) {
				for (int k = 0; k < matSizeQtyList.size(); k++) {

					if (isNull(drafts.get(i).Sequence)) { 
						if (drafts.get(i).Barcode.equalsIgnoreCase(matSizeQtyList.get(k).BarCode)) {
							matSizeQtyList.get(k).Qty = drafts.get(i).Qty;
							if (drafts.get(i).BillNo.equals(billNo)) {
								matSizeQtyList.get(k).remark = drafts.get(i).remark;
							} 
							break;
						}
					} else {
						if (drafts.get(i).Barcode.equalsIgnoreCase(matSizeQtyList.get(k).BarCode)
								&& drafts.get(i).Sequence.equalsIgnoreCase(matSizeQtyList.get(k).Sequence)) {
							matSizeQtyList.get(k).Qty = drafts.get(i).Qty;
							if (drafts.get(i).BillNo.equals(billNo)) {
								matSizeQtyList.get(k).remark = drafts.get(i).remark;
							} 
							break;
						}
					}
				}
			}

		} else { 

			for (int k = 0; k < matSizeQtyList.size(); k++) {
				matSizeQtyList.get(k).Qty = 0;
			}
	
		}

	}

	/**
	 * Page 0 is DetailFragment1 and page 1 is DetailFragment2, and the title follows the selected
	 * page. The fragments are created here, before iniData, so updateFrag2 has frag2 to call.
	 */
	private void iniViewPager() {
		frag1 = new DetailFragment1();
		frag2 = new DetailFragment2();
		Fragment[] fragmentArray = new Fragment[] { frag1, frag2 };
		HKFragmentPagerAdapter adapter = new HKFragmentPagerAdapter(getSupportFragmentManager(), fragmentArray);
		
		vTitle.setText(getResStr(R.string.m1_salout_title_11));
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() { 
			@Override
			public void onPageSelected(int position) {
				switch (position) {
				case 0:
					vTitle.setText(getResStr(R.string.m1_salout_title_12));
					break;

				case 1:
					vTitle.setText(getResStr(R.string.m1_salout_title_13));
					break;

				default:
					break;
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	/**
	 * Called after loading and after returning from the scan screen; it moves to page 1 and has it
	 * reload.
	 */
	public void updateFrag2() {
		viewPager.setCurrentItem(1);
		frag2.iniData();
	}

	/**
	 * Asks the server about the source bill. When the preference is "1" and the reply has no
	 * message, a stop sound plays and a dialog offers to lock the bill through OccupySoureBill. In
	 * every other success case, the scan screen opens directly. A failed request shows the error
	 * and opens nothing.
	 */
	private void IsSourceBillOccupied() {
		TaskExcuteByLabel task = new TaskExcuteByLabel(this, "MovOut_IsOccupySourceBill",
				new String[] { Config.CompanyID, billNo, "Inv_Ssck", Config.UserID }) {

			public void onTaskSuccess(boolean isAsk, String msg, ArrayList<String> msgList) {
				if ("1".equals(isBillOccupy) && isNull(msg)) {
					playStop();
					HKDialog2 dialog = new HKDialog2(DetailActivity.instance, getResStr(R.string.m1_salout_occupy_bill)) {
						@Override
						protected void onBtnOKClick() {
							OccupySoureBill();
						}
					};
					dialog.show();

				} else {
					gotoActivityForResult(ScanActivity.class, 11111);
				}
			}

			public void onTaskFailed(String msg) {
				showDialogWithErrorSound(msg);
			}

		};
		task.execute();
	}

	/**
	 * The scan screen opens only if the lock succeeds; a failure shows the occupy error text
	 * followed by the server message.
	 */
	private void OccupySoureBill() {
		TaskExcuteByLabel task = new TaskExcuteByLabel(this, "MovOut_LockSourceBill",
				new String[] { Config.CompanyID, billNo, "Inv_Ssck", Config.UserID }) {

			public void onTaskSuccess(boolean isAsk, String msg, ArrayList<String> msgList) {
				gotoActivityForResult(ScanActivity.class, 11111);
			}

			public void onTaskFailed(String msg) {
				showDialogWithErrorSound(getResStr(R.string.m1_movereq_Occupy_error) + msg);
			}
		};
		task.execute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Page two is refreshed for any result code, including a cancelled return from scanning.
		if (requestCode == 11111) {
			updateFrag2();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
 
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens scanning straight away, without the status and lock checks that the add button
		// runs.
		case R.id.m1_detail_ccd:
			gotoActivityForResult(ScanActivity.class, 11111); 
			break;

			case R.id.btn_hide:
			// isHide starts true, so the first tap sets it to false and shows the Hide label;
			// frag2 then receives the new state.
			if (isHide) {
				isHide = false;
				vHide.setText(R.string.m8_simplestorer_Hide);
			} else {
				isHide = true;
				vHide.setText(R.string.m8_simplestorer_unHide);
			}
			frag2.hideDate(isHide);
			break; 
		case R.id.m1_detail_add:
			
			// Status "1" blocks adding lines, while an empty status goes on to the lock check.
			if (!isNull(BusinessStatus)&&BusinessStatus.equalsIgnoreCase("1")) {
				showDialogWithStopSound(getResStr(R.string.m1_movereq_dialog_bill_build));
				return;
			} 
			IsSourceBillOccupied();
			break;

		case R.id.m1_detail_save:
			doSubmit();
			break;

		default:
			break;
		}
	}

	boolean isHide = true;
	/**
	 * Sums the requested quantity over every line, and the entered quantity only over lines with
	 * Qty above 0; only those lines are packed as rows of MaterialID, SizeID, Qty and remark. For
	 * example, requests of 5 and 3 with entries of 4 and 0 give qtyRequest 8 and qtyALL 4, so one
	 * row is offered for submission. Entries of 6 and 3 give 9, which exceeds 8, so the save is
	 * refused.
	 */
	private void doSubmit() { 
		if (listMatSizeQty == null) {
			return;
		}
		int qtyRequest = 0;
		int qtyALL = 0;
			JSONArray tableMatSize = new JSONArray(); 
			for (ScanMat obj : listMatSizeQty) {

				
				if (obj.Qty > 0) {
					JSONArray row = new JSONArray();
					row.put(obj.MaterialID);
					row.put(obj.SizeID);
					row.put(obj.Qty);
					row.put(obj.remark);
					tableMatSize.put(row);
					qtyALL += obj.Qty;
				}
				qtyRequest += obj.ReqQty;
			}

			if (qtyALL <= 0) {
				showDialogWithStopSound(getResStr(R.string.m1_movereq_dialog_num));
				return;
			} else if (qtyALL > qtyRequest) {
				String msg = getResArr(new String[] { getResStr(R.string.m1_movereq_num_lazzy_left),
						String.valueOf(qtyALL), getResStr(R.string.m1_movereq_num_lazzy_right),
						String.valueOf(qtyRequest), ")!" });
				showDialogWithStopSound(msg);
				return;
			} else {
				
				String msg = getResArr(new String[] { getResStr(R.string.m1_movereq_scannum_msg_1),
						String.valueOf(qtyRequest), getResStr(R.string.m1_movereq_scannum_msg_2),
						String.valueOf(qtyALL), getResStr(R.string.m1_movereq_scannum_msg_4) });
				// Submission happens only from the dialog's OK button; cancelling leaves the
				// entered quantities as they are.
				HKDialog2	dialog2 = new HKDialog2( this, msg) {
						@Override
						protected void onBtnOKClick() {
							doSubmitTask(tableMatSize);
						}
				};
				dialog2.show();
			}
	}

	/**
	 * On success, the drafts for this bill are deleted, the result screen opens with the server
	 * message, and this screen closes. On failure, the drafts are kept for another try.
	 */
	private void doSubmitTask(JSONArray tableMatSize) {  
		TaskSubmitTableByLabel task=new TaskSubmitTableByLabel(this, "CreateOutBill",
		    new String[] { Config.CompanyID, billNo, "Sal_Ship",Config.UserID, ManualBillNo },tableMatSize )
		{
			@Override
			public void onTaskOver(boolean isOk, boolean isAsk, String msg, ArrayList<String> msgList) {
				if(isOk){
					saveDraftDao.deleteDrafts(billNo);
					gotoActivity(SubmitResultActivity.class, new String[] { msg });
					finish();
		 			
				}else{
					showDialogWithErrorSound(msg);
				}
			}
		}; 
		task.execute();
	}



	@Override
	public void getData(String manualBillNo) {

		ManualBillNo = manualBillNo;
	}
 

	
}
