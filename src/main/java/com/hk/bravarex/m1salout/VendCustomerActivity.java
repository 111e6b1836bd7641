/*
 * Lets the user search customers by code and name and returns the chosen one to the caller. A
 * click on the query view runs a labelled task with the company ID and both search texts. The
 * task's data callback stores the result table and rebuilds the list. Tapping a row sends back
 * that row's VendCustName and VendCustID with result code 1 and closes the screen. The stored
 * table dt is shared by the callback and the row click, which indexes it by list position.
 */
package com.hk.bravarex.m1salout;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hk.bravarex.BaseActivity;
import com.hk.bravarex.R;
import com.hk.calnovan.adapter.CommonTableAdapter;
import com.hk.calnovan.adapter.ViewHolder;
import com.hk.calnovan.hktable.DataRow;
import com.hk.calnovan.hktable.DataTable;
import com.hk.calnovan.task.Config;
import com.hk.calnovan.task.TaskGetTableByLabel;

import java.util.ArrayList;

public class VendCustomerActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    @BindView(R.id.clear)
    TextView vClear;
    @BindView(R.id.query)
    TextView vQuery;
    @BindView(R.id.queryByCode)
    TextView vQueryByCode;
    @BindView(R.id.queryByName)
    TextView vQueryByName;
    @BindView(R.id.customer_list)
    ListView cCustomer_list;

    CommonTableAdapter mAdapter;
    DataTable dt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vend_customer);
        ButterKnife.bind(this);
        initMain();
    }

    void initMain() {
        // Hides the view that has the platform title id.
        findViewById(android.R.id.title).setVisibility(View.GONE);
        // Only the query view and the list get listeners here.
        vQuery.setOnClickListener(this);
        cCustomer_list.setOnItemClickListener(this);
    }

    void doQuery(String code, String name) {
        // The parameter order is company ID, then code, then name, and an empty field is sent as
        // an empty string.
        TaskGetTableByLabel task = new TaskGetTableByLabel(this, "SalShip_GetCustomerListByState", new String[]{Config.CompanyID, code, name}) {
            @Override
            protected void onTaskSuccessAndHaveData(DataTable table, boolean isAsk, String msg, ArrayList<String> list) {
                // Kept in a field so onItemClick reads the same rows the list shows.
                dt = table;
                initListView(dt);
            }
        };
        task.execute();
    }

    void initListView(DataTable dataTable) {
        mAdapter = new CommonTableAdapter(this, dataTable, R.layout.hk_item_col2) {
            @Override
            public void convert(ViewHolder holder, DataRow item) {
                holder.setText(R.id.i_col1, item.get("VendCustCode"));
                holder.setText(R.id.i_col2, item.get("VendCustName"));
            }
        };
        cCustomer_list.setAdapter(mAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position equals the row index because the adapter is built on dt.
        String name = dt.getRows().get(position).get("VendCustName");
        String VendCustID = dt.getRows().get(position).get("VendCustID");
        Intent intent = new Intent();
        intent.putExtra("VendCustName", name);
        intent.putExtra("VendCustID", VendCustID);
        // The caller receives both extras together with result code 1.
        setResult(1, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.query:
                // Both search texts are read at click time, not when they change.
                String code = vQueryByCode.getText().toString();
                String name = vQueryByName.getText().toString();
                doQuery(code, name);
                break;
            case R.id.clear:
                finish();
                break;
        }
    }
}
