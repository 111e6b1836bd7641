/*
 * Lists receipt bills from a table supplied by the filter fragment's query and opens the detail
 * screen for a tapped bill.
 */
package com.hk.bravarex.m2receipt;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hk.bravarex.BaseFragment;
import com.hk.bravarex.R;
import com.hk.calnovan.hktable.DataTable;

public class ReceiptFragment2 extends BaseFragment implements AdapterView.OnItemClickListener {

    @BindView(R.id.m1_master_list) ListView listView;

    ReceiptAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        vMain = inflater.inflate(R.layout.m1_master_list, container, false);
        activity = getActivity();
        res = getResources();

        ButterKnife.bind(this, vMain);

        listView.setOnItemClickListener(this);


        return vMain;
    }


    /**
     * Called for each query result, including an empty table; a new adapter replaces the old one
     * each time.
     */
    public void initData(DataTable dataTable) {

        mAdapter = new ReceiptAdapter(activity, dataTable);
        listView.setAdapter(mAdapter);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Passes only the row position, as a string; no other field of the bill is passed.
        gotoActivity(ReceiptDetailActivity.class, new String[]{ position+""});
    }
}
