/*
 * Lets the user scan barcodes against the material rows of the bill open in
 * MoveOtherInDetailAcitivity, counting each row's Qty up toward its DiffQty. onCreate reads that
 * activity's static instance for the scan mode, the bill number, the stock and the rows, so that
 * instance must already be set. ini keeps only rows still owed and hands that same list to
 * MoveOtherInScanAdapter. Each scan passes from addCode(String,int) to addCode(ScanMat,int), which
 * checks the bounds, moves the changed row to the top and calls refreshTitleQty to redraw. Back
 * and the finish button both end in backAndCheck, which saves the rows as a draft and closes the
 * screen.
 */
package com.hk.bravarex.m2OtherMoveIn;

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
import com.hk.calnovan.base.UtilPre;

import java.util.ArrayList;

public class MoveOtherInScanAcitivity extends BaseScanActivity implements View.OnClickListener, AdapterView.OnItemLongClickListener {
    TextView vItemTitle;
    TextView vScanBillNo;
    TextView vOutStockID;
    TextView vScanTitleQty;
    EditText vBarcode;
    ListView vListScan;
    Button btSubmit;

    /**
     * Rows being scanned; this same list object backs the adapter, and its ScanMat objects are the
     * ones from the detail screen's listMatSizeQty, so Qty changes made here are made on those
     * objects.
     */
    ArrayList<ScanMat> listScan;
    MoveOtherInScanAdapter adapterScan;
    /**
     * Column codes given to the adapter; empty when no custom codes are stored.
     */
    String[] array;
    SaveDraftDao saveDraftDao;
    /**
     * "1" lets a barcode pick a matching row even when it is full, with no search for another row;
     * any other value picks only rows with room left.
     */
    String scanMode = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_move_other_in_scan);
        // Read from the detail screen's static instance, which must be set before this screen
        // opens; a null instance would throw here.
        scanMode = MoveOtherInDetailAcitivity.instance.H0082;

        vItemTitle = (TextView) findViewById(R.id.id_table_head_w6);
        vScanBillNo = (TextView) findViewById(R.id.m2_movereq_scan_BillNo);
        vOutStockID = (TextView) findViewById(R.id.m2_movereq_scan_stockid);
        vScanTitleQty = (TextView) findViewById(R.id.m2_movereq_scan_OutQty);
        vBarcode = (EditText) findViewById(R.id.m2_movereq_scan_barcode);
        vListScan = (ListView) findViewById(R.id.m2_movereq_scan_list);
        btSubmit = (Button) findViewById(R.id.m2_movereq_scan_finish);

        vListScan.setOnItemLongClickListener(this);
        btSubmit.setOnClickListener(this);
        ini();
    }

    private void ini() {
        String Codes = UtilPre.get(this, UtilPre.Str.CustomValueCodes);
        UtilPre.get(this, UtilPre.Str.CustomValueSort);
        String[] array_name = UtilPre.get(this, UtilPre.Str.CustomValueNames).split(",");

        if (Codes.equalsIgnoreCase(""))
            array = new String[]{};
        else {
            // Names are joined with "/" and the leading slash is cut, e.g. "Color,Size" gives
            // "/Color/Size" and then "Color/Size".
            String title = "";
            for (int i = 0; i < array_name.length; i++) {
                title += "/" + array_name[i];
            }
            title = title.substring(1, title.length());
            vItemTitle.setText(title);

            // Single quotes are stripped before splitting, e.g. "'C1','C2'" becomes {"C1","C2"}.
            array = Codes.replace("'", "").split(",");
        }

        saveDraftDao = new SaveDraftDao(this);
        listScan = new ArrayList<>();
        //筛掉多余的
        for (ScanMat obj : MoveOtherInDetailAcitivity.instance.listMatSizeQty) {
            // A row with DiffQty 0 is left out, so it is neither shown nor counted in the totals.
            if (obj.DiffQty > 0)
                listScan.add(obj);
        }
        adapterScan = new MoveOtherInScanAdapter(this, listScan, array);
        vListScan.setAdapter(adapterScan);

        vScanBillNo.setText(MoveOtherInDetailAcitivity.billNo);
        vOutStockID.setText(MoveOtherInDetailAcitivity.instance.drBill.get("StockCode") + " - " + MoveOtherInDetailAcitivity.instance.drBill.get("StockName"));
        // Overwritten at once by refreshTitleQty with the scanned/required pair.
        vScanTitleQty.setText("0");
        vBarcode.setText("");
        refreshTitleQty();
    }


    /**
     * Finds the row for a scanned code by matching BarCode without regard to case and taking the
     * first hit in list order, which puts recently changed rows first. In mode "1" any matching
     * row is taken. Otherwise the row must also have DiffQty - Qty above zero, so a code whose
     * rows are all full falls through to the barcode error. Data for which isNull holds returns
     * without a message.
     */
    protected void addCode(String data, int qty) {
        if (isNull(data)) return;
        if (isNull(listScan)) {
            toast(getResStr(R.string.m1_movereq_toast_nomaterial));
            return;
        }
        if ("1".equals(scanMode)) {
            for (ScanMat obj : listScan) {
                if (data.equalsIgnoreCase(obj.BarCode)) {
                    addCode(obj, qty);
                    return;
                }
            }
        } else {
            for (ScanMat obj : listScan) {
                if (data.equalsIgnoreCase(obj.BarCode) && obj.DiffQty - obj.Qty > 0) {
                    addCode(obj, qty);
                    return;
                }
            }
        }

        //缺省
        toast(getResStr(R.string.m1_movereq_toast_barcode_error));
        playError();
    }


    /**
     * qty:1:加1 N:加N -1:减1  -N是减N
     */
    void addCode(ScanMat objNow, int qty) {
        // The bounds are checked on the row passed in, before any other row is chosen: with
        // DiffQty 5 and Qty 3, qty 2 reaches 5 and passes, qty 3 would make 6 and is refused, and
        // qty -4 would make -1 and is refused.
        if (objNow == null) {
            toastLong(getResStr(R.string.m1_movereq_toast_barcode_error));
            playError();
            return;
        }
        if ((objNow.Qty + qty) < 0) {
            toastLong(getResStr(R.string.m1_movereq_toast_num_lazy));
            playError();
            return;
        }

        if ((objNow.Qty + qty) > objNow.DiffQty) {
            toastLong(getResStr(R.string.m2_other_outQty));
            playError();
            return;
        }

        // Positive qty moves to the first row with the same barcode that has room for all of it. Negative
        // qty applies to the given row, and zero is rejected here.
        if (!"1".equals(scanMode)) {
            // isTrue records whether the search found a row with room for the whole qty, e.g. qty
            // 2 skips a row at 4/5 and takes a later row with the same barcode at 0/3.
            boolean isTrue = false;
            for (ScanMat obj : listScan) {
                if (qty > 0 && objNow.BarCode.equalsIgnoreCase(obj.BarCode)) {
                    if (obj.DiffQty - obj.Qty >= qty) {
                        objNow = obj;
                        isTrue = true;
                        break;
                    }
                }
            }
            if (!isTrue && qty >=0) {
                toastLong(getResStr(R.string.m1_movereq_toast_num_diff));
                playError();
                return;
            }
        } else {
            // In mode "1" the change goes to the passed row, and a short notice says the row is
            // complete once Qty reaches DiffQty.
            if ((objNow.Qty + qty) >= objNow.DiffQty) {
                toastShort(getResStr(R.string.m1_movereq_toast_barcode_finish));
            }
        }

        playBeep();
        objNow.Qty += qty;
        // The row is moved to index 0 and the view scrolled there, so the last changed row shows
        // first; this order also makes the next scan of the same code find this row first.
        listScan.remove(objNow);
        listScan.add(0, objNow);
        vListScan.smoothScrollToPosition(0);
        refreshTitleQty();
    }

    /**
     * 刷新标题中的 已扫数量/应扫数量，返回已扫数量
     */
    private int refreshTitleQty() {
        // The adapter shares listScan, so notifying it redraws the new Qty values and order. The
        // title sums all rows, e.g. rows at 2/5 and 3/3 give "5/8".
        if (adapterScan != null) adapterScan.notifyDataSetChanged();
        int num2 = 0, num1 = 0;
        if (isNull(listScan))
            num1 = 0;
        else {
            for (ScanMat obj : listScan) {
                num2 += obj.Qty;
                num1 += obj.DiffQty;
            }
        }
        vScanTitleQty.setText(num2 + "/" + num1);

        if ((num2 > 0) && (num2 == num1)) {
            for (ScanMat obj : listScan) {
                if (obj.Qty != obj.DiffQty) return num2;
            }
        }
        return num2;
    }

    /**
     * When some but not all of the quantity is scanned, the shortfall is shown, e.g. required 8
     * and scanned 5 shows 3; nothing scanned or a full scan gives no message. In every case the
     * rows are stored through replaceDrafts under the bill number and the screen closes.
     */
    private void backAndCheck() {
        int num2 = 0, num1 = 0;
        if (isNull(listScan))
            num1 = 0;
        else {
            for (ScanMat obj : listScan) {
                num2 += obj.Qty;
                num1 += obj.DiffQty;
            }
        }

        if (num2 > 0) {
            if (num1 > num2)
                toast(getResStr(R.string.m1_movereq_scannum_lazzy) + (num1 - num2));
            else {
                for (ScanMat obj : listScan) {
                    if (obj.Qty != obj.DiffQty) {
                    }
                }
            }
        }
        saveDraftDao.replaceDrafts(MoveOtherInDetailAcitivity.billNo, listScan);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.m2_movereq_scan_finish:
                backAndCheck();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        ScanMat obj = listScan.get(position);
        // The dialog starts at the row's Qty, and the number it returns goes through
        // addCode(ScanMat,int) as a change, so the same limits and row choice apply as for a scan.
        HKDialogInputNumDiff dia = new HKDialogInputNumDiff(this, obj.Qty) {
            @Override
            protected void onBtnOKClick(int val) {
                addCode(obj, val);
            }
        };
        dia.show();
        return false;
    }

    @Override
    protected EditText[] setScanView() {
        return new EditText[]{vBarcode};
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back is consumed here, so leaving by Back also saves through backAndCheck.
            case KeyEvent.KEYCODE_BACK:
                backAndCheck();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onScanEnter(int resID, String code) {
        switch (resID) {
            // Each scan on the barcode field counts one unit.
            case R.id.m2_movereq_scan_barcode:
                System.out.print("----onScanEnter----");
                addCode(code, 1);
                break;
            default:
                showDialogWithErrorSound(getClass().getName() + " onScanEnter : Program ERROR!");
                break;
        }
    }
}
