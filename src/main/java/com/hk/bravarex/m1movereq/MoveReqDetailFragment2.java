/*
 * Lists the materials of a move request bill and, in a grid, the size quantities for the selected
 * material row. iniData adds up the scanned size quantities into each material row's ScanQty and
 * totals them into the bill's OutQty. It then refreshes the header fragment and builds both
 * adapters. Tapping a row filters the grid to that row's Sequence. hideDate switches the grid
 * between every size and only the sizes that have a requested quantity.
 */
package com.hk.bravarex.m1movereq;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.hk.bravarex.BaseFragment;
import com.hk.bravarex.R;
import com.hk.bravarex.pojo.ScanMat;
import com.hk.calnovan.base.Util;
import com.hk.calnovan.hktable.DataTable;

import java.util.ArrayList;

public class MoveReqDetailFragment2 extends BaseFragment implements AdapterView.OnItemClickListener{
	ListView vList;
	GridView vListSize;

	MoveReqDetailAdapter adapter;
	MoveReqDetailSizeAdapter adapterSize;

	public DataTable dtMat;
	public ArrayList<ScanMat> listMatSizeQty;
	/**
	 * Sizes with ReqQty above zero only; rebuilt on each iniData.
	 */
	ArrayList<ScanMat> listCurrent;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		vMain = inflater.inflate(R.layout.m4_firstcheck_detail_list, container, false);
		activity = getActivity();
		res = getResources();
	
		vList = (ListView) findViewById(R.id.m4_detail_list_mat);
		vListSize = (GridView) findViewById(R.id.m4_detail_list_size);

		vList.setOnItemClickListener(this);

		return vMain;
	}

	/**
	 * Uses vList and vListSize, so it must run after onCreateView. It also reads rows.get(0), so
	 * dtMat needs at least one row.
	 */
	public void iniData(){
		listCurrent = new ArrayList<ScanMat>();

		dtMat = MoveReqDetailActivity.instance.dtMat;
		listMatSizeQty = MoveReqDetailActivity.instance.listMatSizeQty;
			for (int i = 0; i < dtMat.getRowsCount(); i++) {
				int sum = 0;

				for (int j = 0; j < listMatSizeQty.size(); j++) {
					// A size entry counts only when both MaterialID and Sequence match the row.
					// Two entries with Qty 2 and 3 give ScanQty "5", and no match gives "0".
					if (dtMat.getRows().get(i).get("MaterialID").equals(listMatSizeQty.get(j).MaterialID) && dtMat.getRows().get(i).get("Sequence").equals(listMatSizeQty.get(j).Sequence)) {
						sum += listMatSizeQty.get(j).Qty;
					}
				}
				dtMat.getRows().get(i).set("ScanQty", "" + sum);

			}

			// Adds an OutQty column with default "0" to the bill list table held by
			// MoveReqActivity.
			MoveReqActivity.instance.dtBill.addColumn("OutQty", "0");

			int OutQty = 0;
			for (int i = 0; i < dtMat.getRowsCount(); i++) {
				OutQty += Util.toInt(dtMat.getRows().get(i).get("ScanQty"));
			}

			// The total of all ScanQty values is written to the shared bill row, and frag1.iniData
			// then shows the new OutQty. For rows with ScanQty 5 and 3, OutQty is "8".
			MoveReqDetailActivity.instance.drBill.set("OutQty", "" + OutQty);
			MoveReqDetailActivity.instance.frag1.iniData();


		adapter = new MoveReqDetailAdapter(activity, dtMat);
		vList.setAdapter(adapter);

		// The grid starts filtered to the first material row's Sequence.
		String Sequence = dtMat.rows.get(0).get("Sequence");
		for (int i = 0; i < MoveReqDetailActivity.instance.listMatSizeQty.size(); i++) {
			if (MoveReqDetailActivity.instance.listMatSizeQty.get(i).ReqQty>0){
				listCurrent.add(MoveReqDetailActivity.instance.listMatSizeQty.get(i));
			}
		}
		adapterSize = new MoveReqDetailSizeAdapter(activity, listCurrent, Sequence);
		vListSize.setAdapter(adapterSize);
	}

	/**
	 * Both branches reset focus to row 0 and filter by that row's Sequence. true uses only sizes
	 * with ReqQty above 0, and false uses every size.
	 */
	public void hideDate(boolean isHide) {
		dtMat = MoveReqDetailActivity.instance.dtMat;
		String Sequence = dtMat.rows.get(0).get("Sequence");
		if (isHide) {
			adapter.setFocusIndex(0);
			vList.setAdapter(adapter);
			adapterSize = new MoveReqDetailSizeAdapter(activity, listCurrent, Sequence);
			vListSize.setAdapter(adapterSize);
		} else {
			adapter.setFocusIndex(0);
			vList.setAdapter(adapter);
			adapterSize = new MoveReqDetailSizeAdapter(activity, listMatSizeQty, Sequence);
			vListSize.setAdapter(adapterSize);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		adapter.setFocusIndex(position);

		// Filters the existing grid adapter in place instead of building a new one.
		String Sequence = dtMat.rows.get(position).get("Sequence");
		adapterSize.filterSize(Sequence);

	}
}
