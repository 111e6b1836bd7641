/*
 * List pane for sales order results. iniData binds a table to the ListView through a new
 * SalOrderAdapter, and a tap opens the detail screen with the row position.
 */
package com.hk.bravarex.m3salorder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.hk.bravarex.BaseFragment;
import com.hk.bravarex.R;
import com.hk.calnovan.hktable.DataTable;

public class SalOrderFragment2 extends BaseFragment implements AdapterView.OnItemClickListener {

    ListView vList;
    SalOrderAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        vMain = inflater.inflate(R.layout.m1_master_list, container, false);
        activity = getActivity();
        res = getResources();

        vList = (ListView) findViewById(R.id.m1_master_list);
        vList.setOnItemClickListener(this);
        return vMain;
    }

    /**
     * Must run after onCreateView, because it uses vList. Each call replaces the adapter instead
     * of updating the existing one.
     */
    public void iniData(DataTable dt){
        adapter = new SalOrderAdapter(activity, dt);
        vList.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the row position is passed, as a string such as "3". No row data goes with it.
        gotoActivity(SalOrderDetailActivity.class, new String[]{position+""});
    }

}
