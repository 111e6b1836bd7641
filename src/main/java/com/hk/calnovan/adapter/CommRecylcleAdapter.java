/*
 * Binds each DataTable row to a view inflated from one layout and passes it to the subclass's
 * convert, together with the whole table, the position and the remembered selection mIndex.
 * Holders cache their child views by id, so convert can fill them again and again.
 */
package com.hk.calnovan.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hk.calnovan.hktable.DataRow;
import com.hk.calnovan.hktable.DataTable;

/**
 * RecyclerView adapter over the rows of a DataTable. mIndex passed to convert is the position set
 * by setPosition (-1 before any).
 */
public abstract class CommRecylcleAdapter extends RecyclerView.Adapter<CommRecylcleAdapter.ViewHolder>
{
	protected DataTable table;
	protected int layoutId;
	protected int mIndex = -1;

	public CommRecylcleAdapter(DataTable table, int layoutId)
	{
		this.table = table;
		this.layoutId = layoutId;
	}

	public abstract void convert(ViewHolder holder, DataRow item, DataTable table, int position, int mIndex);

	/** Remembers the selected position. */
	public void setPosition(int position)
	{
		// This does not redraw. Rows see the new mIndex only when they are bound again, for
		// example after notifyDataSetChanged.
		mIndex = position;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		// attachToRoot is false because RecyclerView adds the item view itself.
		return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position)
	{
		convert(holder, table.rows.get(position), table, position, mIndex);
	}

	@Override
	public int getItemCount()
	{
		// A null table gives an empty list.
		return table == null ? 0 : table.rows.size();
	}

	public static class ViewHolder extends RecyclerView.ViewHolder
	{
		private final SparseArray<View> views = new SparseArray<View>();

		public ViewHolder(View itemView)
		{
			super(itemView);
		}

		@SuppressWarnings("unchecked")
		public <T extends View> T getView(int viewId)
		{
			View view = views.get(viewId);
			if (view == null)
			{
				// Each id is searched for in the item view once and then served from the cache.
				view = itemView.findViewById(viewId);
				views.put(viewId, view);
			}
			// The cast is unchecked, so asking for the wrong view type fails with a
			// ClassCastException where the result is assigned.
			return (T) view;
		}

		public ViewHolder setText(int viewId, String text)
		{
			TextView view = getView(viewId);
			view.setText(text);
			return this;
		}
	}
}
