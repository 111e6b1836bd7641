/*
 * Shows the query results in a ListView through a ReceiptAdapter. A click on a row opens
 * TranMasterDetailActivity.
 */
package com.hk.bravarex.m2tranmaster;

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
import com.hk.bravarex.m2receipt.ReceiptAdapter;
import com.hk.calnovan.hktable.DataTable;

public class TranMasterFragment2 extends BaseFragment implements AdapterView.OnItemClickListener { 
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
     * Creates a new adapter for every result set instead of updating the old one. It relies on
     * listView, which is bound in onCreateView, so it must run after that.
     */
    public void initData(DataTable dataTable) {   
        mAdapter = new ReceiptAdapter(activity, dataTable);
        listView.setAdapter(mAdapter); 
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Passes only the row position, as a string; for example, the third row sends "2".
        gotoActivity(TranMasterDetailActivity.class, new String[]{position + ""}); 
    }
}
