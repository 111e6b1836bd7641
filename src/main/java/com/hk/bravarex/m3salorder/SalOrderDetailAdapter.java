/*
 * Lists the material lines of a sales-order detail, one row per table row, with material ID, code,
 * short name, quantity and four money values formatted by Util.moneyFormat. One position is
 * highlighted as focused: setFocusIndex moves the highlight and asks the list to rebind, and
 * getView paints the focused row with the focus colour and every other row transparent. Views are
 * recycled through a holder stored in the tag.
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
import com.hk.calnovan.base.Util;
import com.hk.calnovan.hktable.DataRow;
import com.hk.calnovan.hktable.DataTable;

public class SalOrderDetailAdapter extends BaseAdapter {
	Context context;
	DataTable table;
	/**
	 * Starts at 0, so the first row is highlighted before any tap; an index outside the row range
	 * highlights no row.
	 */
	private int focusIndex = 0;

	public SalOrderDetailAdapter(Context context, DataTable table) {
		super();
		this.context = context;
		if (table == null)
			this.table = new DataTable();
		else
			this.table = table;
	}

	public void setFocusIndex(int index) {
		this.focusIndex = index;
		// Rebinding the visible rows is what clears the old highlight and paints the new one.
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
		Holder4TextView holder;
		DataRow item = getItem(position);

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.m3_i_salorder_detail_mat, null);

			holder = new Holder4TextView();
			holder.v1 = (TextView) convertView
					.findViewById(R.id.m3_i_salorder_od_MatID);
			holder.v2 = (TextView) convertView
					.findViewById(R.id.m3_i_salorder_od_MatCode);
			holder.v3 = (TextView) convertView
					.findViewById(R.id.m3_i_salorder_od_MatShortName);
			holder.v4 = (TextView) convertView
					.findViewById(R.id.m3_i_salorder_od_OutQty);// 出库
			// 数量
			holder.v5 = (TextView) convertView
					.findViewById(R.id.m3_i_salorder_od_RetailPrice);// 零售
			// 价
			holder.v6 = (TextView) convertView
					.findViewById(R.id.m3_i_salorder_od_ExchangeRate);// 折扣
			holder.v7 = (TextView) convertView
					.findViewById(R.id.m3_i_salorder_od_BalaPrice);// 结算价
			holder.v8 = (TextView) convertView
					.findViewById(R.id.m3_i_salorder_od_RetailAmount);
			convertView.setTag(holder);
		} else {
			holder = (Holder4TextView) convertView.getTag();
		}

		holder.v1.setText(item.get("MaterialID"));
		holder.v2.setText(item.get("MaterialCode"));
		holder.v3.setText(item.get("MaterialShortName"));
		// Quantity is read as an int and the four prices as doubles, then turned into text by
		// concatenating with an empty string.
		holder.v4.setText("" + item.getInt("Qty"));
		holder.v5.setText("" + Util.moneyFormat(item.getDouble("RetailPrice")));
		holder.v6.setText("" + Util.moneyFormat(item.getDouble("ExchangeRate")));
		holder.v7.setText("" + Util.moneyFormat(item.getDouble("BalaPrice")));
		holder.v8.setText("" + Util.moneyFormat(item.getDouble("RetailAmount")));
		// 聚焦改变颜色
		if (position == focusIndex) {
			convertView.setBackgroundResource(R.color.list_bg_focus);
		} else {
			convertView.setBackgroundResource(R.color.transparent);
		}
		return convertView;
	}

}
