/*
 * Shows the current stock's incoming orders in a list, filtered through a drop-down popup that
 * holds a bill number, a date range, a radio group and status checkboxes loaded from the server.
 * The filter becomes positional parameters for a server query. Its rows fill the list, are marked
 * read in a local table, and each row carries refuse and receive buttons that start further server
 * tasks. Tapping a row opens the detail screen with that row's fields. initPop must run before
 * initMain and initSelect, because the date, bill and status views they use live in the popup
 * layout.
 */
package com.hk.bravarex.quanqudao;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hk.bravarex.BaseActivity;
import com.hk.bravarex.Comm;
import com.hk.bravarex.MainActivity;
import com.hk.bravarex.R;
import com.hk.bravarex.db.QuanQuDaoDao;
import com.hk.calnovan.HKBaseActivity;
import com.hk.calnovan.HKDialog1;
import com.hk.calnovan.adapter.CommRecylcleAdapter;
import com.hk.calnovan.adapter.CommonTableAdapter;
import com.hk.calnovan.base.Util;
import com.hk.calnovan.hktable.DataRow;
import com.hk.calnovan.hktable.DataTable;
import com.hk.calnovan.task.Config;
import com.hk.calnovan.task.TaskGetTableByLabel;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Serves as click listener for the title menu and the popup's ensure and cancel buttons, and as
 * item listener for the order list.
 */
public class AcceptOrdersAcitivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    @BindView(R.id.lv)
    ListView vBillsRv;
    @BindView(R.id.receTitle)
    TextView vTitle;
    @BindView(R.id.titlemenu)
    ImageButton vIBbtn;

    /**
     * Fields from here down are not bound by ButterKnife; initPopParam looks them up in the
     * popup's contentView.
     */
    RecyclerView vRgs;
    Button vEnsure;
    Button vCancel;
    EditText vBill;
    TextView vBeginTime;
    TextView vEndTime;
    View contentView;
    TextView vStock;
    RadioGroup vStockStatus;
    PopupWindow pop;
    /**
     * Index, as text, of the checked button in vStockStatus, e.g. "1" for the second; it keeps its
     * previous value when none is checked.
     */
    String stockStates;
    /**
     * Comma-joined StateId values sent as the last query parameter, or "1" when no status box is
     * checked.
     */
    String orderStates;
    List<String> statusList;
    /**
     * Date range of the query; the date picker writes straight into these Calendar objects.
     */
    Calendar beginTime;
    Calendar endTime;
    EditText vBillEdit;
    String billNoEdit;
    /**
     * Last successful bill query result; onItemClick indexes it by list position, so it must be
     * the table the adapter was built from.
     */
    DataTable billTable;
    /**
     * Status rows from getSalStatus; initSelect reads checkbox child i of vRgs as row i of this
     * table.
     */
    DataTable statesTable;

    QuanQuDaoDao qqd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accept_orders);
        ButterKnife.bind(this);
        // Popup views are created first because initMain writes the default dates into them and
        // initSelect reads their checkboxes and bill field.
        initPop();
        initMain();
        // This first query runs before any status box exists, so orderStates falls back to "1";
        // onResume then runs initSelect again.
        initSelect();

    }

    void initMain() {
        // Also used by the cancel button to reset the filter: it creates a fresh QuanQuDaoDao,
        // empties the state strings and sets a range from three days ago to now, e.g. opened on
        // the 10th, the popup shows the 7th to the 10th.
        qqd=new QuanQuDaoDao(this);
        stockStates = "";
        orderStates = "";
        statusList = new ArrayList<>();
        beginTime = Calendar.getInstance();
        beginTime.add(Calendar.DATE, -3);
        endTime = Calendar.getInstance();
        vBeginTime.setText(Util.timeFormatDateShort(beginTime.getTime()));
        vEndTime.setText(Util.timeFormatDateShort(endTime.getTime()));

        vIBbtn.setOnClickListener(this);
        vBillsRv.setOnItemClickListener(this);
    }

    void initPop() {

        contentView = LayoutInflater.from(this).inflate(R.layout.receipet_filter, null);
        pop = new PopupWindow(contentView);
        // The background, together with outside-touchable and focusable, lets a touch outside the
        // popup or the back key dismiss it.
        pop.setBackgroundDrawable(new ColorDrawable(0xffffff00));
        pop.setOutsideTouchable(true);
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setFocusable(true);
        pop.update();

        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the 0.7 dimming that onClick applies when the popup opens.
                WindowManager.LayoutParams lp = AcceptOrdersAcitivity.this.getWindow().getAttributes();
                lp.alpha = 1f;
                AcceptOrdersAcitivity.this.getWindow().setAttributes(lp);
            }
        });

        initPopParam();
    }

    void initPopParam() {
        // vBill and vBillEdit refer to the same billNo view; initSelect reads the text through
        // vBillEdit.
        vBill = contentView.findViewById(R.id.billNo);
        vBeginTime = contentView.findViewById(R.id.BeginTime);
        vEndTime = contentView.findViewById(R.id.EndTime);
        vRgs = contentView.findViewById(R.id.vStatuses);
        vStockStatus = contentView.findViewById(R.id.vHave);
        vStock = contentView.findViewById(R.id.vStock);
        vEnsure = contentView.findViewById(R.id.ensure);
        vCancel = contentView.findViewById(R.id.cancel);
        vBillEdit = contentView.findViewById(R.id.billNo);

        String str;
        // Shows the current stock code followed by its name in red, rendered as HTML.
        str = Comm.StockCode + " <font color='#FF0000'>" + Comm.StockName + "</font>";
        vStock.setText(Html.fromHtml(str));

        vEnsure.setOnClickListener(this);
        vCancel.setOnClickListener(this);
    }

    void initSelect() {
        orderStates = "";
        statusList.clear();
        // Radio button position i becomes stockStates; each child is cast to RadioButton, so the
        // group must hold only radio buttons.
        for (int i = 0; i < vStockStatus.getChildCount(); i++) {
            RadioButton rb = (RadioButton) vStockStatus.getChildAt(i);
            if (rb.isChecked()) {
                stockStates = i + "";
            }

        }
        // Pairs checkbox child i with statesTable row i; with no children, as before getStatus has
        // run, the loop is skipped and statesTable is not read.
        for (int i = 0; i < vRgs.getChildCount(); i++) {
            View v = vRgs.getChildAt(i);
            CheckBox cb = v.findViewById(R.id.vCheckbox);
            if (cb.isChecked())
                statusList.add(statesTable.rows.get(i).get("StateId"));
        }

        // Example: checked ids 2 and 5 give "2,5" once the trailing comma is cut; no checked box
        // gives "1".
        if (!statusList.isEmpty()) {
            for (int i = 0; i < statusList.size(); i++) {
                orderStates += statusList.get(i) + ",";
            }
            if (orderStates.length() <= 0) return;
            orderStates = orderStates.substring(0, orderStates.length() - 1);
        } else {
            orderStates = "1";
        }
        // An empty field gives an empty bill-number filter.
        billNoEdit = vBillEdit.getText().toString() + "";
        updateBills(orderStates);
    }

    void updateBills(String orderStates) {

        // Clearing the adapter first empties the list while the query is in flight, so a failed or
        // empty query leaves it blank.
        vBillsRv.setAdapter(null);
        // Parameters are positional: company, stock, bill number, begin date, end date, an empty
        // slot and the comma-joined states.
        TaskGetTableByLabel task = new TaskGetTableByLabel(activity, "getReceBills", new String[]{Config.CompanyID, Comm.StockID, billNoEdit, Util.timeFormatDateShort(beginTime.getTime()), Util.timeFormatDateShort(endTime.getTime()), "", orderStates}) {
            @Override
            protected void onTaskFailOrNoData(boolean isSuccess, String msg, ArrayList<String> debugSqls) {
                // MainActivity's billCount is zeroed on every refresh, on failure and on success
                // alike, whenever that activity instance exists.
                if (MainActivity.instance != null) {
                    MainActivity.instance.billCount=0;
                    Log.e("nodata",""+MainActivity.instance.billCount);
                }
                super.onTaskFailOrNoData(isSuccess, msg, debugSqls);
            }

            @Override
            protected void onTaskSuccessAndHaveData(final DataTable table, boolean isAsk, String msg, ArrayList<String> debugSqls) {
                billTable = table;
                if (MainActivity.instance != null) {
                    MainActivity.instance.billCount=0;
                    Log.e("success",""+MainActivity.instance.billCount);
                }

                //更新未读

                Calendar cal=Calendar.getInstance();
                cal.add(Calendar.DATE,-10);
                // Reads the local read-flag rows for this company and stock, dated from ten days
                // ago onward.
                DataTable baseTable=qqd.getByDate(Config.CompanyID,Comm.StockID,Util.timeFormatDateBegin(cal.getTime()));

                // Every local row is compared with every fetched row. A pair is skipped only when
                // the bill numbers match and the local row has isRead "1"; otherwise fetched bill
                // j is written with flag "1" and the current time. With 2 local and 3 fetched
                // rows, doReplace can run up to 6 times; with no local rows it never runs.
                for(int i=0;i<baseTable.getRowsCount();i++){
                    for(int j=0;j<table.getRowsCount();j++){
                        if(baseTable.rows.get(i).get("BillNo").equalsIgnoreCase(table.rows.get(j).get("BillNo")) && baseTable.rows.get(i).get("isRead").equalsIgnoreCase("1")){
                            continue;
                        }else {
                            qqd.doReplace(Config.CompanyID,Comm.StockID,table.rows.get(j).get("BillNo"),"1", Util.timeFormat(Calendar.getInstance().getTime()));
                        }
                    }
                }
                // Each list row shows the address parts joined without separators and the two
                // state names on two lines.
                CommonTableAdapter adapter = new CommonTableAdapter(AcceptOrdersAcitivity.this, table, R.layout.recemaster_bill_lay) {
                    @Override
                    public void convert(com.hk.calnovan.adapter.ViewHolder holder, final DataRow item) {
                        holder.setText(R.id.bill, item.get("BillNo"));
                        holder.setText(R.id.date, item.get("BillDate"));
                        holder.setText(R.id.postCode, item.get("ZipCode"));
                        holder.setText(R.id.address, item.get("Province") + item.get("City") + item.get("Area"));
                        holder.setText(R.id.detailAddress, item.get("Address"));
                        holder.setText(R.id.vBillStatus, item.get("disStateName") + "\n" + item.get("StateName"));
                        // Qty is normalised, e.g. "5.000" shows as "5" and "1.50" as "1.5"; a
                        // non-numeric value throws NumberFormatException.
                        holder.setText(R.id.count, "" + new BigDecimal(item.get("Qty")).stripTrailingZeros().toPlainString());
                        final String str = item.get("BillDate");
                        Button vRefuseBtn = holder.getView(R.id.refuseBill);
                        Button vReceBillBtn = holder.getView(R.id.doBill);
                        // Both row buttons go through checkBtnInsert with the same BC_OC_OCInvoice
                        // key that the detail screen uses for its buttons.
                        checkBtnInsert(vRefuseBtn, "BC_OC_OCInvoice");
                        checkBtnInsert(vReceBillBtn, "BC_OC_OCInvoice");

                        vRefuseBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Refusing from the list sends an empty remark, while the detail
                                // screen sends the typed remark.
                                TaskGetTableByLabel task = new TaskGetTableByLabel(activity, "RefuseBills", new String[]{Config.CompanyID, item.get("BillNo"), "", Config.UserID, Comm.StockID}) {
                                    @Override
                                    protected void onTaskSuccessAndHaveData(DataTable table, boolean isAsk, String msg, ArrayList<String> debugSqls) {

                                        // Shows the server's message and calls
                                        // HKBaseActivity.playStop only when the task returns data.
                                        HKDialog1 dia = new HKDialog1(AcceptOrdersAcitivity.this, msg);
                                        dia.show();
                                        HKBaseActivity.playStop();
                                    }
                                };
                                task.execute();
                            }
                        });

                        vReceBillBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Receiving sends company, bill number, user and stock, without a
                                // remark.
                                TaskGetTableByLabel task = new TaskGetTableByLabel(activity, "ReceBills", new String[]{Config.CompanyID, item.get("BillNo"), Config.UserID, Comm.StockID}) {
                                    @Override
                                    protected void onTaskSuccessAndHaveData(DataTable table, boolean isAsk, String msg, ArrayList<String> debugSqls) {

                                        HKDialog1 dia = new HKDialog1(AcceptOrdersAcitivity.this, msg);
                                        dia.show();
                                        HKBaseActivity.playStop();
                                    }
                                };
                                task.execute();
                            }
                        });

                        // Age of the bill in whole hours: the milliseconds are divided by
                        // 3,600,000 and truncated, so a bill from 10:00 viewed at 13:30 shows 3.
                        // An age of 72 hours or more shows ">72" with the unit string.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String hours = ">72" + getString(R.string.quanqudao_aoa_hours);
                        try {
                            Date date = sdf.parse(str);
                            java.util.Date nowDate = new java.util.Date();
                            long longdate1 = nowDate.getTime() - date.getTime();
                            if (longdate1 / (1000 * 60 * 60) < 72) {
                                hours = (longdate1 / (1000 * 60 * 60)) + getString(R.string.quanqudao_aoa_hours);
                            }
                            holder.setText(R.id.vHours, hours);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                vBillsRv.setAdapter(adapter);
            }
        };
        task.execute();
    }

    void getStatus() {
        // Reloads the status choices each time the popup opens.
        TaskGetTableByLabel task = new TaskGetTableByLabel(activity, "getSalStatus", new String[]{}, true) {
            @Override
            protected void onTaskSuccessAndHaveData(final DataTable table, boolean isAsk, String msg, ArrayList<String> debugSqls) {
                statesTable = table;
                // Lays out three checkboxes per row in a vertical grid.
                GridLayoutManager mLayoutManager = new GridLayoutManager(AcceptOrdersAcitivity.this, 3, LinearLayoutManager.VERTICAL, false);
                vRgs.setLayoutManager(mLayoutManager);
                CommRecylcleAdapter adapter = new CommRecylcleAdapter(table, R.layout.msize) {
                    @Override
                    public void convert(com.hk.calnovan.adapter.CommRecylcleAdapter.ViewHolder holder, DataRow item, DataTable table, int position, int mIndex) {
                        holder.setText(R.id.vCheckbox, item.get("CNStateName"));
                        CheckBox cb = holder.getView(R.id.vCheckbox);
                        // onClick clears statusList just before this task starts, so every box
                        // starts unchecked when the popup opens.
                        if (statusList.contains(item.get("StateID"))) {
                            cb.setChecked(true);
                        } else {
                            cb.setChecked(false);
                        }
                    }
                };
                vRgs.setAdapter(adapter);
            }
        };
        task.execute();
    }

    /**
     * Opens a date picker seeded from c and writes the picked day back into that same Calendar,
     * keeping its time of day, so the next query uses it; a null c does nothing.
     */
    void timeSelecor(Context context, final TextView view, final Calendar c) {
        if (c != null) {
            DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker v, int year, int monthOfYear, int dayOfMonth) {
                    // DatePicker months are zero-based like Calendar's, so they pass through
                    // unchanged.
                    c.set(year, monthOfYear, dayOfMonth);
                    view.setText(Util.timeFormatDateShort(c.getTime()));
                }
            }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
            dialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.BeginTime:
                timeSelecor(AcceptOrdersAcitivity.this, vBeginTime, beginTime);
                break;
            case R.id.EndTime:
                timeSelecor(AcceptOrdersAcitivity.this, vEndTime, endTime);
                break;
            case R.id.cancel:
                // Cancel restores the defaults but leaves the list as it was; ensure rereads the
                // filter and reloads the list.
                initMain();
                pop.dismiss();
                break;
            case R.id.ensure:
                initSelect();
                pop.dismiss();
                break;
            case R.id.titlemenu:
                // The popup's dismiss listener undoes the dimming applied here.
                statusList.clear();
                orderStates = "";
                getStatus();
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 0.7f;
                getWindow().setAttributes(lp);
                pop.showAsDropDown(vTitle, 0, 0);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to this screen rereads the filter views and reloads the list.
        initSelect();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // AcceptOrdersDetailAcitivity.initMain reads these nine values back by position as param0
        // to param8, so their order must match. The list position indexes billTable because the
        // adapter was built from that same table.
        gotoActivity(AcceptOrdersDetailAcitivity.class, new String[]{
                billTable.getRows().get(position).get("billNo"),
                billTable.getRows().get(position).get("BillDate"),
                billTable.getRows().get(position).get("ShortName"),
                billTable.getRows().get(position).get("expressType"),
                billTable.getRows().get(position).get("ConsigneeName"),
                billTable.getRows().get(position).get("ZipCode"),
                billTable.getRows().get(position).get("BuyerMobileTel"),
                billTable.getRows().get(position).get("Province") + billTable.getRows().get(position).get("City") + billTable.getRows().get(position).get("Area"),
                billTable.getRows().get(position).get("Address")
        });
    }
}
