/*
 * Lists a bill's material lines as DataRow items, showing ID, code, short name, requested Qty and
 * an out quantity, with the row at focusIndex highlighted. The out quantity is the row's own Qty
 * until listScan is set. After that, it is the sum of scanned Qty over the size lines whose
 * Sequence matches the row's. A null table is replaced by an empty one, so the count starts at
 * zero.
 */
package com.hk.bravarex.m1salout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hk.bravarex.R;
import com.hk.bravarex.pojo.ScanMat;
import com.hk.calnovan.adapter.Holder4TextView;
import com.hk.calnovan.hktable.DataRow;
import com.hk.calnovan.hktable.DataTable;

import java.util.ArrayList;

public class DetailAdapter extends BaseAdapter {

	Context context;
	DataTable table;
	private int focusIndex = 0;
	/**
	 * Set to 1 to make the remark line visible and filled with DetailRemark; any other value
	 * leaves that line untouched.
	 */
	public int intval =0;
	/** The scanned size lines, set by a caller that has them; the out column sums their Qty. */
	public ArrayList<ScanMat> listScan;

	public DetailAdapter(Context context, DataTable table) {
		this.context = context;
		if (table == null)
			this.table = new DataTable();
		else
			this.table = table;
	}

	/**
	 * An index outside the row range simply highlights no row.
	 */
	public void setFocusIndex(int focusIndex) {
		this.focusIndex = focusIndex;
		notifyDataSetChanged();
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
		DataRow item = getItem(position);
		Holder4TextView holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.m1_i_detail_mat, null);
			holder = new Holder4TextView();
			holder.v1 = (TextView) convertView.findViewById(R.id.m1_i_od_MatID);
			holder.v2 = (TextView) convertView.findViewById(R.id.m1_i_od_MatCode);
			holder.v3 = (TextView) convertView.findViewById(R.id.m1_i_od_MatName);
			holder.v4 = (TextView) convertView.findViewById(R.id.m1_i_od_reqQTY);
			holder.v5 = (TextView) convertView.findViewById(R.id.m1_i_od_outQTY);
			holder.l1 = (LinearLayout) convertView.findViewById(R.id.remarkLine);
			holder.v6 = (TextView) convertView.findViewById(R.id.remark);
			convertView.setTag(holder);
		} else {
			holder = (Holder4TextView) convertView.getTag();
		}
		holder.v1.setText(item.get("MaterialID"));
		holder.v2.setText(item.get("MaterialCode"));
		holder.v3.setText(item.get("MaterialShortName"));
		holder.v4.setText(item.getInt("Qty") + "");
		holder.v5.setText((listScan == null ? item.getInt("Qty") : scannedQty(item.get("Sequence"))) + "");
		
		if(intval==1){
			holder.l1.setVisibility(View.VISIBLE); 
			holder.v6.setText(item.get("DetailRemark") + "");
		}
		// Both branches set the background, because a recycled view would otherwise keep the
		// previous row's highlight.
		if (position == focusIndex)
			convertView.setBackgroundResource(R.color.list_bg_focus);
		else
			convertView.setBackgroundResource(R.color.transparent);

		return convertView;
	} 

	/**
	 * Matches Sequence ignoring case, and gives 0 when nothing matches; for example, two scan
	 * lines with the same Sequence and Qty 2 and 3 show 5.
	 */
	private int scannedQty(String sequence) {
		int qty = 0;
		for (ScanMat obj : listScan)
			if (obj.Sequence.equalsIgnoreCase(sequence))
				qty += obj.Qty;
		return qty;
	}
}
