/*
 * Scans barcodes into the detail list of one move-out bill, keeping one DataTable row per barcode
 * with a running quantity, and saves or submits that list. initTitleText runs on every resume: it
 * loads the bill header and detail rows from local DAOs, then fills in material info in a
 * background task. Scans and long-click edits both go through addCode, which hands off to
 * addToFrist to reorder rows, fetch material info and refresh the total. Once BillStatus is "1",
 * scanning, editing and saving are blocked. Submitting first saves locally, then sends
 * barcode/quantity pairs; on success it stores the returned number and opens SubmitBillActivity.
 */
package com.hk.bravarex.m1entrymoveout;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hk.bravarex.BaseScanActivity;
import com.hk.bravarex.Comm;
import com.hk.bravarex.R;
import com.hk.bravarex.db.BarcodeDao;
import com.hk.bravarex.db.MoveBillDetailDao;
import com.hk.bravarex.db.MoveBillMasterDao;
import com.hk.bravarex.db.StockInfoDao;
import com.hk.bravarex.ex.HKDialogInputNumDiff;
import com.hk.bravarex.pojo.MoveBillDetail;
import com.hk.bravarex.pojo.MoveBillMaster;
import com.hk.bravarex.pojo.ScanMat;
import com.hk.bravarex.pojo.StockInfo;
import com.hk.calnovan.HKBaseActivity;
import com.hk.calnovan.HKDialog2;
import com.hk.calnovan.TaskBase;
import com.hk.calnovan.adapter.CommonTableAdapter;
import com.hk.calnovan.adapter.ViewHolder;
import com.hk.calnovan.hktable.DataRow;
import com.hk.calnovan.hktable.DataTable;
import com.hk.calnovan.task.Config;
import com.hk.calnovan.task.TaskGetTableByLabel;
import com.hk.calnovan.task.TaskSubmitTableByLabel;

import java.util.ArrayList;

import org.json.JSONArray;

public class BillDetailScanActivity extends BaseScanActivity implements View.OnClickListener,AdapterView.OnItemLongClickListener {

	/**
	 * Static handle, set in onCreate to the most recently created instance; it is never cleared
	 * here.
	 */
	public static BillDetailScanActivity instance = null;
	@BindView(R.id.m3_entryBill_scan_BillNo)          TextView vAppBillNo;
	@BindView(R.id.m3_entryBill_scan_stockCode)       TextView vStockInfo;
	@BindView(R.id.m3_entryBill_scan_barcode)         EditText vBarCode;
	@BindView(R.id.m3_entryBill_scan_list)            ListView vList;
	@BindView(R.id.m3_entryBill_scan_OutQty)          TextView vTitleQty;
	@BindView(R.id.m3_entryBill_scan_save)            Button vSave;
	@BindView(R.id.m3_scan_entrybill_Alter)           Button vDetail;
	
	MoveBillMasterDao billMasterDao;
	StockInfoDao stockInfoDao;
	BarcodeDao barcodeDao;
	MoveBillDetailDao billDetailDao;

	/**
	 * Rows shown by the list, each holding BarCode and Qty as strings, plus MaterialID,
	 * MaterialCode, MaterialShortName and SizeName once material info is known. The adapter wraps
	 * this same table, so row changes appear after refreshList.
	 */
	DataTable dtDetail;
	CommonTableAdapter adapter;
	
	/**
	 * Filled from the bill header in initTitleText; BillStatus decides whether scanning, editing,
	 * saving and submitting are allowed.
	 */
	String AppBillNo,BillStatus,ManualBillNo,ErpBillNo,InStockID,StockName;
	MoveBillMaster billInfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m3_entrybill_scan);
		ButterKnife.bind(this);
		
		instance = this;
		vList.setOnItemLongClickListener(this);
		vSave.setText(getResStr(R.string.layout_main_save));
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilding the DAOs and reloading from storage on every resume keeps the list in step
		// with what onPause last saved.
		init();
	}
	private void init() {
		barcodeDao = new BarcodeDao(this);
		stockInfoDao = new StockInfoDao(this);
		billDetailDao = new MoveBillDetailDao(this);
		billMasterDao = new MoveBillMasterDao(this);
		initTitleText();
	}
	
	private void initTitleText() {
		// The intent must carry extras with "param0". billInfo is used without a null check, so
		// the bill must exist locally for this company and stock.
		AppBillNo = getIntent().getExtras().getString("param0");
		billInfo = billMasterDao.GetBillInfoByBillNo(Config.CompanyID, AppBillNo, Comm.StockID);
		ManualBillNo = billInfo.MaualBillNo;
		ErpBillNo    = billInfo.ErpBillNo;
		InStockID    = billInfo.InStockID;
		
		// StockName is set only when the stock lookup returns a row.
		StockInfo stockInfo = stockInfoDao.getOneByStockID(billInfo.InStockID);
		if(stockInfo!=null)
			StockName = stockInfo.StockName;
		
		vAppBillNo.setText(getResStr(R.string.m1_moveout_appbillno) + AppBillNo);
		vStockInfo.setText(getResStr(R.string.m1_moveout_stockname) + StockName);
		
		// "1" means the bill already has an ERP number, i.e. it was submitted
		if(isNull(ErpBillNo)) BillStatus = "0";
		else                  BillStatus = "1";
		
                   dtDetail = billDetailDao.getBillDetail(Config.CompanyID, AppBillNo, Comm.StockID);
		adapter = new CommonTableAdapter(this, dtDetail, R.layout.hk_i_scan) {
			public void convert(ViewHolder holder, DataRow item) {
				holder.setText(R.id.m1_i_scan_info1, ScanMat.getListShowStringFromDataRow(item));
				holder.setText(R.id.m1_i_scan_info2, item.get("Qty"));
			}
		};
		vList.setAdapter(adapter);
		
		// Material details are read off the UI thread and merged on finish. Each extension row is
		// matched to a list row by BarCode (first match) and copies its material fields over;
		// extension rows with no match are skipped.
		TaskBase task = new TaskBase(this) {
			DataTable dtMatSizeInfo;
			@Override
			protected String doInThread() {
				dtMatSizeInfo = billDetailDao.getBillDetailExtends(Config.CompanyID, AppBillNo, Comm.StockID);
				return "1";
			}
			@Override
			protected void onTaskFinish(String result) {
				if(!DataTable.isNull(dtMatSizeInfo)){
					for (DataRow dr:dtMatSizeInfo.rows) {
						DataRow item = dtDetail.selectFrist("BarCode", dr.get("BarCode"));
						if(item!=null)
							updateItemByMatInfo(item, dr);
					}
					refreshList();
				}
			}
		};
		task.executeInBackground();
	}
	
	/**
	 * Adds qty, which can be negative when it comes from the long-click dialog, to a barcode. An
	 * existing row (case-insensitive match) takes the new sum unless the sum is below zero: for
	 * example, Qty 2 plus -3 gives -1, which is refused with an error. A sum of 0 is accepted, and
	 * addToFrist then drops the row. Only the first matching row is changed.
	 */
	void addCode(String barcode, final int qty) {
		for (final DataRow obj : dtDetail.rows) {
			if (!barcode.equalsIgnoreCase(obj.get("BarCode")))  continue;
			int nowQty = obj.getInt("Qty") + qty;
			if (nowQty < 0) {
				toastLong(getResStr(R.string.m1_moveout_toast_number_lazy));
				playError();
			}else{
				obj.set("Qty", nowQty+"");
				addToFrist(obj);
			}
			return;
		}
		
		// A new barcode must be longer than three characters and come with a positive qty. If the
		// local barcode store does not know it, the server is asked first; the row is added
		// whether or not saving that info locally succeeds, and a failed or empty lookup adds
		// nothing.
		if (isNull(barcode) || barcode.length() <= 3) {
			playError();
			toast(getResStr(R.string.m1_moveout_barcode_error));
		}else if (qty <= 0) {
			playError();
			toast(getResStr(R.string.m1_moveout_toast_number_lazy));
		}else if (!barcodeDao.checkBarCode(barcode)) {
			TaskGetTableByLabel task = new TaskGetTableByLabel(this, "Base_GetMatSizeInfoByBarcode", new String[]{Config.CompanyID,barcode}) {
				protected void onTaskSuccessAndHaveData(DataTable table,boolean isAsk,String msg,ArrayList<String> list) {
					if(barcodeDao.saveMatSizeInfo(table))
						addToFrist(barcode, qty);
					else
						addToFrist(barcode, qty);
				}
				protected void onTaskFailOrNoData(boolean isSuccess,String msg,ArrayList<String> list) {
					if(isSuccess){
						toast(getResStr(R.string.m1_moveout_barcode_noexist));
						HKBaseActivity.playError();
					}else{
						HKBaseActivity.playError();
						toast(getResStr(R.string.m1_moveout_checkbarcode_error));
					}
				}
			};
			task.execute();
		}else{
			addToFrist(barcode, qty);
		}
	}

	/**
	 * Builds a new row on dtDetail's schema holding only BarCode and Qty; the other overload fills
	 * in the material fields.
	 */
	private void addToFrist(String barcode, final int qty) {
		DataRow obj = new DataRow(dtDetail);
		obj.set("BarCode", barcode);
		obj.set("Qty", qty+"");
		addToFrist(obj);
	}

	// Moves the row to the top of the list (or drops it when its quantity is not positive)
	// and fills in missing material info, locally or from the server.
	private void addToFrist(final DataRow obj) {
		playBeep();
		// Removing the row and reinserting it at index 0 keeps each barcode's row unique; for a
		// new row the remove finds nothing.
		dtDetail.rows.remove(obj);
		if (obj.getInt("Qty") > 0) {
			dtDetail.rows.add(0, obj);
			vList.smoothScrollToPosition(0);
		}
		
		// Material info is read from the local barcode store first. Only when that is empty is the
		// server asked, and the row then updates later, once the answer has been saved locally. A
		// no-data answer shows a toast naming the barcode; a failed request shows nothing.
		if (isNull(obj.get("MaterialCode"))) {
			final String BarCode = obj.get("BarCode");
			DataTable dtMatSizeInfo = barcodeDao.getMatInfoByBarCode(BarCode);
			if (!DataTable.isNull(dtMatSizeInfo)) {
				DataRow dr = dtMatSizeInfo.rows.get(0);
				updateItemByMatInfo(obj, dr);
				refreshList();
			}else{
				TaskGetTableByLabel task = new TaskGetTableByLabel(this, "Base_GetMatSizeInfoByBarcode", new String[]{Config.CompanyID,BarCode}) {
					protected void onTaskSuccessAndHaveData(DataTable table,boolean isAsk,String msg,ArrayList<String> list) {
						if(barcodeDao.saveMatSizeInfo(table)){
							DataRow dr = table.rows.get(0);
							updateItemByMatInfo(obj, dr);
							refreshList();
						}
					}
					protected void onTaskFailOrNoData(boolean isSuccess,String msg,ArrayList<String> list) {
						if(isSuccess){
							String str = getResArr(new String[]{getResStr(R.string.m1_moveout_barcode_noexist_left),
							                                    BarCode,
							                                    getResStr(R.string.m1_moveout_barcode_noexist_right)});
							toast(str);
							HKBaseActivity.playError();
						}
					}
				};
				task.executeInBackground();
			}
		}
		// Refreshes right away so the new order and total show before any server lookup returns.
		refreshList();
	}

	/**
	 * Overwrites the four material fields on item with those from matInfo; if either row is null,
	 * nothing changes.
	 */
	private void updateItemByMatInfo(DataRow item, DataRow matInfo) {
		if (item == null || matInfo == null) return;
		String MaterialID = matInfo.get("MaterialID");
		String MaterialCode = matInfo.get("MaterialCode");
		String MaterialShortName = matInfo.get("MaterialShortName");
		String SizeName = matInfo.get("SizeName");
		
		item.set("MaterialID", MaterialID);
		item.set("MaterialCode", MaterialCode);
		item.set("MaterialShortName", MaterialShortName);
		item.set("SizeName", SizeName);
	}

	private void refreshList() {
		adapter.notifyDataSetChanged();
		// The total is the plain sum of every row's Qty: rows of 3 and 2 show 5. This text is also
		// quoted in the submit confirmation.
		int qtyALL = 0;
		for (DataRow row : dtDetail.rows) qtyALL += row.getInt("Qty");
		vTitleQty.setText(qtyALL + "");
	}
	private void doSumbit() {
		String msg = getResArr(new String[]{ getResStr(R.string.m1_moveout_submit_tips_left),
		                                     getStr(vTitleQty),
		                                     getResStr(R.string.m1_moveout_submit_tips_right)});
		HKDialog2 dialog2 = new HKDialog2(this,msg){
			protected void onBtnOKClick() {
				doSumbitTask();
			}
		};
		dialog2.show();
	}
	
	private void doSumbitTask() {
		// Saves the draft locally first so the stored bill matches what is sent.
		saveBill("");
		JSONArray tableMatInfo = new JSONArray();
		// Each payload row is [BarCode, Qty], with Qty as its string; rows with Qty 0 or less are
		// skipped.
		for (DataRow obj : dtDetail.rows) {
			if (obj.getInt("Qty") <= 0) continue;
			JSONArray row = new JSONArray();
			row.put(obj.get("BarCode"));
			row.put(obj.get("Qty"));
			tableMatInfo.put(row);
		}
		
		// The label's parameters go in this order: company, app bill number, manual bill number,
		// user, the current stock as source, then the in-stock.
		TaskSubmitTableByLabel task = new TaskSubmitTableByLabel(this, "CreateMoveOutBill",new String[]{
				Config.CompanyID,
				AppBillNo,
				ManualBillNo,
				Config.UserID,
				Comm.StockID,
				InStockID,
		}, tableMatInfo){
			public void onTaskOver(boolean isOk,boolean isAsk,String msg,ArrayList<String> msgList) {
				// On success msg is used as the ERP bill number: it is stored in memory and in the
				// master table, BillStatus becomes "1", and this screen is replaced by
				// SubmitBillActivity. On failure the draft stays editable.
				if (isOk) {
					billInfo.ErpBillNo = msg;
					BillStatus = "1";
					billMasterDao.updateErpBillNo(billInfo.CompanyID,billInfo.AppBillNo,billInfo.ErpBillNo);
					gotoActivity(SubmitBillActivity.class,new String[]{msg});
					finish();
				}else{
					showDialogWithErrorSound(msg);
				}
			}
		};
		task.execute();
	}
	/**
	 * Rewrites the bill's whole detail set from dtDetail and recomputes the header total, so rows
	 * of 3 and 2 store Qty 5. Rows with Qty 0 are saved as well.
	 */
	public void saveBill(String msg) {
		ArrayList<MoveBillDetail> billDetails = new ArrayList<>();
		billInfo.Qty = 0;
		for(DataRow obj:dtDetail.rows){
			MoveBillDetail objNow = new MoveBillDetail();
			objNow.CompanyID = Config.CompanyID;
			objNow.AppBillNo = AppBillNo;
			objNow.OutStockID = Comm.StockID;
			objNow.BarCode = obj.get("BarCode");
			objNow.Qty     = obj.getInt("Qty");
			billInfo.Qty   += objNow.Qty;
			billDetails.add(objNow);
		}
		billMasterDao.updateQty(billInfo.CompanyID,billInfo.AppBillNo,billInfo.Qty);
		billDetailDao.SaveBillDetail(Config.CompanyID, AppBillNo, Comm.StockID, billDetails);
	}
	@Override
	protected EditText[] setScanView() {
		// The barcode field is the only input treated as a scan target; what is entered there
		// arrives in onScanEnter.
		return new EditText[]{vBarCode};
	}
	@Override
	protected void onScanEnter(int resID, String code) {
		switch (resID) {
		case R.id.m3_entryBill_scan_barcode:
			// Each scan adds one unit; a submitted bill refuses scans with an error dialog.
			if("1".equalsIgnoreCase(BillStatus)){
				showDialogWithErrorSound(getResStr(R.string.m1_moveout_dialog_unscan));
			}else{
				addCode(code,1);
			}
			break;
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Drafts are saved on every pause and reloaded by init in onResume, so the list survives
		// leaving this screen. Submitted bills are not saved; a list scanned down to nothing is.
		if(!"1".equalsIgnoreCase(BillStatus) && dtDetail != null){
		   saveBill("");
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Commit is refused when offline, when the bill is already submitted, or when the list is
		// empty; otherwise a confirmation dialog leads to submission.
		case R.id.m3_entryBill_scan_commit:
			if(Comm.isOffLine()){
				showDialogWithErrorSound("离线状态不能提交");
			}else if("1".equalsIgnoreCase(BillStatus)){
				showDialogWithErrorSound(getResStr(R.string.m1_moveout_dialog_repeat));
			}else if(DataTable.isNull(dtDetail)){
				playError();
				toastLong(getResStr(R.string.m1_moveout_dialog_unsubmit));
			}else{
				doSumbit();
			}
			break;
		case R.id.m3_entryBill_scan_save:
			// Save is refused for a submitted bill; otherwise the draft is written and the screen
			// closed, and onPause then saves it once more.
			if("1".equalsIgnoreCase(BillStatus)){
				showDialogWithStopSound(getResStr(R.string.m1_moveout_dialog_pressback));
			}else{
				if(dtDetail != null)
				   saveBill("");
				finish();
			}
			break;
		case R.id.m3_scan_entrybill_Alter:
			// Opens the detail screen for this bill; on return, onResume reloads the list from
			// storage.
			if(!isNull(AppBillNo))
			   gotoActivity(BillDetailActivity.class, new String[]{AppBillNo});
			break;
		}
	}
	/**
	 * A submitted bill closes at once. For a draft, the dialog's labels are swapped: the button
	 * showing the ok text triggers onBtnCancelClick and finishes, while the one showing cancel
	 * only closes the dialog. Either way onPause still saves the draft.
	 */
	private void finishAndClear() {
		if("1".equalsIgnoreCase(BillStatus)){
			finish();
		}else{
			HKDialog2 dialog = new HKDialog2(this,getResStr(R.string.m1_moveout_dialog_giveup)){
				protected void onBtnOKClick() {
					super.onBtnCloseClick();
				}
				protected void onBtnCancelClick() {
					finish();
				}
				protected void setButtonText() {
					btCancel.setText(getResStr(R.string.m1_moveout_ok));
					btOK.setText(getResStr(R.string.m1_moveout_cancel));
				}
			};
			dialog.show();
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back is consumed here so it always goes through finishAndClear.
			finishAndClear();
			return true;
        default:
            return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> p, View view, int position, long id) {
		if("1".equalsIgnoreCase(BillStatus)){
			showDialogWithErrorSound(getResStr(R.string.m1_moveout_dialog_unscan));
		}else{
			// The dialog is seeded with the row's current Qty, and the value it returns is added
			// to the row through addCode rather than assigned, so the negative-sum check and the
			// removal at zero apply.
			final DataRow mat = dtDetail.rows.get(position);
			HKDialogInputNumDiff dialog = new HKDialogInputNumDiff(this,mat.getInt("Qty")) {
				protected void onBtnOKClick(int val) {
					addCode(mat.get("BarCode"), val);
				}
			};
			dialog.show();
		}
		// Returning false leaves the long click unconsumed.
		return false;
	}
}
