/*
 * Lists transfer bills from a DataTable, one row per bill, showing bill number, in-stock name,
 * move mode and, when set, who currently occupies the bill. A null table is replaced by an empty
 * DataTable. The row collection is read once at construction, and getCount, getItem and getView
 * all use it.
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
import com.hk.calnovan.hktable.DataRowCollection;
import com.hk.calnovan.hktable.DataTable;

/**
 * 调拨单列表Adapter
 */
public class MoveReqStoreAdapter extends BaseAdapter {

	Context context;

	DataTable table;
	DataRowCollection rows;

	public MoveReqStoreAdapter(Context context, DataTable table) {
		this.context = context;
		if (table == null)
			this.table = new DataTable();
		else
			this.table = table;
		// Read after the null check, so rows always comes from a real table.
		rows = this.table.rows;
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public DataRow getItem(int position) {
		return rows.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final int pos = position;

		DataRow item = getItem(pos);

		Holder4TextView holder;
		// Inflates and builds a holder only for new views; recycled views bring their holder in
		// the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.m1_i_moveout_storer, null);
			holder = new Holder4TextView();
			holder.v1 = (TextView) convertView.findViewById(R.id.m1_i_moveout_billNo);
			holder.v2 = (TextView) convertView.findViewById(R.id.m1_i_moveout_billStatus);
			holder.v3 = (TextView) convertView.findViewById(R.id.m1_i_moveout_stockname);
			holder.v4 = (TextView) convertView.findViewById(R.id.m1_i_movein_stockname);

			convertView.setTag(holder);
		} else {
			holder = (Holder4TextView) convertView.getTag();
		}

		holder.v1.setText(item.get("BillNo")); // 单据编号
		holder.v2.setText(item.get("InStockName")); // 调入仓库
		holder.v3.setText(item.get("MoveModeName")); // 调拨方式
		// The label is only added when OccupyUserName is non-empty.
		if (!item.get("OccupyUserName").equals("")) { // 如为被占用状态则显示占用人员
			holder.v4.setText("占用者：" + item.get("OccupyUserName"));
		}else{
			// Cleared explicitly because a recycled view may still hold the previous row's
			// occupant label.
			holder.v4.setText("");
		}
		return convertView;
	}
}
