/*
 * Runs a barcode scanning screen for one bill. The list holds the rows of
 * TranMasterDetailActivity.instance.listMatSizeQty that have ReqQty above zero. Each scan adds one
 * to the Qty of a matching row, capped at that row's ReqQty, and a long press adjusts a row by a
 * typed amount. The header shows scanned/required totals. Leaving through the finish button or the
 * back key saves the list as a draft under TranMasterDetailActivity.billNo and closes the screen.
 */
package com.hk.bravarex.m2tranmaster;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hk.bravarex.BaseScanActivity;
import com.hk.bravarex.R;
import com.hk.bravarex.db.SaveDraftDao;
import com.hk.bravarex.ex.HKDialogInputNumDiff;
import com.hk.bravarex.m1salout.ScanAdapter;
import com.hk.bravarex.pojo.ScanMat;

import java.util.ArrayList;

public class TranMasterScanActivity extends BaseScanActivity implements View.OnClickListener, 
        AdapterView.OnItemLongClickListener {
    SaveDraftDao saveDraftDao; 
    @BindView(R.id.m1_outstock_title) TextView vTitle;
    @BindView(R.id.m1_outstock_scan_barcode) EditText vBarCode; 
    @BindView(R.id.m1_outstock_scan_list) ListView vList;
    @BindView(R.id.m1_outstock_scan_BillNo) TextView vBillNo;
    @BindView(R.id.m1_outstock_scan_stockid) TextView vStockCode;
    @BindView(R.id.m1_outstock_scan_OutQty) TextView vTitleQty;
    /**
     * Holds references to the same ScanMat objects as the detail activity's list, so Qty changes
     * made here also show up there.
     */
    ArrayList<ScanMat> listScan;
    ScanAdapter adapterScan; 
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m1_outstock_scan);
        ButterKnife.bind(this);
        vTitle.setText("采购退货出库扫描"); 
        vList.setOnItemLongClickListener(this);
        initData(); 
    } 
	private void initData() {
	    saveDraftDao = new SaveDraftDao(this); 
        listScan = new ArrayList<ScanMat>(); 
        for (ScanMat obj : TranMasterDetailActivity.instance.listMatSizeQty) {
            if (obj.ReqQty > 0) {
                listScan.add(obj);
            }
        }
        adapterScan = new ScanAdapter(this, listScan);
        vList.setAdapter(adapterScan);
        vBillNo.setText(TranMasterDetailActivity.billNo);
        vStockCode.setText(TranMasterDetailActivity.instance.drBill.get("StockCode")+"-"+TranMasterDetailActivity.instance.drBill.get("StockName")); 
		vTitleQty.setText("0");
        vBarCode.setText(""); 
        refreshTitleQty();
	}  
	/**
	 * Barcodes match without regard to case, and several rows may share one barcode. A negative or
	 * zero amount goes to the first match. A positive amount goes to the first match that is still
	 * below ReqQty. For example, with rows A at 3/3 and A at 1/2, a scan raises the second row to
	 * 2/2. If rows matched but all were full, the "finished" message is shown; if nothing matched,
	 * the barcode error is shown.
	 */
	protected void addCode(String data, int qty) {
		if (!isNull(data)) { 
		    if (!isNull(listScan)) { // 加入列表 
        		boolean isFindBarcode = false;
                for (ScanMat obj : listScan) {
                    if (data.equalsIgnoreCase(obj.BarCode)) { 
				    	isFindBarcode = true;
				    	if (qty <= 0) {
				    	    addCode(obj, qty);
				    	    return;
				    	}
				    	if (obj.Qty < obj.ReqQty) {
				    		addCode(obj, qty);
				    		return;
				    	}
	    			}
				}
                if (!isFindBarcode) {
                    toastLong(getResStr(R.string.m2_moveout_toast_barcode_error));
                    playError(); 
                }else {
                    toastLong(getResStr(R.string.m1_movereq_toast_barcode_finish));
                    playError(); 
                }
		    }else {
		        toast(getResStr(R.string.m2_moveout_toast_nomaterial));
		    }
		}
	}
	/**
	 * Rejects a change that would push Qty above ReqQty or below zero. For example, Qty 2 with
	 * ReqQty 3 and an amount of 2 gives 4, which is over 3 and so rejected. An accepted row moves
	 * to the top of the list, and the list scrolls there.
	 */
	void addCode(ScanMat objNow, int qty) { 
        if (objNow == null) { 
            toastLong(getResStr(R.string.m2_moveout_toast_barcode_error));
            playError(); 
        }else { 
        	if (objNow.Qty+qty > objNow.ReqQty) {
        		toastLong(getResStr(R.string.m2_receipt_toast_over_num));
        		playError(); 
        	}
	        else if (objNow.Qty+qty < 0) {
	            toastLong(getResStr(R.string.m2_moveout_toast_num_lazy));
                playError(); 
            }else { 
                playBeep(); 
                objNow.Qty += qty;
                listScan.remove(objNow);
                listScan.add(0, objNow);
                vList.smoothScrollToPosition(0);
                refreshTitleQty();
            }
        }
	}
	/**
	 * Sums Qty and ReqQty over every row and shows them as, for example, "5/8". The all-finished
	 * toast also needs each row to be exactly equal to its requirement, not just the totals.
	 */
	private int refreshTitleQty(){ 
        if (adapterScan != null) {
            adapterScan.notifyDataSetChanged();
        }
        int qty;
        int qtyAll = 0;
        if (isNull(listScan)){
            qty = 0;
        }else { 
            qty = 0;
            for (ScanMat obj : listScan) {
                qty += obj.Qty;
                qtyAll += obj.ReqQty;
            }
        }
	    vTitleQty.setText(qty+"/"+qtyAll);
	    if (qty > 0) {
            if (qty == qtyAll) {
            	boolean isAllFinish = true;
            	for (ScanMat obj : listScan) {
            		if (obj.Qty != obj.ReqQty) {
            			isAllFinish = false;
            			break;
            		}
				}
            	if (isAllFinish) {
            		toast(getResStr(R.string.m2_receipt_allfinish)); 
            	} 
            } 
	    }
	    return qty;
    }

    /**
     * With a partial scan, for example 5 of 8, it shows the remaining 3 in the lazzy message. The
     * draft is saved and the screen closes in every case, including when nothing was scanned,
     * which shows no warning.
     */
    private void backAndCheck() { 
		int qty;
        int qtyAll = 0;
        if (isNull(listScan)){
            qty = 0;
        }else {
        	qty = 0;
            for (ScanMat obj : listScan) {
                qty += obj.Qty;
                qtyAll += obj.ReqQty;
            }
        }
        String msg;
		if (qty > 0 && qtyAll > qty) {
			msg = getResArr(new String[]{getResStr(R.string.m1_movereq_scannum_lazzy), qtyAll - qty+""});
			toast(msg); 
		}
        saveDraftDao.replaceDrafts(TranMasterDetailActivity.billNo, listScan); 
		finish(); 
	}
    @Override
    protected EditText[] setScanView() {
        return new EditText[]{vBarCode};
    }
    @Override
    protected void onScanEnter(int resID, String code) {
        switch (resID) {
            case R.id.m1_outstock_scan_barcode: 
                // Each scan of the barcode field counts as one unit.
                addCode(code, 1);
                break;
            default:
                showDialogWithErrorSound(getClass().getName() + " onScanEnter : Program ERROR!");
                break;
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.m1_outstock_scan_finish: 
                backAndCheck();
                break;
            default:
                break;
        }
    }
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		final ScanMat mat = listScan.get(position);
		// The dialog starts at the row's current Qty. The value it returns is added to Qty through
		// addCode, so the same bounds apply.
		HKDialogInputNumDiff dialog = new HKDialogInputNumDiff(this, mat.Qty) {
			@Override
			protected void onBtnOKClick(int val) {
			    TranMasterScanActivity.this.addCode(mat, val);
			}
		};
		dialog.show();
		return false;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res = false;
		switch (keyCode) {
		// Back goes through backAndCheck so the draft is saved, and returning true stops the
		// default handling.
		case KeyEvent.KEYCODE_BACK:
			backAndCheck();
			res = true;
			break;
		default:
			res = super.onKeyDown(keyCode, event);
			break;
		}
		return res;
	} 
}
