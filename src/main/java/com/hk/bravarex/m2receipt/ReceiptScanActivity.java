/*
 * Counts receipt scans against required quantities for one bill. Its rows are the same ScanMat
 * objects from ReceiptDetailActivity.instance.listMatSizeQty whose ReqQty is above zero, so every
 * Qty change here is made on those shared objects. Each scan adds 1 through addCode, and a long
 * press lets the user enter an adjustment that goes through the same checks. Leaving by Back or by
 * the finish handler saves the list as a draft under the bill number and closes the screen.
 */
package com.hk.bravarex.m2receipt;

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
import com.hk.bravarex.pojo.SysPara;
import com.hk.calnovan.base.UtilPre;

import java.util.ArrayList;

public class ReceiptScanActivity extends BaseScanActivity implements View.OnClickListener, AdapterView.OnItemLongClickListener {

    @BindView(R.id.m1_outstock_title) TextView vTitle;
    @BindView(R.id.m1_outstock_scan_BillNo) TextView vBillNo;
    @BindView(R.id.m1_outstock_scan_stockid) TextView vStockCode;
    @BindView(R.id.m1_outstock_scan_OutQty) TextView vTitleQty;
    @BindView(R.id.m1_outstock_scan_barcode) EditText vBarCode;// 扫描条码
    @BindView(R.id.m1_outstock_scan_list) ListView vList;


    TextView vItemTitle;
    ArrayList<ScanMat> listScan;
    ScanAdapter adapterScan;

    /**
     * Custom value codes from preferences, with quotes stripped, handed to ScanAdapter; the array
     * is empty when no codes are stored.
     */
    String[] array;
    SaveDraftDao saveDraftDao;

    /** 是否允许过量 */
    String H0004 = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m1_outstock_scan);
        ButterKnife.bind(this);

        vTitle.setText(getResStr(R.string.m2_receipt_title_12));
        vItemTitle = (TextView) findViewById(R.id.id_table_head_w6);

        vList.setOnItemLongClickListener(this);

        initData();
    }


    private void initData() {
        String Codes = UtilPre.get(this, UtilPre.Str.CustomValueCodes);
        UtilPre.get(this, UtilPre.Str.CustomValueSort);
        String[] array_name = UtilPre.get(this, UtilPre.Str.CustomValueNames).split(",");
        if(Codes.equalsIgnoreCase("")){
            array = new String[]{};
        }
        else {
            String title = "";
            // Builds the header by prefixing each name with "/" and then dropping the first
            // character, e.g. names "A,B" give "/A/B" and then "A/B".
            for(int i=0;i<array_name.length;i++){
                title = title + "/" + array_name[i];
            }
            title = title.substring(1,title.length());
            vItemTitle.setText(title);
            array = Codes.replace("'", "").split(",");
        }
        H0004 = SysPara.getPara("H0004");
        saveDraftDao = new SaveDraftDao(this);

        listScan = new ArrayList<>();
        // Adds references, not copies, so later Qty changes also reach the detail activity's list.
        for (ScanMat obj: ReceiptDetailActivity.instance.listMatSizeQty) {
            if (obj.ReqQty > 0) {
                listScan.add(obj);
            }
        }
        adapterScan = new ScanAdapter(this, listScan, array);
        vList.setAdapter(adapterScan);

        vBillNo.setText(ReceiptDetailActivity.billNo);
        vStockCode.setText(ReceiptDetailActivity.instance.drBill.get("StockCode") + "-" +ReceiptDetailActivity.instance.drBill.get("StockName"));


        // Set to "0" first; refreshTitleQty then overwrites it with "scanned/required".
        vTitleQty.setText("0");
        vBarCode.setText("");
        refreshTitleQty();
    }



    protected void addCode(String data, int qty){
        if (isNull(data)) {
            return;
        }

        if (isNull(listScan)) {
            toast(getResStr(R.string.m2_moveout_toast_nomaterial));
            return;
        }
        // Matching is case-insensitive. A zero or negative qty goes to the first row with the
        // barcode, while a positive qty goes to the first matching row still below ReqQty, so a
        // barcode on several rows fills them in order. Example: with rows X 2/2 and X 0/3, one
        // scan lands on the second row. If the barcode matched but every such row is full, the
        // finished message plays instead of the not-found one.
        boolean isFindBarcode = false;
        for (ScanMat obj: listScan) {
            if (data.equalsIgnoreCase(obj.BarCode)) {
                isFindBarcode = true;
                if (qty <= 0) {
                    // 负数不管
                    addCode(obj, qty);
                    return;
                }
                else if (obj.Qty < obj.ReqQty) {
                    // 正数要比需求数少
                    addCode(obj, qty);
                    return;
                }
                // 正数没有满足要求，继续找
            }
        }

        if (!isFindBarcode) {
            // 没有这个条码
            toastLong(getResStr(R.string.m2_moveout_toast_barcode_error));
            playError();
        }
        else {
            // 这个条码已经完成了
            toastLong(getResStr(R.string.m1_movereq_toast_barcode_finish));
            playError();
        }
    }

    void addCode(ScanMat objNow, int qty) {
        if (objNow == null) {
            toastLong(getResStr(R.string.m2_moveout_toast_barcode_error));
            playError();
        }
        else if (!"0".equalsIgnoreCase(H0004) && objNow.Qty + qty > objNow.ReqQty) {
            // H0004 不为 0 时不允许超过需求数
            toastLong(getResStr(R.string.m2_receipt_toast_over_num));
            playError();
        }
        else if(objNow.Qty + qty < 0){
            // 减完 少或者没有
            toastLong(getResStr(R.string.m2_moveout_toast_num_lazy));
            playError();
        }
        else {
            playBeep();

            objNow.Qty += qty;
            // 位置放到顶
            listScan.remove(objNow);
            listScan.add(0, objNow);
            vList.smoothScrollToPosition(0);

            refreshTitleQty();
        }
    }


    private int refreshTitleQty() {
        if (adapterScan != null) {
            adapterScan.notifyDataSetChanged();
        }
        int qty = 0;
        int qtyAll = 0;
        if (isNull(listScan)) {
        }
        else {
            for(ScanMat obj: listScan) {
                qty += obj.Qty;
                qtyAll += obj.ReqQty;
            }
        }
        vTitleQty.setText(qty + "/" + qtyAll);
        // Equal totals alone do not prove every row is done once overage is allowed: rows 3/2 and
        // 1/2 total 4/4 yet fail the per-row check, so no finished toast appears.
        if (qty > 0 && qty == qtyAll) {
            boolean allFinish = true;
            for (ScanMat obj: listScan) {
                if (obj.Qty != obj.ReqQty) {
                    allFinish = false;
                    break;
                }
            }

            if (allFinish) {
                // 提示全部完成
                toast(getResStr(R.string.m2_receipt_allfinish));
            }
        }
        return qty;
    }


    private void backAndCheck() {
        int qty = 0;
        int qtyAll = 0;
        if(isNull(listScan)){
        }
        else{
            for(ScanMat obj : listScan){
                qty += obj.Qty;
                qtyAll += obj.ReqQty;
            }
        }
        // A shortfall message shows only when something was scanned but less than required, e.g. 5
        // of 8 reports 3. Saving and closing happen in every case, including when nothing was
        // scanned.
        if(qty > 0 && qtyAll > qty){
            // 入库扫描数较少保存，附带提示
            String msg = getResArr(new String[]{
                    getResStr(R.string.m1_movereq_scannum_lazzy),
                    String.valueOf(qtyAll - qty)
            });
            toast(msg);
        }
        saveDraftDao.replaceDrafts(ReceiptDetailActivity.billNo, listScan);
        finish();
    }

    @Override
     protected EditText[] setScanView() {
        return new EditText[] {
                vBarCode
        };
    }

    @Override
    protected void onScanEnter(int resID, String code) {
        // Each scan in the barcode field counts as one unit; any other field id reaching here
        // shows an error dialog.
        switch (resID){
            case R.id.m1_outstock_scan_barcode:
                addCode(code, 1);
                break;

            default:
                showDialogWithErrorSound(getClass().getName() +  " onScanEnter : Program ERROR!");
                break;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.m1_outstock_scan_finish:
                backAndCheck();
                break;
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The number entered in the dialog goes to addCode as an amount added to Qty, so it passes
        // the same limit and negative checks as a scan.
        final ScanMat mat = listScan.get(position);
        HKDialogInputNumDiff dialog = new HKDialogInputNumDiff(this, mat.Qty) {

            @Override
            protected void onBtnOKClick(int val) {
                addCode(mat, val);
            }
        };
        dialog.show();
        // Returning false reports the long press as not consumed.
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode){
            // Back saves the draft and finishes through backAndCheck instead of the default back
            // handling.
            case KeyEvent.KEYCODE_BACK:
                backAndCheck();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }
}
