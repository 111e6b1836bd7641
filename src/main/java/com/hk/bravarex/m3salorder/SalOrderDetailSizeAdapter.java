/*
 * Shows the sizes and quantities for one material line, picked from the full list of ScanMat
 * entries. filterSize rebuilds the visible list from the entries whose Sequence matches the given
 * value, ignoring case, then triggers a rebind; the constructor runs it once so the grid starts
 * filtered. Count, item lookup and views read only the filtered list.
 */
package com.hk.bravarex.m3salorder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hk.bravarex.R;
import com.hk.bravarex.pojo.ScanMat;
import com.hk.calnovan.adapter.Holder4TextView;

import java.util.ArrayList;

public class SalOrderDetailSizeAdapter extends BaseAdapter {
	Context context;
	/**
	 * The full list is kept as given; listCurrent holds the current subset and is reused across
	 * filters.
	 */
	ArrayList<ScanMat> listMatSizeQty,listCurrent;

	public SalOrderDetailSizeAdapter(Context context,
			ArrayList<ScanMat> listMatSizeQty,String Sequence) {
		super();
		this.context = context;
		this.listMatSizeQty = listMatSizeQty;
		listCurrent=new ArrayList<ScanMat>();
		filterSize(Sequence);
	}

	public void filterSize(String Sequence) {
		// Cleared first so a new Sequence replaces the previous selection instead of adding to it;
		// a value that matches nothing leaves the grid empty.
		listCurrent.clear();
		for (ScanMat obj : this.listMatSizeQty) {
			if (obj.Sequence.equalsIgnoreCase(Sequence)) {
				listCurrent.add(obj);
			}
		}
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return listCurrent.size();
	}

	@Override
	public ScanMat getItem(int position) {
		return listCurrent.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder4TextView holder;
		ScanMat item = getItem(position);

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.m1_i_detail_size, null);

			holder = new Holder4TextView();
			holder.v1 = (TextView) convertView.findViewById(R.id.m1_i_ods_name);
			holder.v2 = (TextView) convertView.findViewById(R.id.m1_i_ods_num);
			convertView.setTag(holder);
		} else {
			holder = (Holder4TextView) convertView.getTag();
		}

		holder.v1.setText(item.SizeName);
		holder.v2.setText("" + item.Qty);
		return convertView;
	}
}
