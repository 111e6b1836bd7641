/*
 * Shows, out of a full list of ScanMat entries, only those whose Sequence matches the current key,
 * with each size name and quantity. The full list is kept by reference, and the matches are copied
 * into a separate list that the adapter counts and binds.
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

public class CreateSalOrderDetailSizeBillAdapter extends BaseAdapter {
	ArrayList<ScanMat> listMatSizeQty;
	ArrayList<ScanMat> listCurrent;
	Context context;
	
	public CreateSalOrderDetailSizeBillAdapter(Context cx,
			ArrayList<ScanMat> sizelistMatSizeQty,String Sequence) {
		context = cx;
		listMatSizeQty = sizelistMatSizeQty;
		// Created before filterSize is called, so the constructor's first filter has a list to
		// fill.
		listCurrent = new ArrayList<ScanMat>();
		filterSize(Sequence);
	}

	/**
	 * Rebuilds the visible subset from scratch. The match ignores case, so a key of "a" also picks
	 * entries whose Sequence is "A". A null key matches nothing and leaves the grid empty.
	 */
	public void filterSize(String Sequence) {
		listCurrent.clear();
		for (ScanMat obj : this.listMatSizeQty) {
			if (obj.Sequence.equalsIgnoreCase(Sequence)) {
				listCurrent.add(obj);
			}
		}
		notifyDataSetChanged();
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
		final ScanMat item = this.getItem(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.m3_i_create_salorder_size,
					null);
			holder = new Holder4TextView();
			holder.v1 = (TextView) convertView.findViewById(R.id.m3_i_ods_name);
			holder.v2 = (TextView) convertView.findViewById(R.id.m3_i_ods_num);
			convertView.setTag(holder);
		} else {
			holder = (Holder4TextView) convertView.getTag();
		}
		holder.v1.setText(item.SizeName);
		holder.v2.setText("" + item.Qty);
		return convertView;
	}
}
