/*
 * Tallies scanned barcodes against the material lines of a transfer bill held by
 * MoveReqDetailActivity.instance, then saves the lines as a draft under the bill number when the
 * user leaves. ini builds listScan from listMatSizeQty, sorts it by the stored sort keys and binds
 * it to MoveReqScanAdapter. A scan goes from onScanEnter to addCode(String, int), which picks a
 * matching line. addCode(ScanMat, int) then checks the mode's limits, adds the amount, moves the
 * line to the top and recounts the header through refreshTitleQty. A long press sends a dialog
 * value through the same path, and MoveReqActivity.instance and MoveReqDetailActivity.instance
 * must already be set when this screen starts.
 */
package com.hk.bravarex.m1movereq;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hk.bravarex.BaseScanActivity;
import com.hk.bravarex.R;
import com.hk.bravarex.db.SaveDraftDao;
import com.hk.bravarex.ex.HKDialogInputNumDiff;
import com.hk.bravarex.pojo.ScanMat;
import com.hk.calnovan.ListUtils;
import com.hk.calnovan.base.UtilPre;

import java.util.ArrayList;

/**
 * 调拨出库扫描
 */
public class MoveReqScanActivity extends BaseScanActivity implements View.OnClickListener,
		AdapterView.OnItemLongClickListener {

	TextView vItemTitle;
	TextView vScanBillNo;
	TextView vOutStockID;
	TextView vScanTitleQty;
	EditText vBarcode;
	ListView vListScan;
	Button btSubmit;

	/**
	 * The default is replaced in onCreate with the detail screen's value; addCode compares it with
	 * "1".
	 */
	String H0082 = "0";// "0"正常模式、"1"快速模式

	/**
	 * Custom display column codes from preferences with quotes stripped, or an empty array when
	 * none are stored; passed to the adapter.
	 */
	String[] array;

	/**
	 * Rows shown in the list; addCode reorders it so the most recently changed line sits at index
	 * 0.
	 */
	ArrayList<ScanMat> listScan;

	MoveReqScanAdapter adapterScan;

	SaveDraftDao saveDraftDao;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.m2_movereq_scan);

		// 过仓模式
		H0082 = MoveReqDetailActivity.instance.H0082;

		vItemTitle = (TextView) findViewById(R.id.id_table_head_w6);
		vScanBillNo = (TextView) findViewById(R.id.m2_movereq_scan_BillNo);
		vOutStockID = (TextView) findViewById(R.id.m2_movereq_scan_stockid);
		vScanTitleQty = (TextView) findViewById(R.id.m2_movereq_scan_OutQty);
		vBarcode = (EditText) findViewById(R.id.m2_movereq_scan_barcode);
		vListScan = (ListView) findViewById(R.id.m2_movereq_scan_list);
		btSubmit = (Button) findViewById(R.id.m2_movereq_scan_finish);

		vListScan.setOnItemLongClickListener(this);
		btSubmit.setOnClickListener(this);

		// Must run after the views are found, because ini writes text into them.
		ini();
	}

	// 初始化自定义显示列、排序与扫描列表
	private void ini() {
		String Codes = UtilPre.get(this, UtilPre.Str.CustomValueCodes);
		String sort = UtilPre.get(this, UtilPre.Str.CustomValueSort);
		String[] array_name = UtilPre.get(this,
				UtilPre.Str.CustomValueNames).split(",");

		if (Codes.equalsIgnoreCase("")) {
			array = new String[] {};
		} else {
			String title = "";
			// Names "A,B" give "/A/B", and substring(1) trims it to "A/B".
			for (int i = 0; i < array_name.length; i++) {
				title += "/" + array_name[i];
			}
			title = title.substring(1, title.length());
			vItemTitle.setText(title);
			array = Codes.replace("'", "").split(",");
		}

		saveDraftDao = new SaveDraftDao(this);

		listScan = new ArrayList<ScanMat>();

		// LJ mode and per-bill mode both keep only lines with DiffQty > 0, so fully assigned lines
		// are never offered for scanning.
		if (MoveReqActivity.instance.isLJMove()) {//拣单过仓
			for (ScanMat obj : MoveReqDetailActivity.instance.listMatSizeQty) {
				if (obj.DiffQty > 0) {
					listScan.add(obj);
				}
			}
		} else if ("1".equals(H0082)) {//快速过仓模式
			// Fast mode shares the detail screen's list object itself, so reordering and Qty
			// changes show there directly.
			listScan = MoveReqDetailActivity.instance.listMatSizeQty;
		} else {//按单过仓
			for (ScanMat obj : MoveReqDetailActivity.instance.listMatSizeQty) {
				if (obj.DiffQty > 0) {
					listScan.add(obj);
				}
			}
		}

		String[] sorts = new String[] {};
		if (!sort.equalsIgnoreCase("")) {
			sorts = sort.replace("'", "").split(",");
		}

		// One flag per sort key, all set to true, handed to ListUtils.sortList with the keys.
		boolean[] typeArr = new boolean[sorts.length];
		for (int i = 0; i < sorts.length; i++) {
			typeArr[i] = true;
		}

		ListUtils.sortList(listScan, sorts, typeArr);
		adapterScan = new MoveReqScanAdapter(this, listScan, array);
		vListScan.setAdapter(adapterScan);

		vScanBillNo.setText(MoveReqDetailActivity.billNo);
		vOutStockID.setText(MoveReqDetailActivity.instance.drBill
				.get("OutStockCode")
				+ " - "
				+ MoveReqDetailActivity.instance.drBill
						.get("OutStockName"));
		// Replaced at once by refreshTitleQty with the "scanned/total" text.
		vScanTitleQty.setText("0");
		vBarcode.setText("");

		refreshTitleQty();
	}

	// 增加条码
	protected void addCode(String data, int qty) {
		if (isNull(data)) {
			return;
		}

		if (isNull(listScan)) {
			toast(getResStr(R.string.m1_movereq_toast_nomaterial));
			return;
		}

		// Fast mode takes the first case-insensitive barcode match even when its line is full; the
		// other modes need room left, so a line with DiffQty 5 and Qty 5 is skipped.
		if ("1".equals(H0082)) {//快速模式
			for (ScanMat obj : listScan) {
				if (data.equalsIgnoreCase(obj.BarCode)) {
					addCode(obj, qty);
					return;
				}
			}
		} else {
			for (ScanMat obj : listScan) {
				if (data.equalsIgnoreCase(obj.BarCode)		//条码等于该条码
						&& (obj.DiffQty - obj.Qty) > 0) {	//可拣量-已拣量>0
					addCode(obj, qty);
					return;
				}
			}
		}

		// Reached only when no line matched.
		toast(getResStr(R.string.m1_movereq_toast_barcode_error));
		playError();
	}

	// 增加条码
	void addCode(ScanMat objNow, int qty) {

		if (objNow == null) {
			toastLong(getResStr(R.string.m1_movereq_toast_barcode_error));
			playError();
		} else {
			// Blocks negative totals, e.g. Qty 1 with qty -2 gives -1 and is refused.
			if (objNow.Qty + qty < 0) {
				toastLong(getResStr(R.string.m1_movereq_toast_num_lazy));
				playError();
				return;
			}

			if (MoveReqActivity.instance.isLJMove()) {
				// LJ mode caps at DiffQty: Qty 4 plus 2 against DiffQty 5 gives 6 > 5, so it is
				// refused.
				if (objNow.Qty + qty > objNow.DiffQty) {
					toastLong(getResStr(R.string.m1_movereq_toast_num_diff));
					playError();
					return;
				}
			} else { 
				
				if ("1".equals(H0082)) {//快速模式
					// Fast mode lets Qty pass DiffQty and only shows a notice once it is reached.
					if (objNow.Qty + qty >= objNow.DiffQty) {
						toastShort(getResStr(R.string.m1_movereq_toast_barcode_finish));
					}
				} else { 
					//按单扫描
					boolean isTrue = false;
					
					// Only increases are moved to the first same-barcode line with room for all of them;
					// decreases stay on the line passed in.
					for (ScanMat obj : listScan) {
						if (qty > 0						//增加才赋值
								&& objNow.BarCode.equalsIgnoreCase(obj.BarCode)
								&& (obj.DiffQty - obj.Qty) >= qty) {
							objNow = obj;
							isTrue = true;
							break;
						}
					}
					
					// An increase with no line that has room is refused. A zero qty can never
					// match the loop, so it is refused too. A negative qty skips this check and
					// applies to the line passed in.
					if (!isTrue && qty >= 0) {//先减后增缘故
						toastLong(getResStr(R.string.m1_movereq_toast_num_diff));
						playError();
						return;
					}
				}
			}

			playBeep();

			// The amount is added to the shared ScanMat object, so the detail screen's list sees
			// the same Qty.
			objNow.Qty += qty;

			// Remove and re-insert at index 0 so the changed line shows first, and the scroll
			// below makes it visible.
			listScan.remove(objNow);
			listScan.add(0, objNow);

			vListScan.smoothScrollToPosition(0);

			refreshTitleQty();
		}
	}

	// 重新计算
	private int refreshTitleQty() {

		// Notified first so rows show the new Qty before the header is rewritten.
		if (adapterScan != null) {
			adapterScan.notifyDataSetChanged();
		}

		int qty = 0;// 扫描数
		int qtyAll = 0;// 待扫描数

		if (isNull(listScan)) {
			qty = 0;
		} else {
			for (ScanMat obj : listScan) {
				qty += obj.Qty;
				qtyAll += obj.DiffQty;
			}
		}

		vScanTitleQty.setText(qty + "/" + qtyAll);

		// 检查是否每项都已扫完
		if (qty > 0 && qty == qtyAll) {
			boolean isFinish = true;
			for (ScanMat obj : listScan) {
				if (obj.Qty != obj.DiffQty) {
					isFinish = false;
					break;
				}
			}
		}

		return qty;
	}

	// 确认物料数量符合，判断是否有缺货
	private void backAndCheck() {

		int qty = 0;// 扫描数
		int qtyAll = 0;// 待扫描数

		if (isNull(listScan)) {
			qty = 0;
		} else {
			for (ScanMat obj : listScan) {
				qty += obj.Qty;
				qtyAll += obj.DiffQty;
			}
		}

		if (qty > 0) {
			if (qtyAll > qty) {//还有数

				// The toast appends the shortfall, e.g. 8 - 5 = 3.
				toast(getResStr(R.string.m1_movereq_scannum_lazzy)
						+ (qtyAll - qty));

			} else {//如果全部拣完

				for (ScanMat obj : listScan) {
					if (obj.Qty != obj.DiffQty) {
					}
				}
			}
		}

		// 保存草稿
		saveDraftDao.replaceDrafts(MoveReqDetailActivity.billNo, listScan);

		// Runs after the draft save, so both the finish button and Back store the scan state
		// before closing.
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.m2_movereq_scan_finish:
			backAndCheck();
			break;
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {

		// 弹出对话框
		final ScanMat mat = listScan.get(position);

		// The dialog starts from the line's current Qty. addCode adds the confirmed value to Qty,
		// so it acts as a change, not a new total.
		HKDialogInputNumDiff dialog = new HKDialogInputNumDiff(this, mat.Qty) {
			@Override
			protected void onBtnOKClick(int val) {
				MoveReqScanActivity.this.addCode(mat, val);
			}
		};
		dialog.show();

		// Returning false leaves the event unconsumed.
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back is routed through backAndCheck so the draft is saved; returning true skips the
		// default back handling.
		case KeyEvent.KEYCODE_BACK:
			backAndCheck();
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onScanEnter(int resID, String code) {
		switch (resID) {
		case R.id.m2_movereq_scan_barcode:
			// Each scan counts as one piece.
			addCode(code, 1);
			break;
		default:
			showDialogWithErrorSound(getClass().getName()
					+ " onScanEnter : Program ERROR!");
			break;
		}
	}

	@Override
	protected EditText[] setScanView() {
		// The barcode field is the only scan input, matching the resID handled in onScanEnter.
		return new EditText[] { vBarcode };
	}
}
