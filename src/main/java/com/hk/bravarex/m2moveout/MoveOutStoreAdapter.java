/*
 * Lists move-out bills from a DataTable, one list row per DataRow. Each row shows the bill number,
 * move mode name, stock name and out quantity. A null table is replaced by an empty one, so the
 * list then shows nothing. Row views are inflated once and reused through a holder kept in the
 * view's tag.
 */
package com.hk.bravarex.m2moveout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hk.bravarex.R;
import com.hk.calnovan.adapter.Holder4TextView;
import com.hk.calnovan.base.Util;
import com.hk.calnovan.hktable.DataRow;
import com.hk.calnovan.hktable.DataRowCollection;
import com.hk.calnovan.hktable.DataTable;

/**
 * 移库单列表使用的Adapter
 */
public class MoveOutStoreAdapter extends BaseAdapter {

	Context		context;
	DataTable table;
	DataRowCollection rows;

	public MoveOutStoreAdapter(Context context, DataTable table) {
		this.context = context;
		if (table == null) {
			this.table = new DataTable();
		} else {
			this.table = table;
		}
		// The count and the items are both read from this row collection, taken once from the
		// table here.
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
		// The position doubles as the item id.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		DataRow row = getItem(position);
		Holder4TextView holder = null;

		// A new view is inflated only when none is passed in for reuse, and its holder is stored
		// in the tag for later calls.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.m1_i_moveout_storer, null);
			holder = new Holder4TextView();
			holder.v1 = (TextView) view.findViewById(R.id.m1_i_moveout_billNo);
			holder.v2 = (TextView) view.findViewById(R.id.m1_i_moveout_billStatus);
			holder.v3 = (TextView) view.findViewById(R.id.m1_i_moveout_stockname);
			holder.v4 = (TextView) view.findViewById(R.id.m1_i_movein_stockname);
			holder.v5 = (TextView) view.findViewById(R.id.m1_i_moveout_arrow);
			view.setTag(holder);
		} else {
			holder = (Holder4TextView) view.getTag();
		}

		holder.v1.setText(row.get("BillNo"));
		holder.v2.setText(row.get("MoveModeName"));
		holder.v3.setText(row.get("StockName"));
        // OutQty is converted with Util.toInt and shown in the view looked up by
        // m1_i_movein_stockname.
        holder.v4.setText(""+ Util.toInt(row.get("OutQty")));

		return view;
	}

}
