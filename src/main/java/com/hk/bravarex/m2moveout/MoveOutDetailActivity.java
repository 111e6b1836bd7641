/*
 * Shows one move-out bill, chosen by its row index in the list screen's bill table, on two
 * swipeable pages: the bill header and the scanned barcode detail. On create it loads the bill
 * detail and barcode tables from the server. A second request then fetches each barcode's main and
 * secondary storer, merges locally saved draft quantities into the scan list and opens the detail
 * page. The save button either runs a one-step audit, or checks statuses and quantities, asks for
 * confirmation and submits the scanned quantities to create the inbound bill. The pages read this
 * activity's fields through the static instance, so it must be set before the pager builds them.
 */
package com.hk.bravarex.m2moveout;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hk.bravarex.BaseFragmentActivity;
import com.hk.bravarex.Comm;
import com.hk.bravarex.R;
import com.hk.bravarex.db.SaveDraftDao;
import com.hk.bravarex.m1salout.HKFragmentPagerAdapter;
import com.hk.bravarex.pojo.SaveDraft;
import com.hk.bravarex.pojo.ScanMat;
import com.hk.bravarex.pojo.SysPara;
import com.hk.calnovan.HKDialog1;
import com.hk.calnovan.HKDialog2;
import com.hk.calnovan.base.Util;
import com.hk.calnovan.hktable.DataRow;
import com.hk.calnovan.hktable.DataTable;
import com.hk.calnovan.task.Config;
import com.hk.calnovan.task.TaskExcuteByLabel;
import com.hk.calnovan.task.TaskGetTableByLabel;
import com.hk.calnovan.task.TaskGetTablesByLabel;
import com.hk.calnovan.task.TaskSubmitTableByLabel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class MoveOutDetailActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Set in onCreate. MoveOutDetailFragment1 reads drBill through it, so it always points at the
     * most recently created detail screen.
     */
    public static MoveOutDetailActivity instance;
    public String billNo;
    MoveOutDetailFragment1 frag1;
    MoveOutDetailFragment2 frag2;

    @BindView(R.id.m1_outstock_detail_viewpager)
    ViewPager viewPager;
    @BindView(R.id.m1_outstock_detail_title)
    TextView vTitle;

    public DataTable dtMat;
    private DataTable dtMatSizeQty;
    public DataRow drBill;
    /**
     * Status codes copied from the bill row. Adding and submitting are allowed only when
     * OutBillStatus is "4" and InBillStatus is "0".
     */
    private String OutBillStatus = "0";
    private String InBillStatus = "0";

    public SaveDraftDao saveDraftDao;
    public List<SaveDraft> draftList;
    public ArrayList<ScanMat> listMatSizeQty;
    /**
     * System parameter, overwritten from SysPara in onCreate. "1" lets a submit go ahead when the
     * scanned and requested totals differ; any other value requires them to be equal.
     */
    private String H0048 = "1";
    Button vHide;
    /**
     * True while the detail barcodes are hidden. The hide button flips it and passes it to frag2.
     */
    boolean isHide = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.m1_outstock_detail);
        // Must be assigned before iniViewPager, because the header fragment reads drBill through
        // this static field when its view is created.
        instance = this;
        ButterKnife.bind(this);
        // param0 is the bill's row index, as a string, in MoveOutActivity's dtBill, so that
        // screen's instance must still hold the same table.
        String pos = getIntent().getExtras().getString("param0");
        drBill = MoveOutActivity.instance.dtBill.rows.get(Util.toInt(pos));
        billNo = drBill.get("BillNo");
        OutBillStatus = drBill.get("OutBillStatus");
        InBillStatus = drBill.get("InBillStatus");
        vHide= (Button) findViewById(R.id.btn_hide);
        vHide.setOnClickListener(this);
        saveDraftDao = new SaveDraftDao(this);
        draftList = saveDraftDao.getBillDraftByBillNo(billNo);
        H0048 = SysPara.getPara("H0048");
        // The pager is built before iniData so that frag2 exists when the asynchronous load calls
        // updateFrag2.
        iniViewPager();
        iniData();
        // Both buttons are checked against the same insert right.
        checkBtnInsert((Button) findViewById(R.id.m1_outstock_detail_save), "SD_INV_MoveOut");
        checkBtnInsert((Button) findViewById(R.id.m1_outstock_detail_add), "SD_INV_MoveOut");
    }

    /**
     * Makes two chained server calls: the first returns the detail tables, the second looks up
     * storers for their barcodes. The fields are assigned only in the second call's callbacks, so
     * dtMat and listMatSizeQty stay null until it finishes.
     */
    private void iniData() {
        //单据明细，明细条码
        TaskGetTablesByLabel task = new TaskGetTablesByLabel(this, "MoveOut_GetBillDetail", new String[]{Config.CompanyID, billNo}) {
            @Override
            public void onTaskSuccess(DataTable[] ds, boolean isAsk, String msg, ArrayList<String> msgList) {
                // Two tables are needed: ds[0] holds the material lines and ds[1] the barcode
                // rows.
                if (DataTable.isNull(ds) || ds.length < 2) {
                    MoveOutDetailActivity.this.showDialogWithErrorSound(getResStr(R.string.m2_moveout_dialog_nofounddata));
                } else {
                    //根据 明细条码，获取相应的barcode
                    String str = "";
                    for (int i = 0; i < ds[1].getRowsCount(); i++) {
                        // Builds a quoted comma list. For barcodes A and B the loop gives
                        // "'A','B',", and the substring below drops the trailing comma to leave
                        // "'A','B'".
                        str = str + "'" + ds[1].rows.get(i).get("BarCode") + "',";
                    }
                    String BarcodeList = str.substring(0, str.length() - 1);
                    TaskGetTableByLabel task = new TaskGetTableByLabel(MoveOutDetailActivity.this, "BDS_GetBarcodeToStorerDataTable", new String[]{Config.CompanyID, Comm.StockID, BarcodeList}) {
                        @Override
                        protected void onTaskSuccessAndHaveData(DataTable table, boolean isAsk, String msg, ArrayList<String> msgList) {

                            dtMat = ds[0];
                            dtMatSizeQty = ds[1];
                            // Four empty columns hold the main storer and the secondary storer
                            // (the "2" pair) for each barcode row.
                            dtMatSizeQty.addColumn("StorerID");
                            dtMatSizeQty.addColumn("StorerCode");
                            dtMatSizeQty.addColumn("StorerID2");
                            dtMatSizeQty.addColumn("StorerCode2");
                            //保存barcode对应 主 辅仓库
                            for (int m = 0; m < dtMatSizeQty.getRowsCount(); m++) {
                                for (int n = 0; n < table.getRowsCount(); n++) {
                                    DataRow dr = dtMatSizeQty.rows.get(m);
                                    DataRow dr1 = table.rows.get(n);
                                    if (dr.get("BarCode").equalsIgnoreCase(dr1.get("BarCode")) && dr1.get("isMainStorer").equalsIgnoreCase("true")) {
                                        dr.set("StorerID", dr1.get("StorerID"));
                                        dr.set("StorerCode", dr1.get("StorerCode"));
                                    }
                                    if (dr.get("BarCode").equalsIgnoreCase(dr1.get("BarCode")) && dr1.get("isMainStorer").equalsIgnoreCase("false")) {
                                        dr.set("StorerID2", dr1.get("StorerID"));
                                        dr.set("StorerCode2", dr1.get("StorerCode"));
                                    }
                                }
                            }
                            listMatSizeQty = ScanMat.createList(dtMatSizeQty);
                            // Drafts are merged after the list is built, so saved quantities
                            // replace the server ones before the detail page shows them.
                            getBillDrafts(draftList, listMatSizeQty);
                            updateFrag2();

                        }

                        @Override
                        protected void onTaskFailOrNoData(boolean isSuccess, String msg, ArrayList<String> msgList) {
                            // Without storer data the same tables are used without the extra
                            // columns, so the detail page still loads.
                            dtMat = ds[0];
                            dtMatSizeQty = ds[1];
                            listMatSizeQty = ScanMat.createList(dtMatSizeQty);
                            getBillDrafts(draftList, listMatSizeQty);
                            updateFrag2();
                        }
                    };
                    task.execute();
                }
            }
        };
        task.execute();
    }

    //本地草稿，加到列表上
    private void getBillDrafts(List<SaveDraft> draftList, ArrayList<ScanMat> listMatSizeQty) {
        if (!isNull(draftList)) {
            for (int i = 0; i < draftList.size(); i++) {
                for (int k = 0; k < listMatSizeQty.size(); k++) {
                    if (isNull(draftList.get(i).Sequence)) {
                        if (draftList.get(i).Barcode.equalsIgnoreCase(listMatSizeQty.get(k).BarCode)) {
                            listMatSizeQty.get(k).Qty = draftList.get(i).Qty;
                            // The break means only the first matching item receives the draft
                            // quantity, even when a barcode appears more than once.
                            break;
                        }
                    } else {
                        if (draftList.get(i).Barcode.equalsIgnoreCase(listMatSizeQty.get(k).BarCode) && draftList.get(i).Sequence.equalsIgnoreCase(listMatSizeQty.get(k).Sequence)) {
                            listMatSizeQty.get(k).Qty = draftList.get(i).Qty;
                            break;
                        }
                    }
                }
            }
        }
    }

    private void iniViewPager() {
        frag1 = new MoveOutDetailFragment1();
        frag2 = new MoveOutDetailFragment2();
        Fragment[] fragmentArray = new Fragment[]{frag1, frag2};
        HKFragmentPagerAdapter adapter = new HKFragmentPagerAdapter(
                this.getSupportFragmentManager(), fragmentArray);
        // Initial title until a page is selected; selecting page 0 or 1 switches to the info or
        // detail title.
        vTitle.setText(getResStr(R.string.m2_moveout_title_3));
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        vTitle.setText(getResStr(R.string.m2_moveout_title_4));
                        break;
                    case 1:
                        vTitle.setText(getResStr(R.string.m2_moveout_title_5));
                        break;
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

    }

    /**
     * Switches to the detail page and reloads it. Used after loading and after returning from the
     * scan screen.
     */
    public void updateFrag2() {
        viewPager.setCurrentItem(1);
        frag2.iniData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 11111 is the request code used when opening MoveOutScanActivity. The detail page is
        // refreshed whatever the result code.
        if (requestCode == 11111) {
            updateFrag2();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            //隐藏按钮
            case R.id.btn_hide:
                // isHide starts true, so the first click sets it false and shows the hide label.
                if (isHide){
                    isHide=false;
                    vHide.setText(R.string.m8_simplestorer_Hide);
                }else {
                    isHide=true;
                    vHide.setText(R.string.m8_simplestorer_unHide);
                }
                //隐藏详细条码
                frag2.hideDate(isHide);
                break;
            //添加扫描详情
            case R.id.m1_outstock_detail_add:
                // Adding scans requires outbound status "4" and inbound status "0"; the first
                // failing check shows its message.
                if (!"4".equalsIgnoreCase(OutBillStatus)) {
                    showDialogWithStopSound(getResStr(R.string.m2_moveout_dialog_ineffective));
                } else if (!"0".equalsIgnoreCase(InBillStatus)) {
                    showDialogWithStopSound(getResStr(R.string.m2_moveout_dialog_brough));
                } else {
                    gotoActivityForResult(MoveOutScanActivity.class, 11111);
                }
                break;
            //调出调入
            case R.id.m1_outstock_detail_save:
                // When isOutLJ is true the bill goes straight to the one-step audit, without the
                // status checks below.
                if (MoveOutActivity.instance.isOutLJ()) {
                    doAuditBill();
                } else {
                    if (!"4".equalsIgnoreCase(OutBillStatus)) {
                        showDialogWithStopSound(getResStr(R.string.m2_moveout_dialog_ineffective));
                    } else if (!"0".equalsIgnoreCase(InBillStatus)) {
                        showDialogWithStopSound(getResStr(R.string.m2_moveout_dialog_brough));
                    } else {
                        doSubmit();
                    }
                }
                break;
        }

    }

    //提交合法性判断
    private void doSubmit() {
        int SendQty = 0;
        int QtyAll = 0;
        final JSONArray tableMatSize = new JSONArray();
        for (int i = 0; listMatSizeQty != null && i < listMatSizeQty.size(); i++) {
            ScanMat obj = listMatSizeQty.get(i);
            if (obj.Qty > 0) {
                JSONArray row = new JSONArray();
                row.put(obj.MaterialID);
                row.put(obj.SizeID);
                row.put(obj.Qty);
                tableMatSize.put(row);
                QtyAll += obj.Qty;
            }
            SendQty += obj.ReqQty;
        }
        int noQty = SendQty - QtyAll;
        // Nothing is submitted when no row has a positive scanned quantity.
        if (QtyAll <= 0) {
            showDialogWithStopSound(getResStr(R.string.m2_moveout_dialog_num_lazy));
        } else {
            // The message alternates label strings with the requested, scanned and outstanding
            // totals.
            String msg = getResArr(new String[]{
                    getResStr(R.string.m1_movereq_scannum_msg_1), String.valueOf(SendQty),
                    getResStr(R.string.m1_movereq_scannum_msg_2), String.valueOf(QtyAll),
                    getResStr(R.string.m1_movereq_scannum_msg_3), String.valueOf(noQty),
                    getResStr(R.string.m1_movereq_scannum_msg_4)
            });

            //判断
            if ("1".equalsIgnoreCase(H0048)) {//1为可入库

                HKDialog2 dialog2 = new HKDialog2(this, msg) {
                    @Override
                    protected void onBtnOKClick() {
                        doSubmitTask(tableMatSize);
                    }
                };
                dialog2.show();
            } else {
                // With any H0048 other than "1" the totals must match exactly, so in the example
                // above 15 against 8 is refused.
                if (SendQty == QtyAll) {
                    HKDialog2 dialog2 = new HKDialog2(this, msg) {
                        @Override
                        protected void onBtnOKClick() {
                            doSubmitTask(tableMatSize);
                        }
                    };
                    dialog2.show();
                } else {
                    playStop();
                    HKDialog1 dialog1 = new HKDialog1(this, "(H0048)调入数量与调出数量不一致,不能入库!");
                    dialog1.show();
                }
            }

        }
    }

    //调出调入
    private void doSubmitTask(final JSONArray tableMatSize) {
        TaskSubmitTableByLabel task = new TaskSubmitTableByLabel(this, "CreateInBill",
                new String[]{Config.CompanyID, billNo, "Inv_MovOut", Config.UserID}, tableMatSize) {
            @Override
            public void onTaskOver(boolean isOk, boolean isAsk, String msg, ArrayList<String> msgList) {
                if (isOk) {
                    MoveOutDetailActivity.this.gotoActivity(SubmitResultActivity.class, new String[]{"MoveOut", msg});
                    MoveOutDetailActivity.this.finish();
                } else {
                    MoveOutDetailActivity.this.showDialogWithErrorSound(msg);
                }
            }
        };
        task.execute();
    }

    //一步入库
    private void doAuditBill() {
        TaskExcuteByLabel task = new TaskExcuteByLabel(this, "MovOutInAuditBill",
                new String[]{Config.CompanyID, billNo, "Inv_MovOutIn", Config.UserID}) {
            @Override
            public void onTaskSuccess(boolean isAsk, String msg, ArrayList<String> msgList) {
                MoveOutDetailActivity.this.gotoActivity(SubmitResultActivity.class, new String[]{"MoveOut", billNo});
                MoveOutDetailActivity.this.finish();
            }

            @Override
            public void onTaskFailed(String msg) {
                super.onTaskFailed(msg);
                MoveOutDetailActivity.this.playStop();
            }
        };
        task.execute();
    }
}
