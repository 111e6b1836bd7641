/*
 * Scans goods against a shipment's detail lines and records the scanned quantity for each line.
 * The rows are the ScanMat objects from DetailActivity.instance.listMatSizeQty that have ReqQty >
 * 0, so changes are made on those shared objects. They are sorted by keys from preferences and
 * listed. Each scan adds one to a matching row, up to its ReqQty. A long press adjusts a row by a
 * signed amount. Edit mode lets a tapped row's quantity and remark be typed in. Leaving through
 * the finish button or the back key saves the list as a draft under the bill number and closes.
 */
package com.hk.bravarex.m1salout;

import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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

public class ScanActivity extends BaseScanActivity implements View.OnClickListener,
		AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener {

	EditText vBarcode;
	Button vCancel, vEnsure, btSubmit, vEditBtn;
	ListView vListScan;
	ScanAdapter adapterScan;
	ArrayList<ScanMat> listScan;
	// 单据编号、客户、数量
	TextView vScanBillNo, vCustom, vScanTitleQty, vSize,vMaterial, vItemTitle;
	String[] array;
	LinearLayout vBarcodeLine,vEditLine;
	EditText vRemark,vQty;
	String material;
	SaveDraftDao saveDraftDao;
	/**
	 * editMode 0 is scanning and 1 is editing; iSave is the row whose edits are still pending (-1
	 * for none), and mPosition is the row the edit line is bound to.
	 */
	int editMode = 0;
	int iSave = -1,mPosition=-1;
	/**
	 * Copies of the edit fields' text, kept current by the watchers set up in ini.
	 */
	String textRemark = "",textQty="";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m1_scan);

		vBarcodeLine = (LinearLayout) findViewById(R.id.barcodell);
		vEditLine = (LinearLayout) findViewById(R.id.editll);
		vScanBillNo = (TextView) findViewById(R.id.m1_scan_BillNo);
		vCustom = (TextView) findViewById(R.id.m1_scan_custom);
		vScanTitleQty = (TextView) findViewById(R.id.m1_scan_Qty);
		vBarcode = (EditText) findViewById(R.id.m1_scan_barcode);
		vListScan = (ListView) findViewById(R.id.m1_scan_list);
		btSubmit = (Button) findViewById(R.id.m1_scan_finish);
		vItemTitle = (TextView) findViewById(R.id.id_table_head_w6);
		vEditBtn=(Button) findViewById(R.id.editBtn);
		vEditBtn.setOnClickListener(this);
		vEditLine.setVisibility(View.GONE);
		vListScan.setOnItemLongClickListener(this);
		vListScan.setOnItemClickListener(this);
		btSubmit.setOnClickListener(this);
		
		vRemark = (EditText) findViewById(R.id.remark);
		vQty = (EditText) findViewById(R.id.Qty);
		
		ini();

	}

	private void ini() {

		saveDraftDao = new SaveDraftDao(this);
		
		listScan = new ArrayList<ScanMat>();
		// Without detail lines the list, adapter and watchers are never set up.
		if (DetailActivity.instance.listMatSizeQty == null) {
			toast("明细不能为空!");
		} else {
			for (ScanMat obj : DetailActivity.instance.listMatSizeQty) {
				if (obj.ReqQty > 0) {
					listScan.add(obj);
				}

			}
			String Codes = UtilPre.get(this, UtilPre.Str.CustomValueCodes);
			String sort = UtilPre.get(this, UtilPre.Str.CustomValueSort);
			String[] array_name = UtilPre.get(this, UtilPre.Str.CustomValueNames)
					.split(",");

			if (Codes.equalsIgnoreCase("")) {
				array = new String[0];
			} else {
				String title = "";
				for (int i = 0; i < array_name.length; i++) {
					// Names are joined with '/' after a leading one, e.g. names A and B give
					// "/A/B", which the substring trims to "A/B" before the remark column is
					// appended.
					title = title + "/" + array_name[i];
				}
				title = title.substring(1, title.length());// 去除第一个‘/’
				vItemTitle.setText(title + "/备注");

				// Quotes are stripped and the codes split, e.g. "'x','y'" becomes x and y, which
				// the adapter receives as its custom columns.
				array = Codes.replace("'", "").split(",");
			}
			// 自定义属性排序
			String[] sorts = new String[0];
			if (!sort.equalsIgnoreCase("")) {
				sorts = sort.replace("'", "").split(",");
			}
			// One flag per sort key, all true, parallel to sorts.
			boolean[] typeArr = new boolean[sorts.length];
			for (int i = 0; i < sorts.length; i++) {
				typeArr[i] = true;
			}
			ListUtils.sortList(listScan, sorts, typeArr);

			adapterScan = new ScanAdapter(this, listScan, array);
			vListScan.setAdapter(adapterScan);

			vScanBillNo.setText(DetailActivity.instance.billNo);

			vCustom.setText(DetailActivity.instance.drBill.get("VendCustCode")
					+ " - "
					+ DetailActivity.instance.drBill.get("VendCustName"));
			// refreshTitleQty replaces this at once with the scanned/required totals.
			vScanTitleQty.setText("0");
			vBarcode.setText("");
			refreshTitleQty();
			
			vQty.addTextChangedListener(new TextWatcher(){   
			    public void afterTextChanged(Editable s) {   
			            textQty = s.toString();   
			    }   
			           
			    public void beforeTextChanged(CharSequence s, int start, int count,     
			                   int after) {   
			    	// Also copying here means the field holds the old text until afterTextChanged
			    	// replaces it.
			    	textQty = s.toString();
			    }   
			           
			    public void onTextChanged(CharSequence s, int start, int before, int count) {   
			         
			    }   
			      
			});
			vRemark.addTextChangedListener(new TextWatcher(){   
			    public void afterTextChanged(Editable s) {   
			    	textRemark = s.toString();   
			    }   
			           
			    public void beforeTextChanged(CharSequence s, int start, int count,     
			                   int after) {   
			    	textRemark = s.toString();   
			    }   
			           
			    public void onTextChanged(CharSequence s, int start, int before, int count) {   
			         
			    }   
			      
			});   
		}
	}

	/**
	 * A barcode can match several rows. On a positive scan the first matching row that still has
	 * room takes it and the method returns. If every match is full, the loop ends and the
	 * completion toast plays with the error sound. A barcode matching no row gives the barcode
	 * error.
	 */
	protected void addCode(String barcode, int sign) {
		if (isNull(barcode)) {
		} else if (isNull(listScan)) {
			toast(getResStr(R.string.m1_movereq_toast_nomaterial));
		} else {
			boolean isFindBarcode = false;
			for (ScanMat obj : listScan) {
				if (barcode.equalsIgnoreCase(obj.BarCode)) {
					isFindBarcode = true;
					if (sign > 0) {
						if (obj.Qty < obj.ReqQty) {
							addCode(obj, sign);
							return;
						}
					} else {
						addCode(obj, sign);
					}
				}
			}
			if (!isFindBarcode) {
				toastLong(getResStr(R.string.m1_movereq_toast_barcode_error));
				playError();
			} else {
				toastLong(getResStr(R.string.m1_movereq_toast_barcode_finish));
				playError();
			}
		}
	}

	void addCode(ScanMat objNow, int sign) {
		if (objNow == null) {
			toastLong(getResStr(R.string.m1_movereq_toast_barcode_error));
			playError();
		} else if (objNow.Qty + sign < 0) {
			toastLong(getResStr(R.string.m1_movereq_toast_num_lazy));
			playError();
		} else if (objNow.Qty + sign > objNow.ReqQty) {
			toastLong(getResStr(R.string.m1_movereq_toast_num_diff));
			playError();
		} else {
			playBeep();
			objNow.Qty += sign;
			// The changed row moves to the top and the list scrolls there, so the last scan is
			// always visible.
			listScan.remove(objNow);
			listScan.add(0, objNow);
			vListScan.smoothScrollToPosition(0);
			refreshTitleQty();
			adapterScan.notifyDataSetInvalidated();
		}
	}

	/**
	 * Sums Qty and ReqQty over all rows, e.g. rows at 2 of 3 and 1 of 1 show "3/4", and returns
	 * the scanned total.
	 */
	private int refreshTitleQty() {
		if (adapterScan != null) {
			adapterScan.notifyDataSetInvalidated();
		}
		int qty = 0;
		int qtyAll = 0;
		if (isNull(listScan)) {
			qty = 0;
		} else {
			for (ScanMat obj : listScan) {
				qty += obj.Qty;
				qtyAll += obj.ReqQty;
			}
		}
		vScanTitleQty.setText(qty + "/" + qtyAll);
		if (qty > 0 && qty == qtyAll) {
			boolean toastFinish = true;
			for (ScanMat obj : listScan) {
				if (obj.Qty != obj.ReqQty) {
					toastFinish = false;
					break;
				}
			}
			if (toastFinish) {
				toast(getResStr(R.string.m1_salout_toast_add_finish));
			}
		}

		return qty;
	}

	private void backAndCheck() {
		int qty = 0;
		int qtyAll = 0;
		if (isNull(listScan)) {
			qty = 0;
		} else {
			for (ScanMat obj : listScan) {
				qty += obj.Qty;
				qtyAll += obj.ReqQty;
			}
		}
		// The shortfall is reported only once something has been scanned, e.g. 4 of 10 appends 6;
		// drafts are saved and the screen closes either way.
		if (qty > 0 && qtyAll > qty) {
			toast(getResStr(R.string.m1_movereq_scannum_lazzy)
					+ (qtyAll - qty));
		}
		saveDraftDao.replaceDrafts(DetailActivity.instance.billNo, listScan);
		saveDraftDao.doReplace(DetailActivity.instance.billNo, listScan);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.m1_scan_finish:
			backAndCheck();
			break;
		case R.id.editBtn:
			// Entering edit mode hides the barcode field and submit button. Leaving it commits the
			// open row through doFlush before clearing the edit state.
			if (editMode == 0) {
				editMode = 1;
				btSubmit.setVisibility(View.GONE);
				vBarcode.setVisibility(View.GONE);
				vEditBtn.setText("完成");

				toast("单击要修改的区域弹出修改框");
			} else {
				editMode = 0;
				vEditLine.setVisibility(View.GONE);
				btSubmit.setVisibility(View.VISIBLE);
				vBarcode.setVisibility(View.VISIBLE);
				vEditBtn.setText("编辑");
				if (adapterScan != null) {
					adapterScan.setBackground(-1);
					adapterScan.notifyDataSetChanged();
				}
				if (material != null)
					doFlush(material);
				material = null;
				iSave = -1;
			}
			break;
		}
	}

	// 保存备注和数量
	public void doSave(String mMaterial) {

		// parseInt throws on non-numeric input. The quantity applies only to row
		// mPosition, but the remark applies to every row with the same MaterialID.
		if (isNull(textQty)) {
			toast("数量不可为空！");
			return;
		}
		// Accepts values from 0 to that row's ReqQty, e.g. ReqQty 5 accepts "0" through "5".
		if (Integer.parseInt(textQty) >= 0 && Integer.parseInt(textQty) <= listScan.get(mPosition).ReqQty) {
			listScan.get(mPosition).Qty = Integer.parseInt(textQty);
			for (int i = 0; i < listScan.size(); i++) {
				if (listScan.get(i).MaterialID.equals(mMaterial)) {
					listScan.get(i).remark = textRemark;
				}
			}
			adapterScan.notifyDataSetChanged();
			vEditLine.setVisibility(View.GONE);
			refreshTitleQty();
		} else if (Integer.parseInt(textQty) < 0) {
			toast("数量不可小于0！");
		} else {
			toast("数量超出！");
		}
		
	}

	// 当物料ID都一样时
	public void doFlush(String materialID) {

		// Unlike doSave, this reads the fields directly rather than the watcher copies.
		String remark = "" + vRemark.getText().toString();
		String qty = vQty.getText().toString();
		
		if (isNull(qty)) {
			toast("数量不可为空！");
			return;
		}
		if (Integer.parseInt(qty) >= 0 && Integer.parseInt(qty) <= listScan.get(mPosition).ReqQty) {
			listScan.get(mPosition).Qty = Integer.parseInt(qty);
			for (int i = 0; i < listScan.size(); i++) {
				if (listScan.get(i).MaterialID.equals(materialID)) {
					listScan.get(i).remark = remark;
				}
			}
			iSave = -1;
			adapterScan.notifyDataSetChanged();
			vEditLine.setVisibility(View.GONE);
			refreshTitleQty();
		} else if (Integer.parseInt(qty) < 0) {
			toast("数量不可小于0！");
		} else {
			toast("数量超出！");
		}
		
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (editMode == 1) {
			// Moving to another row first saves the previous row's pending edits, so switching
			// rows does not lose them.
			if (iSave >= 0) {
				doSave(listScan.get(iSave).MaterialID); // 保存
			}
			adapterScan.setBackground(position);
			adapterScan.notifyDataSetChanged();

			vEditLine.setVisibility(View.VISIBLE);
			// setText fires the watchers, so textRemark and textQty now hold this row's values
			// until the user types.
			vRemark.setText(""+listScan.get(position).remark);
			vQty.setText(""+listScan.get(position).Qty);
			material = listScan.get(position).MaterialID;
			mPosition = position;
			vRemark.setFocusable(true);
			vRemark.setFocusableInTouchMode(true);
			vRemark.requestFocus();
			vRemark.requestFocusFromTouch();
			Selection.selectAll(vRemark.getText());
			iSave = position;
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {

		final ScanMat mat = listScan.get(position);
		// The dialog starts from the row's current quantity, and its value goes to addCode as the
		// signed change with the same 0..ReqQty bounds.
		HKDialogInputNumDiff dialog = new HKDialogInputNumDiff(this, mat.Qty) {
			@Override
			protected void onBtnOKClick(int val) {
				addCode(mat, val);
			}
		};
		dialog.show();
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Handled here so the back key also saves the draft instead of just closing.
			backAndCheck();
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected EditText[] setScanView() {
		// vBarcode is the only scan field, so onScanEnter sees only its id.
		return new EditText[] { vBarcode };
	}

	@Override
	protected void onScanEnter(int resID, String text) {
		switch (resID) {
		case R.id.m1_scan_barcode:
			// Each scan adds exactly one unit.
			addCode(text, 1);
			break;
		default:
			showDialogWithErrorSound(this.getClass().getName()
					+ " onScanEnter : Program ERROR!");
			break;
		}
	}
}
