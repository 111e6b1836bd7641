/*
 * Filter panel for the sales order list. The user sets a bill number, status, outbound stock,
 * customer and a date range, and Refresh sends them to the "SqlOrder_GetSalOrderBill" query.
 * onCreateView inflates the layout, routes each clickable view to onClick, shows any stored stock
 * name and then sets defaults in iniData. Pickers write each choice into a field and its TextView.
 * doQuery reads those fields and texts and hands the returned table to
 * SalOrderActivity.instance.updateFrag2.
 */
package com.hk.bravarex.m3salorder;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import com.hk.bravarex.BaseFragment;
import com.hk.bravarex.R;
import com.hk.calnovan.HKSelectDialog3;
import com.hk.calnovan.KeyValue;
import com.hk.calnovan.base.Util;
import com.hk.calnovan.base.UtilPre;
import com.hk.calnovan.hktable.DataRow;
import com.hk.calnovan.hktable.DataTable;
import com.hk.calnovan.task.Config;
import com.hk.calnovan.task.HKSelect4TableTask;
import com.hk.calnovan.task.TaskGetTableByLabel;

import java.util.ArrayList;
import java.util.Calendar;

public class SalOrderFragment1 extends BaseFragment implements View.OnClickListener {


    /**
     * vBillNo has no click listener and is only read as text when querying; the other views are
     * filled by pickers and dialogs.
     */
    TextView vBillNo, vBillStatus, vOutStock, vCustomer, vBillDateBegin, vBillDateEnd;


    /**
     * Keys sent to the query. mCustomerID stays null until a customer is picked. mOutStockID is
     * stored, but the query reads the stock ID from preferences instead.
     */
    String mBillNo, mStateID, mOutStockID, mCustomerID;

    /**
     * Calendars behind the two date texts. showDateSelect changes them in place, so a picker
     * reopens on the date last chosen.
     */
    Calendar mBillDateBegin, mBillDateEnd;

    Button vRefresh, vInsert;

    /**
     * Status choices for statusMenu. The list is static and is rebuilt on every iniData call.
     */
    private static ArrayList<KeyValue> sysState2;

    /**
     * The pickers are built lazily on the first click and reused after that.
     */
    HKSelectDialog3 statusMenu;

    HKSelect4TableTask stockSelect, customerSelect;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        vMain = inflater.inflate(R.layout.m3_sal_order_filter, container, false);
        activity = getActivity();
        res = getResources();

        vBillNo = (TextView) findViewById(R.id.m3_salorder_BillNo);
        vBillStatus = (TextView) findViewById(R.id.m3_salorder_BillStatus);
        vOutStock = (TextView) findViewById(R.id.m3_salorder_OutStock);
        vCustomer = (TextView) findViewById(R.id.m3_salorder_VendCust);
        vBillDateBegin = (TextView) findViewById(R.id.m3_salorder_BillDateBegin);
        vBillDateEnd = (TextView) findViewById(R.id.m3_salorder_BillDateEnd);
        vRefresh = (Button) findViewById(R.id.m3_salorder_Refresh);
        vInsert = (Button) findViewById(R.id.m3_salorder_Insert);

        vBillStatus.setOnClickListener(this);
        vOutStock.setOnClickListener(this);
        vCustomer.setOnClickListener(this);
        vBillDateBegin.setOnClickListener(this);
        vBillDateEnd.setOnClickListener(this);
        vRefresh.setOnClickListener(this);
        vInsert.setOnClickListener(this);

        // The stored stock name is applied first. iniData never touches vOutStock.
        getStockName();
        iniData();
        return vMain;
    }

    /**
     * 得到默认的发货仓库
     */
    private void getStockName() {
        // When nothing is stored, the view keeps whatever text the layout gave it.
        if (UtilPre.getString(SalOrderActivity.instance, UtilPre.Str.SalOrderStockName) != null) {
            vOutStock.setText(UtilPre.getString(SalOrderActivity.instance, UtilPre.Str.SalOrderStockName));
        }
    }

    private void iniData() {

        // The default range is the last week. For example, opened on the 15th, begin is the 8th
        // and end is the 15th.
        mBillDateBegin = Calendar.getInstance();
        mBillDateBegin.add(Calendar.DATE, -7);
        vBillDateBegin.setText(Util.timeFormatDateShort(mBillDateBegin.getTime()));

        mBillDateEnd = Calendar.getInstance();
        vBillDateEnd.setText(Util.timeFormatDateShort(mBillDateEnd.getTime()));

        // Key/label pairs for the status picker. The key of the chosen entry becomes mStateID and
        // is sent to the query.
        sysState2 = new ArrayList<KeyValue>();
        sysState2.add(new KeyValue("", getResStr(R.string.hashmap_1)));
        sysState2.add(new KeyValue("0", getResStr(R.string.hashmap_2)));
        sysState2.add(new KeyValue("1", getResStr(R.string.hashmap_3)));
        sysState2.add(new KeyValue("3", getResStr(R.string.hashmap_5)));
        sysState2.add(new KeyValue("4", getResStr(R.string.hashmap_6)));
        sysState2.add(new KeyValue("5", getResStr(R.string.hashmap_7)));
        sysState2.add(new KeyValue("6", getResStr(R.string.hashmap_8)));
        // The default status is key "4", which matches the label set on the next line.
        mStateID = "4";
        vBillStatus.setText(getResStr(R.string.hashmap_6));
    }

    /**
     * 传到存储过程里去查询
     */
    private void doQuery() {
        // Only the begin date is validated before querying.
        if (isNull(vBillDateBegin)) {
            toast(getResStr(R.string.m2_salorder_billdate));
        } else {
            mBillNo = getStr(vBillNo);
            // Parameters are positional: company, begin text, end text, bill number, status key,
            // customer ID, then the stock ID read from preferences. The dates go out in the same
            // short format shown on screen.
            TaskGetTableByLabel task = new TaskGetTableByLabel(activity, "SqlOrder_GetSalOrderBill", new String[]{Config.CompanyID, getStr(vBillDateBegin), getStr(vBillDateEnd), mBillNo, mStateID, mCustomerID,
                    UtilPre.getString(SalOrderActivity.instance, UtilPre.Str.SalOrderStockID)}) {

                @Override
                protected void onTaskSuccessAndHaveData(DataTable table, boolean isAsk, String msg, ArrayList<String> list) {
                    // The whole result table is handed to the activity, and this fragment keeps
                    // none of it.
                    SalOrderActivity.instance.updateFrag2(table);
                }

                @Override
                protected void onTaskFailOrNoData(boolean isSuccess, String msg, ArrayList<String> list) {
                    // A successful query with no rows clears the list; on failure the previous rows stay.
                    if (isSuccess) {
                        SalOrderActivity.instance.updateFrag2(new DataTable());
                    }
                    super.onTaskFailOrNoData(isSuccess, msg, list);
                }
            };
            task.execute();
        }
    }

    @Override
    public void onClick(View v) {
        // Each listener registered in onCreateView has a case here. Insert opens the bill creation
        // screen without passing any filter values.
        switch (v.getId()) {
            case R.id.m3_salorder_BillDateBegin:
                showDateSelect(activity, vBillDateBegin, mBillDateBegin);
                break;

            case R.id.m3_salorder_BillDateEnd:
                showDateSelect(activity, vBillDateEnd, mBillDateEnd);
                break;

            case R.id.m3_salorder_BillStatus:
                showStatusSelect();
                break;
            case R.id.m3_salorder_Insert:
                gotoActivity(CreateSalOrderBillActivity.class);
                break;

            case R.id.m3_salorder_OutStock:
                showStockSelect();
                break;

            case R.id.m3_salorder_Refresh:
                doQuery();
                break;

            case R.id.m3_salorder_VendCust:
                showCustomerSelect();
                break;
        }
    }

    private void showStockSelect() {
        if (stockSelect == null) {
            stockSelect = new HKSelect4TableTask(activity, getResStr(R.string.m2_salorder_selectstock), "SalShip_GetStockList", new String[]{Config.CompanyID}, "StockID",
                    "StockName", true) {
                @Override
                public void onItemClick(int menuIndex, DataRow dr, String id, String name) {
                    // The chosen stock ID and name are saved to preferences as well as shown, so
                    // they persist beyond this fragment.
                    mOutStockID = id;
                    UtilPre.save2(SalOrderActivity.instance, "SalOrderStockID", mOutStockID);

                    UtilPre.save2(SalOrderActivity.instance, "SalOrderStockName", name);
                    vOutStock.setText(name);
                }
            };
        }
        stockSelect.show();
    }

    private void showCustomerSelect() {
        if (customerSelect == null) {
            customerSelect = new HKSelect4TableTask(activity, getResStr(R.string.m2_salorder_selectcust), "SalShip_GetCustomerList", new String[]{Config.CompanyID}, "VendCustID",
                    "VendCustName", true) {
                @Override
                public void onItemClick(int menuIndex, DataRow dr, String id, String name) {
                    // The customer choice lives only in these fields. Unlike the stock, it is not
                    // written to preferences.
                    mCustomerID = id;
                    vCustomer.setText(name);
                }
            };
        }
        customerSelect.show();
    }

    private void showStatusSelect() {
        if (statusMenu == null) {
            System.out.println(2);
            // The menu is built from sysState2 as it stands at the first click.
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

    /**
     * Opens a date picker seeded from c. When the user confirms, c is updated and the text is
     * reformatted. A null c does nothing. Calendar and DatePicker both count months from 0, so
     * values pass between them unchanged.
     */
    protected void showDateSelect(Context context, final TextView view, final Calendar c) {
        if (c != null) {
            Calendar calender = c;
            DatePickerDialog pickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker v, int year, int monthOfYear, int dayOfMonth) {
                    // c is the fragment's own Calendar field, so the change carries over to later
                    // dialogs. The view text is what doQuery sends.
                    c.set(year, monthOfYear, dayOfMonth);
                    view.setText(Util.timeFormatDateShort(c.getTime()));
                }
            }, calender.get(Calendar.YEAR), calender.get(Calendar.MONTH), calender.get(Calendar.DAY_OF_MONTH));
            pickerDialog.show();
        }

    }

}
