/*
 * Shows one bill chosen by the row index passed as "param0" into
 * MoveOtherInActivity.instance.dtBill. The "OtherInGetBillDetails" label task loads two tables,
 * material lines and per-size rows. Saved draft quantities are laid over the size rows, scanned
 * quantities are totalled per material and for the bill, and both fragments are refreshed. The
 * scan screen opens for result 11111, and its return refreshes the second page. Submitting checks
 * the scanned totals against DiffQty and, after confirmation, sends "CreateInBill". The fragments
 * read dtMat, listMatSizeQty and drBill straight from the static instance, so these are only set
 * after the load succeeds.
 */
package com.hk.bravarex.m2OtherMoveIn;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.hk.bravarex.BaseFragmentActivity;
import com.hk.bravarex.R;
import com.hk.bravarex.db.SaveDraftDao;
import com.hk.bravarex.m1salout.HKFragmentPagerAdapter;
import com.hk.bravarex.pojo.SaveDraft;
import com.hk.bravarex.pojo.ScanMat;
import com.hk.bravarex.pojo.SysPara;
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

public class MoveOtherInDetailAcitivity extends BaseFragmentActivity implements
        View.OnClickListener, MoveOtherInDetailFragment1.CallBack {
    public static String ScanTaskID = "";// 当前的taskID
    public static   String ScanTaskType = "Inv_MoveReq";//任务类型
    public static MoveOtherInDetailAcitivity instance;
    public DataRow drBill;//单据数据包含单据号
    public static String billNo;//单据号
    public DataTable dtMat;//商品人物表
    private DataTable dtMatSizeQty;
    /**
     * Stays null until the detail task succeeds; onClick checks it before handling any button
     * except hide.
     */
    public ArrayList<ScanMat> listMatSizeQty;
    /**
     * System parameter; when it is "0", doSubmit rejects totals or single rows that exceed the
     * requested quantity.
     */
    public String H0082 = "0";
    public String isBillOccupy = "0";
    ViewPager viewPager;
    TextView vTitle;
    Button vHide;
    public List<SaveDraft> draftList;
    public SaveDraftDao saveDraftDao;
    MoveOtherInDetailFragment1 frag1;
    MoveOtherInDetailFragement2 frag2;
    private String BusinessStatus;
    private String BusinessStatusName;
    /**
     * Set through the getData callback and sent as the last submit parameter; it stays empty if
     * the callback never fires.
     */
    String ManualBillNo = "";
    /**
     * Starts true, which matches the second fragment showing only requested size rows at first.
     */
    boolean isHide = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_move_other_in_detail);
        instance = this;
        vTitle = (TextView) findViewById(R.id.m2_movereq_detail_title);
        viewPager = (ViewPager) findViewById(R.id.m2_movereq_detail_viewpager);
        vHide = (Button) findViewById(R.id.btn_hide);

        vHide.setOnClickListener(this);
        String position = getIntent().getExtras().getString("param0");
        // The passed string index is converted with Util.toInt and used to take the bill row from
        // the list screen's table.
        drBill = MoveOtherInActivity.instance.dtBill.rows.get(Util.toInt(position));
        billNo = drBill.get("BillNo");
        BusinessStatusName = drBill.get("BusinessStatusName");
        saveDraftDao = new SaveDraftDao(this);
        // Drafts are loaded before iniData so the task callback can lay their quantities over the
        // size rows.
        draftList = saveDraftDao.getBillDraftByBillNo(billNo);
        isBillOccupy = UtilPre.getString(this, UtilPre.Str.IsOccupySourceBill);
        H0082 = SysPara.getPara("H0082");
        // The pager must be built first, because the task callback calls frag1.iniData and
        // updateFrag2, and both use the fragments created here.
        iniViewPager();
        iniData();
        checkBtnInsert((Button)findViewById(R.id.m2_movereq_detail_save),"SD_Inv_QTIn");
        checkBtnInsert((Button)findViewById(R.id.m2_movereq_detail_add),"SD_Inv_QTIn");
    }
    /**
     * 初始化数据
     */
    private void iniData() {
        //排序
        String sort = UtilPre.get(this, UtilPre.Str.CustomValueSort);
        String orderby = "";
        if(!sort.equalsIgnoreCase("")){
            sort = sort.replace("'","");
            String[] sorts = sort.split(",");
            orderby = "order by ";
            for(int i = 0 ; i < sorts.length ; i++){
                orderby = orderby + sorts[i] + ",";
            }
            orderby.substring(0, orderby.length()-1);
        }

        // Queries the bill details by company ID and bill number; the result arrives in
        // onTaskSuccess.
        TaskGetTablesByLabel task = new TaskGetTablesByLabel(this,
                "OtherInGetBillDetails", new String[] { Config.CompanyID, billNo }) {
            @Override
            public void onTaskSuccess(DataTable[] ds, boolean isAsk, String msg,
                                      ArrayList<String> arrMsg) {
                // Both tables are required; otherwise an error sound and dialog are shown, and
                // dtMat and listMatSizeQty stay unset.
                if (DataTable.isNull(ds) || ds.length < 2) {
                    showDialogWithErrorSound(getResStr(R.string.m1_movereq_toast_getbilldetail_error));
                    return;
                }
                dtMat = ds[0];
                dtMatSizeQty = ds[1];
                listMatSizeQty = ScanMat.createList(dtMatSizeQty);
                // Runs after createList, so draft quantities replace the loaded Qty values before
                // any totals are computed.
                getBillDrafts(draftList,listMatSizeQty);
                //计算领料数量
                int qty = 0;
                // For each material line, sums Qty over every size row with the same MaterialID,
                // whatever its Sequence. For example, size rows with Qty 2 and 3 for one material
                // give ScanQty "5".
                for(int i = 0 ; i < dtMat.getRowsCount() ; i++){
                    qty = 0;
                    for(int g = 0; g < listMatSizeQty.size(); g++){
                        if(dtMat.getRows().get(i).get("MaterialID").equals(listMatSizeQty.get(g).MaterialID)){
                            qty += listMatSizeQty.get(g).Qty;
                        }
                    }
                    dtMat.getRows().get(i).set("ScanQty",qty+"");//是实际扫描的数量
                }
                // Adds an OutQty column with default "0" to the list screen's bill table, of which
                // drBill is one row, so the set below has a column to fill.
                MoveOtherInActivity.instance.dtBill.addColumn("OutQty","0");

                // The bill total is the sum of every line's ScanQty; lines of 5 and 1 give OutQty
                // "6".
                int OutQty = 0;
                for(int i = 0 ;i < dtMat.getRowsCount(); i++){
                    OutQty += Util.toInt(dtMat.getRows().get(i).get("ScanQty"));
                }
                drBill.set("OutQty",OutQty+"");
                frag1.iniData();
                // Switches to the detail page; frag2.initData then recomputes these totals,
                // matching on Sequence as well.
                updateFrag2();

            }
        };
        task.execute();
    }
    /**
     * 获取草稿的上架信息
     */
    private void getBillDrafts(List<SaveDraft> drafts, ArrayList<ScanMat> matSizeQtyList) {
        if (!isNull(drafts)) {
            // 获取草稿上架的ID，数量
            for (int i = 0; i < drafts.size(); i++) {
                for (int k = 0; k < matSizeQtyList.size(); k++) {
                    if (isNull(drafts.get(i).Sequence)) {
                        if (drafts.get(i).Barcode
                                .equalsIgnoreCase(matSizeQtyList.get(k).BarCode)) {
                            matSizeQtyList.get(k).Qty = drafts.get(i).Qty;
                            break;
                        }
                    } else {
                        if (drafts.get(i).Barcode
                                .equalsIgnoreCase(matSizeQtyList.get(k).BarCode)
                                && drafts.get(i).Sequence
                                .equalsIgnoreCase(matSizeQtyList.get(k).Sequence)) {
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

    /**
     * 初始化ViewPager
     */
    private void iniViewPager() {
        frag1 = new MoveOtherInDetailFragment1();
        frag2 = new MoveOtherInDetailFragement2();

        Fragment[] fragmentArray = { frag1, frag2 };
        // This first title stays until the user changes page, since onPageSelected does not fire
        // for the initial page.
        vTitle.setText(getResStr(R.string.m1_movereq_title_4));
        HKFragmentPagerAdapter adapter = new HKFragmentPagerAdapter(getSupportFragmentManager(), fragmentArray);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }
            @Override
            public void onPageScrollStateChanged(int arg0) {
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
        });
    }
    public void updateFrag2() {
        viewPager.setCurrentItem(1);
        // frag2 rereads dtMat and listMatSizeQty from this activity, so a refresh picks up changes
        // made by the scan screen.
        frag2.initData();
    }
    /**
     * Returns true when no size row has DiffQty above 0, which includes an empty list.
     */
    private boolean isFinish() {
        for (ScanMat obj : listMatSizeQty) {
            if (obj.DiffQty > 0) {
                // 还有未领
                return false;
            }
        }
        // 全部领完
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // The refresh ignores resultCode, so returning from the scan screen refreshes the page
            // even without a result.
            case 11111:
                updateFrag2();
                break;

            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        BusinessStatus = drBill.get("BusinessStatus");
        // Reads BusinessStatus on every click; until details load, only the hide toggle responds.
        if (listMatSizeQty == null && v.getId() != R.id.btn_hide) return;
        switch (v.getId()) {
            case R.id.m2_movereq_detail_save:
                doSubmit();
                break;
            case R.id.m2_movereq_detail_ccd:// 按钮赋码
                // This button and the add button share the same check and differ only in the
                // message shown when nothing is left.
                if (isFinish()) {
                    showDialogWithStopSound(getResStr(R.string.m1_movereq_dialog_bill_unsubmit));
                } else {
                    gotoActivityForResult(MoveOtherInScanAcitivity.class, 11111);
                }
                break;
            case R.id.m2_movereq_detail_add:
                // 按钮赋码
                if (isFinish()) {
                    showDialogWithStopSound(getResStr(R.string.m1_movereq_dialog_bill_allot));
                }else {
                    gotoActivityForResult(MoveOtherInScanAcitivity.class, 11111);
                }
                break;

            case R.id.btn_hide: //隐藏逻辑
                // Flips the flag and the button text, then the fragment shows either only
                // requested size rows (true) or all of them (false).
                if(isHide){
                    isHide = false;
                    vHide.setText(R.string.m8_simplestorer_Hide);

                }else{
                    isHide = true;
                    vHide.setText(R.string.m8_simplestorer_unHide);
                }
                frag2.hideDate(isHide);
                break;
        }
    }

    /**
     * 生成上架任务单
     */
    private void doSubmit() {
        // Only rows with Qty above 0 are sent, each as a [MaterialID, SizeID, Qty] JSON array, but
        // DiffQty is summed over all rows. For example, rows (Qty 3, DiffQty 2) and (Qty 0,
        // DiffQty 4) give qtyALL 3, qtyRequest 6 and qtyDiff 3, and set overItem because 3 > 2.
        int qtyRequest = 0;// 请求数量
        int qtyALL = 0;// 领取总数量
        boolean overItem = false;
        JSONArray tableMatSize = new JSONArray();
        for (ScanMat obj : listMatSizeQty) {
            // 组织行数据
            if (obj.Qty > 0) {
                JSONArray row = new JSONArray();
                row.put(obj.MaterialID);
                row.put(obj.SizeID);
                row.put(obj.Qty);
                tableMatSize.put(row);
                qtyALL += obj.Qty;
                if (obj.Qty > obj.DiffQty) overItem = true;
            }
            qtyRequest += obj.DiffQty;
        }
        int qtyDiff = qtyRequest - qtyALL;
        // Nothing scanned blocks the submit and asks the user to scan.
        if (qtyALL <= 0) {//都要提示扫码
            showDialogWithStopSound(getResStr(R.string.m1_movereq_dialog_innum));
        }else if ("0".equals(H0082)&&(qtyALL >qtyRequest || overItem)){//每一个商品的执行量不能够大于请求量
            String msg = getResArr(new String[] {
                    getResStr(R.string.m1_movereq_num_lazzy_left), String.valueOf(qtyALL),getResStr(R.string.m1_movereq_num_lazzy_right),
                    String.valueOf(qtyRequest),")!"});
            showDialogWithStopSound(msg);
        }else {
            String msg = getResArr(new String[] {
                    getResStr(R.string.m1_movereq_scannum_msg_1),
                    String.valueOf(qtyRequest),
                    getResStr(R.string.m1_movereq_scannum_msg_2),
                    String.valueOf(qtyALL),
                    getResStr(R.string.m1_movereq_scannum_msg_3),
                    String.valueOf(qtyDiff),
                    getResStr(R.string.m1_movereq_scannum_msg_4) });
            // The submit task starts only when the user confirms the summary of requested, scanned
            // and remaining quantities.
            HKDialog2 dialog2 = new HKDialog2(this, msg) {
                @Override
                protected void onBtnOKClick() {
                    doSubmitTask(tableMatSize, qtyDiff);
                }
            };
            dialog2.show();
        }
    }

    /**
     * 生成上架任务单
     */
    private void doSubmitTask( JSONArray tableMatSize,final int qtyDiff) {
        String label = "CreateInBill";
        // Parameter order: company, bill number, the fixed type "Inv_QTInReq", user, then the
        // source bill number from getData.
        String[] params = new String[] { Config.CompanyID, billNo,"Inv_QTInReq", Config.UserID, ManualBillNo };
        TaskSubmitTableByLabel task = new TaskSubmitTableByLabel(this, label, params, tableMatSize) {
            @Override
            public void onTaskOver(boolean isOk, boolean isAsk, String msg,
                                   ArrayList<String> arrMsg) {
                // On success, opens the result screen with the server message and bill number and
                // closes this one. On failure, shows the message and deletes this bill's local
                // drafts only when the message equals the allot-error string.
                if (isOk) {
                    gotoActivity(SubmitResultForOtherInAcitivity.class, new String[] {msg,  billNo});
                    finish();
                } else {
                    showDialogWithErrorSound(msg);
                    if (getResStr(R.string.m1_movereq_allot_error).equals(msg)) {
                        saveDraftDao.deleteDrafts(billNo);// 删除原有草稿
                    }
                }
            }

        };
        task.execute();
    }
    /**
     * 回调方法拿到来源单号
     * @param str
     */
    @Override
    public void getData(String str) {
        // Called by the first fragment through MoveOtherInDetailFragment1.CallBack with the
        // entered source bill number.
        ManualBillNo =  str;
    }
}
