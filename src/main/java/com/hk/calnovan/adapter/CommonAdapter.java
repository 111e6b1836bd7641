/*
 * Adapts a list of items to rows inflated from one layout. Recycled rows are reused through
 * ViewHolder, and the subclass fills each row in convert.
 */
package com.hk.calnovan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over a list of items; subclasses fill each row in convert.
 */
public abstract class CommonAdapter<T> extends BaseAdapter
{
	protected Context context;
	protected List<T> list;
	protected int layoutId;

	public CommonAdapter(Context context, List<T> list, int layoutId)
	{
		this.context = context;
		this.list = list;
		this.layoutId = layoutId;
	}

	public abstract void convert(ViewHolder holder, T item);

	@Override
	public int getCount()
	{
		// A null list shows as empty.
		return list == null ? 0 : list.size();
	}

	@Override
	public T getItem(int position)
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
		// The holder kept in a recycled row is reused, or else a new row is inflated, so convert
		// must set every view it uses.
		ViewHolder holder = ViewHolder.get(context, convertView, parent, layoutId, position);
		convert(holder, getItem(position));
		return holder.getConvertView();
	}
}
