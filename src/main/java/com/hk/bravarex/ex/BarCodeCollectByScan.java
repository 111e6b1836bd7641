/*
 * Runs a barcode collection screen. It builds a source table from the parameter object and copies
 * the rows that have a positive scan or source quantity into a display table. Each scan adds one
 * to a row's ScanQty through addBarcode. addBarcode searches the display table first, then the
 * source table, and otherwise treats the code as a new barcode. A long press on a row opens a
 * dialog that adds or subtracts an amount through the same path. Rows without material data are
 * filled from locally stored info, or from a network lookup that is saved before use. The shared
 * isEdit flag makes the back key ask before leaving, and save writes the display table through the
 * DAO.
 */
package com.hk.bravarex.ex;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.hk.bravarex.BaseScanActivity;
import com.hk.bravarex.R;
import com.hk.bravarex.databinding.GetMatQtyByScanBinding;
import com.hk.bravarex.db.BarCodeCollectDao;
import com.hk.bravarex.db.BarcodeDao;
import com.hk.bravarex.pojo.ScanMat;
import com.hk.calnovan.HKBaseActivity;
import com.hk.calnovan.HKDialog1;
import com.hk.calnovan.HKDialog2;
import com.hk.calnovan.adapter.CommonTableAdapter;
import com.hk.calnovan.adapter.ViewHolder;
import com.hk.calnovan.hktable.DataRow;
import com.hk.calnovan.hktable.DataTable;
import com.hk.calnovan.task.Config;
import com.hk.calnovan.task.TaskGetTableByLabel;

import java.util.ArrayList;

public class BarCodeCollectByScan extends BaseScanActivity implements AdapterView.OnItemLongClickListener {

    GetMatQtyByScanBinding binding;

    /**
     * When isCheck is true, barcodes found in neither table are refused. When isCheck and
     * isCheckQty are both true, each row's ScanQty is capped at its SourceQty and the list shows
     * scan/source instead of the scan count alone.
     */
    boolean isCheck = false;
    boolean isCheckQty = true;

    /**
     * dtSource is the full table rebuilt from the parameter. dtDetail shares its columns and holds
     * only the listed rows, with the most recent change first. Rows from dtSource are put into
     * dtDetail.rows when they are first scanned.
     */
    DataTable dtSource;
    DataTable dtDetail;
    CommonTableAdapter adapter;

    String BillNo;
    String TaskNo;
    String Title;
    String BusinessObject;

    BarCodeCollectDao detailDao;
    BarcodeDao barcodeDao;

    /**
     * isEdit is set by every addToFrist(DataRow) call, including one that removes a row by
     * bringing it to zero. The back key asks before leaving only while this is true.
     */
    private boolean isEdit = false;
    /**
     * When this is true, a barcode whose network lookup fails is added only after the user
     * confirms it in a dialog. more() flips the value.
     */
    boolean isCheckBarcode = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.get_mat_qty_by_scan);

        binding.listView.setOnItemLongClickListener(this);

        // The table inside the parameter comes back as a new DataTable from getDataTable, so the
        // columns added below change only that new table.
        BarCodeCollectParam param = getBundleObj(BarCodeCollectParam.class);
        isCheck = param.isCheck;
        isCheckQty = param.isCheckQty;
        BillNo = isNull(param.BillNo) ? "" : param.BillNo;
        TaskNo = isNull(param.TaskNo) ? "" : param.TaskNo;
        Title = isNull(param.Title) ? "条码扫描" : param.Title;
        BusinessObject = isNull(param.BusinessObject) ? "" : param.BusinessObject;

        // 条码源表
        dtSource = param.getDataTable();

        System.out.println(dtSource.toJsonStr());
        // 添加列
        dtSource.addColumn("MaterialID");
        dtSource.addColumn("MaterialCode");
        dtSource.addColumn("MaterialShortName");
        dtSource.addColumn("SizeID");
        dtSource.addColumn("SizeName");
        dtSource.addColumn("CardID");
        dtSource.addColumn("CardName");
        dtSource.addColumn("ProRetailPrice");

        // 显示表
        dtDetail = new DataTable(dtSource.columns);
        System.out.println(dtDetail.toJsonStr());
        // 把扫描数量或来源数量大于0的复制到显示表上
        for (DataRow obj : dtSource.rows) {
            // Example: a row with SourceQty 3 and ScanQty 0 is listed. A row with both values at 0
            // stays only in dtSource until it is scanned.
            if (obj.getInt("ScanQty") > 0 || obj.getInt("SourceQty") > 0) {
                dtDetail.addRow(obj);
            }
        }

        if (isNull(TaskNo)) {
            binding.taskNo.setVisibility(View.GONE);
        } else {
            binding.taskNo.setVisibility(View.VISIBLE);
        }

        if (isNull(BusinessObject)) {
            binding.businessObject.setVisibility(View.GONE);
        } else {
            binding.businessObject.setVisibility(View.VISIBLE);
        }

        ini();
    }

    private void ini() {
        binding.title.setText(Title);
        binding.billNo.setText(BillNo);
        binding.businessObject.setText(BusinessObject);
        detailDao = new BarCodeCollectDao(BarCodeCollectByScan.this);
        barcodeDao = new BarcodeDao(BarCodeCollectByScan.this);
        adapter = new CommonTableAdapter(this, dtDetail, R.layout.hk_i_scan) {
            @Override
            public void convert(ViewHolder holder, DataRow item) {
                holder.setText(R.id.m1_i_scan_info1, ScanMat.getListShowStringFromDataRow(item));
                // The list shows, for example, 2/5 when both checks are on, meaning two scanned of
                // five expected. Otherwise it shows only the 2.
                if (isCheck && isCheckQty) {
                    holder.setText(R.id.m1_i_scan_info2, item.get("ScanQty") + "/" + item.get("SourceQty"));
                } else {
                    holder.setText(R.id.m1_i_scan_info2, item.get("ScanQty"));
                }
            }

        };
        binding.listView.setAdapter(adapter);

        // 更新明细物料尺码信息
        DataTable dtMatSizeInfo = detailDao.getMatSizeInfo(BillNo, TaskNo);
        System.out.println(dtMatSizeInfo.toJsonStr());
        System.out.println(dtDetail.toJsonStr());

        if (!DataTable.isNull(dtMatSizeInfo)) {
            for (DataRow dr : dtMatSizeInfo.rows) {
                DataRow item = dtDetail.selectFrist("BarCode", dr.get("BarCode"));
                if (item != null) {
                    updateItemByMatInfo(item, dr);
                }
            }
        }

        System.out.println(dtDetail.toJsonStr());
        // 更新完成

        refreshList();
    }

    /**
     * 切换未知条码是否需要确认
     *
     * @param v
     */
    public void more(View v) {
        // Each press flips the confirm mode and changes the button label so the current mode is
        // visible.
        isCheckBarcode = !isCheckBarcode;
        if (isCheckBarcode) {
            binding.more.setText("|");
        } else {
            binding.more.setText(getResStr(R.string.m7_stockcheck_msg_bindplate));
        }

    }

    /**
     * 保存
     *
     * @param v
     */
    public void save(View v) {

        // The activity closes only after saveFromTable succeeds. On failure the scanned data stays
        // in memory so the user can retry.
        if (detailDao.saveFromTable(BillNo, TaskNo, dtDetail)) {

            toast(getResStr(R.string.m7_stockcheck_toast_save_success));
            this.finish();

        } else {
            showDialogWithErrorSound(getResStr(R.string.m7_stockcheck_toast_save_error));
        }
    }

    /**
     * 添加数量
     *
     * @param barcode
     * @param qty
     */
    private void addBarcode(String barcode, int qty) {

        // The search order matters. dtDetail comes first so repeated scans add up, then dtSource
        // for rows not yet listed, and only then the unknown-barcode path. Barcodes are compared
        // without regard to case.
        for (DataRow obj : dtDetail.rows) {
            if (barcode.equalsIgnoreCase(obj.get("BarCode"))) {
                int SourceQty = obj.getInt("SourceQty");
                int ScanQty = obj.getInt("ScanQty");
                // qty can be negative when it comes from the long-press dialog, and a total below
                // zero is refused. Example: ScanQty 2 and qty -3 give -1, so an error sounds and
                // the row is unchanged.
                int nowQty = ScanQty + qty;

                if (nowQty < 0) {
                    toastLong(getResStr(R.string.m2_moveout_toast_num_lazy));
                    playError();
                } else {

                    // Example: SourceQty 5, ScanQty 5 and qty 1 give nowQty 6, which is more than
                    // 5. The toast reports 5 - 5 = 0 as the amount still allowed, and the row is
                    // unchanged.
                    if (isCheck && isCheckQty && SourceQty < nowQty) {
                        toastLong("录入数量不能大于: " + (SourceQty - ScanQty));
                        playError();
                    } else {

                        // A total of zero is still stored and passed on. addToFrist then takes the
                        // row out of the list.
                        obj.set("ScanQty", nowQty + "");
                        addToFrist(obj);
                    }
                }

                return;
            }
        }

        // Rows reached here are not in dtDetail, so counting starts from 0 and the stored ScanQty
        // is not read.
        for (DataRow obj : dtSource.rows) {
            if (barcode.equalsIgnoreCase(obj.get("BarCode"))) {
                int SourceQty = obj.getInt("SourceQty");
                int ScanQty = 0;
                int nowQty = ScanQty + qty;

                if (nowQty < 0) {
                    toastLong(getResStr(R.string.m2_moveout_toast_num_lazy));
                    playError();
                } else {
                    if (isCheck && isCheckQty && SourceQty < nowQty) {
                        toastLong("录入数量不能大于: " + (SourceQty - ScanQty));
                        playError();
                    } else {
                        obj.set("ScanQty", nowQty + "");
                        addToFrist(obj);
                    }

                }

                return;
            }
        }

        // An unknown barcode must be non-empty and longer than three characters. In check mode it
        // is refused, and otherwise it is handed to addNewBarcode1.
        if (!isNull(barcode) && barcode.length() > 3) {
            if (isCheck) {
                playError();
                toast(getResStr(R.string.m2_moveout_toast_barcode_error));
            } else {
                addNewBarcode1(barcode, qty);

            }

        } else {
            playError();
            toast(getResStr(R.string.m2_moveout_toast_barcode_error));
        }

    }

    /**
     * 新加的barcode
     *
     * @param barcode
     * @param qty
     */
    private void addNewBarcode1(final String barcode, final int qty) {
        // 条码是否前面已扫描，有数据了
        if (!barcodeDao.checkBarCode(barcode)) {
            // 联网查询并保存
            TaskGetTableByLabel task = new TaskGetTableByLabel(BarCodeCollectByScan.this, "Base_GetMatSizeInfoByBarcode",
                    new String[]{Config.CompanyID, barcode}) {

                @Override
                protected void onTaskSuccessAndHaveData(DataTable table, boolean isAsk, String msg, ArrayList<String> list) {
                    // The lookup result is stored locally before the barcode is added; if storing
                    // fails, the scan is not added and an error is shown.
                    if (barcodeDao.saveMatSizeInfo(table)) {
                        addToFrist(barcode, qty);
                    } else {
                        showDialogWithErrorSound(getResStr(R.string.m7_stockcheck_toast_save_error));
                    }
                }

                @Override
                protected void onTaskFailOrNoData(boolean isSuccess, String msg, ArrayList<String> list) {
                    // When isSuccess is true the barcode is refused with an error. When it is
                    // false the barcode can still be added through barcodeCheckFailedSure, which
                    // may first ask the user.
                    if (isSuccess) {
                        toast(getResStr(R.string.m1_moveout_barcode_noexist));
                        HKBaseActivity.playError();
                    } else {
                        barcodeCheckFailedSure(barcode, qty);
                    }
                }
            };
            task.execute();
        } else {
            // A barcode already known locally is added directly, but only with a positive qty.
            // Subtracting from a barcode that is not listed is refused.
            if (qty > 0) {
                addToFrist(barcode, qty);
            } else {
                toastLong(getResStr(R.string.m1_moveout_toast_number_lazy));
                playError();
            }

        }
    }

    private void barcodeCheckFailedSure(final String barcode, final int qty) {

        // With confirmation on, the error sound is stopped and the barcode is added only if the
        // user presses OK. With confirmation off it is added at once.
        if (isCheckBarcode) {

            String msg = getResArr(
                    new String[]{getResStr(R.string.m7_add_barcode_left), barcode, getResStr(R.string.m7_add_barcode_right)});

            HKDialog2 dialog2 = new HKDialog2(BarCodeCollectByScan.this, msg) {
                @Override
                protected void onBtnOKClick() {
                    addToFrist(barcode, qty);
                }
            };
            playStop();
            dialog2.show();
        } else {
            addToFrist(barcode, qty);
        }

    }

    /**
     * 一些操作完后，新增在表的顶部
     *
     * @param barcode
     * @param qty
     */
    private void addToFrist(String barcode, int qty) {

        // Checks dtDetail again so that a barcode already listed by the time this runs adds to its
        // row instead of being duplicated. A negative total is refused here as well.
        for (DataRow obj : dtDetail.rows) {
            if (barcode.equalsIgnoreCase(obj.get("BarCode"))) {
                int nowQty = obj.getInt("ScanQty") + qty;

                if (nowQty < 0) {
                    toastLong(getResStr(R.string.m2_moveout_toast_num_lazy));
                    playError();
                } else {
                    obj.set("ScanQty", nowQty + "");
                    addToFrist(obj);
                }

                return;
            }
        }

        // A new row starts with only BarCode and ScanQty set. The DataRow overload then looks up
        // its material fields.
        DataRow obj = new DataRow(dtDetail);
        obj.set("BarCode", barcode);
        obj.set("ScanQty", qty + "");
        addToFrist(obj);
    }

    /**
     * 一些操作完后，新增在表的顶部
     *
     * @param obj
     */
    private void addToFrist(final DataRow obj) {
        // Removing the row and reinserting it at index 0 moves it to the top. A row whose ScanQty
        // is 0 is removed and not put back, which is how subtracting to zero deletes it from the
        // list.
        playBeep();

        isEdit = true;

        dtDetail.rows.remove(obj);
        if (obj.getInt("ScanQty") > 0) {
            dtDetail.rows.add(0, obj);
            binding.listView.smoothScrollToPosition(0);  //此处的position表示定位到某一行
        }

        // Only rows without a MaterialCode trigger a lookup. The local table is tried first, then
        // a background network task.
        if (isNull(obj.get("MaterialCode"))) {

            final String BarCode = obj.get("BarCode");

            // 获取本地，如果有就用，没有就添加
            DataTable dtMatSizeInfo = barcodeDao.getMatInfoByBarCode(BarCode);
            if (!DataTable.isNull(dtMatSizeInfo)) {
                DataRow dr = dtMatSizeInfo.rows.get(0);
                updateItemByMatInfo(obj, dr);
                refreshList();
            } else {

                TaskGetTableByLabel task = new TaskGetTableByLabel(BarCodeCollectByScan.this, "Base_GetMatSizeInfoByBarcode",
                        new String[]{Config.CompanyID, BarCode}) {

                    @Override
                    protected void onTaskSuccessAndHaveData(DataTable table, boolean isAsk, String msg, ArrayList<String> list) {
                        // The row is updated only after the result has been saved locally, and
                        // only the first returned row is used.
                        if (barcodeDao.saveMatSizeInfo(table)) {
                            DataRow dr = table.rows.get(0);
                            updateItemByMatInfo(obj, dr);
                            refreshList();
                        }
                    }

                    @Override
                    protected void onTaskFailOrNoData(boolean isSuccess, String msg, ArrayList<String> list) {
                        // Only the isSuccess case shows a message naming the barcode. The row
                        // stays listed either way.
                        if (isSuccess) {
                            String str = getResArr(new String[]{getResStr(R.string.m7_add_barcode_error_left), BarCode,
                                    getResStr(R.string.m7_add_barcode_error_right)});
                            toast(str);
                            HKBaseActivity.playError();
                        }
                    }
                };
                task.executeInBackground();
            }

        }

        // Refreshes for the reorder and the new total even when no lookup ran.
        refreshList();
    }

    /**
     * 根据物料尺码信息，更新一行数据的部分字段
     *
     * @param item
     * @param matInfo
     */
    private void updateItemByMatInfo(DataRow item, DataRow matInfo) {
        // Nothing changes unless both rows are non-null. Only MaterialID, MaterialCode,
        // MaterialShortName and SizeName are copied.
        if (item != null && matInfo != null) {
            // 更新信息
            String MaterialID = matInfo.get("MaterialID");
            String MaterialCode = matInfo.get("MaterialCode");
            String MaterialShortName = matInfo.get("MaterialShortName");
            String SizeName = matInfo.get("SizeName");

            item.set("MaterialID", MaterialID);
            item.set("MaterialCode", MaterialCode);
            item.set("MaterialShortName", MaterialShortName);
            item.set("SizeName", SizeName);
        }
    }

    /**
     * Recomputes the total from every row's ScanQty; for example, rows of 2 and 3 show 5. Every
     * call shows a warning dialog while the list holds 500 or more rows.
     */
    private void refreshList() {
        adapter.notifyDataSetChanged();

        int qtyALL = 0;
        for (DataRow row : dtDetail.rows) {
            qtyALL += row.getInt("ScanQty");
        }
        binding.qty.setText(qtyALL + "");

        if (dtDetail.rows.size() >= 500) {
            HKDialog1 dialog1 = new HKDialog1(BarCodeCollectByScan.this, "SKU达到" + dtDetail.rows.size() + ", SKU应不超过500 !");
            dialog1.show();
        }

    }

    @Override
    protected void onScanEnter(int resID, String code) {
        // Every scan counts as one unit.
        addBarcode(code, 1);
    }

    @Override
    protected EditText[] setScanView() {
        return new EditText[]{binding.barcode};
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Leaves normally when nothing has been edited or DataTable.isNull reports
                // dtDetail. Otherwise mDialogLoading is dismissed and the user is asked before
                // leaving.
                if (DataTable.isNull(dtDetail) || !isEdit) {
                    b = super.onKeyDown(keyCode, event);
                } else {
                    if (mDialogLoading != null) {
                        mDialogLoading.dismiss();
                    }

                    HKDialog2 dialog2 = new HKDialog2(BarCodeCollectByScan.this, getResStr(R.string.m7_stockcheck_dialog_save_tips)) {

                        // OK calls onBtnCloseClick and does not finish the activity. Cancel,
                        // relabelled in setButtonText, finishes without calling save.
                        @Override
                        protected void onBtnOKClick() {
                            super.onBtnCloseClick();
                        }

                        @Override
                        public void onBtnCancelClick() {
                            finish();
                        }

                        @Override
                        protected void setButtonText() {
                            btCancel.setText(getResStr(R.string.m7_stockcheck_msg_exit));
                        }
                    };
                    dialog2.show();
                    // Returning true consumes the back key, so the activity stays open until the
                    // user chooses.
                    b = true;
                }
                break;
            default:
                b = super.onKeyDown(keyCode, event);
                break;
        }
        return b;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // 操作明细
        final DataRow mat = dtDetail.rows.get(position);

        // The value entered in the dialog is applied as a signed change through addBarcode.
        // Subtracting to zero removes the row, going below zero is refused, and the check-mode cap
        // still applies.
        HKDialogInputNumDiff dialog = new HKDialogInputNumDiff(BarCodeCollectByScan.this, mat.getInt("ScanQty")) {

            @Override
            protected void onBtnOKClick(int val) {
                addBarcode(mat.get("BarCode"), val);
            }

        };
        dialog.show();

        return false;
    }

}
