/*
 * Shows each string of a list as one line of the platform's simple single-text row, in list order.
 */
package com.hk.calnovan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * One text row per menu entry.
 */
public class HKPopupMenuAdapter extends BaseAdapter
{
	private Context context;
	private ArrayList<String> list;

	public HKPopupMenuAdapter(Context context, ArrayList<String> list)
	{
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public String getItem(int position)
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Recycled rows are reused, and only a missing row is inflated from the platform's
		// simple_list_item_1 layout, whose text view has the id text1.
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(getItem(position));
		return convertView;
	}
}
