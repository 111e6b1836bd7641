/*
 * Loads one purchase bill, whose number is the first bundle parameter, and shows it on a two-page
 * pager: header fields on page 0, and on page 1 a material list with a size grid. initMain
 * inflates both pages, finds every view and then starts queryData. The query's success callback
 * stores the master, detail and size tables in fields, fills the header and the list, and builds
 * the grid for detail row 0. Tapping a list row later refocuses it and rebuilds the grid from the
 * stored tables.
 */
package com.hk.bravarex.m2Pur;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.hk.bravarex.BaseActivity;
import com.hk.bravarex.R;
import com.hk.bravarex.databinding.ActivityPurShowBinding;
import com.hk.calnovan.adapter.CommRecylcleAdapter;
import com.hk.calnovan.adapter.CommViewPagerAdapter;
import com.hk.calnovan.adapter.CommonTableAdapter;
import com.hk.calnovan.base.Util;
import com.hk.calnovan.hktable.DataRow;
import com.hk.calnovan.hktable.DataTable;
import com.hk.calnovan.task.Config;
import com.hk.calnovan.task.TaskGetTablesByLabel;

import java.util.ArrayList;

public class PurShowAcitivity extends BaseActivity implements AdapterView.OnItemClickListener {
    ActivityPurShowBinding binding;
    CommViewPagerAdapter viewPagerAdapter;
    /**
     * Insertion order sets page order: the master page is index 0 and the detail page is index 1.
     */
    ArrayList<View> viewList = new ArrayList<>();
    TextView vERPNo;
    TextView vAppNo;
    TextView vStock;
    TextView vCustomer;
    TextView vMonery;
    TextView vSeason;
    TextView vYear;
    TextView vAmount;
    TextView vPerCommision;
    TextView vCurr;
    TextView vTaxrate;
    TextView vExchangeRate;

    View masterView;
    View detailView;
    ListView list;
    RecyclerView sizeViews;
    String billNo;
    /**
     * The three tables from the PurShow query, in result order: master (row 0 feeds the header),
     * per-material detail rows, and size rows that are filtered for each detail row.
     */
    DataTable masterTable, detailTable, sizeTable;
    CommonTableAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_pur_show);
        initMain();
    }

    void initMain() {
        // Read before queryData runs, because the task takes the bill number as an argument.
        billNo = getBundleParam(0);
        LayoutInflater mInflater = getLayoutInflater();
        masterView = mInflater.inflate(R.layout.spots_pur_master, null);
        detailView = mInflater.inflate(R.layout.spotssale_showdetail, null);

        viewList.add(masterView);
        viewList.add(detailView);
        viewPagerAdapter = new CommViewPagerAdapter(viewList);
        binding.viewpager.setAdapter(viewPagerAdapter);
        //master
        vERPNo = (TextView) masterView.findViewById(R.id.vERPNo);
        vAppNo = (TextView) masterView.findViewById(R.id.vAppNo);
        vStock = (TextView) masterView.findViewById(R.id.vStock);
        vCustomer = (TextView) masterView.findViewById(R.id.vCustomer);
        vMonery = (TextView) masterView.findViewById(R.id.vMonery);
        vYear = (TextView) masterView.findViewById(R.id.vYear);
        vSeason = (TextView) masterView.findViewById(R.id.vSeason);
        vAmount = (TextView) masterView.findViewById(R.id.vAmount);
        vPerCommision = (TextView) masterView.findViewById(R.id.vPerCommision);
        vCurr = (TextView) masterView.findViewById(R.id.vCurr);
        vTaxrate = (TextView) masterView.findViewById(R.id.vTaxrate);
        vExchangeRate = (TextView) masterView.findViewById(R.id.vExchangeRate);
        //detail
        list = (ListView) detailView.findViewById(R.id.spotsSaleMatList);
        sizeViews = (RecyclerView) detailView.findViewById(R.id.RecycleMatRecycle);

        // Every view is looked up before queryData starts, because the success callback writes
        // into these fields.
        list.setOnItemClickListener(this);
        queryData();
    }

    /**
     * Fills the header from the first row only, so it expects the master table to hold at least
     * one row; any further rows are ignored.
     */
    void initMaster(DataTable table) {
        vERPNo.setText(table.rows.get(0).get("billNo"));
        vAppNo.setText(table.rows.get(0).get(""));
        vStock.setText(table.rows.get(0).get("StockName"));
        vCustomer.setText(table.rows.get(0).get("shortName"));
        vMonery.setText(table.rows.get(0).get("StartShipDate"));
        vYear.setText(table.rows.get(0).get("YearNo"));
        vSeason.setText(table.rows.get(0).get("SeasonName"));
        vAmount.setText(table.rows.get(0).get("AmtCalcModeName"));
        vPerCommision.setText(table.rows.get(0).get("PerCommision"));
        vCurr.setText(table.rows.get(0).get("CurrencyName"));
        vTaxrate.setText(table.rows.get(0).get("Taxrate"));
        vExchangeRate.setText(table.rows.get(0).get("ExchangeRate"));
    }

    void initDetail(DataTable table) {
        // One list item per detail row; the money line joins labelled retail price, discount,
        // price, balance price and pay amount, then the Org price, balance and pay amount, with
        // ';' between most pairs.
        adapter = new CommonTableAdapter(this, table, R.layout.spotssale_layout_bymat) {
            @Override
            public void convert(com.hk.calnovan.adapter.ViewHolder holder, DataRow item) {
                holder.setText(R.id.vMaterialID, item.get("MaterialID"));
                holder.setText(R.id.vMaterialCode, item.get("MaterialCode"));
                holder.setText(R.id.vMaterialName, item.get("MaterialShortName"));
                holder.setText(R.id.vQty, item.get("Qty") + "");
                String str = getString(R.string.m1_movereq_spots_billretail) + item.get("retailPrice") + getString(R.string.m1_movereq_spots_Discount) + item.get("Discount") + getString(R.string.m2_purSpots_price) + item.get("price") + ";" + getString(R.string.m2_purSpots_balaPrice) + item.get("BalaPrice") + ";" + getString(R.string.m2_purSpots_payAmount) + item.get("Payamount") + ";" + getString(R.string.m2_purSpots_orgPrice) + item.get("OrgPrice") + ";" + getString(R.string.m2_purSpots_balaPrice) + item.get("OrgBalaPrice") + ";" + getString(R.string.m2_purSpots_orgPayAmount) + item.get("OrgPayAmount");
                holder.setText(R.id.vMoney, str);
            }
        };
        list.setAdapter(adapter);
        // Highlights row 0 to match the size grid that the success callback builds for position 0.
        adapter.setFocusIndex(0);
    }

    /**
     * Copies each size row whose MaterialID and Sequence equal those of the detail row at
     * position, ignoring case, into a new table with sizeTable's columns. Both callers pass
     * sizeTable as table, so index j addresses the same row in each.
     */
    void initSize(DataTable table, int position) {
        DataTable sizes = new DataTable(sizeTable.columns);
        for (int j = 0; j < table.getRowsCount(); j++) {
            if (table.getRows().get(j).get("MaterialID").equalsIgnoreCase(detailTable.rows.get(position).get("MaterialID"))
                    && table.getRows().get(j).get("Sequence").equalsIgnoreCase(detailTable.rows.get(position).get("Sequence"))) {
                sizes.addRow(sizeTable.rows.get(j));
            }
        }
        CommRecylcleAdapter adapter = new CommRecylcleAdapter(sizes, R.layout.spotssale_size) {
            @Override
            public void convert(CommRecylcleAdapter.ViewHolder holder, DataRow item, DataTable table, int position, int mIndex) {
                holder.setText(R.id.m1_i_ods_name, item.get("sizename"));
                holder.setText(R.id.m1_i_ods_num, Util.toInt(item.get("Qty")) + "");
            }
        };
        // Four size cells per grid row; for example, 10 matching sizes fill three rows.
        GridLayoutManager gm = new GridLayoutManager(this, 4);
        sizeViews.setLayoutManager(gm);
        sizeViews.setAdapter(adapter);
    }

    void queryData() {
        // Fetches all three tables in one call keyed by bill number and company ID; the callback
        // reads them from ds at indexes 0, 1 and 2.
        TaskGetTablesByLabel task = new TaskGetTablesByLabel(activity, "PurShow", new String[]{billNo, Config.CompanyID}) {
            @Override
            public void onTaskSuccess(DataTable[] ds, boolean isAsk, String msg, ArrayList<String> msgList) {
                masterTable = ds[0];
                detailTable = ds[1];
                sizeTable = ds[2];
                // initSize reads detailTable, so all three fields are assigned before the init
                // calls run; the grid starts on detail row 0.
                initMaster(masterTable);
                initDetail(detailTable);
                initSize(sizeTable, 0);
            }
        };
        task.execute();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Uses adapter and sizeTable, which exist only after the query has succeeded, and builds a
        // fresh grid adapter on every tap.
        adapter.setFocusIndex(position);
        initSize(sizeTable, position);
    }

}
