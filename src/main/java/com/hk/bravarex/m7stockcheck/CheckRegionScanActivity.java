/*
 * Scans barcodes into one stock-check region's detail table and saves it. ini takes the current
 * bill and region from static fields of CheckBillListActivity and CheckRegionActivity, loads the
 * bill's condition materials and the region's saved rows, then fills in material info in the
 * background. Every scan or long-click edit goes through addBarcode: it merges into an existing
 * row or, for a new barcode, checks it against the local cache or a server label query before
 * addToFrist moves the row to the top. dtDetail is the one table the list adapter shows; submit
 * saves it through detailDao, and the back key asks before leaving unsaved edits.
 */
package com.hk.bravarex.m7stockcheck;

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
import com.hk.bravarex.R;
import com.hk.bravarex.db.BarcodeDao;
import com.hk.bravarex.db.BillCheckConditionDao;
import com.hk.bravarex.db.CheckRegionDetailDao;
import com.hk.bravarex.ex.HKDialogInputNumDiff;
import com.hk.bravarex.pojo.ScanMat;
import com.hk.calnovan.HKBaseActivity;
import com.hk.calnovan.HKDialog1;
import com.hk.calnovan.HKDialog2;
import com.hk.calnovan.TaskBase;
import com.hk.calnovan.adapter.CommonTableAdapter;
import com.hk.calnovan.adapter.ViewHolder;
import com.hk.calnovan.hktable.DataRow;
import com.hk.calnovan.hktable.DataTable;
import com.hk.calnovan.task.Config;
import com.hk.calnovan.task.TaskGetTableByLabel;

import java.util.ArrayList;

public class CheckRegionScanActivity extends BaseScanActivity implements View.OnClickListener, AdapterView.OnItemLongClickListener {
    @BindView(R.id.m7_scan_BillNo)
    TextView vBillNo;
    @BindView(R.id.m7_scan_Region)
    TextView vRegion;
    @BindView(R.id.m7_scan_Qty)
    TextView vQty;
    @BindView(R.id.m7_scan_barcode)
    EditText vBarcode;
    @BindView(R.id.m7_scan_list)
    ListView vList;
    @BindView(R.id.m7_scan_more) // 是否确认合法条码
    Button vMore;

    CommonTableAdapter adapter;
    BarcodeDao barcodeDao;
    DataTable dtDetail;
    String billNo;
    int checkRegionID;
    BillCheckConditionDao conditionDao;
    DataTable checkConditionList;
    CheckRegionDetailDao detailDao;
    /**
     * Defaults to "1" and is replaced from the current bill in ini; only "3" sends new barcodes to
     * addNewBarcode3, and any other value uses addNewBarcode1.
     */
    String CheckBound = "1";
    /**
     * Set by addToFrist on any change and read by onKeyDown to decide whether to warn before
     * leaving.
     */
    private boolean isEdit = false;
    /**
     * Toggled by the more button; while true, a barcode whose server check failed needs the user's
     * confirmation before it is added.
     */
    boolean isCheckBarcode = true; // 默认是条码验证

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m7_checkregion_scan);
        ButterKnife.bind(this);
        vList.setOnItemLongClickListener(this);
        ini();
    }

    /**
     * 初始化数据与列表
     */
    private void ini() {
        // 获取数据对应工单号
        billNo = CheckBillListActivity.currentBill.BillNo;
        CheckBound = CheckBillListActivity.currentBill.CheckBound;
        // 获取当前数据的唯一id
        checkRegionID = CheckRegionActivity.currentRegionID.id;
        vRegion.setText(CheckRegionActivity.currentRegionID.RegionID);
        vBillNo.setText(billNo);
        detailDao = new CheckRegionDetailDao(this);
        barcodeDao = new BarcodeDao(this);
        conditionDao = new BillCheckConditionDao(this);
        // 获取盘点单条件
        checkConditionList = conditionDao.getBillConditionList(Config.CompanyID, billNo);
        // 获取盘点数据明细
        dtDetail = detailDao.getCheckDetail(checkRegionID);
        // The adapter shows dtDetail's rows directly, so changes to dtDetail.rows appear after
        // refreshList calls notifyDataSetChanged.
        adapter = new CommonTableAdapter(this, dtDetail, R.layout.hk_i_scan) {
            @Override
            public void convert(ViewHolder holder, final DataRow item) {
                holder.setText(R.id.m1_i_scan_info1, ScanMat.getListShowStringFromDataRow(item));
                holder.setText(R.id.m1_i_scan_info2, item.get("Qty"));
            }

        };
        vList.setAdapter(adapter);

        // Loads extended material info off the UI thread; on finish each info row is matched by
        // BarCode to the first detail row, and info rows with no match are skipped.
        TaskBase task = new TaskBase(this) {
            DataTable dtMatSizeInfo;

            @Override
            protected String doInThread() {
                dtMatSizeInfo = detailDao.getCheckDetailExtends(checkRegionID);
                return "1";
            }

            @Override
            protected void onTaskFinish(String result) {
                if (!DataTable.isNull(dtMatSizeInfo)) {
                    for (DataRow dr : dtMatSizeInfo.rows) {
                        DataRow item = dtDetail.selectFrist("BarCode", dr.get("BarCode"));
                        if (item != null) {
                            updateItemByMatInfo(item, dr);
                        }
                    }
                    refreshList();
                }
            }

        };
        task.executeInBackground();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.m7_scan_more:
                // 是否确认条码.
                isCheckBarcode = !isCheckBarcode;
                if (isCheckBarcode) {
                    vMore.setText("|");
                } else {
                    vMore.setText(getResStr(R.string.m7_stockcheck_msg_bindplate));
                }
                break;
            case R.id.m7_scan_submit:
                // 保存数据
                if (detailDao.saveFromScanList(checkRegionID, dtDetail)) {
                    toast(getResStr(R.string.m7_stockcheck_toast_save_success));
                    finish();
                } else {
                    showDialogWithErrorSound(getResStr(R.string.m7_stockcheck_toast_save_error));
                }
                break;
        }

    }

    /**
     * 盘点时添加条码
     *
     * @param barcode
     */
    private void addBarcode(String barcode, int qty) {
        // An existing row gets qty added; a total below zero is refused and the row keeps its Qty.
        // Example: Qty 1 with qty -3 gives -2 and is refused; Qty 3 with qty -3 gives 0, and
        // addToFrist then drops the row.
        for (DataRow obj : dtDetail.rows) {
            if (barcode.equalsIgnoreCase(obj.get("BarCode"))) {
                int nowQty = obj.getInt("Qty") + qty;
                if (nowQty < 0) {
                    toastLong(getResStr(R.string.m2_moveout_toast_num_lazy));
                    playError();
                } else {
                    obj.set("Qty", nowQty + "");
                    addToFrist(obj);
                }
                return;
            }
        }
        // Only a new barcode longer than 3 characters goes on to validation; an empty or shorter
        // code plays the error sound.
        if (!isNull(barcode) && barcode.length() > 3) {

            if ("3".equalsIgnoreCase(CheckBound)) {
                addNewBarcode3(barcode, qty);
            } else {
                addNewBarcode1(barcode, qty);
            }
        } else {
            playError();
            toast(getResStr(R.string.m2_moveout_toast_barcode_error));
        }
    }

    /**
     * 验证-添加条码
     *
     * @param barcode
     */
    private void addNewBarcode1(final String barcode, final int qty) {
        // A barcode checkBarCode does not know is looked up on the server; returned rows are
        // cached locally before adding, a successful empty reply reports the barcode as missing,
        // and a failed call falls through to barcodeCheckFailedSure.
        if (!barcodeDao.checkBarCode(barcode)) {
            TaskGetTableByLabel mTaskGetTableByLabel = new TaskGetTableByLabel(this, "Base_GetMatSizeInfoByBarcode", new String[]{Config.CompanyID, barcode}) {
                @Override
                protected void onTaskSuccessAndHaveData(DataTable table, boolean isAsk, String msg, ArrayList<String> params) {
                    if (barcodeDao.saveMatSizeInfo(table)) {
                        addToFrist(barcode, qty);
                    } else {
                        showDialogWithErrorSound(getResStr(R.string.m7_stockcheck_toast_save_error));
                    }
                }

                @Override
                protected void onTaskFailOrNoData(boolean isSuccess, String msg, ArrayList<String> params) {
                    if (isSuccess) {
                        toast(getResStr(R.string.m1_moveout_barcode_noexist));
                        HKBaseActivity.playError();
                    } else {
                        barcodeCheckFailedSure(barcode, qty);
                    }
                }
            };
            mTaskGetTableByLabel.execute();
        } else {
            // A known barcode is added only for a positive qty, so a new row never starts at zero
            // or below.
            if (qty > 0) {
                addToFrist(barcode, qty);
            } else {
                toastLong(getResStr(R.string.m1_moveout_toast_number_lazy));
                playError();
            }
        }
    }

    /**
     * 验证-添加条码
     *
     * @param barcode
     */
    private void addNewBarcode3(final String barcode, final int qty) {
        // A material found in the bill's conditions through the local cache is added with no
        // server call; otherwise the server is asked with company, bill number and barcode, and an
        // empty reply is reported as out of range.
        if (checkCheckBound(barcode)) {
            // 验证-添加条码
            addToFrist(barcode, qty);
        } else {
            TaskGetTableByLabel mTaskGetTableByLabel = new TaskGetTableByLabel(this, "Check_CheckMatInCheckBill", new String[]{Config.CompanyID, billNo, barcode}) {
                @Override
                protected void onTaskSuccessAndHaveData(DataTable table, boolean isAsk, String msg, ArrayList<String> params) {
                    if (barcodeDao.saveMatSizeInfo(table)) {
                        addToFrist(barcode, qty);
                    } else {
                        showDialogWithErrorSound(getResStr(R.string.m7_stockcheck_toast_save_error));
                    }
                }

                @Override
                protected void onTaskFailOrNoData(boolean isSuccess, String msg, ArrayList<String> params) {
                    if (isSuccess) {
                        toast(getResStr(R.string.m7_stockcheck_toast_invrange));
                        HKBaseActivity.playError();
                    } else {
                        HKBaseActivity.playError();
                        toast(getResStr(R.string.m7_stockcheck_toast_scan_error));
                    }
                }
            };
            mTaskGetTableByLabel.execute();
        }
    }

    /**
     * 条码合法提示框
     *
     * @param barcode
     */
    private void barcodeCheckFailedSure(final String barcode, final int qty) {
        // With checking on, the barcode is added only if the user presses OK; cancelling drops it.
        // With checking off it is added at once.
        if (isCheckBarcode) {
            String msg = getResArr(new String[]{getResStr(R.string.m7_add_barcode_left), barcode, getResStr(R.string.m7_add_barcode_right)});
            HKDialog2 dialog2 = new HKDialog2(this, msg) {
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
     * 合并相同条码数量 再放到首行
     *
     * @param barcode
     */
    private void addToFrist(String barcode, int qty) {
        // Merges into an existing row first, using the same below-zero rule as addBarcode, so one
        // barcode never gets two rows; otherwise it makes a new row holding only BarCode and Qty,
        // and addToFrist(DataRow) fills in the material fields.
        for (DataRow obj : dtDetail.rows) {
            if (barcode.equalsIgnoreCase(obj.get("BarCode"))) {
                int nowQty = obj.getInt("Qty") + qty;
                if (nowQty < 0) {
                    toastLong(getResStr(R.string.m2_moveout_toast_num_lazy));
                    playError();
                } else {
                    obj.set("Qty", nowQty + "");
                    addToFrist(obj);
                }
                return;
            }
        }
        final DataRow obj = new DataRow(dtDetail);
        obj.set("BarCode", barcode);
        obj.set("Qty", qty + "");
        addToFrist(obj);
    }

    /**
     * 添加到首行
     *
     * @param obj
     */
    private void addToFrist(final DataRow obj) {
        // Removing and then inserting at index 0 moves the row to the top; a row whose Qty is 0 or
        // less is not put back, and this is how a row edited down to zero leaves the list.
        playBeep();
        isEdit = true;
        dtDetail.rows.remove(obj);
        if (obj.getInt("Qty") > 0) {
            dtDetail.rows.add(0, obj);
            vList.smoothScrollToPosition(0);
        }
        // Rows still without a MaterialCode get material info from the local cache, or else from a
        // background server query whose result is cached; a failed query adds no info and shows
        // nothing.
        if (isNull(obj.get("MaterialCode"))) {
            final String BarCode = obj.get("BarCode");
            DataTable dtMatSizeInfo = barcodeDao.getMatInfoByBarCode(BarCode);
            if (!DataTable.isNull(dtMatSizeInfo)) {
                DataRow dr = dtMatSizeInfo.rows.get(0);
                updateItemByMatInfo(obj, dr);
                refreshList();
            } else {
                TaskGetTableByLabel task = new TaskGetTableByLabel(this, "Base_GetMatSizeInfoByBarcode", new String[]{Config.CompanyID, BarCode}) {
                    @Override
                    protected void onTaskSuccessAndHaveData(DataTable table, boolean isAsk, String msg, ArrayList<String> params) {
                        if (barcodeDao.saveMatSizeInfo(table)) {
                            DataRow dr = table.rows.get(0);
                            updateItemByMatInfo(obj, dr);
                            refreshList();
                        }
                    }

                    @Override
                    protected void onTaskFailOrNoData(boolean isSuccess, String msg, ArrayList<String> params) {
                        if (isSuccess) {
                            String str = CheckRegionScanActivity.this.getResArr(new String[]{getResStr(R.string.m7_add_barcode_error_left), BarCode, getResStr(R.string.m7_add_barcode_error_right)});
                            toast(str);
                            HKBaseActivity.playError();
                        }
                    }
                };
                task.executeInBackground();
            }
        }
        // Refreshes right away, so the row shows before any background material lookup has
        // finished.
        refreshList();
    }

    /**
     * 用物料信息更新条目
     */
    private void updateItemByMatInfo(DataRow item, DataRow matInfo) {
        if (item != null && matInfo != null) {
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
     * 刷新列表显示
     */
    private void refreshList() {
        adapter.notifyDataSetChanged();
        // The total is the sum of Qty over all rows; for example, rows of 2 and 3 show 5.
        int qtyALL = 0;
        for (DataRow row : dtDetail.rows) {
            qtyALL += row.getInt("Qty");
        }
        vQty.setText(qtyALL + "");
        // From 500 rows up, every refresh shows a dialog telling the user to start a new region.
        if (dtDetail.rows.size() >= 500) {
            HKDialog1 dialog1 = new HKDialog1(this, "分区SKU达到" + dtDetail.rows.size() + ", 请新建分区盘点, 每分区的SKU应不超过500 !");
            dialog1.show();
        }
    }

    /**
     * Returns true only when the material of the barcode, as cached locally, is one of the bill's
     * condition materials. An unknown barcode or an empty input returns false.
     */
    private boolean checkCheckBound(String Barcode) {
        boolean flag = false;
        DataTable dtMat = barcodeDao.getMatInfoByBarCode(Barcode);
        // Takes the MaterialID of the first cached row; a missing row gives an empty ID, and then
        // no condition can match.
        String MaterialID = DataTable.isNull(dtMat) ? "" : dtMat.rows.get(0).get("MaterialID");

        if (!isNull(MaterialID)) {
            for (DataRow obj : checkConditionList.rows) {
                System.out.println(obj.showAll());
                if (obj.get("MaterialID").equalsIgnoreCase(MaterialID)) {
                    flag = true;
                    break;
                }
            }
        }
        return flag;
    }

    @Override
    protected void onScanEnter(int resID, String code) {
        // Each scan counts as one piece.
        addBarcode(code, 1);
    }

    @Override
    protected EditText[] setScanView() {
        // The barcode field is the only input the base class treats as a scan target.
        return new EditText[]{vBarcode};
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean rtv;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The prompt appears only when the table has rows and something changed; OK just
                // closes the dialog so scanning can go on, Cancel closes the activity without
                // saving, and returning true stops the default back handling.
                if (!DataTable.isNull(dtDetail) && isEdit) {
                    if (mDialogLoading != null) {
                        mDialogLoading.dismiss();
                    }
                    HKDialog2 dialog2 = new HKDialog2(this, getResStr(R.string.m7_stockcheck_dialog_save_tips)) {
                        @Override
                        protected void onBtnOKClick() {
                            super.onBtnCloseClick();
                        }

                        @Override
                        public void onBtnCancelClick() {
                            CheckRegionScanActivity.this.finish();
                        }

                        @Override
                        protected void setButtonText() {
                            btCancel.setText(CheckRegionScanActivity.this.getResStr(R.string.m7_stockcheck_msg_exit));
                        }
                    };
                    dialog2.show();
                    rtv = true;
                } else
                    rtv = super.onKeyDown(keyCode, event);
                break;
            default:
                rtv = super.onKeyDown(keyCode, event);
                break;
        }
        return rtv;
    }

    /**
     * 修改
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes dtDetail.rows directly because the adapter shows that same table. The
        // dialog starts from the row's current Qty, and its value goes to addBarcode as an amount
        // to add, so a negative value lowers the count and a total of 0 removes the row.
        final DataRow mat = dtDetail.rows.get(position);
        HKDialogInputNumDiff dialog = new HKDialogInputNumDiff(this, mat.getInt("Qty")) {
            @Override
            protected void onBtnOKClick(int val) {
                addBarcode(mat.get("BarCode"), val);
            }

        };
        dialog.show();

        return false;
    }
}
