/*
 * Lists stock rows with material, size, barcode and count in one text and the storer codes in
 * another, and highlights rows whose positions are in currentPositions. That list is static, so
 * all instances share it, and each constructor replaces it with an empty one. Callers add or
 * remove positions and then refresh the list to change the highlight.
 */
package com.hk.calnovan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hk.bravarex.R;
import com.hk.calnovan.hktable.DataRow;
import com.hk.calnovan.hktable.DataTable;

import java.util.ArrayList;
import java.util.List;

public class SimpleStorerAdapter extends BaseAdapter
{
	DataTable dt;
	Context mContext;
	/**
	 * Row positions to highlight; a duplicate entry changes nothing, since only contains is
	 * checked.
	 */
	public static List<Integer> currentPositions = new ArrayList<Integer>();

	public SimpleStorerAdapter(Context context, DataTable dt)
	{
		this.dt = dt;
		SimpleStorerAdapter.currentPositions = new ArrayList<Integer>();
		mContext = context;
	}

	@Override
	public int getCount()
	{
		return dt.getRowsCount();
	}

	@Override
	public Object getItem(int i)
	{
		return dt.rows.get(i);
	}

	@Override
	public long getItemId(int i)
	{
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup)
	{
		Holder4TextView holder;
		DataRow item = dt.rows.get(position);

		if (convertView == null)
		{
			convertView = LayoutInflater.from(mContext).inflate(R.layout.hk_i_scan_new, null);
			holder = new Holder4TextView();

			holder.v1 = (TextView) convertView.findViewById(R.id.m1_i_scan_info1);
			holder.v2 = (TextView) convertView.findViewById(R.id.m1_i_scan_info2);
			convertView.setTag(holder);
		}
		else
		{
			holder = (Holder4TextView) convertView.getTag();
		}

		// The four values are stacked on separate lines in this fixed order.
		holder.v1.setText(item.get("MaterialCode") + "\n" + item.get("SizeName") + "\n"
				+ item.get("barcode") + "\n" + item.get("StockCount"));
		// Shows the main storer, the secondary storer, or both. When both are empty, v2 is cleared.
		if (!item.get("StorerCode").equalsIgnoreCase("")
				&& item.get("SubStorerCode").equalsIgnoreCase(""))
		{
			holder.v2.setText("主：" + item.get("StorerCode"));
		}
		else if (!item.get("SubStorerCode").equalsIgnoreCase("")
				&& item.get("StorerCode").equalsIgnoreCase(""))
		{
			holder.v2.setText("次：" + item.get("SubStorerCode"));
		}
		else if (!item.get("SubStorerCode").equalsIgnoreCase("")
				&& !item.get("StorerCode").equalsIgnoreCase(""))
		{
			holder.v2.setText("\n主：" + item.get("StorerCode") + "\n" + "次："
					+ item.get("SubStorerCode"));
		}
		else
		{
			holder.v2.setText("");
		}
		// The background is set in both branches, so a recycled view never keeps the highlight of
		// the row it showed before.
		if (currentPositions.contains(position))
			convertView.setBackgroundResource(R.color.list_bg_focus);
		else
			convertView.setBackgroundResource(R.color.transparent);
		return convertView;
	}
}
