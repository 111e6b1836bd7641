/*
 * Lists DataTable rows as checkable code and name pairs, with the check state for each position
 * kept in listSelected. The constructor marks every row unchecked, getView draws each checkbox
 * from that map, and callers change or read the map through the public field or getListSelected.
 */
package com.hk.calnovan.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.hk.bravarex.R;
import com.hk.calnovan.hktable.DataRow;
import com.hk.calnovan.hktable.DataTable;

public class HKLookupAdapter extends BaseAdapter
{
	private LayoutInflater inflater = null;
	private DataTable table;
	private Context context;
	public SparseBooleanArray listSelected;
	String colCode, colName;

	public HKLookupAdapter(Context context, DataTable table, String colCode, String colName)
	{
		this.context = context;
		this.table = table;
		this.colCode = colCode;
		this.colName = colName;
		inflater = LayoutInflater.from(this.context);
		listSelected = new SparseBooleanArray();
		initDate();
	}

	/**
	 * Puts one false entry per row, so the map covers exactly the rows present when the adapter is
	 * built; rows added later have no entry and read as false.
	 */
	private void initDate()
	{
		for (int i = 0; i < table.rows.size(); i++)
		{
			listSelected.put(i, false);
		}
	}

	public int getCount()
	{
		return table.rows.size();
	}

	public DataRow getItem(int position)
	{
		return table.rows.get(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		Holder4Check holder;
		DataRow item = getItem(position);
		if (convertView == null)
		{
			holder = new Holder4Check();
			convertView = inflater.inflate(R.layout.hk_lookup_item, null);
			holder.v1 = (TextView) convertView.findViewById(R.id.hk_lookup_i_code);
			holder.v2 = (TextView) convertView.findViewById(R.id.hk_lookup_i_name);
			holder.vCheck = (CheckBox) convertView.findViewById(R.id.hk_lookup_i_check);
			convertView.setTag(holder);
		}
		else
		{
			holder = (Holder4Check) convertView.getTag();
		}
		holder.v1.setText(item.get(colCode));
		holder.v2.setText(item.get(colName));
		// Only the state in listSelected is shown; this adapter sets no listener, so a tap changes
		// nothing until a caller updates the map and refreshes the list.
		holder.vCheck.setChecked(listSelected.get(position));

		return convertView;
	}

	public SparseBooleanArray getListSelected()
	{
		return listSelected;
	}
}
