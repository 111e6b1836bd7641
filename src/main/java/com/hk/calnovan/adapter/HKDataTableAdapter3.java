/*
 * Shows each row of a DataTable in up to three text columns, filled from the first one to three
 * names in cNames. A null table is replaced with an empty one, so the list is simply empty. Unused
 * columns are hidden when a row view is first inflated; since cNames is fixed for the adapter,
 * recycled views already carry the right visibility.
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
import com.hk.calnovan.hktable.DataRowCollection;
import com.hk.calnovan.hktable.DataTable;

/**
 * 适配器
 */
public class HKDataTableAdapter3 extends BaseAdapter
{
	DataTable table;
	DataRowCollection rows;
	Context context;
	String[] cNames;

	public HKDataTableAdapter3(Context context, DataTable t, String[] cNames)
	{
		this.context = context;
		this.cNames = cNames;

		if (t == null)
			table = new DataTable();
		else
			table = t;
		rows = table.rows;
	}

	@Override
	public int getCount()
	{
		return rows.size();
	}

	@Override
	public DataRow getItem(int position)
	{
		return rows.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		Holder4TextView holder;
		// With no column names there is nothing to show, and null is returned instead of a view.
		if (cNames == null || cNames.length <= 0)
			return null;
		DataRow item = getItem(position);

		if (convertView == null)
		{
			convertView = LayoutInflater.from(this.context).inflate(R.layout.hk_item_col3, null);
			holder = new Holder4TextView();

			holder.v1 = (TextView) convertView.findViewById(R.id.i_col1);
			holder.v2 = (TextView) convertView.findViewById(R.id.i_col2);
			holder.v3 = (TextView) convertView.findViewById(R.id.i_col3);
			if (cNames.length == 1)
			{
				holder.v2.setVisibility(View.GONE);
				holder.v3.setVisibility(View.GONE);
			}
			else if (cNames.length == 2)
			{
				holder.v3.setVisibility(View.GONE);
			}
			convertView.setTag(holder);
		}
		else
		{
			holder = (Holder4TextView) convertView.getTag();
		}

		// Names past the third are ignored; for example, four names fill only v1 to v3.
		if (cNames.length >= 1)
			holder.v1.setText(item.get(this.cNames[0]));
		if (cNames.length >= 2)
			holder.v2.setText(item.get(this.cNames[1]));
		if (cNames.length >= 3)
			holder.v3.setText(item.get(this.cNames[2]));
		return convertView;
	}
}
