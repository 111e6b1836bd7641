/*
 * Records the contents of one box of a pick-up bill by scanning item barcodes, then submits the
 * box with a chosen package type. The box code comes from the bundle or a scan. ini loads the
 * box's detail rows, and each barcode scan adds to a row's Qty and takes the same amount from its
 * QtyDiff. A row counts as fully picked when QtyDiff reaches 0, and such rows are kept at the
 * bottom of the list. The bill row is read from PickUpBoxListActivity.drBill, so that screen must
 * already be set up. A successful submit clears the screen for the next box.
 */
package com.hk.bravarex.m1pickup;

import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hk.bravarex.BaseScanActivity;
import com.hk.bravarex.Comm;
import com.hk.bravarex.R;
import com.hk.bravarex.ex.HKDialogInputNumDiff;
import com.hk.bravarex.pojo.ScanMat;
import com.hk.calnovan.HKBaseActivity;
import com.hk.calnovan.HKDialog1;
import com.hk.calnovan.HKDialog2;
import com.hk.calnovan.HKSelect4Table;
import com.hk.calnovan.adapter.CommonTableAdapter;
import com.hk.calnovan.adapter.ViewHolder;
import com.hk.calnovan.base.Util;
import com.hk.calnovan.hktable.DataRow;
import com.hk.calnovan.hktable.DataTable;
import com.hk.calnovan.task.Config;
import com.hk.calnovan.task.TaskGetTableByLabel;
import com.hk.calnovan.task.TaskSubmitTableByLabel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

public class PickUpBoxScanActivity extends BaseScanActivity implements View.OnClickListener, AdapterView.OnItemLongClickListener {

    @BindView(R.id.m1_pickup_scan_BillNo)
    TextView vScanBillNo;
    @BindView(R.id.m1_pickup_scan_PackageMen)
    TextView vPackageMen;
    @BindView(R.id.m1_pickup_scan_packagetype)
    TextView vPackageType;
    @BindView(R.id.m1_pickup_scan_OutQty)
    TextView vScanTitleQty;
    @BindView(R.id.m1_pickup_scan_box)
    EditText vBoxCode;
    @BindView(R.id.m1_pickup_scan_barcode)
    EditText vBarcode;
    @BindView(R.id.m1_pickup_scan_list)
    ListView vList;

    /**
     * billNo and drBill come from the shared bill row; boxCode, PackageID and PackageName start
     * from bundle parameters 0 to 2.
     */
    String billNo = "";
    String boxCode = "";
    String PackageID="";
    String PackageName="";
    /**
     * Last barcode accepted by addCode, used to notice when the operator switches to another item.
     */
    String Record_BarCode="";
    DataTable dtBoxDetail;
    DataTable dtPackage;
    DataRow drBill;

    CommonTableAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m1_pickup_scan);
        ButterKnife.bind(this);
        vPackageType.setOnClickListener(this);
        vList.setOnItemLongClickListener(this);
        drBill = PickUpBoxListActivity.drBill;
        billNo = drBill.get("BillNo");
        boxCode = getBundleParam(0);
        PackageID = getBundleParam(1);
        PackageName = getBundleParam(2);
        vPackageType.setText(PackageName);
        vPackageMen.setText(Comm.PersonnelName);
        ini();
    }

    /**
     * Puts the box code passed in the bundle into the box field once the scan views are prepared.
     */
    @Override
    public void afterScanReady() {
        vBoxCode.setText(boxCode);
    }

    /**
     * Resets to the state before a box is scanned. The box field is enabled again and gets focus,
     * and dtBoxDetail is set to null so refreshTitleQty shows 0.
     */
    private void initNull(){
        boxCode ="";
        PackageID="";
        PackageName="";
        dtBoxDetail = null;
        vBoxCode.setText(boxCode);
        vPackageType.setText(PackageName);
        vBarcode.setText("");
        vBoxCode.setEnabled(true);
        vBoxCode.requestFocus();
        vList.setAdapter(null);
        refreshTitleQty();
    }

    /**
     * With no box code, ini only waits for a box scan. With a code it loads that box's rows, and
     * on success disables the box field so the box cannot change while items are being scanned.
     */
    private void ini() {
        if (isNull(boxCode)) {
            vBoxCode.requestFocus();
        } else {
            playBeep();
            TaskGetTableByLabel task = new TaskGetTableByLabel(this, "PickUp_GetBoxDetail", new String[]{Config.CompanyID, billNo, boxCode}) {
                @Override
                protected void onTaskSuccessAndHaveData(DataTable t, boolean isAsk, String msg, ArrayList<String> msgList) {
                    vBoxCode.setEnabled(false);
                    initList(t);
                }
            };
            task.execute();
            vScanBillNo.setText(billNo + "\n" + drBill.get("SourceBillNo"));
            vScanTitleQty.setText("0");
        }
    }

    /**
     * Rows where Qty equals QtyDiff + Qty, meaning QtyDiff is 0, are fully picked. Example: Qty 5,
     * QtyDiff 0 gives 5 == 5, so the row is moved to the end. Removing through the iterator lets
     * the loop go on over the same rows, and the moved rows keep their relative order.
     */
    private void initList(DataTable t) {
        dtBoxDetail = t;

        //把拣货完成的放在后面
        Iterator<DataRow> i =dtBoxDetail.rows.iterator();
        List<DataRow> listPickOK = new ArrayList<>();
        while (i.hasNext()){
            DataRow dr = i.next();
            int Diff = dr.getInt("QtyDiff") + dr.getInt("Qty");
            if (dr.getInt("Qty") == Diff){
                i.remove();
                listPickOK.add(dr);
            }
        }
        for (int x = 0 ; x<listPickOK.size() ; x++){
            dtBoxDetail.rows.add(listPickOK.get(x));
        }


        adapter = new CommonTableAdapter(this, dtBoxDetail, R.layout.hk_i_scan) {
            @Override
            public void convert(ViewHolder vh, DataRow data) {
                //区分 就更改界面的颜色
                vh.setText(R.id.m1_i_scan_info1, ScanMat.getListShowStringFromDataRow(data));
                // Shown as picked over total: Qty 3 with QtyDiff 2 displays "3/5". The row turns
                // red once the two values are equal.
                int Diff = Util.toInt(data.get("QtyDiff")) + Util.toInt(data.get("Qty"));
                vh.setText(R.id.m1_i_scan_info2,data.get("Qty") + "/" + Diff );
                if (data.getInt("Qty") == Diff){
                    vh.getConvertView().setBackgroundColor(getResources().getColor(R.color.red));
                }else{
                    vh.getConvertView().setBackgroundColor(getResources().getColor(R.color.white));
                }
            }
        };
        vList.setAdapter(adapter);
        refreshTitleQty();
        // Focus goes to the item barcode field once a box is loaded, otherwise back to the box
        // field.
        if (isNull(boxCode)) {
            vBoxCode.requestFocus();
        } else {
            vBarcode.requestFocus();
        }
    }

    private void scanBox(String code) {
        boxCode = code;
        ini();
    }
    
    /**
     * Applies a change of Qty to the first row whose BarCode equals the code, ignoring case. A
     * scan passes 1 and a long press passes the number entered. The change is rejected if the new
     * Qty would drop below 0 or if QtyDiff would drop below 0. Example: Qty 4, QtyDiff 1 and a
     * delta of 2 gives QtyDiff -1, so an error plays and nothing changes. A code that matches no
     * row also plays an error.
     */
    void addCode(String BarCode, int Qty) {
        System.out.println("Record_BarCode:"+Record_BarCode);

        // A box must be chosen before items can be counted.
        if (isNull(vBoxCode)) {
            playStop();
            toast(getResStr(R.string.m1_pickup_toast_box_null));
            vBarcode.requestFocus();
            return;
        }
        if (DataTable.isNull(dtBoxDetail)) {
            toast("箱号明细没有数据");
            return;
        }

        for (DataRow obj : dtBoxDetail.rows) {
            if (BarCode.equalsIgnoreCase(obj.get("BarCode"))) {
                int QtyNow = obj.getInt("Qty") + Qty;
                int QtyDiff = obj.getInt("QtyDiff") - Qty;
                if (QtyNow<0 ){
                    toastLong(getResStr(R.string.m1_moveout_toast_number_lazy));
                    playError();
                    return;
                }
                if (QtyDiff<0){
                    toastLong(getResStr(R.string.m1_moveout_toast_number_lazy));
                    playError();
                    return;
                }
                if (QtyNow > obj.getInt("QtyDiff") + obj.getInt("Qty")) {
                    String msg = getResArr(new String[]{getResStr(R.string.m1_pickup_picknum_lazzy_tips_left), String.valueOf(obj.getInt("QtyDiff")), getResStr(R.string.m1_movereq_num_lazzy_right)});
                    toastLong(msg);
                    playError();
                    return;
                }
                // When the accepted code differs from the previous one, the device vibrates and
                // shows a toast; the first scan after start or reset only beeps.
                if (!Record_BarCode.equalsIgnoreCase(BarCode) && !isNull(Record_BarCode)){
                    shake(-1);
                    playBeep();
                    toast("切换条码");
                }else{
                    playBeep();
                }
                Record_BarCode=BarCode;

                // Qty and QtyDiff are stored back as strings on the row, which the list and the
                // submit both read.
                obj.set("Qty", QtyNow + "");
                obj.set("QtyDiff", QtyDiff + "");

                addToFrist(obj);

                return;
            }
        }

        playError();
        toast(getResStr(R.string.m1_pickup_toast_range));
    }

    /**
     * A row still short of its total moves to the top so the last scanned item is visible. A row
     * that is now fully picked moves to the end, and the list scrolls back to the top if that row
     * has any quantity.
     */
    private void addToFrist(DataRow obj){
        if (obj.getInt("Qty") != obj.getInt("QtyDiff") + obj.getInt("Qty")){
            dtBoxDetail.rows.remove(obj);
            dtBoxDetail.rows.add(0,obj);
        }else{
            dtBoxDetail.rows.remove(obj);
            dtBoxDetail.rows.add(obj);
            if (obj.getInt("Qty")>0){
                vList.smoothScrollToPosition(0);
            }
        }
        refreshTitleQty();
    }


    /**
     * Returns the sum of Qty over all rows, which the submit and back checks use to tell whether
     * anything was scanned. It also counts rows with Qty above 0 and shows a warning dialog on
     * every refresh once that count reaches 500.
     */
    private int refreshTitleQty() {
        int qtyALL = 0;
        int SKUAll =0;
        if (DataTable.isNull(dtBoxDetail)) {
            vScanTitleQty.setText(qtyALL + "");
        } else {
            for (DataRow dr : dtBoxDetail.rows) {
                qtyALL += dr.getInt("Qty");
            }
            vScanTitleQty.setText(qtyALL + "");
            for (int i =0;i<dtBoxDetail.rows.size();i++){
                if (Util.toInt(dtBoxDetail.rows.get(i).get("Qty"))>0){
                    SKUAll++;
                }
            }
            System.out.println("SKUALL:"+SKUAll);
            if (SKUAll>=500){
                String Msg = getResArr(new String[]{getResStr(R.string.m1_pickup_SKU_left),String.valueOf(SKUAll),getResStr(R.string.m1_pickup_SKU_right)});
                HKDialog1 dSKU = new HKDialog1(PickUpBoxScanActivity.this,Msg);
                dSKU.show();
            }
            adapter.notifyDataSetChanged();
            return qtyALL;
        }
        return qtyALL;
    }

    // 弹出快照包装种类
    private void showPackageSelect() {
        // Loads the package list in the background and opens the selection dialog when it arrives;
        // the dialog's refresh action calls this again.
        TaskGetTableByLabel task2 = new TaskGetTableByLabel(this, "Base_GetPackageList", new String[]{Config.CompanyID}, true) {
            @Override
            protected void onTaskSuccessAndHaveData(DataTable t, boolean isAsk, String msg, ArrayList<String> msgList) {
                showPackageSelect(t);
            }
        };
        task2.executeInBackground();
    }

    // 快照包装种类到本地
    private void showPackageSelect(DataTable t) {
        dtPackage = t;
        HKSelect4Table s = new HKSelect4Table(this, dtPackage, "PackageID", "PackageName") {
            @Override
            public void onItemClick(int which, DataRow dr, String colID, String colReadable) {
                // which == -1 clears the choice, so the submit checks will again ask for a package
                // type.
                if (-1 == which) {
                    PackageID = "";
                    PackageName="";
                    vPackageType.setText(PackageName);
                } else {
                    PackageID = dr.get("PackageID");
                    PackageName = dr.get("PackageName");
                    vPackageType.setText(PackageName);
                }
            }

            @Override
            protected void onRefresh() {
                showPackageSelect();
            }
        };
        s.show();
    }

    /**
     * Asks for confirmation with the box code only when a package type is set and at least one
     * unit is scanned.
     */
    private void doSubmitCheck() {
        if (isNull(PackageID)){
            playStop();
            toast(getResStr(R.string.m1_pickup_toast_type_null));
        }else if (refreshTitleQty() <= 0) {
            playStop();
            toast(getResStr(R.string.m1_pickup_toast_scannum_lazy));
        }else{
                String msg = getResArr(new String[]{getResStr(R.string.m1_pickup_submitbox_left), boxCode, getResStr(R.string.m1_pickup_submitbox_right)});
                HKDialog2 d = new HKDialog2(this, msg) {
                    @Override
                    protected void onBtnOKClick() {
                        doSubmit();
                    }
                };
                d.show();
        }
    }

    private void doSubmit() {
        // The checks are repeated because this runs from the dialog callback, after the state may
        // have changed.
        if (isNull(PackageID)){
            playStop();
            toast(getResStr(R.string.m1_pickup_toast_type_null));
        }else if (refreshTitleQty() <= 0) {
            playStop();
            toast(getResStr(R.string.m1_pickup_toast_scannum_lazy));
        }else{
            // Each row with Qty above 0 becomes a [MaterialID, SizeID, Qty] array; rows with no
            // quantity are left out of the payload.
            JSONArray tableDetail = new JSONArray();
            for (DataRow obj: dtBoxDetail.rows){
                if (obj.getInt("Qty")>0){
                    JSONArray row = new JSONArray();
                    row.put(obj.get("MaterialID"));
                    row.put(obj.get("SizeID"));
                    row.put(obj.get("Qty"));
                    tableDetail.put(row);
                }
            }
            TaskSubmitTableByLabel task = new TaskSubmitTableByLabel(this, "PickUp_SubmitPickUpBoxDetail", new String[]{Config.CompanyID, billNo, boxCode,Config.UserID,PackageID,Comm.PersonnelID}, tableDetail) {
                @Override
                public void onTaskOver(boolean isOk, boolean isAsk, String msg, ArrayList<String> msgList) {
                    if (isOk) {
                        HKBaseActivity.playWin();
                        toast(getResStr(R.string.m1_pickup_toast_submit_success));
                        // After a successful submit the screen is cleared so the next box can be
                        // scanned on the same screen.
                        initNull();
                    } else {
                        HKDialog1 d = new HKDialog1(activity, msg);
                        d.show();
                    }
                }
            };
            task.execute();
        }
    }

    private void backAndCheck() {

        // Asks before closing when any quantity has been scanned, since leaving drops the
        // unsubmitted counts.
        if (refreshTitleQty() > 0) {
            HKDialog2 d = new HKDialog2(this, getResStr(R.string.m1_pickup_dialog_work_now)) {
                @Override
                protected void onBtnOKClick() {
                    finish();
                }
            };
            d.show();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.m1_pickup_scan_packagetype:
                showPackageSelect();
                break;
            case R.id.m1_pickup_scan_save:
               doSubmitCheck();
                break;
            case R.id.m1_pickup_scan_back:
                backAndCheck();
                break;
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> av, View v, int position, long id) {
        final DataRow mat = dtBoxDetail.rows.get(position);
        // The dialog starts from the row's current Qty, and the number it returns goes through
        // addCode as a change. The same range checks therefore apply, and a result below 0 is
        // rejected.
        HKDialogInputNumDiff d = new HKDialogInputNumDiff(PickUpBoxScanActivity.this, mat.getInt("Qty")) {
            @Override
            protected void onBtnOKClick(int num) {
                addCode(mat.get("BarCode"), num);
            }
        };
        d.show();
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                backAndCheck();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }


    @Override
    protected EditText[] setScanView() {
        return new EditText[]{vBoxCode, vBarcode};
    }

    @Override
    protected void onScanEnter(int viewId, String barcode) {
        // Box field scans load a box; barcode field scans count one unit of the item.
        switch (viewId) {
            case R.id.m1_pickup_scan_box:
                scanBox(barcode);
                break;
            case R.id.m1_pickup_scan_barcode:
                addCode(barcode, 1);
                break;
            default:
                this.showDialogWithErrorSound(this.getClass().getName() + " onScanEnter : Program ERROR!");
                break;
        }
    }

    private Vibrator vibrator;
    /**
     * Pattern {100, 100} waits 100 ms and then vibrates 100 ms. A repeat index of -1 plays the
     * pattern once.
     */
    private void shake(int freq) {
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(new long[]{ 100, 100 }, freq);
    }

}
