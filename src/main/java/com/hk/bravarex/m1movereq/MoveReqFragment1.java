/*
 * Filter panel for move request bills: bill number, bill status, out and in stock, a date range
 * and WMS status. The query runs once on creation and again on each refresh. Its result table goes
 * to MoveReqActivity.updateFrag2. For an LJ move the in-stock is fixed to the current stock and
 * only the out-stock can be picked. Otherwise the out-stock is fixed and the in-stock can be
 * picked and is remembered in preferences. Stock picks return through onActivityResult with
 * request code 1 for out-stock and 2 for in-stock.
 */
package com.hk.bravarex.m1movereq;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import com.hk.bravarex.BaseFragment;
import com.hk.bravarex.Comm;
import com.hk.bravarex.R;
import com.hk.bravarex.ex.HKStockInfoDialog;
import com.hk.calnovan.HKSelect4Table;
import com.hk.calnovan.HKSelectDialog3;
import com.hk.calnovan.KeyValue;
import com.hk.calnovan.base.Util;
import com.hk.calnovan.base.UtilPre;
import com.hk.calnovan.hktable.DataRow;
import com.hk.calnovan.hktable.DataTable;
import com.hk.calnovan.task.Config;
import com.hk.calnovan.task.TaskGetTableByLabel;

import java.util.ArrayList;
import java.util.Calendar;

@SuppressLint("ValidFragment")
public class MoveReqFragment1 extends BaseFragment implements View.OnClickListener {
    TextView vBillNo, vBillStatus, vOutStock, vInStock, vBillDateBegin, vBillDateEnd, vWmsStatus;
    Button vRefresh;

    /**
     * Selected ids sent as query parameters; an id stays null until set, such as mOutStockID in LJ
     * mode before a pick.
     */
    String mBillNo, mStateID, mOutStockID, mInStockID, mWmsStatusID;
    /**
     * Passed to the date dialog and changed in place there, so they always hold the last chosen
     * date.
     */
    Calendar mBillDateBegin, mBillDateEnd;
    /**
     * Key and name pairs for the bill status menu, rebuilt on each iniData; the first entry has
     * key "".
     */
    private static ArrayList<KeyValue> sysState2;

    DataTable statusTable;
    HKSelectDialog3 statusMenu;
    /**
     * Created on first use and then reused.
     */
    HKSelect4Table wmsStatus;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        vMain = inflater.inflate(R.layout.m1_moveout_filter, container, false);
        activity = getActivity();
        res = getResources();

        vBillNo = (TextView) findViewById(R.id.m1_moveout_BillNo);
        vBillStatus = (TextView) findViewById(R.id.m1_moveout_BillStatus);
        vOutStock = (TextView) findViewById(R.id.m1_moveout_OutStock);
        vInStock = (TextView) findViewById(R.id.m1_moveout_InStock);
        vBillDateBegin = (TextView) findViewById(R.id.m1_moveout_BillDateBegin);
        vBillDateEnd = (TextView) findViewById(R.id.m1_moveout_BillDateEnd);
        vRefresh = (Button) findViewById(R.id.m1_moveout_Refresh);
        vWmsStatus = (TextView) findViewById(R.id.m1_moveout_WmsStatus);

        vBillStatus.setOnClickListener(this);
        // Only the stock that may be changed gets a click listener, so the fixed one cannot be
        // tapped.
        if (MoveReqActivity.instance.isLJMove()) {
            //若是 LJ 调拨单
            vOutStock.setOnClickListener(this);
        } else {
            vInStock.setOnClickListener(this);
        }
        vBillDateBegin.setOnClickListener(this);
        vBillDateEnd.setOnClickListener(this);
        vRefresh.setOnClickListener(this);
        vWmsStatus.setOnClickListener(this);

        // iniData also runs the first query. statusTable is built afterwards and is only needed
        // later, when the WMS status dialog opens.
        iniData();

        statusTable = Comm.CreateMoveBusinessStatusTable();

        return vMain;
    }

    private void iniData() {

        // The default range runs from two days ago to today, so if today is the 10th, it starts on
        // the 8th.
        mBillDateBegin = Calendar.getInstance();
        mBillDateBegin.add(Calendar.DATE, -2);
        vBillDateBegin.setText(Util.timeFormatDateShort(mBillDateBegin.getTime()));

        mBillDateEnd = Calendar.getInstance();
        vBillDateEnd.setText(Util.timeFormatDateShort(mBillDateEnd.getTime()));

        if (MoveReqActivity.instance.isLJMove()) {
            //若是 LJ 调拨单
            mInStockID = Comm.StockID;
            vInStock.setText(Comm.StockName);
        } else {
            // Restores the last chosen in-stock only when a non-empty name was saved; otherwise
            // mInStockID stays unset.
            if (!isNull(UtilPre.getString(MoveReqActivity.instance, UtilPre.Str.MoveReqInStockName))) {
                vInStock.setText(UtilPre.getString(MoveReqActivity.instance, UtilPre.Str.MoveReqInStockName));
                mInStockID = UtilPre.getString(MoveReqActivity.instance, UtilPre.Str.MoveReqInStockID);
            }
            mOutStockID = Comm.StockID;
            vOutStock.setText(Comm.StockName);
        }

        sysState2 = new ArrayList<KeyValue>();
        sysState2.add(new KeyValue("", getResStr(R.string.hashmap_1)));
        sysState2.add(new KeyValue("0", getResStr(R.string.hashmap_2)));
        sysState2.add(new KeyValue("1", getResStr(R.string.hashmap_3)));
        sysState2.add(new KeyValue("3", getResStr(R.string.hashmap_5)));
        sysState2.add(new KeyValue("4", getResStr(R.string.hashmap_6)));
        sysState2.add(new KeyValue("5", getResStr(R.string.hashmap_7)));
        sysState2.add(new KeyValue("6", getResStr(R.string.hashmap_8)));

        // The default key "4" goes with the hashmap_6 text set next, matching its entry in
        // sysState2.
        mStateID = "4";
        vBillStatus.setText(getResStr(R.string.hashmap_6));

        mWmsStatusID = "0";
        vWmsStatus.setText(getResStr(R.string.msg_billstatus_1));

        doQuery();
    }

    private void doQuery() {
        // Only the begin date text is checked here.
        if (isNull(vBillDateBegin)) {
            toast(getResStr(R.string.m1_movereq_toast_time_null));
        } else {
            mBillNo = getStr(vBillNo);
            // Each date becomes a full-day bound, with " 00:00:00" on the begin date and "
            // 23:59:59" on the end date. The parameter order is positional for the labelled query.
            TaskGetTableByLabel task = new TaskGetTableByLabel(activity, "MoveReq_GetMoveReqBill", new String[]{Config.CompanyID,
                    getStr(vBillDateBegin) + " 00:00:00", getStr(vBillDateEnd) + " 23:59:59", mBillNo, mStateID, mInStockID,
                    mOutStockID, mWmsStatusID, MoveReqActivity.instance.CreateType}) {
                @Override
                protected void onTaskSuccessAndHaveData(DataTable table, boolean isAsk, String msg, ArrayList<String> list) {
                    MoveReqActivity.instance.updateFrag2(table);
                }

                @Override
                protected void onTaskFailOrNoData(boolean isSuccess, String msg, ArrayList<String> list) {
                    // A successful query with no rows sends an empty table so the list clears. A
                    // failure leaves the previous list shown, and the base method handles the
                    // message in both cases.
                    if (isSuccess) {
                        MoveReqActivity.instance.updateFrag2(new DataTable());
                    }

                    super.onTaskFailOrNoData(isSuccess, msg, list);
                }
            };
            task.execute();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("requestCode:" + requestCode + " resultCode:" + resultCode);
        // Nothing changes when no result Intent comes back.
        if (data != null) {
            Bundle bundle = data.getExtras();
            String StockID = bundle.getString("StockID");
            String StockName = bundle.getString("StockName");

            switch (requestCode) {
                case 1:
                    mOutStockID = StockID;
                    vOutStock.setText(StockName);
                    break;
                case 2:
                    mInStockID = StockID;
                    vInStock.setText(StockName);

                    // Only the in-stock choice is saved, and iniData restores it next time in
                    // non-LJ mode.
                    UtilPre.save(MoveReqActivity.instance, UtilPre.Str.MoveReqInStockID, mInStockID);
                    UtilPre.save(MoveReqActivity.instance, UtilPre.Str.MoveReqInStockName, StockName);

                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.m1_moveout_BillDateBegin:
                showDateSelect(activity, vBillDateBegin, mBillDateBegin);
                break;
            case R.id.m1_moveout_BillDateEnd:
                showDateSelect(activity, vBillDateEnd, mBillDateEnd);
                break;
            case R.id.m1_moveout_BillStatus:
                showStatusSelect();
                break;

            case R.id.m1_moveout_InStock:
                // The request codes 2 and 1 must match the cases in onActivityResult.
                gotoActivityForResult(HKStockInfoDialog.class, 2);
                break;
            case R.id.m1_moveout_OutStock:
                gotoActivityForResult(HKStockInfoDialog.class, 1);
                break;
            case R.id.m1_moveout_Refresh:
                doQuery();
                break;
            case R.id.m1_moveout_WmsStatus:
                showWmsStatusSelect();
                break;
            default:
                break;
        }
    }

    private void showStatusSelect() {
        // Built once, so the menu keeps the sysState2 list that existed when it was first opened.
        if (statusMenu == null) {
            System.out.println(2);
            statusMenu = new HKSelectDialog3(activity, sysState2) {
                @Override
                public void onItemClick(int menuIndex, String key, String name) {
                    mStateID = key;
                    vBillStatus.setText(name);
                }
            };
        }

        statusMenu.show();
    }

    private void showWmsStatusSelect() {
        if (wmsStatus == null) {
            // The columns "statusId" and "status" of statusTable serve as the id and the name
            // passed to onItemClick.
            wmsStatus = new HKSelect4Table(activity, getResStr(R.string.m1_movereq_dialog_title_wmsStatus), statusTable, "statusId", "status") {
                @Override
                public void onItemClick(int menuIndex, DataRow dr, String id, String name) {
                    mWmsStatusID = id;
                    vWmsStatus.setText(name);
                }

                @Override
                protected void setVisibility4vClear() {
                    // Sets the inherited isVisibility flag to false before the base method uses
                    // it.
                    isVisibility = false;
                    super.setVisibility4vClear();
                }

                @Override
                protected void onRefresh() {
                }

            };
        }
        wmsStatus.show();

    }

    protected void showDateSelect(Context context, final TextView view, final Calendar c) {
        // A null calendar shows no dialog.
        if (c == null)
            return;

        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker v, int year, int monthOfYear, int dayOfMonth) {
                // The picker's month is zero-based like Calendar's, so it is stored unchanged. The
                // shared field calendar is updated in place.
                c.set(year, monthOfYear, dayOfMonth);

                view.setText(Util.timeFormatDateShort(c.getTime()));
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));

        dialog.show();
    }


}
