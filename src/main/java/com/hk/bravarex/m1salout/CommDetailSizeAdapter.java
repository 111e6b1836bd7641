/*
 * Shows the size-and-quantity lines of one material in a list. The constructor keeps the full
 * list, and filterSize copies into a second list only the entries whose MaterialID matches,
 * ignoring case. That second list backs getCount, getItem and getView. Calling filterSize again
 * with another ID refills it and refreshes the view, while the full list itself is not changed
 * here.
 */
package com.hk.bravarex.m1salout;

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

public class CommDetailSizeAdapter extends BaseAdapter {
	ArrayList<ScanMat> listCurrent;
	ArrayList<ScanMat> listMatSizeQty;
	Context context; 
	
	public CommDetailSizeAdapter(Context context, ArrayList<ScanMat> listMatSizeQty, String MaterialID) { 
		this.context = context;  
		this.listMatSizeQty = listMatSizeQty;
		listCurrent = new ArrayList<ScanMat>();
		filterSize(MaterialID);
	} 
	
	public void filterSize(String MaterialID) {
		// Cleared first so each call replaces the rows rather than adding to them; when no ID
		// matches, the list is left empty and no rows are shown.
		listCurrent.clear();
		for (ScanMat obj : listMatSizeQty) {
			if (obj.MaterialID.equalsIgnoreCase(MaterialID)) {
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
		ScanMat item = getItem(position);
		Holder4TextView holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.m1_i_detail_size, null);
			holder = new Holder4TextView();
			holder.v1 = (TextView) convertView.findViewById(R.id.m1_i_ods_name);
			holder.v2 = (TextView) convertView.findViewById(R.id.m1_i_ods_num);
			// The holder is stored as the tag so a recycled row skips the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (Holder4TextView) convertView.getTag();
		}
		holder.v1.setText(item.SizeName);
		holder.v2.setText(item.Qty + "");

		return convertView;
	} 
}
