/*
 * Shows the bills returned by the filter query in a list, and tapping one opens
 * MoveReqDetailActivity with that row's position as a string argument. Each iniData call replaces
 * the adapter with one over the given table.
 */
package com.hk.bravarex.m1movereq;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.hk.bravarex.BaseFragment;
import com.hk.bravarex.R;
import com.hk.calnovan.hktable.DataTable;

@SuppressLint("ValidFragment")
public class MoveReqFragment2 extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener{
	ListView vList;

	MoveReqStoreAdapter adapter;
	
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
	 * A new adapter is built on every call, so an empty DataTable clears the list.
	 */
	public void iniData(DataTable dt){
		adapter = new MoveReqStoreAdapter(activity, dt);
		vList.setAdapter(adapter);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only the row index is passed, as text, not the row data itself.
		gotoActivity(MoveReqDetailActivity.class, new String[]{"" + position});
	}
}
