/*
 * Lists stock-check bills of the current stock, filtered by a date range and a status. The
 * defaults are the last seven days and the unfinished filter. ini sets the range, the DAO and the
 * two-row status table, then refresh queries the DAO with these values and fills the list. The
 * status dialog rewrites mBillStatusID and refreshes; date picks update the Calendars in place and
 * refresh too. Tapping a bill stores it in the static currentBill, and opens CheckRegionActivity
 * only for a first-count bill whose status is "4".
 */
package com.hk.bravarex.m7stockcheck;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hk.bravarex.BaseActivity;
import com.hk.bravarex.Comm;
import com.hk.bravarex.R;
import com.hk.bravarex.SysState;
import com.hk.bravarex.db.BillCheckMasterDao;
import com.hk.bravarex.pojo.BillCheckMaster;
import com.hk.calnovan.HKSelect4Table;
import com.hk.calnovan.adapter.CommonAdapter;
import com.hk.calnovan.adapter.ViewHolder;
import com.hk.calnovan.base.Util;
import com.hk.calnovan.hktable.DataRow;
import com.hk.calnovan.hktable.DataTable;
import com.hk.calnovan.task.Config;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 编号：m7
 * 功能：盘点(单据列表)
 */
public class CheckBillListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    @BindView(R.id.m7_BillList_Stock)
    TextView vStock;  //仓库
    @BindView(R.id.m7_BillList_BeginTime)
    TextView vBeginTime;
    @BindView(R.id.m7_BillList_EndTime)
    TextView vEndTime;
    @BindView(R.id.m7_BillList_List)
    ListView vList;
    @BindView(R.id.m7_BillList_vBillStatus)
    TextView vBillStatus;

    CommonAdapter adapter;
    BillCheckMasterDao dao;
    Calendar beginTime, endTime;
    ArrayList<BillCheckMaster> list;
    /**
     * Static, so the chosen bill can be reached from other classes after this screen moves on. It
     * is set on every tap, even when the tap is refused.
     */
    public static BillCheckMaster currentBill;
    /**
     * Created on first use and then reused, so later taps show the same dialog built over
     * statusTable.
     */
    HKSelect4Table wmsStatus;
    DataTable statusTable;
    /**
     * Holds a condition fragment such as " <>4", passed as the last argument to
     * getListWithBillDate, not a bare ID.
     */
    String mBillStatusID;//选择单据状态

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m7_billlist);
        ButterKnife.bind(this);
        vList.setOnItemClickListener(this);
        vBillStatus.setOnClickListener(this);
        ini();
    }

    private void ini() {
        vStock.setText(Comm.StockName);//设置仓库名字
        beginTime = Calendar.getInstance();
        endTime = Calendar.getInstance();
        beginTime.add(Calendar.DATE, -7);
        vBeginTime.setText(Util.timeFormatDateShort(beginTime.getTime()));  //设日期
        vEndTime.setText(Util.timeFormatDateShort(endTime.getTime()));
        dao = new BillCheckMasterDao(this);
        // This default must equal one of the statusTable values, so that the label and the query
        // agree before any selection.
        mBillStatusID = " <>4";//中文：未完成 ，设置默认为未完成
        vBillStatus.setText(getResStr(R.string.m7_stockcheck_arr_2));//未完成

        // Passes both filter values with the finished and unfinished labels. The leading space
        // belongs to each value.
        statusTable = Comm.CreateBusinessStatusTable(" =4", " <>4", new String[]{"已完成", "未完成"});

        refresh();  //刷新列表
    }

    private void refresh() {
        // Being offline only shows a warning toast; the DAO query below still runs.
        if (Comm.isOffLine()) {  //判断是否离线
            toast(getResStr(R.string.m7_stockcheck_toast_offine));
        }
        vList.setAdapter(null);
        list = dao.getListWithBillDate(Config.CompanyID, Comm.StockID, Util.timeFormatDateBegin(beginTime.getTime()), Util.timeFormatDateEnd(endTime.getTime()), mBillStatusID);
        // When isNull reports no bills, only a toast appears and the list stays cleared.
        if (isNull(list)) {  //若查找不到单据
            toast(getResStr(R.string.m7_stockcheck_toast_syndata));
        } else {
            adapter = new CommonAdapter<BillCheckMaster>(this, list, R.layout.m7_i_checkbill) {
                @Override
                public void convert(ViewHolder holder, BillCheckMaster item) {
                    holder.setText(R.id.m7_i_checkbill_1, item.BillNo);
                    holder.setText(R.id.m7_i_checkbill_3, item.Remark);
                    // A result of 1 selects msg_1; any other value, including 2 or 0, selects
                    // msg_2.
                    if (item.isFirstOrSecond() == 1) {
                        holder.setText(R.id.m7_i_checkbill_4, getResStr(R.string.m7_stockcheck_msg_1));
                    } else {
                        holder.setText(R.id.m7_i_checkbill_4, getResStr(R.string.m7_stockcheck_msg_2));
                    }
                    // CheckBound "3" and "4" share msg_3; every other value, null included, falls
                    // through to msg_4.
                    if ("3".equals(item.CheckBound) || "4".equals(item.CheckBound)) {
                        holder.setText(R.id.m7_i_checkbill_2, getResStr(R.string.m7_stockcheck_msg_3));
                    } else {
                        holder.setText(R.id.m7_i_checkbill_2, getResStr(R.string.m7_stockcheck_msg_4));
                    }

                }
            };
            vList.setAdapter(adapter);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.m7_BillList_BeginTime:
                showDateSelect(vBeginTime, beginTime);  //显示时间选择
                break;
            case R.id.m7_BillList_EndTime:
                showDateSelect(vEndTime, endTime);
                break;
            case R.id.m7_BillList_vBillStatus://选择单据状态
                showWmsStatusSelect();
                break;
        }
    }

    private void showWmsStatusSelect() {//选择业务状态对话框
        if (wmsStatus == null) {
            wmsStatus = new HKSelect4Table(activity, getResStr(R.string.m7_stockcheck_dialog_status), statusTable, "statusId", "status") {
                @Override
                protected void onRefresh() {

                }

                @Override
                public void onItemClick(int menuIndex, DataRow dr, String val, String value) {
                    // val becomes the query filter and value the label text, then the list reloads
                    // with both.
                    mBillStatusID = val;
                    vBillStatus.setText(value);
                    refresh();
                }

                @Override
                protected void setVisibility4vClear() {
                    // Sets isVisibility to false before delegating, so the parent method runs with
                    // it off.
                    this.isVisibility = false;
                    super.setVisibility4vClear();
                }
            };
        }
        wmsStatus.show();
    }

    @Override
    protected void showDateSelect(final TextView view, final Calendar c) {
        if (c != null) {
            DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker v, int year, int monthOfYear, int dayOfMonth) {
                    // Stores the picked date in the shared Calendar (zero-based month on both
                    // sides) and reloads with it.
                    c.set(year, monthOfYear, dayOfMonth);
                    view.setText(Util.timeFormatDateShort(c.getTime()));
                    refresh();
                }
            }, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                    c.get(Calendar.DAY_OF_MONTH));
            dialog.show();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes list, which refresh replaces together with the adapter, so rows and
        // entries line up.
        currentBill = list.get(position);
        if (currentBill.isFirstOrSecond() == 2) {//若是第二条单据
            showDialogWithStopSound(getResStr(R.string.m7_stockcheck_dialog_support_1));//只支持第一条
        } else if (currentBill.isFirstOrSecond() != 1) {//次数=0则为空单 则那个防止 新的单据含有 盘点不止二次的情况
            String msg = getResArr(new String[]{getResStr(R.string.m7_checkbill_status_left), SysState.getName(currentBill.BillStatus), getResStr(R.string.m7_checkbill_status_right)});
            showDialogWithStopSound(msg);
        } else {
            // Only status "4", compared ignoring case, lets a first-count bill through; any other
            // status gets the wait-for-upload message.
            if (!"4".equalsIgnoreCase(currentBill.BillStatus)) {//若是单据为上传中
                showDialogWithStopSound(getResStr(R.string.m7_stockcheck_dialog_support_2));//请等待单据上传完毕
            } else {
                gotoActivity(CheckRegionActivity.class);
            }
        }
    }
}
