/*
 * Binds each row of a sales-order table to one list item showing bill number, status, customer
 * code and name, and stock name. A null table is replaced by an empty one, so count and lookups
 * work on an empty list. Item views are recycled through a holder stored in the view's tag, so the
 * text views are looked up only once per inflated view.
 */
package com.hk.bravarex.m3salorder;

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

public class SalOrderAdapter extends BaseAdapter {
	Context context;
	DataTable table;
	/**
	 * Taken from the table once in the constructor; count, item lookup and binding all read from
	 * this collection.
	 */
	DataRowCollection rows;

	public SalOrderAdapter(Context context, DataTable table) {
		super();
		this.context = context;
		if (table == null)
			this.table = new DataTable();
		else
			this.table = table;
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
		Holder4TextView holder;
		DataRow item = getItem(position);

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.m1_i_master, null);

			holder = new Holder4TextView();
			holder.v1 = (TextView) convertView
					.findViewById(R.id.m1_i_om_billNo);
			holder.v2 = (TextView) convertView
					.findViewById(R.id.m1_i_om_billStatus);
			holder.v3 = (TextView) convertView
					.findViewById(R.id.m1_i_om_custom);
			holder.v4 = (TextView) convertView.findViewById(R.id.m1_i_om_stock);

			convertView.setTag(holder);
		} else {
			// A reused view already carries the holder set in the branch above, so its text views
			// need no new lookup.
			holder = (Holder4TextView) convertView.getTag();
		}

		holder.v1.setText(item.get("BillNo"));
		holder.v2.setText(item.get("StateName"));
		// Code and name are joined with " - ", so code C01 and name Shop give "C01 - Shop".
		holder.v3.setText(item.get("VendCustCode") + " - "
				+ item.get("VendCustName"));
		holder.v4.setText(item.get("StockName"));
		return convertView;
	}

}
