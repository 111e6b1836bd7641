/*
 * Lists shipping bills for the current stock in a ListView. A popup filters them by date range,
 * bill number and a grid of state checkboxes. The title menu button loads the states into the grid
 * and shows the popup. Ensure reads the filter through initSelect and reloads the bills, while
 * Cancel resets the dates through initMain. billTable keeps the last query result, so a list item
 * click can open SendOrderDetailAciticity with that row's fields. initPop must run before initMain
 * and initSelect, because those use views that initPop finds in the popup layout.
 */
package com.hk.bravarex.quanqudao;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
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
import com.hk.bravarex.R;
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

public class SendOrderAcitivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    @BindView(R.id.titlemenu)
    ImageButton vIBbtn;
    @BindView(R.id.receTitle)
    TextView vTitle;
    @BindView(R.id.lv)
    ListView vBillsRv;
    /**
     * Filter popup. Its dismiss listener restores the window alpha that is dimmed when the popup
     * is shown.
     */
    PopupWindow pop;
    View contentView;
    TextView vBeginTime;
    TextView vEndTime;
    RadioGroup vStockStatus;
    /**
     * Query date range. initMain sets begin to two days ago and end to now, and timeSelecor
     * changes these Calendars in place.
     */
    Calendar beginTime;
    Calendar endTime;
    RadioGroup vRgs;
    Button vCancel;
    Button vEnsure;
    TextView vStock;
    EditText vBillEdit;
    RecyclerView vSendStatus;
    /**
     * States shown in the checkbox grid. initSelect matches grid child i with row i of this table.
     */
    DataTable statesTable;
    CommonTableAdapter adapter;
    String billNoEdit;
    List<String> sendStatus;
    String stockStates;
    /**
     * Comma-separated state ids sent to getReceBills, for example "1,4".
     */
    String orderStates;
    /**
     * Result of the last getReceBills query. Item clicks and getStockStatus index into it by list
     * position.
     */
    DataTable billTable;
    /**
     * The state row with StateID "3", which getSendStatus removes from the grid and initSelect
     * adds back when state "4" is checked.
     */
    DataRow dr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_order);
        ButterKnife.bind(this);
        // initPop comes first because it assigns vBeginTime, vEndTime and vBillEdit, which
        // initMain and initSelect read.
        initPop();
        initMain();
        // At this point the grid has no children, so nothing is checked and the first query uses
        // the default states "3,4".
        initSelect();
    }


    /**
     * Resets the filter lists and the date range. For example, opened on the 10th, the begin label
     * shows the 8th and the end label shows the 10th. It does not reload the bills.
     */
    void initMain() {
        stockStates = "";
        orderStates = "";
        sendStatus = new ArrayList<>();
        beginTime = Calendar.getInstance();
        beginTime.add(Calendar.DATE, -2);
        endTime = Calendar.getInstance();
        vBeginTime.setText(Util.timeFormatDateShort(beginTime.getTime()));
        vEndTime.setText(Util.timeFormatDateShort(endTime.getTime()));
        vIBbtn.setOnClickListener(this);
        vBillsRv.setOnItemClickListener(this);
    }

    /**
     * Builds the popup at full width and content height. It is focusable and outside-touchable, so
     * a touch outside the popup dismisses it.
     */
    void initPop() {
        contentView = LayoutInflater.from(this).inflate(R.layout.send_bill_detail, null);
        pop = new PopupWindow(contentView);
        pop.setBackgroundDrawable(new ColorDrawable(Color.YELLOW));
        pop.setOutsideTouchable(true);
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setFocusable(true);//有焦点
        pop.update();
        // Undoes the 0.7 alpha set when the title menu shows the popup.
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1;
                getWindow().setAttributes(lp);
            }
        });
        initPopParam();
    }

    /**
     * Looks up the filter views in contentView, the popup layout, rather than in the activity
     * layout.
     */
    void initPopParam() {
        vBeginTime = (TextView) contentView.findViewById(R.id.BeginTime);
        vEndTime = (TextView) contentView.findViewById(R.id.EndTime);
        vRgs = (RadioGroup) contentView.findViewById(R.id.vStatuses);
        vStockStatus = (RadioGroup) contentView.findViewById(R.id.vHave);
        vEnsure = (Button) contentView.findViewById(R.id.ensure);
        vCancel = (Button) contentView.findViewById(R.id.cancel);
        vStock = (TextView) contentView.findViewById(R.id.vStock);
        vBillEdit = (EditText) contentView.findViewById(R.id.billNo);
        vSendStatus = (RecyclerView) contentView.findViewById(R.id.sendStatus);
        // Shows the stock code followed by the stock name in red, rendered through Html.fromHtml.
        String str = Comm.StockCode + " <font color='#FF0000'>" + Comm.StockName + "</font>";
        vStock.setText(Html.fromHtml(str));
        vEnsure.setOnClickListener(this);
        vCancel.setOnClickListener(this);
    }

    /**
     * Rebuilds the state filter from the checked boxes and reloads the bills. It visits only the
     * grid's attached children, and checkbox i is paired with statesTable row i, so the grid must
     * be in table order.
     */
    void initSelect() {
        billNoEdit = "" + vBillEdit.getText().toString();
        sendStatus.clear();
        orderStates = "";
        for (int i = 0; i < vSendStatus.getChildCount(); i++) {
            CheckBox checkBox = (CheckBox) vSendStatus.getChildAt(i).findViewById(R.id.vCheckbox);
            if (checkBox.isChecked()) {
                // Checking state "4" also adds dr's StateId. For example, with 1 and 4 checked the
                // list is [1, 4, dr's id].
                if (statesTable.rows.get(i).get("StateId").equals("4")) {
                    sendStatus.add(statesTable.rows.get(i).get("StateId"));
                    sendStatus.add(dr.get("StateId"));
                } else
                    sendStatus.add(statesTable.rows.get(i).get("StateId"));
            }
        }
        if (!sendStatus.isEmpty()) {
            for (int i = 0; i < sendStatus.size(); i++) {
                // Joins the ids with commas and then strips the trailing comma: [1, 4] becomes
                // "1,4," and then "1,4".
                orderStates += sendStatus.get(i) + ",";
            }
            if (orderStates.length() > 0)
                orderStates = orderStates.substring(0, orderStates.length() - 1);
        } else {
            // With nothing checked, the query defaults to states 3 and 4.
            orderStates = "3,4";
        }
        updateBills(orderStates);
    }


    /**
     * Clears the list, then queries getReceBills with company, stock, bill number, both short
     * dates, the state list and "2". On data, it stores the table in billTable and shows it with a
     * row adapter.
     */
    void updateBills(String orderStates) {
        // Clearing first leaves the list empty when the query returns no data.
        vBillsRv.setAdapter(null);
        TaskGetTableByLabel task = new TaskGetTableByLabel(activity, "getReceBills", new String[]{Config.CompanyID, Comm.StockID, billNoEdit, Util.timeFormatDateShort(beginTime.getTime())
                , Util.timeFormatDateShort(endTime.getTime()), orderStates, "2"}) {
            @Override
            protected void onTaskSuccessAndHaveData(DataTable table, boolean isAsk, String msg, ArrayList<String> list) {
                billTable = table;
                Log.e("table", table.toJson() + "");
                adapter = new CommonTableAdapter(SendOrderAcitivity.this, table, R.layout.recemaster_bill_lay) {
                    @Override
                    public void convert(com.hk.calnovan.adapter.ViewHolder holder, DataRow item) {
                        holder.setText(R.id.bill, item.get("BillNo"));
                        holder.setText(R.id.date, item.get("BillDate"));
                        holder.setText(R.id.postCode, item.get("ZipCode"));
                        holder.setText(R.id.address, item.get("Province") + item.get("City") + item.get("Area"));
                        holder.setText(R.id.detailAddress, item.get("Address"));
                        holder.setText(R.id.vBillStatus, item.get("StateName") + "\n" + item.get("stockStatusName"));
                        // The quantity is shown without trailing zeros: "3.000" shows 3 and "1.50"
                        // shows 1.5.
                        holder.setText(R.id.count, "" + new BigDecimal(item.get("Qty")).stripTrailingZeros().toPlainString());
                        String str = item.get("BillDate");
                        Button vRefuseBtn = (Button) holder.getView(R.id.refuseBill);
                        Button vReceBillBtn = (Button) holder.getView(R.id.doBill);
                        // Both per-row buttons are hidden in this list.
                        vRefuseBtn.setVisibility(View.GONE);
                        vReceBillBtn.setVisibility(View.GONE);
                        vRefuseBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                        vReceBillBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                        // Shows the age in whole hours since BillDate, parsed as yyyy-MM-dd
                        // HH:mm:ss. A bill 30.5 hours old shows 30, and one 72 hours or older
                        // shows the >72 text. If BillDate fails to parse, the catch skips setText
                        // and the hours view keeps its previous text.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String hours = ">72" + getString(R.string.quanqudao_aoa_hours);
                        try {
                            Date da = sdf.parse(str);
                            Date nowDate = new Date();
                            long longdate1 = nowDate.getTime() - da.getTime();
                            if (longdate1 / (60 * 60 * 1000) < 72) {
                                hours = (longdate1 / (60 * 60 * 1000)) + getString(R.string.quanqudao_aoa_hours);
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

    /**
     * Fetches the detail lines of bill i and marks row i of billTable as short of stock or in
     * stock, then refreshes the list. The change applies only when the first detail row's billNo
     * matches row i. Each matching line overwrites the status, so the last line saying 无货 or 有货
     * decides it.
     */
    public void getStockStatus(final int i) {
        new TaskGetTableByLabel(activity, "getBillDetail", new String[]{Config.CompanyID, billTable.rows.get(i).get("billNo"), Comm.StockID}) {
            @Override
            protected void onTaskSuccessAndHaveData(DataTable table, boolean isAsk, String msg, ArrayList<String> list) {
                if (billTable.rows.get(i).get("billNo").equals(table.rows.get(0).get("billNo"))) {
                    for (int j = 0; j < table.getRowsCount(); j++) {
                        if (table.rows.get(j).get("stockQty").equals("无货")) {
                            billTable.rows.get(i).set("stockStatus", "库存不足");
                            adapter.notifyDataSetChanged();
                        } else if (table.rows.get(j).get("stockQty").equals("有货")) {
                            billTable.rows.get(i).set("stockStatus", "库存充足");
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }.execute();
    }

    /**
     * Loads the send states, sets aside the row with StateID "3" into dr, and fills a three-column
     * checkbox grid. The boxes are checked from sendStatus, which the title menu click clears just
     * before calling this, so they start unchecked.
     */
    void getSendStatus() {
        TaskGetTableByLabel task = new TaskGetTableByLabel(activity, "getSendType", new String[]{}, true) {
            @Override
            protected void onTaskSuccessAndHaveData(DataTable table, boolean isAsk, String msg, ArrayList<String> list) {
                statesTable = table;
                GridLayoutManager mLayoutManager = new GridLayoutManager(SendOrderAcitivity.this, 3, GridLayoutManager.VERTICAL, false);
                vSendStatus.setLayoutManager(mLayoutManager);
                for (int i = 0; i < table.getRowsCount(); i++) {
                    if (table.getRows().get(i).get("StateID").equals("3")) {
                        dr = table.rows.get(i);
                        // statesTable is this same table, so after the removal its rows still line
                        // up with the grid positions that initSelect reads.
                        table.rows.remove(dr);
                    }
                }
                CommRecylcleAdapter adapter = new CommRecylcleAdapter(table, R.layout.msize) {
                    @Override
                    public void convert(ViewHolder holder, DataRow item, DataTable table, int position, int mIndex) {
                        holder.setText(R.id.vCheckbox, item.get("CNStateName"));
                        CheckBox cb = (CheckBox) holder.getView(R.id.vCheckbox);
                        if (sendStatus.contains(item.get("StateID"))) {
                            cb.setChecked(true);
                        } else {
                            cb.setChecked(false);
                        }
                    }
                };
                vSendStatus.setAdapter(adapter);
            }
        };
        task.execute();
    }

    /**
     * Reloads the bills with the current filter each time the activity resumes. Because onCreate
     * also calls initSelect, the first start queries twice.
     */
    @Override
    protected void onResume() {
        initSelect();
        super.onResume();
    }

    /**
     * Fills the state grid in four columns from getSalStatus. It sets labels only and leaves the
     * checked state untouched.
     */
    void getStatus() {
        TaskGetTableByLabel task = new TaskGetTableByLabel(activity, "getSalStatus", new String[]{}, true) {
            @Override
            protected void onTaskSuccessAndHaveData(DataTable table, boolean isAsk, String msg, ArrayList<String> list) {
                GridLayoutManager mLayoutManager = new GridLayoutManager(SendOrderAcitivity.this, 4, GridLayoutManager.VERTICAL, false);
                vSendStatus.setLayoutManager(mLayoutManager);
                CommRecylcleAdapter adapter = new CommRecylcleAdapter(table, R.layout.msize) {
                    @Override
                    public void convert(ViewHolder holder, DataRow item, DataTable table, int position, int mIndex) {
                        holder.setText(R.id.vCheckbox, item.get("CNStateName"));
                    }
                };
                // 为vSendStatus设置适配器
                vSendStatus.setAdapter(adapter);
            }
        };
        task.execute();
    }

    /**
     * Adds a new radio button styled as a text tab to vRgs. Width 0 with weight 2 makes the
     * buttons share the row width equally.
     */
    private void setRaidBtnAttribute(RadioButton codeBtn, String btnContent, int id) {
        RadioButton raidBtn = new RadioButton(this);
        RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 2f);
        layoutParams.setMargins(10, 0, 5, 0);
        raidBtn.setLayoutParams(layoutParams);
        raidBtn.setText(btnContent);
        raidBtn.setTextSize(18);
        raidBtn.setButtonDrawable(android.R.color.transparent);
        raidBtn.setGravity(Gravity.CENTER);
        raidBtn.setPadding(15, 0, 15, 0);
        raidBtn.setTextColor(Color.BLACK);
        raidBtn.setBackground(getResources().getDrawable(R.drawable.mck));
        vRgs.addView(raidBtn);
    }


    /**
     * Opens a date picker on c's current date. Picking a date writes it into c in place, so the
     * same Calendar the queries read is changed, and the label is updated. The time of day in c is
     * kept. Nothing happens for a null calendar.
     */
    void timeSelecor(Context context, final TextView view, final Calendar c) {
        if (c != null) {
            DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker v, int year, int monthOfYear, int dayOfMonth) {
                    c.set(year, monthOfYear, dayOfMonth);
                    view.setText(Util.timeFormatDateShort(c.getTime()));
                }
            }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
            dialog.show();
        }
    }

    /**
     * Runs the GrabOrder query for the date range and company, and logs the message on failure. A
     * successful result is not kept.
     */
    void queryBills() {
        TaskGetTableByLabel task = new TaskGetTableByLabel(this, "GrabOrder", new String[]{Util.timeFormatDateShort(beginTime.getTime()), Util.timeFormatDateShort(endTime.getTime())
                , Config.CompanyID, "", ""}) {
            @Override
            protected void onTaskSuccessAndHaveData(DataTable table, boolean isAsk, String msg, ArrayList<String> list) {

            }

            @Override
            protected void onTaskFailOrNoData(boolean isSuccess, String msg, ArrayList<String> list) {
                super.onTaskFailOrNoData(isSuccess, msg, list);
                Log.e("sql:", msg);
            }
        };
        task.execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.BeginTime:
                timeSelecor(this, vBeginTime, beginTime);
                break;
            case R.id.EndTime:
                timeSelecor(this, vEndTime, endTime);
                break;
            // Cancel resets the dates and the filter lists and closes the popup, but does not
            // reload the bills or untick the boxes.
            case R.id.cancel:
                initMain();
                pop.dismiss();
                break;
            // Ensure applies the popup filter to a new query, then closes the popup.
            case R.id.ensure:
                initSelect();
                pop.dismiss();
                break;
            // Clears the filter before getSendStatus so the grid redraws unchecked. It then dims
            // the window to 0.7 alpha and drops the popup below the title.
            case R.id.titlemenu:
                orderStates = "";
                sendStatus.clear();
                getSendStatus();
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 0.7f;
                SendOrderAcitivity.this.getWindow().setAttributes(lp);
                pop.showAsDropDown(vTitle, 0, 0);
                break;

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        gotoActivity(SendOrderDetailAciticity.class, new String[]{
                billTable.getRows().get(position).get("billNo"),
                billTable.getRows().get(position).get("BillDate"),
                billTable.getRows().get(position).get("ShortName"),
                billTable.getRows().get(position).get("expressType"),
                billTable.getRows().get(position).get("ConsigneeName"),
                billTable.getRows().get(position).get("ZipCode"),
                billTable.getRows().get(position).get("BuyerMobileTel"),
                billTable.getRows().get(position).get("Province") + billTable.getRows().get(position).get("City") +
                        billTable.getRows().get(position).get("Area"),
                billTable.getRows().get(position).get("Address"),
                billTable.getRows().get(position).get("OperStatus")
        });
    }
}
