/*
 * Shows the bill header rows that PickUpMaster.updateFrag2 hands in, with one list item per row.
 * Each item shows the BillNo, ManualBillNo and InStockName columns. Tapping an item opens
 * PickUpBoxListActivity and passes only the item position as a string.
 */
package com.hk.bravarex.m1pickup;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.hk.bravarex.BaseFragment;
import com.hk.bravarex.R;
import com.hk.calnovan.adapter.CommonTableAdapter;
import com.hk.calnovan.adapter.ViewHolder;
import com.hk.calnovan.hktable.DataRow;
import com.hk.calnovan.hktable.DataTable;

@SuppressLint("ValidFragment")
public class PickUpMasterList extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
	ListView vList;
	CommonTableAdapter adapter;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		vMain = inflater.inflate(R.layout.m1_master_list, container, false);
		activity = getActivity();
		res = getResources();

		vList = (ListView)findViewById(R.id.m1_master_list);
		vList.setOnItemClickListener(this);

		checkListViewnInsert(vList,"SD_Inv_PickUpOut");

		return vMain;
	}

	/**
	 * Builds a new adapter on every call instead of updating the old one; an empty table leaves
	 * the list empty.
	 */
	public void iniData(DataTable dt){
		adapter = new CommonTableAdapter(activity, dt,R.layout.m1_i_moveout_storer) {
			@Override
			public void convert(ViewHolder holder, DataRow item) {
				TextView billNo = (TextView) holder.getView(R.id.m1_i_moveout_billNo);
				TextView billStatus = (TextView) holder.getView(R.id.m1_i_moveout_billStatus);
				TextView storeName = (TextView) holder.getView(R.id.m1_i_moveout_stockname);
				billNo.setText(item.get("BillNo"));
				// The view named for status is filled from the ManualBillNo column.
				billStatus.setText(item.get("ManualBillNo"));
				storeName.setText(item.get("InStockName"));
			}
		};

		vList.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			default:
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id){
		// Only the position is passed, not the row itself; it indexes the table last given to
		// iniData, which PickUpMaster also keeps in dtBill.
		gotoActivity(PickUpBoxListActivity.class,new String[]{String.valueOf(position)});
	}
}
