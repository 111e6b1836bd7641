/*
 * Lists outbound spot-sale bills for the current stock within a date range and one of two states,
 * and lets the user open, add or delete them. Changing the begin date, end date or state always
 * ends in initAdapter. For state 0 it reads unsubmitted bills from the local SpotsMasterDao. For
 * state 1 it fetches bills from the server and fills in their AppNo from local submitted rows. The
 * shared fields submit_status, BillList and submitedTable decide which table a tap or long press
 * refers to, so they must stay in step with the adapter on screen.
 */
package com.hk.bravarex.m1salout;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hk.bravarex.BaseActivity;
import com.hk.bravarex.Comm;
import com.hk.bravarex.R;
import com.hk.bravarex.db.SpotsDetailDao;
import com.hk.bravarex.db.SpotsMasterDao;
import com.hk.calnovan.HKBaseActivity;
import com.hk.calnovan.HKSelectDialog;
import com.hk.calnovan.HKSelectDialog3;
import com.hk.calnovan.KeyValue;
import com.hk.calnovan.adapter.CommonTableAdapter;
import com.hk.calnovan.adapter.ViewHolder;
import com.hk.calnovan.base.Util;
import com.hk.calnovan.hktable.DataRow;
import com.hk.calnovan.hktable.DataTable;
import com.hk.calnovan.task.Config;
import com.hk.calnovan.task.TaskGetTableByLabel;

import java.util.ArrayList;
import java.util.Calendar;

public class SpotsSaleMasterAcitivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    /**
     * Hold the chosen range; the date dialog edits these in place and opens on their current
     * values.
     */
    Calendar beginTime, endTime;
    SpotsMasterDao smd;
    SpotsDetailDao sdd;
    HKSelectDialog3 StatusDialog;
    /**
     * Bills shown in state 0; while submit_status is 0, list positions index into this table.
     */
    DataTable BillList;
    /**
     * Server bills shown in state 1, with AppNo merged in; while submit_status is 1, list
     * positions index into this table.
     */
    DataTable submitedTable;
    CommonTableAdapter mAdapter;
    ArrayList<KeyValue> mStatus;
    @BindView(R.id.BeginTime)
    TextView vBegintime;
    @BindView(R.id.EndTime)
    TextView vEndtime;
    @BindView(R.id.Status)
    TextView vBillStatus;
    @BindView(R.id.addNew)
    Button addBtn;
    @BindView(R.id.bills)
    ListView vBills;
    String billSta;
    /**
     * 0 shows local unsubmitted bills and 1 shows bills from the server; init resets it to 0 and
     * only the status dialog changes it.
     */
    int submit_status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spots_sale_master);
        ButterKnife.bind(this);
        init();
        vBills.setOnItemClickListener(this);
        checkBtnInsert(addBtn, "SD_Sal_Order");
        checkListViewnInsert(vBills, "SD_Sal_Order");
    }

    /**
     * Defaults the range to two days before today through today and the state to local, then loads
     * the list once. The order of the two KeyValue entries matters, because the dialog's menu
     * index, not the key, sets submit_status.
     */
    void init() {
        submit_status = 0;
        BillList = new DataTable();
        beginTime = Calendar.getInstance();
        beginTime.add(Calendar.DATE, -2);
        vBegintime.setText(Util.timeFormatDateShort(beginTime.getTime()));
        endTime = Calendar.getInstance();
        vEndtime.setText(Util.timeFormatDateShort(Calendar.getInstance().getTime()));
        vBillStatus.setText(getResStr(R.string.m1_movereq_spots_masterStatus_local));

        vBegintime.setOnClickListener(this);
        vEndtime.setOnClickListener(this);
        addBtn.setOnClickListener(this);
        vBillStatus.setOnClickListener(this);

        mStatus = new ArrayList<>();
        smd = new SpotsMasterDao(this);
        sdd = new SpotsDetailDao(this);

        vBills.setOnItemLongClickListener(this);

        KeyValue kv0 = new KeyValue("0", getResStr(R.string.m1_movereq_spots_masterStatus_local));
        KeyValue kv1 = new KeyValue("1", getResStr(R.string.m1_movereq_spots_masterStatus_erp));
        mStatus.add(kv0);
        mStatus.add(kv1);
        initAdapter();
    }

    /**
     * Runs after each date pick; it compares the two displayed dates as text and reloads only when
     * the end is not before the begin.
     */
    void checkDate() {
        if (getStr(vEndtime).compareTo(getStr(vBegintime)) < 0) { // 判断结束日期>= 开始日期
            toast(getResStr(R.string.m1_movereq_spots_toast1));
        } else {
            initAdapter();
        }
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.BeginTime:
                showDateSelect(this, vBegintime, beginTime);
                break;
            case R.id.EndTime:
                showDateSelect(this, vEndtime, endTime);
                break;
            case R.id.Status:
                showWmsStatusSelect();
                break;
            case R.id.addNew:
                gotoActivity(SpotsSaleAddAcitivity.class);
                break;
            default:
                break;
        }
    }

    // 日期对话框
    protected void showDateSelect(Context context, final TextView view, final Calendar c) {
        // The picked date is written into the shared Calendar, so the next dialog opens on it; a
        // null Calendar shows nothing.
        if (c != null) {
            DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker v, int year, int monthOfYear, int dayOfMonth) {
                    c.set(year, monthOfYear, dayOfMonth);
                    view.setText(Util.timeFormatDateShort(c.getTime()));
                    checkDate();
                }
            }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
            dialog.show();
        }
    }

    // 单据状态选择
    private void showWmsStatusSelect() {
        // Menu index 0 picks the local state and 1 the server state; any other index keeps the old
        // state but still reloads.
        StatusDialog = new HKSelectDialog3(this, getResStr(R.string.m1_movereq_spots_statusTitle), mStatus) {
            @Override
            public void onItemClick(int menuIndex, String key, String name) {
                vBillStatus.setText(name);
                if (menuIndex == 0) {
                    submit_status = 0;
                } else if (menuIndex == 1) {
                    submit_status = 1;
                }
                initAdapter();
            }
        };
        StatusDialog.show();
    }

    /**
     * Sends the stock, user and the two displayed dates to the server label spotsGetBills; the
     * result arrives later in onTaskSuccessAndHaveData.
     */
    void queryBills() {
        TaskGetTableByLabel task = new TaskGetTableByLabel(activity, "spotsGetBills",
                new String[]{Comm.StockID, Config.UserID, getStr(vBegintime), getStr(vEndtime)}) {
            @Override
            protected void onTaskSuccessAndHaveData(DataTable table, boolean isAsk, String msg, ArrayList<String> msgList) {
                // The user may have switched back to the local state while the request ran; this
                // keeps a late reply from replacing the local list and submitedTable.
                if (submit_status != 1) {
                    return;
                }
                // Appending 00:00:00 and 23:59:59 makes the range cover both whole days.
                DataTable baseTable = smd.getSubBills(Config.CompanyID, Comm.StockID,
                        getStr(vBegintime) + " 00:00:00", getStr(vEndtime) + " 23:59:59");
                // For each server row, any local row whose ERPNo equals its BillNo, ignoring case,
                // supplies the AppNo. If several match, the last one wins; rows with no match are
                // left unchanged.
                for (int i = 0; i < table.getRowsCount(); i++) {
                    for (int j = 0; j < baseTable.getRowsCount(); j++) {
                        if (table.rows.get(i).get("BillNo").equalsIgnoreCase(baseTable.rows.get(j).get("ERPNo"))) {
                            table.rows.get(i).set("AppNo", baseTable.rows.get(j).get("AppNo"));
                        }
                    }
                }
                // Stored before the adapter is set, so onItemClick can map a position back to
                // BillNo and AppNo.
                submitedTable = table;
                mAdapter = new CommonTableAdapter(SpotsSaleMasterAcitivity.this, table, R.layout.hk_i_scan) {
                    @Override
                    public void convert(ViewHolder holder, DataRow item) {
                        holder.setText(R.id.m1_i_scan_info1, item.get("ShortName") + "\n" + item.get("AppNo") + "\n" + item.get("ManualBillNo") + "\n" + item.get("BillNo"));
                        // qty is shown as an integer via Util.toInt.
                        holder.setText(R.id.m1_i_scan_info2, "" + Util.toInt(item.get("qty")));
                    }
                };
                vBills.setAdapter(mAdapter);
            }
        };
        task.execute();
    }

    // 按状态加载单据列表
    private void initAdapter() {
        // If the end date is before the begin date, the current list is left as it is and only an
        // error is reported.
        if (getStr(vEndtime).compareTo(getStr(vBegintime)) < 0) { // 判断结束日期>= 开始日期
            playError();
            toast(getResStr(R.string.m1_moveout_time_error));
        } else {
            // Clearing first means that in state 1 the list stays empty until the server reply
            // reaches onTaskSuccessAndHaveData.
            vBills.setAdapter(null);
            if (submit_status == 0) {
                BillList = smd.getNoSubBills(Config.CompanyID, Comm.StockID,
                        getStr(vBegintime) + " 00:00:00", getStr(vEndtime) + " 23:59:59");
                mAdapter = new CommonTableAdapter(SpotsSaleMasterAcitivity.this, BillList, R.layout.hk_i_scan) {
                    @Override
                    public void convert(ViewHolder holder, DataRow item) {
                        holder.setText(R.id.m1_i_scan_info1, item.get("VendCustName") + "\n" + item.get("AppNo") + "\n" + item.get("ManualBillNo"));
                        holder.setText(R.id.m1_i_scan_info2, item.get("qty"));
                    }
                };
                vBills.setAdapter(mAdapter);
            } else if (submit_status == 1) {
                queryBills();
            }
        }
    }

    // 查看单据详情
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is only valid against the table that built the current adapter. State 0 opens
        // the scan screen with "0", the AppNo and the customer name; state 1 opens
        // SpotsShowAcitivity with BillNo and AppNo.
        if (submit_status == 0) {
            gotoActivity(SpotsSaleScanActivity.class, new String[]{"0", BillList.rows.get(position).get("AppNo"), BillList.rows.get(position).get("VendCustName")});
        } else {
            gotoActivity(SpotsShowAcitivity.class, new String[]{submitedTable.rows.get(position).get("BillNo"), submitedTable.rows.get(position).get("AppNo")});
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        // Server bills cannot be deleted here.
        if (submit_status == 1) {
            toast(getResStr(R.string.m1_movereq_spots_cannotdel));
            playError();
        } else {
            HKSelectDialog hk = new HKSelectDialog(this, new String[]{getResStr(R.string.m1_movereq_spots_dele1)}) {
                @Override
                public void onItemClick(int menuIndex) {
                    // Detail rows are removed before the master row for the same AppNo. The list
                    // is then reloaded so positions match BillList again.
                    sdd.doDelete(Config.CompanyID, BillList.rows.get(position).get("AppNo"), Comm.StockID);
                    smd.doDelete(Config.CompanyID, BillList.rows.get(position).get("AppNo"), Comm.StockID);
                    HKBaseActivity.playWin();
                    initAdapter();
                }
            };
            hk.show();
        }

        // Returning true consumes the long press, so no item click follows it.
        return true;
    }

    @Override
    protected void onResume() {
        // Reloads when returning from the add or scan screens, so new, changed or deleted bills
        // appear.
        initAdapter();
        super.onResume();
    }

    @Override
    protected void onRestart() {
        initAdapter();
        super.onRestart();
    }
}
