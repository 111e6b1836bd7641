/*
 * Lists a DataTable's material rows with ID, code, short name and "scanned/requested" quantities,
 * and highlights the row at focusIndex. A null table is replaced by an empty one, so the count is
 * 0 instead of failing.
 */
package com.hk.bravarex.m1movereq;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hk.bravarex.R;
import com.hk.calnovan.adapter.Holder4TextView;
import com.hk.calnovan.hktable.DataRow;
import com.hk.calnovan.hktable.DataTable;

public class MoveReqDetailAdapter extends BaseAdapter {
	Context context;
	DataTable table;

	public MoveReqDetailAdapter(Context context, DataTable table) {
		this.context = context;
		if (table == null) {
			this.table = new DataTable();
		} else {
			this.table = table;
		}
	}

	/**
	 * Defaults to 0, so the first row is highlighted until setFocusIndex redraws the list.
	 */
	private int focusIndex = 0;

	public void setFocusIndex(int focusIndex) {
		this.focusIndex = focusIndex;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return table.rows.size();
	}

	@Override
	public DataRow getItem(int position) {
		return table.rows.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DataRow rowObj = getItem(position);
		Holder4TextView holder = null;
		// Inflates and caches the four text views only for new rows; recycled rows reuse the
		// holder from their tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.m1_i_outstock_detail_mat1, null);
			holder = new Holder4TextView();
			holder.v1 = (TextView) convertView
					.findViewById(R.id.m1_i_outstock_od_MatID);
			holder.v2 = (TextView) convertView
					.findViewById(R.id.m1_i_outstock_od_MatCode);
			holder.v3 = (TextView) convertView
					.findViewById(R.id.m1_i_outstock_od_MatName);
			holder.v4 = (TextView) convertView
					.findViewById(R.id.m1_i_outstock_od_reqQTY);

			convertView.setTag(holder);
		} else {
			holder = (Holder4TextView) convertView.getTag();
		}

		holder.v1.setText(rowObj.get("MaterialID"));
		holder.v2.setText(rowObj.get("MaterialCode"));
		holder.v3.setText(rowObj.get("MaterialShortName"));
		// Shown as scanned over requested, for example ScanQty 5 and Qty 8 give "5/8".
		holder.v4.setText(rowObj.getInt("ScanQty") + "/" + rowObj.getInt("Qty"));

		// Both branches set the background because a recycled view keeps whatever highlight it had
		// before.
		if (position == this.focusIndex) {
			convertView.setBackgroundResource(R.color.list_bg_focus);
		} else {
			convertView.setBackgroundResource(R.color.transparent);
		}
		return convertView;
	}
}
