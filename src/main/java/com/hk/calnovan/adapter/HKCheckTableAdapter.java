/*
 * Lists the rows of a DataTable as checkable items that show one named column and a number taken
 * from listNumber at the same position. Check state lives in listSelected, keyed by row position,
 * and getView reads it to set each checkbox. Callers toggle that map and read it back through the
 * public field or getListSelected.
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

import java.util.List;

public class HKCheckTableAdapter extends BaseAdapter
{
	private LayoutInflater inflater = null;
	private DataTable table;
	private Context context;
	private String showColumn;
	public android.util.SparseBooleanArray listSelected;
	public List<Integer> listNumber;

	public HKCheckTableAdapter(Context context, DataTable table, String showColumn)
	{
		this.context = context;
		this.table = table;
		this.showColumn = showColumn;
		inflater = LayoutInflater.from(this.context);
		listSelected = new android.util.SparseBooleanArray();
		initDate();
	}

	/**
	 * Takes the caller's selection map and number list as given, without filling them, so both
	 * stay shared with the caller.
	 */
	public HKCheckTableAdapter(Context context, DataTable table, String showColumn,
			SparseBooleanArray listSelected, List<Integer> listNumber)
	{
		this.context = context;
		this.table = table;
		this.showColumn = showColumn;
		inflater = LayoutInflater.from(this.context);
		this.listSelected = listSelected;
		this.listNumber = listNumber;
	}

	private void initDate()
	{
		// Marks positions 0 to rows.size()-1 as unchecked; a table with no rows leaves the map
		// empty.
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
			convertView = inflater.inflate(R.layout.hk_check_item, null);
			holder.v1 = (TextView) convertView.findViewById(R.id.hk_check_i_str);
			holder.v2 = (TextView) convertView.findViewById(R.id.hk_check_i_number);
			holder.vCheck = (CheckBox) convertView.findViewById(R.id.hk_check_i_check);
			convertView.setTag(holder);
		}
		else
		{
			holder = (Holder4Check) convertView.getTag();
		}
		holder.v1.setText(item.get(showColumn));
		// listNumber must hold an entry for every position shown, since it is indexed by the same
		// position as the row.
		holder.v2.setText(listNumber.get( position) + "");
		// SparseBooleanArray.get gives false for a position that was never put, so missing keys
		// show as unchecked.
		holder.vCheck.setChecked(listSelected.get(position));

		return convertView;
	}

	public android.util.SparseBooleanArray getListSelected()
	{
		return listSelected;
	}

	public void setListSelected(String[] ids)
	{
	}
}
