/*
 * Shows one bill picked from TranMasterActivity, loads its material and size lines from the
 * server, merges locally saved draft quantities into them and submits the picked quantities.
 * onCreate takes the row index from extra "param0", reads BillNo and BusinessStatus from
 * TranMasterActivity.instance.dtBill and loads that bill's drafts. It then builds the two pages
 * and starts the fetch. When the fetch succeeds, the merged list is shown on the second page, and
 * the scan screen, opened with request code 11111, refreshes that page when it returns. Saving
 * builds a JSON table of the positive quantities and asks for confirmation with the required,
 * picked and difference totals. It then posts the table, and on success deletes the drafts and
 * opens the result screen.
 */
package com.hk.bravarex.m2tranmaster;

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
import com.hk.calnovan.task.TaskGetTablesByLabel;
import com.hk.calnovan.task.TaskSubmitTableByLabel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class TranMasterDetailActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Both detail fragments read drBill, dtMat and listMatSizeQty through this reference.
     */
    public static TranMasterDetailActivity instance;
    @BindView(R.id.m2_tranmaster_detail_title)
    TextView vTitle;
    @BindView(R.id.m2_tranmaster_detail_viewpager)
    ViewPager viewPager;

    public DataRow drBill;
    /**
     * Static, so other classes can read the current bill number without holding the activity; each
     * onCreate overwrites it.
     */
    public static String billNo;
    public DataTable dtMat;
    private DataTable dtMatSizeQty;
    /**
     * Built from the second returned table; its Qty values are what doSumbit sends.
     */
    public ArrayList<ScanMat> listMatSizeQty;
    String BusinessStatus;
    TranMasterDetailFragment1 frag1;
    TranMasterDetailFragment2 frag2;

    public SaveDraftDao saveDraftDao;
    /**
     * Loaded once in onCreate, before the server fetch starts, so it is ready when getBillDrafts
     * runs in the task callback.
     */
    public List<SaveDraft> draftList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m2_tranmaster_detail);

        instance = this;
        ButterKnife.bind(this);

        Bundle bundle = getIntent().getExtras();
        String position = bundle.getString("param0");

        // "param0" carries the row index as a string; Util.toInt turns it into an index into the
        // list screen's bill table.
        drBill = TranMasterActivity.instance.dtBill.rows.get(Util.toInt(position));
        billNo = drBill.get("BillNo");
        BusinessStatus = drBill.get("BusinessStatus");

        saveDraftDao = new SaveDraftDao(this);
        draftList = saveDraftDao.getBillDraftByBillNo(billNo);

        // Both buttons are checked against the same "SD_INV_RejectOut" key.
        checkBtnInsert((Button) findViewById(R.id.m2_tranmaster_detail_save), "SD_INV_RejectOut");
        checkBtnInsert((Button) findViewById(R.id.m2_tranmaster_detail_add), "SD_INV_RejectOut");

        initViewPager();

        initData();
    }

    private void initViewPager() {
        frag1 = new TranMasterDetailFragment1();
        frag2 = new TranMasterDetailFragment2();
        Fragment[] fragmentArray = new Fragment[]{frag1, frag2};

        HKFragmentPagerAdapter adapter = new HKFragmentPagerAdapter(getSupportFragmentManager(), fragmentArray);

        vTitle.setText(getResStr(R.string.m2_moveout_title_3));

        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // The title follows the position reported while scrolling; onPageSelected is left
            // empty.
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                switch (position) {
                    case 0:
                        vTitle.setText(getResStr(R.string.m2_receipt_title_15));
                        break;
                    case 1:
                        vTitle.setText(getResStr(R.string.m2_receipt_title_16));
                        break;
                }
            }

            public void onPageSelected(int position) {

            }

            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void initData() {
        TaskGetTablesByLabel task = new TaskGetTablesByLabel(this, "TranMaster_GetBillDetail",
                new String[]{Config.CompanyID, billNo}) {
            @Override
            public void onTaskSuccess(DataTable[] ds, boolean isAsk, String msg, ArrayList<String> msgList) {
                // Both tables are needed, because ds[0] feeds the material list and ds[1] the size
                // quantities; a null result or fewer than two tables stops here with an error
                // sound and leaves the views unchanged.
                if (DataTable.isNull(ds) || ds.length < 2) {
                    //0个状况
                    showDialogWithErrorSound(getResStr(R.string.m2_receipt_getbilldetail_error));
                    return;
                }

                dtMat = ds[0]; //单据
                dtMatSizeQty = ds[1];
                listMatSizeQty = ScanMat.createList(dtMatSizeQty);//明细表拆分为list

                //获取单据草稿 并更新当前List
                getBillDrafts(draftList, listMatSizeQty);

                updateFrag2();

            }
        };
        task.execute();
    }

    //初始化
    private void updateFrag2() {
        // Switches to page 1 first; frag2.initData then reads dtMat and listMatSizeQty again from
        // this activity's instance.
        viewPager.setCurrentItem(1);
        frag2.initData();
    }

    /**
     * Copies each draft's Qty onto the first size line with the same barcode, compared ignoring
     * case, and also requires an equal Sequence when the draft has one. Lines that no draft
     * matches keep the values they came with. With no drafts at all, every line's Qty is reset to
     * 0, so a bill without drafts starts at zero picked. Example: a draft with Barcode "A1",
     * Sequence "2" and Qty 3 sets Qty 3 only on the line with BarCode "a1" and Sequence "2".
     */
    private void getBillDrafts(List<SaveDraft> mDraftLists, ArrayList<ScanMat> mSizeLists) {
        if (!isNull(mDraftLists)) {
            for (int i = 0; i < mDraftLists.size(); i++) {
                for (int k = 0; k < mSizeLists.size(); k++) {
                    if (isNull(mDraftLists.get(i).Sequence)) {
                        if (mDraftLists.get(i).Barcode.equalsIgnoreCase(mSizeLists.get(k).BarCode)) {
                            mSizeLists.get(k).Qty = mDraftLists.get(i).Qty;
                            break;
                        }
                    } else {
                        if (mDraftLists.get(i).Barcode.equalsIgnoreCase(mSizeLists.get(k).BarCode) &&
                                mDraftLists.get(i).Sequence.equalsIgnoreCase(mSizeLists.get(k).Sequence)) {
                            mSizeLists.get(k).Qty = mDraftLists.get(i).Qty;
                            break;
                        }
                    }
                }
            }
        } else {
            for (int k = 0; k < mSizeLists.size(); k++) {
                mSizeLists.get(k).Qty = 0;
            }
        }
    }

    /**
     * Each size line with Qty above 0 becomes a row [MaterialID, SizeID, Qty] and adds to qtyAll,
     * while ReqQty is summed over every line. Example: a line with ReqQty 5 and Qty 3 plus a line
     * with ReqQty 4 and Qty 0 give one row, qtyReq 9, qtyAll 3 and qtyDiff 6.
     */
    private void doSumbit() {
        int qtyAll=0; //实际拣货
        int qtyReq=0;
        JSONArray tableMatsize = new JSONArray();

        // Null until the detail fetch succeeds, so saving before then does nothing.
        if (listMatSizeQty == null) {
            return;
        }
        for (ScanMat obj : listMatSizeQty) {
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


        // If nothing was picked, a stop sound and a message end the save here. Otherwise the
        // confirmation dialog shows the required, picked and difference totals, and only its OK
        // button submits.
        if (qtyAll <= 0) {
            playStop();
            HKDialog1 dialog2 = new HKDialog1(this, "当前扫描数量为0");
            dialog2.show();
        } else {
            String msg = getResArr(new String[]{getResStr(R.string.m1_movereq_scannum_msg_1),
                    String.valueOf(qtyReq), getResStr(R.string.m1_movereq_scannum_msg_2),
                    String.valueOf(qtyAll), getResStr(R.string.m1_movereq_scannum_msg_3),
                    String.valueOf(qtyDiff), getResStr(R.string.m1_movereq_scannum_msg_4)});

            HKDialog2 dialog2 = new HKDialog2(this, msg) {
                @Override
                protected void onBtnOKClick() {
                    doSumbitTask(tableMatsize);
                }
            };
            dialog2.show();
        }

    }

    private void doSumbitTask(JSONArray tableMatsize) {
        // The parameters are the company, the bill number, the fixed type "Pur_Reject", the user
        // and an empty last field; tableMatsize is sent as the table body.
        TaskSubmitTableByLabel task = new TaskSubmitTableByLabel(this, "CreateOutBill",
                new String[]{Config.CompanyID, billNo, "Pur_Reject", Config.UserID, ""}, tableMatsize) {
            @Override
            public void onTaskOver(boolean isOk, boolean isAsk, String msg, ArrayList<String> msgList) {
                if (isOk) {
                    // On success the bill's drafts go, the server message is passed to the result
                    // screen tagged "RejectBill", and this screen closes.
                    saveDraftDao.deleteDrafts(billNo);
                    gotoActivity(SubmitResultActivity.class, new String[]{"RejectBill",msg});
                    finish();
                } else {
                    // On failure the drafts are kept, so the user can submit again.
                    showDialogWithErrorSound(msg);
                }
            }
        };
        task.execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 11111 is the request code used when opening TranMasterScanActivity; the result code is
        // not checked, so any return from the scan screen rebuilds the second page.
        if (requestCode == 11111) {
            updateFrag2();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.m2_tranmaster_detail_save:
                doSumbit();
                break;

            case R.id.m2_tranmaster_detail_add:
                // A BusinessStatus of "1", compared ignoring case, blocks scanning with a
                // stop-sound dialog; null or any other value opens the scan screen.
                if (!isNull(BusinessStatus) && BusinessStatus.equalsIgnoreCase("1")) {
                    showDialogWithStopSound(getResStr(R.string.m2_receipt_dialog_brough));
                } else {
                    gotoActivityForResult(TranMasterScanActivity.class, 11111);
                }
                break;
        }
    }
}
