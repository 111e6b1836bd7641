/*
 * Lists the StorerCode of each DataTable row and highlights at most one row, the one at the static
 * currentPosition. Every instance shares that field, and building an adapter resets it to -1 so
 * that no row starts highlighted.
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

/**
 * 适配器
 */
public class SimpleStorerListAdapter extends BaseAdapter
{
	DataTable dt;
	Context mContext;
	/**
	 * -1 matches no position, since positions start at 0.
	 */
	public static int currentPosition = -1;

	public SimpleStorerListAdapter(Context context, DataTable dt)
	{
		this.dt = dt;
		SimpleStorerListAdapter.currentPosition = -1;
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
			convertView = LayoutInflater.from(this.mContext).inflate(R.layout.hk_i_scan,null);
			holder = new Holder4TextView();

			holder.v1 = (TextView) convertView.findViewById(R.id.m1_i_scan_info1);
			convertView.setTag(holder);
		}
		else
		{
			holder = (Holder4TextView) convertView.getTag();
		}
		
		holder.v1.setText(item.get("StorerCode"));

		// Both branches set the background, so a recycled view drops the highlight of the row it
		// showed before.
		if (SimpleStorerListAdapter.currentPosition == position)
			convertView.setBackgroundResource(R.color.list_bg_focus);
		else
			convertView.setBackgroundResource(R.color.transparent);
		return convertView;
	}
}
