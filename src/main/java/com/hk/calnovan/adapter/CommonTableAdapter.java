/*
 * Adapts DataTable rows to layout rows that convert fills, and can mark one row with a background
 * colour.
 */
package com.hk.calnovan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.hk.bravarex.R;
import com.hk.calnovan.hktable.DataRow;
import com.hk.calnovan.hktable.DataTable;

/**
 * List adapter over the rows of a DataTable. Once setFocusIndex is used, the row at focusIndex is
 * highlighted; -1 (the default) highlights nothing.
 */
public abstract class CommonTableAdapter extends BaseAdapter
{
	protected Context context;
	protected DataTable table;
	protected int layoutId;
	public int focusIndex = -1;
	/**
	 * Records that setFocusIndex was called, so backgrounds are managed even when the index is -1.
	 */
	private boolean focusSet;

	public CommonTableAdapter(Context context, DataTable table, int layoutId)
	{
		this.context = context;
		this.table = table;
		this.layoutId = layoutId;
	}

	public abstract void convert(ViewHolder holder, DataRow item);

	/** Highlights the row and redraws the list. */
	public void setFocusIndex(int index)
	{
		focusIndex = index;
		focusSet = true;
		// Redraws all rows so the old highlight is cleared and the new one is drawn.
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return table == null ? 0 : table.rows.size();
	}

	@Override
	public DataRow getItem(int position)
	{
		return table.rows.get(position);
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
		View view = holder.getConvertView();
		// Until focus is used, row backgrounds stay as the layout sets them. After that every row
		// is set, which also clears colours left on recycled rows. For example, focusIndex 2
		// colours row 2 and makes rows 0, 1 and 3 transparent.
		if (focusSet || focusIndex >= 0)
			view.setBackgroundResource(position == focusIndex ? R.color.list_bg_focus : R.color.transparent);
		return view;
	}
}
