/*
 * Loads one move request's lines through "GetMoveReqDetail" as two tables, one row per material
 * and one per size/barcode, and lays saved draft quantities over the size rows. It sums those
 * quantities into each material's ScanQty and the bill's OutQty, then refreshes both pages. goScan
 * hands the size rows to the scan screen, and onResume reads the scanned counts back from
 * BarCodeCollectDao and saves them as drafts. doSubmit totals the rows, checks the totals and asks
 * for confirmation. doSubmitTask then posts "CreateOutBill"; on success it drops the drafts and
 * scans and reloads the bill.
 */
package com.hk.bravarex.m1MoveOtherOut;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.hk.bravarex.BaseFragmentActivity;
import com.hk.bravarex.R;
import com.hk.bravarex.db.BarCodeCollectDao;
import com.hk.bravarex.db.SaveDraftDao;
import com.hk.bravarex.ex.BarCodeCollectByScan;
import com.hk.bravarex.ex.BarCodeCollectParam;
import com.hk.bravarex.m1salout.HKFragmentPagerAdapter;
import com.hk.bravarex.pojo.SaveDraft;
import com.hk.bravarex.pojo.ScanMat;
import com.hk.calnovan.HKDialog2;
import com.hk.calnovan.base.Util;
import com.hk.calnovan.base.UtilPre;
import com.hk.calnovan.hktable.DataRow;
import com.hk.calnovan.hktable.DataTable;
import com.hk.calnovan.task.Config;
import com.hk.calnovan.task.TaskGetTablesByLabel;
import com.hk.calnovan.task.TaskSubmitTableByLabel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class MoveOtherOutDetailAcitivity extends BaseFragmentActivity implements View.OnClickListener,
        MoveOtherOutDetailFragement1.CallBack {
    public static MoveOtherOutDetailAcitivity instance;
    public DataRow drBill;
    public DataTable dtMat;
    public static String ScanTaskID = "";
    public static String ScanTaskType = "Inv_MoveReq";
    /**
     * Static, so it is shared across instances and overwritten in each onCreate.
     */
    public static String billNo;
    /**
     * Holds one entry per size/barcode row: Qty is the scanned or drafted amount, and DiffQty is
     * what isFinish and doSubmit treat as still requested.
     */
    public ArrayList<ScanMat> listMatSizeQty;
    private DataTable dtMatSizeQty;
    /**
     * While this is "0", doSubmit refuses a scan total above the requested total.
     */
    public String H0082 = "0";
    public String isBillOccupy = "0";
    TextView vTitle;
    ViewPager viewPager;
    Button vHide;
    MoveOtherOutDetailFragement1 frag1;
    MoveOtherOutDetailFragement2 frag2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_move_other_out_detail);
        instance = this;
        vTitle = (TextView) findViewById(R.id.m1_moveOtherOut_detail_title);
        viewPager = (ViewPager) findViewById(R.id.m1_moveOtherOut_detail_viewpager);
        vHide = (Button) findViewById(R.id.btn_hide);
        vHide.setOnClickListener(this);
        String position = getIntent().getExtras().getString("param0");
        // Picks the bill by the row index passed as extra "param0", so
        // MoveOtherOutAcitivity.instance and its dtBill must still hold the list that index came
        // from.
        drBill = MoveOtherOutAcitivity.instance.dtBill.rows.get(Util.toInt(position));
        billNo = drBill.get("BillNo");
        BusinessStatusName = drBill.get("BusinessStatusName");
        saveDraftDao = new SaveDraftDao(this);
        // Drafts are read before iniData so the load can lay saved quantities over the server
        // rows.
        draftList = saveDraftDao.getBillDraftByBillNo(billNo);
        isBillOccupy = UtilPre.getString(this, UtilPre.Str.IsOccupySourceBill);  //是否为单据占流转单
        // The pages are built before iniData because its success callback calls frag1.iniData and
        // updateFrag2 on those fragments.
        iniViewPager();
        iniData();
        checkBtnInsert((Button) findViewById(R.id.m1_moveOtherOut_detail_save), "SD_Inv_QTIn");
        checkBtnInsert((Button) findViewById(R.id.m1_moveOtherOut_detail_add), "SD_Inv_QTIn");
    }

    BarCodeCollectDao detailDao;

    private void iniData() {
        detailDao = new BarCodeCollectDao(this);
        String sort = UtilPre.get(this, UtilPre.Str.CustomValueSort);
        if (!sort.equalsIgnoreCase("")) {
            sort = sort.replace("'", "");
            String[] sorts = sort.split(",");
            String orderby = "order by ";
            for (int i = 0; i < sorts.length; i++) {
                orderby = orderby + sorts[i] + ",";
            }
            orderby.substring(0, orderby.length() - 1);
        }
        TaskGetTablesByLabel task = new TaskGetTablesByLabel(this, "GetMoveReqDetail",
                new String[]{Config.CompanyID, billNo}) {
            @Override
            public void onTaskSuccess(DataTable[] ds, boolean isAsk, String msg, ArrayList<String> msgList) {
                // Fewer than two tables is reported as a load error and nothing is changed.
                if (!DataTable.isNull(ds) && ds.length >= 2) {
                    dtMat = ds[0];
                    dtMatSizeQty = ds[1];
                    listMatSizeQty = ScanMat.createList(dtMatSizeQty);
                    // Drafts are applied before the sums so ScanQty includes them.
                    getBillDrafts(draftList, listMatSizeQty);
                    // Each material's ScanQty is the sum of Qty over its size rows; for example,
                    // rows with 3 and 2 give "5".
                    for (int i = 0; i < dtMat.getRowsCount(); i++) {
                        int sum = 0;
                        for (int j = 0; j < listMatSizeQty.size(); j++) {
                            if (dtMat.getRows().get(i).get("MaterialID").equals(listMatSizeQty.get(j).MaterialID)) {
                                sum += listMatSizeQty.get(j).Qty;
                            }
                        }
                        dtMat.getRows().get(i).set("ScanQty", sum + "");
                    }
                    // Adds the OutQty column to the list table so drBill, one of its rows, can
                    // hold the total.
                    MoveOtherOutAcitivity.instance.dtBill.addColumn("OutQty", "0");
                    int OutQty = 0;
                    // For example, materials with ScanQty 5 and 4 give OutQty "9", which frag1
                    // then shows.
                    for (int i = 0; i < dtMat.getRowsCount(); i++) {
                        OutQty = OutQty + Util.toInt(dtMat.getRows().get(i).get("ScanQty"));
                    }
                    drBill.set("OutQty", OutQty + "");
                    frag1.iniData();
                    updateFrag2();
                } else {
                    MoveOtherOutDetailAcitivity.this.showDialogWithErrorSound(getResStr(R.string.m1_movereq_toast_getbilldetail_error));
                }
            }
        };
        task.execute();
    }

    //用本地草稿的数量填充明细
    private void getBillDrafts(List<SaveDraft> drafts, ArrayList<ScanMat> matSizeQtyList) {
        if (!isNull(drafts)) {
            for (int i = 0; i < drafts.size(); i++) {
                for (int k = 0; k < matSizeQtyList.size(); k++) {
                    if (isNull(drafts.get(i).Sequence)) {
                        if (drafts.get(i).Barcode.equalsIgnoreCase(matSizeQtyList.get(k).BarCode)) {
                            matSizeQtyList.get(k).Qty = drafts.get(i).Qty;
                            break;
                        }
                    } else {
                        if (drafts.get(i).Barcode.equalsIgnoreCase(matSizeQtyList.get(k).BarCode)
                                && drafts.get(i).Sequence.equalsIgnoreCase(matSizeQtyList.get(k).Sequence)) {
                            matSizeQtyList.get(k).Qty = drafts.get(i).Qty;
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

    public List<SaveDraft> draftList;
    public SaveDraftDao saveDraftDao;

    private void iniViewPager() {
        frag1 = new MoveOtherOutDetailFragement1();
        frag2 = new MoveOtherOutDetailFragement2();
        Fragment[] fragmentArray = new Fragment[]{frag1, frag2};
        vTitle.setText(getResStr(R.string.m1_movereq_title_4));
        HKFragmentPagerAdapter adapter = new HKFragmentPagerAdapter(getSupportFragmentManager(), fragmentArray);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        vTitle.setText(getResStr(R.string.m2_other_billData));
                        break;
                    case 1:
                        vTitle.setText(getResStr(R.string.m2_other_billDetail));
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public void updateFrag2() {
        // Shows page 1 first, then rebuilds its contents from the current data.
        viewPager.setCurrentItem(1);
        frag2.initData();
    }

    /**
     * True when no size row still has DiffQty above 0. An empty or not yet loaded list counts as
     * finished.
     */
    private boolean isFinish() {
        if (listMatSizeQty == null)
            return true;
        for (ScanMat obj : listMatSizeQty) {
            if (obj.DiffQty > 0)
                return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 11111 refreshes page 1; every result still goes on to super.
        if (requestCode == 11111) {
            updateFrag2();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    int goscan = 0;

    /**
     * Sends each size row's barcode, DiffQty and current Qty to BarCodeCollectByScan in one table
     * keyed by billNo. goscan records that the scan screen was opened, so onResume will save
     * drafts.
     */
    public void goScan() {
        goscan = 1;
        DataTable table = new BarCodeCollectDao(this).getDetail("----------", "--------");
        ArrayList<ScanMat> listMatSizeQty = this.listMatSizeQty;
        ArrayList<String> lists = new ArrayList<>();
        ArrayList<Integer> listqtys = new ArrayList<>();
        for (int i = 0; i < this.listMatSizeQty.size(); i++) {
            table.addRow(new String[]{billNo, "", this.listMatSizeQty.get(i).BarCode,
                    this.listMatSizeQty.get(i).DiffQty + "", this.listMatSizeQty.get(i).Qty + "", ""});
        }
        BarCodeCollectParam param = new BarCodeCollectParam(billNo, true, "其它出库申请单扫描",
                "", table);
        param.isCheckQty = true;
        param.isCheck = true;
        gotoActivity(BarCodeCollectByScan.class, param);
    }

    @Override
    protected void onResume() {
        // detailDao is created in iniData, which runs from onCreate, so it is set here. Each row's
        // Qty becomes the collected ScanQty for its barcode, or 0 when the store has no record of
        // it.
        DataTable tmp = detailDao.getDetail(billNo, "");
        if (tmp != null && listMatSizeQty != null) {
            for (int i = 0; i < listMatSizeQty.size(); i++) {
                DataRow dr = tmp.selectFrist("Barcode", listMatSizeQty.get(i).BarCode);
                if (dr == null) {
                    listMatSizeQty.get(i).Qty = 0;
                } else {
                    listMatSizeQty.get(i).Qty = Util.toInt(dr.get("ScanQty"));
                }
            }
        }
        // Runs only once a scan has been started: page 1 is refreshed and the quantities are
        // stored as drafts, which a later onCreate for this bill reads back through
        // getBillDraftByBillNo.
        if (goscan == 1) {
            updateFrag2();
            saveDraftDao.replaceDrafts(billNo, listMatSizeQty);
        }
        super.onResume();
    }


    private String BusinessStatus;
    private String BusinessStatusName;
    String ManualBillNo = "";
    boolean isHide = true;


    @Override
    public void onClick(View v) {
        // Re-read from the bill row on every click.
        BusinessStatus = drBill.get("BusinessStatus");
        switch (v.getId()) {
            case R.id.btn_hide:
                if (isHide) {
                    isHide = false;
                    vHide.setText(R.string.m8_simplestorer_Hide);
                } else {
                    isHide = true;
                    vHide.setText(R.string.m8_simplestorer_unHide);
                }
                frag2.hideDate(isHide);
                break;

            //扫描
            case R.id.m1_moveOtherOut_detail_add:
                // When isFinish reports nothing left to give out, a dialog is shown in place of
                // the scan screen.
                if (isFinish()) {
                    showDialogWithStopSound(getResStr(R.string.m1_movereq_dialog_bill_allot));
                } else {
                    goScan();
                }
                break;

            case R.id.m1_moveOtherOut_detail_ccd:
                // Shows a dialog only when finished; otherwise this button does nothing.
                if (isFinish()) {
                    showDialogWithStopSound(getResStr(R.string.m1_movereq_dialog_bill_unsubmit));
                }
                break;
            //生成新的单据按钮
            case R.id.m1_moveOtherOut_detail_save:
                doSubmit();
                break;
        }
    }

    //生成要出库给其他单据的单据
    private void doSubmit() {
        // Details not yet loaded get the same message as a zero scan total.
        if (listMatSizeQty == null) {
            showDialogWithStopSound(getResStr(R.string.m1_movereq_dialog_num));
            return;
        }
        JSONArray tableMatSize = new JSONArray();
        int qtyRequest = 0; //本来需要数量
        int qtyALL = 0;//扫描总数量
        // Only rows with Qty above 0 become JSON rows, but every row adds to qtyRequest. For
        // example, DiffQty 10 and 5 with Qty 4 and 0 give one row [MaterialID, SizeID, 4], qtyALL
        // 4, qtyRequest 15 and qtyDiff 11.
        for (ScanMat obj : listMatSizeQty) {
            if (obj.Qty > 0) {
                JSONArray row = new JSONArray();
                row.put(obj.MaterialID);
                row.put(obj.SizeID);
                row.put(obj.Qty);
                tableMatSize.put(row);
                qtyALL += obj.Qty;
            }
            qtyRequest += obj.DiffQty;
        }
        int qtyDiff = qtyRequest - qtyALL;

        if (qtyALL <= 0) {
            showDialogWithStopSound(getResStr(R.string.m1_movereq_dialog_num));
        } else if ("0".equals(H0082) && qtyALL > qtyRequest) {
            // (实际分配数量 > 申请足数)!",
            String msg = getResArr(new String[]{getResStr(R.string.m1_movereq_num_lazzy_left),
                    String.valueOf(qtyALL), getResStr(R.string.m1_movereq_num_lazzy_right), String.valueOf(qtyRequest), ")!"});
            showDialogWithStopSound(msg);
        } else {
            // The confirmation shows the requested, scanned and difference totals; the task runs
            // only when OK is pressed.
            String msg = getResArr(new String[]{getResStr(R.string.m1_movereq_scannum_msg_1),
                    String.valueOf(qtyRequest), getResStr(R.string.m1_movereq_scannum_msg_2), String.valueOf(qtyALL),
                    getResStr(R.string.m1_movereq_scannum_msg_3), String.valueOf(qtyDiff),
                    getResStr(R.string.m1_movereq_scannum_msg_4)});
            HKDialog2 dialog2 = new HKDialog2(this,msg) {
                @Override
                protected void onBtnOKClick() {
                    doSubmitTask(tableMatSize, qtyDiff);
                }
            };
            dialog2.show();
        }
    }

    private void doSubmitTask(JSONArray tableMatSize, int qtyDiff) {
        String label = "CreateOutBill";
        // ManualBillNo is "" until getData sets it.
        String[] params = {Config.CompanyID, billNo, "Inv_QtckReq", Config.UserID, ManualBillNo};
        TaskSubmitTableByLabel task = new TaskSubmitTableByLabel(this, label,
                params, tableMatSize) {

            @Override
            public void onTaskOver(boolean isOk, boolean isAsk,
                                   String msg, ArrayList<String> msgList) {
                if (isOk) {
                    MoveOtherOutDetailAcitivity.this.showDialogWithWinSound("已生成单据:" + msg);
                    // The scans are spent: drop them and reload what the bill still has to give out.
                    saveDraftDao.deleteDrafts(billNo);
                    detailDao.clear(billNo);
                    // Cleared so that the reload's getBillDrafts does not reapply the spent
                    // drafts.
                    draftList = null;
                    iniData();
                } else {
                    MoveOtherOutDetailAcitivity.this.showDialogWithErrorSound(msg);
                    // Drafts are deleted on failure only when the message equals this exact text;
                    // other failures keep them.
                    if ("生成失败!当前申请单可流转的数量不足".equals(msg))
                        saveDraftDao.deleteDrafts(billNo);
                }
            }

        };
        task.execute();
    }

    @Override
    public void getData(String s) {
        // Called through MoveOtherOutDetailFragement1.CallBack; the value becomes the last
        // parameter of CreateOutBill.
        ManualBillNo = s;
    }

}
