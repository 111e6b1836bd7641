/*
 * Shows one receipt bill on two pages, header details and scanned lines, and submits the scanned
 * quantities. onCreate picks the bill row from ReceiptActivity's table and loads saved drafts for
 * that bill. initData then chains two server calls: first the bill detail tables, then storer data
 * for the detail barcodes, which is merged into the line table. The lines become ScanMat objects,
 * draft quantities are laid over them, and the second page is refreshed. Submitting sends
 * material, size and quantity for each line with a positive count once the user confirms; on
 * success it clears the drafts and opens the result screen.
 */
package com.hk.bravarex.m2receipt;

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
import com.hk.bravarex.m2moveout.SubmitResultActivity;
import com.hk.bravarex.pojo.SaveDraft;
import com.hk.bravarex.pojo.ScanMat;
import com.hk.calnovan.HKDialog1;
import com.hk.calnovan.HKDialog2;
import com.hk.calnovan.base.Util;
import com.hk.calnovan.hktable.DataRow;
import com.hk.calnovan.hktable.DataTable;
import com.hk.calnovan.task.Config;
import com.hk.calnovan.task.TaskGetTableByLabel;
import com.hk.calnovan.task.TaskGetTablesByLabel;
import com.hk.calnovan.task.TaskSubmitTableByLabel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ReceiptDetailActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Set in onCreate. ReceiptDetailFragment1 reads drBill through this field.
     */
    public static ReceiptDetailActivity instance;
    /**
     * Static copy of the current bill's BillNo, replaced each time onCreate runs.
     */
    public static String billNo;
    @BindView(R.id.m2_receipt_detail_title)
    TextView vTitle;
    @BindView(R.id.m2_receipt_detail_viewpager)
    ViewPager viewPager;
    @BindView(R.id.m2_receipt_detail_save)
    Button doBill;
    @BindView(R.id.m2_receipt_detail_add)
    Button doScan;
    /**
     * Found with findViewById in onCreate rather than bound by annotation. It toggles the
     * line-hiding mode.
     */
    Button vHide;
    /**
     * Scan lines built from dtMatSizeQty, with quantities possibly taken from drafts. doSumbit
     * reads it, and it stays null until loading finishes.
     */
    public ArrayList<ScanMat> listMatSizeQty;

    private DataTable dtMatSizeQty;
    public DataTable dtMat;
    /**
     * Row of ReceiptActivity.instance.dtBill for this bill.
     */
    public DataRow drBill;

    ReceiptDetailFragment1 frag1;
    ReceiptDetailFragment2 frag2;
    public SaveDraftDao saveDraftDao;
    /**
     * Drafts for billNo, loaded once in onCreate and laid over the scan lines after each load.
     */
    public List<SaveDraft> draftList;
    String BusinessStatus;
    /**
     * Starts true. The hide button flips it and passes it to frag2.hideDate.
     */
    boolean isHide = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m2_receipt_detail);
        instance = this;
        ButterKnife.bind(this);

        // param0 carries the row index as a string. Util.toInt turns it into the dtBill index, so
        // the list screen's table must still hold that row.
        String position = getIntent().getExtras().getString("param0");
        drBill = ReceiptActivity.instance.dtBill.rows.get(Util.toInt(position));
        billNo = drBill.get("BillNo");
        BusinessStatus = drBill.get("BusinessStatus");
        vHide = (Button) findViewById(R.id.btn_hide);
        vHide.setOnClickListener(this);
        saveDraftDao = new SaveDraftDao(this);
        // Drafts must be loaded before initData, because its callbacks pass draftList to
        // getBillDrafts.
        draftList = saveDraftDao.getBillDraftByBillNo(billNo);
        // Both buttons are checked against the same key, SD_INV_PurIn.
        checkBtnInsert(doBill, "SD_INV_PurIn");
        checkBtnInsert(doScan, "SD_INV_PurIn");
        // The pager must exist before initData, since the load callbacks call updateFrag2, which
        // uses viewPager and frag2.
        initViewPager();
        initData();
    }

    private void initViewPager() {
        frag1 = new ReceiptDetailFragment1();
        frag2 = new ReceiptDetailFragment2();
        Fragment[] fragmentArray = {frag1, frag2};


        HKFragmentPagerAdapter adapter = new HKFragmentPagerAdapter(getSupportFragmentManager(), fragmentArray);
        // Initial title. onPageScrolled replaces it with the title for the reported position as
        // soon as the pager scrolls.
        vTitle.setText(getResStr(R.string.m2_moveout_title_3));
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Position is the page whose left part is on screen, so a drag from page 1 back
                // toward page 0 already reports 0.
                switch (position) {
                    case 0:
                        vTitle.setText(getResStr(R.string.m2_receipt_title_10));
                        break;
                    case 1:
                        vTitle.setText(getResStr(R.string.m2_receipt_title_11));
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    private void initData() {
        // Fetches the bill's detail as several tables, keyed by company ID and bill number. Table
        // 0 becomes dtMat and table 1 holds the size and quantity lines.
        TaskGetTablesByLabel task = new TaskGetTablesByLabel(this, "Pur_GetBillDetail", new String[]{Config.CompanyID, billNo}) {
            @Override
            public void onTaskSuccess(final DataTable[] ds, boolean isAsk, String msg, ArrayList<String> msgList) {
                // At least two tables are needed. Otherwise an error dialog with sound is shown
                // and nothing else loads.
                if (DataTable.isNull(ds) || ds.length < 2) {
                    ReceiptDetailActivity.this.showDialogWithErrorSound(getResStr(R.string.m2_receipt_getbilldetail_error));
                    return;
                }
                // Builds a quoted, comma-separated barcode list for the second query. For example,
                // barcodes A1 and B2 give 'A1','B2', and the substring drops the trailing comma to
                // leave 'A1','B2'.
                String str = "";
                for (int i = 0; i < ds[1].getRowsCount(); i++) {
                    str += "'" + ds[1].rows.get(i).get("BarCode") + "',";
                }
                String BarcodeList = str.substring(0, str.length() - 1);

                // The second call looks up storer data for those barcodes in Comm.StockID. ds is
                // final so that both callbacks can read it.
                TaskGetTableByLabel task1 = new TaskGetTableByLabel(ReceiptDetailActivity.this, "BDS_GetBarcodeToStorerDataTable", new String[]{Config.CompanyID, Comm.StockID, BarcodeList}) {
                    @Override
                    protected void onTaskSuccessAndHaveData(DataTable table, boolean isAsk, String msg, ArrayList<String> msgList) {
                        dtMat = ds[0];
                        dtMatSizeQty = ds[1];
                        // The storer columns are added only on this path; the fail path leaves
                        // them out.
                        dtMatSizeQty.addColumn("StorerID");
                        dtMatSizeQty.addColumn("StorerCode");
                        dtMatSizeQty.addColumn("StorerID2");
                        dtMatSizeQty.addColumn("StorerCode2");
                        // Each line is compared with every storer row. A matching barcode
                        // (case-insensitive) with isMainStorer true fills StorerID and StorerCode,
                        // and one with false fills StorerID2 and StorerCode2. A later match
                        // overwrites an earlier one.
                        for (int i = 0; i < dtMatSizeQty.getRowsCount(); i++) {
                            for (int j = 0; j < table.getRowsCount(); j++) {
                                DataRow dr = dtMatSizeQty.rows.get(i);
                                DataRow dr1 = table.rows.get(j);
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
                        // Lines become ScanMat objects and draft quantities are applied. Then page
                        // 2 is shown and refreshed.
                        listMatSizeQty = ScanMat.createList(dtMatSizeQty);
                        getBillDrafts(draftList, listMatSizeQty);
                        updateFrag2();
                    }

                    @Override
                    protected void onTaskFailOrNoData(boolean isSuccess, String msg, ArrayList<String> msgList) {
                        dtMat = ds[0];
                        dtMatSizeQty = ds[1];
                        listMatSizeQty = ScanMat.createList(dtMatSizeQty);
                        getBillDrafts(draftList, listMatSizeQty);
                        updateFrag2();
                    }


                };
                task1.execute();

            }
        };
        task.execute();
    }

    /**
     * Switches to the lines page and has frag2 reload. It runs after loading and after the scan
     * screen returns.
     */
    private void updateFrag2() {
        viewPager.setCurrentItem(1);
        frag2.initData();
    }

    /**
     * Copies each draft's Qty onto the first scan line with the same barcode (case-insensitive). A
     * draft with a Sequence must also match the line's Sequence. Lines with no matching draft keep
     * the quantity createList gave them. For example, drafts (B1, no sequence, 4) and (B2,
     * sequence 2, 7) set 4 on the first B1 line and 7 on the B2 line with sequence 2.
     */
    private void getBillDrafts(List<SaveDraft> drafts, ArrayList<ScanMat> matSizeQtyList) {
        if (!isNull(drafts)) {
            for (int i = 0; i < drafts.size(); i++) {
                for (int k = 0; k < matSizeQtyList.size(); k++) {
                    if (isNull(drafts.get(i).Sequence)) {
                        // break stops at the first matching line, so a barcode that appears on
                        // several lines gets the draft quantity only once.
                        if (drafts.get(i).Barcode.equalsIgnoreCase(matSizeQtyList.get(k).BarCode)) {
                            matSizeQtyList.get(k).Qty = drafts.get(i).Qty;
                            break;
                        }
                    } else {
                        if (drafts.get(i).Barcode.equalsIgnoreCase(matSizeQtyList.get(k).BarCode) && drafts.get(i).Sequence.equalsIgnoreCase(matSizeQtyList.get(k).Sequence)) {
                            matSizeQtyList.get(k).Qty = drafts.get(i).Qty;
                            break;
                        }
                    }
                }
            }
        } else {
            // When isNull reports no drafts, every line quantity is reset to 0.
            for (int k = 0; k < matSizeQtyList.size(); k++) {
                matSizeQtyList.get(k).Qty = 0;
            }
        }
    }


    /**
     * Only lines with Qty above 0 are sent, as rows of MaterialID, SizeID and Qty, while ReqQty is
     * summed over all lines. For example, lines (Qty 3, ReqQty 5) and (Qty 0, ReqQty 2) give one
     * row, qtyAll 3, qtyReq 7 and qtyDiff 4.
     */
    private void doSumbit() {
        int qtyAll = 0;
        int qtyReq = 0;

        JSONArray tableMatsize = new JSONArray();
        // A null listMatSizeQty, which is the case before loading finishes, is treated as empty
        // and leads to the zero-count dialog.
        for (ScanMat obj : listMatSizeQty == null ? new ArrayList<ScanMat>() : listMatSizeQty) {
            if (obj.Qty > 0) {
                JSONArray row = new JSONArray();
                row.put(obj.MaterialID);
                row.put(obj.SizeID);
                row.put(obj.Qty);
                tableMatsize.put(row);

                qtyAll += obj.Qty;
            }
            qtyReq += obj.ReqQty;
        }
        int qtyDiff = qtyReq - qtyAll;
        // Nothing scanned: a stop sound and a plain message dialog, with no submit.
        if (qtyAll <= 0) {
            playStop();
            HKDialog1 dialog2 = new HKDialog1(this, "当前扫描数量为0");
            dialog2.show();
        } else {
            // The confirmation text interleaves the four resource strings with the required,
            // scanned and difference counts. Pressing OK submits tableMatsize.
            String msg = getResArr(new String[]{getResStr(R.string.m1_movereq_scannum_msg_1), String.valueOf(qtyReq), getResStr(R.string.m1_movereq_scannum_msg_2), String.valueOf(qtyAll), getResStr(R.string.m1_movereq_scannum_msg_3), String.valueOf(qtyDiff), getResStr(R.string.m1_movereq_scannum_msg_4),});

            HKDialog2 dialog2 = new HKDialog2(this, msg) {
                @Override
                protected void onBtnOKClick() {
                    doSumbitTask(tableMatsize);
                }
            };
            dialog2.show();
        }
    }

    private void doSumbitTask(final JSONArray tableMatsize) {
        // Asks the server to create the in-bill from company ID, bill number, the Pur_Receipt type
        // and user ID, with the JSON rows as the table.
        TaskSubmitTableByLabel task = new TaskSubmitTableByLabel(this, "CreateInBill", new String[]{Config.CompanyID, billNo, "Pur_Receipt", Config.UserID}, tableMatsize) {
            @Override
            public void onTaskOver(boolean isOk, boolean isAsk, String msg, ArrayList<String> msgList) {
                // On success the drafts for this bill are deleted so they are not laid over a
                // later load. The result screen gets ReceiptBill and the server message, and this
                // screen closes.
                if (isOk) {
                    saveDraftDao.deleteDrafts(billNo);
                    ReceiptDetailActivity.this.gotoActivity(SubmitResultActivity.class, new String[]{"ReceiptBill", msg});
                    ReceiptDetailActivity.this.finish();
                } else {
                    ReceiptDetailActivity.this.showDialogWithErrorSound(msg);
                }
            }
        };
        task.execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 11111 is the request code used when opening ReceiptScanActivity. The lines page is
        // refreshed whatever the resultCode is.
        if (requestCode == 11111) {
            updateFrag2();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.m2_receipt_detail_add:
                // Scanning is refused with a stop-sound dialog when BusinessStatus is "1". A null
                // status allows it.
                if (!isNull(BusinessStatus) && BusinessStatus.equalsIgnoreCase("1")) {
                    showDialogWithStopSound(getResStr(R.string.m2_receipt_dialog_brough));
                    return;
                }
                gotoActivityForResult(ReceiptScanActivity.class, 11111);
                break;
            case R.id.m2_receipt_detail_save:
                doSumbit();
                break;
            case R.id.btn_hide:
                // Flips isHide and the button label, then passes the new state to frag2.hideDate.
                if (isHide) {
                    isHide = false;
                    vHide.setText(R.string.m8_simplestorer_Hide);
                } else {
                    isHide = true;
                    vHide.setText(R.string.m8_simplestorer_unHide);
                }
                frag2.hideDate(isHide);
                break;
            default:
                break;
        }
    }

}
