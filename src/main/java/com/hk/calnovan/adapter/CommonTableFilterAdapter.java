/*
 * Keeps a list of the DataTable rows that pass the current filter and adapts it to rows filled by
 * convert. doFilter rebuilds that list from the table.
 */
package com.hk.calnovan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.hk.calnovan.hktable.DataRow;
import com.hk.calnovan.hktable.DataTable;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Like CommonTableAdapter, listing only the rows whose setFilterSourceStr text contains the filter
 * (ignoring case). Positions refer to the filtered list.
 */
public abstract class CommonTableFilterAdapter extends BaseAdapter
{
	protected Context context;
	protected DataTable table;
	protected int layoutId;
	/**
	 * Holds the rows currently listed, in table order; every position indexes into this list.
	 */
	private ArrayList<DataRow> shown = new ArrayList<DataRow>();

	public CommonTableFilterAdapter(Context context, DataTable table, int layoutId)
	{
		this.context = context;
		this.table = table;
		this.layoutId = layoutId;
		// Every row is listed until doFilter is first called.
		if (table != null)
			shown.addAll(table.rows);
	}

	public abstract void convert(ViewHolder holder, DataRow item);

	/** The text the filter is matched against. */
	protected abstract String setFilterSourceStr(DataRow item);

	public void doFilter(String filter)
	{
		shown.clear();
		if (table != null)
		{
			// The filter is trimmed and lower-cased, so "  Ab " becomes "ab" and matches a source
			// text of "CABLE".
			String f = filter == null ? "" : filter.trim().toLowerCase(Locale.ROOT);
			for (DataRow dr : table.rows)
			{
				String s = setFilterSourceStr(dr);
				// An empty filter lists every row. A non-empty filter drops any row whose source
				// text is null.
				if (f.length() == 0 || (s != null && s.toLowerCase(Locale.ROOT).contains(f)))
					shown.add(dr);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return shown.size();
	}

	@Override
	public DataRow getItem(int position)
	{
		return shown.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = ViewHolder.get(context, convertView, parent, layoutId, position);
		convert(holder, getItem(position));
		return holder.getConvertView();
	}
}
