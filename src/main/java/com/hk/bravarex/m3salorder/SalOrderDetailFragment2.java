/*
 * Shows the material lines of the loaded sales order in a list and the per-size quantities of the
 * selected line in a grid. The view is built empty; the activity calls iniData once detail data
 * arrives. Tapping a line moves the highlight and refilters the grid by that line's Sequence.
 */
package com.hk.bravarex.m3salorder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.hk.bravarex.BaseFragment;
import com.hk.bravarex.R;
import com.hk.calnovan.hktable.DataTable;

public class SalOrderDetailFragment2 extends BaseFragment implements
		AdapterView.OnItemClickListener {
	ListView vList;
	GridView vListSize;

	SalOrderDetailAdapter adapter;
	SalOrderDetailSizeAdapter adapterSize;
	public DataTable dtMat;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		vMain = inflater.inflate(R.layout.m1_detail_list, container, false);
		activity = this.getActivity();
		res = this.getResources();

		vList = (ListView) findViewById(R.id.m1_detail_list_mat);
		vListSize = (GridView) findViewById(R.id.m1_detail_list_size);
		vList.setOnItemClickListener(this);

		return vMain;
	}

	public void iniData() {
		dtMat = SalOrderDetailActivity.instance.dtMat;
		adapter = new SalOrderDetailAdapter(activity, dtMat);
		vList.setAdapter(adapter);
		// The size grid starts filtered to the first material line, matching the list adapter's
		// initial focus index of 0.
		String Sequence=dtMat.rows.get(0).get("Sequence");
		adapterSize = new SalOrderDetailSizeAdapter(activity,
				SalOrderDetailActivity.instance.listMatSizeQty, Sequence);
		vListSize.setAdapter(adapterSize);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		adapter.setFocusIndex(position);
		// A list position maps straight to a dtMat row because the list adapter was built on this
		// same table.
		String Sequence = dtMat.rows.get(position).get("Sequence");
		adapterSize.filterSize(Sequence);
	}

}
