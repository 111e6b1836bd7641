package com.hk.bravarex.m1salout;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hk.bravarex.BaseActivity;
import com.hk.bravarex.R;
import com.hk.calnovan.adapter.CommRecylcleAdapter;
import com.hk.calnovan.adapter.CommViewPagerAdapter;
import com.hk.calnovan.adapter.CommonTableAdapter;
import com.hk.calnovan.base.Util;
import com.hk.calnovan.hktable.DataRow;
import com.hk.calnovan.hktable.DataTable;
import com.hk.calnovan.task.Config;
import com.hk.calnovan.task.TaskGetTablesByLabel;

import java.util.ArrayList;

public class SpotsShowAcitivity extends BaseActivity implements AdapterView.OnItemClickListener {
    String billNo;
    String appNo;
    /**
     * Master, detail-line and size tables, taken from indexes 0, 1 and 2 of the task result; they
     * are null until the task succeeds.
     */
    DataTable mTable, dTable, sTable;

    TextView vMErpNo, vMAppNo, vMStock, vMCustomer, vMMoneryWay, vMYear, vMSeason, vMamount, vMAccount, vMBuyerMoney, vMSalerMoney, vMRetailAmount;
    ListView vDlist;
    CommonTableAdapter adapter;
    @BindView(R.id.spotsSaleviewpager)
    ViewPager vVP;
    ArrayList<View> viewList = new ArrayList<>();
    CommViewPagerAdapter viewPagerAdapter;
    View masterView, detailView;
    RecyclerView vDRecycle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spots_show);
        // Binding has to come before init, because init sets the adapter on the bound ViewPager.
        ButterKnife.bind(this);
        // init inflates the two pages that initMaster and initDetail search, and getBill runs last
        // because its callback writes into the views they find.
        init();
        initMaster();
        initDetail();
        getBill();
    }

    void init() {
        // The bill number is sent to the task in getBill, while the app number is only displayed.
        billNo = getBundleParam(0);
        appNo = getBundleParam(1);

        LayoutInflater mInflater = getLayoutInflater();
        masterView = mInflater.inflate(R.layout.spotssale_showmaster, null);
        detailView = mInflater.inflate(R.layout.spotssale_showdetail, null);

        // The order of this list sets the page order: master first, detail second.
        viewList.add(masterView);
        viewList.add(detailView);

        viewPagerAdapter = new CommViewPagerAdapter(viewList);
        vVP.setAdapter(viewPagerAdapter);
    }

    void initMaster() {
        vMErpNo = (TextView) masterView.findViewById(R.id.vERPNo);
        vMAppNo = (TextView) masterView.findViewById(R.id.vAppNo);
        vMStock = (TextView) masterView.findViewById(R.id.vStock);
        vMCustomer = (TextView) masterView.findViewById(R.id.vCustomer);
        vMMoneryWay = (TextView) masterView.findViewById(R.id.vMonery);
        vMYear = (TextView) masterView.findViewById(R.id.vYear);
        vMSeason = (TextView) masterView.findViewById(R.id.vSeason);
        vMamount = (TextView) masterView.findViewById(R.id.vAmount);
        vMAccount = (TextView) masterView.findViewById(R.id.vAccount);
        vMBuyerMoney = (TextView) masterView.findViewById(R.id.vBuyerMoney);
        vMSalerMoney = (TextView) masterView.findViewById(R.id.vSalerMoney);
        vMRetailAmount = (TextView) masterView.findViewById(R.id.vRetailAmount);
    }

    void initDetail() {
        vDlist = (ListView) detailView.findViewById(R.id.spotsSaleMatList);
        vDRecycle = (RecyclerView) detailView.findViewById(R.id.RecycleMatRecycle);
        vDlist.setOnItemClickListener(this);
    }

    void getBill() {
        // The task gets the bill number and Config.CompanyID and returns an array of tables, which
        // the callback reads by position.
        TaskGetTablesByLabel task = new TaskGetTablesByLabel(activity, "spotsGetBillDetail", new String[]{billNo, Config.CompanyID}) {
            @Override
            public void onTaskSuccess(DataTable[] ds, boolean isAsk, String msg, ArrayList<String> msgList) {
                mTable = ds[0];
                dTable = ds[1];
                sTable = ds[2];
                // Every header field comes from row 0 of the master table, so only the first
                // master row is shown.
                vMErpNo.setText(mTable.rows.get(0).get("billNo"));
                vMAppNo.setText(appNo);
                vMStock.setText(mTable.rows.get(0).get("stockName"));
                vMCustomer.setText(mTable.rows.get(0).get("shortName"));
                vMMoneryWay.setText(mTable.rows.get(0).get("OrderPriceModeName"));
                vMYear.setText(mTable.rows.get(0).get("YearNo"));
                vMSeason.setText(mTable.rows.get(0).get("SeasonName"));
                vMamount.setText(mTable.rows.get(0).get("AmtCalcModeName"));
                vMAccount.setText(mTable.rows.get(0).get("AccountName"));
                vMBuyerMoney.setText(mTable.rows.get(0).get("BillStatusName"));
                vMSalerMoney.setText(mTable.rows.get(0).get("PayAmount"));
                vMRetailAmount.setText(mTable.rows.get(0).get("RetailAmount"));

                // Each list row maps to the dTable row at the same position, and onItemClick and
                // doSize rely on that.
                adapter = new CommonTableAdapter(SpotsShowAcitivity.this, dTable, R.layout.spotssale_layout_bymat) {
                    @Override
                    public void convert(com.hk.calnovan.adapter.ViewHolder holder, DataRow item) {
                        holder.setText(R.id.vMaterialID, item.get("MaterialID"));
                        Log.e("id", item.get("MaterialID"));
                        holder.setText(R.id.vMaterialCode, item.get("MaterialCode"));
                        holder.setText(R.id.vMaterialName, item.get("MaterialShortName"));
                        holder.setText(R.id.vQty, "" + Util.toInt(item.get("Qty")));
                        // Joins three label strings with the price, NatPayAmount and BalaPrice
                        // values, each label followed by its value.
                        String money = getString(R.string.m1_movereq_spots_price) + item.get("price") + getString(R.string.m1_movereq_spots_payamount) + item.get("NatPayAmount") + getString(R.string.m1_movereq_spots_balaprice) + item.get("BalaPrice");
                        holder.setText(R.id.vMoney, money);
                    }
                };
                // Focus starts on the first line to match the size grid shown for index 0 below.
                adapter.setFocusIndex(0);

                vDlist.setAdapter(adapter);

                // doSize reads the dTable row at the index and filters sTable, so both tables must
                // have rows; with no lines the grid gets no adapter.
                if (sTable.getRowsCount() > 0 && dTable.getRowsCount() > 0) {
                    doSize(0);
                }
            }
        };
        task.execute();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        min = position;
        // The tapped position is used directly as a dTable row index, because the list adapter was
        // built over dTable.
        adapter.setFocusIndex(position);
        doSize(position);
    }

    int min = 0;

    void doSize(int index) {
        // A new table with the size table's columns that holds only the matching rows.
        DataTable dt = new DataTable(sTable.columns);
        for (int i = 0; i < sTable.getRowsCount(); i++) {
            // A size row matches when both its MaterialID and its Sequence equal the selected
            // line's, ignoring case; for a line A/2, the size rows A/1, A/2 and B/2 leave only
            // A/2.
            if (sTable.getRows().get(i).get("MaterialID").equalsIgnoreCase(dTable.rows.get(index).get("MaterialID")) && sTable.getRows().get(i).get("Sequence").equalsIgnoreCase(dTable.rows.get(index).get("Sequence"))) {

                dt.addRow(sTable.rows.get(i));
            }
        }

        // This local adapter is separate from the list adapter field of the same name, and a new
        // one is built on each call, so the grid replaces the previous line's sizes.
        CommRecylcleAdapter adapter = new CommRecylcleAdapter(dt, R.layout.spotssale_size) {
            @Override
            public void convert(ViewHolder holder, DataRow item, DataTable dataTable, int position, int mIndex) {
                holder.setText(R.id.m1_i_ods_name, item.get("sizename"));
                holder.setText(R.id.m1_i_ods_num, "" + Util.toInt(item.get("Qty")));
            }
        };

        // Four size cells per grid row.
        GridLayoutManager gm = new GridLayoutManager(this, 4);
        vDRecycle.setLayoutManager(gm);
        vDRecycle.setAdapter(adapter);
    }
}
