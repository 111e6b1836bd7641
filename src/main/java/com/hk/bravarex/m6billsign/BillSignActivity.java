/*
 * Lets the user sign for a bill at the current stock, either by scanning box codes or by typing a
 * box count for the whole bill. A scan is first checked against the boxes already listed, then
 * sent to the server under BillSign_MovOut. The reply picks the mode by enabling or disabling the
 * box count field, fills boxList and sets the bill number and type. On submit, the enabled flag
 * decides the path: enabled sends the typed count under BillSign_Save, and disabled sends the
 * listed boxes as a table under BillSign_SaveByBoxCode. A bill can also come from intent extras or
 * from QueryBill4SignActivity, and a long press removes a listed box.
 */
package com.hk.bravarex.m6billsign;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.hk.bravarex.db.BillSignDao;
import com.hk.bravarex.pojo.BillSign;
import com.hk.bravarex.pojo.OutBoxMaster;
import com.hk.calnovan.HKSelectDialog;
import com.hk.calnovan.adapter.CommonAdapter;
import com.hk.calnovan.adapter.ViewHolder;
import com.hk.calnovan.base.Util;
import com.hk.calnovan.task.Config;
import com.hk.calnovan.task.TaskExcuteByLabel;
import com.hk.calnovan.task.TaskSubmitTableByLabel;

import java.util.ArrayList;
import java.util.LinkedList;

import org.json.JSONArray;

public class BillSignActivity extends BaseScanActivity implements View.OnClickListener,AdapterView.OnItemLongClickListener
{
    @BindView(R.id.m6_BillSign_stock)
    TextView vBillStock;
    @BindView(R.id.m6_BillSign_Scan)
    EditText vScan;
    @BindView(R.id.m6_BillSign_boxcount)
    EditText vBoxCount;
    @BindView(R.id.m6_BillSign_personnel)
    TextView vPersonnel;
    @BindView(R.id.m6_BillSign_billno)
    TextView vBillNo;
    @BindView(R.id.m6_BillSign_signtime)
    TextView vSignTime;
    @BindView(R.id.m6_BillSign_remark)
    EditText vRemark;
    @BindView(R.id.m6_BoxCode_List)
    ListView boxCodeList;

    BillSignDao billSignDao;
    CommonAdapter mAdapter;
    /**
     * Single menu entry; its index 0 is the case handled in showOperatDialog.
     */
    String[] OperatArray = {"删除单据"};
    HKSelectDialog OperatDialog;
    /**
     * Boxes scanned in box mode. The adapter shows this list directly, so edits appear after
     * notifyDataSetChanged.
     */
    LinkedList<OutBoxMaster> boxList;

    /**
     * Bill number from the launching intent, used to prefill the scan field once scanning is
     * ready.
     */
    String BillNo = "";
    /**
     * Bill type sent with a whole-bill signing and cached locally. It is overwritten by each
     * server check and by each bill picked from the query screen.
     */
    String BillTypeID = "";
    /**
     * Position of the last long-pressed row, read by the delete dialog when its option is chosen.
     */
    int item = 0;
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m6_billsign_main);
        ButterKnife.bind(this);
        vBillNo.setOnClickListener(this);
        boxCodeList.setOnItemLongClickListener(this);
        ini();
    }
    void ini(){
        billSignDao = new BillSignDao(this);
        boxList = new LinkedList<OutBoxMaster>();
        vBillStock.setText(Comm.StockName);

        vPersonnel.setText(Comm.PersonnelName);
        // The sign time is stamped once when the screen opens and is not refreshed afterwards.
        vSignTime.setText(Util.timeFormat("yyyy-MM-dd HH:mm"));

        // Extras are optional. Without them BillNo stays empty and afterScanReady leaves the scan
        // field alone.
        Bundle bundle = this.getIntent().getExtras();
        if(bundle!=null){
            BillNo = bundle.getString("param0");
            BillTypeID = bundle.getString("param1");
        }
        updateAdapter();
    }
    private void updateAdapter()
    {
        mAdapter = new CommonAdapter<OutBoxMaster>(this,boxList, R.layout.hk_i_outbox) {
            @Override
            public void convert(ViewHolder holder, OutBoxMaster item) {
                holder.setText(R.id.m1_i_outbox_billno, item.BillNo);
                holder.setText(R.id.m1_i_outbox_boxcode, item.BoxCode);
            }
        };
        boxCodeList.setAdapter(mAdapter);
    }
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        // QueryBill4SignActivity returns its selection with result code 100
        if(100 == resultCode) {
            Bundle bundle = data.getExtras();
            if(bundle != null) {
                // This local shadows the BillNo field, so only BillTypeID is stored. The picked
                // number goes into the scan field and is checked like a scan.
                String BillNo = bundle.getString("param0");
                BillTypeID = bundle.getString("param1");
                if (!isNull(BillNo)) {
                    vScan.setText(BillNo);
                    playBeep();
                    CheckMovOutBillNo();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.m6_BillSign_Search:{
                gotoActivity(QuerySignHistoryActivity.class);
                break;
            }
            case R.id.m6_BillSign_billno:{
                // Tapping the bill number copies its text to the system clipboard.
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                ClipData clipData = ClipData.newPlainText("billno",getStr(vBillNo));
                cm.setPrimaryClip(clipData);
                toast(getResStr(R.string.m6_billsign_toast_copy_success));
                break;
            }
            case R.id.m6_BillSign_submit:{
                doSubmitTask();
                break;
            }
            case R.id.m6_BillSign_select:{
                Intent intent = new Intent();
                intent.setClass(this,QueryBill4SignActivity.class);
                // The picked bill comes back through onActivityResult, which checks for result
                // code 100.
                startActivityForResult(intent,100);
                break;
            }
        }
    }
    /**
     * Validates the scanned text and asks the server what it identifies; an empty scan only plays
     * an error and shows a hint.
     */
    private void CheckMovOutBillNo(){
        //检查扫描内容
        if (!isNull(getStr(vScan))) {
            //先检查是否重复扫描
            for (OutBoxMaster obj :boxList)
            {
                // Case-insensitive match against earlier scans, so the same code is not listed
                // twice.
                if(getStr(vScan).equalsIgnoreCase(obj.BoxCode)){
                    playError();
                    String msg = getResArr(new String[]{getResStr(R.string.m6_billsign_scan_error_left),obj.BoxCode,getResStr(R.string.m6_billsign_scan_error_right)});
                    toast(msg);
                    return;
                }
            }
            //检查单据
            TaskExcuteByLabel task = new TaskExcuteByLabel(BillSignActivity.this,  //Activity
                    "BillSign_MovOut",              //SQL标签
                    new String[]{                   //参数列表
                            Config.CompanyID,       //CompanyID
                            getStr(vScan),          //扫描内容
                            Comm.StockID,           //StockID
                            Config.UserID           //UserID
                    }
            )
            {
                @Override
                public void onTaskSuccess(boolean isAsk, String msg, ArrayList<String> msgList) {
                    if (!isNull(msgList)) {
                        // A leading "0" means the scan resolved to boxes, and the rest of the list
                        // is read as bill number and bill type pairs. Example:
                        // ["0","B1","T1","B2","T2"] adds two entries with the scanned code at i=1
                        // and i=3 and stops at i=5. Any other leading value switches to whole-bill
                        // mode, where the count is typed and earlier boxes are dropped.
                        if ("0".equals(msgList.get(0))) {
                            vBoxCount.setEnabled(false);
                            for (int i = 1; i < msgList.size(); i+=2) {
                                OutBoxMaster obj = new OutBoxMaster();
                                obj.BillNo = msgList.get(i);
                                obj.BillTypeID = msgList.get(i + 1);
                                obj.BoxCode = getStr(vScan);
                                boxList.add(obj);
                            }
                            vBoxCount.setText("" + boxList.size());
                        } else {
                            vBoxCount.setEnabled(true);
                            resetData();
                        }
                        // Both modes take the bill number and type from the first pair, so the
                        // reply needs at least three elements.
                        vBillNo.setText(msgList.get(1));
                        BillTypeID = msgList.get(2);
                        mAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onTaskFailed(String msg) {
                    // An empty failure message is ignored without any feedback.
                    if (!isNull(msg)) showDialogWithErrorSound(msg);
                }
            };
            task.execute();
        } else {
            playError();
            toast(getResStr(R.string.m6_billsign_toast_billno));
        }
    }
    /**
     * Clears the boxes, remark and count but not the bill number or the scan field; the signing
     * success paths clear the scan field themselves.
     */
    private void resetData(){
        boxList.clear();
        vRemark.setText("");
        vBoxCount.setText("");
    }
    /**
     * Stores a local record of the signed bill with the current time; the caller does not use the
     * returned flag.
     */
    private boolean SaveBillSignCache()
    {
        BillSign obj = new BillSign();
        obj.CompanyID = Config.CompanyID;
        obj.BillNo = getStr(vBillNo);
        obj.BillTypeID = BillTypeID;
        obj.StockID = Comm.StockID;
        obj.ModifyDTM = Util.timeFormat();
        return billSignDao.insertData(obj);
    }
    private void doSubmitTask()
    {
        // Branches on the mode set by the last check. An empty bill number stops with an error on
        // the scan field. An enabled box count signs the whole bill with the typed count.
        // Otherwise the listed boxes are submitted.
        if (isNull(getStr(vBillNo))) {
            vScan.setError(getResStr(R.string.m6_billsign_toast_billno));
        }else if(vBoxCount.isEnabled()){
            //检查箱数提交单据签收
            TaskExcuteByLabel task = new TaskExcuteByLabel(BillSignActivity.this, //Actvity
                    "BillSign_Save",    //SQL标签
                    new String[]{                           //参数列表
                            Config.CompanyID,               //CompanyID        
                            getStr(vBillNo),                //BillNo
                            BillTypeID,                     //BillTypeID
                            Comm.ShopID,                    //ShopID
                            Comm.StockID,                   //StockID
                            getStr(vBoxCount),              //BoxCount
                            Config.UserID,                  //UserID
                            Comm.PersonnelID,               //PersonnelID
                            getStr(vRemark)                 //Remark
                    }
            )
            {
                @Override
                public void onTaskSuccess(boolean isAsk, String msg, ArrayList<String> msgList) {
                    try{
                        // A failed local cache write is swallowed, so the server-side signing is
                        // still reported as a success.
                        SaveBillSignCache();
                    }catch (Exception e){

                    }
                    toast(getResStr(R.string.m6_billsign_toast_sign_success));
                    vScan.setText("");
                    resetData();
                }

                @Override
                public void onTaskFailed(String msg) {
                    showDialogWithErrorSound(msg);
                }
            };
            task.execute();
        }else{
            // Box mode with no scanned boxes has nothing to submit.
            if (isNull(boxList)) {
                playError();
                toast(getResStr(R.string.m6_billsign_toast_signbox_diff));
            }else{
                // Each box becomes one row of company, bill number, bill type and box code, so
                // boxes from several bills can be signed in one submission.
                JSONArray tableBoxCode = new JSONArray();
                for(OutBoxMaster obj:boxList){
                    JSONArray row = new JSONArray();
                    row.put(Config.CompanyID);
                    row.put(obj.BillNo);
                    row.put(obj.BillTypeID);
                    row.put(obj.BoxCode);
                    tableBoxCode.put(row);
                }
                //以箱签收
                TaskSubmitTableByLabel task = new TaskSubmitTableByLabel(BillSignActivity.this,
                        "BillSign_SaveByBoxCode",
                        new String[]{                           //参数列表
                                Comm.ShopID,                    //ShopID
                                Comm.StockID,                   //StockID
                                Config.UserID,                  //UserID
                                Comm.PersonnelID,               //PersonnelID
                                getStr(vRemark)                 //Remark
                        },
                        tableBoxCode
                )
                {
                    @Override
                    public void onTaskOver(boolean isOk, boolean isAsk, String msg, ArrayList<String> msgList) {
                        if (isOk) {
                            toast(getResStr(R.string.m6_billsign_toast_sign_success));
                            vScan.setText("");
                            resetData();
                            // Refreshes the list, since resetData only empties the backing list.
                            mAdapter.notifyDataSetChanged();
                        } else {
                            showDialogWithErrorSound(msg);
                        }
                    }
                };
                task.execute();
            }
        }
    }

    protected void showOperatDialog()
    {
        // Created once and reused. It reads item when an option is chosen, so it acts on the most
        // recently long-pressed row.
        if (OperatDialog == null) {
            OperatDialog = new HKSelectDialog(BillSignActivity.this, OperatArray) {
                @Override
                public void onItemClick(int menuIndex) {
                    switch(menuIndex){
                        case 0:{
                            try{
                                // A bad position is caught and reported instead of crashing. After
                                // a removal, the count and the bill number follow the removed
                                // entry.
                                OutBoxMaster obj = boxList.get(item);
                                boxList.remove(obj);
                                mAdapter.notifyDataSetChanged();
                                vBoxCount.setText(""+boxList.size());
                                vBillNo.setText(obj.BillNo);
                            }catch (Exception e){
                                playError();
                                toast(getResStr(R.string.m6_billsign_toast_operation_error));
                            }
                            break;
                        }
                    }
                }
            };
        }

        OperatDialog.show();
    }



    @Override
    protected EditText[] setScanView()
    {
        // Only vScan is registered as a scan field, and onScanEnter handles its id.
        return new EditText[] { vScan };
    }

    @Override
    protected void onScanEnter(int resID, String code)
    {
        switch (resID)
        {
            case R.id.m6_BillSign_Scan:{
                playBeep();
                CheckMovOutBillNo();
                break;
            }
        }
    }

    @Override
    protected void afterScanReady()
    {
        if(!isNull(BillNo)){
            // Prefills the scan field with the passed bill number without starting a check.
            vScan.setText(BillNo);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        item = position;
        showOperatDialog();
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
