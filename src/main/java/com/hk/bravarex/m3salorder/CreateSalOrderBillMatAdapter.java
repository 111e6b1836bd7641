/*
 * Binds the picked-material list to rows showing id, code, short name and quantity, and highlights
 * the one row at focusIndex. Row views are reused through a holder kept in each view's tag.
 */
package com.hk.bravarex.m3salorder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hk.bravarex.R;
import com.hk.bravarex.pojo.MatInfo;
import com.hk.calnovan.adapter.Holder4TextView;

import java.util.List;

public class CreateSalOrderBillMatAdapter extends BaseAdapter {
	/**
	 * Starts at 0, so the first row is highlighted before any tap.
	 */
	private int focusIndex = 0;
	/**
	 * Held by reference, so changes to the caller's list appear after notifyDataSetChanged.
	 */
	public List<MatInfo> mList;
	public LayoutInflater mInflater;

	public CreateSalOrderBillMatAdapter(Context context,
			List<MatInfo> mbtMatInfo) {
		mInflater = LayoutInflater.from(context);
		mList = mbtMatInfo;

	}

	public void setFocusIndex(int index) {
		this.focusIndex = index;
		// Redraws every row so the old highlight is removed and the new one is shown.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder4TextView holder;
		final MatInfo item = mList.get(position);
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.m3_i_create_salorder_mat, null);
			holder = new Holder4TextView();
			holder.v1 = (TextView) convertView.findViewById(R.id.m3_i_od_MatID);
			holder.v2 = (TextView) convertView.findViewById(R.id.m3_i_od_MatCode);
			holder.v3 = (TextView) convertView.findViewById(R.id.m3_i_od_MatName);
			holder.v4 = (TextView) convertView.findViewById(R.id.m3_i_od_reqQTY);

			convertView.setTag(holder);
		} else {
			holder = (Holder4TextView) convertView.getTag();
		}

		holder.v1.setText(item.MaterialID);
		holder.v2.setText(item.MaterialCode);
		holder.v3.setText(item.MaterialShortName);
		holder.v4.setText(item.Qty + "");
		// Both branches set the background, because a reused row would otherwise keep a previous
		// row's highlight.
		if (position == this.focusIndex) {
			convertView.setBackgroundResource(R.color.list_bg_focus);
		} else {
			convertView.setBackgroundResource(R.color.transparent);
		}
		return convertView;
	}
}
